package feed.collections;

import android.graphics.drawable.Drawable;

import app.avatar.AvatarPicker;

import reactive.ValueRelay;

import com.bumptech.glide.l_2;
import com.google.gson.JsonArray;

import app.events.ArticleEvent;

import g8.n_2;
import g8.o_2;

import app.article2.Article;

import views.AvatarHost;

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
        int type = this.type;
        Object payload = this.payload;
        // Type 0 expects a CollectionLoader payload; any other type expects an AvatarPicker, so a
        // wrong pairing fails with a ClassCastException.
        switch (type) {
        case 0:
            // Clears the article's selected collections and announces the change.
            CollectionLoader loader = (CollectionLoader) payload;
            loader.getClass();
            // An empty array mirrors the server-side clear, so the local article shows no selected
            // collections.
            JsonArray ids = new JsonArray();
            Article article = loader.request;
            article.setSelectedIds(ids);
            // Listeners only learn of the cleared selection through this event; without it, open
            // views keep the old collections.
            ValueRelay.DEFAULT.emit(new ArticleEvent(article));
            return;
        default:
            // Loads the avatar image into the host's avatar view.
            AvatarPicker picker = (AvatarPicker) payload;
            AvatarHost host = picker.host;
            l_2<Drawable> request =
                    com.bumptech.glide.c_2.f(host.getAvatarView())
                            .r(picker.avatarUrl)
                            .K_2(
                                    new p8.h_2().C(o_2.b, new n_2()));
            com.bumptech.glide.n_2 options = new com.bumptech.glide.b_2<>();
            options.b = new r8.f_2<>();
            // The view is the load target, so the image replaces whatever the avatar view showed
            // before.
            request.Z(options).O(host.getAvatarView());
            return;
        }
    }
}
