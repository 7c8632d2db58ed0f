/*
 * Builds a row of story cards from a list of articles, sizing each card from the available width
 * and the number of stories. bindStories clears the list, inflates one card per story, loads its
 * image with Glide, and fills in the headline, source and date. The description gets only the
 * lines the headline leaves out of four. Card clicks go through bindClickListener, which
 * subclasses can replace, while an optional context menu gets a ViewActionListener.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import app.di.AppComponent3;

import com.bumptech.glide.Glide;
import com.evsanor.nationalpost.android.R;

import dimens.DeviceUtils;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import app.image3.TopCropInsideTransformation;

import java.util.ArrayList;

import images.ImageRequestFactory;

import app.articles.preview.ArticleBinder;

import com.bumptech.glide.request.RequestOptions;

import app.article2.Article;
import app.article2.Article2;
import app.pagepreview.TextScaleUtil;

import app.bundle.ui.ViewActionListener;

/**
 * Row of related story cards, one card per story.
 */
public class RelatedStoriesView extends FrameLayout {

    /**
     * Holds the cards, one child per story in list order.
     */
    public LinearLayout storiesList;

    public RelatedStoriesView(Context context) {
        super(context);
        initViews();
    }

    public RelatedStoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RelatedStoriesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }


    /**
     * A null or empty list hides the view and returns before clearing, so any earlier cards stay
     * in storiesList while hidden.
     */
    public void bindStories(ArrayList stories, int listWidth, RelatedStoriesListener listener) {

        boolean visible = stories != null && stories.size() > 0;
        setVisibility(visible ? VISIBLE : GONE);
        if (!visible) {
            return;
        }

        storiesList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(storiesList.getContext());

        // Requires this view to have LinearLayout.LayoutParams, which means it sits in a
        // LinearLayout.
        int widthSpace = ((LinearLayout.LayoutParams) getLayoutParams()).leftMargin + ((LinearLayout.LayoutParams) getLayoutParams()).rightMargin;
        int spacingSize = getResources().getDimensionPixelOffset(R.dimen.feed_related_spacing);
        // Two stories share the width left after the margins and three spacings; for example, a
        // width of 1080 with margins of 32 and spacing of 16 gives (1080-32-48)*0.5 = 500. With
        // more stories, a phone card is 0.6 of 1048 minus 16 = 612, and a tablet card is 0.4 of
        // 1000 = 400. Negative results become 0.
        int itemWidth = (int) ((listWidth - widthSpace - spacingSize * 3) * 0.5);

        if (stories.size() > 2) {
            if (!DeviceUtils.isTablet()) {
                itemWidth = (int) ((listWidth - widthSpace) * 0.6) - spacingSize;
            } else {
                itemWidth = (int) ((listWidth - widthSpace - spacingSize * 3) * 0.4);
            }
        }
        itemWidth = Math.max(0, itemWidth);

        int position = 0;
        for (Article story : (ArrayList<Article>) stories) {

            View v = inflater.inflate(R.layout.article_homefeed_related_story, null);
            TextView title = (TextView) v.findViewById(R.id.related_title);
            TextView description = (TextView) v.findViewById(R.id.related_description);
            TextView status = (TextView) v.findViewById(R.id.related_status);
            TextView time = (TextView) v.findViewById(R.id.related_time);
            Space space = (Space) v.findViewById(R.id.space);
            View contextMenu = v.findViewById(R.id.related_contextMenu);
            ImageView image = (ImageView) v.findViewById(R.id.image);

            if (image != null) {
                com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> glide = null;
                // The first media item, when there is one, becomes the story's layout; otherwise
                // any existing layout is kept, and with no layout no image is requested.
                if (!story.getMediaItems().isEmpty()) {
                    story.layout = (Article2) story.getMediaItems().get(0);
                }
                if (story.layout != null) {
                    image.setImageDrawable(null);
                    // The 800-scaled request loads with a cross-fade, while an unscaled request
                    // serves as its thumbnail; both use the top-crop transformation.
                    glide = Glide.with(image).load(ImageRequestFactory.createScaledRequest(null, story.layout, 800))
                            .apply(RequestOptions.bitmapTransform(new TopCropInsideTransformation()))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .thumbnail(Glide.with(image).load(ImageRequestFactory.createRequest(null, story.layout))
                                    .apply(RequestOptions.bitmapTransform(new TopCropInsideTransformation())));
                }
                if (glide != null) {
                    glide.into(image);
                }
            }

            TextScaleUtil.applyBoldCaption(title);
            if (description != null) {
                // The description and time sizes add TextScaleUtil's scaled base to 16 sp and 14
                // sp. The merriweather font is set only when custom fonts are disabled in the
                // build parameters.
                description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 + TextScaleUtil.getScaledBase());
                AppComponent3 component = AppComponent3.current();
                boolean customFonts = component.getAppConfiguration().getOemBuildParams().getCustomFontsEnabled();
                if (!customFonts) {
                    Typeface tf = androidx.core.content.res.ResourcesCompat.getFont(description.getContext(), R.font.merriweather);
                    description.setTypeface(tf);
                }
            }
            if (time != null) {
                time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + TextScaleUtil.getScaledBase());
                time.setLineSpacing(0, 1.1f);
            }

            title.setText(story.getHeadline(true) != null ? story.getHeadline(true).text : "");
            // The source comes from the issue when present, otherwise from the author; with
            // neither, both texts are cleared.
            if (story.issue != null) {
                if (status != null)
                    ArticleBinder.bindIssueLabel(story.issue, status, false);
                if (time != null)
                    time.setText(ArticleBinder.formatIssueDate(getContext(), story.issue));
            } else if (story.author != null) {
                if (status != null)
                    status.setText(story.author.getCreatorName());
                if (time != null)
                    time.setText(ArticleBinder.formatRelativeDate(getContext(), story.author.getCreated()));
            } else {
                if (status != null)
                    status.setText(null);
                time.setText(null);
            }

            // Measures the headline at the card width with the title's paint to count its lines.
            // Example: a three-line headline leaves the description one line, while four or more
            // lines hide the description and show the spacer instead.
            StaticLayout textLayout = new StaticLayout(story.getHeadline(true) != null ? story.getHeadline(true).text : "", title.getPaint(), itemWidth, Layout.Alignment.ALIGN_NORMAL, 1, 1, true);
            // cards show at most four lines of title and description together
            int descriptionLines = 4 - textLayout.getLineCount();

            description.setVisibility(descriptionLines > 0 ? View.VISIBLE : GONE);
            space.setVisibility(descriptionLines > 0 ? GONE : View.VISIBLE);
            if (descriptionLines > 0) {
                description.setMaxLines(descriptionLines);
                description.setText(story.getPlainText());
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            // Every card except the last gets the spacing as its right margin.
            if (position < stories.size() - 1) {
                params.rightMargin = spacingSize;
            }
            title.requestLayout();
            // Each card is offset by the number of stories remaining; for three stories this gives
            // 3, 2 and 1 px.
            v.setTranslationX(stories.size() - position);
            storiesList.addView(v, params);

            if (contextMenu != null) {
                contextMenu.setOnClickListener(new ViewActionListener(2, listener, story));
            }
            // Hook for the card's click handling; the embedded subclass overrides it to do
            // nothing.
            bindClickListener(listener, story, v);

            position++;
        }
    }

    /**
     * Default handling sets a RelatedStoriesClickListener on the whole card.
     */
    public void bindClickListener(RelatedStoriesListener listener, Article story, View target) {
        target.setOnClickListener(new RelatedStoriesClickListener(listener, story));
    }

    /**
     * Called by every constructor, so storiesList is set before bindStories runs.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.article_homefeed_related_stories_view, this);
        storiesList = (LinearLayout) findViewById(R.id.related_stories_list);
    }

    /**
     * Receives card clicks, and context-menu clicks together with the view to anchor them to.
     */
    public interface RelatedStoriesListener {
        void onStoryClick(Article story);

        void onStoryMenuClick(View anchor, Article story);
    }
}
