// Stand-in for the QingTing SDK's user center, written from its callers: holds the user signed in by QTSDK.startAuthorize.
package fm.qingting.qtsdk.api;

import fm.qingting.qtsdk.entity.UserToken;

public class QTUserCenter {
    private static volatile UserToken user;

    public static void setUserToken(UserToken token) {
        user = token;
    }

    public static String getQTUserId() {
        return user == null ? null : user.getUserId();
    }

    public static String getToken() {
        return user == null ? null : user.getAccessToken();
    }
}
