/*
 * A concrete map element that is identified by an LID or by a string ID, depending on which
 * constructor is used, and that can travel through an Android Parcel. writeToParcel writes the
 * type's raw value, then the LID, then the string ID. The Parcel constructor reads them back in
 * that same order, and CREATOR calls that constructor.
 */
package nl.teltevex.topogps.mapviewmanager.mapelement;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class MapItem implements MapElement, Parcelable
{
    @NonNull
    private MapElementType     mapElementType;
    /**
     * Stays -1 when the string-ID constructor is used.
     */
    private int                LID = -1;
    @NonNull
    private String             uniqueID = "";

    public MapItem(int LID, @NonNull MapElementType mapElementType)
    {
        this.mapElementType = mapElementType;
        this.LID = LID;
    }

    public MapItem(@NonNull String uniqueID, @NonNull MapElementType mapElementType)
    {
        this.uniqueID = uniqueID;
        this.mapElementType = mapElementType;
    }

    @NonNull
    public String getUniqueID()
    {
        return uniqueID;
    }

    public void setUniqueID(@NonNull String newUniqueID)
    {
        // A null argument is ignored, so the previous ID is kept.
        if (newUniqueID == null){return;}
        uniqueID = newUniqueID;
    }

    public void setLID(int newLID)
    {
        LID = newLID;
    }

    @Override
    @NonNull
    public MapElementType getMapElementType()
    {
        return mapElementType;
    }

    @Override
    public int getLID()
    {
        return LID;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(@NonNull Parcel parcel, int flags)
    {
        // This write order must match the read order in the Parcel constructor. A raw value that
        // matches no type reads back as UNSPECIFIED.
        parcel.writeInt(mapElementType.getRawValue());
        parcel.writeInt(LID);
        parcel.writeString(uniqueID);
    }

    public MapItem(@NonNull Parcel parcel)
    {
        mapElementType = MapElementType.createWithRawValue(parcel.readInt());
        LID = parcel.readInt();
        uniqueID = parcel.readString();
    }

    public static final Parcelable.Creator<MapItem> CREATOR = new Parcelable.Creator<MapItem>()
    {
        public MapItem createFromParcel(Parcel parcel)
        {
            return new MapItem(parcel);
        }

        public MapItem[] newArray(int size)
        {
            return new MapItem[size];
        }
    };
}
