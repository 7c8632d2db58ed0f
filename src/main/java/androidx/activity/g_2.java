/*
 * Delivers an immediate contract result when run. The request code is mapped to its registered
 * key, and the value goes straight to that key's callback. If no callback is attached, the value
 * is parked in the pending results.
 */
package androidx.activity;

import app.contracts.ResultContract;
import app.results.ResultCallback;
import app.results.ResultRegistry;

public final class g_2 implements Runnable {
    public final f_2.b d;
    public final int b;
    public final ResultContract.ImmediateResult c;

    public g_2(f_2.b registry, int requestCode, ResultContract.ImmediateResult result) {
        this.d = registry;
        this.b = requestCode;
        this.c = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object value = this.c.value;
        ResultRegistry registry = this.d;
        String key = (String) registry.keysByRequestCode.get(this.b);
        // A request code with no registered key is dropped without any effect.
        if (key != null) {
            ResultRegistry.CallbackEntry entry = (ResultRegistry.CallbackEntry) registry.callbacksByKey.get(key);
            if (entry != null) {
                ResultCallback callback = entry.callback;
                if (callback != null) {
                    // The key must still be in the launched set. Removing it makes delivery happen
                    // at most once, so a repeated run returns without calling the callback.
                    if (registry.launchedKeys.remove(key)) {
                        callback.onActivityResult(value);
                    }
                    return;
                }
            }
            // no active callback: keep the result for later delivery
            registry.cachedResults.remove(key);
            registry.pendingResults.put(key, value);
        }
    }
}
