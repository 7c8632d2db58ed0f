/*
 * Row holder for the page slider that, on phones, fades and scales each row by its distance from a
 * cutoff line near the middle of the parent. The three theme colors are read once when the class
 * loads, so the app component must already exist then. updateFade reads the bound model, so a
 * model must be set before it is called on phones, and on tablets it does nothing.
 */
package app.pageslider.thumbs;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.di.AppComponent3;

import com.evsanor.nationalpost.android.R;

import dimens.DeviceUtils;

public final class PageViewHolder2 extends RecyclerView.ViewHolder {

    public static final ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    public static final int primaryColor;
    public static final int secondaryColor;
    public static final int overlayColor;

    public final View container;
    public final View rootView;
    public final TextView label;
    public final ViewGroup parent;

    public SectionHeader model;

    static {
        Context ctx = AppComponent3.current().appContext;
        primaryColor = androidx.core.content.ContextCompat.getColor(ctx, R.color.colorPrimary);
        secondaryColor = androidx.core.content.ContextCompat.getColor(AppComponent3.current().appContext, R.color.colorOnSecondary);
        overlayColor = androidx.core.content.ContextCompat.getColor(AppComponent3.current().appContext, R.color.colorOverlays);
    }

    public PageViewHolder2(View itemView, ViewGroup parent) {
        super(itemView);
        this.container = itemView;
        this.parent = parent;
        this.rootView = container.findViewById(R.id.root);
        // Tablets show the text view and phones the phone-specific one, and the chosen one is
        // forced visible.
        this.label = container.findViewById(DeviceUtils.isTablet() ? R.id.text : R.id.textPhone);
        label.setVisibility(View.VISIBLE);
        if (!DeviceUtils.isTablet()) {
            // Resource 0 removes the row background, only on phones.
            container.setBackgroundResource(0);
        }
    }

    public void updateFade() {
        if (!DeviceUtils.isTablet()) {
            int parentHeight = parent.getMeasuredHeight();
            // Example: a 1000px parent where 44dp is 132px gives a cutoff of 500 - 132 = 368.
            int cutoffLevel = (int) (parentHeight / 2.0f) - DeviceUtils.dpToPx(44);
            float distanceToCutoff = cutoffLevel - itemView.getTop();
            // Alpha is 1 when the row top sits on the cutoff and falls linearly with distance; in
            // that example a row 632px away (1000 - 368) reaches 0, and rows farther away go
            // negative.
            float alpha = 1f - (Math.abs(distanceToCutoff) / (1f * (parentHeight - cutoffLevel)));

            if(model.selected) {
                label.setTextColor(primaryColor);
            } else {
                // Unselected labels blend from the overlay color at alpha 0 to the secondary color
                // at alpha 1, while selected ones keep the primary color.
                label.setTextColor((int) colorEvaluator.
                        evaluate(alpha, overlayColor, secondaryColor));
            }
            rootView.setScaleX(alpha);
            rootView.setScaleY(alpha);
            // Rows at or below zero alpha are hidden outright and all others stay fully opaque, so
            // the visible fade comes from scale alone.
            rootView.setAlpha(alpha <= 0 ? 0 : 1);
        }
    }
}
