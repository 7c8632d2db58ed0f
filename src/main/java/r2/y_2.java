/*
 * Read-only state holder backed by a ParcelableSnapshotMutableState, which i3_2.e creates from the
 * initial value. getValue reads it back through an unchecked cast to T.
 */
package r2;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import q0.i3_2;
import q0.r3_2;

public final class y_2<T> implements r3_2<T> {
    public final ParcelableSnapshotMutableState b;

    public y_2(T value) {
        this.b = i3_2.e(value);
    }

    @Override
    public final T getValue() {
        return (T) this.b.getValue();
    }
}
