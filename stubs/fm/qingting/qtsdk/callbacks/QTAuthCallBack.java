// Stand-in for the QingTing SDK's sign-in callback, written from its callers.
package fm.qingting.qtsdk.callbacks;

import fm.qingting.qtsdk.QTException;
import fm.qingting.qtsdk.entity.UserToken;

public interface QTAuthCallBack {
    void onComplete(UserToken userToken);

    void onCancel();

    void onException(QTException e);
}
