// Stand-in for the sign-in SDK's Google provider: only its name is used.
package co.reachfive.identity.sdk.google;

public class GoogleProvider {
    public static final String NAME = "google";

    public String getName() {
        return NAME;
    }
}
