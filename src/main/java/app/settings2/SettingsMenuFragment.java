/*
 * Shows the settings sections as a single-choice list and reports the selected section through
 * ItemSelectionListener. The adapter has one row per entry in SettingsFragment.sections and labels
 * each row from its section code. Clicks go through SettingsItemClickListener to the listener
 * field. Building the view also clicks the row at selectedIndex, so the listener gets a section as
 * soon as the list exists.
 */
package app.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsanor.nationalpost.android.R;

import app.articledetails.BaseController;

public class SettingsMenuFragment extends BaseController {
    /**
     * Receives the section code of each clicked row; null means clicks are ignored.
     */
    public ItemSelectionListener listener;
    /**
     * Position of the row clicked when the view is built; it must be a valid index into
     * SettingsFragment.sections.
     */
    public int selectedIndex = 0;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ListView listView = new ListView(this.getActivity());
        // Mode 1 is ListView.CHOICE_MODE_SINGLE, so at most one row shows as checked.
        listView.setChoiceMode(1);
        listView.setOnItemClickListener(new SettingsItemClickListener(this));
        listView.setAdapter(new BaseAdapter(){

            @Override
            public final int getCount() {
                return SettingsFragment.sections.length;
            }

            @Override
            public final Object getItem(int position) {
                // The click path uses only the position, so rows need no item object or stable id.
                return null;
            }

            @Override
            public final long getItemId(int position) {
                return 0L;
            }

            @Override
            public final View getView(int position, View view, ViewGroup viewGroup) {
                View itemView = View.inflate(SettingsMenuFragment.this.getActivity(), R.layout.settings_menu_list_item, null);
                TextView titleView = (TextView) itemView.findViewById(com.facebook.core.R.id.title);
                // Section codes 1 to 6 get a title; any other code leaves the inflated title text
                // unchanged.
                switch (SettingsFragment.sections[position]) {
                    case 6: {
                        titleView.setText("DEBUG MODE");
                        break;
                    }
                    case 5: {
                        titleView.setText(R.string.for_publishers);
                        break;
                    }
                    case 4: {
                        titleView.setText(R.string.information);
                        break;
                    }
                    case 3: {
                        titleView.setText(R.string.hotspots);
                        break;
                    }
                    case 2: {
                        titleView.setText(R.string.reading);
                        break;
                    }
                    case 1: {
                        titleView.setText(R.string.general);
                        break;
                    }
                    default:
                        break;
                }
                return itemView;
            }
        });
        // This runs during onCreateView, so a listener must be set before the view is created to
        // receive the initial section.
        listView.performItemClick(listView, this.selectedIndex, 0L);
        return listView;
    }

    /**
     * Callback from the menu to its host, given the section code of the chosen row.
     */
    public interface ItemSelectionListener {
        void onItemSelected(int section);
    }

}
