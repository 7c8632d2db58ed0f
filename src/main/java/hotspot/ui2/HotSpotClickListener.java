/*
 * Click handler for a hotspot list row. It tells the adapter's marker controller that the marker
 * bound to that row was selected.
 */
package hotspot.ui2;

import android.view.View;

import com.evsanor.pressreader.android.hotspotmap.model.HotSpotInfoMarker;

public final class HotSpotClickListener implements View.OnClickListener {
    public final HotSpotListAdapter.ViewHolder holder;
    public final HotSpotInfoMarker marker;

    public HotSpotClickListener(HotSpotListAdapter.ViewHolder viewHolder, HotSpotInfoMarker hotSpotInfoMarker) {
        this.holder = viewHolder;
        this.marker = hotSpotInfoMarker;
    }

    @Override
    public final void onClick(View view) {
        this.holder.adapter.callbacks.onMarkerSelected(this.marker);
    }
}
