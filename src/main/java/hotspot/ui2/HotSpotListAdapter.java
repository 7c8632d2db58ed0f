/*
 * RecyclerView adapter that shows hotspot markers as list rows. ViewHolder looks up each row's
 * views once. onBindViewHolder then fills them from the marker at that position, hides the empty
 * parts and wires clicks to listeners held by the shared HotSpotMarkerController. The markers list
 * is assigned from outside and read only by position.
 */
package hotspot.ui2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.hotspotmap.model.HotSpotInfoMarker;

import hotspot.ui.HotSpotMarkerController;

import java.util.ArrayList;
import java.util.List;

public final class HotSpotListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public List<HotSpotInfoMarker> markers = new ArrayList();
    /**
     * Supplies the selected marker and the dial, website and directions click listeners shared by
     * all rows.
     */
    public final HotSpotMarkerController callbacks;

    public HotSpotListAdapter(FragmentActivity host, HotSpotMarkerController hotSpotMarkerController) {
        this.context = host;
        this.callbacks = hotSpotMarkerController;
    }

    @Override
    public final int getItemCount() {
        return this.markers.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent means the layout_* attributes on the row layout's root are
        // not applied.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.hotspotmap_listview_item, (ViewGroup) null));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HotSpotListAdapter adapter;
        HotSpotInfoMarker hotSpotInfoMarker;
        ViewHolder viewHolder = (ViewHolder) holder;
        hotSpotInfoMarker = this.markers.get(position);
        adapter = viewHolder.adapter;
        // Status colour: a disabled marker is inactive; an enabled marker is restricted if its
        // restricted flag is set, and active otherwise.
        viewHolder.statusIcon.setColorFilter(adapter.context.getResources().getColor(hotSpotInfoMarker.enabled ? hotSpotInfoMarker.restricted ? R.color.hotspot_restricted : R.color.hotspot_active : R.color.hotspot_inactive), PorterDuff.Mode.SRC_ATOP);
        viewHolder.title.setText(hotSpotInfoMarker.title);
        viewHolder.address.setText(hotSpotInfoMarker.address);
        // The visibility values are View constants: 0 is VISIBLE and 8 is GONE. An empty or null
        // address hides the line.
        viewHolder.address.setVisibility(TextUtils.isEmpty(hotSpotInfoMarker.address) ? 8 : 0);
        viewHolder.contact.setText(hotSpotInfoMarker.phone);
        viewHolder.contact.setVisibility(TextUtils.isEmpty(hotSpotInfoMarker.phone) ? 8 : 0);
        // A click listener receives only the view, so the marker is attached as the view's tag for
        // the shared listener.
        viewHolder.contact.setTag(hotSpotInfoMarker);
        viewHolder.contact.setOnClickListener(adapter.callbacks.dialClickListener);
        viewHolder.url.setText(hotSpotInfoMarker.url);
        // The URL text and tag are set, but the row hides the URL on every bind.
        viewHolder.url.setVisibility(8);
        viewHolder.url.setTag(hotSpotInfoMarker);
        viewHolder.url.setOnClickListener(adapter.callbacks.websiteClickListener);
        // The distance is formatted through a string resource with the value as a Long. A distance
        // of 0 or less hides the line.
        viewHolder.distance.setText(adapter.context.getString(R.string.hotspotmap_distance, new Object[]{Long.valueOf(hotSpotInfoMarker.distance)}));
        viewHolder.distance.setVisibility(hotSpotInfoMarker.distance > 0 ? 0 : 8);
        viewHolder.distance.setTag(hotSpotInfoMarker);
        viewHolder.distance.setOnClickListener(adapter.callbacks.directionsClickListener);
        viewHolder.descriptionText.setText(hotSpotInfoMarker.description);
        // Each bind collapses the description text, so a recycled row does not keep another
        // marker's expanded state.
        viewHolder.descriptionContainer.setVisibility(8);
        viewHolder.description.setVisibility(TextUtils.isEmpty(hotSpotInfoMarker.description) ? 8 : 0);
        // The bottom panel is shown only when it has something visible in it
        viewHolder.panel.setVisibility((viewHolder.distance.getVisibility() == 0 || viewHolder.description.getVisibility() == 0) ? 0 : 8);
        // A new kind-0 listener holds this holder and toggles its description container open and
        // closed.
        viewHolder.description.setOnClickListener(new NavigationClickListener(0, viewHolder));
        viewHolder.root.setOnClickListener(new HotSpotClickListener(viewHolder, hotSpotInfoMarker));
        // The selected marker gets a grey background. Other rows clear it, which also removes a
        // highlight left on a recycled row.
        if (hotSpotInfoMarker.equals(adapter.callbacks.selectedMarker)) {
            viewHolder.root.setBackgroundColor(adapter.context.getResources().getColor(R.color.grey_2));
        } else {
            viewHolder.root.setBackgroundDrawable(null);
        }
    }

    /**
     * Finds each row view once by id. The adapter field points back to the enclosing adapter, so
     * click handlers can reach its controller.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView address;
        public final TextView contact;
        public final View root;
        public final ImageView statusIcon;
        public final TextView title;
        final HotSpotListAdapter adapter;
        public final TextView url;
        public final TextView distance;
        public final TextView description;
        public final TextView descriptionText;
        public final View descriptionContainer;
        public final View panel;

        public ViewHolder(View view) {
            super(view);
            this.adapter = HotSpotListAdapter.this;
            root = view;
            this.statusIcon = (ImageView) view.findViewById(R.id.status_icon);
            // The title id comes from the Facebook SDK's resources rather than the app's own, so
            // the row layout must use that id.
            this.title = (TextView) view.findViewById(com.facebook.core.R.id.title);
            this.address = (TextView) view.findViewById(R.id.address);
            this.contact = (TextView) view.findViewById(R.id.contact);
            this.url = (TextView) view.findViewById(R.id.url);
            this.distance = (TextView) view.findViewById(R.id.distance);
            this.description = (TextView) view.findViewById(R.id.description);
            this.descriptionText = (TextView) view.findViewById(R.id.description_text);
            this.descriptionContainer = view.findViewById(R.id.description_text_container);
            this.panel = view.findViewById(R.id.panel_1);
        }
    }
}
