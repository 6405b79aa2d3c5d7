/*
 * Builds a fixed catalogue of route types from Android string resources and maps between three
 * things: the integer type code, a position in the display name list, and the full RouteType.
 * Registration order in setupRouteTypes decides each type's list position, which need not equal
 * its code. Lookups of codes that were never registered fall back to the ROUTE_TYPE_UNKNOWN entry
 * for index and name queries, or to ROUTE_TYPE_UNKNOWN itself for index-to-type queries.
 * getRouteType has no fallback and returns null for such codes.
 */
package nl.teltevex.topogps.route;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.HashMap;

import nl.teltevex.topo.gps.R;

public class RouteTypes {
    // types are unique:
    public static final int ROUTE_TYPE_WALKING = 0;
    public static final int ROUTE_TYPE_BICYCLING = 1;
    public static final int ROUTE_TYPE_CYCLING = 2;
    public static final int ROUTE_TYPE_MTB = 3;
    public static final int ROUTE_TYPE_CAR = 5;
    public static final int ROUTE_TYPE_MOTOR = 4;
    public static final int ROUTE_TYPE_HORSE = 9;
    public static final int ROUTE_TYPE_BOAT = 7;
    public static final int ROUTE_TYPE_CANU = 8;
    public static final int ROUTE_TYPE_SKATING = 6;
    public static final int ROUTE_TYPE_RUNNING = 10;
    public static final int ROUTE_TYPE_FLYING = 11;
    public static final int ROUTE_TYPE_COMPASS_DIRECTION = 12;
    public static final int ROUTE_TYPE_SWIMMING = 13;
    public static final int ROUTE_TYPE_OTHER = 99;
    /**
     * ROUTE_TYPE_ALL is never registered, so index and name lookups treat it as unknown and
     * getRouteType returns null for it.
     */
    public static final int ROUTE_TYPE_ALL = 10000;
    public static final int ROUTE_TYPE_UNKNOWN = 3737;

    // index = position in the name list
    private HashMap<Integer, Integer> indexType = new HashMap<>();
    /**
     * Inverse of indexType; together they translate in both directions between a code and its
     * position in nameList and pluralList.
     */
    private HashMap<Integer, Integer> typeIndex = new HashMap<>();

    /**
     * Full RouteType per code, the only place the activity noun and perfect strings are kept.
     */
    private HashMap<Integer, RouteType> typeMap = new HashMap<>();
    /**
     * nameList and pluralList grow in step, so the same index gives a type's name and plural.
     */
    private ArrayList<String> nameList = new ArrayList<>();
    private ArrayList<String> pluralList = new ArrayList<>();

    /**
     * Unregistered codes map to the UNKNOWN entry's index, the last registered, 15.
     * setupRouteTypes always registers ROUTE_TYPE_UNKNOWN, so the fallback lookup never yields
     * null and the unboxing on return holds.
     */
    public int getIndexForType(int type) {
        Integer index = typeIndex.get(type);
        if (index == null) {
            index = typeIndex.get(ROUTE_TYPE_UNKNOWN);
        }
        return index;
    }

    /**
     * With allowUnknownType false, any code that resolves to the UNKNOWN index returns null. That
     * covers ROUTE_TYPE_UNKNOWN itself and unregistered codes such as 10000. With true, those
     * codes get the unknown name instead.
     */
    public String getNameForType(int type, boolean allowUnknownType) {
        String name = null;
        int index = getIndexForType(type);
        if (allowUnknownType || (getIndexForType(RouteTypes.ROUTE_TYPE_UNKNOWN) != index)) {
            // Guards the list access; an index outside the name list leaves name null.
            if ((index >= 0) && (index < nameList.size())) {
                name = nameList.get(index);
            }
        }
        return name;
    }

    /**
     * Always allows unknown, so every code yields a name; unregistered ones get the unknown type's
     * name.
     */
    public String getNameForType(int type) {
        return this.getNameForType(type, true);
    }

    /**
     * An index with no entry, e.g. 16 or -1, maps to ROUTE_TYPE_UNKNOWN rather than null.
     */
    public int getTypeForIndex(int index) {
        Integer type = indexType.get(index);
        if (type == null){
            type = ROUTE_TYPE_UNKNOWN;
        }
        return type;
    }

    /**
     * Position i in this list belongs to getTypeForIndex(i); callers receive the list held here,
     * not a separate copy.
     */
    public ArrayList<String> getNameList() {
        return nameList;
    }

    /**
     * Same ordering as getNameList, so index i gives the plural of the same type.
     */
    public ArrayList<String> getPluralList() {
        return pluralList;
    }

    /**
     * All three maps and both lists are filled here, so every lookup method works right after
     * construction.
     */
    public RouteTypes(Resources resources) {
        setupRouteTypes(resources);
    }

    /**
     * Each block below registers one type; the call order fixes list positions 0 to 15, from
     * walking first to unknown last.
     */
    private void setupRouteTypes(Resources resources) {
        RouteType routeType;

        routeType = new RouteType();
        routeType.setType(ROUTE_TYPE_WALKING);
        routeType.setName(resources.getString(R.string.routeType_hiking));
        routeType.setPlural(resources.getString(R.string.routeType_plural_hiking));
        routeType.setActivityNoun(resources.getString(R.string.ActivityNoun_Wandelroute));
        routeType.setActivityPerfect(resources.getString(R.string.ActivityPerfect_Wandelroute));
        addRouteType(routeType);

        routeType = new RouteType();
        routeType.setType(ROUTE_TYPE_BICYCLING);
        routeType.setName(resources.getString(R.string.routeType_bicycling));
        routeType.setPlural(resources.getString(R.string.routeType_plural_bicycling));
        routeType.setActivityNoun(resources.getString(R.string.ActivityNoun_Fietsroute));
        routeType.setActivityPerfect(resources.getString(R.string.ActivityPerfect_Fietsroute));
        addRouteType(routeType);

        routeType = new RouteType();
        routeType.setType(ROUTE_TYPE_CYCLING);
        routeType.setName(resources.getString(R.string.routeType_cycling));
        routeType.setPlural(resources.getString(R.string.routeType_plural_cycling));
        routeType.setActivityNoun(resources.getString(R.string.ActivityNoun_Racefietsroute));
        routeType.setActivityPerfect(resources.getString(R.string.ActivityPerfect_Racefietsroute));
        addRouteType(routeType);

        routeType = new RouteType();
        routeType.setType(ROUTE_TYPE_MTB);
        routeType.setName(resources.getString(R.string.routeType_mtb));
        routeType.setPlural(resources.getString(R.string.routeType_plural_mtb));
        routeType.setActivityNoun(resources.getString(R.string.ActivityNoun_Mountainbikeroute));
        routeType.setActivityPerfect(resources.getString(R.string.ActivityPerfect_Mountainbikeroute));
        addRouteType(routeType);

        routeType = new RouteType();
        routeType.setType(ROUTE_TYPE_CAR);
        routeType.setName(resources.getString(R.string.routeType_car));
        routeType.setPlural(resources.getString(R.string.routeType_plural_car));
        routeType.setActivityNoun(resources.getString(R.string.ActivityNoun_Autoroute));
        routeType.setActivityPerfect(resources.getString(R.string.ActivityPerfect_Autoroute));
        addRouteType(routeType);

        routeType = new RouteType();
        routeType.setType(ROUTE_TYPE_MOTOR);
        routeType.setName(resources.getString(R.string.routeType_motor));
        routeType.setPlural(resources.getString(R.string.routeType_plural_motor));
        routeType.setActivityNoun(resources.getString(R.string.ActivityNoun_Motorroute));
        routeType.setActivityPerfect(resources.getString(R.string.ActivityPerfect_Motorroute));
        addRouteType(routeType);

        routeType = new RouteType();
        routeType.setType(ROUTE_TYPE_HORSE);
        routeType.setName(resources.getString(R.string.routeType_horse));
        routeType.setPlural(resources.getString(R.string.routeType_plural_horse));
        routeType.setActivityNoun(resources.getString(R.string.ActivityNoun_Ruiterroute));
        routeType.setActivityPerfect(resources.getString(R.string.ActivityPerfect_Ruiterroute));
        addRouteType(routeType);

        routeType = new RouteType();
        routeType.setType(ROUTE_TYPE_BOAT);
        routeType.setName(resources.getString(R.string.routeType_sailing));
        routeType.setPlural(resources.getString(R.string.routeType_plural_sailing));
        routeType.setActivityNoun(resources.getString(R.string.ActivityNoun_Vaarroute));
        routeType.setActivityPerfect(resources.getString(R.string.ActivityPerfect_Vaarroute));
        addRouteType(routeType);

        routeType = new RouteType();
        routeType.setType(ROUTE_TYPE_CANU);
        routeType.setName(resources.getString(R.string.routeType_canu));
        routeType.setPlural(resources.getString(R.string.routeType_plural_canu));
        routeType.setActivityNoun(resources.getString(R.string.ActivityNoun_Kanoroute));
        routeType.setActivityPerfect(resources.getString(R.string.ActivityPerfect_Kanoroute));
        addRouteType(routeType);

        routeType = new RouteType();
        routeType.setType(ROUTE_TYPE_SKATING);
        routeType.setName(resources.getString(R.string.routeType_skating));
        routeType.setPlural(resources.getString(R.string.routeType_plural_skating));
        routeType.setActivityNoun(resources.getString(R.string.ActivityNoun_Schaatsroute));
        routeType.setActivityPerfect(resources.getString(R.string.ActivityPerfect_Schaatsroute));
        addRouteType(routeType);

        routeType = new RouteType();
        routeType.setType(ROUTE_TYPE_RUNNING);
        routeType.setName(resources.getString(R.string.routeType_running));
        routeType.setPlural(resources.getString(R.string.routeType_plural_running));
        routeType.setActivityNoun(resources.getString(R.string.ActivityNoun_Renroute));
        routeType.setActivityPerfect(resources.getString(R.string.ActivityPerfect_Renroute));
        addRouteType(routeType);

        routeType = new RouteType();
        routeType.setType(ROUTE_TYPE_FLYING);
        routeType.setName(resources.getString(R.string.routeType_flying));
        routeType.setPlural(resources.getString(R.string.routeType_plural_flying));
        routeType.setActivityNoun(resources.getString(R.string.ActivityNoun_Vliegroute));
        routeType.setActivityPerfect(resources.getString(R.string.ActivityPerfect_Vliegroute));
        addRouteType(routeType);

        routeType = new RouteType();
        routeType.setType(ROUTE_TYPE_SWIMMING);
        routeType.setName(resources.getString(R.string.routeType_swimming));
        routeType.setPlural(resources.getString(R.string.routeType_plural_swimming));
        routeType.setActivityNoun(resources.getString(R.string.ActivityNoun_zwemroute));
        routeType.setActivityPerfect(resources.getString(R.string.ActivityPerfect_zwemroute));
        addRouteType(routeType);

        routeType = new RouteType();
        routeType.setType(ROUTE_TYPE_COMPASS_DIRECTION);
        routeType.setName(resources.getString(R.string.routeType_compassDirection));
        routeType.setPlural(resources.getString(R.string.routeType_plural_compassDirection));
        routeType.setActivityNoun(resources.getString(R.string.ActivityNoun_KompasRichting));
        routeType.setActivityPerfect(resources.getString(R.string.ActivityPerfect_KompasRichting));
        addRouteType(routeType);

        routeType = new RouteType();
        routeType.setType(ROUTE_TYPE_OTHER);
        routeType.setName(resources.getString(R.string.routeType_other));
        routeType.setPlural(resources.getString(R.string.routeType_plural_other));
        routeType.setActivityNoun(resources.getString(R.string.ActivityNoun_Anders));
        routeType.setActivityPerfect(resources.getString(R.string.ActivityPerfect_Anders));
        addRouteType(routeType);

        // Registered last so it holds the highest index, the fallback for unknown codes; it reuses
        // OTHER's activity strings.
        routeType = new RouteType();
        routeType.setType(ROUTE_TYPE_UNKNOWN);
        routeType.setName(resources.getString(R.string.routeType_unknown));
        routeType.setPlural(resources.getString(R.string.routeType_plural_unknown));
        routeType.setActivityNoun(resources.getString(R.string.ActivityNoun_Anders));
        routeType.setActivityPerfect(resources.getString(R.string.ActivityPerfect_Anders));
        addRouteType(routeType);
    }

    /**
     * Appends to both lists and records the new last position in both directions. A code
     * registered twice would get a second list entry, with typeIndex pointing at the newer one.
     */
    private void addTypeWithNameAndPlural(int type, String name, String plural) {
        nameList.add(name);
        pluralList.add(plural);
        int index = nameList.size() - 1;
        typeIndex.put(type, index);
        indexType.put(index, type);
    }

    /**
     * Null input is ignored; otherwise the lists, both index maps and typeMap all gain the type
     * together.
     */
    private void addRouteType(RouteType routeType) {
        if (routeType != null) {
            addTypeWithNameAndPlural(routeType.getType(), routeType.getName(), routeType.getPlural());
            typeMap.put(routeType.getType(), routeType);
        }
    }

    /**
     * Direct map lookup with no UNKNOWN fallback, so unregistered codes return null.
     */
    public RouteType getRouteType(int type) {
        return (typeMap.get(new Integer(type)));
    }
}
