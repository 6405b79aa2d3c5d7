/*
 * Converts between a national grid on the Bessel 1841 ellipsoid and latitude/longitude using two
 * fourth-degree double polynomials, one per direction, centred on a fixed origin. Each call fills
 * the instance power arrays with the first five powers of the scaled offsets from the origin. It
 * then sums each coefficient times its matching powers from the table for that direction.
 * isValidWGS84 combines a coarse latitude/longitude box with a polygon test on the projected
 * point, so it calls fromWGS84 itself.
 */
package nl.teltevex.topogps.geometry.coordinate.projection.other;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.boundary.Boundary;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.AxisTitles;
import nl.teltevex.topogps.geometry.coordinate.projection.EllipsoidType;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionBase;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionDescription;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;

public class ProjectionRDNL extends ProjectionBase {

    /**
     * The outline is in projected X/Y, built once in the constructor and tested against fromWGS84
     * output.
     */
    private Boundary boundary;
	
	// factors for conversion
	static final double _X0 = 155000.0;
	static final double _Y0 = 463000.0;
	static final double l0  =   5.38720621;
	static final double p0  =   52.1551744;

    /**
     * K[i][j] multiplies dX^i·dY^j in toWGS84 to give latitude in arc seconds; L does the same for
     * longitude.
     */
    static final double K[][] =
	   //   j=0         j=1             j=2           j=3          j=4
       {  {0.0,    3235.65389,    -0.24750,    -0.06550,    0.0   }, // i=0
   	      {-0.738e-2, -0.12e-3,      0.0,         0.0,         0.0   }, // i=1
   	      {-32.58297, -0.84978,     -0.01709,    -0.00039,    0.0   }, // i=2
   	      {0.0,        0.0,          0.0,         0.0,         0.0   }, // i=3
   	      {0.53e-2,    0.33e-3,      0.0,         0.0,         0.0   }  // i=4
       };
   
    static final double L[][] =
           //   j=0         j=1             j=2           j=3          j=4 
       {   {0.0,         0.1199e-1,     0.22e-3,     0.0,        0.0   }, // i=0
           {5260.52916,  105.94684,     2.45656,     0.05594,    0.00128}, // i=1
   	       {-0.22e-3,    0.0,           0.0,         0.0,        0.0   }, // i=2
   	       {-0.81885,   -0.05607,      -0.00256,     0.0,        0.0   }, // i=3
   	       {0.0,         0.0,           0.0,         0.0,        0.0   }  // i=4
       };
    
    /**
     * cR[i][j] and cS[i][j] multiply dp^i·dl^j in fromWGS84 to give X and Y in metres.
     */
    static final double cR[][] =
           //   j=0         j=1             j=2           j=3         j=4 
       {  {0.0,        190094.945,    -0.008,      -32.391,    0.0   }, // i=0
   	      {-0.705,     -11832.228,    0.0,         -0.608,    0.0   }, // i=1
   	      {0.0,        -114.221,      0.0,         0.148,     0.0   }, // i=2
   	      {0.0,        -2.340,        0.0,         0.0,       0.0   }, // i=3
   	      {0.0,         0.0,          0.0,         0.0,       0.0   }, // i=4
      };
   
    static final double cS[][] =
           //   j=0         j=1           j=2            j=3             j=4
       {  {0.0  ,        0.433,        3638.893,     0.0,            0.092}, // i=0
   	      {309056.544,   -0.032,      -157.984,       0.0,           -0.054}, // i=1
   	      {73.077,        0.0,         -6.439,        0.0,            0.0  }, // i=2
   	      {59.788,        0.0,          0.0,          0.0,            0.0  }, // i=3
   	      {0.0,           0.0,          0.0,          0.0,            0.0  }, // i=4
       };

    /**
     * These scratch powers are rewritten on every conversion, while index 0 stays 1 from the
     * constructor. Because they belong to the instance, two conversions on the same object must
     * not run at once.
     */
    double powdX[] = new double[5];
    double powdY[] = new double[5];
    double powdp[] = new double[5];
    double powdl[] = new double[5];
    
    public ProjectionRDNL() {
        super(ProjectionID.RD, EllipsoidType.BESSEL_1841 );

        // set initial values for "power data" that are used in calculations
        powdX[0]=1;
        powdY[0]=1;
        powdp[0]=1;
        powdl[0]=1;

        boundary = new Boundary();
        boundary.addPointsStringToBoundary("141000 629000 100000 600000 80000 500000 -7000 392000 -7000 336000 101000 336000 161000 289000 219000 289000 300000 451000 300000 614000 259000 629000");

        minX = 0.0;
        maxX = 300000.0;
        minY = 300000.0;
        maxY = 700000.0;
    }
    
	@NonNull
	@Override
	public DBPoint toWGS84(@NonNull DBPoint rd) {
		// Offsets are in units of 100 km, so the grid origin gives dX = dY = 0.
		double dX = 1E-5 * (rd.x - _X0);
		double dY = 1E-5 * (rd.y - _Y0);
	    for (int i=1;i<=4;i++) powdX[i]=powdX[i-1]*dX;
	    for (int j=1;j<=4;j++) powdY[j]=powdY[j-1]*dY;
	    
	    // initialiseer met basiswaarden
		double p = p0;
		double l = l0;
            
	    for (int i=0;i<=4;i++)
	    {
		   double sumL = 0;
		   double sumK = 0;
		   for (int j=0;j<=4;j++)
		   {
		      sumK += K[i][j] * powdY[j];
		      sumL += L[i][j] * powdY[j];
		   }
		   // Coefficients are in arc seconds, hence /3600 for degrees. At X 155000, Y 463000 every
		   // power beyond index 0 is zero and K[0][0], L[0][0] are 0, so the result is exactly
		   // (p0, l0).
		   p += sumK * powdX[i] / 3600.0;
		   l += sumL * powdX[i] / 3600.0;
	    }
	    
	    // The result holds latitude in x and longitude in y.
	    return new DBPoint(p,l);
	}
	
	@NonNull
	@Override
	public DBPoint fromWGS84(@NonNull DBPoint latlon) {

		// 0.36 equals 3600/10000, turning degree offsets into units of 10000 arc seconds.
		double dp = 0.36 * (latlon.x  - p0);
		double dl = 0.36 * (latlon.y  - l0);
	    for (int i=1;i<=4;i++) powdp[i]=powdp[i-1]*dp;
	    for (int j=1;j<=4;j++) powdl[j]=powdl[j-1]*dl;

	    double X = _X0;
	    double Y = _Y0;
	    
	    for (int i=0;i<=4;i++)
	    {
		   double sumR = 0;
		   double sumS = 0;
		   for (int j=0;j<=4;j++)
		   {
			  // Skipping zero coefficients leaves the sum unchanged. For the first sample
			  // (52.24688, 5.09575): dp ≈ 0.0330 and dl ≈ −0.1049, so cR[0][1]·dl ≈ −19945.6 and
			  // cR[1][1]·dp·dl ≈ +41.0. That gives X ≈ 135095.4 against the listed 135095.63.
			  if(cR[i][j] != 0.0) sumR += cR[i][j] * powdl[j];
			  if(cS[i][j] != 0.0) sumS += cS[i][j] * powdl[j];
		   }
		   X += sumR * powdp[i];
		   Y += sumS * powdp[i];
	    }
	        
	    return new DBPoint(X,Y);
	}

	@Override
	public boolean isValidWGS84(@NonNull DBPoint wgsPoint) {
        if(!WGSPoint.isValid(wgsPoint )) return false;
        // The cheap box is checked first; only points inside it are projected and tested against
        // the polygon.
        if(wgsPoint.y < 1 || wgsPoint.y > 8 ) return false;
        if(wgsPoint.x > 55 || wgsPoint.x < 50 ) return false;
        DBPoint rdPoint = fromWGS84(wgsPoint);
		return boundary.liesWithinBoundary(rdPoint) ;
	}

	@NonNull
	@Override
	public ArrayList<String> getWGSRDSampleStrings() {
		ArrayList<String> result = new ArrayList<>();
		// Each entry is latitude, longitude, expected X, expected Y.
		result.add("52.24688 5.09575 135095.63 473243.47");
		result.add("52.03796 5.68838 175664.87 450001.95");
		result.add("52.98871 6.64643 239556.67 556486.02");
		result.add("50.91302 5.84830 187429.46 324909.2");
		result.add("53.3 7.05 265854.01 591671.00");
		return result;
	}

    @NonNull
    @Override
    public AxisTitles getAxisTitles() {
        return new AxisTitles("X", "Y");
    }

    @Nullable
    @Override
    public ProjectionDescription getProjectionDescription() {
        ProjectionDescription description = new ProjectionDescription();
        description.shortDescription     = "RD";
        description.longDescription      = "RD";
        description.localizedCountryNameResourceID = R.string.countryName_NL;
        return description;
    }

}
