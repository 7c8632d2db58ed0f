/*
 * Turns a failed IntentSender launch into a result when run. It builds an Intent that carries the
 * SendIntentException under the intent-sender request action. That Intent goes, together with the
 * stored request code and 0, to the registry's a.
 */
package androidx.activity;

import android.content.Intent;
import android.content.IntentSender;

public final class h_2 implements Runnable {
    public final IntentSender.SendIntentException c;
    public final f_2.b d;
    public final int b;

    public h_2(f_2.b registry, int requestCode, IntentSender.SendIntentException sendIntentException) {
        this.d = registry;
        this.b = requestCode;
        this.c = sendIntentException;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Intent putExtra = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", this.c);
        this.d.a(this.b, 0, putExtra);
    }
}
