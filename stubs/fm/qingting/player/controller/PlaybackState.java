// Stand-in for the QingTing SDK's player state, written from its callers.
package fm.qingting.player.controller;

public enum PlaybackState {
    IDLE, BUFFERING, PLAYING, PAUSE, ENDED
}
