/*
 * Runs the owner's stored runnable c and then clears it, so further runs do nothing until c is set
 * again. If the runnable throws, c stays set.
 */
package androidx.activity;

public final class i_2 implements Runnable {
    public final f_2.i_2 b;

    public i_2(f_2.i_2 owner) {
        this.b = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        f_2.i_2 owner = this.b;
        Runnable runnable = owner.c;
        if (runnable != null) {
            runnable.run();
            owner.c = null;
        }
    }
}
