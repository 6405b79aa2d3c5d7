/*
 * Declares an empty class with no fields or methods.
 */
package nl.teltevex.topogps.purchase.inapp;

public class ItemProvider
{
}
