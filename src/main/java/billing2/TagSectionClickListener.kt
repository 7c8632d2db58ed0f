package billing2

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel
import pelridor.ArticleListener
import app.article2.Tag

/**
 * The tag-click half that the decompiler had joined into [ProductQueryEmitter] (the one class
 * served both): a tag opens its section in the article listener given as target.
 */
class TagSectionClickListener(private val target: Any) : TagsPanel.TagClickListener {

    override fun onTagClicked(tag: Tag) {
        (target as ArticleListener).onSectionClick(HomeFeedSection(tag))
    }
}
