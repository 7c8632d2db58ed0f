/*
 * Base class holding an insertion-ordered map a. a_3.b is one shared instance whose map starts
 * empty, and b_2 is an empty generic interface.
 */
package r4;

import java.util.LinkedHashMap;

public abstract class a_2 {
    public final LinkedHashMap a = new LinkedHashMap();

    public static final class a_3 extends a_2 {
        public static final a_2.a_3 b = new a_2.a_3();
    }

    public interface b_2<T> {
    }
}
