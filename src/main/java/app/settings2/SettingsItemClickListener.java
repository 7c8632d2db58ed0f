/*
 * Translates a tap in the settings menu list into a section code from SettingsFragment.sections
 * and passes it to the owner fragment's listener.
 */
package app.settings2;

import android.view.View;
import android.widget.AdapterView;

public final class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    public final SettingsMenuFragment owner;

    public SettingsItemClickListener(SettingsMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The listener is read at click time, so one set after the list was built still receives
        // clicks; with none set, the click is ignored.
        SettingsMenuFragment.ItemSelectionListener listener = this.owner.listener;
        if (listener != null) {
            listener.onItemSelected(SettingsFragment.sections[position]);
        }
    }
}
