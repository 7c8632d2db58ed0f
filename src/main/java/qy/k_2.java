/*
 * One segment in a chain of semaphore cells, linked to earlier segments through the b0_2 base by
 * id and previous segment. Each segment owns f atomic cells. g reports that count, and h stores
 * the CANCELLED marker in one cell before calling the inherited i.
 */
package qy;

import java.util.concurrent.atomic.AtomicReferenceArray;

import my.b0_2;

public final class k_2 extends b0_2<k_2> {
    public final AtomicReferenceArray f = new AtomicReferenceArray(j_2.f);

    public k_2(long id, k_2 previous, int count) {
        super(id, previous, count);
    }

    @Override
    public final int g() {
        return j_2.f;
    }

    @Override
    public final void h(int index, dv.f_2 context) {
        this.f.set(index, j_2.e);
        i();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.d + ", hashCode=" + hashCode() + ']';
    }
}
