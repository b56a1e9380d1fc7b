// Stand-in for the QingTing SDK's error type, written from its callers.
package fm.qingting.qtsdk;

public class QTException extends Exception {
    public QTException(String message) {
        super(message);
    }
}
