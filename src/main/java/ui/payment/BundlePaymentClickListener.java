package ui.payment;

import android.view.View;

import com.evsanor.pressreader.android.oem.paymentoptions.view.BundlePaymentOptionsPublicationsView;

/**
 * Every click reads selectedIndex, which is static and so shared by all BundlePublicationsAdapter
 * instances.
 */
public final class BundlePaymentClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Only reads the adapter's shared index; the click has no other effect
        int index = BundlePaymentOptionsPublicationsView.BundlePublicationsAdapter.selectedIndex;
    }
}
