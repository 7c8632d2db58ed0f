package app.gallery;

import app.files.FragmentAnimationsKt;
import com.evsanor.pressreader.android.NewspaperView;
import kotlin.jvm.functions.Function1;
/**
 * Sets scale or slide animations on the fragment transaction passed in; it has no result.
 */
public final class FragmentHandler
implements Function1<androidx.fragment.app.FragmentTransaction, kotlin.Unit> {
    @Override
    public final kotlin.Unit invoke(androidx.fragment.app.FragmentTransaction transaction) {
        String pendingArticleId = NewspaperView.pendingArticleId;
        FragmentAnimationsKt.setScaleOrSlideAnimations(transaction);
        return kotlin.Unit.INSTANCE;
    }
}
