/*
 * Runnable that refreshes the toolbar icons of the given reader view.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

public final class ReaderViewRunnable implements Runnable {

	public final NewspaperView view;

	public ReaderViewRunnable(NewspaperView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.updateToolbarIcons();
	}

}
