/*
 * Passes positions to the callback, turning any value above 15000 into 15000 for old-layout
 * articles.
 */
package speech.playback

internal class SeekClampLambda(
    val player: ArticlePlayer,
    val callback: (Long) -> Unit
) : (Long) -> Unit {
    override fun invoke(position: Long) {
        val a = player.article
        val t = a?.article
        if (a != null && t != null && !t.isNewLayout() && position > 15000) {
            callback(15000L)
        } else {
            callback(position)
        }
    }
}
