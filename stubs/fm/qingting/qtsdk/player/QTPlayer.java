// Stand-in for the QingTing SDK's player (a device), written from its callers: keeps the playback state and tells its listeners; plays no sound.
package fm.qingting.qtsdk.player;

import android.os.Handler;
import android.os.Looper;

import fm.qingting.player.controller.PlaybackState;
import fm.qingting.qtsdk.player.listener.QTPlaybackListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QTPlayer {
    private final List<QTPlaybackListener> listeners = new CopyOnWriteArrayList<>();
    private volatile PlaybackState state = PlaybackState.IDLE;
    private int generation;

    QTPlayer() {
    }

    public PlaybackState getPlaybackState() {
        return state;
    }

    public void addPlaybackListener(QTPlaybackListener listener) {
        listeners.add(listener);
    }

    public void removePlaybackListener(QTPlaybackListener listener) {
        listeners.remove(listener);
    }

    /**
     * Both prepare overloads ignore their ids and call play(). No stream is loaded, and no
     * progress or error callback ever fires, unlike the SDK player.
     */
    public void prepare(int channelId) {
        play();
    }

    public void prepare(int channelId, int programId) {
        play();
    }

    public synchronized void play() {
        final int g = ++generation;
        setState(PlaybackState.BUFFERING);
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (g == generation && state == PlaybackState.BUFFERING) setState(PlaybackState.PLAYING);
            }
        });
    }

    public synchronized void pause() {
        if (state == PlaybackState.BUFFERING || state == PlaybackState.PLAYING) setState(PlaybackState.PAUSE);
    }

    public synchronized void stop() {
        setState(PlaybackState.IDLE);
    }

    public synchronized void release() {
        setState(PlaybackState.IDLE);
        listeners.clear();
    }

    private void setState(PlaybackState s) {
        if (state == s) return;
        state = s;
        for (QTPlaybackListener l : listeners) l.onPlaybackStateChanged(s);
    }
}
