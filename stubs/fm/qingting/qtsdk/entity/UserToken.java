// Stand-in for the QingTing SDK's signed-in user token, written from its callers.
package fm.qingting.qtsdk.entity;

public class UserToken {
    private final String accessToken;
    private final long expiresIn;
    private final long expiresTime;
    private final String refreshToken;
    private final String userId;
    private final String tokenType;

    public UserToken(String accessToken, long expiresIn, String refreshToken, String userId, String tokenType) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.expiresTime = System.currentTimeMillis() + expiresIn * 1000;
        this.refreshToken = refreshToken;
        this.userId = userId;
        this.tokenType = tokenType;
    }

    public String getAccessToken() { return accessToken; }

    public long getExpiresIn() { return expiresIn; }

    public long getExpiresTime() { return expiresTime; }

    public String getRefreshToken() { return refreshToken; }

    public String getUserId() { return userId; }

    public String getTokenType() { return tokenType; }
}
