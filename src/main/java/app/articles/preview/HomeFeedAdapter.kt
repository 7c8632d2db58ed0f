/*
 * Code 1 gets a section holder directly, and every other code comes from the base factory.
 */
package app.articles.preview

import android.view.ViewGroup

class HomeFeedAdapter : BlockViewHolderFactory() {
    override fun createViewHolder2(parent: ViewGroup, blockType: Int): BaseViewHolder {
        when (blockType) {
            1 -> return ArticleSectionViewHolder.ViewHolderFactory
                .create(parent)
        }
        val viewHolder = super.createViewHolder2(parent, blockType)
        // Codes 2 and 101 to 106 get the same setupViews call; any other holder is returned as the
        // base factory built it.
        when (blockType) {
            2 -> {
                viewHolder.setupViews()
            }
            101, 102, 103, 104, 105, 106 -> viewHolder.setupViews()
        }
        return viewHolder
    }
}
