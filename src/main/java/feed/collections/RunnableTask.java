/*
 * Completion action whose behaviour depends on type: 0 treats the payload as a CollectionLoader
 * and any other value as an AvatarPicker. CollectionLoader uses type 0 after deleteFromCollection,
 * so the article's ids are reset to an empty array and an ArticleEvent is emitted on the default
 * relay. Any other value loads the picker's avatar image.
 */
package feed.collections;

import android.graphics.drawable.Drawable;

import app.avatar.AvatarPicker;

import reactive.ValueRelay;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;

import app.events.ArticleEvent;


import app.article2.Article;

import avatar.AvatarHost;

/** Runs one of two actions on the payload, chosen by type. */
public final class RunnableTask implements io.reactivex.functions.Action {
    public final int type;
    public final Object payload;

    public RunnableTask(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (type) {
        case 0:
            // Clears the article's selected collections and announces the change.
            CollectionLoader loader = (CollectionLoader) payload;
            loader.getClass();
            // A new empty JsonArray leaves the article with no selected ids, matching the delete
            // that has just completed.
            JsonArray ids = new JsonArray();
            Article article = loader.request;
            article.setSelectedIds(ids);
            ValueRelay.DEFAULT.emit(new ArticleEvent(article));
            return;
        default:
            // Loads the avatar image into the host's avatar view.
            AvatarPicker picker = (AvatarPicker) payload;
            // The payload must be an AvatarPicker here, otherwise the cast throws
            // ClassCastException.
            AvatarHost host = picker.host;
            // The image is circle-cropped, then shown with a cross-fade in the same view it was
            // requested for.
            RequestBuilder<Drawable> request =
                    Glide.with(host.getAvatarView())
                            .load(picker.avatarUrl)
                            .apply(RequestOptions.circleCropTransform());
            DrawableTransitionOptions options = DrawableTransitionOptions.withCrossFade();
            request.transition(options).into(host.getAvatarView());
            return;
        }
    }
}
