package app.search2

import app.core.Resource

/**
 * A failed suggestion request leaves the suggestions in error, keeping the terms shown before.
 */
class ContentLayout(private val viewModel: SearchViewModel2) : Function1<Any?, Unit> {
    override fun invoke(error: Any?) {
        error as Throwable
        viewModel.suggestions.value = viewModel.suggestions.value?.let {
            Resource.toError(it, error.message.orEmpty(), true)
        } ?: Resource.Error(error.message.orEmpty(), true)
    }
}
