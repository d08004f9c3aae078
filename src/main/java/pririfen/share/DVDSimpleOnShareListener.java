/*
 * Base share listener meant for subclassing. An error toasts the exception's message, while
 * success and cancel do nothing unless a subclass overrides showSuccessMessage or onCancel.
 */
package pririfen.share;

import com.pririfen.seller.util.DVDToastUtil;

public class DVDSimpleOnShareListener implements DVDShareable.IOnShareListener {

    @Override
    public void onSuccess() {
        showSuccessMessage();
    }

    @Override
    public void onError(Exception msg) {
        showErrorMessage(msg);
    }

    @Override
    public void onCancel() {

    }

    protected void showSuccessMessage() {
    }

    protected void showErrorMessage(Exception msg) {
        // The toast shows msg.getMessage(), so the exception passed in must not be null.
        DVDToastUtil.toastLong(msg.getMessage());
    }
}
