/*
 * Base for header controllers that colour a toolbar container and choose what the toolbar shows as
 * its title: a newspaper logo file, a remote cover or preview image, a branded drawable or plain
 * text. updateHeader sets the background, tints the toolbar's title, subtitle and icons, then
 * picks the title content from the article of the enclosing ArticleDetailsView. It casts this to
 * ArticleHeaderController and ArticleDetailsView.ToolbarController, so with apply true it works
 * only for a subclass that is both. animateTranslation slides a header view and keeps animating
 * current through AnimationStateListener.
 */
package app.logging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.article2.Article;
import app.article2.Issue;
import app.article3.ArticleBitmapTarget;
import app.article3.ArticleDrawableTarget;
import app.article3.ArticleOrigin;
import app.di.AppComponent3;
import dimens.DeviceUtils;
import header.ArticleHeaderController;
import logging.Logger2;
import theme.NightModeUtils;
import androidx.core.content.ContextCompat;

public abstract class ToolbarHeaderController {
    /**
     * True from the start to the end of a slide started by animateTranslation; set by
     * AnimationStateListener.
     */
    public boolean animating;
    /**
     * Applied to the container by updateHeader.
     */
    public int backgroundColor;
    /**
     * Either the Toolbar itself or a group whose first Toolbar child is tinted.
     */
    public ViewGroup container;
    public View[] headerViews;
    /**
     * Colour for title, subtitle and icons; also compared with logoTintColor to decide whether
     * logos and images may show.
     */
    public int tintColor;

    /**
     * Tints the toolbar's image buttons and each action menu entry with SRC_ATOP, which keeps each
     * icon's alpha but replaces its colour.
     */
    public static void tintToolbarIcons(Toolbar toolbar, int color) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View childAt = toolbar.getChildAt(i);
            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            if (childAt instanceof ImageButton) {
                ((ImageButton) childAt).setColorFilter(porterDuffColorFilter);
            }
            if (childAt instanceof ActionMenuView) {
                int j = 0;
                while (true) {
                    ActionMenuView actionMenuView = (ActionMenuView) childAt;
                    if (j >= actionMenuView.getChildCount()) {
                        break;
                    }
                    View menuChild = actionMenuView.getChildAt(j);
                    if (menuChild instanceof ActionMenuItemView) {
                        ActionMenuItemView actionMenuItemView = (ActionMenuItemView) menuChild;
                        int length = actionMenuItemView.getCompoundDrawables().length;
                        for (int k = 0; k < length; k++) {
                            // Menu items that carry icons as compound drawables get each non-null
                            // slot tinted through a post, so the filter is applied on a later turn
                            // of the message queue.
                            if (actionMenuItemView.getCompoundDrawables()[k] != null) {
                                menuChild.post(new MenuIconTint(menuChild, k, porterDuffColorFilter));
                            }
                        }
                    } else if (menuChild instanceof ImageView) {
                        ((ImageView) menuChild).setColorFilter(porterDuffColorFilter);
                    }
                    j++;
                }
            }
        }
    }

    public abstract void onHeaderOffset(int offset, int height);

    /**
     * Slides the view vertically to translation pixels over 250 ms, speeding up as it goes; the
     * listener sets animating for the length of the slide.
     */
    public final void animateTranslation(int translation, View view) {
        view.animate().translationY((float) translation).setDuration(250).setInterpolator(new AccelerateInterpolator()).setListener(new AnimationStateListener(this));
    }

    /**
     * Does nothing when apply is false.
     */
    public final void updateHeader(boolean apply) {
        if (apply) {
            this.container.setBackgroundColor(this.backgroundColor);
            int color = this.tintColor;
            boolean isToolbar = this.container instanceof Toolbar;
            int showLogo = 0;
            // When the container is not itself a Toolbar, only its first Toolbar child is tinted;
            // if it has none, only the background changes.
            if (!isToolbar) {
                int i = 0;
                while (true) {
                    if (i >= this.container.getChildCount()) {
                        break;
                    }
                    View childAt = this.container.getChildAt(i);
                    if (childAt instanceof Toolbar) {
                        Toolbar toolbar = (Toolbar) childAt;
                        toolbar.setTitleTextColor(color);
                        toolbar.setSubtitleTextColor(color);
                        tintToolbarIcons(toolbar, color);
                        break;
                    }
                    i++;
                }
            } else {
                Toolbar toolbar2 = (Toolbar) this.container;
                toolbar2.setTitleTextColor(color);
                toolbar2.setSubtitleTextColor(color);
                tintToolbarIcons((Toolbar) this.container, color);
            }
            ArticleHeaderController headerController = (ArticleHeaderController) this;
            // showLogo is 1 when the controller always shows the logo or the tint equals
            // logoTintColor; with 0, logo files and images are skipped and text is used.
            if (headerController.alwaysShowLogo || color == headerController.logoTintColor) {
                showLogo = 1;
            }
            // The enclosing ArticleDetailsView of this toolbar controller supplies the article,
            // the title and logo views and the origin.
            ArticleDetailsView articleDetailsView = ((ArticleDetailsView.ToolbarController) this).this$0;
            boolean nightMode = NightModeUtils.isNightMode(articleDetailsView.getContext());
            Article article = articleDetailsView.article;
            String str;
            String str2;
            // Picks str, a remote image URL, and str2, the title text: with an issue, a logo file
            // matching night or day mode comes first, then a preview image in night mode or a
            // cover image in day mode at 24 dp high, with the issue title or headline as text;
            // without an issue, the headline, or else the feed title under the branding rule
            // below.
            if (article != null) {
                Issue issue = article.issue;
                if (issue != null) {
                    // The night logo branch is taken whenever the file exists in night mode, so
                    // even when showLogo is 0 or decoding throws, the later branches are skipped
                    // and no image URL is set.
                    if (issue.getNewspaper() != null && articleDetailsView.article.issue.getNewspaper().getNightLogoFile().exists() && nightMode) {
                        if (showLogo != 0) {
                            try {
                                Bitmap decodeFile = BitmapFactory.decodeFile(articleDetailsView.article.issue.getNewspaper().getNightLogoFile().getAbsolutePath());
                                // The logo goes to logoView when present, else to the left of
                                // titleView, and the title text is cleared so only the logo shows.
                                TextView textView = articleDetailsView.logoView;
                                if (textView != null) {
                                    textView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(articleDetailsView.titleView.getResources(), decodeFile), null, null, null);
                                } else {
                                    articleDetailsView.titleView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(articleDetailsView.titleView.getResources(), decodeFile), null, null, null);
                                }
                                articleDetailsView.titleView.setText("");
                                // Returning here skips the remote image, branded drawable and text
                                // steps below.
                                return;
                            } catch (Throwable th) {
                                Logger2.logError(th);
                            }
                        }
                        str = null;
                    } else if (articleDetailsView.article.issue.getNewspaper() != null && articleDetailsView.article.issue.getNewspaper().getLogoFile().exists() && !nightMode) {
                        if (showLogo != 0) {
                            try {
                                Bitmap decodeFile2 = BitmapFactory.decodeFile(articleDetailsView.article.issue.getNewspaper().getLogoFile().getAbsolutePath());
                                TextView textView2 = articleDetailsView.logoView;
                                if (textView2 != null) {
                                    textView2.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(articleDetailsView.titleView.getResources(), decodeFile2), null, null, null);
                                } else {
                                    articleDetailsView.titleView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(articleDetailsView.titleView.getResources(), decodeFile2), null, null, null);
                                }
                                articleDetailsView.titleView.setText("");
                                return;
                            } catch (Throwable th) {
                                Logger2.logError(th);
                            }
                        }
                        str = null;
                    } else if (articleDetailsView.article.issue.hasPreview() && nightMode) {
                        str = articleDetailsView.article.issue.getPreviewUrlWithHeight(DeviceUtils.dpToPx(24));
                    } else if (articleDetailsView.article.issue.hasCover() && !nightMode) {
                        str = articleDetailsView.article.issue.getCoverUrlWithHeight(DeviceUtils.dpToPx(24));
                    } else {
                        str = null;
                    }
                    // Issue title first, else the headline text, else null.
                    str2 = articleDetailsView.article.issue.getTitle() != null ? articleDetailsView.article.issue.getTitle() : articleDetailsView.article.getHeadline(true) != null ? articleDetailsView.article.getHeadline(true).text : null;
                } else if (article.getHeadline(true) != null) {
                    str2 = articleDetailsView.article.getHeadline(true).text;
                    str = null;
                } else if (!AppComponent3.current().getAppConfiguration().branding.enabled || AppComponent3.current().getAppConfiguration().toolbar.showLogo || !articleDetailsView.hasFeedTitle()) {
                    str = null;
                    str2 = null;
                } else {
                    str2 = articleDetailsView.article.feed.getTitle();
                    str = null;
                }
            } else {
                str = null;
                str2 = null;
            }
            // Remote image first, then the branded drawable outside PelriDor, else plain text
            // with no icon.
            if (str != null && showLogo != 0) {
                // Glide loads the image asynchronously into an ArticleBitmapTarget for the details
                // view; the title text is not set in this branch.
                RequestBuilder<Bitmap> builder = Glide.with(articleDetailsView.titleView.getContext()).asBitmap().load(str);
                builder.into(new ArticleBitmapTarget(articleDetailsView), null, builder, t8.e_2.a);
            } else if (AppComponent3.current().getAppConfiguration().branding.enabled && AppComponent3.current().getAppConfiguration().toolbar.showLogo && articleDetailsView.origin != ArticleOrigin.PelriDor && showLogo != 0) {
                RequestBuilder<Drawable> drawableBuilder = Glide.with(articleDetailsView.getContext()).asDrawable();
                Context context = articleDetailsView.getContext();
                RequestBuilder<Drawable> logoBuilder = (RequestBuilder) drawableBuilder.load(ContextCompat.getDrawable(context, R.drawable.logo_toolbar)).apply(new p8.h_2().t(DeviceUtils.getDisplaySize(articleDetailsView.titleView.getContext()).x, DeviceUtils.dpToPx(24))).l();
                logoBuilder.into(new ArticleDrawableTarget(articleDetailsView), null, logoBuilder, t8.e_2.a);
            } else {
                // Fallback: any icon is cleared from logoView, or from titleView when there is no
                // logoView, and str2 becomes the title, which shows empty when it is null.
                TextView textView3 = articleDetailsView.logoView;
                if (textView3 != null) {
                    textView3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    articleDetailsView.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                articleDetailsView.titleView.setText(str2);
            }
        }
    }
}
