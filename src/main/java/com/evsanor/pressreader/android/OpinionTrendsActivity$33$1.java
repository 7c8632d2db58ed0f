/*
 * Select listener that passes each value picked in a SelectionDialog straight to the a method of
 * the subscriber captured when the listener was built.
 */
package com.evsanor.pressreader.android;

import com.evsanor.pressreader.android.view.SelectionDialog;

final class OpinionTrendsActivity$33$1 implements SelectionDialog.Listeners.SelectListener {
		final OpinionTrendsActivity$33 parent;
		final rx.h subscriber;

		OpinionTrendsActivity$33$1(OpinionTrendsActivity$33 parent, rx.h subscriber) {
			this.parent = parent;
			this.subscriber = subscriber;
		}

    @Override
    public final void onSelected(String value) {
        this.subscriber.a(value);
    }
}
