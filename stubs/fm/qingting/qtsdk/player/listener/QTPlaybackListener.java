// Stand-in for the QingTing SDK's playback listener, written from its callers.
package fm.qingting.qtsdk.player.listener;

import fm.qingting.player.controller.PlaybackState;
import fm.qingting.player.exception.PlaybackException;
import fm.qingting.qtsdk.QTException;

public interface QTPlaybackListener {
    void onPlaybackStateChanged(PlaybackState playbackState);

    void onPlaybackProgressChanged(long currentPositionMS, long bufferedPositionMS, long durationMS);

    void onPlayerError(PlaybackException error);

    void onPrepareUrlFail(QTException e);
}
