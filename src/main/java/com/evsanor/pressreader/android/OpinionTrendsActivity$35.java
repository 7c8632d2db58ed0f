/*
 * Rx subscribe callback: each time it is called with a subscriber it installs a new dismiss
 * listener on the dialog's listeners, so later dismissals reach that subscriber, and a second call
 * replaces the previous one.
 */
package com.evsanor.pressreader.android;

import com.evsanor.pressreader.android.view.SelectionDialog;

final class OpinionTrendsActivity$35 implements rx.b_2.a_2 {
final OpinionTrendsActivity activity;
final SelectionDialog.Listeners listeners;

OpinionTrendsActivity$35(OpinionTrendsActivity activity, SelectionDialog.Listeners listeners) {
	this.activity = activity;
	this.listeners = listeners;
}

    @Override
    public final void call(Object o) {
        rx.h subscriber = (rx.h)o;
        this.listeners.dismissListener = new OpinionTrendsActivity$35$1(this, subscriber);
    }
}
