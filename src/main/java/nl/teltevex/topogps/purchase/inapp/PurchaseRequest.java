/*
 * Pairs a map product with the developer payload to send when buying it; ItemPurchaser forwards
 * the payload only for tile products.
 */
package nl.teltevex.topogps.purchase.inapp;

import nl.teltevex.topogps.purchase.inapp.products.MapProduct;

public class PurchaseRequest
{
    private MapProduct product;
    private String developerPayload;
    public PurchaseRequest(MapProduct product, String developerPayload)
    {
        this.product = product;
        this.developerPayload = developerPayload;
    }

    public MapProduct getProduct()
    {
        return product;
    }

    public String getDeveloperPayload()
    {
        return developerPayload;
    }
}
