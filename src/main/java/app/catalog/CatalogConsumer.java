/*
 * RxJava consumer whose kind chooses one of two jobs on the target. With kind 1 the target is an
 * issue-open controller and the input a page-load state; under the controller's lock it completes
 * the pending request once the loaded document matches it. Any other kind takes a JSON element and
 * writes its text to the app's private collections cache file.
 */
package app.catalog;



import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;

import java.io.FileOutputStream;
import java.io.IOException;

import app.di.AppComponent3;
import app.events.PageLoadState;
import app.mylibrary.OpenIssueController;
import social.ArticleCollectionsRepository;
import io.reactivex.functions.Consumer;

/**
 * Consumer whose kind picks the target: 1 handles page loads, other values write the collections
 * cache (catalog errors: CatalogErrorConsumer).
 */
public final class CatalogConsumer implements Consumer {

	public final int kind;

	public final Object target;

	public CatalogConsumer(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void accept(Object input) throws IOException {
		switch (kind) {
			case 1: {
				OpenIssueController controller = (OpenIssueController) target;
				PageLoadState state = (PageLoadState) input;

				// The checks, the callback and the clearing below form one step for any thread
				// that also locks on the controller.
				synchronized (controller) {
					// Matches only when the document is loaded and its cid and issue date equal
					// the pending issue id and date. A null or empty pending part makes the test
					// false rather than throwing, because the null checks run first.
					if (state.document.isLoaded()
							&& controller.pendingState != null
							&& !TextUtils.isEmpty(controller.pendingState.issueId)
							&& controller.pendingState.issueDate != null
							&& controller.pendingState.issueDate.date != null
							&& controller.pendingState.issueId.equals(state.document.getCid())
							&& state.document.getIssueDate()
							.equals(controller.pendingState.issueDate.date)
					) {
						if (controller.pendingCallback != null) {
							controller.pendingCallback.onResult(true);
							controller.dismissProgress();
						}

						// The subscription is disposed and cleared once a match is seen, whether
						// or not a callback was waiting.
						if (controller.subscription != null) {
							controller.subscription.dispose();
							controller.subscription = null;
						}
					}
				}
				break;
			}
			default: {
				ArticleCollectionsRepository repo = (ArticleCollectionsRepository) target;
				JsonElement json = (JsonElement) input;

				AppComponent3 appContext = AppComponent3.current();
				// MODE_PRIVATE replaces any earlier file contents with this JSON text.
				FileOutputStream stream = appContext.appContext
						.openFileOutput("collections_cache", Context.MODE_PRIVATE);

				// The finally block closes the stream even when the write throws, and the
				// IOException still reaches the caller.
				try {
					stream.write(json.toString().getBytes());
				} finally {
					stream.close();
				}
				break;
			}
		}
	}

}
