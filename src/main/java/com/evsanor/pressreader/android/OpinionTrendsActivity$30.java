/*
 * Queued task that toggles whether the user follows an opinion. It calls the unfollow endpoint
 * when the item is currently followed and the follow endpoint otherwise. On a non-null response it
 * flips the item's following flag and adjusts its counters locally. The item's id leaves the
 * activity's pendingFollows whatever the outcome, and onDone is posted to the UI thread only while
 * the task is not cancelled and the activity is not finishing.
 */
package com.evsanor.pressreader.android;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.ApiSession;
import com.evsanor.pressreader.android.core.TaskQueue;
import com.evsanor.pressreader.android.core.net.api.ApiRequest;

import java.util.Locale;

final class OpinionTrendsActivity$30 extends TaskQueue.Task {
final boolean updateTrend;
final OpinionTrendsActivity activity;
final OpinionTrendsActivity.OpinionItem item;
final Runnable onDone;
OpinionTrendsActivity$30(OpinionTrendsActivity activity, String name, OpinionTrendsActivity.OpinionItem item, boolean updateTrend, Runnable onDone) {
super(name);

	this.activity = activity;
	this.item = item;
	this.updateTrend = updateTrend;
	this.onDone = onDone;
}

    @Override
    public final void run() {
        ApiRequest request = new ApiRequest(this.item.following?"Opinions/UnFollowOpinionAsync":"Opinions/FollowOpinionAsync");
        Locale locale = Locale.US;
        Object[] args = new Object[]{Long.valueOf(this.item.id)};
        request.body = String.format(locale, "{OpinionId: %s}", args);
        JsonElement response = request.execute(ApiSession.current());
        // Removed before the response is checked, so a failed request also clears the pending
        // entry for this id.
        this.activity.pendingFollows.remove(this.item.id);
        if(response != null) {
            OpinionTrendsActivity.OpinionItem toggled = this.item;
            boolean following;
            if(!this.item.following) {
                following = true;
            } else {
                following = false;
            }

            toggled.following = following;
            OpinionTrendsActivity.OpinionItem counted = this.item;
            // This runs after the flag flip, so following now means a follow just succeeded:
            // followCount 10 becomes 11 after a follow and 9 after an unfollow.
            counted.followCount = counted.followCount + (this.item.following?1:-1);
            if(this.updateTrend) {
                OpinionTrendsActivity.OpinionItem trended = this.item;
                int delta;
                if(!this.item.following) {
                    delta = -1;
                } else {
                    delta = 1;
                }

                // trendCount moves in the same direction as followCount, but only when the caller
                // asked for updateTrend.
                trended.trendCount = trended.trendCount + delta;
            }
        }

        if(!this.cancelled.get() && !this.activity.isFinishing()) {
            this.activity.runOnUiThread(this.onDone);
        }

    }
}
