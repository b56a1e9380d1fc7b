// Stand-in for the QingTing SDK's entry point, written from its callers: signs in one local user and fetches on-demand
// channels through the local API stand-in (System property "api.host"), calling back on the main looper.
package fm.qingting.qtsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvitor.module.radio.api.QTUrl;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import fm.qingting.qtsdk.api.QTUserCenter;
import fm.qingting.qtsdk.callbacks.QTAuthCallBack;
import fm.qingting.qtsdk.callbacks.QTCallback;
import fm.qingting.qtsdk.entity.Channel;
import fm.qingting.qtsdk.entity.UserToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class QTSDK {
    private static final Gson GSON = new Gson();

    public static void startAuthorize(Context context, QTAuthCallBack callBack) {
        new Thread(() -> {
            try {
                // Signs in with no page shown, by asking the server directly for a token. Because
                // of this, onCancel is never called here, though the SDK's sign-in can be
                // cancelled by the user.
                JsonObject t = token(QTUrl.GRANT_TYPE);
                UserToken user = new UserToken(t.get("access_token").getAsString(), t.get("expires_in").getAsLong(),
                        t.get("refresh_token").getAsString(), t.get("user_id").getAsString(), t.get("token_type").getAsString());
                QTUserCenter.setUserToken(user);
                onMain(() -> callBack.onComplete(user));
            } catch (Exception e) {
                QTException x = e instanceof QTException ? (QTException) e : new QTException(e.toString());
                onMain(() -> callBack.onException(x));
            }
        }).start();
    }

    public static void requestChannelOnDemand(int channelId, QTCallback<Channel> callback) {
        new Thread(() -> {
            try {
                String token = token("client_credentials").get("access_token").getAsString();
                JsonObject data = data(call("GET", "/media/v7/channelondemands/" + channelId + "?access_token=" + token, null));
                Channel channel = GSON.fromJson(data, Channel.class);
                onMain(() -> callback.done(channel, null));
            } catch (Exception e) {
                QTException x = e instanceof QTException ? (QTException) e : new QTException(e.toString());
                onMain(() -> callback.done(null, x));
            }
        }).start();
    }

    private static JsonObject token(String grantType) throws IOException, QTException {
        JsonObject body = new JsonObject();
        body.addProperty("grant_type", grantType);
        body.addProperty("client_id", QTUrl.CLIENT_ID);
        body.addProperty("client_secret", QTUrl.CLIENT_SECRET);
        return data(call("POST", QTUrl.TOKEN, body.toString()));
    }

    private static JsonObject data(JsonObject result) throws QTException {
        if (result.get("code").getAsInt() != 0) throw new QTException(result.get("msg").getAsString());
        return result.getAsJsonObject("data");
    }

    private static JsonObject call(String method, String path, String body) throws IOException {
        // The "api.host" property is read only by this class, not by the SDK. Without that
        // property, the request goes to QTUrl.HOST.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.host", QTUrl.HOST) + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, JsonObject.class);
        }
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
