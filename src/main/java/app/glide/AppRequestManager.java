/*
 * Glide request manager that hands out AppRequestBuilder instances and stores options only as
 * AppRequestOptions. f creates every builder, and the other overrides cast what the parent
 * returns. u converts foreign option objects before they reach the parent.
 */
package app.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import m8.t_2;

import p8.h_2;

public final class AppRequestManager extends RequestManager {
    @Override
    public final RequestBuilder f(Class cls) {
        // Passes the parent's b and c fields with this manager and the resource class, in the
        // order the AppRequestBuilder constructor expects.
        return new AppRequestBuilder(this.b, this, cls, this.c);
    }

    @Override
    public final RequestBuilder h() {
        // These casts succeed only if the parent built its builder through the overridden f.
        // Otherwise they raise ClassCastException.
        return (AppRequestBuilder) super.h();
    }

    @Override
    public final RequestBuilder j() {
        return (AppRequestBuilder) f(Drawable.class);
    }

    @Override
    public final RequestBuilder p(Drawable drawable) {
        return (AppRequestBuilder) super.p(drawable);
    }

    @Override
    public final RequestBuilder q(Object obj) {
        return (AppRequestBuilder) super.q(obj);
    }

    @Override
    public final RequestBuilder r(String str) {
        return (AppRequestBuilder) super.r(str);
    }

    @Override
    public final void u(h_2 requestOptions) {
        // Foreign options are merged into a new AppRequestOptions, so super.u only ever receives
        // this subtype.
        if (requestOptions instanceof AppRequestOptions) {
            super.u(requestOptions);
        } else {
            super.u(new AppRequestOptions().applyOptions(requestOptions));
        }
    }

    public AppRequestManager(Glide glide, m8.l_2 lifecycle, t_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
