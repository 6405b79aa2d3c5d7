/*
 * Marks a map product as a subscription with a fixed duration; its type is always
 * TYPE_SUBSCRIPTION, passed to the parent constructor.
 */
package nl.teltevex.topogps.purchase.inapp.products;

public class SubscriptionProduct extends MapProduct {

    public enum SubscriptionDuration {ONE_MONTH, ONE_YEAR}

    private final SubscriptionDuration duration;

    public SubscriptionProduct(String SKU, int mapID, SubscriptionDuration duration) {
        super(SKU, mapID, MapProduct.TYPE_SUBSCRIPTION);
        this.duration= duration;
    }

    public SubscriptionDuration getDuration() { return duration; }
}
