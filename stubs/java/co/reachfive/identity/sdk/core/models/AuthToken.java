// Stand-in for the sign-in SDK's token: a plain data class, saved and reloaded as JSON by the app.
package co.reachfive.identity.sdk.core.models;

public class AuthToken {
    private String accessToken;
    private String refreshToken;
    private String idToken;
    private String tokenType;
    private int expiresIn;

    public AuthToken() {
    }

    public AuthToken(String accessToken, String refreshToken, String idToken, String tokenType, int expiresIn) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.idToken = idToken;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}
