/*
 * Holds the views of one inflated account product row as final fields, which only the constructor
 * sets. bind looks up each required child under the given root by id and stops at the first one
 * missing. It then casts the found views by index into the constructor's order, with the root
 * itself taken as a LinearLayout, and getRoot returns that root. A view of another type under an
 * expected id, or a root that is not a LinearLayout, fails the cast with ClassCastException.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.nationalpost.android.R;

/**
 * Binding for one product line of the account details (layout account_product_line): the product
 * name, then the balance, renewal, expiration and plan rows, each a container shown only when the
 * product has that value, and the back-issue line.
 */
public final class AccountProductLineBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView productName;
    public final LinearLayout llBalanceContainer;
    public final TextView tvBalanceDescription;
    public final LinearLayout llRenewContainer;
    public final TextView tvRenewDescription;
    public final LinearLayout llExpirationContainer;
    public final TextView tvExpirationDescription;
    public final LinearLayout llPlanContainer;
    public final TextView tvPlanDescription;
    public final TextView tvBackIssueDescription;

    public AccountProductLineBinding(LinearLayout rootView, TextView productName,
                                     LinearLayout llBalanceContainer, TextView tvBalanceDescription,
                                     LinearLayout llRenewContainer, TextView tvRenewDescription,
                                     LinearLayout llExpirationContainer, TextView tvExpirationDescription,
                                     LinearLayout llPlanContainer, TextView tvPlanDescription,
                                     TextView tvBackIssueDescription) {
        this.rootView = rootView;
        this.productName = productName;
        this.llBalanceContainer = llBalanceContainer;
        this.tvBalanceDescription = tvBalanceDescription;
        this.llRenewContainer = llRenewContainer;
        this.tvRenewDescription = tvRenewDescription;
        this.llExpirationContainer = llExpirationContainer;
        this.tvExpirationDescription = tvExpirationDescription;
        this.llPlanContainer = llPlanContainer;
        this.tvPlanDescription = tvPlanDescription;
        this.tvBackIssueDescription = tvBackIssueDescription;
    }

    /** Binds an inflated account_product_line; a missing view fails with its resource name. */
    public static AccountProductLineBinding bind(View view) {
        // The order of this array fixes the indices cast below: views[0] is the product name and
        // views[9] the back-issue line, so a new view needs its id and its cast added at the same
        // position.
        int[] ids = {R.id.product_name, R.id.ll_balance_container, R.id.tv_balance_description,
                R.id.ll_renew_container, R.id.tv_renew_description, R.id.ll_expiration_container,
                R.id.tv_expiration_description, R.id.ll_plan_container, R.id.tv_plan_description,
                R.id.tv_back_issue_description};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                // getResourceName gives the id's entry name for the message; the first missing
                // view ends the lookup, so later ids are not checked.
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        return new AccountProductLineBinding((LinearLayout) view, (TextView) views[0],
                (LinearLayout) views[1], (TextView) views[2], (LinearLayout) views[3], (TextView) views[4],
                (LinearLayout) views[5], (TextView) views[6], (LinearLayout) views[7], (TextView) views[8],
                (TextView) views[9]);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
