// Stand-in for the sign-in SDK's sign-up request: the fields the app fills, in the order it passes them.
package co.reachfive.identity.sdk.core.models.requests;

public class ProfileSignupRequest {
    private final String password;
    private final String email;
    private final String phoneNumber;
    private final String givenName;
    private final String middleName;
    private final String familyName;

    /**
     * The app passes null for the fourteen profile fields after the family name; they are not sent.
     */
    public ProfileSignupRequest(String password, String email, String phoneNumber, String givenName, String middleName,
                                String familyName, Object... otherFields) {
        this.password = password;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.givenName = givenName;
        this.middleName = middleName;
        this.familyName = familyName;
    }

    public String getPassword() {
        return password;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getFamilyName() {
        return familyName;
    }
}
