/*
 * List row for a publication collection: a text line, a set of page previews, an avatar and a
 * context menu button. bind first looks up the newspaper locally to learn its reading direction.
 * If none is found, it fetches the page set, maps it through IssueInfoFunction2 and reads the
 * direction from the JSON result; ErrorConsumer falls back to left-to-right on failure. On each of
 * these paths, showPublication fills the views. Subscriptions go into disposables, and recycle
 * clears them along with pending image loads.
 */
package app.articles.preview;

import android.view.View;
import android.widget.TextView;

import pdf.PdfDocumentController;
import app.activity.CollectionData;
import app.api.PageSetRequests;
import app.article3.ArticleOrigin;
import app.catalog.items2.ListItem;
import app.catalog.items2.PublicationItem;
import app.di.AppComponent3;
import app.image2.GlideConfig;
import app.pagepreview.LayoutSize;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView;
import com.evsanor.pressreader.android.view.AvatarView;
import reactive.ValueRelay;
import app.events.CatalogUpdatedEvent;
import pelridor.ArticleListener;

public final class OwnerViewHolder extends BaseViewHolder {

    public static final int DEFAULT_POSITION = 0;

    public final TextView ownerText;
    public final PageSetView pageSetView;
    public final AvatarView avatarView;
    public final View contextMenuButton;

    /**
     * Holds the page-set lookup and the catalog event subscription; recycle clears both.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Read later by the context menu listener, so it must be set before any click.
     */
    public Service service;

    public OwnerViewHolder(View itemView) {
        super(itemView);

        ownerText = (TextView) itemView.findViewById(R.id.owner);
        pageSetView = (PageSetView) itemView.findViewById(R.id.pages_frame);
        avatarView = (AvatarView) itemView.findViewById(R.id.avatar);
        contextMenuButton = itemView.findViewById(R.id.image_contextMenu);
    }

    @Override
    public final void recycle() {
        GlideConfig.clearView(pageSetView.getContext(), pageSetView.getSingleImage());
        GlideConfig.clearView(itemView.getContext(), avatarView);
        disposables.clear();
    }

    @Override
    public final void bind(Service service,
                     ListItem item,
                     ArticleListener callbacks,
                     PdfDocumentController actionHandler,
                     LayoutSize layoutConfig,
                     ArticleOrigin articleOrigin) {

        // The cast throws unless the item is a PublicationItem.
        PublicationItem publicationItem = (PublicationItem) item;
        this.service = service;

        CollectionData publication = publicationItem.info;
        // Searches with a null first argument and the first item's day. The day is null when the
        // collection has no items.
        Newspaper newspaper = AppComponent3.current()
                .getBookDb()
                .findNewspaper(
                        null,
                        publication.items != null && !publication.items.isEmpty() ? publication.items.get(0).day : null);
        // On a local hit the direction is known, so the views are filled synchronously inside
        // bind.
        if (newspaper != null) {
            showPublication(publication, newspaper.isRightToLeft, callbacks, layoutConfig);
        } else {
            io.reactivex.Single pageSet = PageSetRequests.getPageSet(service, publication.id);
            IssueInfoFunction2 issueInfo = new IssueInfoFunction2(
                    0,
                    service
            );
            // Results arrive on the main thread because both consumers update views.
            io.reactivex.Single publicationInfo = pageSet.flatMap(issueInfo).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            RightToLeftConsumer onSuccess = new RightToLeftConsumer(
                    this, publication, callbacks, layoutConfig);
            ErrorConsumer onError = new ErrorConsumer(
                    this, publication, callbacks, layoutConfig);
            disposables.add(publicationInfo.subscribe(onSuccess, onError));
        }
        // Listens for catalog update events until recycle clears the subscription; the consumer
        // discards each event.
        disposables.add(
                ValueRelay.DEFAULT
                        .flowOf(CatalogUpdatedEvent.class)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new EmptyConsumer()));
    }

    /**
     * Fills the text, page set and avatar from the publication, and rebinds the menu button to
     * this publication and these callbacks. It runs either inside bind or later from the async
     * consumers, so it may run after bind has returned.
     */
    public final void showPublication(
            final CollectionData publication,
            boolean isRightToLeft,
            final ArticleListener callbacks,
            LayoutSize layoutConfig) {
        ownerText.setText(publication.date);
        pageSetView.populate(
                publication.items, publication.count, isRightToLeft, true, callbacks, layoutConfig);
        avatarView.setAvatar(publication.date, publication.time);

        contextMenuButton.setOnClickListener(
                new ShowContextMenuListener(
                        this, callbacks, publication));
    }
}
