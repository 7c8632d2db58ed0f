/*
 * Actions the search screen sends: query text changes and closing the search.
 */
package publications.search

import app.base.UiAction

sealed interface SearchAction : UiAction {
    data class SearchCharacter(val query: String) : SearchAction
    object CloseSearch : SearchAction
}
