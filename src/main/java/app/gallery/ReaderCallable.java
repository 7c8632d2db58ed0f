/*
 * Callable whose kind picks the work. Kind 0 sets isSponsoredFlag on the view's issue, and only if
 * the flag changes does it save the item and post a library-updated event. Any other kind returns
 * the layout's articles.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

import app.article2.IssueLayout;
import library.MyLibrary;
import library.MyLibraryItem;
import app.mylibrary2.MyLibraryItemDbAdapter;
import reactive.ValueRelay;

import java.util.concurrent.Callable;

public final class ReaderCallable implements Callable {

	public final int kind;
	public final Object target;

	public ReaderCallable(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final Object call() {
		switch (kind) {
			case 0: {
				NewspaperView view = (NewspaperView) target;
				MyLibraryItem item = view.issue;
				boolean flag = true;
				// If the flag is already true, nothing is written or emitted.
				if (flag != item.isSponsoredFlag) {
					item.isSponsoredFlag = flag;
					MyLibraryItemDbAdapter.updateItem(item);
					MyLibrary.LibraryUpdatedEvent event = new MyLibrary.LibraryUpdatedEvent();
					ValueRelay.DEFAULT.emit(event);
				}
				return kotlin.Unit.INSTANCE;
			}
			default: {
				IssueLayout layout = (IssueLayout) target;
				return layout.getArticles();
			}
		}
	}
}
