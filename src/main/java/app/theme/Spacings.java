/*
 * Holds nine fixed spacing sizes and gives them value-based equals, hashCode and toString. All
 * three walk the fields in the same order, from none through large. equals stops at the first pair
 * that Dp.areEqual rejects, hashCode folds each field into a running value, and toString formats
 * each with Dp.format.
 */
package app.theme;

import unit.Dp;

public final class Spacings {
    public final float large;
    public final float medium;
    public final float none;
    public final float small;
    public final float tiny;
    public final float xMedium;
    public final float xSmall;
    public final float xTiny;
    public final float xxMedium;

    /**
     * Every instance holds the same values, rising from none (0) to large (32); the constructor
     * offers no way to pass in others.
     */
    public Spacings() {
        this.none = 0;
        this.tiny = 2;
        this.xTiny = 4;
        this.small = 8;
        this.xSmall = 12;
        this.medium = 16;
        this.xMedium = 20;
        this.xxMedium = 24;
        this.large = 32;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference returns true at once, while null or any non-Spacings object fails
        // instanceof and returns false.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Spacings)) {
            return false;
        }
        Spacings spacings = (Spacings) obj;
        float otherNone = spacings.none;
        float thisNone = this.none;
        if (!Dp.areEqual(thisNone, otherNone)) {
            return false;
        }
        if (!Dp.areEqual(this.tiny, spacings.tiny)) {
            return false;
        }
        if (!Dp.areEqual(this.xTiny, spacings.xTiny)) {
            return false;
        }
        if (!Dp.areEqual(this.small, spacings.small)) {
            return false;
        }
        if (!Dp.areEqual(this.xSmall, spacings.xSmall)) {
            return false;
        }
        if (!Dp.areEqual(this.medium, spacings.medium)) {
            return false;
        }
        if (!Dp.areEqual(this.xMedium, spacings.xMedium)) {
            return false;
        }
        if (!Dp.areEqual(this.xxMedium, spacings.xxMedium)) {
            return false;
        }
        if (!Dp.areEqual(this.large, spacings.large)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from none's Float.hashCode times 31, then passes each next field, the running
        // value and 31 to HashCodes.combine. large's hash is added last, with no further multiply.
        int noneHash = Float.hashCode(this.none) * 31;
        int tinyHash = hashing.HashCodes.combine(this.tiny, noneHash, 31);
        int xTinyHash = hashing.HashCodes.combine(this.xTiny, tinyHash, 31);
        int smallHash = hashing.HashCodes.combine(this.small, xTinyHash, 31);
        int xSmallHash = hashing.HashCodes.combine(this.xSmall, smallHash, 31);
        int mediumHash = hashing.HashCodes.combine(this.medium, xSmallHash, 31);
        int xMediumHash = hashing.HashCodes.combine(this.xMedium, mediumHash, 31);
        int xxMediumHash = hashing.HashCodes.combine(this.xxMedium, xMediumHash, 31);
        return Float.hashCode(this.large) + xxMediumHash;
    }

    @Override
    public final String toString() {
        // The result reads "Spacings(none=..., tiny=..., ..., large=...)", with each value as
        // Dp.format renders it.
        String noneText = Dp.format(this.none);
        String tinyText = Dp.format(this.tiny);
        String xTinyText = Dp.format(this.xTiny);
        String smallText = Dp.format(this.small);
        String xSmallText = Dp.format(this.xSmall);
        String mediumText = Dp.format(this.medium);
        String xMediumText = Dp.format(this.xMedium);
        String xxMediumText = Dp.format(this.xxMedium);
        String largeText = Dp.format(this.large);
        return "Spacings(none=" + noneText + ", tiny=" + tinyText + ", xTiny=" + xTinyText + ", small=" + smallText + ", xSmall=" + xSmallText + ", medium=" + mediumText + ", xMedium=" + xMediumText + ", xxMedium=" + xxMediumText + ", large=" + largeText + ")";
    }
}
