/*
 * Runnable that rebinds an ArticleImages view with its current width, reusing the article, image
 * list and listener it already holds.
 */
package app.gallery2;

import com.evsanor.pressreader.android.reading.simple.ArticleImages;

public final class ImageRefreshTask implements java.lang.Runnable {

    public final ArticleImages.LayoutListener holder;

    public ImageRefreshTask(ArticleImages.LayoutListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        ArticleImages images = this.holder.outer;
        int width = images.getWidth();
        images.bind(images.article, images.imageList, images.listener, width);
    }
}
