/*
 * Dismiss listener that passes the value reported when a SelectionDialog closes to the a method of
 * the subscriber captured when the listener was built.
 */
package com.evsanor.pressreader.android;

import com.evsanor.pressreader.android.view.SelectionDialog;

final class OpinionTrendsActivity$35$1 implements SelectionDialog.Listeners.DismissListener {
		final OpinionTrendsActivity$35 parent;
		final rx.h subscriber;

		OpinionTrendsActivity$35$1(OpinionTrendsActivity$35 parent, rx.h subscriber) {
			this.parent = parent;
			this.subscriber = subscriber;
		}

    @Override
    public final void onDismissed(String value) {
        this.subscriber.a(value);
    }
}
