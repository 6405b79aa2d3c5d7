/*
 * Map access for the running application, backed by Preferences. The constructor rebuilds
 * in-memory access and subscriptions from stored flags. grantAccess and grantSubscription update
 * both memory and storage, and clearPreferencesAccessOfInAccessibleMaps writes revocations back.
 * Tile-sold maps (7, 6, 12) and region map 14 are made accessible whenever access is cleared, so
 * hasPurchased judges ownership by bought-table files, subscriptions or accessible sub-maps rather
 * than by plain access. Initial transaction identifiers per map are kept in memory only.
 */
package nl.teltevex.topogps.purchase.MapAccess;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.misc.Preferences;

public class MapAccess extends BaseMapAccess {

    /**
     * May be null; then the constructor grants nothing, not even the default maps.
     */
    private Preferences preferences;
	//Default map
    public static final int DEFAULT_MAP_ID = 2;
    //Map access
	protected ArrayList<Integer> tileBuyMaps, subscriptionBuyMaps, regionBuyMaps;
	//Initial transaction identifiers.
	private HashMap<Integer, ArrayList<String>> initialTransactionIdentifiers;

	
	/***********************************
	 * Initialiser + init helpers
	 ***********************************/
	public MapAccess(Context c, Preferences p)
	{
        super(c);
        this.preferences = p;

		tileBuyMaps            = new ArrayList<Integer>();
        subscriptionBuyMaps    = new ArrayList<Integer>();
        regionBuyMaps          = new ArrayList<Integer>();

        tileBuyMaps.add(7);
        tileBuyMaps.add(6);
        tileBuyMaps.add(12);

        // 7 is sold both per tile and by subscription; hasPurchased checks the subscription first.
        subscriptionBuyMaps.add(7);

        regionBuyMaps.add(14);

        initialTransactionIdentifiers     = new HashMap<Integer, ArrayList<String>>();

		// Must stay last: it calls the overridden clearAccessibleMaps, which reads tileBuyMaps and
		// regionBuyMaps set above.
		setAccessFromPreferences();
	}

	
	/***********************************
	 * MAP ACCESS / PREFERENCES
	 ***********************************/
	private void setAccessFromPreferences()
	{
		if (preferences != null)
		{
            clearAccessibleMaps(); //also gives access to the default accessible maps
            clearValidSubscriptions();
	        
	        // Stored flags only add access on top of the defaults; a false flag for a default map
	        // does not remove it.
	        for (Integer mapIDObject: detailedMaps)
	        {
                int mapid = mapIDObject;
	            if (preferences.getAccessOfMapWithID(mapid))
	            {
	                giveAccess(mapid);
	            }
	        }
            for (Integer mapIDObject: worldMaps)
            {
                int mapid = mapIDObject;
                if (preferences.getAccessOfMapWithID(mapid))
                {
                    giveAccess(mapid);
                }
            }
            // Only subscription-sold IDs are read back, so a subscription flag stored for any
            // other ID is ignored here.
            for (Integer mapIDObject: subscriptionBuyMaps)
            {
                int mapid = mapIDObject;
	            if (preferences.getSubscriptionAccessOfMapWithID(mapid))
	            {
	                addValidSubscription(mapid);
	            }
	        }
		}
	}

	/**
	 * Writes false for each catalogue map without in-memory access and each subscription map
	 * without a valid subscription. Default maps keep access unless revoked, so their flags are
	 * left as they are. Needs non-null preferences.
	 */
	public void clearPreferencesAccessOfInAccessibleMaps()
    {
        for (Integer mapIDObject: detailedMaps)
        {
            int mapid = mapIDObject;
            if (!hasAccess(mapid))
            {
                clearPreferencesAccess(mapid);
            }
        }
        for (Integer mapIDObject: worldMaps)
        {
            int mapid = mapIDObject;
            if (!hasAccess(mapid))
            {
                clearPreferencesAccess(mapid);
            }
        }
        for (Integer mapIDObject: subscriptionBuyMaps)
        {
            int mapid = mapIDObject;
            if (!hasValidSubscription(mapid))
            {
                clearPreferencesSubscription(mapid);
            }
        }
    }

	public void clearPreferencesAccess(int mapID)
	{
        preferences.setAccessOfMapWithID(mapID, false);
	}

	public void clearPreferencesSubscription(int mapID)
	{
        preferences.setSubscriptionAccessOfMapWithID(mapID, false);
	}

	/**
	 * Grants 2, then 7, 6 and 12, then 14; because 7, 6 and 12 are detailed maps they also enter
	 * accessibleDetailedMaps.
	 */
	public void giveAccessToDefaultAccessibleMaps()
	{
		giveAccess(DEFAULT_MAP_ID);

        for (Integer mapIDObject: tileBuyMaps)
        {
            int mapID = mapIDObject;
            giveAccess(mapID);
        }
        for (Integer mapIDObject: regionBuyMaps)
        {
            int mapID = mapIDObject;
            giveAccess(mapID);
        }
	}

    @Override
    public void clearAccessibleMaps()  //Override because also default maps should be accessible after clearing
    {
        super.clearAccessibleMaps();
        giveAccessToDefaultAccessibleMaps();
    }

	/**
	 * Grants in memory first, then stores the flag so setAccessFromPreferences restores it on the
	 * next construction.
	 */
	public void grantAccess(int mapID)
	{
		giveAccess(mapID);
		preferences.setAccessOfMapWithID(mapID, true);
	}

	public void grantSubscription(int mapID)
	{
		addValidSubscription(mapID);
		preferences.setSubscriptionAccessOfMapWithID(mapID, true);
	}

	/**
	 * Order matters for 7, which is in both the subscription and tile lists: with a valid
	 * subscription it counts as purchased, otherwise it falls through and counts only if bt7.dat
	 * exists. Tile maps are not judged by hasAccess, since the defaults make them accessible
	 * anyway.
	 */
	public boolean hasPurchased(int mapID)
	{
		if (subscriptionBuyMaps.contains(mapID) && hasValidSubscription(mapID))
		{
			return true;
		}
		else if (tileBuyMaps.contains(mapID))
		{
			return (existsBoughtTableFile(mapID));
		}
		else if (regionBuyMaps.contains(mapID))
		{
			//Check whether the buy map consists of bought sub-maps (individual regions).
			BaseMap map = MapSelector.getMapWithID(mapID);
			// Map 14 counts as purchased once any one of its sub-map IDs is accessible; the first
			// match returns.
			for (int subMapID : map.getSubMapIDs())
			{
				if (hasAccess(subMapID)) return true;
			}
			return false;
		}
		else
		{
			// Any other ID is purchased exactly when it is accessible.
			return hasAccess(mapID);
		}
	}
	
	
	/***********************************
	 * Initial Transaction Identifiers
	 ***********************************/	
	public void clearInitialTransactionIdentifiers()
	{
		initialTransactionIdentifiers.clear();
	}
	
	public void addInitialTransactionIdentifier(int mapID, String transactionIdentifier)
	{
		// Null identifiers are dropped, duplicates are kept, and a map's list is created on its
		// first identifier.
		if (transactionIdentifier != null)
		{
			ArrayList<String> transactionIdentifiers = initialTransactionIdentifiers.get(mapID);
			
			if (transactionIdentifiers == null)
			{
				transactionIdentifiers = new ArrayList<String>();
				initialTransactionIdentifiers.put(mapID, transactionIdentifiers);
			}
			
			transactionIdentifiers.add(transactionIdentifier);
		}
	}
	
	public ArrayList<String> getInitialTransactionIdentifiers(int mapID)
	{
		// Returns null for a map with no list, otherwise a copy, so callers cannot alter the
		// stored list.
		ArrayList<String> transactionIdentifiers = initialTransactionIdentifiers.get(mapID);

		if (transactionIdentifiers == null)
		{
			return null;
		}
		ArrayList<String> result = new ArrayList<String>();
		result.addAll(transactionIdentifiers);
		return result;
	}
	
	public boolean hasInitialTransactionIdentifiers(int mapID)
	{
		ArrayList<String> transactionIdentifiers = getInitialTransactionIdentifiers(mapID);
		// True only for a map with at least one stored identifier.
		return (transactionIdentifiers != null && transactionIdentifiers.size() != 0);
	}

	public ArrayList<Integer> getTileBuyMaps()
    {
        // Returns a copy so callers cannot change which maps count as tile-sold.
        ArrayList<Integer> maps = new ArrayList<Integer>();
        maps.addAll(tileBuyMaps);
        return maps;
    }

}
