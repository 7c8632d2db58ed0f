/*
 * RxJava Action that calls refresh on the given SocialLinkViewModel whenever it runs.
 */
package account

class OwnerRunnable(val owner: SocialLinkViewModel) : io.reactivex.functions.Action {

    override fun run() =
        owner.refresh()
}
