/*
 * Callback receiving an activity result's request code, result code and Intent data.
 */
package app.context;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult2(int requestCode, int resultCode, Intent data);
}
