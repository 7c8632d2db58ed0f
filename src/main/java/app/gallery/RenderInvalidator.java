/*
 * Rx action that resets the display box of the NewspaperView's render view and asks for a redraw;
 * it does nothing when there is no render view.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;
import io.reactivex.functions.Action;
public final class RenderInvalidator
implements Action {

    public final NewspaperView view;

    public RenderInvalidator(NewspaperView view) {
        this.view = view;
    }

    @Override
    public void run() {
        NewspaperView v = view;
        if (v.renderView != null) {
            v.renderView.getDisplayBox().reset();
            v.renderView.postInvalidate();
        }
    }
}
