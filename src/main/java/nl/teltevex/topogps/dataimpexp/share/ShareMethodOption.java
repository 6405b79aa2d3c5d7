/*
 * Lists the choices offered in the share popup, each mapped to a ShareMethod flag set and a
 * localized label. SETTINGS is the only choice with no ShareMethod.
 */
package nl.teltevex.topogps.dataimpexp.share;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topo.gps.R;

public enum ShareMethodOption {
    DATA,
    DATA_AND_MAP,
    MAP,
    MAP_AND_PHOTOS,
    SETTINGS;

    @Nullable
    public ShareMethod getShareMethod(){
        ShareMethod shareMethod = new ShareMethod();
        shareMethod.includeData = false;
        shareMethod.includePhotos = false;
        shareMethod.includeMap = false;

        // Each choice switches on only its own flags, for example MAP_AND_PHOTOS sets map and
        // photos and leaves data false.
        switch(this){
            case DATA_AND_MAP:
                shareMethod.includeMap = true;
                shareMethod.includeData = true;
                break;
            case MAP:
                shareMethod.includeMap = true;
                break;
            case MAP_AND_PHOTOS:
                shareMethod.includeMap = true;
                shareMethod.includePhotos = true;
                break;
            case DATA:
                shareMethod.includeData = true;
                break;
            case SETTINGS:
                // Callers must handle null here, since SETTINGS opens settings rather than
                // describing a share.
                return null;
        }
        return shareMethod;
    }

    @NonNull
    public String getDescription(@NonNull Resources r){
        return r.getString(getDescriptionResourceID());
    }

    private int getDescriptionResourceID(){

        switch(this){
            case DATA_AND_MAP:
                return R.string.shareMethodOptions_DataAndMap;
            case MAP:
                return R.string.shareMethodOptions_Map;
            case MAP_AND_PHOTOS:
                return R.string.shareMethodOptions_MapAndPhotos;
            case DATA:
                return R.string.shareMethodOptions_Data;
            case SETTINGS:
                return R.string.general_Settings;
        }
        // Not reached for the current constants, because every constant has a case above.
        return 0;
    }
}
