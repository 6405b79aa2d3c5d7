/*
 * Keeps, in memory only, a list of transaction identifier strings for each map ID. Adding a null
 * identifier does nothing, the first add for a map creates its list, and repeated identifiers are
 * kept as separate entries. Reads hand back a new list, so callers can change the result without
 * touching what is stored. Clearing drops every map's list at once.
 */
package nl.teltevex.topogps.purchase.MapAccess;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

import nl.teltevex.topogps.map.MapID;

public class InitialTransactionManager {

    private HashMap<MapID,ArrayList<String>> initialTransactionIdentifiers;

    public InitialTransactionManager(){
        initialTransactionIdentifiers = new HashMap<>();
    }

    public void clearInitialTransactionIdentifiers(){
        this.initialTransactionIdentifiers.clear();
    }

    public void addInitialTransactionIdentifier(@NonNull MapID mapID, @Nullable String transactionIdentifier){
        if (transactionIdentifier == null){
            return;
        }
        // The list is created and stored under the map ID before the identifier is added, so later
        // adds for the same map append to it.
        ArrayList<String> identifierArray = initialTransactionIdentifiers.get(mapID);
        if (identifierArray == null){
            identifierArray = new ArrayList<>();
            initialTransactionIdentifiers.put(mapID,identifierArray);
        }
        identifierArray.add(transactionIdentifier);
    }

    /**
     * Get a copy of the initial transaction identifiers of the specified mapID.
     */
    public @NonNull
    ArrayList<String> getInitialTransactionIdentifiers(@NonNull MapID mapID){
        ArrayList<String> identifierArray = initialTransactionIdentifiers.get(mapID);
        if(identifierArray == null){
            return new ArrayList<>();
        }
        return new ArrayList<>(identifierArray);
    }

    public boolean hasInitialTransactionIdentifiers(@NonNull MapID mapID) {
        // Builds a copy just to read its size; an unknown map gives an empty copy and so false.
        return (getInitialTransactionIdentifiers(mapID).size()!=0);
    }

}
