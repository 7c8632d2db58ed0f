package com.evsanor.pressreader.android.registration;

/**
 * One subscription plan that the server offers for a service (an element of the subscriptions
 * reply), with the promo campaign it runs, if any.
 */
public class Subscription {
    public String productId;
    public String name;
    public String price;
    public String additionalIssuePrice;
    public String issueBalance;
    public String maxMonitoringAlerts;
    public String backIssues;
    public String maxAutoDownloads;
    public String readingMapOption;
    public boolean renewed;
    public boolean printSubscription;
    public boolean featured;
    public boolean popular;
    public PromoCampaign promoCampaign;
    public boolean isTrial;
    public boolean isAvailable = true;
    public double priceValue;
    public String currency = "";

    /** The plan's id is its product id. */
    public String getId() {
        return productId;
    }
}
