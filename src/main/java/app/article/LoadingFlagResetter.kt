/*
 * Success callback for a page load that clears the owner's isLoadingMore flag.
 */
package app.article

class LoadingFlagResetter (
    private val owner: ArticlePagerViewModel,
): ((List<*>) -> Unit){
    override fun invoke(result: List<*>) {
        owner.isLoadingMore = false
    }

}
