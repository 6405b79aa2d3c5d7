/*
 * Fills a map from int keys to eight-int rows with fixed data, for the map that a BoughtTable
 * returns from getCurrentLevelDictionary. The public entry point checks the table and its map for
 * null, then passes the map to the protected overload. That overload builds one new ArrayList per
 * key, appends eight hex literals and puts the list under its key. Nothing is computed: every key
 * and value is a constant. After a call the map holds these rows under these keys, and any other
 * keys keep what they had. Calling again rebuilds every row and stores the same contents.
 */
package nl.teltevex.topogps.purchase.ForSaleTableData;

import java.util.ArrayList;
import java.util.HashMap;

import nl.teltevex.topogps.purchase.boughttable.BoughtTable;

/**
 * Declares no fields and only static methods, so it keeps no state between calls. All data it
 * produces lives in the map it is given.
 */
public class ForSaleTableDataFR {

	/**
	 * A null table, or a table whose getter returns null, makes this return quietly with nothing
	 * added and no exception. Otherwise the rows are written straight into the returned map. The
	 * method returns nothing, so the caller sees the result only through that map object.
	 */
	public static void joinForSaleTable(BoughtTable forSaleTable) {
		if (forSaleTable!=null) {
			// The getter is called once and its result is kept in a local, so the null test and
			// the fill act on the same map object.
			HashMap<Integer, ArrayList<Integer>> dict = forSaleTable.getCurrentLevelDictionary();
			if (dict!=null) {
				// The argument's static type is HashMap, not BoughtTable, so this call goes to the
				// protected overload below and not back into this method. There is no recursion.
				joinForSaleTable(dict);
			}
		}
	}

	/**
	 * Uses HashMap.put for every row: a key already present gets its value replaced, and a missing
	 * key is added. There is no null check here, so a null map throws NullPointerException at the
	 * first put, before any row is stored. Callers in the package or in subclasses that use this
	 * overload directly must guard against null as the public one does.
	 */
	protected static void joinForSaleTable(HashMap<Integer, ArrayList<Integer>> dict) {

		{ArrayList<Integer> entry=new ArrayList<>();
			// Each brace block has its own scope, so every block can declare a local named entry,
			// and each key gets its own new list. No two keys share a list object, so changing one
			// stored row later cannot touch another. Every row gets exactly eight values in
			// top-to-bottom order: the first add is index 0 and the last is index 7.
			entry.add(0x00000000);
			entry.add(0x00000000);
			// Hex literals with the top bit set are still int constants in Java and are stored as
			// negative numbers. 0xCFF70000 is negative because its leading hex digit C sets the
			// sign bit. 0x73B80000 on the next line is positive because 7 leaves that bit clear.
			entry.add(0xCFF70000);
			entry.add(0x73B80000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			// The key literal is boxed to an Integer, and the map keeps a reference to this list,
			// not a copy. HashMap keeps no insertion order, so code that iterates the map must not
			// expect rows in the order they are written here.
			dict.put(196623,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			// Eight 0xFFFFFFFF values set all 256 bits of a row, and each literal is the int -1.
			// Many keys below get this same all-set row, each in a list of its own.
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(786443,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			// Boxing -1 and 0 returns cached Integer instances that every row shares. Values
			// outside -128 to 127, such as 0xCFF70000, may box to separate objects. Compare
			// elements with equals or unbox them, never with ==.
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(851985,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			// The first four slots are zero, and the last four hold positive values that rise in
			// size. 0x00013FFF is 81919, 0x000FFFFF is 1048575, 0x001FFFFF is 2097151 and
			// 0x06FFFFFF is 117440511. None of them reaches the sign bit.
			entry.add(0x00013FFF);
			entry.add(0x000FFFFF);
			entry.add(0x001FFFFF);
			entry.add(0x06FFFFFF);
			dict.put(131084,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(786446,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(851988,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(720907,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(786449,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			// Only the last two slots are nonzero. 0x0000000F is 15, with the four low bits set.
			// 0x00000011 on the next line is 17, with bits 0 and 4 set.
			entry.add(0x0000000F);
			entry.add(0x00000011);
			dict.put(65548,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			// Slots 4 and 5 hold 15 and 127 (0x7F, the seven low bits set), and the other six
			// slots are zero, so every value in this row is small and positive.
			entry.add(0x0000000F);
			entry.add(0x0000007F);
			entry.add(0x00000000);
			entry.add(0x00000000);
			dict.put(655368,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(720910,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(786452,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(655371,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(720913,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(655374,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(720916,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(589835,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(655377,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			// 0x08880000 and 0x0008CEEC are both positive ints. A row with a few set bits and many
			// zero words is stored exactly like the all-set rows; no field marks what kind of row
			// it is.
			entry.add(0x08880000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x0008CEEC);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			dict.put(720919,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(589838,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(655380,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			// The first slot is 0x3FFFFFFF, which is 1073741823 and leaves the top two bits clear.
			// The other seven slots are all set, so this row differs from a full row only in those
			// two bits of index 0.
			entry.add(0x3FFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(524299,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(589841,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			// The last slot, 0xFFFFFFF0, is -16: only its four lowest bits are clear. The rest of
			// this row is all set, so it falls four bits short of a full row, at index 7.
			entry.add(0xFFFFFFF0);
			dict.put(655383,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(524302,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(589844,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00001133);
			entry.add(0x003FFFFF);
			entry.add(0x00000CFF);
			entry.add(0x000000BF);
			// 0x77377FFF is positive because its leading digit 7 keeps the sign bit clear. The
			// final slot after it is all set, which makes this row a mix of zero, partial and full
			// words.
			entry.add(0x77377FFF);
			entry.add(0xFFFFFFFF);
			dict.put(458763,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			// Only slot 4 is nonzero. 0x0EEFFFFF is a positive int, and the seven zero slots
			// around it box to the shared cached zero.
			entry.add(0x0EEFFFFF);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			dict.put(1245206,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(524305,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			// Slot 4, 0xFF000000, is -16777216, with only its top eight bits set. Slots 5 and 6,
			// 0xFFFFFF10 and 0xFFFFFFF7, are -240 and -9. So most bits in the second half of this
			// row are set even though slot 4 is largely clear.
			entry.add(0xFF000000);
			entry.add(0xFFFFFF10);
			entry.add(0xFFFFFFF7);
			entry.add(0xFFFFFFFF);
			dict.put(589847,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(458766,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFEEEEF);
			entry.add(0x88800000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			// 0x60000000 is 1610612736, two bits just below the sign bit. Slot 0 of this row,
			// 0xFFFEEEEF, and slot 1, 0x88800000, are both negative because their sign bits are
			// set.
			entry.add(0x60000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			dict.put(1245209,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(524308,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00EEEEEC);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			// 0xFEFFFFFF is -16777217: every bit is set except bit 24. The slots after it are
			// positive, since each has a leading hex digit of 0.
			entry.add(0xFEFFFFFF);
			entry.add(0x000FFFFF);
			entry.add(0x0008EFFF);
			entry.add(0x00004FFF);
			dict.put(393227,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			// Only the final slot is nonzero. 0x00000010 is 16, with bit 4 alone set, so this row
			// has one set bit out of its 256.
			entry.add(0x00000010);
			dict.put(1179670,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(458769,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFEE);
			// 0x80000000 is Integer.MIN_VALUE, -2147483648, with the sign bit alone set. It is the
			// one value here that is the same after negation, which matters if code ever takes an
			// absolute value of a slot.
			entry.add(0x80000000);
			entry.add(0x00000000);
			entry.add(0xFFFFFFFF);
			entry.add(0xEECCC888);
			entry.add(0x00000000);
			entry.add(0x00000000);
			dict.put(1048589,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFF71000);
			entry.add(0xFFFFF110);
			entry.add(0xFFFFFFF0);
			entry.add(0xFFFFFFF7);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x73000000);
			dict.put(524311,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(393230,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			// 0x11110000 is 286326784: one bit set in each of the four upper hex digits. Slots 2
			// and 3 after it hold negative patterns with most bits set.
			entry.add(0x11110000);
			entry.add(0xFFFF7000);
			entry.add(0xFFFFFF33);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			dict.put(1179673,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(458772,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			// In this row, zero and small positive words in slots 0, 1 and 4 sit beside all-set
			// words in slots 3 and 7. No element depends on any other, so any slot can be edited
			// alone as long as the list keeps eight values.
			entry.add(0x07771133);
			entry.add(0x00CFFFFF);
			entry.add(0x003FFFFF);
			entry.add(0x00000000);
			entry.add(0x11110000);
			entry.add(0xFFFFFF77);
			entry.add(0xFFFFFFFF);
			dict.put(327691,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(393233,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(983053,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			// 0xFFFFFFF0, 0xFFFFFFF1, 0xFFFFFFF8 and 0xFFFFFFF3 are -16, -15, -8 and -13. The
			// first four slots differ only in their lowest hex digit, and the last four slots are
			// zero.
			entry.add(0xFFFFFFF0);
			entry.add(0xFFFFFFF1);
			entry.add(0xFFFFFFF8);
			entry.add(0xFFFFFFF3);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			dict.put(458775,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(327694,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(393236,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x88888800);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			// 0x00000007, 0x000000FF and 0x00000008 are 7, 255 and 8. Slot 0 of this row,
			// 0x88888800, is negative, so the row holds both signs.
			entry.add(0x00000007);
			entry.add(0x000000FF);
			entry.add(0x00000008);
			entry.add(0x00000000);
			dict.put(983056,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x13331000);
			entry.add(0xFFFFF302);
			entry.add(0xFFFFFFF1);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x77733000);
			entry.add(0xFFFFFFFF);
			// Puts the same way as the rows above: a key already in the map loses its old list
			// here without warning, because put returns the old value and that return value is
			// ignored.
			dict.put(327697,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(917517,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			// 0xFFB008CC is negative and 0xE8000000 is -402653184. Slots 4 to 6 are all set, and
			// slot 7, 0xEEEEFFFF, is negative as well.
			entry.add(0xFFB008CC);
			entry.add(0xE8000000);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xEEEEFFFF);
			dict.put(983059,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x31000000);
			entry.add(0xFFF70000);
			entry.add(0xFFFC0000);
			entry.add(0xFFFF3100);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			dict.put(393239,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			// Slots 4 and 5, 0xFFFFFFF0 and 0xFFFFFFF1, are -16 and -15. All other slots are full
			// words, so this row lacks only a few low bits in the middle.
			entry.add(0xFFFFFFF0);
			entry.add(0xFFFFFFF1);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(262158,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			// Only slot 4 is nonzero, and 0x88880888 is negative because its leading digit 8 is
			// the sign bit alone.
			entry.add(0x88880888);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			dict.put(851978,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x33333377);
			entry.add(0xFFFFFFFF);
			entry.add(0x00000000);
			// 0x00000001 is 1, the lowest bit alone. Slot 6, 0x777FFFFF, is positive, and slot 7
			// is all set.
			entry.add(0x00000001);
			entry.add(0x777FFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(327700,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			// The last slot, 0xF8000000, is -134217728, with the top five bits set. The first
			// seven slots are all set, so this row is full except for the low 27 bits of index 7.
			entry.add(0xF8000000);
			dict.put(917520,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFECEEC);
			entry.add(0xEC000000);
			// 0xFFF30D80 and 0xFE806C80 are both negative, and 0xC8000000 after them is too. The
			// final slot is zero.
			entry.add(0xFFF30D80);
			entry.add(0xFE806C80);
			entry.add(0xC8000000);
			entry.add(0x00000000);
			dict.put(983062,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(851981,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(917523,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00CEFFFF);
			entry.add(0x00008880);
			entry.add(0x00000000);
			entry.add(0x00000001);
			entry.add(0xFFFFFFFF);
			entry.add(0x88C80FFF);
			entry.add(0x00001FFF);
			entry.add(0x3777FFFF);
			dict.put(786442,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFF00);
			entry.add(0xFFFFFFF7);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0x00000000);
			// 0xFE200000 is negative. Slot 4 before it is zero and slot 7, 0xFFFFFB8C, is
			// negative, so this row's second half begins empty and ends nearly full.
			entry.add(0xFE200000);
			entry.add(0xF7333110);
			entry.add(0xFFFFFB8C);
			dict.put(196622,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(851984,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xF3200000);
			entry.add(0xFF711000);
			entry.add(0xFFFFF000);
			entry.add(0xFFFF7310);
			dict.put(917526,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(786445,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(851987,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x777F7000);
			entry.add(0xFFFFF333);
			entry.add(0xFFF73988);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			// Slots 1 to 3 hold 0x777F7000, 0xFFFFF333 and 0xFFF73988. The first is positive and
			// the other two are negative, and slots 4 to 7 are zero.
			dict.put(131086,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			// 0xEFEFFFFF is negative and 0x00EFFFFF is positive. The remaining six slots of this
			// row are full words.
			entry.add(0xEFEFFFFF);
			entry.add(0x00EFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(720906,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(786448,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFF00);
			entry.add(0xFFFFFD00);
			entry.add(0xFFFFFF00);
			entry.add(0xFFFFFB77);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			// 0x39000000 is 956301312, positive with its top bit clear. Slots 0 to 3 of this row
			// are negative patterns that are mostly set.
			entry.add(0x39000000);
			dict.put(851990,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(720909,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(786451,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(655370,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(720912,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xE8000000);
			entry.add(0x77300000);
			entry.add(0xFFF00000);
			entry.add(0xFFF33100);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			dict.put(786454,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(655373,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(720915,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			// 0x00000011 is 17 and 0x7FFFFFFF is Integer.MAX_VALUE, 2147483647: every bit but the
			// sign bit. Adding 1 to that slot in int arithmetic would overflow to MIN_VALUE.
			entry.add(0x00000011);
			entry.add(0x7FFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0x137FFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(589834,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(655376,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFEC);
			entry.add(0xFFFEC000);
			entry.add(0xFFFECC88);
			entry.add(0xC8000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			dict.put(720918,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(589837,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(655379,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x0000000F);
			entry.add(0x000000FF);
			// The last three slots, 0x0000000F, 0x000000FF and 0x00013FFF, are 15, 255 and 81919.
			// The five slots before them are zero.
			entry.add(0x00013FFF);
			dict.put(524298,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(589840,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(655382,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(524301,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(589843,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(524304,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(589846,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(458765,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xEEEECC88);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0xFFFFFFFF);
			// 0x88888888 is negative, and slot 1, 0xEEEECC88, is too. Each half of this row has an
			// all-set word first and two zero words last.
			entry.add(0x88888888);
			entry.add(0x00000000);
			entry.add(0x00000000);
			dict.put(1245208,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(524307,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(458768,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x0CCFFFFF);
			entry.add(0x0000FFFF);
			entry.add(0x0000EFFF);
			entry.add(0x000008EC);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFECC);
			entry.add(0xC8880000);
			dict.put(1048588,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(524310,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(393229,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			// 0x77730001 is positive and has its lowest bit set. Slot 4, 0x11100000, is 286261248,
			// and slots 5 to 7 are negative.
			entry.add(0x77730001);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0x11100000);
			entry.add(0xFF337FF1);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(1179672,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			// Only slot 0 is nonzero. 0xFE000000 is -33554432, with the top seven bits set.
			entry.add(0xFE000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			dict.put(1048591,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(458771,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(393232,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xEEFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0x08FFFFFF);
			entry.add(0x03FFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(983052,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(458774,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			// Only slot 4 is nonzero: 0x08888880 is a positive int with one bit set in each of six
			// hex digits.
			entry.add(0x08888880);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			dict.put(1048594,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(327693,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(393235,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFEEFFFEC);
			entry.add(0xF7300000);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFEEE0);
			entry.add(0xCC800000);
			entry.add(0x00000000);
			dict.put(983055,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFECCEC);
			entry.add(0x88000000);
			entry.add(0xFFFEEECC);
			entry.add(0xFEA00000);
			entry.add(0x80000000);
			entry.add(0x00000000);
			dict.put(1048597,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			// 0xFFFFFFF7 is -9: every bit but bit 3. Slot 4, 0x73331000, is positive, and the rest
			// of the row is negative.
			entry.add(0xFFFFFFF7);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0x73331000);
			entry.add(0xFFFFF731);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(327696,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(917516,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			// 0xFFFFFFF3 is -13, so bits 2 and 3 of slot 4 are the only clear bits in this row.
			entry.add(0xFFFFFFF3);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(393238,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xCCFFFFFF);
			entry.add(0x000888CE);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(983058,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(262157,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(917519,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x00000000);
			// 0x00000011 in slot 2 is 17. Slot 6, 0x11113333, is positive, and slots 3 and 7 are
			// full words.
			entry.add(0x00000011);
			entry.add(0xFFFFFFFF);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x11113333);
			entry.add(0xFFFFFFFF);
			dict.put(327699,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(983061,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			// 0x00001000 is 4096, bit 12 alone, and 0x0000CE00 is 52736. Slot 3, 0xFFF31100, is
			// negative, and the last four slots are zero.
			entry.add(0x00001000);
			entry.add(0x0000CE00);
			entry.add(0xFFF31100);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			dict.put(262160,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(851980,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x7FFF7600);
			entry.add(0xFFFFFF77);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			// 0x00100000 is 1048576, bit 20 alone. Slots 5 to 7 are negative patterns that fill
			// downward from the top bit.
			entry.add(0x00100000);
			entry.add(0xFFFF1000);
			entry.add(0xFFFFF100);
			entry.add(0xFFFFFF70);
			dict.put(327702,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(917522,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(196621,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(851983,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(917525,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(786444,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			// Only slot 3 is nonzero: 0x07731000 is a positive int.
			entry.add(0x07731000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			dict.put(262166,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(851986,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFF3);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0x330FF710);
			entry.add(0xF17FFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(131085,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			// 0x000000CE is 206, and the same value appears again in slot 6. Slot 5, 0x000089FF,
			// is 35327.
			entry.add(0x000000CE);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0xFFFFFFFF);
			entry.add(0x000089FF);
			entry.add(0x000000CE);
			entry.add(0x00000000);
			dict.put(720905,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(786447,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(851989,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(720908,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(786450,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0xF3111000);
			entry.add(0xFFFFF000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			// 0x000FF000 is 1044480, eight set bits in the middle of the word. Slots 2 and 3 of
			// this row are negative.
			entry.add(0x000FF000);
			dict.put(65549,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0x08888CEF);
			// 0x00000017 is 23. Slot 2, 0x08888CEF, is positive, and every other slot except these
			// two is a full word.
			entry.add(0x00000017);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(655369,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(720911,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(786453,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(655372,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(720914,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x00137737);
			entry.add(0x17FFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0x00000000);
			// 0x77777777 is positive, with three of four bits set in each hex digit. Slot 1,
			// 0x00137737, is positive too, and slot 2, 0x17FFFFFF, stays below the sign bit.
			entry.add(0x77777777);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(589833,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(655375,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(720917,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(589836,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(655378,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(589839,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(655381,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(524300,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(589842,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			// 0x30000000 is 805306368 and 0xFF000000 is -16777216. 0x88000000 is negative, and
			// slots 3 to 7 are zero.
			entry.add(0x30000000);
			entry.add(0xFF000000);
			entry.add(0x88000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			dict.put(655384,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(524303,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(589845,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(458764,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			// 0x00008CCC is 36044. Slot 5, 0xCCCCEEEE, is negative, and slots 2, 3, 6 and 7 are
			// zero.
			entry.add(0x00008CCC);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0xFFFFFFFF);
			entry.add(0xCCCCEEEE);
			entry.add(0x00000000);
			entry.add(0x00000000);
			dict.put(1245207,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(524306,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x00000000);
			// 0x72000000 is 1912602624. Slot 3 after it, 0x80000000, is the sign bit alone, and
			// the other six slots are zero.
			entry.add(0x72000000);
			entry.add(0x80000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			dict.put(589848,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(458767,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(524309,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(393228,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			// 0x000017FF is 6143 and 0x0011FFFF is 1179647. Slot 4, 0x11137733, is positive, and
			// slots 5 to 7 are full words.
			entry.add(0x000017FF);
			entry.add(0x0011FFFF);
			entry.add(0x0FFFFFFF);
			entry.add(0x11137733);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(1179671,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(458770,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0x8CCC8888);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0xFFFFFFFF);
			entry.add(0x8808CC88);
			entry.add(0x00000000);
			entry.add(0x00000000);
			dict.put(1048590,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			// Only slot 4 is nonzero: 0x000088CE is 35022.
			entry.add(0x000088CE);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			dict.put(983051,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(393231,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(458773,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x33333333);
			entry.add(0xFFFFFFFF);
			// 0x000001FF is 511, the nine low bits. Slot 6, 0xBB33333F, is negative, while slot 5,
			// 0x77000EEF, is positive.
			entry.add(0x000001FF);
			entry.add(0x77000EEF);
			entry.add(0xBB33333F);
			entry.add(0xFFFFFFFF);
			dict.put(327692,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(393234,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(983054,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00EEFFFF);
			entry.add(0x0000CFFF);
			entry.add(0x0001FFFF);
			entry.add(0x00088CCC);
			dict.put(1048596,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(327695,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0xEFFFFFFF);
			// Slots 4 to 7 hold 0xEFFFFFFF, 0x09FFFFFF, 0x0FFFFFFF and 0x0CEFFFFF. Only the first
			// is negative, and slots 0 to 3 are zero.
			entry.add(0x09FFFFFF);
			entry.add(0x0FFFFFFF);
			entry.add(0x0CEFFFFF);
			dict.put(917515,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(393237,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0x8CCCCCEF);
			entry.add(0x00000000);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xEEEEECC0);
			dict.put(983057,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			// 0x00000008 is 8, bit 3 alone. Slots 5 to 7 are small positive values: 0x000008C8 is
			// 2248, 0x000006FF is 1791 and 0x00000CDF is 3295.
			entry.add(0x00000008);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0xEEEEEFFF);
			entry.add(0x000008C8);
			entry.add(0x000006FF);
			entry.add(0x00000CDF);
			dict.put(262156,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			// 0xFFF77777 is negative and 0x7777777F, four lines down, is positive. All six other
			// slots of this row are zero.
			entry.add(0xFFF77777);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x7777777F);
			dict.put(327698,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(917518,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xCC88CCCE);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xEEFFFFFF);
			dict.put(983060,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x8AFFFFFF);
			entry.add(0x008CFFFF);
			entry.add(0x00008CEF);
			entry.add(0x00000000);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			// The last slot is 0x3FFFFFFF, 1073741823. Slot 0, 0x8AFFFFFF, is negative, and slot 3
			// is zero.
			entry.add(0x3FFFFFFF);
			dict.put(851979,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00880000);
			entry.add(0xD7733111);
			entry.add(0xFFFFFF71);
			entry.add(0xFFFFFFFF);
			entry.add(0x00000000);
			entry.add(0x00000000);
			entry.add(0x11177770);
			entry.add(0xFFFFFFFF);
			dict.put(262159,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			entry.add(0x11133337);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			// 0x00000133 is 307. Slot 0 of this row is zero, and slot 1, 0x11133337, is positive.
			entry.add(0x00000133);
			entry.add(0x777FFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(327701,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			// 0x7FFFFFFF is Integer.MAX_VALUE, so slot 3 lacks only its sign bit and every other
			// slot of this row is full.
			entry.add(0x7FFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(917521,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0x00000000);
			// 0x00000011, 0x000000CC and 0x0000007F are 17, 204 and 127. Slot 4, 0x00EFFFFF, is
			// positive, and slot 5, 0x777FFFFF, is too.
			entry.add(0x00000011);
			entry.add(0x000000CC);
			entry.add(0x0000007F);
			entry.add(0x00EFFFFF);
			entry.add(0x777FFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(196620,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			dict.put(851982,entry);}
		{ArrayList<Integer> entry=new ArrayList<>();
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			entry.add(0xFFFFFFFF);
			// Last put: once it runs, the map holds every key written in this method, each mapped
			// to the list built just before its put, and the method returns with no result.
			dict.put(917524,entry);}
	}}
