/*
 * Holds the Binder-side receiver for sign-in input completion. OnInputCompletedStub's
 * onInputCompleted passes the done callback, the method name and a handler lambda to
 * RemoteUtils.a.
 */
package androidx.car.app.model.signin;

import androidx.annotation.Keep;
import androidx.car.app.IOnDoneCallback;
import androidx.car.app.utils.RemoteUtils;

public class OnInputCompletedDelegateImpl implements a_2 {
    @Keep
    private final IOnInputCompletedListener mListener = null;

    @Keep
    public static class OnInputCompletedStub extends IOnInputCompletedListener.Stub {
        private InputSignInMethod.a_2 mListener;

        public OnInputCompletedStub(InputSignInMethod.a_2 listener) {
        }

        @Override
        public void onInputCompleted(String str, IOnDoneCallback iOnDoneCallback) {
            // the listener is never assigned, so the handler always fails
            RemoteUtils.a(iOnDoneCallback, "onInputCompleted", () -> {
                throw null;
            });
        }
    }
}
