/*
 * A Navigation implementation with no state or behaviour of its own, for places that need a
 * Navigation value with nothing to navigate.
 */
package app.article.model;

final public class EmptyNavigation implements Navigation {

    public EmptyNavigation() {
        super();
    }

}
