/*
 * Binds the views of one bundle row layout to typed fields: inflate creates the row from the
 * layout and hands it to bind, which looks up each required child by id and wraps them with the
 * root. Callers then set the texts, fill the issue list and wire the subscribe button through the
 * public fields, and return getRoot as the row's view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.nationalpost.android.R;
import com.google.android.material.button.MaterialButton;

/**
 * View binding of a bundle product row of the payment options (layout payment_product_bundle):
 * its texts, the bundle's issues and the subscribe button.
 */
public final class PaymentBundleBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvTitle;
    public final TextView tvDescription;
    public final TextView tvPaymentInfo;
    public final RecyclerView rvIssues;
    public final MaterialButton btnSubscribe;

    private PaymentBundleBinding(LinearLayout rootView, TextView tvTitle, TextView tvDescription,
                                 TextView tvPaymentInfo, RecyclerView rvIssues, MaterialButton btnSubscribe) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvDescription = tvDescription;
        this.tvPaymentInfo = tvPaymentInfo;
        this.rvIssues = rvIssues;
        this.btnSubscribe = btnSubscribe;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PaymentBundleBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the row itself, not the parent;
        // attaching is done by hand just below when asked, and bind then searches this row.
        View root = inflater.inflate(R.layout.payment_product_bundle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PaymentBundleBinding bind(View root) {
        TextView title = ViewBindings.findChildViewById(root, R.id.tv_title);
        TextView description = ViewBindings.findChildViewById(root, R.id.tv_description);
        TextView paymentInfo = ViewBindings.findChildViewById(root, R.id.tv_payment_info);
        RecyclerView issues = ViewBindings.findChildViewById(root, R.id.rv_issues);
        MaterialButton subscribe = ViewBindings.findChildViewById(root, R.id.btn_subscribe);
        // All five children are required, so a layout that lacks any of these ids fails here at
        // once instead of leaving a null field for callers to trip over later.
        if (title == null || description == null || paymentInfo == null || issues == null || subscribe == null) {
            throw new NullPointerException("Missing required view in payment_product_bundle");
        }
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException here.
        return new PaymentBundleBinding((LinearLayout) root, title, description, paymentInfo, issues, subscribe);
    }
}
