/*
 * Callable that loads the articles of the NewspaperView's current issue and returns the result;
 * LayoutLoadedHandler runs it on the io scheduler.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

import java.util.concurrent.Callable;

public final class IssueLoader
implements Callable<Object> {

    public final NewspaperView view;

    public IssueLoader(NewspaperView view) {
        this.view = view;
    }

    @Override
    public Object call() {
        return view.issue.loadArticles();
    }
}
