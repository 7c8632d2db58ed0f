/*
 * A queued task that records a search pattern in the user's opinion history by posting it to
 * Opinions/AddOpinionHistory with the current API session.
 */
package com.evsanor.pressreader.android;

import com.google.gson.JsonPrimitive;
import com.evsanor.pressreader.android.core.ApiSession;
import com.evsanor.pressreader.android.core.TaskQueue;
import com.evsanor.pressreader.android.core.net.api.ApiRequest;

final class OpinionTrendsActivity$28 extends TaskQueue.Task {
final OpinionTrendsActivity activity;
final String pattern;
OpinionTrendsActivity$28(OpinionTrendsActivity activity, String name, String pattern) {
super(name);

	this.activity = activity;
	this.pattern = pattern;
}

    @Override
    public final void run() {
        ApiRequest request = new ApiRequest("Opinions/AddOpinionHistory");
        // Wrapping the pattern in a JsonPrimitive makes toString emit it as a quoted, escaped JSON
        // string, so quotes inside the pattern stay inside the value.
        request.body = String.format("{pattern: %s}", new Object[]{new JsonPrimitive(this.pattern).toString()});
        request.execute(ApiSession.current());
    }
}
