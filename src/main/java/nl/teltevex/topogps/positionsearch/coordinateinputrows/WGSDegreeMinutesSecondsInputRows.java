/*
 * Presents a WGS latitude and longitude as two degree-minutes-seconds rows and converts between
 * their text fields and DMSPoint or DBPoint values. getDMSPoint parses both rows and applies each
 * row's hemisphere sign to every part. getWGS checks that result before converting it to decimal,
 * while setWGS and setDMSPoint go the other way through setDMSRow. Field edits and spinner changes
 * both lead to updatePlaceHolder, which re-parses the rows, and inputDidChange also moves focus on
 * as fields fill. The eight bundle keys are written by onSaveInstanceState and read back by the
 * constructor, so both must use the same names.
 */
package nl.teltevex.topogps.positionsearch.coordinateinputrows;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.List;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.DMSPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.table.DegreeMinutesSecondsRow;
import nl.teltevex.topogps.table.InputChangeListener;
import nl.teltevex.topogps.table.SpinnerRowListener;
import nl.teltevex.topogps.table.TableRow;

public class WGSDegreeMinutesSecondsInputRows extends BaseCoordinateInputRows implements InputChangeListener, SpinnerRowListener {

	private static final String LAT_DEG_KEY = "dmslatdeg";
	private static final String LAT_MIN_KEY = "dmslatmin";
	private static final String LAT_SEC_KEY = "dmslatsec";
	private static final String LON_DEG_KEY = "dmslondeg";
	private static final String LON_MIN_KEY = "dmslonmin";
	private static final String LON_SEC_KEY = "dmslonsec";
	private static final String LAT_HS_KEY = "dmslaths";
	private static final String LON_HS_KEY = "dmslonhs";
	//
	private Resources			resources;
	private DegreeMinutesSecondsRow	latRow;
	private DegreeMinutesSecondsRow	lonRow;
	//
	public WGSDegreeMinutesSecondsInputRows(Context context, Bundle savedInstanceState, DisplayProperties displayProperties){

		resources = context.getResources();
		String latString = resources.getString(R.string.addCoordinate_latitude);
		String lonString = resources.getString(R.string.addCoordinate_longitude);
		latRow = new DegreeMinutesSecondsRow(displayProperties, context, latString, "N", "S");
		// Only latitude is capped at two degree digits, since its degrees stay below 100;
		// longitude degrees are padded to three digits in setDMSRow.
		latRow.setDegreesMaxLength(2);
		lonRow = new DegreeMinutesSecondsRow(displayProperties, context, lonString, "E", "W");
		latRow.setInputChangeListener(this);
		lonRow.setInputChangeListener(this);
		latRow.setSpinnerRowListener(this);
		lonRow.setSpinnerRowListener(this);
		// Each saved value falls back to what the row already holds, so a bundle missing a key
		// leaves that field unchanged.
		if (savedInstanceState!=null){
			latRow.setDegrees( savedInstanceState.getString(LAT_DEG_KEY,latRow.getDegrees()));
			latRow.setMinutes( savedInstanceState.getString(LAT_MIN_KEY,latRow.getMinutes()));
			latRow.setSeconds( savedInstanceState.getString(LAT_SEC_KEY,latRow.getSeconds()));
			lonRow.setDegrees( savedInstanceState.getString(LON_DEG_KEY, lonRow.getDegrees()));
			lonRow.setMinutes( savedInstanceState.getString(LON_MIN_KEY, lonRow.getMinutes()));
			lonRow.setSeconds( savedInstanceState.getString(LON_SEC_KEY, lonRow.getSeconds()));
			latRow.setHemisphereSign(savedInstanceState.getInt(LAT_HS_KEY, latRow.getHemisphereSign()));
			lonRow.setHemisphereSign(savedInstanceState.getInt(LON_HS_KEY, lonRow.getHemisphereSign()));
		}
	}
	@Override
	public DBPoint getWGS(){
		// Null covers unparseable or empty fields, and a parsed point that DMSPoint.isValid
		// rejects also yields null.
		DMSPoint dmsPoint = getDMSPoint();
		if (dmsPoint==null){
			return null;
		} else if (!dmsPoint.isValid()) {
			return null;
		} else {
			DBPoint wgsPoint = dmsPoint.toDecimalPoint();
			return wgsPoint;
		}
	}

	@Override
	public void setWGS(DBPoint inWGSPoint, boolean truncate){
		// An invalid point blanks the fields rather than showing partial values.
		if (!WGSPoint.isValid(inWGSPoint)){
			clear();
		} else {
			DMSPoint dmsPoint = new DMSPoint();
			dmsPoint.setWithDecimalPoint(inWGSPoint);
			setDMSPoint(dmsPoint, truncate);
		}
	}


	/**
	 * Builds a signed DMSPoint from the text fields, with the hemisphere sign multiplying degrees,
	 * minutes and seconds alike: with sign -1, entries 5, 30 and 10 become dx=-5, mx=-30, sx=-10.
	 * Any parse failure, including an empty field that Integer.parseInt rejects, is caught and
	 * returns null, which callers treat as no usable input.
	 */
	public DMSPoint getDMSPoint(){
		DMSPoint wgsPoint;
		try {
			wgsPoint= new DMSPoint();
			int s=latRow.getHemisphereSign();
			wgsPoint.dx = Integer.parseInt(latRow.getDegrees())*s;
			wgsPoint.mx = Integer.parseInt(latRow.getMinutes())*s;
			wgsPoint.sx = s*stringToDouble(latRow.getSeconds());
			s=lonRow.getHemisphereSign();
			wgsPoint.dy = Integer.parseInt(lonRow.getDegrees())*s;
			wgsPoint.my = Integer.parseInt(lonRow.getMinutes())*s;
			wgsPoint.sy = s*stringToDouble(lonRow.getSeconds());
			TL.v(this, "DMS POINT "+wgsPoint.toString());
		} catch (Exception e) {
			e.printStackTrace();
			wgsPoint=null;
		}
		return wgsPoint;
	}

	protected void setDMSRow(DegreeMinutesSecondsRow row, int degree, int minutes, double seconds, boolean truncate){
		int sign;
		// The hemisphere comes from the sign of any part, since near 0 degrees only the minutes or
		// seconds carry it.
		sign = (degree < 0 || minutes < 0 || seconds < 0) ? -1: 1;
		row.setHemisphereSign(sign);
		/* de negatieve sign wordt later verwijderd */
		degree=Math.abs(degree);
		// Zero-pads degrees to a fixed width per row: latitude 5 becomes "05", longitude 5 becomes
		// "005" and 45 becomes "045". The under-10 check runs second, so it overrides the single
		// zero.
		String degreesString="";
		if (row==latRow){
			if (degree<10){
				degreesString="0";
			}
		}
		if (row==lonRow){
			if (degree<100){
				degreesString="0";
			}
			if (degree<10){
				degreesString="00";
			}
		}
		degreesString+=degree;
		row.setDegrees(degreesString);
		minutes=Math.abs(minutes);
		// In truncate mode seconds are blanked and minutes are replaced by floor(minutes/10),
		// written with no decimals, so 37 minutes gives "3".
		if (truncate){
			row.setSeconds("");
			double fractionalDegrees = (double)minutes/10;
			fractionalDegrees = Math.floor(fractionalDegrees);
			row.setMinutes(doubleToString(fractionalDegrees,0));
		} else {
			// Otherwise minutes are written as a plain integer and the absolute seconds with one
			// decimal.
			row.setMinutes(Integer.toString(minutes));
			row.setSeconds(doubleToString(Math.abs(seconds),1));
		}

	}

	/**
	 * A null point, such as a failed parse from getDMSPoint, clears all six fields.
	 */
	public void setDMSPoint(DMSPoint dmsPoint, boolean truncate){
		if (dmsPoint==null){
			clear();
		} else {
			setDMSRow(latRow, dmsPoint.dx, dmsPoint.mx, dmsPoint.sx, truncate);
			setDMSRow(lonRow, dmsPoint.dy, dmsPoint.my, dmsPoint.sy, truncate);
		}

	}

	@Override
	public void truncate() {
		// Re-reads the current entries and writes them back truncated; if they do not parse, the
		// fields are cleared instead.
		DMSPoint dmsPoint = getDMSPoint();
		setDMSPoint(dmsPoint, true);
	}
	/** 
	 * BaseCoordinateInputRows
	 */
	@Override
	public void addToList(List<TableRow> list){
		list.add(latRow);
		list.add(lonRow);
	}
	@Override
	public void clear(){
		// Only the text is blanked; the hemisphere signs keep their last value.
		latRow.setSeconds("");
		lonRow.setSeconds("");
		latRow.setMinutes("");
		lonRow.setMinutes("");
		latRow.setDegrees("");
		lonRow.setDegrees("");
	}
	@Override
	public void inputDidChange(TableRow tableRow, int resourceID, CharSequence input) {

		// The placeholder is refreshed before the null check, so it follows every edit.
		updatePlaceHolder();

		if (input==null) return;

		// Moves focus on to the next field once the current one cannot take another digit
		String inputString = input.toString();
		try{ 
			// Seconds count as complete once they hold at least one decimal, matching the one
			// decimal setDMSRow writes. Latitude then hands focus to longitude, and longitude
			// hands it to the title row.
			if (resourceID==R.id.row_dms_seconds){
				if (numberOfDecimalsOfString(inputString)>=1){
					if (tableRow== latRow){
						lonRow.requestFocus();
					} else if (tableRow== lonRow){
						titleEditRow.requestFocus();
					}
				}
			}
			// When canAddDigitToString reports false for the degree limit, which is 90 for
			// latitude and 180 for longitude, focus jumps to the same row's minutes field.
			if (resourceID==R.id.row_dms_degrees){
				if (tableRow==latRow){
					if (! canAddDigitToString(inputString, "0", 90)){
						latRow.requestFocusForResourceID( R.id.row_dms_minutes	);
						return;
					}
				}
				if (tableRow==lonRow){
					if (! canAddDigitToString(inputString, "0", 180)){
						lonRow.requestFocusForResourceID( R.id.row_dms_minutes	);
						return;
					}
				}
			}
			// Minutes use the limit 60 in both rows and move on to seconds.
			if (resourceID==R.id.row_dms_minutes){
				if (tableRow==latRow){
					if (! canAddDigitToString(inputString,"0", 60)){
						latRow.requestFocusForResourceID( R.id.row_dms_seconds );
					}
				} else if (tableRow==lonRow){
					if (! canAddDigitToString(inputString,"0", 60)){
						lonRow.requestFocusForResourceID( R.id.row_dms_seconds );
					}
				}
			}

		} catch (Exception e){
		}
	}
	@Override
	public void updatePlaceHolder(){
		// With unparseable fields the placeholder text stays null.
		DMSPoint dmsPoint = getDMSPoint();
		String placeHolderText = null;
		if (dmsPoint != null){
			placeHolderText = dmsPoint.toString();
		}
		updatePlaceHolderWithText(placeHolderText);
	}
	@Override
	public void requestFocus() {		
		latRow.requestFocus();
	}
	@Override
	public int getType() {
		return 2;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Exceptions while writing are swallowed, so saving state does not interrupt the caller.
		try{
			outState.putString(LAT_DEG_KEY, latRow.getDegrees());
			outState.putString(LAT_MIN_KEY, latRow.getMinutes());
			outState.putString(LAT_SEC_KEY, latRow.getSeconds());
			outState.putString(LON_DEG_KEY, lonRow.getDegrees());
			outState.putString(LON_MIN_KEY, lonRow.getMinutes());
			outState.putString(LON_SEC_KEY, lonRow.getSeconds());
			outState.putInt(LAT_HS_KEY, latRow.getHemisphereSign());
			outState.putInt(LON_HS_KEY, lonRow.getHemisphereSign());

		} catch (Exception ignored) {
		}

	}
	@Override
	public void didSelectSpinnerItemPosition(int position, long id) {
		updatePlaceHolder();
	}
}
