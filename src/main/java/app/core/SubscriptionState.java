/*
 * Subscription details held as public fields, with checks derived from them. items holds
 * BundleStatus entries. Trial status, lapse and item ownership are computed from those bundles,
 * the type field, trialEligible, credits and expiryDate, and each check is evaluated afresh
 * against the current time.
 */
package app.core;

import app.di.AppComponent3;
import app.bundles.BundleStatus;
import app.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public final class SubscriptionState {
    public String purchaseUrl;
    public String planName;
    public boolean lapsed;
    public Date expiryDate;

    public boolean valid;
    public boolean autoRenew;
    public boolean renewable;
    public int type;
    public String sku;
    public String token;
    public int credits;
    public String countryCode;
    public String locale;
    public boolean trialEligible;
    public String defaultCountry;

    public final ArrayList items = new ArrayList();

    /** The subscription's kind as the account service names it (its plan). */
    public String getSubscriptionType() {
        return planName;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * A country saved under "subscription_country" in user settings overrides defaultCountry. The
     * result is null if neither is set.
     */
    public final String getCountry() {
        String fallback = defaultCountry;
        String stored = AppComponent3.current().getUserSettings().prefs.getString("subscription_country", null);
        if (stored != null) {
            fallback = stored;
        }
        return fallback;
    }

    /**
     * A null date gives 0. Whole days are truncated toward zero, but any future time under a day
     * counts as 1. For example, 36 hours ahead gives 1, 12 hours ahead gives 1, 12 hours ago gives
     * 0, and 36 hours ago gives -1.
     */
    public static long daysUntil(Date date) {
        if (date == null) {
            return 0;
        }
        Date now = new Date();
        long diff = date.getTime() - now.getTime();
        long days = TimeUnit.MILLISECONDS.toDays(diff);
        if (days == 0 && diff > 0) {
            days = 1;
        }
        return days;
    }

    /**
     * Returns a new list of the items whose isFreeTrialBundle is true. Every item must be a
     * BundleStatus, or the cast throws.
     */
    public final ArrayList getActiveItems() {
        ArrayList active = new ArrayList();
        for (Object bundle : this.items) {
            if (((BundleStatus) bundle).isFreeTrialBundle()) {
                active.add(bundle);
            }
        }
        return active;
    }

    /**
     * True only for type 1 with trial bundles or trial eligibility, and not lapsed.
     */
    public final boolean isInTrial() {
        if (type == 1) {
            if (!getActiveItems().isEmpty() || trialEligible) {
                return !isLapsed();
            }
            return false;
        }
        return false;
    }

    /**
     * Only bundles whose end date, in epoch milliseconds, is still ahead are considered.
     * inventoryId matches either a value from getIdentifiers or a bundle's product id.
     */
    public final boolean hasItem(final String inventoryId) {
        final long now = new Date().getTime();

        ArrayList filtered = new ArrayList();
        for (Object bundle : this.items) {
            if (((BundleStatus) bundle).getEndDate() > now) {
                filtered.add(bundle);
            }
        }

        ArrayList result = new ArrayList(CollectionUtils2.getIdentifiers(filtered));
        Iterator it = filtered.iterator();
        while (it.hasNext()) {
            result.add(((BundleStatus) it.next()).getProductId());
        }

        return result.contains(inventoryId);
    }

    /**
     * If trial bundles exist, type 1 is lapsed only when every one has ended, and any other type
     * is always lapsed. Without trial bundles, the state is lapsed only if trialEligible and
     * either expiryDate has passed or credits is 0.
     */
    public final boolean isLapsed() {
        Date expiry = this.expiryDate;
        if (!this.getActiveItems().isEmpty()) {
            if (this.type == 1) {
                ArrayList bundles = this.getActiveItems();
                if (bundles.isEmpty()) {
                    return true;
                }
                Iterator it = bundles.iterator();
                while (it.hasNext()) {
                    BundleStatus bundle = (BundleStatus) it.next();
                    if (bundle.getEndDate() > System.currentTimeMillis()) {
                        return false;
                    }
                }
                return true;
            }
            return true;
        }
        if (this.trialEligible
                && (expiry != null && expiry.getTime() <= System.currentTimeMillis() || this.credits == 0)) {
            return true;
        }
        return false;
    }
}
