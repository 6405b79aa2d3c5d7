package nl.teltevex.topogps.boundary;

import android.content.res.AssetManager;

import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.map.BaseMap;

/**
 * Boundaries of the current map per tile level, used to check whether tiles lie within the map
 * and to count tiles for caching.
 */
public class TileBoundary {

	private ArrayList<ArrayList<Boundary>> allLevelBoundaries = new ArrayList<ArrayList<Boundary>>();
	private ArrayList<Boundary> currentLevelBoundaries = new ArrayList<Boundary>();
    private TileBoundaryLoader tileBoundaryLoader;
    private BaseMap map;

	public TileBoundary(AssetManager assetManager)
	{
		tileBoundaryLoader = new TileBoundaryLoader(assetManager);
	}

	public void setMap(BaseMap _map)
	{
		map = _map;
		allLevelBoundaries = tileBoundaryLoader.load(map);
	}
	
	/**
	 * Checks if the tile lies within the map boundary.
	 * Levels without boundary information always contain the tile.
	 * @param tile
	 * @return true if the tile center lies within one of the boundaries of its level
	 */
	public boolean containsTile(Tile tile)
	{
		// Levels beyond the loaded list have no boundary data, so any tile there counts as inside.
		// An empty list (map not set or failed load) makes every tile contained.
		if (tile.getLevel() < allLevelBoundaries.size())
		{
			// currentLevelBoundaries is reused as scratch storage and is overwritten on every
			// call.
			currentLevelBoundaries = allLevelBoundaries.get(tile.getLevel());
			// The tile centre in the col/row units of the tile's own level, e.g. col 3, row 7
			// gives (3.5, 7.5).
			DBPoint tileCenter = new DBPoint(tile.getCol() + 0.5, tile.getRow() + 0.5);
			for (Boundary boundary : currentLevelBoundaries)
			{
				if (boundary.liesWithinBoundary(tileCenter))
				{
					return true;
				}				
			}
			return false;
		}else
		{
			return true;
		}
	}

	/**
	 * Determines the total number of tiles in a rectangle over all zoom levels
	 * NOTE: operation used by caching to determine percentage cached / number of tiles to be cached
	 * @param colRowRect
	 * @return
	 */
	public int totalNumberOfTilesInColRowRect(DBRect colRowRect)
	{
		int total = 0;
		// The rectangle is in level-0 col/row units and is rescaled by 2^level for each level, so
		// every zoom level adds its own count.
		for (int i=0;i<map.numberOfZoomLevels;i++)
		{
			total += totalNumberOfTilesInColRowRectAtLevel(colRowRect,i);
		}
		return total;
	}
	
	/**
	 * Determines the number of tiles within the rectangle at a specific zoom level (the tile pyramid level index)
	 * @param colRowRect
	 * @param _level
	 * @return
	 */
	private int totalNumberOfTilesInColRowRectAtLevel(DBRect colRowRect, int _level)
	{
		int _total;
		try {
			// At level 2 (scale 4), left 10.0 and right 19.0 give floor 2 and ceil 5, which is 3
			// columns. Partly covered tiles are counted.
			int scale = 1 << _level;
			int colLeft = (int) Math.floor(colRowRect.left / scale);
			int colRight = (int) Math.ceil(colRowRect.right / scale);
			int rowTop = (int) Math.floor(colRowRect.top / scale);
			int rowBottom = (int) Math.ceil(colRowRect.bottom / scale);

			// tiles col rect at new level
			DBRect rect = new DBRect(colLeft, rowTop, colRight, rowBottom);

			//	Total number of tiles		
			_total = (colRight - colLeft) * (rowBottom - rowTop);

			//	area of boundary
			if (_level < allLevelBoundaries.size())
			{
				currentLevelBoundaries = allLevelBoundaries.get(_level);
				int area = 0;
				for (Boundary boundary : currentLevelBoundaries)
				{
					area += (int)Math.round(boundary.lineIntegrateInRect(rect));
				}
				// Folds the signed integral into 0..total-1. With total 12, an area of -3 becomes
				// 9 and an area of 5 stays 5. A zero-size rectangle throws on the modulo and ends
				// up as 0 through the catch.
				area = (area + _total) % _total;
				// An area of 0 means either no overlap or full coverage, so a point just inside
				// the top-left corner decides between them.
				if (area == 0) {
					// special case: the whole rectangle counts if it lies within a boundary
					DBPoint c = new DBPoint(colLeft + 0.25, rowTop + 0.25);
					for (Boundary boundary : currentLevelBoundaries)
					{
						if (boundary.liesWithinBoundary(c))
						{
							area = _total;
							break;
						}
					}
				}
				_total = area;
			}
		} catch (Exception e) {
			_total = 0;
		}
		return _total;
	}
}
