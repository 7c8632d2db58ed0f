/*
 * Click listener for a history row that passes the row's stored pattern to the access$6100 helper
 * of the holder's OpinionTrendsActivity.
 */
package com.evsanor.pressreader.android;

import android.view.View;

final class OpinionTrendsActivity$HistoryHolder$2 implements View.OnClickListener {
		final OpinionTrendsActivity.HistoryHolder holder;
		final String pattern;

		OpinionTrendsActivity$HistoryHolder$2(OpinionTrendsActivity.HistoryHolder holder, String pattern) {
			this.holder = holder;
			this.pattern = pattern;
		}

    @Override
    public final void onClick(View view) {
        OpinionTrendsActivity.access$6100(this.holder.activity, this.pattern);
    }
}
