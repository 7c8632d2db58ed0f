package app.api;

import com.google.gson.JsonArray;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import util.KotlinInvoker;

public final class CastingMapper<T, R> implements cu.i_2<T, R> {
    public final int functionType;
    public final mv.l_2 function;

    /**
     * functionType picks which result type the invoked function's output is cast to.
     */
    public CastingMapper(int functionType, mv.l_2 function) {
        this.functionType = functionType;
        this.function = function;
    }

    @Override
    public final R apply(T p0) {
        switch (functionType) {
            case 0:
                return (R) ((zt.o_2) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0));
            case 1:
                return (R) ((zt.v_2) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0));
            case 2:
                return (R) ((zt.v_2) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0));
            // Every functionType other than 0, 1 and 2 lands here and casts the result to
            // JsonArray.
            default: {
                // static read of ArticleToolsBlock; the value is unused
                int marker = ArticleToolsBlock.staticMarker;
                return (R) ((JsonArray) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0));
            }
        }
    }
}
