package com.evsanor.pressreader.android.registration;

/**
 * The promo (trial) campaign of a subscription plan: its length in days, the product it starts and
 * the price after it.
 */
public class PromoCampaign {
    public int duration;
    public String productId;
    public String price;

    /** The trial's length in days is the campaign's duration. */
    public int getTrialDays() {
        return duration;
    }
}
