/*
 * Rx subscribe callback: each time it is called with a subscriber it installs a new select
 * listener on the dialog's listeners, so later picks reach that subscriber, and a second call
 * replaces the first listener.
 */
package com.evsanor.pressreader.android;

import com.evsanor.pressreader.android.view.SelectionDialog;

final class OpinionTrendsActivity$33 implements rx.b_2.a_2 {
final OpinionTrendsActivity activity;
final SelectionDialog.Listeners listeners;
OpinionTrendsActivity$33(OpinionTrendsActivity activity, SelectionDialog.Listeners listeners) {
	this.activity = activity;
	this.listeners = listeners;
}

    @Override
    public final void call(Object o) {
        rx.h subscriber = (rx.h)o;
        this.listeners.selectListener = new OpinionTrendsActivity$33$1(this, subscriber);
    }
}
