/*
 * Adds the saved-progress restore to a Single of navigation states, so cached and freshly loaded
 * states both pass through it on success.
 */
package app.radio

import app.article.model.NavigationState
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

class RadioItemTransformer : SingleTransformer<NavigationState, NavigationState> {
	override fun apply(radioItemSingle: Single<NavigationState>): SingleSource<NavigationState> {
		return radioItemSingle.doOnSuccess(OpenedArticlesReader)
	}
}
