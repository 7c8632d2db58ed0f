/*
 * Keeps its owning CatalogFragment and declares ta.a_2.e_2, adding no methods.
 */
package app.hotspot2;

public final class PageViewFactory implements ta.a_2.e_2 {
    public final CatalogFragment owner;

    public PageViewFactory(CatalogFragment owner) {
        this.owner = owner;
    }
}
