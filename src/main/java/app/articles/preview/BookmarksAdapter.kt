/*
 * Chooses a view holder for each block type code, handling codes 1, 8, 104 and 2, 101 to 103, 105
 * and 106 itself and leaving the rest to the base factory. Holders built for 104 and the
 * single-article codes get setupViews before they are returned.
 */
package app.articles.preview

import android.view.ViewGroup
import holders.ImageContainerViewHolder
import holders.SingleArticleViewHolder

class BookmarksAdapter : BlockViewHolderFactory() {

    override fun createViewHolder2(parent: ViewGroup, blockType: Int): BaseViewHolder {
        when (blockType) {
            1 -> return ArticleSectionViewHolder.ViewHolderFactory
                .create(parent)
            8 -> return PageSetViewHolder.ViewHolderFactory.create(parent)
            104 -> {
                return ImageContainerViewHolder.ViewHolderFactory.create(parent)
                    .apply {
                        setupViews()
                    }
            }
            2, 101, 102, 103, 105, 106 -> {
                return SingleArticleViewHolder.ViewHolderFactory.create(parent)
                    .apply {
                        setupViews()
                    }
            }
        }

        // An unmatched code, such as 3, goes to the base factory as is, with no setupViews call
        // here.
        return super.createViewHolder2(parent, blockType)
    }
}
