package app.comments3;

import io.reactivex.functions.Action;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

public final class EmptyAction implements Action {
    @Override
    public final void run() {
        int i = BaseCommentsThreadView.threadFlag;
    }
}
