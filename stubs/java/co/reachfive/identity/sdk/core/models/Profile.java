// Stand-in for the sign-in SDK's profile: the fields the app reads.
package co.reachfive.identity.sdk.core.models;

public class Profile {
    private String email;
    private String givenName;
    private String familyName;
    private Boolean emailVerified;

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    /**
     * Null when the service does not tell.
     */
    public Boolean getEmailVerified() {
        return emailVerified;
    }
}
