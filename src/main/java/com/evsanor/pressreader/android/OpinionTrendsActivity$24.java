/*
 * Adapter provider that builds an OpinionsAdapter for the zoom and visible region captured at
 * construction, then, once the adapter is ready, shows its total count in the activity's
 * countView.
 */
package com.evsanor.pressreader.android;

import android.support.v7.widget.RecyclerView;

import com.google.android.gms.maps.model.VisibleRegion;
import com.evsanor.pressreader.android.view.ListLayoutRecyclerView;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

final class OpinionTrendsActivity$24 extends ListLayoutRecyclerView.AdapterProvider {
    final OpinionTrendsActivity activity;
    final float zoom;
    final VisibleRegion region;

    OpinionTrendsActivity$24(OpinionTrendsActivity opiniontrendsactivity, float f, VisibleRegion visibleregion) {
        activity = opiniontrendsactivity;
        zoom = f;
        region = visibleregion;
    }

    @Override
    public final RecyclerView.a_2 createAdapter() {
        return activity.new OpinionsAdapter(zoom, region);
    }

    @Override
    public final void onAdapterReady(RecyclerView.a_2 adapter) {
        // Casts to PagedAdapter to read getTotalCount; a total of 12 gives the text "12 " followed
        // by the opinions string resource.
        activity.countView.setText(String.format("%s %s", new Object[] {
            Integer.valueOf(((RecyclerViewEx.PagedAdapter)adapter).getTotalCount()), activity.getString(R.string.opinions)
        }));
    }
}
