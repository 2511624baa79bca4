/*
 * Outcome listener; callers here invoke onComplete last, after any onSuccess or onError.
 */
package fr.velrolin.gifi.models;

public interface SLCallback {
    void onComplete();
    void onSuccess();
    void onError();
}
