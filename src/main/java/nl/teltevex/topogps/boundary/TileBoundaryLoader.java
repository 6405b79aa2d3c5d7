/*
 * Reads the tileboundaries.xml asset with a pull parser and builds, for the given map, a list of
 * boundary polygons per tile level. End tags drive the work: a depth-3 key selects whether the
 * following entries belong to this map, a depth-4 key starts a new level list, each depth-5 string
 * becomes one boundary, and closing a depth-4 dict appends that list. Each end tag reads the text
 * of the last TEXT event. Parse errors are printed, and whatever was collected so far is returned.
 */
package nl.teltevex.topogps.boundary;

import android.content.res.AssetManager;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.tools.StreamTools;

import org.xmlpull.v1.XmlPullParser;

public class TileBoundaryLoader {
	
	private AssetManager assetManager;
	private BaseMap map;
	private ArrayList<ArrayList<Boundary>> allLevelBoundaries;
	private ArrayList<Boundary> currentLevelBoundaries;
	private static final String TILEBOUNDARY_FILENAME = "tileboundaries.xml";
	
	public TileBoundaryLoader(AssetManager _assetManager)
	{
		assetManager = _assetManager;
	}
	
	/**
	 * Resets the result and stores the map, which addXYPointsStringToBoundary reads for coordinate
	 * conversion; if the asset cannot be opened, the list comes back empty.
	 */
	public ArrayList<ArrayList<Boundary>> load(BaseMap _map)
	{
		allLevelBoundaries = new ArrayList<ArrayList<Boundary>>();
		map = _map;
		InputStream is = null;
		try {
			is = assetManager.open(TILEBOUNDARY_FILENAME);
			  XmlPullParser parser = Xml.newPullParser();
		      parser.setInput(is, null);
		     
		      String currentTag = "";
		      String currentText = null;
		      int currentLevel = 0;
		      boolean importBoundaries = false;
		      int eventType = parser.getEventType();
	          
		      while (eventType != XmlPullParser.END_DOCUMENT) 
		      {
		    	  switch (eventType)
		    	  {
		    	  case XmlPullParser.START_TAG:
		    		  {
		    			 currentTag = "";
		    			 currentText = null;		    			 
		    			 currentTag = parser.getName();
		    		  }break;
		    	  case XmlPullParser.END_TAG:
		    		  {
		    			  currentTag = parser.getName();
		    			  // A key at depth 3 holds a map id, and entries after it are imported
		    			  // only until the next depth-3 key names another map.
		    			  if (currentTag.equals("key") && parser.getDepth()==3)
		    			  {
		    				 // depth with value for current map id
		    				  int mapid = Integer.parseInt(currentText);
		    				  if (mapid==map.getMapID())
		    				  {
		    					  importBoundaries = true;
		    				  }else
		    				  {
		    					  importBoundaries = false;
		    				  }
		    			  }
		    			  if (importBoundaries)	    				  
		    			  {
		    				  if (currentTag.equals("key") && parser.getDepth()==4)
			    			  {
			    				 // depth with value for current zoom level id
		    					  currentLevel = Integer.parseInt(currentText);
		    					  currentLevelBoundaries = new ArrayList<Boundary>();
			    			  }
		    				  if (currentTag.equals("string") && parser.getDepth()==5)
			    			  {
			    				 // depth with the points of a boundary
		    					  addXYPointsStringToBoundary(currentText,currentLevel);
			    			  }
		    				  // Closing a level dict appends its list, so lists land at indices in
		    				  // document order rather than at the parsed level number.
		    				  if (currentTag.equals("dict") && parser.getDepth()==4)
			    			  {
		    					  if (currentLevelBoundaries != null)
		    					  {
		    						  allLevelBoundaries.add(currentLevelBoundaries);
		    					  }
			    			  }
		    			  }
		    		  }break;
		    	  case XmlPullParser.TEXT:
		    		  {
		    			  currentText = parser.getText();
		    		  }break;
		    	  }
		    	  
		    	  // next event
		    	  eventType = parser.next();
		      }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamTools.closeSafe(is);
		}
		return allLevelBoundaries;
	}
	
	private void addXYPointsStringToBoundary(String pointsString, int currentLevel)
	{
		// Values alternate X and Y in map units; an odd count makes xys[xy+1] throw, which ends
		// the whole load.
		String[] xys = pointsString.split("\\s+");
		Boundary boundary = new Boundary();
		int mapscale = map.tileLevelToMapScale(currentLevel);
		DBPoint cr = new DBPoint();
		for (int xy=0;xy<xys.length;xy=xy+2)
		{
			String x = xys[xy];
			int X = Integer.parseInt(x);
			int Y = Integer.parseInt(xys[xy+1]);
			cr.x = map.mapXToTileCol(mapscale, X, Y);
			cr.y = map.mapYToTileRow(mapscale, X, Y);
			boundary.addPointToBoundary(cr);
		}
		currentLevelBoundaries.add(boundary);
	}
}
