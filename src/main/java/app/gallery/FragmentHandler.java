package app.gallery;

import app.files.FragmentAnimationsKt;
import com.evsanor.pressreader.android.NewspaperView;
import kotlin.jvm.functions.Function1;
/**
 * Sets scale or slide animations on the fragment passed in; returns null as it has no result.
 */
public final class FragmentHandler
implements Function1 {
    @Override
    public final Object invoke(Object p0) {
        androidx.fragment.app.FragmentTransaction fragment = (androidx.fragment.app.FragmentTransaction) p0;
        String pendingArticleId = NewspaperView.pendingArticleId;
        FragmentAnimationsKt.setScaleOrSlideAnimations(fragment);
        return null;
    }
}
