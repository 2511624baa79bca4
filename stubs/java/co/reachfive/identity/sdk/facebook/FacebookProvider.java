// Stand-in for the sign-in SDK's Facebook provider: only its name is used.
package co.reachfive.identity.sdk.facebook;

public class FacebookProvider {
    public static final String NAME = "facebook";

    public String getName() {
        return NAME;
    }
}
