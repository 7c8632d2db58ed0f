/*
 * Adds no members, so implementing types take on the SelectionPolicy contract alone.
 */
package app.markers;

import list.adapter.SelectionPolicy;

public interface AccountListItem extends SelectionPolicy {
}
