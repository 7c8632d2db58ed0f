/*
 * Glide request builder subtype whose overrides call the parent implementation and cast the result
 * back to AppRequestBuilder, so option chains started from AppRequestManager keep this type. It
 * adds no state of its own. Most overrides only pass calls on. A few reroute instead: the single
 * transformation goes through F, and the model setters go through V. Copies go through M_2, and o
 * sets the inherited u flag itself.
 */
package app.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.drawable.WatermarkDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

import g8.o_2;

import java.io.File;
import java.util.Objects;

import p8.a_2;
import p8.g_2;

public final class AppRequestBuilder<TranscodeType> extends RequestBuilder {
    @Override
    public final a_2 A(s8.b_2 signature) {
        // Each cast assumes the parent returns this same builder or a copy of it of the same
        // class. Any other object would raise ClassCastException.
        return (AppRequestBuilder) super.A(signature);
    }

    @Override
    public final a_2 B() {
        return (AppRequestBuilder) super.B();
    }

    @Override
    public final a_2 E(x7.l_2 transformation) {
        // Routes through F with true instead of super.E, the same path AppRequestOptions.E takes.
        return (AppRequestBuilder) F(transformation, true);
    }

    @Override
    public final a_2 G(x7.l_2[] transformations) {
        return (AppRequestBuilder) super.G(transformations);
    }

    @Override
    public final a_2 H() {
        return (AppRequestBuilder) super.H();
    }

    @Override
    public final RequestBuilder I(g_2 listener) {
        return (AppRequestBuilder) super.I(listener);
    }

    @Override
    public final RequestBuilder K_2(a_2 options) {
        return (AppRequestBuilder) super.K_2(options);
    }

    @Override
    public final RequestBuilder M_2() {
        return (AppRequestBuilder) super.M_2();
    }

    @Override
    public final RequestBuilder Q(g_2 listener) {
        return (AppRequestBuilder) super.Q(listener);
    }

    @Override
    public final RequestBuilder R(Drawable drawable) {
        return (AppRequestBuilder) super.R(drawable);
    }

    @Override
    public final RequestBuilder S(File file) {
        // S, T and U all pass their model to V rather than to their own super methods, so file,
        // object and string models share one code path.
        return (AppRequestBuilder) V(file);
    }

    @Override
    public final RequestBuilder T(Object obj) {
        return (AppRequestBuilder) V(obj);
    }

    @Override
    public final RequestBuilder U(String str) {
        return (AppRequestBuilder) V(str);
    }

    // Not meant to be called; always throws.
    public AppRequestBuilder() {
        super(Objects.<Glide>requireNonNull(null), null, null, null);
    }

    @Override
    public final RequestBuilder Y(RequestBuilder requestBuilder) {
        return (AppRequestBuilder) super.Y(requestBuilder);
    }

    @Override
    public final RequestBuilder Z(TransitionOptions transitionOptions) {
        return (AppRequestBuilder) super.Z(transitionOptions);
    }

    @Override
    public final a_2 b(a_2 options) {
        // Merging options goes through super.K_2, the same call K_2 makes, so b and K_2 give the
        // same result.
        return (AppRequestBuilder) super.K_2(options);
    }

    @Override
    public final a_2 e(Class cls) {
        return (AppRequestBuilder) super.e(cls);
    }

    @Override
    public final a_2 g(z7.l_2 diskCacheStrategy) {
        return (AppRequestBuilder) super.g(diskCacheStrategy);
    }

    @Override
    public final a_2 h() {
        return (AppRequestBuilder) super.h();
    }

    @Override
    public final a_2 i(o_2 downsampleStrategy) {
        return (AppRequestBuilder) super.i(downsampleStrategy);
    }

    @Override
    public final a_2 j() {
        return (AppRequestBuilder) super.j();
    }

    @Override
    public final a_2 k(WatermarkDrawable watermarkDrawable) {
        return (AppRequestBuilder) super.k(watermarkDrawable);
    }

    @Override
    public final a_2 l() {
        return (AppRequestBuilder) super.l();
    }

    @Override
    public final a_2 o() {
        // Sets the inherited u flag directly and returns this instance rather than calling
        // super.o.
        this.u = true;
        return this;
    }

    @Override
    public final a_2 p() {
        return (AppRequestBuilder) super.p();
    }

    @Override
    public final a_2 q() {
        return (AppRequestBuilder) super.q();
    }

    @Override
    public final a_2 r() {
        return (AppRequestBuilder) super.r();
    }

    @Override
    public final a_2 t(int width, int height) {
        return (AppRequestBuilder) super.t(width, height);
    }

    @Override
    public final a_2 u() {
        return (AppRequestBuilder) super.u();
    }

    @Override
    public final a_2 v(WatermarkDrawable watermarkDrawable) {
        return (AppRequestBuilder) super.v(watermarkDrawable);
    }

    @Override
    public final a_2 w(Priority priority) {
        return (AppRequestBuilder) super.w(priority);
    }

    @Override
    public final a_2 z(x7.g_2 option, Object value) {
        return (AppRequestBuilder) super.z(option, value);
    }

    public AppRequestBuilder(Glide glide, RequestManager requestManager, Class cls, Context context) {
        // The constructor AppRequestManager.f uses; all four arguments pass unchanged to the
        // parent.
        super(glide, requestManager, cls, context);
    }

    @Override
    public final Object clone() {
        // clone and d_5 both delegate to super.M_2, so all three return the same kind of result,
        // cast to this type.
        return (AppRequestBuilder) super.M_2();
    }

    @Override
    public final a_2 d_5() {
        return (AppRequestBuilder) super.M_2();
    }
}
