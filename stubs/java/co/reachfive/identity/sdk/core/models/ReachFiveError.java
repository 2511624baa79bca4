// Stand-in for the sign-in SDK's error: a message, and the service's error body when it sent one.
package co.reachfive.identity.sdk.core.models;

public class ReachFiveError extends Exception {
    private final ReachFiveApiError data;

    public ReachFiveError(String message, ReachFiveApiError data) {
        super(message);
        this.data = data;
    }

    /**
     * Null when the failure did not come from the service (network, cancelled sign-in).
     */
    public ReachFiveApiError getData() {
        return data;
    }
}
