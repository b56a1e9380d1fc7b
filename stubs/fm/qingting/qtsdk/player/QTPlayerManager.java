// Stand-in for the QingTing SDK's player connection, written from its callers: hands out the single QTPlayer on the main looper.
package fm.qingting.qtsdk.player;

import android.os.Handler;
import android.os.Looper;

import fm.qingting.qtsdk.QTException;

public class QTPlayerManager {
    private static final QTPlayer PLAYER = new QTPlayer();

    public interface Connect2PlayerCallback {
        void onConnected(QTPlayer player);

        void onFair(QTException e);

        void onDisconnected();
    }

    public static void obtainPlayer(Connect2PlayerCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onConnected(PLAYER));
    }

    public static void release() {
        PLAYER.release();
    }
}
