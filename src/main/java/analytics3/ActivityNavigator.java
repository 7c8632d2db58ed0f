/*
 * Navigation contract for opening an article from an activity, or a section.
 */
package analytics3;

import android.app.Activity;

public interface ActivityNavigator {
    void openArticle(Activity activity, int position, String id);

    void openSection(int position, String id);
}
