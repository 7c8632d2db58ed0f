/*
 * ViewModel holding the current newspaper, a Period and two display flags that start true.
 * isInfoComplete is true only when the newspaper and both its name and date are non-null.
 */
package app.purchase;

import androidx.lifecycle.ViewModel;

import app.core.Period;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

public final class PublicationViewModel extends ViewModel {
    public Period session;
    public NewspaperInfo newspaper;
    public boolean showBanner = true;
    public boolean showHeader = true;

    public final boolean isInfoComplete() {
        NewspaperInfo item = this.newspaper;
        if ((item != null ? item.name : null) == null || (item != null ? item.date : null) == null) {
            return false;
        }
        return true;
    }
}
