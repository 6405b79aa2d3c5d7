/*
 * Callback fired when a product price request has finished.
 */
package nl.teltevex.topogps.purchase.inapp;

public interface ProductRequesterListener
{
    public void didFinishRequestingProducts();
}
