/*
 * Marker interface that adds no members to the UI action type.
 */
package app.articledetails;

import app.base.UiAction;

public interface NavigationSource extends UiAction {
}
