// Stand-in for the sign-in SDK's error body: the service's error code, text and message key.
package co.reachfive.identity.sdk.core.models;

public class ReachFiveApiError {
    private String error;
    private String errorDescription;
    private String errorMessageKey;

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getErrorMessageKey() {
        return errorMessageKey;
    }

    @Override
    public String toString() {
        return errorMessageKey + " (" + error + "): " + errorDescription;
    }
}
