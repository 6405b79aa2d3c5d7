/*
 * Lists the route planner's transport modes. Each has a fixed integer raw value, a localized
 * display name and a list of route type codes. createWithRawValue turns a stored integer back into
 * a mode.
 */
package nl.teltevex.topogps.routeplanner;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.tools.functional.FList;

public enum TransportationType {
    PEDESTRIAN (0),
    BICYCLE(1),
    MTB(2),
    FAST_CAR (3),
    TOUR_CAR(4),
    CROW_FLY(5);

    /**
     * Set explicitly for each constant, so reordering the constants does not change the raw
     * values, as it would with ordinal().
     */
    private int rawValue;
    TransportationType(int rawValue){
        this.rawValue = rawValue;
    }

    public int getRawValue(){
        return this.rawValue;
    }

    @NonNull
    public String getName(@NonNull Resources resources){
        return resources.getString(getNameResourcesID());
    }

    private int getNameResourcesID(){
        switch (this){
            case PEDESTRIAN:    return R.string.transportationMode_pedestrian;
            case BICYCLE:       return R.string.transportationMode_bicycle;
            case MTB:           return R.string.transportationMode_mountainbike;
            case FAST_CAR:      return R.string.transportationMode_car;
            case TOUR_CAR:      return R.string.transportationMode_tour_car;
            case CROW_FLY:      return R.string.transportationMode_crow_fly;
        }
        // Only reached if a constant has no case above.
        return R.string.general_None;
    }

    /**
     * Copies the codes in their listed order. Returns null for CROW_FLY, which has no route types,
     * so callers must handle null.
     */
    @Nullable
    public FList<Integer> getPossibleRouteTypes(){
        int[] intArray = getPossibleRouteTypesIntArray();
        if (intArray==null) return null;
        FList<Integer> result = new FList<>();
        for (int i: intArray){
            result.add(i);
        }
        return result;
    }


    @Nullable
    private int[] getPossibleRouteTypesIntArray(){
        switch (this){
            case PEDESTRIAN:{
                return new int[]{0, 10, 9};
            }
            case BICYCLE:{
                return new int[]{1, 2, 3, 10, 9};
            }
            case MTB:{
                return new int[]{3, 2, 1, 9};
            }
            case FAST_CAR:{
                return new int[]{5, 4};
            }
            case TOUR_CAR:{
                return new int[]{5, 4};
            }
            case CROW_FLY:{
                return null;
            }
        }
        return null;
    }

    /**
     * Searches the constants in order; a raw value that matches none, such as 6 or -1, gives
     * defaultValue instead of an error.
     */
    @NonNull
    public static TransportationType createWithRawValue(int rawValue, @NonNull TransportationType defaultValue){
        for(TransportationType val: TransportationType.values()){
            if (val.getRawValue()==rawValue){
                return val;
            }
        }
        return defaultValue;
    }

}
