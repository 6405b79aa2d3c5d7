/*
 * Supplies building blocks for item subtitles: a medium-style creation date, a rounded distance
 * with a text saying where it is measured from, and joining of parts with " - ". Each helper
 * returns null when it has nothing to show, and appendStringToBuilder skips null parts, so missing
 * date or distance values simply drop out.
 */
package nl.teltevex.topogps.folder;

import android.content.res.Resources;

import java.text.DateFormat;
import java.util.Date;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.folder.filter.Filter;

public class FolderItemSubtitleCreator {
	
	private DateFormat dateFormat;
	protected Resources r;

	public FolderItemSubtitleCreator(Resources r) {
		this.r=r;
		dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
	}
	
	protected String getDateString (FolderItem item) {
		Date date=item.getCreationDate();
		// A null creation date gives null, which appendStringToBuilder then skips.
		return (date!=null? dateFormat.format(item.getCreationDate()) : null);
	}
	
	protected String getDistanceString (double distanceKm, Filter filter) {
		String distanceStr=null;
		try {
			// NaN means no distance is known; it and a null from-text both give null. For example,
			// 12.6 km rounds to "13 km " followed by the from-text.
			if (Double.isNaN(distanceKm)==false) {
				String fromsource =getFromString(filter);
				if (fromsource!=null) {
					distanceStr= String.format("%d km %s", Math.round(distanceKm), fromsource);
				}
			}
		} catch (Exception e){}
		return distanceStr;
	}
	
	protected String getFromString (Filter filter) {
		String str=null;
		// No position and the current map share the map-centre text. Any other value gives null.
		switch (filter.getPositionType()) {
		case Filter.FILTER_POSITION_TYPE_FIXED_POSITION:
			str=r.getString(R.string.routeSearch_from_position) + " " + filter.getFixedPositionName();
			break;
		case Filter.FILTER_POSITION_TYPE_CURRENT_POSITION:
			str=r.getString(R.string.folderItem_from_here);
			break;
		case Filter.FILTER_POSITION_TYPE_CURRENT_MAP:
		case Filter.FILTER_POSITION_TYPE_NONE:
			str=r.getString(R.string.folderItem_fromCenterMap);
			break;
		}
		return str;
	}
	
	/**
	 * Returns whether the string was added, so a caller can pass the result as the next call's
	 * separator flag. Appending "a" and then "b" with true gives "a - b".
	 */
	protected boolean appendStringToBuilder(String str, StringBuilder builder, boolean appendSeperator) {
		boolean wasAppended=false;
		if (builder!=null && str!=null) {
			if (appendSeperator) builder.append(" - ");
			builder.append(str);
			wasAppended=true;
		}
		return wasAppended;
	}
	
}
