// Stand-in for the sign-in SDK's callback type: the app's lambdas return a value (null).
package co.reachfive.identity.sdk.core;

public interface Callback<T> {
    Object invoke(T value);
}
