/*
 * Exposes a host's own and parent RouterFragment, and accepts forwarded activity results.
 */
package app.context;

import android.content.Intent;

import com.evsanor.pressreader.android.core.RouterFragment;

public interface RouterHost {
    RouterFragment getParentRouter();

    RouterFragment getRouter();

    void onActivityResult3(int requestCode, int resultCode, Intent data);
}
