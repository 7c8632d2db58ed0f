/*
 * Contract for a host that supplies a Context and can be dismissed.
 */
package ui.contract;

import android.content.Context;

public interface ActivityHost {
    Context getContext();
    void dismiss();
}
