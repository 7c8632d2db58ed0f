/*
 * Shared semaphore constants: marker symbols for PERMIT, TAKEN, BROKEN and CANCELLED cells, plus
 * spin-cycle and segment-size values read by z.j_2.d from named properties, given 100 and 16.
 */
package qy;

import my.e0_2;

public final class j_2 {
    public static final int a = z.j_2.d("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 0, 0, 12);
    public static final e0_2 b = new e0_2("PERMIT");
    public static final e0_2 c = new e0_2("TAKEN");
    public static final e0_2 d = new e0_2("BROKEN");
    public static final e0_2 e = new e0_2("CANCELLED");
    /**
     * k_2 sizes its cell array from f and reports it through g.
     */
    public static final int f = z.j_2.d("kotlinx.coroutines.semaphore.segmentSize", 16, 0, 0, 12);
}
