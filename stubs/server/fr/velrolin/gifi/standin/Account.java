// Stand-in back-end: one account of the sign-in service.
package fr.velrolin.gifi.standin;

public class Account {
    private String email;
    private String password;
    private String givenName;
    private String familyName;
    private boolean emailVerified;
    private String provider;

    Account(String email, String password, String givenName, String familyName) {
        this.email = email;
        this.password = password;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    /**
     * The provider (google, facebook) this account signs in with, or null.
     */
    public String getProvider() {
        return provider;
    }

    boolean hasPassword(String candidate) {
        return password != null && password.equals(candidate);
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }
}
