package app.sections;

import j1.KotlinInvoker;

public final class SectionMapper implements cu.i_2 {
    public final mv.l_2 function;
    public final int id;

    public SectionMapper(int i, mv.l_2 function1) {
        this.id = i;
        this.function = function1;
    }

    @Override
    public final Object apply(Object object) {
        int id = this.id;
        Object result = KotlinInvoker.invokeChecked(function, "$tmp0", object, "p0", object);
        switch (id) {
            case 0:
                return (zu.o_2) result;
            default:
                return (zt.o_2) result;
        }
    }
}
