/*
 * Turns platform Geocoder Address objects into waypoint search results, copying address details
 * and building a joined address string for each one. Only addresses with both latitude and
 * longitude become results. An exception while converting one address drops only that address.
 */
package nl.teltevex.topogps.positionsearch;

import android.location.Address;

import java.util.ArrayList;
import java.util.List;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.waypoint.Waypoint;

public class AddressProcessor {


    public static ArrayList<PositionSearchResultItem> processAddresses(List<Address> addresses){
        ArrayList<PositionSearchResultItem> results = new ArrayList<PositionSearchResultItem>();
        for(Address address: addresses){
            try {
                if (address.hasLatitude() && address.hasLongitude()) {
                    double lat = address.getLatitude();
                    double lng = address.getLongitude();
                    Waypoint waypoint = new Waypoint(new DBPoint(lat, lng));
                    String title = address.getFeatureName();
                    // The first address line, when there is one, replaces the feature name as the
                    // title; getMaxAddressLineIndex is -1 when the address has no lines.
                    if (address.getMaxAddressLineIndex() >= 0){
                        title = address.getAddressLine(0);
                    }
                    waypoint.setTitle(title);
                    waypoint.setStreet(address.getThoroughfare());
                    waypoint.setTown(address.getLocality());
                    waypoint.setState(address.getAdminArea());
                    waypoint.setCountryCode(address.getCountryCode());
                    waypoint.setCountry(address.getCountryName());
                    waypoint.setURL(address.getUrl());
                    waypoint.setPhoneNumber(address.getPhone());
                    waypoint.setAddressString(extractAddressString(address));

                    PositionSearchResultItem positionSearchResultItem = new PositionSearchResultItem(waypoint);
                    results.add(positionSearchResultItem);
                }
            } catch (Exception e){
            }
        }
        return results;
    }



    public static String extractAddressString(Address address){
        String addressString;
        int lastAddressLine = address.getMaxAddressLineIndex();
        if (lastAddressLine <= 1){
            addressString = null;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            int firstLine = 0;
            String featureName = address.getFeatureName();
            String firstAddressLine = address.getAddressLine(0);
            // The first line is dropped when it only repeats the feature name.
            if (featureName != null && firstAddressLine.contentEquals(featureName)){
                firstLine = 1;
            }
            for (int i=firstLine; i<lastAddressLine; i++) {
                // The separator goes only between lines, never before the first one.
                if (i > firstLine){
                    stringBuilder.append("$@"); // line separator
                }
                String line = address.getAddressLine(i);
                stringBuilder.append(line.trim());
            }
            addressString = stringBuilder.toString();
        }
        return addressString;
    }

}
