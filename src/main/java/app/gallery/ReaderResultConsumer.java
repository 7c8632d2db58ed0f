/*
 * Consumer whose kind picks the job. Kind 0 collects every id and key from the pages of a
 * navigation state, then sets isPrimary on each article whose fallback name is among them. Those
 * articles come from the issue layout's legacy index and each entry's hierarchy. Any other kind
 * installs a loaded comments thread: it hides the loading view, stores the thread, builds a new
 * adapter with the view's settings and the external-links flag, and shows the thread.
 */
package app.gallery;

import android.view.KeyEvent;
import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.activity.CommentsThread;
import app.article2.Article;
import app.article2.IssueLayout;
import app.comments2.CommentThreadAdapter;
import app.article.model.ArticleItem;
import app.article.model.NavigationState;

import java.util.HashSet;
import java.util.List;

public final class ReaderResultConsumer implements io.reactivex.functions.Consumer {

	public final int kind;
	public final KeyEvent.Callback target;

	public ReaderResultConsumer(KeyEvent.Callback target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void accept(Object input) {
		switch (kind) {
			case 0: {
				NewspaperView view = (NewspaperView) target;
				NavigationState state = (NavigationState) input;
				IssueLayout layout = view.issue.articleRegions;

				// Collect every key referenced by the navigation state.
				HashSet<Object> keys = new HashSet<>();
				// The indexes run up to and including each count, and getPage may return null,
				// which is skipped.
				for (int section = 0; section < state.getSectionCount() + 1; ++section) {
					for (int page = 0; page < state.getPageCount(section) + 1; ++page) {
						ArticleItem item = state.getPage(section, page);
						if (item == null) {
							continue;
						}
						keys.add(item.getRegionId());
						keys.add(item.getArticleKey());
						keys.add(item.getLongArticleId());
						keys.add(item.getArticleId());
					}
				}

				// Mark the articles whose name is among the collected keys.
				for (Article article : layout.buildArticleIndexForLegacyReader()) {
					List<Article> hierarchy = article.getHierarchy(true, true);
					
					for (Article current : hierarchy) {
						if (!keys.contains(current.fallbackName)) {
							continue;
						}
						
						// Only sets the flag to true, so unmatched articles keep their earlier
						// isPrimary value.
						current.isPrimary = true;
					}
				}
				break;
			}
			default: {
				BaseCommentsThreadView commentsView = (BaseCommentsThreadView) target;
				CommentsThread thread = (CommentsThread) input;

				commentsView.loadingView.setVisibility(View.GONE);
				commentsView.commentsThread = thread;

				// The adapter is built after commentsThread is assigned, because it takes the
				// thread from that field.
				commentsView.adapter = new CommentThreadAdapter(
						commentsView.commentsThread,
						commentsView.commentSettings,
						commentsView.currentService,
						commentsView.appConfig.getFeatureFlags().isReaderExternalLinksEnable()
				);

				// Runs last, once the adapter is in place.
				commentsView.showCommentsThread();
				break;
			}
		}
	}

}
