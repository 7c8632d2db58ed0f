/*
 * Spinner listener that copies the chosen Service from the array adapter into the view model's
 * selected-service holder.
 */
package app.publications.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import app.publications.hub.PublicationViewModel;

import com.evsanor.pressreader.android.core.Service;

public final class ServiceSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ArrayAdapter<Service> adapter;
    public final PublicationViewModel presenter;

    public ServiceSpinnerListener(ArrayAdapter<Service> arrayAdapter, PublicationViewModel publicationViewModel) {
        this.adapter = arrayAdapter;
        this.presenter = publicationViewModel;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes the same adapter that feeds the spinner, so the item matches the
        // displayed row; clearing the selection leaves the last value set.
        Service item = adapter.getItem(position);
        presenter.getSelectedService().setValue(item);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
