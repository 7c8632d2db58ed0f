package app.search2;

import java.util.List;

/**
 * Wraps a list-filter function as a mapper whose result is cast to List.
 */
public final class ListMapper implements cu.i_2 {

    public final mv.l_2 source;

    public ListMapper(PublicationsListFilter fn) {
        source = fn;
    }

    @Override
    public Object apply(Object p0) {
        return (List) ((mv.l_2) source).invoke(p0);
    }
}
