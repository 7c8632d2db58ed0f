/*
 * RecyclerView adapter base that calls bind on each BaseViewHolder as it is recycled, before the
 * default recycling step runs.
 */
package app.logging;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclableViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    @Override
    public void onViewRecycled(VH holder) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bind();
        }
        super.onViewRecycled(holder);
    }
}
