/*
 * Resolves a search query by first trying to read it as a coordinate synchronously, and starts a
 * background address lookup only when that yields no results. Coordinate matches reach the
 * listener directly, while address outcomes arrive later through the AddressParser task. Only the
 * most recent address task is kept, and each new parse cancels the previous one.
 */
package nl.teltevex.topogps.positionsearch;

import android.content.Context;

import java.util.ArrayList;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DisplayCoordinates;
import nl.teltevex.topogps.coordinate.WGSRect;
import nl.teltevex.topogps.network.NetworkConnection;

public class AddressCoordinateParser {

    public AddressCoordinateParser(Context context, Coordinate coordinate, NetworkConnection networkConnection, AddressCoordinateParserListener listener, DisplayCoordinates displayCoordinates) {
        this.listener      = listener;
        this.coordinateParser = new CoordinateParser(coordinate, displayCoordinates);
        this.context=context;
        this.networkConnection=networkConnection;
    }

    public void parse(String query, WGSRect wgsRect){
        // Cancelling the earlier task makes it report didCancelParsing, so results for an older
        // query are not delivered.
        if (addressParser != null){
            addressParser.cancel(true);
        }

        ArrayList<PositionSearchResultItem> results;
        results = coordinateParser.parse(query);
        if (results != null && results.size() > 0){
            listener.didParseSuccessfully(query, results);
        } else {
            // A new task is built for each query because an AsyncTask instance can run only once;
            // the rectangle bounds the first geocoder search.
            addressParser = new AddressParser(context, networkConnection, listener, wgsRect);
            addressParser.execute(query);
        }
    }


    public void cancel(){
        addressParser.cancel(true);
    }



    AddressCoordinateParserListener listener;
    AddressParser                   addressParser;
    CoordinateParser coordinateParser;
    Context                         context;
    NetworkConnection               networkConnection;

}
