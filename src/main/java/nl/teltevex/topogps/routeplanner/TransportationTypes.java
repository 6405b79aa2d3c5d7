/*
 * Builds a fixed table of six transportation modes, each pairing a localized name from the string
 * resources with a request type and a route type kept at the same position in three parallel
 * lists. The constructor fills the lists in a set order, and every getter looks a mode up by that
 * position.
 */
package nl.teltevex.topogps.routeplanner;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;

public class TransportationTypes {

	private ArrayList<String>	names;
	private ArrayList<Integer>	requestTypes;
	private ArrayList<Integer>	routeTypes;

	private Resources resources;
	
	public TransportationTypes(Context context) {

		resources = context.getResources();
		
		names = new ArrayList<String>();

		requestTypes = new ArrayList<Integer>();
		
		routeTypes = new ArrayList<Integer>();

		addTransportationMeans(resources.getString(R.string.transportationMode_pedestrian), 5,0);
		addTransportationMeans(resources.getString(R.string.transportationMode_bicycle), 3,1);
		addTransportationMeans(resources.getString(R.string.transportationMode_mountainbike), 4,3);
		addTransportationMeans(resources.getString(R.string.transportationMode_car), 1,5);
		addTransportationMeans(resources.getString(R.string.transportationMode_tour_car), 2,5);
		addTransportationMeans(resources.getString(R.string.transportationMode_crow_fly), 0,99);
		
	}
	
	/**
	 * Appends to all three lists together, so one index refers to the same mode in each list.
	 */
	private void addTransportationMeans(String name, int routeRequestType,int defaultRouteType) {

		names.add(name);
		requestTypes.add(routeRequestType);
		routeTypes.add(defaultRouteType);
	}

	public String  getName(int index) {
		// The index wraps by the list size, so with six modes index 7 gives 7 % 6 = 1, the second
		// entry.
		int adjustedIndex = index % names.size();
		return names.get(adjustedIndex);		
	}
	
	public int getRouteRequestType(int index) {
		int adjustedIndex = index % requestTypes.size();
		return requestTypes.get(adjustedIndex);
		
	}

	public int getRouteType(int index) {
		int adjustedIndex = index % routeTypes.size();
		return routeTypes.get(adjustedIndex);		
	}
	
	
	/**
	 * Returns the list field itself, not a copy.
	 */
	public ArrayList<String> getNames() {
		return names;
	}
	
	
}
