/*
 * Binds a gift campaign card from a TokenItem. It picks a default layout or a custom layout with a
 * cover image, colors the card, fills in text and avatars, and shows share or open buttons
 * according to the gift's flags. Click listeners built in the constructor receive this holder and
 * act on its current gift. fetchDirectLink asks the API for the gift's direct link while a
 * progress dialog shows, and delivers the result or error on the main thread. subscriptions and
 * progressDialog belong to the holder and are cleared on both bind and recycle, so a reused row
 * does not carry an earlier gift's requests or dialog.
 */
package app.articles.preview;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.pressreader.android.view.AvatarView;

import app.activity.CampaignInfo;
import app.activity.ConfigCache;
import app.di.AppComponent3;
import app.image2.GlideConfig;
import app.gallery.ServiceCursorHelper;
import app.catalog.items2.TokenItem;
import app.catalog.items2.ListItem;
import app.catalog.view.DownloadActionListener;
import app.catalog.view.LocalStoreActionListener;
import accounts.ClickListener;
import app.home2.ActionsConfig;
import app.listeners.ErrorConsumer;
import app.listeners.ResultConsumer2;
import app.pagepreview.LayoutSize;
import pdf.PdfDocumentController;
import app.article3.ArticleOrigin;
import app.gifts.DirectLinkMapper;
import pelridor.ArticleListener;

public final class GiftViewHolder extends BaseViewHolder {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Holds the config-update and direct-link subscriptions; clearing it disposes them when the
     * row is rebound or recycled.
     */
    public final io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();

    public final View defaultLayout;
    public final AvatarView avatarDefault;
    public final TextView user;
    public final TextView userDescription;

    public final View customLayout;
    public final Button openButton;
    public final ImageView imageBackground;
    public final TextView text;
    public final AvatarView avatarCustom;
    public final TextView userCustom;
    public final TextView userDescriptionCustom;

    public ArticleListener listener;
    public final View giftContainer;
    public final NewspaperThumbnailView thumbnail;
    public final TextView thumbnailTitle;
    public final View shareParent;
    public final Button shareButton;
    public final TextView shareDescription;
    public final Button shareButtonNotClaimed;
    public final View customShadow;
    public Service service;
    /**
     * The gift from the last bind; fetchDirectLink reads its campaignId, so bind must run first.
     */
    public CampaignInfo gift;
    public volatile ProgressDialog progressDialog;
    /**
     * Compared with coverFileId so the config subscription is added only when the cover differs;
     * it is reset to null when the gift has no cover.
     */
    public String lastImageUrl;

    public GiftViewHolder(View view) {
        super(view);
        giftContainer = view.findViewById(R.id.gift_container);
        defaultLayout = view.findViewById(R.id.defaultLayout);
        customLayout = view.findViewById(R.id.customLayout);
        imageBackground = view.findViewById(R.id.imageBackground);
        openButton = view.findViewById(R.id.open_button);
        thumbnail = view.findViewById(R.id.thumbnail);
        thumbnailTitle = view.findViewById(R.id.thumbnailTitle);
        avatarDefault = view.findViewById(R.id.avatarDefault);
        avatarCustom = view.findViewById(R.id.avatarCustom);
        user = view.findViewById(R.id.user);
        userDescription = view.findViewById(R.id.userDescription);
        userCustom = view.findViewById(R.id.userCustom);
        userDescriptionCustom = view.findViewById(R.id.userDescriptionCustom);
        customShadow = view.findViewById(R.id.customShadow);
        shareParent = view.findViewById(R.id.share_parent);
        shareButton = view.findViewById(R.id.share_button);
        shareDescription = view.findViewById(R.id.share_description);
        shareButtonNotClaimed = view.findViewById(R.id.share_button_not_claimed);
        text = view.findViewById(R.id.text);

        // One listener instance serves both the thumbnail and the open button, so both trigger the
        // same action.
        LocalStoreActionListener button = new LocalStoreActionListener(2, this);
        thumbnail.setOnClickListener(button);
        openButton.setOnClickListener(button);
        shareButton.setOnClickListener(new DownloadActionListener(1, this));
        shareButtonNotClaimed.setOnClickListener(new ClickListener(2, this));
    }

    @Override
    public void recycle() {
        // Drops the listener and clears avatars, the dialog, pending subscriptions, the Glide
        // request on the background and the thumbnail, so nothing from the old gift outlives the
        // row.
        listener = null;
        avatarDefault.clear();
        avatarCustom.clear();
        dismissProgress();
        subscriptions.clear();
        GlideConfig.clearView(itemView.getContext(), imageBackground);
        thumbnail.clear();
    }

    @Override
    public void bind(Service service,
                     ListItem item,
                     ArticleListener listener,
                     PdfDocumentController actionHandler,
                     LayoutSize imageSize,
                     ArticleOrigin origin) {
        // The item must be a TokenItem, or the cast throws ClassCastException.
        TokenItem giftItem = (TokenItem) item;
        this.service = service;
        gift = giftItem.getData();
        // Earlier requests and any open dialog are cleared before rebinding, so late results
        // cannot act on the new gift.
        subscriptions.clear();
        dismissProgress();
        this.listener = listener;

        // With no coverFileId (null or empty), the default layout shows; otherwise the custom
        // layout does.
        boolean oldStyle = TextUtils.isEmpty(gift.coverFileId);
        defaultLayout.setVisibility(oldStyle ? View.VISIBLE : View.GONE);
        customLayout.setVisibility(oldStyle ? View.GONE : View.VISIBLE);
        AvatarView avatar;
        if (oldStyle) {
            avatar = avatarDefault;
            // The avatar not in use is cleared, so it does not keep an image from an earlier bind.
            avatarCustom.clear();
        } else {
            avatar = avatarCustom;
            avatarDefault.clear();
        }

        // The alpha is forced to opaque: "#80112233" parses to 0x80112233 and becomes 0xFF112233.
        // A string Color.parseColor does not accept makes it throw IllegalArgumentException.
        int bg = TextUtils.isEmpty(gift.background) ? Color.WHITE : (0xFF000000 | Color.parseColor(gift.background));
        giftContainer.setBackgroundColor(bg);
        // same color, fully transparent at the top of the gradient
        int transparentBg = 0x00FFFFFF & bg;
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{transparentBg, bg});
        customShadow.setBackground(gradient);

        if (TextUtils.isEmpty(gift.coverFileId)) {
            GlideConfig.clearView(itemView.getContext(), imageBackground);
            imageBackground.setVisibility(View.GONE);
            lastImageUrl = null;
        } else {
            imageBackground.setVisibility(View.VISIBLE);
            // Subscribes on the main thread only when the cover differs from lastImageUrl, so
            // rebinding the same cover adds no new subscription.
            if (!gift.coverFileId.equals(lastImageUrl)) {
                io.reactivex.Observable configUpdates = ConfigCache.getConfigSubject().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                subscriptions.add(configUpdates.subscribe(new ActionsConfig(2, this), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION));
            }
        }

        for (TextView v : new TextView[]{text, user, userDescription, userCustom, userDescriptionCustom, shareDescription}) {
            // gift.textColor is applied to all six text views at once.
            v.setTextColor(gift.textColor);
        }
        text.setText(gift.text);
        for (TextView v : new TextView[]{userDescription, userDescriptionCustom}) {
            v.setText(gift.motto);
            // Both motto views are hidden when the motto is empty.
            v.setVisibility(TextUtils.isEmpty(gift.motto) ? View.GONE : View.VISIBLE);
        }

        // The claimed share area shows only when the gift can be shared and is claimed; the
        // unclaimed share button shows when it can be shared but is not claimed.
        shareParent.setVisibility(gift.canShare && gift.claimed ? View.VISIBLE : View.GONE);
        shareButtonNotClaimed.setVisibility(gift.canShare && !gift.claimed ? View.VISIBLE : View.GONE);
        // The open button shows only for status 40 when the user cannot manage the gift and has
        // not claimed it.
        openButton.setVisibility(gift.status == 40 && !gift.canManage && !gift.claimed ? View.VISIBLE : View.GONE);
        for (Button b : new Button[]{shareButton, openButton}) {
            // Both buttons use gift.buttonColor when present, or else the app's default green
            // color resource.
            b.setBackgroundColor(TextUtils.isEmpty(gift.buttonColor) ? itemView.getContext().getResources().getColor(R.color.pressreader_main_green) : Color.parseColor(gift.buttonColor));
        }

        // With claims left on an open, unclaimed gift, the count is wrapped in bold tags and
        // rendered through Html.fromHtml; for example, 3 becomes "<b>3</b>" inside the copies_left
        // string.
        if (gift.claimsRemaining > 0 && gift.status == 40 && !gift.claimed) {
            String copiesLeft = AppComponent3.current().appContext
                .getString(R.string.copies_left,
                    "<b>" + gift.claimsRemaining + "</b>");
            thumbnailTitle.setText(Html.fromHtml(copiesLeft));
        } else {
            thumbnailTitle.setText(R.string.menu_issue_open);
        }

        user.setText(gift.nickname);
        userCustom.setText(gift.nickname);
        avatar.setAvatar(gift.nickname, gift.photoUrl);

        // Only gift type 1 with an issue gets a thumbnail; every other gift has it cleared.
        if (gift.giftType == 1 && gift.issue != null) {
            NewspaperGlideRequest req = new NewspaperGlideRequest(this, gift.issue);
            req.setMaxSize(imageSize.width);
            // The height is capped at half the image height, or at the aspect-scaled height if
            // that is smaller. For a 600x1000 size, a 400x500 gift scales to 750, so the height is
            // 500; an 800x600 gift scales to 450.
            int h = imageSize.height / 2;
            if (gift.height > 0 && gift.width > 0) {
                int h1 = (int) (gift.height * 1.0f * imageSize.width / gift.width);
                h = Math.min(h, h1);
            }
            thumbnail.bind(imageSize.width, h, req);
            thumbnail.requestLayout();
        } else {
            thumbnail.clear();
        }
    }

    /**
     * Dismisses only a dialog that is showing, and always drops the reference so the next
     * showProgress creates a fresh one.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    public void showProgress() {
        // Returns early while a dialog is showing, so repeated taps do not stack dialogs; a dialog
        // that exists but is not showing is replaced.
        if (progressDialog != null && progressDialog.isShowing()) return;
        progressDialog = AppComponent3.current().getBooksProvider().createProgressDialog(
            itemView.getContext(),
            AppComponent3.current().appContext.getResources().getString(R.string.dlg_processing),
            true, null);
        progressDialog.setCanceledOnTouchOutside(true);
        // The dialog is cancelable, including by touching outside it, and cancellation is reported
        // to CancelListener with this holder.
        progressDialog.setOnCancelListener(new CancelListener(this));
    }

    /**
     * Calls GET v1/gifts/{campaignId}/directlink/ on the current service, maps the response with
     * DirectLinkMapper, and hands the result to ResultConsumer2 or errors to ErrorConsumer on the
     * main thread. The subscription is kept in subscriptions, so bind or recycle disposes it.
     */
    public void fetchDirectLink() {
        showProgress();
        io.reactivex.Single request = new ApiRequest(ServiceCursorHelper.currentService(), "v1/gifts/" + gift.campaignId + "/directlink/")
            .get();
        io.reactivex.Single directLink = request.map(new DirectLinkMapper()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        subscriptions.add(directLink.subscribe(new ResultConsumer2(1, this), new ErrorConsumer(2, this)));
    }
}
