/*
 * Clears the opinion search history on a background thread by calling fts/RemoveHistory with
 * SearchArea=3, then calls the activity's access$5500 helper once the request returns.
 */
package com.evsanor.pressreader.android;

import android.os.AsyncTask;

import com.evsanor.pressreader.android.core.ApiSession;
import com.evsanor.pressreader.android.core.net.api.ApiRequest;

final class OpinionTrendsActivity$29 extends AsyncTask<Void, Void, Void> {
final OpinionTrendsActivity activity;

OpinionTrendsActivity$29(OpinionTrendsActivity activity) {
		this.activity = activity;
	}

    @Override
    protected final void onPostExecute(Void result) {
        // The helper is skipped when the task was cancelled or the activity is finishing, so a
        // screen that is going away is not touched after the network call.
        if(!this.isCancelled() && !this.activity.isFinishing()) {
            OpinionTrendsActivity.access$5500(this.activity);
        }

    }

    @Override
    protected final Void doInBackground(Void ... params) {
        ApiRequest request = new ApiRequest("fts/RemoveHistory");
        request.query = "SearchArea=3";
        request.execute(ApiSession.current());
        return null;
    }
}
