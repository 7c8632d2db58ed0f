/*
 * List row for a newspaper: a large cover image, a horizontal strip of page thumbnails and a
 * favourite toggle. bind stores the service, newspaper and pages, subscribes to the catalog
 * record, sets the favourite state, lays out the views and starts the cover load. The cover load
 * resolves thumbnail URLs, and then CoverImageLoader and the two image callbacks fill imageBounds
 * with the image's real size and call layoutViews again. That second layout is when the page strip
 * becomes visible. Subscriptions go into disposables and Glide targets are kept in fields, so
 * recycle can cancel them before the row is reused.
 */
package app.articles.preview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import account.MultiClickListener;
import pdf.PdfDocumentController;
import app.api.ImageUrlRepository;
import app.article3.ArticleOrigin;
import app.catalog.items2.ArticleListItem;
import app.catalog.items2.ListItem;
import app.di.AppComponent3;
import app.image.IssueThumbnailParams;
import app.image2.GlideConfig;
import app.pagepreview.LayoutSize;
import app.settings3.ErrorLogConsumer;
import app.settings3.PredicateAdapter;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.newspaperview.SwitchConsumer;
import com.evsanor.pressreader.android.reading.nativeflow.views.NewspaperListView;
import com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher;
import dimens.DeviceUtils;
import pelridor.ArticleListener;

import java.util.ArrayList;

public final class NewspaperItemViewHolder extends BaseViewHolder {

    public static final int DEFAULT_POSITION = 0;

    public final String tag = NewspaperItemViewHolder.class.getSimpleName();

    /** Original size of image. */
    public final Rect imageBounds = new Rect();

    /**
     * Fixed pixel heights added around the cover when sizing the background. Before the real size
     * is known, they also set the guessed image height.
     */
    public final int minHeight = DeviceUtils.dpToPx(62);
    public final int maxHeight = DeviceUtils.dpToPx(108);

    public final AnimatedImageSwitcher backgroundSwitcher;
    public final NewspaperListView pageList;
    public final ImageView favoriteIcon;
    public final TextView favoriteText;
    public final ProgressBar favoriteProgress;
    public final View favoriteButton;
    public final View tintView;

    public ArticleListener listener;
    public LayoutSize layoutConfig;
    public ArrayList sections;

    public boolean isFavorite;

    /** The page list's parallax offset; -1 until applyParallax first moves it. */
    public int currentTranslation = -1;

    public Service service;

    public Newspaper newspaper;

    /**
     * Targets of the current probe load and full-size load. They are kept so the next load or
     * recycle can cancel them, and are null when cleared.
     */
    public BackgroundImageCallback backgroundCallback;
    public ForegroundImageCallback foregroundCallback;

    /**
     * Holds the catalog and URL subscriptions. recycle calls clear, which disposes them but keeps
     * the container usable for the next bind.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public NewspaperItemViewHolder(View itemView) {
        super(itemView);

        backgroundSwitcher = (AnimatedImageSwitcher) itemView.findViewById(R.id.background);
        pageList = (NewspaperListView) itemView.findViewById(R.id.newspaperListView);
        favoriteIcon = (ImageView) itemView.findViewById(R.id.favoriteIcon);
        favoriteText = (TextView) itemView.findViewById(R.id.favoriteText);
        favoriteProgress = (ProgressBar) itemView.findViewById(R.id.favoriteProgress);
        tintView = itemView.findViewById(R.id.tintView);
        favoriteButton = itemView.findViewById(R.id.favorite);

        favoriteButton.setOnClickListener(new MultiClickListener(3, this));

        pageList.setListener(new PredicateAdapter(this));
    }

    /**
     * Sizes the background, the tint overlay and the page strip from the layout width and the
     * cover's real size. It reads layoutConfig, listener and sections, so bind sets all three
     * before calling it.
     */
    public final void layoutViews() {
        int width = layoutConfig.width;

        Rect padding = new Rect();
        itemView.getContext().getResources().getDrawable(R.drawable.shadow2).getPadding(padding);

        // Before the size is known, the image height is a guess: the width minus both fixed
        // heights.
        int imageHeight = width - maxHeight - minHeight;
        // The thumbnail width is the layout width less 20dp on each side, divided by 1.25. For
        // example, 1080px wide with 20dp as 60px gives (1080 - 120) / 1.25 = 768.
        int imageWidth = (int) ((width - DeviceUtils.dpToPx(20) * 2) / 1.25f);

        if (imageBounds.width() > 0 && imageBounds.height() > 0) {
            // Once the size is known, the height keeps the cover's aspect ratio. A 600x900 cover
            // with a thumbnail width of 768 gives 768 * 900 / 600 = 1152.
            imageHeight = (int) ((float) imageWidth * imageBounds.height() / imageBounds.width());
        }

        // The total height adds the shadow drawable's padding and both fixed heights to the image
        // height.
        int h = imageHeight + padding.top + padding.bottom + maxHeight + minHeight;

        RelativeLayout.LayoutParams bgParams =
                new RelativeLayout.LayoutParams(width, h);
        backgroundSwitcher.setLayoutParams(bgParams);

        tintView.getLayoutParams().width = width;
        tintView.getLayoutParams().height = h;
        tintView.requestLayout();

        // The strip stays invisible until a size is known, so it is never shown with guessed
        // thumbnail heights.
        boolean valid = imageBounds.width() > 0 && imageBounds.height() > 0;
        if (valid) {
            pageList.setVisibility(View.VISIBLE);
            pageList.setThumbnailWidth(imageWidth);
            pageList.setThumbnailHeight(imageHeight);
            pageList.setLoader(listener);
            pageList.setSizeProvider(layoutConfig);
            NewspaperListView.ThumbnailAdapter adapter =
                    (NewspaperListView.ThumbnailAdapter) pageList.getAdapter();
            // The adapter is reused across relayouts. One is created only when none is set, such
            // as after recycle sets it to null.
            if (adapter == null) {
                adapter = pageList.new ThumbnailAdapter();
                pageList.setAdapter(adapter);
            }
            adapter.setItems(sections);
            adapter.notifyDataSetChanged();
        } else {
            pageList.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void applyParallax(int translation) {
        translation /= 2;

        // -1 means no shift has been applied yet, so the first call always applies.
        if (currentTranslation == -1 ||
                currentTranslation > translation) {
            currentTranslation = translation;
            pageList.setTranslationX(translation);
        }
    }

    @Override
    public final void recycle() {
        Context context = itemView.getContext();

        disposables.clear();

        GlideConfig.clearView(context, backgroundSwitcher.getBackgroundImage());
        GlideConfig.clearView(context, backgroundSwitcher.getForegroundImage());

        GlideConfig.clearTarget(context, foregroundCallback);
        foregroundCallback = null;

        GlideConfig.clearTarget(context, backgroundCallback);
        backgroundCallback = null;

        pageList.setAdapter(null);
        // Zeroing right and bottom empties imageBounds, because left and top stay 0. layoutViews
        // then hides the strip, and the callbacks record the next image's size.
        imageBounds.right = 0;
        imageBounds.bottom = 0;
    }

    @Override
    public final void bind(
            Service service,
            ListItem item,
            ArticleListener listener,
            PdfDocumentController actionHandler,
            LayoutSize config,
            ArticleOrigin articleOrigin) {
        // The cast throws unless the item is an ArticleListItem.
        ArticleListItem articleListItem = (ArticleListItem) item;

        this.service = service;
        newspaper = articleListItem.catalogItem;
        sections = articleListItem.pages;
        // Loads the newspaper's catalog record by cid and delivers it on the main thread to
        // SwitchConsumer, or an error to ErrorLogConsumer.
        io.reactivex.Single newspaperUpdates =
                AppComponent3.current().getBookDb().loadCatalog(articleListItem.catalogItem.cid)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        SwitchConsumer onUpdate = new SwitchConsumer(1, this);
        ErrorLogConsumer onError = new ErrorLogConsumer(1, this);
        disposables.add(newspaperUpdates.subscribe(onUpdate, onError));
        // Must be set before layoutViews and loadNewspaper below, because both read these fields.
        layoutConfig = config;
        this.listener = listener;

        isFavorite = newspaper.isFavorite;
        updateFavoriteState();

        layoutViews();
        // false means the first cover is set without the switcher's animation.
        loadNewspaper(newspaper, false);
    }

    /**
     * Starts loading the cover for the given newspaper, cancelling the earlier full-size load
     * first. Thumbnail URLs are resolved from the service on the main thread, and then
     * CoverImageLoader issues the Glide requests.
     */
    public final void loadNewspaper(Newspaper newspaper, final boolean allowAnimation) {
        Context context = itemView.getContext();
        GlideConfig.clearTarget(context, foregroundCallback);
        foregroundCallback = null;

        final IssueThumbnailParams glideRequest = new IssueThumbnailParams(newspaper);
        // The max size is half the layout width, so a width of 1080 gives 540.
        glideRequest.setMaxSize((int) (layoutConfig.width / 2.0));
        // Without a service no URL can be resolved, so the method stops once the old target is
        // cleared.
        if (service == null) {
            return;
        }
        io.reactivex.Single thumbnailUrl = ImageUrlRepository.getThumbnailUrls(service).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        CoverImageLoader loader = new CoverImageLoader(this, context, glideRequest, allowAnimation);
        disposables.add(thumbnailUrl.subscribe(loader, new ErrorLogConsumer(1, this)));
    }

    /**
     * Shows the settled state from isFavorite: it hides the progress spinner, enables the button
     * again, and picks the icon and label to match.
     */
    public final void updateFavoriteState() {
        favoriteProgress.setVisibility(View.INVISIBLE);
        favoriteButton.setEnabled(true);

        int iconId = isFavorite ?
                R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty;
        favoriteIcon.setImageResource(iconId);

        int textId = isFavorite ?
                R.string.my_publication : R.string.add_my_publications;
        favoriteText.setText(textId);
    }
}
