/*
 * Abstract base holding a copy-on-write list of a_2 objects, an optional Function0 and a boolean,
 * with abstract a.
 */
package androidx.activity;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function0;
import app.lang.Unit;

public abstract class n_2 {

    public final CopyOnWriteArrayList<a_2> b = new CopyOnWriteArrayList<>();
    public Function0<Unit> c;
    public boolean a = false;

    public abstract void a();
}
