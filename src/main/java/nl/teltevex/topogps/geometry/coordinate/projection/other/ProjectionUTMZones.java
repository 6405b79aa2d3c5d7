/*
 * Treats latitude/longitude as a pseudo-grid in which a fixed 8° by 6° cell marks each UTM zone.
 * fromWGS84 and toWGS84 are inverse piecewise-linear stretches. They even out the irregular zones
 * at latitudes 56° to 64° and longitudes 0° to 12°, and the 12°-tall band above 72°. gridWidth
 * then draws the fixed grid and centerLabel names each cell.
 */
package nl.teltevex.topogps.geometry.coordinate.projection.other;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.EllipsoidType;
import nl.teltevex.topogps.geometry.coordinate.projection.GridLabelPosition;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionBase;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.tools.DoubleTools;

public class ProjectionUTMZones extends ProjectionBase {
	
	public ProjectionUTMZones() {
        super(ProjectionID.UTM_ZONES, EllipsoidType.WGS84);

        // x is latitude and y longitude here, so the extent spans latitudes −80 to 84.
        minX = -80.0;
        maxX =  84.0;
        minY = -180.0;
        maxY = 180.0;
        interChangedCoordinateOrder = true;
	}

	@NonNull
	@Override
	public DBPoint toWGS84(@NonNull DBPoint utmPoint) {

        // Both stretches keep 0..12 within 0..12, so the same test finds the region in either
        // direction.
        if(DoubleTools.inClosedRange(utmPoint.x,56,64) && DoubleTools.inClosedRange(utmPoint.y,0,12)) {
            if (utmPoint.y < 6) {
                return new DBPoint(utmPoint.x, utmPoint.y / 2.0);
            } else {
                // Y 6..12 maps back to longitude 3..12; for example, Y 9 gives 3 + 3/6·9 = 7.5.
                return new DBPoint(utmPoint.x, 3 + (utmPoint.y - 6) / 6.0 * 9);
            }
        } else {
            // Any X above 72 is widened back, so projected 76 returns latitude 78.
            if(utmPoint.x > 72) {
                double X = utmPoint.x;
                X = (X-72) * 12 / 8 + 72;
                return new DBPoint(X, utmPoint.y);
            }
        }
        return utmPoint;
	}

	@NonNull
	@Override
	public DBPoint fromWGS84(@NonNull DBPoint wgsPoint) {

        if(DoubleTools.inClosedRange(wgsPoint.x,56,64) && DoubleTools.inClosedRange(wgsPoint.y,0,12)) {
            if (wgsPoint.y < 3) {
                // Longitudes 0..3 double to 0..6 and 3..12 shrink to 6..12, making each part one
                // 6° column.
                return new DBPoint(wgsPoint.x, wgsPoint.y * 2.0);
            } else {
                return new DBPoint(wgsPoint.x, 6 + (wgsPoint.y - 3) / 9.0 * 6);
            }
        } else {
            if(DoubleTools.inClosedRange(wgsPoint.x,72,84)) {
                double X = wgsPoint.x;
                // Latitudes 72..84 compress into 72..80; for example, 78 becomes 72 + 6·8/12 = 76.
                X = (X-72) * 8 / 12 + 72;
                return new DBPoint(X, wgsPoint.y);
            }
        }
        return wgsPoint;
	}
	
   @Nullable
   @Override
   public DBPoint gridWidth(int zoom, double gridWidthAtZoom1)  {
	   return new DBPoint(8.0,6.0);
   }

    @NonNull
    @Override
    public GridLabelPosition labelPosition(double zoom) {
        return GridLabelPosition.CENTER;
    }

    @Nullable
    @Override
    public String centerLabel(DBPoint boundaryWidth, DBPoint center, DBPoint pointWidth ) {
        // 1.geef zone-nummer
        // 2. geef zone-letter

        int zone_number     = (int) Math.ceil((center.y + 180)/6.0);
        // To get the zone letter
        if (center.x < -80) return null;
        if (center.x > 84) return null;

        // 67 is 'C', the first band letter. For center (52, 3): zone = ceil(183/6) = 31, and
        // floor(132/8) = 16 gives 'S', which the shifts below move to 'U'.
        char zone_letter_old = (char)(67 + Math.floor( (center.x + 80)/8.0) );
        char zone_letter = zone_letter_old;
        // the letters I and O are skipped
        if (zone_letter >= 'I') {zone_letter = (char) ((int) zone_letter + 1);}
        // This test runs on the already shifted letter, so a raw 'N' that became 'O' through the
        // first shift moves on to 'P'.
        if (zone_letter >= 'O') {zone_letter = (char) ((int) zone_letter + 1);}

        String result = String.format(Locale.US, "%d %c",zone_number,zone_letter );

        // The below three zones do not exist
        if (result.equals("32 X")) return null;
        if (result.equals("34 X")) return null;
        if (result.equals("36 X")) return null;

        return result;
    }

    @Nullable
    @Override
    public String xLabel(DBPoint boundaryWidth, DBPoint center, DBPoint pointWidth ) {
        return null;
    }

    @Nullable
    @Override
    public String yLabel(DBPoint boundaryWidth, DBPoint center, DBPoint pointWidth ) {
        return null;
    }

}
