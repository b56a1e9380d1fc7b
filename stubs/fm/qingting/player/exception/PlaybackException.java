// Stand-in for the QingTing SDK's player error, written from its callers.
package fm.qingting.player.exception;

public class PlaybackException extends Exception {
}
