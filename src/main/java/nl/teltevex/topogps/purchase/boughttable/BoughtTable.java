/*
 * Keeps on/off flags for map tiles at one base level, one bit per cell, and answers coverage
 * questions for tiles at other levels by converting them to base-level cells. Bits are packed 32
 * to an int (4 columns by 8 rows), eight ints form a 16 by 16 cell group table, and group tables
 * live in a HashMap keyed by (group column << 16) + group row. Reads and writes go through a
 * cached group table that selectGroupTable swaps in, so any code that replaces or extends the
 * dictionary must call resetGroupTable afterwards to avoid a stale cache. Optional for-sale and
 * bought tables filter which cells switchOn may set. The whole map can be ORed with another table,
 * written to or read from an AES-encrypted serialized file, split into partitions of given sizes,
 * or expanded back into Tile objects.
 */
package nl.teltevex.topogps.purchase.boughttable;

import com.jalralio.tileview.tiles.Tile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.crytpo.Crypto;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.misc.TopoGPSException;

/**
 * A tile above the base level covers a square of cells and a tile below it falls inside one cell,
 * so every public query first converts to base-level col/row.
 */
public class BoughtTable{
/*
    General strategy:
    A tile is coded as one bit of a 32 bit integer with:
        8 rows (extension in y)
        4 columns (extension in x)
        4 x 8 bits = 32
    let's call this a tile group (index gCol/gRow)
    tile groups are collected 4 x 2: 8 tile groups, covering 16 x 16 tiles
    let's call this a groupTable (index col/row)
    groupTables are saved in a dictionary with (column index << 16) + row index as key
*/
    private static final int CT_GROUP_COLS = 4;
    private static final int CT_GROUP_ROWS = 2;
    private static final int CT_ELEMENT_COLS = 4;
    private static final int CT_ELEMENT_ROWS = 8;
    /**
     * Modes for switchOnOff: ON sets the cell's bit with OR, OFF clears it with AND NOT, TOGGLE
     * flips it with XOR.
     */
    private static final int CACHETABLE_SWITCH_MODUS_ON = 0;
    private static final int CACHETABLE_SWITCH_MODUS_OFF = 1;
    private static final int CACHETABLE_SWITCH_MODUS_TOGGLE = 2;

    /**
     * When set, switchOn only sets cells this table reports on, and isFullySwitchedOn ignores
     * cells it reports off.
     */
    private BoughtTable forSaleTable;
    /**
     * When set, switchOn skips cells already on in it, and isFullySwitchedOn ignores those cells.
     */
    private BoughtTable boughtTable;

    /**
     * rowmask[r] selects the nibble of element row r, with row 0 in the highest nibble; colmask[c]
     * selects bit 3-c of every nibble, so rowmask[r] & colmask[c] is the single bit of one cell.
     */
    private int[] rowmask = new int[8];
    private int[] colmask = new int[4];
    /**
     * Number of set bits for each byte value, used by popCount.
     */
    private int[] popCountTable = new int[256];

    /**
     * Cached group table with its key, indexes and covered range in global group units; it is null
     * when the selected group has no entry yet, in which case reads return 0 and the first write
     * creates it.
     */
    private ArrayList<Integer> currentGroupTable;
    private int currentGroupTableColIndex;
    private int currentGroupTableRowIndex;
    private int currentGroupTableIndex;
    private int currentGroupTable_gColMin;
    private int currentGroupTable_gColMax;
    private int currentGroupTable_gRowMin;
    private int currentGroupTable_gRowMax;
    /**
     * All group tables; this map is what gets serialized, joined, counted and decoded.
     */
    private HashMap<Integer, ArrayList<Integer>> currentLevelDictionary;
    /**
     * Level of stored cells, set to the map's pay-per-tile base level and used as the level of
     * decoded tiles.
     */
    private int currentLevel;
    private int baseLevel; // basic pay per map level
    private int currentLevelScale;

    protected BaseMap map;
    private ArrayList<Tile> tileExportBuffer;

    /**
     * Starts empty at the map's payPerTileBaseLevel.
     */
    public BoughtTable(BaseMap inMap){
        setupMasks();
        initPopCount();
        map = inMap;
        baseLevel = map.payPerTileBaseLevel;
        currentLevel = map.payPerTileBaseLevel;
        resetTable();
    }

    /**
     * Takes only the map from inTable; its cells and filter tables are not carried over, so the
     * new table starts empty.
     */
    public BoughtTable(BoughtTable inTable){
        setupMasks();
        initPopCount();
        map = inTable.getMap();
        baseLevel = map.payPerTileBaseLevel;
        currentLevel = map.payPerTileBaseLevel;
        resetTable();
    }

    public int getBaseLevel() {
        return baseLevel;
    }

    public void setForSaleTable(BoughtTable forSaleTable) {
        this.forSaleTable = forSaleTable;
    }

    public BoughtTable getForSaleTable(){
        return forSaleTable;
    }

    public void setBoughtTable(BoughtTable boughtTable) {
        this.boughtTable = boughtTable;
    }

    public BoughtTable getBoughtTable(){
        return boughtTable;
    }

    /**
     * Example: rowmask[2] = 0x00f00000 and colmask[1] = 0x44444444, so cell (row 2, col 1) is bit
     * 0x00400000.
     */
    private void setupMasks(){
        rowmask[0] = 0xf << (7*4);
        rowmask[1] = 0xf << (6*4);
        rowmask[2] = 0xf << (5*4);
        rowmask[3] = 0xf << (4*4);
        rowmask[4] = 0xf << (3*4);
        rowmask[5] = 0xf << (2*4);
        rowmask[6] = 0xf << (1*4);
        rowmask[7] = 0xf;

        colmask[0] = 0x88888888;
        colmask[1] = 0x44444444;
        colmask[2] = 0x22222222;
        colmask[3] = 0x11111111;
    }

    public BaseMap getMap(){
        return map;
    }

    private void initPopCount(){
        popCountTable[0] = 0;
        // Each entry builds on a smaller one already filled, since i/2 < i for i > 0; e.g. 6 gives
        // 0 + table[3] = 0 + 1 + table[1] = 2.
        for (int i = 0; i < 256; i++){
            popCountTable[i] = (i & 1) + popCountTable[i / 2];
        }
    }

    /**
     * Sums the counts of the four bytes; the unsigned shift keeps the sign bit from spreading, so
     * 0x80000001 gives 1 + 0 + 0 + 1 = 2.
     */
    private int popCount(int i){
        return popCountTable[i & 0xFF]
                +popCountTable[(i >>> 8) & 0xFF]
                +popCountTable[(i >>> 16) & 0xFF]
                +popCountTable[(i >>> 24) & 0xFF];
    }

    /**
     * Drops every cell and returns to the base level; the group cache is reset too because it
     * points into the old dictionary.
     */
    public void resetTable(){
        currentLevel = map.payPerTileBaseLevel;
        currentLevelDictionary = new HashMap<>();
        resetGroupTable();
    }

    public void resetGroupTable(){
        currentGroupTable = null;
        // Sentinel values that differ from group (0,0), so selectGroupTable(0,0) below does not
        // treat it as already selected and really loads it.
        currentGroupTableColIndex = 1;
        currentGroupTableRowIndex = 1;
        currentGroupTableIndex = 3;
        currentLevelScale = (1<<currentLevel);
        selectGroupTable(0,0);
    }

    public HashMap<Integer, ArrayList<Integer>> getCurrentLevelDictionary() {
        return currentLevelDictionary;
    }

    /**
     * ORs every group table of inTable into this one and copies group tables this table lacks, so
     * the two never share a list. Returns false for a null table or when a shared key has group
     * tables of different lengths; keys processed before that point stay merged.
     */
    public boolean joinTable(BoughtTable inTable){
        if (inTable != null){
            HashMap<Integer, ArrayList<Integer>> levelDictionary = inTable.getCurrentLevelDictionary();
            for (int key : levelDictionary.keySet()){
                ArrayList<Integer> groupTable = levelDictionary.get(key);
                ArrayList<Integer> currentGroupTable = currentLevelDictionary.get(key);

                if (currentGroupTable == null){
                    currentGroupTable = new ArrayList<Integer>();
                    for (int val : groupTable){
                        currentGroupTable.add(val);
                    }
                    currentLevelDictionary.put(key,currentGroupTable);
                }
                else if (currentGroupTable.size() != groupTable.size()){
                    return false; //different number of groups: error
                }
                else {
                    for (int i = 0; i < currentGroupTable.size(); i++){
                        int value = groupTable.get(i);
                        int currentValue = currentGroupTable.get(i);
                        int newvalue = (value | currentValue);
                        currentGroupTable.set(i,newvalue);
                    }
                }
            }
            // The cached group table may still be null for a key that was just added here;
            // reloading makes later writes go to the dictionary's list.
            resetGroupTable();
            return true;
        }
        else {
            return false;
        }
    }

    public boolean exportTable(File file, String key){
        // A string that yields no key gives false without touching the file.
        SecretKey skey = Crypto.secretKeyWithString(key);
        return skey != null && exportTable(file,skey);
    }

    public boolean importTable(File file, String key){
        SecretKey skey = Crypto.secretKeyWithString(key);
        return skey != null && importTable(file,skey);
    }

    /**
     * Any failure, from an unavailable cipher to an I/O error, is swallowed and reported as false.
     */
    private boolean exportTable(File file, SecretKey key){
        boolean result = false;
        try{
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            result = exportTable(file, cipher);
        }
        catch(Exception e){
        }
        return result;
    }

    private boolean importTable(File file, SecretKey key){
        boolean result = false;
        try{
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            result = importTable(file, cipher);
        }
        catch(Exception e){
        }
        return result;
    }

    private boolean exportTable(File file, Cipher cipher){
        boolean result = false;

        // A null file gives false; otherwise the whole dictionary is written with Java
        // serialization, through the cipher when one is given.
        if (file != null) {
            try {
                OutputStream fos;
                if (cipher == null) {
                    fos = new BufferedOutputStream(new FileOutputStream(file));
                } else {
                    fos = new BufferedOutputStream(new CipherOutputStream(new FileOutputStream(file), cipher));
                }
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(currentLevelDictionary);
                // Closing the object stream closes the chain beneath it, which lets the cipher
                // stream write its final block; result only becomes true after that succeeds.
                os.close();
                fos.close();
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private boolean importTable(File file, Cipher cipher){
        boolean result = false;
        if (file != null){
            // Cleared before reading, so a missing file leaves an empty table and returns false.
            resetTable();
            if (file.exists()){
                try {
                    InputStream fis;
                    if (cipher == null){
                        fis = new BufferedInputStream(new FileInputStream(file));
                    }
                    else{
                        fis = new BufferedInputStream(new CipherInputStream(new FileInputStream(file), cipher));
                    }

                    ObjectInputStream is = new ObjectInputStream(fis);
                    Object obj = is.readObject();
                    is.close();
                    fis.close();

                    // Only the outer HashMap type is checked; the unchecked cast assumes Integer
                    // keys and ArrayList<Integer> values.
                    if (obj instanceof HashMap<?, ?>) {
                        currentLevelDictionary = (HashMap<Integer, ArrayList<Integer>>) obj;
                        // Reloads the group cache from the newly read dictionary.
                        resetGroupTable();
                        result = true;
                    }
                }
                catch(Exception e){
                    resetTable();       //something is wrong- start from scratch
                }
            }
        }
        return result;
    }

    public void switchOnTile(Tile tile){
        // Tiles of another map are ignored.
        if (tile.getMapID() == map.getMapID()) {
            switchOn(tile.getCol(), tile.getRow(), tile.getLevel());
        }
    }

    public void switchOffTile(Tile tile){
        if (tile.getMapID() == map.getMapID()) {
            switchOff(tile.getCol(), tile.getRow(), tile.getLevel());
        }
    }

    public boolean isFullySwitchedOnTile(Tile tile){
        return isFullySwitchedOn(tile.getCol(), tile.getRow(), tile.getLevel());
    }

    public boolean isPartlySwitchedOnTile(Tile tile){
        return isPartlySwitchedOn(tile.getCol(), tile.getRow(), tile.getLevel());
    }

    private void selectGroupTable(int colIndex, int rowIndex){

        // Negative indexes leave the selection unchanged. Example: group column 2, row 5 gives key
        // (2 << 16) + 5 = 131077 and covers global group columns 8 to 11 and group rows 10 to 11.
        if (colIndex >= 0 && rowIndex >= 0) {

        int groupTableIndex = (colIndex << 16)+rowIndex;

            if (groupTableIndex != currentGroupTableIndex){
            currentGroupTableIndex = groupTableIndex;
            currentGroupTable = currentLevelDictionary.get(currentGroupTableIndex);
            currentGroupTableColIndex = colIndex;
            currentGroupTableRowIndex = rowIndex;
                currentGroupTable_gColMin = (colIndex*4);
                currentGroupTable_gRowMin = (rowIndex*2);
                currentGroupTable_gColMax = currentGroupTable_gColMin+4;
                currentGroupTable_gRowMax = currentGroupTable_gRowMin+2;
            }
        }
    }

    public boolean isFullySwitchedOn(int col, int row, int level) {
        boolean result = true;
        // Above the base level w = 2^(level - baseLevel) and the tile spans w by w cells from
        // (col*w, row*w); e.g. one level up, col 3 covers cells 6 and 7. A cell counts only if it
        // is for sale and not yet bought, and one counted cell that is off makes the result false;
        // with no counted cell it stays true.
        if (level > baseLevel) {
            int w = 1 << (level - baseLevel);  // pow(2,level-baseLevel)
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < w; j++) {
                    boolean check = true;
                    if (forSaleTable != null) {
                        if (!forSaleTable.isSwitchedOn(col*w+j,row*w+i)){
                            check = false;
                        }
                    }
                    if (boughtTable != null) {
                        if (boughtTable.isSwitchedOn(col*w+j,row*w+i)){
                            check = false;
                        }
                    }
                    if (check && !isSwitchedOn(col*w+j,row*w+i)) {
                        result = false;
                        break;
                    }
                }
                if (!result) {
                    break;
                }
            }
        } else {
            // Integer division finds the base cell that contains the tile; e.g. two levels below
            // base, scale 4, col 9 lies in cell 2.
            int scale = 1 << (baseLevel - level); // pow(2,baseLevel-level)
            result = isSwitchedOn(col / scale, row / scale);
        }
        return result;
    }

    /**
     * True if any covered cell is on; unlike isFullySwitchedOn it ignores the for-sale and bought
     * tables.
     */
    public boolean isPartlySwitchedOn(int col, int row, int level) {
        boolean result = true;
        if (level > baseLevel) {
            int w = 1 << (level - baseLevel);  // pow(2,level-baseLevel)
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < w; j++) {
                    if (isSwitchedOn(col*w+j,row*w+i)){
                        return true;
                    }
                }
            }
            result = false;
        } else {
            int scale = 1 << (baseLevel - level); // pow(2,baseLevel-level)
            result = isSwitchedOn(col / scale, row / scale);
        }
        return result;
    }

    /**
     * Below the base level this switches on the whole containing cell; at or above it, every
     * covered cell, each still passing the for-sale and bought filters in switchOn(int, int).
     */
    public void switchOn(int col, int row, int level) {
        if (level < baseLevel) {
            int w = 1 << (baseLevel - level);
            switchOn(col / w, row / w);
        } else {
            int w = 1 << (level - baseLevel);  // pow(2,level-baseLevel)
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < w; j++) {
                    switchOn(col*w+j,row*w+i);
                }
            }
        }
    }

    /**
     * Same cell mapping as switchOn, but clearing cells without any filter.
     */
    public void switchOff(int col, int row, int level) {
        if (level < baseLevel) {
            int w = 1 << (baseLevel - level);
            switchOff(col / w, row / w);
        } else {
            int w = 1 << (level - baseLevel);  // pow(2,level-baseLevel)
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < w; j++) {
                    switchOff(col*w+j,row*w+i);
                }
            }
        }
    }

    public boolean isSwitchedOn(int col, int row){
        boolean result = false;
        // Negative coordinates read as off. Example: col 13, row 20 gives group row 2, element row
        // 4, group col 3, element col 1; table(2, 3) reads position 3 of group table (0, 1), and
        // the mask is 0x0000f000 & 0x44444444 = 0x4000.
        if (col >= 0 && row >= 0){
            int gRow = (row/CT_ELEMENT_ROWS); //groupRow
            int eRow = (row%CT_ELEMENT_ROWS); //element row
            int gCol = (col/CT_ELEMENT_COLS); //groupCol
            int eCol = (col%CT_ELEMENT_COLS); //element col
            int value = table(gRow, gCol);
            int mask  = (rowmask[eRow]&colmask[eCol]);
            if ((mask&value) != 0){
                result = true;
            }
        }
        return result;
    }

    private void switchOn(int col, int row) {
        // A missing filter table lets every cell through.
        if (forSaleTable == null || forSaleTable.isSwitchedOn(col,row)){
            if (boughtTable == null || !boughtTable.isSwitchedOn(col,row)) {
                switchOnOff(col,row,CACHETABLE_SWITCH_MODUS_ON);
            }
        }
    }

    private void switchOff(int col, int row) {
        switchOnOff(col, row, CACHETABLE_SWITCH_MODUS_OFF);
    }

    private void toggle(int col, int row) {
        switchOnOff(col, row, CACHETABLE_SWITCH_MODUS_TOGGLE);
    }

    private void switchOnOff(int col, int row, int modus){
        // Negative coordinates are ignored. Example: col 21, row 3 lies in group table (1, 0);
        // offsets 5 and 3 give gCol 1, eCol 1, gRow 0, eRow 3, so position 1 of that table
        // changes.
        if (col >= 0 && row >= 0){

            int groupTableColIndex = (col/(CT_ELEMENT_COLS*CT_GROUP_COLS)); //group column
            int groupTableRowIndex = (row/(CT_ELEMENT_ROWS*CT_GROUP_ROWS)); //group row

            //current group table in buffer?
            if (groupTableColIndex != currentGroupTableColIndex || groupTableRowIndex != currentGroupTableRowIndex){
                selectGroupTable(groupTableColIndex, groupTableRowIndex);
            }

            // A group never written before gets eight zero ints stored under the selected key, so
            // the cache and the dictionary hold the same list.
            if (currentGroupTable == null){
                //create
                currentGroupTable = new ArrayList<Integer>();
                for (int i = 0; i < CT_GROUP_COLS*CT_GROUP_ROWS; i++){
                    currentGroupTable.add(0);
                }
                currentLevelDictionary.put(currentGroupTableIndex,currentGroupTable);
            }

            int oRow = (row%(CT_GROUP_ROWS*CT_ELEMENT_ROWS)); //offset (minus group row)
            int oCol = (col%(CT_GROUP_COLS*CT_ELEMENT_COLS)); //offset (minus group col)
            int gRow = (oRow/CT_ELEMENT_ROWS);                //group row
            int eRow = (oRow%CT_ELEMENT_ROWS);                //element row
            int gCol = (oCol/CT_ELEMENT_COLS);                //group col
            int eCol = (oCol%CT_ELEMENT_COLS);                //element col

            int gpos = groupTablePos(gCol,gRow);
            int value = currentGroupTable.get(gpos);
            switch (modus){
                case CACHETABLE_SWITCH_MODUS_ON:
                    value = (value | (rowmask[eRow] & colmask[eCol]));
                    break;
                case CACHETABLE_SWITCH_MODUS_OFF:
                    value = (value & ~(rowmask[eRow] & colmask[eCol]));
                    break;
                case CACHETABLE_SWITCH_MODUS_TOGGLE:
                    value = (value ^ (rowmask[eRow] & colmask[eCol]));
                    break;
            }
            currentGroupTable.set(gpos, value);
        }
    }

    private int groupTablePos(int gCol, int gRow){
                                   //groupposition
                                   // 0 1 2 3
                                   // 4 5 6 7
        return (gRow*CT_GROUP_COLS)+gCol;
    }

    private int table(int gRow, int gCol){
        // Takes global group coordinates; outside the cached window it selects the group table
        // containing them, then subtracts the window origin to find the position.
        if ((gRow < currentGroupTable_gRowMin) || (gRow >= currentGroupTable_gRowMax) || (gCol < currentGroupTable_gColMin) || (gCol >= currentGroupTable_gColMax)){
            selectGroupTable((gCol/CT_GROUP_COLS), (gRow / CT_GROUP_ROWS));
        }
        // A group table absent from the dictionary reads as 0, all of its cells off.
        if (currentGroupTable == null) {
            return 0;
        }
        else{
            int gPos = groupTablePos(gCol-currentGroupTable_gColMin,gRow-currentGroupTable_gRowMin);
            return currentGroupTable.get(gPos);
        }
    }

    /**
     * Counts set bits across all group tables, which is the number of base-level cells switched
     * on.
     */
    public int numberOfSwitchedOnTiles(){
        int count = 0;
        for (ArrayList<Integer> groupTable : currentLevelDictionary.values()){
            for (int number : groupTable){
                count += popCount(number);
            }
        }
        return count;
    }

    public boolean containsPoint(DBPoint xy){
        int level = map.payPerTileBaseLevel;
        // A base cell spans tileWidth * 2^level map units; e.g. tileWidth 256 at level 2 gives
        // 1024, so x = 2500 falls in column 2. Floor sends negative coordinates to negative cells,
        // which read as off.
        int scale = 1<<level;
        int col = (int) Math.floor(xy.x / (double)(map.tileWidth * scale));
        int row = (int) Math.floor(xy.y / (double)(map.tileHeight * scale));
        return isSwitchedOn(col, row);
    }

    public ArrayList<Boolean> switchedOnSurveyForTile(Tile tile){
        return tile == null ? null: switchedOnSurvey(tile.getCol(), tile.getRow(), tile.getLevel());
    }

    public ArrayList<Boolean> switchedOnSurvey(int col, int row, int level) {
        ArrayList<Boolean> result = new ArrayList<Boolean>();

        // Below the base level the list has one entry for the containing cell; otherwise w*w
        // entries in row-major order, each row left to right.
        if (level < baseLevel) {
            int scale = 1 << (baseLevel - level);
            boolean v = isSwitchedOn(col / scale, row / scale);
            result.add(v);
        } else {
            int w = 1 << (level - baseLevel);  // pow(2,level-baseLevel)

            int c = col * w;
            int r = row * w;
            boolean value;

            for (int i = 0; i < w; i++) {
                for (int j = 0; j < w; j++) {
                    value = isSwitchedOn(c, r);
                    c++;
                    result.add(value);
                }
                // Next row, back to the tile's first column.
                r++;
                c -= w;
            }
        }
        return result;
    }

    public ArrayList<Boolean> edgeSurveyForTile(Tile tile){
        return edgeSurvey(tile.getCol(), tile.getRow(), tile.getLevel());
    }

    /**
     * Walks the border of the tile clockwise (top, right, bottom, left) at base level
     * and reports for each base tile whether its state differs from its outer neighbour.
     */
    public ArrayList<Boolean> edgeSurvey(int tilecol, int tilerow, int level) {
        ArrayList<Boolean> list;
        try {
            // Null at or below the base level; otherwise the list has 4w entries.
            if (level <= baseLevel) {
                list = null;
            } else {
                list = new ArrayList<Boolean>();
                int w = 1 << (level - baseLevel);  // pow(2,level-baseLevel)
                int col = tilecol * w;
                int row = tilerow * w;
                int i;
                for (i = 0; i < w; i++) {
                    list.add(horizontalTopEdgeValue(col, row));
                    col++;
                }
                // Each loop overshoots by one; stepping back makes the corner cell start the next
                // side. For w = 2 at tile (0, 0): top (0,0),(1,0), right (1,0),(1,1), bottom
                // (1,1),(0,1), left (0,1),(0,0).
                col--;
                for (i = 0; i < w; i++) {
                    list.add(verticalRightEdgeValue(col, row));
                    row++;
                }
                row--;
                for (i = 0; i < w; i++) {
                    list.add(horizontalBottomEdgeValue(col, row));
                    col--;
                }
                col++;
                for (i = 0; i < w; i++) {
                    list.add(verticalLeftEdgeValue(col, row));
                    row--;
                }
            }
        }
        catch(Exception e){
            list = null;
        }
        return list;
    }

    private boolean horizontalTopEdgeValue(int col, int row){
        return edgeValue(col, row, 0, -1);
    }

    private boolean horizontalBottomEdgeValue(int col, int row){
        return edgeValue(col, row, 0, 1);
    }

    private boolean verticalLeftEdgeValue(int col, int row){
        return edgeValue(col, row, -1, 0);
    }

    private boolean verticalRightEdgeValue(int col, int row){
        return edgeValue(col, row, 1, 0);
    }

    private boolean edgeValue(int col, int row, int dcol, int drow){
        // True where the cell and its neighbour differ; a neighbour with a negative coordinate
        // reads as off, so a lit cell at the map's top or left edge counts as an edge.
        boolean on1 = isSwitchedOn(col, row);
        boolean on2 = isSwitchedOn(col + dcol, row + drow);
        return on1 != on2;
    }

    public float switchedOnPercentageForTileSurvey(ArrayList<Boolean> survey){
        // Returns the fraction of true entries from 0 to 1, not a percentage; e.g. 3 of 4 gives
        // 0.75. A null or empty survey gives NaN.
        float result = Float.NaN;
        float on = 0.0f;
        if (survey != null){
            float l = survey.size();
            if (l != 0.0f){
                for (boolean value : survey){
                    if (value){
                        on += 1.0f;
                    }
                }
                result = on / l;
            }
        }
        return result;
    }

//------ partition ------------------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     *
     * partition() will always partition exactly into the specified table sizes.
     * The algorithm is as follows:
     *      for each switched on tile (in buffer):
     *          add switched on tile to current partition table
     *          if current partition table size >= partition:
     *          create new partition table for next tile
     *
     * @param partitionCounts number of tiles for each partition
     * @return a list of partitions (BoughtTables)
     * @throws TopoGPSException
     */

    public ArrayList<BoughtTable> partition(ArrayList<Integer> partitionCounts) throws TopoGPSException {
        // validate
        if (partitionCounts == null){
            throw new TopoGPSException(5);
        }
        // Error 5 covers a null list, a count of zero or less, and counts whose sum differs from
        // the number of switched-on cells.
        for (int pt : partitionCounts){
            if (pt <= 0) {
                throw new TopoGPSException(5);
            }
        }
        int numberOfSwitchedOnTiles = numberOfSwitchedOnTiles();
        int total = 0;
        for (int count : partitionCounts){
            total += count;
        }
        if (total != numberOfSwitchedOnTiles){
            throw new TopoGPSException(5);
        }
        ArrayList<BoughtTable> boughtTables = new ArrayList<>();

        int count = 0;
        int currentPartitionCount;
        int currentPartitionCountIndex = 0;
        BoughtTable currentBoughtTable = null;
        // Given the sum check, an empty list only gets here when the table has no cells on.
        if (partitionCounts.size() == 0){
            return boughtTables;
        }
        currentPartitionCount = partitionCounts.get(currentPartitionCountIndex);
        try {
            // Cells are taken in HashMap key order, so partitions are not grouped by position.
            for (int key : currentLevelDictionary.keySet()) {
                // Decodes the key built by selectGroupTable: high 16 bits group-table column, low
                // 16 bits row.
                int colIndex = (key & 0xFFFF0000) >> 16;
                int rowIndex = (key & 0x0000FFFF);
                ArrayList<Integer> groupTable = currentLevelDictionary.get(key);
                int col=0;
                // gcol and grow hold the global group coordinates of each of the eight ints, which
                // are stored four per row.
                int gcol = colIndex*4;
                int grow = rowIndex*2;

                for (int value : groupTable) {
                    ArrayList<Tile> tiles = getTilesFromGroup(value, gcol, grow);
                    for (Tile tile : tiles) {
                        if (currentBoughtTable == null) {
                            // New partitions have no for-sale or bought tables, so every tile is
                            // accepted; tiles are made at currentLevel, the base level, so each
                            // sets exactly one cell.
                            currentBoughtTable = new BoughtTable(map);
                            boughtTables.add(currentBoughtTable);
                        }
                        currentBoughtTable.switchOnTile(tile);
                        // When a partition reaches its count the next tile opens a new one; after
                        // the last partition the method returns, and the sum check means every
                        // cell has been placed by then.
                        if (++count >= currentPartitionCount) {
                            count = 0;
                            currentBoughtTable = null;
                            currentPartitionCountIndex++;  //select next partition
                            if (currentPartitionCountIndex >= partitionCounts.size()) {
                                return boughtTables;
                            }
                            currentPartitionCount = partitionCounts.get(currentPartitionCountIndex);
                        }
                    }
                    gcol++;
                    if (++col >= 4){
                        gcol = colIndex*4;
                        grow++;
                        col = 0;
                    }
                }
            }
        }
        catch(Exception e){
        }
        // After an exception the partitions built so far are returned.
        return boughtTables;
    }

    //------ partition ------------------------------------------------------------------------------------------------------------------------------------------------------------
    private ArrayList<Tile> getTilesFromGroup(int group, int gCol, int gRow) {
        ArrayList<Tile> tiles = new ArrayList<>();
        // Scans bits from the highest down, row by row then column, matching rowmask and colmask:
        // 0x80000000 is element (row 0, col 0) and 0x1 is (row 7, col 3). Example: only the top
        // bit set at global group (1, 0) yields one tile at col 4, row 0.
        int count = 0x80000000;
        int row, col;
        int rowI = (gRow*8);
        int colI = (gCol*4);

        // A zero group skips the 32-bit scan.
        if (group != 0){
            for (row = rowI; row < rowI+8; row++){
                for (col = colI; col < colI+4; col++){
                    if ((group&count) != 0){
                        Tile tile = new Tile(col, row, currentLevel, map);
                        setExportedTileProperties(tile);
                        tiles.add(tile);
                    }
                    count = (count >>> 1);
                }
            }
        }
        return tiles;
    }

    public ArrayList<Tile> exportSwitchedOnTiles() {
        // Same walk over group tables as partition, collecting every on cell as a Tile; the list
        // replaces tileExportBuffer on each call, and after an exception the tiles gathered so far
        // are returned.
        tileExportBuffer = new ArrayList<>();
        try {
            for (int key : currentLevelDictionary.keySet()) {
                int colIndex = (key & 0xFFFF0000) >> 16;
                int rowIndex = (key & 0x0000FFFF);
                ArrayList<Integer> groupTable = currentLevelDictionary.get(key);
                int col=0;
                int gcol = colIndex*4;
                int grow = rowIndex*2;

                for (int value : groupTable) {
                    ArrayList<Tile> tiles = getTilesFromGroup(value, gcol, grow);
                    tileExportBuffer.addAll(tiles);
                    gcol++;
                    if (++col >= 4){
                        gcol = colIndex*4;
                        grow++;
                        col = 0;
                    }
                }
            }
        }
        catch(Exception e){
        }
        return tileExportBuffer;
    }

    /**
     * Applied to every decoded tile from both partition and exportSwitchedOnTiles; subclasses can
     * override it.
     */
    protected void setExportedTileProperties(Tile tile){
        tile.refreshTileView = false;
    }

}
