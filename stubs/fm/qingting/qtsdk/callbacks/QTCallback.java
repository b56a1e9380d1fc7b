// Stand-in for the QingTing SDK's request callback, written from its callers.
package fm.qingting.qtsdk.callbacks;

import fm.qingting.qtsdk.QTException;

public interface QTCallback<T> {
    void done(T result, QTException e);
}
