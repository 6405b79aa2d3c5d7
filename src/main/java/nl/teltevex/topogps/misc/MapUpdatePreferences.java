/*
 * Persists a map update version number and a last-read time for dynamic settings in a private
 * SharedPreferences file, through one shared editor. Each setter writes through that editor and
 * applies at once, so the disk write happens in the background.
 */
package nl.teltevex.topogps.misc;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Class to store/retrieve the map update version number
 */
public class MapUpdatePreferences {

    private final String PREFERENCES_FILE_NAME = "nl.teltevex.topogps.mapupdatepreferences";
    private static final String LAST_DYNAMIC_SETTING_READ_KEY = "lastDynamicSetting";
    private static final String MAP_UPDATE_VERSION_KEY = "mapUpdateVersion2";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;


    public MapUpdatePreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public int getMapUpdatesVersion(){
        // Returns 0 when no version has been stored yet.
        return preferences.getInt(MAP_UPDATE_VERSION_KEY,0);
    }

    public void setMapUpdatesVersion(int version){
        editor.putInt(MAP_UPDATE_VERSION_KEY,version);
        saveChanges();
    }

    public long getLastDynamicSettingReadTime(){
        long time = preferences.getLong(LAST_DYNAMIC_SETTING_READ_KEY, 0);
        return time;
    }

    public void setLastDynamicSettingReadKey(Date date){
        // A null date is ignored and the stored time is kept.
        if (date != null) {
            long time = date.getTime();
            setLastDynamicSettingReadTime(time);
        }
    }

    public void setLastDynamicSettingReadTime(long time){
        editor.putLong(LAST_DYNAMIC_SETTING_READ_KEY,time);
        saveChanges();
    }

    public void saveChanges(){
        // apply() puts the editor's pending changes into memory at once and writes them to disk in
        // the background.
        editor.apply();
    }

}
