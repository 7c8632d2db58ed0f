/*
 * Keeps the state of the repository's suspended getHotSpotFeaturedPublications call so the call
 * can resume. L$0 and L$1 hold the repository and the refresh callback across the suspension. On
 * resume, invokeSuspend stores the incoming value in result and calls the method again, passing
 * this object as the continuation.
 */
package app.featured;

import kotlin.jvm.functions.Function0;

@fv.e_2(c = "com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository", f = "DefaultFeaturedContentRepository.kt", l = 64, m = "getHotSpotFeaturedPublications")
public final class HotSpotPublicationsContinuation
extends fv.c_2 {
    public DefaultFeaturedContentRepository L$0;
    public Function0 L$1;
    public Object result;
    public int suspendFlags;
    public final DefaultFeaturedContentRepository this$0;

    public HotSpotPublicationsContinuation(DefaultFeaturedContentRepository featuredContentRepository, dv.d_2<? super HotSpotPublicationsContinuation> continuation) {
        super((dv.d_2) continuation);
        this.this$0 = featuredContentRepository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Setting bit 31 (Integer.MIN_VALUE) makes suspendFlags negative and leaves its lower bits
        // as they were.
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.this$0.getHotSpotFeaturedPublications(null, this);
    }
}
