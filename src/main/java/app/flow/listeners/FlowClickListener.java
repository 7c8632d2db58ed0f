package app.flow.listeners;

import android.view.View;

import com.evsanor.pressreader.android.flow.base.FlowFragment;

/**
 * The clicked view is ignored; a click has no other effect.
 */
public final class FlowClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // reading the static field forces FlowFragment's class initialization
        int i = FlowFragment.clinitMarker;
    }
}
