/*
 * Glide request-options subtype that mirrors AppRequestBuilder. Each override calls the parent and
 * casts the result back to AppRequestOptions, so chained option calls keep this type.
 * AppRequestManager.u relies on applyOptions to turn any other options object into this type
 * before passing it to its parent.
 */
package app.glide;

import app.drawable.WatermarkDrawable;

import com.bumptech.glide.Priority;

import g8.o_2;

import p8.a_2;
import p8.h_2;

import x7.g_2;
import x7.l_2;

public final class AppRequestOptions extends h_2 {
    @Override
    public final a_2 A(s8.b_2 signature) {
        return (AppRequestOptions) super.A(signature);
    }

    @Override
    public final a_2 B() {
        return (AppRequestOptions) super.B();
    }

    @Override
    public final a_2 E(l_2 transformation) {
        // Routes through F with true instead of super.E, the same path AppRequestBuilder.E takes.
        return (AppRequestOptions) F(transformation, true);
    }

    @Override
    public final a_2 H() {
        return (AppRequestOptions) super.H();
    }

    /**
     * Does the same as b but returns the concrete type, so callers need no cast.
     * AppRequestManager.u calls it on a fresh instance to copy foreign options into an
     * AppRequestOptions.
     */
    public final AppRequestOptions applyOptions(a_2<?> options) {
        return (AppRequestOptions) super.b(options);
    }

    @Override
    public final a_2 b(a_2 options) {
        return (AppRequestOptions) super.b(options);
    }

    @Override
    public final a_2 c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    public final a_2 e(Class cls) {
        return (AppRequestOptions) super.e(cls);
    }

    @Override
    public final a_2 g(z7.l_2 diskCacheStrategy) {
        return (AppRequestOptions) super.g(diskCacheStrategy);
    }

    @Override
    public final a_2 h() {
        return (AppRequestOptions) super.h();
    }

    @Override
    public final a_2 i(o_2 downsampleStrategy) {
        return (AppRequestOptions) super.i(downsampleStrategy);
    }

    @Override
    public final a_2 j() {
        return (AppRequestOptions) super.j();
    }

    @Override
    public final a_2 k(WatermarkDrawable watermarkDrawable) {
        return (AppRequestOptions) super.k(watermarkDrawable);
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
        return (AppRequestOptions) super.p();
    }

    @Override
    public final a_2 q() {
        return (AppRequestOptions) super.q();
    }

    @Override
    public final a_2 r() {
        return (AppRequestOptions) super.r();
    }

    @Override
    public final a_2 t(int width, int height) {
        return (AppRequestOptions) super.t(width, height);
    }

    @Override
    public final a_2 u() {
        return (AppRequestOptions) super.u();
    }

    @Override
    public final a_2 v(WatermarkDrawable watermarkDrawable) {
        return (AppRequestOptions) super.v(watermarkDrawable);
    }

    @Override
    public final a_2 w(Priority priority) {
        return (AppRequestOptions) super.w(priority);
    }

    @Override
    public final a_2 z(g_2 option, Object value) {
        return (AppRequestOptions) super.z(option, value);
    }

    @Override
    public final Object clone() {
        // clone delegates to super.d_5, the same call d_5 makes, so both give the same kind of
        // result cast to this type.
        return (AppRequestOptions) super.d_5();
    }

    @Override
    public final a_2 d_5() {
        return (AppRequestOptions) super.d_5();
    }
}
