/*
 * Adapts its target to two callback roles. As RxJava's four-argument zip combiner, it casts the
 * target to a four-argument function and the result to Unit. As a tag-click listener, it casts the
 * target to ArticleListener and opens a section for the tag.
 */
package app.sections

import app.article2.Tag
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel
import io.reactivex.functions.Function4
import pelridor.ArticleListener

class SectionBridge(private val target: Any) : Function4<Any, Any, Any, Any, Unit>, TagsPanel.TagClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun apply(
        p0: Any,
        p1: Any,
        p2: Any,
        p3: Any
    ): Unit {
        return (target as (Any, Any, Any, Any) -> Any?).invoke(p0, p1, p2, p3) as Unit
    }

    override fun onTagClicked(p0: Tag) {
        (target as ArticleListener).onSectionClick(HomeFeedSection(p0))
    }
}
