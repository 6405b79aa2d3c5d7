/*
 * Records, per zoom level, which map tiles are cached as one bit per tile, and counts or lists
 * cached or uncached tiles inside a rectangle. Bits are packed 32 to an int that covers 8 rows by
 * 4 columns of tiles. 32 such ints form a group table covering 32 by 32 tiles, which is stored in
 * a per-level hash map and created only when a bit in it is first written. Every read and write
 * goes through a cursor made of the current level and the current group table, which setLevel and
 * selectGroupTable move, so the level-taking methods switch level as a side effect. Export works
 * in two steps: setupExportTilesInRect fixes the rectangle and mode, then repeated exportNextTile
 * calls refill a buffer from the highest level down, toggling each exported tile's bit so it is
 * not produced twice.
 */
package nl.teltevex.topogps.cache;

import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.misc.TL;

public class CacheTable {

    // CONSTANTS

    private static final int         CT_ELEMENT_ROWS            = 8;
    private static final int         CT_ELEMENT_COLS            = 4;
    /**
     * A group table is 4 element rows by 8 element columns, so it spans 4 x 8 = 32 tile rows and 8
     * x 4 = 32 tile columns, held in 32 ints.
     */
    private static final int         CT_GROUP_ROWS              = CT_ELEMENT_ROWS >>> 1;
    private static final int         CT_GROUP_COLS              = CT_ELEMENT_COLS << 1;
    /**
     * Modes passed to switchOnOff: OR the tile bit in, mask it out, or XOR it.
     */
    private static final int         CACHETABLE_SWITCH_MODUS_ON = 0;
    private static final int         CACHETABLE_SWITCH_MODUS_OFF = 1;
    private static final int         CACHETABLE_SWITCH_MODUS_TOGGLE = 2;
    /**
     * Refills stop once the buffer passes this size. The check runs only after a whole element, so
     * up to 50 + 32 = 82 tiles can be buffered.
     */
    private static final int         MAX_TILE_EXPORT_BUFFER_SIZE = 50;

    // VARIABLES
    private int currentGroupTableIndex, currentGroupTableRowIndex, currentGroupTableColIndex;
    /**
     * Bounds of the selected group table in element units, min inclusive and max exclusive; e.g.
     * group column 1 covers element columns 8 to 15. table() compares against these to decide
     * whether to switch group table.
     */
    private int currentGroupTable_gRowMin, currentGroupTable_gRowMax, currentGroupTable_gColMin, currentGroupTable_gColMax;
    /**
     * rowmask[r] picks the nibble of element row r, with row 0 in the top nibble; colmask[c] picks
     * bit 3 - c of every nibble, so a tile's bit is rowmask[r] & colmask[c].
     */
    private int[]                    rowmask                    = new int[8];
    private int[]                    colmask                    = new int[4];;
    /**
     * popCountTable[i] is the number of set bits in byte i, used by popCount.
     */
    private int[]                    popCountTable              = new int[256];
    protected BaseMap                map;
    /**
     * One map per zoom level, indexed by level. Each maps a group key (groupCol << 16) + groupRow
     * to a list of 32 element ints in row-major order (index = elementRow * 8 + elementCol).
     */
    private ArrayList<HashMap<Integer, ArrayList<Integer>>> cacheTable;
    private HashMap<Integer, ArrayList<Integer>> currentLevelDictionary;
    /**
     * Group table at the cursor, or null when none has been created under that key; a null table
     * reads as all bits off.
     */
    private ArrayList<Integer> currentGroupTable;
    /**
     * currentLevelScale is 2^currentLevel, the divisor that turns rectangle coordinates into tile
     * indices at the current level.
     */
    private int                      currentLevel, currentLevelScale, numberOfCachedTilesUntilCurrentLevel;
    /**
     * exportCachedTiles chooses whether export lists set bits or clear bits; exportRect is this
     * object's own copy of the rectangle; tileExportBuffer holds the tiles handed out by
     * exportNextTile.
     */
    private boolean                  exportCachedTiles;
    private DBRect                   exportRect;
    private ArrayList<Tile>          tileExportBuffer;

    /**
     * Builds an independent copy: the masks and pop-count table are rebuilt, the map is looked up
     * again by ID, and the bit tables are deep-copied, so switching tiles in either object leaves
     * the other unchanged.
     */
    public CacheTable(CacheTable ct) {
        setupMasks();
        initPopCount();
        map = ct.getMap();
        cacheTable = ct.exportCacheTable();
        // currentLevel starts at numberOfZoomLevels, which setLevel treats as different from 0.
        // setLevel(0) therefore passes its change check and loads level 0's dictionary and group
        // table (0,0).
        currentLevel = map.numberOfZoomLevels;
        setLevel(0);
    }

    public CacheTable(BaseMap map) {
        setupMasks();
        initPopCount();
        this.map = map;
        // Creates one empty dictionary per zoom level; group tables are added only by switchOnOff.
        initTable();
        currentLevel = map.numberOfZoomLevels;
        setLevel(0);
    }

    /**
     * Example: for element row 2, column 1 the bit is 0x00F00000 & 0x44444444 = 0x00400000. Row 0,
     * column 0 is the sign bit 0x80000000, and row 7, column 3 is bit 0.
     */
    private void setupMasks() {
        rowmask[0] = 0xF0000000;
        rowmask[1] = 0x0F000000;
        rowmask[2] = 0x00F00000;
        rowmask[3] = 0x000F0000;
        rowmask[4] = 0x0000F000;
        rowmask[5] = 0x00000F00;
        rowmask[6] = 0x000000F0;
        rowmask[7] = 0x0000000F;

        colmask[0] = 0x88888888;
        colmask[1] = 0x44444444;
        colmask[2] = 0x22222222;
        colmask[3] = 0x11111111;
    }

    /**
     * Returns the map registered in MapSelector under this table's map ID, not the stored field.
     */
    public BaseMap getMap() {
        return MapSelector.getMapWithID(map.getMapID());
    }

    private void initPopCount() {

        // Initialize Pop Count Table
        popCountTable[0] = 0;
        // Each entry adds the lowest bit of i to the count of i / 2, which is already filled in
        // because i / 2 < i; e.g. 6 gives 0 + count(3) = 2. The i = 0 pass adds 0 to itself.
        for (int i = 0; i < 256; i++) {
            popCountTable[i] = (i & 1) + popCountTable[i / 2];
        }
    }

    /**
     * Sums the bit counts of the four bytes. The top byte uses an unsigned shift, so it needs no
     * mask and negative ints count correctly; e.g. 0x80000001 gives 1 + 0 + 0 + 1 = 2.
     */
    private int popCount(int number) {
        return
        popCountTable[number & 0xFF] +
        popCountTable[(number >>> 8) & 0xFF] +
        popCountTable[(number >>> 16) & 0xFF] +
        popCountTable[number >>> 24];
    }


    private void initTable() {
        cacheTable = new ArrayList<HashMap<Integer, ArrayList<Integer>>>();

        for (int level = 0; level < map.numberOfZoomLevels; level++) {
            cacheTable.add(new HashMap<Integer,ArrayList<Integer>>());
        }
    }

    /**
     * Deep copy: every level map and every group list is new, so the result shares no mutable
     * container with this table.
     */
    public ArrayList<HashMap<Integer, ArrayList<Integer>>> exportCacheTable() {
        ArrayList<HashMap<Integer, ArrayList<Integer>>> destCacheTable = new ArrayList<HashMap<Integer, ArrayList<Integer>>>();
        for (int level=0; level < cacheTable.size(); level++) {
            HashMap<Integer, ArrayList<Integer>> destLevelMap = new HashMap<Integer, ArrayList<Integer>>();
            HashMap<Integer, ArrayList<Integer>> sourceLevelMap = cacheTable.get(level);
            for (Map.Entry<Integer, ArrayList<Integer>> entry : sourceLevelMap.entrySet()) {
                Integer sourceKey = entry.getKey();
                int destKey = sourceKey.intValue();
                ArrayList<Integer> sourceValue = entry.getValue();
                ArrayList<Integer> destValue = new ArrayList<Integer>();
                for(Integer val : sourceValue) {
                    int valint = val.intValue();
                    destValue.add(valint);
                }
                destLevelMap.put(destKey,destValue);
            }
            destCacheTable.add(destLevelMap);
        }
        return destCacheTable;
    }


    /**
     * Ignores levels outside 0..numberOfZoomLevels-1 and the level already current. On a change it
     * points the cursor at that level's dictionary, sets the scale to 2^level (level 3 gives 8)
     * and selects group table (0,0). currentGroupTableIndex is set to 10 first so that key 0
     * counts as different and the table is actually fetched.
     */
    public void setLevel(int level) {
        if ((level >= 0) && (level < map.numberOfZoomLevels) && ( level != currentLevel)){
            currentLevel = level;
            currentLevelDictionary = cacheTable.get(currentLevel);
            currentGroupTable = null;
            currentGroupTableColIndex = 1;
            currentGroupTableRowIndex = 1;
            currentGroupTableIndex = 10;
            currentLevelScale = 1 << currentLevel;
            selectGroupTable(0,0);
        }
    }

    /**
     * Tiles with another map ID are ignored.
     */
    public void switchOnTile(Tile tile) {
        if (tile.getMapID() == map.getMapID()) {
            switchOn(tile.getCol(), tile.getRow(), tile.getLevel());
        }
    }

    public void switchOffTile(Tile tile) {
        if (tile.getMapID() == map.getMapID()) {
            switchOff(tile.getCol(), tile.getRow(), tile.getLevel());
        }
    }

    public boolean isSwitchedOnTile(Tile tile) {
        return  (isSwitchedOn(tile.getCol(), tile.getRow(), tile.getLevel()));
    }


    /**
     * Negative indices are ignored and leave the cursor where it was, and reselecting the current
     * key does nothing. Otherwise the list is fetched from the current level's dictionary (null if
     * never created) and the element bounds are updated; e.g. indices (1, 0) give element columns
     * 8..15 and element rows 0..3, and col 1, row 2 give key 65536 + 2 = 65538.
     */
    private void selectGroupTable(int colIndex, int rowIndex) {
        if ((colIndex >= 0) && (rowIndex >= 0)) {
            int groupTableIndex = (colIndex << 16) + rowIndex;
            if (groupTableIndex != currentGroupTableIndex) {
                currentGroupTableIndex = groupTableIndex;
                currentGroupTable = currentLevelDictionary.get(currentGroupTableIndex);
                currentGroupTableColIndex = colIndex;
                currentGroupTableRowIndex = rowIndex;
                currentGroupTable_gColMin = colIndex * CT_GROUP_COLS;
                currentGroupTable_gRowMin = rowIndex * CT_GROUP_ROWS;
                currentGroupTable_gColMax = currentGroupTable_gColMin + CT_GROUP_COLS;
                currentGroupTable_gRowMax = currentGroupTable_gRowMin + CT_GROUP_ROWS;
            }
        }
    }

    /**
     * Moves the cursor to the given level first, and that level stays current for later
     * two-argument calls.
     */
    public boolean isSwitchedOn(int col, int row, int level) {
        if (level != currentLevel) {
            setLevel(level);
        }
        return isSwitchedOn(col,row);
    }

    public void switchOn(int col, int row, int level) {
        if (level != currentLevel) {
            setLevel(level);
        }
        switchOn(col, row);
    }

    public void switchOff(int col, int row, int level) {
        if (level != currentLevel) {
            setLevel(level);
        }
        switchOff(col, row);
    }


    /**
     * Reads a tile's bit at the current level; negative coordinates and tiles in group tables
     * never created read as off. Example: col 37, row 10 gives element row 1 offset 2 and element
     * column 9 offset 1. table() then selects group table (1, 0) and returns its element 9, which
     * is tested against 0x00400000.
     */
    public boolean isSwitchedOn(int col, int row) {
        boolean isOn = false;
        if ((col >= 0) && (row >= 0)) {
            int gRow = row / CT_ELEMENT_ROWS;
            int eRow = row % CT_ELEMENT_ROWS;

            // Each hex character represents 4 bits.
            // One matrix element represents a subgroup of 8x4 bits;
            // There are 4x8 matrix elements in the matrix, thus 32x32 bits in total.

            int gCol = col / CT_ELEMENT_COLS;
            int eCol = col % CT_ELEMENT_COLS;

            int value = table(gRow, gCol);
            if ( (rowmask[eRow] & colmask[eCol] & value) != 0 )
                isOn = true;
        }
        return  isOn;
    }

    private void switchOn(int col, int row) {
        switchOnOff(col, row, CACHETABLE_SWITCH_MODUS_ON);
    }

    private void switchOff(int col, int row) {
        switchOnOff(col, row, CACHETABLE_SWITCH_MODUS_OFF);
    }

    /**
     * Used by export to flip a tile's bit after buffering it.
     */
    private void toggle(int col, int row) {
        switchOnOff(col, row, CACHETABLE_SWITCH_MODUS_TOGGLE);
    }


    /**
     * Writes a tile's bit at the current level. The group table is located by col / 32 and row /
     * 32. Example: col 37, row 10 gives group (1, 0), offsets 5 and 10, element column 1 offset 1,
     * element row 1 offset 2, list index 1 * 8 + 1 = 9 and bit 0x00400000.
     */
    private void switchOnOff(int col, int row, int modus) {
        if ((col >= 0) && (row >= 0)) {
            // One group table covers 32x32 tiles
            int groupTableColIndex = col / (CT_GROUP_COLS * CT_ELEMENT_COLS);
            int groupTableRowIndex = row / (CT_GROUP_ROWS * CT_ELEMENT_ROWS);

            if ((groupTableColIndex != currentGroupTableColIndex) || (groupTableRowIndex != currentGroupTableRowIndex)) {
                selectGroupTable(groupTableColIndex,groupTableRowIndex);
            }

            // A missing table is created zero-filled even when switching off, and it is stored
            // under the current key so later reads through table() find it.
            if (currentGroupTable == null) {
                currentGroupTable = new ArrayList<Integer>();
                for (int i=0;i<CT_GROUP_COLS*CT_GROUP_ROWS;i++) {
                    currentGroupTable.add(0x0);
                }
                currentLevelDictionary.put(currentGroupTableIndex, currentGroupTable);
            }

            int oRow = row % (CT_GROUP_ROWS * CT_ELEMENT_ROWS); // 0..31
            int oCol = col % (CT_GROUP_COLS * CT_ELEMENT_COLS); // 0..31
            int gRow = oRow / CT_ELEMENT_ROWS; // 0..3
            int eRow = oRow % CT_ELEMENT_ROWS; // 0..7

            int gCol = oCol / CT_ELEMENT_COLS; // 0..7
            int eCol = oCol % CT_ELEMENT_COLS; // 0..3
            int gpos = groupTablePos(gCol,gRow);
            int value = currentGroupTable.get(gpos).intValue();

            // The switch has no default, so an unknown modus writes the value back unchanged.
            switch (modus) {
            case CACHETABLE_SWITCH_MODUS_ON:
                value = value | (rowmask[eRow] & colmask[eCol]);
                break;
            case CACHETABLE_SWITCH_MODUS_OFF:
                value = value & ~(rowmask[eRow] & colmask[eCol]);
                break;
            case CACHETABLE_SWITCH_MODUS_TOGGLE:
                value = value ^ (rowmask[eRow] & colmask[eCol]);
            }
            currentGroupTable.set(gpos,value);
        }
    }

    /**
     * Row-major index into the 32-entry list with 8 elements per row; e.g. gCol 3, gRow 2 gives
     * 19.
     */
    private int groupTablePos(int gCol, int gRow) {
        return (gRow * CT_GROUP_COLS) + gCol;
    }

    /**
     * Takes global element coordinates, moves the cursor if they fall outside the selected group
     * table, and returns the element int, or 0 when that group table does not exist.
     */
    private int table(int gRow, int gCol) {
        if ((gRow < currentGroupTable_gRowMin) || (gRow >= currentGroupTable_gRowMax) || (gCol < currentGroupTable_gColMin)  || (gCol >= currentGroupTable_gColMax))
            selectGroupTable(gCol / CT_GROUP_COLS, gRow / CT_GROUP_ROWS);

        if (currentGroupTable == null)
            return 0;
        else {
            int gPos = groupTablePos(gCol - currentGroupTable_gColMin, gRow - currentGroupTable_gRowMin);
            return  currentGroupTable.get(gPos).intValue();
        }
    }




    /**
     * Sums the rectangle's tile count over all levels and leaves the last level selected.
     */
    public int totalNumberOfTilesInRect(DBRect rect) {
        int number = 0;
        for (int level = 0; level < cacheTable.size();level++) {
            setLevel(level);
            number += totalNumberOfTilesInRectAtCurrentLevel(rect);
        }
        return number;
    }

    /**
     * Counts the tile positions the rectangle covers at the current level, ends inclusive, whether
     * cached or not. Example at level 1 (scale 2): left 0, right 15, top 0, bottom 7 give columns
     * 0..7 and rows 0..3, so 8 * 4 = 32.
     */
    public int totalNumberOfTilesInRectAtCurrentLevel(DBRect rect) {
        int colI = (int)Math.floor(rect.left / currentLevelScale);
        int rowI = (int)Math.floor(rect.top / currentLevelScale);
        int colF = (int)Math.floor(rect.right / currentLevelScale);
        int rowF = (int)Math.floor(rect.bottom / currentLevelScale);
        return Math.abs((colF - colI + 1) * (rowF - rowI + 1));
    }


    /**
     * Adds up cached tiles in the rectangle over all levels and records the running total when the
     * loop reaches currentMapTilesLevel. If that level is out of range, the recorded value keeps
     * whatever it held before.
     */
    public int numberOfCachedTilesInRect(DBRect rect, int currentMapTilesLevel) {
        int number = 0;
        for (int level = 0; level < cacheTable.size();level++) {
            setLevel(level);
            number += numberOfCachedTilesInRectAtCurrentLevel(rect);
            if (level == currentMapTilesLevel) {
            // Remember the number of cached tiles up to and including the current map tiles level
            numberOfCachedTilesUntilCurrentLevel = number;
            }
        }
        return number;
    }

        /**
         * Value stored by the last numberOfCachedTilesInRect call.
         */
        public int numberOfCachedTilesUntilCurrentLevel() {
            return numberOfCachedTilesUntilCurrentLevel;
        }

    /**
     * Counts set bits inside the rectangle at the current level by visiting each element the
     * rectangle touches once and counting only the bits that lie within it.
     */
    int numberOfCachedTilesInRectAtCurrentLevel(DBRect rect) {
        int number = 0;

        int rowMaskTop = 0x0;
        int rowMaskBottom = 0x0;
        int colMaskLeft = 0x0;
        int colMaskRight = 0x0;

        int colI = (int)Math.floor((rect.left / currentLevelScale));
        int rowI = (int)Math.floor((rect.top / currentLevelScale));
        int colF = (int)Math.floor((rect.right / currentLevelScale));
        int rowF = (int)Math.floor((rect.bottom / currentLevelScale));

        int gRowI = rowI / CT_ELEMENT_ROWS;
        int eRowI = rowI % CT_ELEMENT_ROWS;
        int gRowF = rowF / CT_ELEMENT_ROWS;
        int eRowF = rowF % CT_ELEMENT_ROWS;

        int gColI = colI / CT_ELEMENT_COLS;
        int eColI = colI % CT_ELEMENT_COLS;
        int gColF = colF / CT_ELEMENT_COLS;
        int eColF = colF % CT_ELEMENT_COLS;

        // Partial masks for the edge elements: rowMaskTop keeps rows eRowI..7, rowMaskBottom rows
        // 0..eRowF, colMaskLeft columns eColI..3 and colMaskRight columns 0..eColF. Example: eRowI
        // 2 gives 0x00FFFFFF, eRowF 5 gives 0xFFFFFF00, eColI 1 gives 0x77777777 and eColF 2 gives
        // 0xEEEEEEEE.
        for (int i = eRowI;i < CT_ELEMENT_ROWS;i++) rowMaskTop = rowMaskTop |  rowmask[i];
        for (int i = 0;i <= eRowF;i++) rowMaskBottom = rowMaskBottom | rowmask[i];
        for (int i = eColI;i < CT_ELEMENT_COLS;i++) colMaskLeft = colMaskLeft | colmask[i];
        for (int i = 0;i <= eColF;i++) colMaskRight = colMaskRight | colmask[i];

            // When the rectangle lies inside one element, all four masks apply together.
            if ((gRowI == gRowF) && (gColI == gColF)) {
                // ONLY ONE GROUP
                int mask =  rowMaskTop & rowMaskBottom & (colMaskLeft & colMaskRight);
                number = popCount(table(gRowI,gColI) & mask);

                }
            else {
                int gRow,gCol;
                // For a single element row, the first element takes the left mask, the last takes
                // the right mask, and those between take only the row masks; gRowF equals gRowI
                // here.
                if (gRowI == gRowF) {
                        int mask = rowMaskTop  & rowMaskBottom;
                        number += popCount(table(gRowI, gColI) & (mask & colMaskLeft));
                        for (gCol = gColI + 1; gCol < gColF; gCol++) {
                            number += popCount(table(gRowI, gCol) & mask);
                        }
                        number += popCount(table(gRowF, gColF) & (mask & colMaskRight));
                    }
                else if (gColI == gColF) {
                    int mask = colMaskLeft & colMaskRight;
                    number += popCount(table(gRowI,gColI) & (mask & rowMaskTop ));
                    for (gRow = gRowI + 1;gRow < gRowF;gRow++) {
                        number += popCount(table(gRow,gColI) & mask);
                    }
                    number += popCount(table(gRowF, gColF) & (mask & rowMaskBottom));
                    }
                else  {
                    // General case: the four corner elements take two masks, edge elements take
                    // one, and interior elements are counted whole, so each touched element is
                    // counted once.
                    number += popCount(table(gRowI,gColI) & (rowMaskTop  & colMaskLeft)  );
                    number += popCount(table(gRowI,gColF) & (rowMaskTop  & colMaskRight) );
                    number += popCount(table(gRowF,gColI) & (rowMaskBottom & colMaskLeft));
                    number += popCount(table(gRowF,gColF) & (rowMaskBottom& colMaskRight));

                    for (gRow = gRowI + 1;gRow < gRowF;gRow++) {
                        number += popCount(table(gRow,gColI) & colMaskLeft);
                            number += popCount(table(gRow,gColF) & colMaskRight);
                        }

                    for (gCol = gColI + 1;gCol < gColF;gCol++) {
                        number += popCount(table(gRowI,gCol) & rowMaskTop );
                            number += popCount(table(gRowF,gCol) & rowMaskBottom);
                        }
                    for (gRow = gRowI + 1;gRow < gRowF;gRow++) {
                        for (gCol = gColI + 1;gCol < gColF;gCol++) {
                        number += popCount(table(gRow, gCol));
                        }
                    }
                }
            }
        return number;
    }


    /**
     * Must be called before exportNextTile, which relies on the buffer created here. cached
     * selects whether set bits (cached tiles) or clear bits are exported.
     */
    public void setupExportTilesInRect(DBRect rect, boolean cached) {
        TL.v(this, "SETUP CACHE EXPORT TILES IN REC"+rect);
        exportRect = new DBRect(rect);
        exportCachedTiles = cached;
        tileExportBuffer = new ArrayList<Tile>();
    }

    /**
     * Buffered tiles already had their bits toggled, so tiles dropped here are not produced again
     * by later refills.
     */
    public void emptyExportBuffer() {
        tileExportBuffer.clear();
    }


    /**
     * Returns buffered tiles first; only an empty buffer triggers a refill. A refill scans levels
     * from the highest down and stops early when the buffer signals full. Because every exported
     * bit was toggled, the next refill moves on to tiles not yet exported. Tiles are taken from
     * the end of the buffer, and null means no tile is left in the rectangle.
     */
    public Tile exportNextTile() {
        if (tileExportBuffer.size() == 0) try {
            for (int level = cacheTable.size()-1; level >= 0; level--) {
                setLevel(level);
                if (exportCachedTiles) {
                    exportCachedTilesInExportRectAtCurrentLevel(); }
                else {
                    exportUnCachedTilesInExportRectAtCurrentLevel(); }
            }
        }
        catch (TileExportBufferFullException e) {
            TL.v(this,"TILE EXPORT FULL BUFFER EXCEPTION");
        }
        return  tileExportBuffer.size() == 0 ? null: tileExportBuffer.remove(tileExportBuffer.size()-1);
    }

    /**
     * Exports tiles whose bit is clear inside exportRect at the current level, using the same
     * element walk as the counting method but on the inverted element value. A group table that
     * was never created reads 0, so all of its tiles in the rectangle are exported.
     */
    public void exportUnCachedTilesInExportRectAtCurrentLevel() throws TileExportBufferFullException {

        int rowMaskTop = 0x0;
        int rowMaskBottom = 0x0;
        int colMaskLeft = 0x0;
        int colMaskRight = 0x0;
          int colI = (int)Math.floor((exportRect.left / currentLevelScale));
          int rowI = (int)Math.floor((exportRect.top / currentLevelScale));
          int colF = (int)Math.floor((exportRect.right / currentLevelScale));
          int rowF = (int)Math.floor((exportRect.bottom / currentLevelScale));
TL.v(this,"COLI: "+colI+" COLF: "+colF+" ROWI "+rowI+" ROWF"+rowF);
        int gRowI = rowI / CT_ELEMENT_ROWS;
        int eRowI = rowI % CT_ELEMENT_ROWS;
        int gRowF = rowF / CT_ELEMENT_ROWS;
        int eRowF = rowF % CT_ELEMENT_ROWS;

        int gColI = colI / CT_ELEMENT_COLS;
        int eColI = colI % CT_ELEMENT_COLS;
        int gColF = colF / CT_ELEMENT_COLS;
        int eColF = colF % CT_ELEMENT_COLS;

        for (int i = eRowI;i < CT_ELEMENT_ROWS;i++) rowMaskTop = rowMaskTop |  rowmask[i];
        for (int i = 0;i <= eRowF;i++) rowMaskBottom = rowMaskBottom | rowmask[i];
        for (int i = eColI;i < CT_ELEMENT_COLS;i++) colMaskLeft = colMaskLeft | colmask[i];
        for (int i = 0;i <= eColF;i++) colMaskRight = colMaskRight | colmask[i];

        try

            {
                if ((gRowI == gRowF) && (gColI == gColF)) {
                    // ONLY ONE GROUP
                    int mask = rowMaskTop & rowMaskBottom & (colMaskLeft & colMaskRight);
                    addTilesToExportBufferFromGroup(~table(gRowI, gColI) & mask, gColI, gRowI);
                } else {
                    int gRow, gCol;
                    if (gRowI == gRowF) {
                        int mask = rowMaskTop & rowMaskBottom;
                        addTilesToExportBufferFromGroup(~table(gRowI, gColI) & (mask & colMaskLeft), gColI, gRowI);
                        for (gCol = gColI + 1; gCol < gColF; gCol++) {
                            addTilesToExportBufferFromGroup(~table(gRowI, gCol) & mask, gCol, gRowI);
                        }
                        addTilesToExportBufferFromGroup(~table(gRowF, gColF) & (mask & colMaskRight), gColF, gRowF);
                    } else if (gColI == gColF) {
                        int mask = colMaskLeft & colMaskRight;
                        addTilesToExportBufferFromGroup(~table(gRowI, gColI) & (mask & rowMaskTop), gColI, gRowI);
                        for (gRow = gRowI + 1; gRow < gRowF; gRow++) {
                            addTilesToExportBufferFromGroup(~table(gRow, gColI) & mask, gColI, gRow);
                        }
                        addTilesToExportBufferFromGroup(~table(gRowF, gColF) & (mask & rowMaskBottom), gColF, gRowF);
                    } else {
                        addTilesToExportBufferFromGroup(~table(gRowI, gColI) & (rowMaskTop & colMaskLeft), gColI, gRowI);
                        addTilesToExportBufferFromGroup(~table(gRowI, gColF) & (rowMaskTop & colMaskRight), gColF, gRowI);
                        addTilesToExportBufferFromGroup(~table(gRowF, gColI) & (rowMaskBottom & colMaskLeft), gColI, gRowF);
                        addTilesToExportBufferFromGroup(~table(gRowF, gColF) & (rowMaskBottom & colMaskRight), gColF, gRowF);

                        for (gRow = gRowI + 1; gRow < gRowF; gRow++) {
                            addTilesToExportBufferFromGroup(~table(gRow, gColI) & colMaskLeft, gColI, gRow);
                            addTilesToExportBufferFromGroup(~table(gRow, gColF) & colMaskRight, gColF, gRow);
                        }

                        for (gCol = gColI + 1; gCol < gColF; gCol++) {
                            addTilesToExportBufferFromGroup(~table(gRowI, gCol) & rowMaskTop, gCol, gRowI);
                            addTilesToExportBufferFromGroup(~table(gRowF, gCol) & rowMaskBottom, gCol, gRowF);
                        }

                        for (gRow = gRowI + 1; gRow < gRowF; gRow++) {
                            for (gCol = gColI + 1; gCol < gColF; gCol++) {
                                addTilesToExportBufferFromGroup(~table(gRow, gCol), gCol, gRow);
                            }
                        }
                    }
                }
        }
        catch (TileExportBufferFullException e) {
                    throw e;
                }
    }

    /**
     * Same walk on the element value as stored, so only tiles whose bit is set are exported.
     */
    public void exportCachedTilesInExportRectAtCurrentLevel() throws TileExportBufferFullException {

        int rowMaskTop = 0x0;
        int rowMaskBottom = 0x0;
        int colMaskLeft = 0x0;
        int colMaskRight = 0x0;
        int colI = (int)Math.floor((exportRect.left / currentLevelScale));
        int rowI = (int)Math.floor((exportRect.top / currentLevelScale));
        int colF = (int)Math.floor((exportRect.right / currentLevelScale));
        int rowF = (int)Math.floor((exportRect.bottom / currentLevelScale));
        TL.v(this, "EXPORT CACHED TILES COLI: " + colI + " COLF: " + colF + " ROWI " + rowI + " ROWF" + rowF);

        int gRowI = rowI / CT_ELEMENT_ROWS;
        int eRowI = rowI % CT_ELEMENT_ROWS;
        int gRowF = rowF / CT_ELEMENT_ROWS;
        int eRowF = rowF % CT_ELEMENT_ROWS;

        int gColI = colI / CT_ELEMENT_COLS;
        int eColI = colI % CT_ELEMENT_COLS;
        int gColF = colF / CT_ELEMENT_COLS;
        int eColF = colF % CT_ELEMENT_COLS;

        for (int i = eRowI; i < CT_ELEMENT_ROWS; i++) rowMaskTop = rowMaskTop | rowmask[i];
        for (int i = 0; i <= eRowF; i++) rowMaskBottom = rowMaskBottom | rowmask[i];
        for (int i = eColI; i < CT_ELEMENT_COLS; i++) colMaskLeft = colMaskLeft | colmask[i];
        for (int i = 0; i <= eColF; i++) colMaskRight = colMaskRight | colmask[i];

        try {
            if ((gRowI == gRowF) && (gColI == gColF)) {
                // ONLY ONE GROUP
                int mask = rowMaskTop & rowMaskBottom & (colMaskLeft & colMaskRight);
                addTilesToExportBufferFromGroup(table(gRowI, gColI) & mask, gColI, gRowI);
            } else {
                int gRow, gCol;
                if (gRowI == gRowF) {
                    int mask = rowMaskTop & rowMaskBottom;
                    addTilesToExportBufferFromGroup(table(gRowI, gColI) & (mask & colMaskLeft), gColI, gRowI);
                    for (gCol = gColI + 1; gCol < gColF; gCol++) {
                        addTilesToExportBufferFromGroup(table(gRowI, gCol) & mask, gCol, gRowI);
                    }
                    addTilesToExportBufferFromGroup(table(gRowF, gColF) & (mask & colMaskRight), gColF, gRowF);
                } else if (gColI == gColF) {
                    int mask = colMaskLeft & colMaskRight;
                    addTilesToExportBufferFromGroup(table(gRowI, gColI) & (mask & rowMaskTop), gColI, gRowI);
                    for (gRow = gRowI + 1; gRow < gRowF; gRow++) {
                        addTilesToExportBufferFromGroup(table(gRow, gColI) & mask, gColI, gRow);
                    }
                    addTilesToExportBufferFromGroup(table(gRowF, gColF) & (mask & rowMaskBottom), gColF, gRowF);
                } else {
                    addTilesToExportBufferFromGroup(table(gRowI, gColI) & (rowMaskTop & colMaskLeft), gColI, gRowI);
                    addTilesToExportBufferFromGroup(table(gRowI, gColF) & (rowMaskTop & colMaskRight), gColF, gRowI);
                    addTilesToExportBufferFromGroup(table(gRowF, gColI) & (rowMaskBottom & colMaskLeft), gColI, gRowF);
                    addTilesToExportBufferFromGroup(table(gRowF, gColF) & (rowMaskBottom & colMaskRight), gColF, gRowF);

                    for (gRow = gRowI + 1; gRow < gRowF; gRow++) {
                        addTilesToExportBufferFromGroup(table(gRow, gColI) & colMaskLeft, gColI, gRow);
                        addTilesToExportBufferFromGroup(table(gRow, gColF) & colMaskRight, gColF, gRow);
                    }

                    for (gCol = gColI + 1; gCol < gColF; gCol++) {
                        addTilesToExportBufferFromGroup(table(gRowI, gCol) & rowMaskTop, gCol, gRowI);
                        addTilesToExportBufferFromGroup(table(gRowF, gCol) & rowMaskBottom, gCol, gRowF);
                    }

                    for (gRow = gRowI + 1; gRow < gRowF; gRow++) {
                        for (gCol = gColI + 1; gCol < gColF; gCol++) {
                            addTilesToExportBufferFromGroup(table(gRow, gCol), gCol, gRow);
                        }
                    }
                }
            }
        }
        catch (TileExportBufferFullException e) {
            throw e;
        }
    }


    /**
     * Takes an element value already masked to the rectangle and buffers a tile for each set bit.
     * count starts at 0x80000000 and shifts right one place per cell, row by row and column by
     * column, matching the mask layout: row 0 column 0 is bit 31 and row 7 column 3 is bit 0. Tile
     * coordinates are absolute; e.g. gCol 2, gRow 1 covers columns 8..11 and rows 8..15.
     */
    private void addTilesToExportBufferFromGroup(int group, int gCol, int gRow) throws TileExportBufferFullException
    {
        int count = Integer.MIN_VALUE;
        int rowI = gRow * CT_ELEMENT_ROWS;
        int colI = gCol * CT_ELEMENT_COLS;
        if (group != 0) {
            for (int row = rowI; row < rowI + CT_ELEMENT_ROWS; row++)
                for (int col = colI; col < colI + CT_ELEMENT_COLS; col++) {
                    // Take all tiles whose bit is set in group
                    if ((group & count) != 0) {
                        Tile tile = new Tile(col, row, currentLevel, map, true);
                        setExportedTileProperties(tile);
                        tileExportBuffer.add(tile);
                        // Flipping the bit turns a cached tile off or an uncached tile on, so
                        // later refills skip it; the local group value is unaffected.
                        toggle(col, row);
                    }
                    count >>>=1;
                }
            // Checked only after the whole element, so the buffer can exceed 50 by up to 32 tiles
            // before the scan is aborted.
            if (tileExportBuffer.size() > MAX_TILE_EXPORT_BUFFER_SIZE) {
                throw new TileExportBufferFullException();
            }
        }
    }

    /**
     * Applied to every exported tile before buffering; it is protected, so subclasses can override
     * it.
     */
    protected void setExportedTileProperties(Tile tile) {
        tile.refreshTileView = false;
    }
}
