/*
 * Classifies a failed request and decides what the user sees. A ServiceException either shows its
 * user message as a toast, stops silently when it carries a valid service error, or goes to the
 * listener as unknown. Any other failure shows a connectivity toast, and only when the network is
 * available does it also log and notify the listener.
 */
package app.net.callback;

import com.by.butter.camera.ButterApplication;
import com.by.butter.camera.entity.ServiceError;
import com.bybutter.camera.R;

import app.common.AppUtils;
import app.common.PasteurLog;
import app.common.toast.ToastUtils;
import app.net.callback.error.ServiceException;

import org.jetbrains.annotations.Nullable;

public final class ServiceErrorHandler {
    public static final ServiceErrorHandler INSTANCE = new ServiceErrorHandler();

    public static final String TAG = "ServiceErrorHandler";

    public final void handle(@Nullable Throwable e, @Nullable UnknownErrorListener errorListener) {
        if (e != null) {
            e.printStackTrace();
        }
        if (e instanceof ServiceException) {
            ServiceException serviceException = (ServiceException) e;

            // Example: a ServiceException whose type is not sync and whose user message is
            // non-empty shows that message and stops; a sync type skips this toast even when it
            // has a message.
            if (!serviceException.canShowDialog()
                    && serviceException.getUserMessage() != null && !serviceException.getUserMessage().isEmpty()) {
                ToastUtils.show(serviceException.getUserMessage());
                return;
            }

            /*report errors without a valid service error as unknown*/
            ServiceError serviceError = serviceException.getServiceError();
            if (serviceError != null && serviceError.isValid()) {
                return;
            } else if (errorListener != null) {
                errorListener.onUnknownError(e);
            }
        } else if (!AppUtils.isNetworkAvailable(ButterApplication.getInstance())) {
            ToastUtils.show(R.string.network_not_connected);
        } else {
            ToastUtils.show(R.string.network_not_accessible);
            PasteurLog.warn(TAG, "=====occurs unknown error while handling response=====");
            if (errorListener != null) {
                errorListener.onUnknownError(e);
            }
        }
    }
}
