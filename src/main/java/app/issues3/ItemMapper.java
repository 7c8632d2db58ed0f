package app.issues3;

import j1.KotlinInvoker;

public final class ItemMapper implements cu.i_2 {
    public final mv.l_2 function;

    public ItemMapper(ObserveCatalogLambda observeCatalogLambda) {
        this.function = observeCatalogLambda;
    }

    @Override
    public final Object apply(Object object) {
        return (zt.v_2) KotlinInvoker.invokeChecked(function, "$tmp0", object, "p0", object);
    }
}
