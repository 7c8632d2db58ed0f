/*
 * Declares a callback taking a controller, request code and result intent, and returning a
 * boolean.
 */
package app.articledetails;

import android.content.Intent;

public interface ActivityResultHandler {
    boolean onActivityResult(BaseController controller, int requestCode, Intent intent);
}
