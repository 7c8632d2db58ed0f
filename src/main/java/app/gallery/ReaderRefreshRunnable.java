/*
 * Runnable that shows the view's action dialog with a null first argument and all three flags
 * true.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

public final class ReaderRefreshRunnable implements Runnable {

	public final NewspaperView view;

	public ReaderRefreshRunnable(NewspaperView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.showActionDialog(null, true, true, true);
	}

}
