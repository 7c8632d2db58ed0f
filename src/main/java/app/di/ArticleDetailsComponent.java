/*
 * Extends AppComponent with one void method for each view or helper on the article screens, each
 * taking that object as its only argument; what a call does to its argument is left to the
 * implementation. An implementation is what AppComponentFactory.Builder accepts as its
 * dependencies, so it must also supply every AppComponent getter.
 */
package app.di;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import app.article3.SmartPopupWindow;
import app.core.VersionChecker;
import app.handlers.AuthorizationManager2;
import app.oauth.OAuthDialog;
import app.onboarding2.TrialPresenter;
import app.pagepreview.VoteBarController;
import feed.BookmarksFeed;
import feed.CategoryFeed;
import feed.IssueArticleList;
import feed.ProfileFeedLoader;
import feed.collections.CollectionLoader;
import feed.collections.PageSetLoader;

public interface ArticleDetailsComponent extends AppComponent {

    void showArticleDetails(@NonNull ArticleDetailsView articleDetailsView);

    void showArticleTools(@NonNull ArticleToolsBlock block);

    void showAudioPlayer(@NonNull CategoryFeed audioPlayerView);

    void showCommentsThread(@NonNull BaseCommentsThreadView commentsThread);

    void showAddComment(@NonNull AddCommentView commentsThread);

    void showShareDialog(@NonNull OAuthDialog shareDialog);

    /**
     * Takes an AppComponent3, the type whose static current() ConfigProvider reads.
     */
    void showArticleHeader(@NonNull AppComponent3 articleHeader);

    void showImageGallery(@NonNull ProfileFeedLoader imageGallery);

    void showFeedback(@NonNull SmartPopupWindow feedbackView);

    void showRelatedBlock(@NonNull IssueArticleList relatedBlock);

    void showPageNavigation(@NonNull AuthorizationManager2 pageNavigation);

    void showSubscribeBanner(@NonNull VoteBarController subscribeBanner);

    /**
     * Parameter names and types differ in several methods, as here where a TrialPresenter is
     * taken; go by the type.
     */
    void showNotes(@NonNull TrialPresenter trialPresenter);

    void showVersionCheck(@NonNull VersionChecker authenticationDialog);

    void showPollView(@NonNull CollectionLoader pollView);

    void showPollResults(@NonNull PageSetLoader pollsListView);

    void showArticleOptions(@NonNull BookmarksFeed optionsView);
}
