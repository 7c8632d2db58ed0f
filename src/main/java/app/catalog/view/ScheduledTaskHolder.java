/*
 * Holds one current MyLibraryController, a US-locale yyyyMMdd date formatter and a set of seen
 * keys. setCurrentTask closes the previous controller only when it is non-null and different from
 * the new one, so setting the same controller again leaves it open.
 */
package app.catalog.view;

import app.mylibrary.MyLibraryController;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;

public final class ScheduledTaskHolder {
    public MyLibraryController currentTask;
    public final SimpleDateFormat dateFormat;
    public HashSet<String> seenKeys;

    public ScheduledTaskHolder() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        this.dateFormat = simpleDateFormat;
        seenKeys = new HashSet<>();
    }

    public final void setCurrentTask(MyLibraryController myLibraryController) {
        MyLibraryController myLibraryController2 = this.currentTask;
        if (!(myLibraryController2 == null || myLibraryController2 == myLibraryController)) {
            myLibraryController2.close();
        }
        this.currentTask = myLibraryController;
    }
}
