package nl.teltevex.topogps.misc;

import android.os.Parcel;

import java.util.Date;

public class ParcelHelper {

    /** ------------------------------------------------------------------------- writeDateToParcel --- */
    /** extension of Parcel to write a date object. */
    public final static void writeDateToParcel(Date date, Parcel dest) {
        // Always writes a flag byte and then a long, with 0 for null, so the reader can take both
        // without branching.
        if(date != null){
            dest.writeByte((byte) 1); // is not null
            dest.writeLong(date.getTime());
        }
        else{
            dest.writeByte((byte) 0); // is null
            dest.writeLong(0);
        }
    }

    /** ----------------------------------------------------------------------- readDateFromParcel --- */
    /** extension of Parcel to read a date object. */
    public final static Date readDateFromParcel(Parcel source){
        byte nullMash = source.readByte();
        // The long is read even for null to keep the parcel position in step with what was
        // written.
        long dateMilis = source.readLong();
        if(nullMash == (byte)1){
            return new Date(dateMilis);
        }
        else{
            return null;
        }
    }

    /** ----------------------------------------------------------------------- writeStringToParcel --- */
    /** extension of Parcel to write a String object. */
    public final static void writeStringToParcel(String str, Parcel dest){
        // writeValue stores a type tag, so null round-trips; read back only with
        // readStringFromParcel.
        dest.writeValue(str);
    }

    /** ------------------------------------------------------------------------ readStringFromParcel --- */
    /** extension of Parcel to read a String object. */
    public final static String readStringFromParcel(Parcel source){
        return (String) source.readValue(String.class.getClassLoader());
    }
}
