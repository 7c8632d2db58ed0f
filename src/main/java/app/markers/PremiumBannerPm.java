/*
 * Allows selecting and deselecting only items that are themselves PremiumBannerPm instances.
 */
package app.markers;

public final class PremiumBannerPm implements AccountListItem {

    @Override public final boolean canSelect(Object item) {
        return item instanceof PremiumBannerPm;
    }

    @Override public final boolean canDeselect(Object item) {
        return item instanceof PremiumBannerPm;
    }
}
