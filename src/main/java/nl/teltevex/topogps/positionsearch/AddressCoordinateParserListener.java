/*
 * Callbacks for a parse: results, a failure code from AddressParser's ERROR constants, or
 * cancellation, each with the original query.
 */
package nl.teltevex.topogps.positionsearch;

import java.util.ArrayList;

public interface AddressCoordinateParserListener {
    public void didParseSuccessfully(String query, ArrayList<PositionSearchResultItem> results);
    public void didFailParsing(String query, int error);
    public void didCancelParsing(String query);
}
