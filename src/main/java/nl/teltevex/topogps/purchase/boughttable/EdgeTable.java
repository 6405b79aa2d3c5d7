/*
 * Merges a tile's edge survey with its switched-on survey, both in BoughtTable's order, into one
 * flag per border cell.
 */
package nl.teltevex.topogps.purchase.boughttable;

import java.util.ArrayList;

public class EdgeTable {

    public static ArrayList<Boolean> joinEdgeTable(ArrayList<Boolean> edgeTable, boolean on1, ArrayList<Boolean> surveyTable, boolean on2){
        // w is the tile side in cells; a survey not holding w*w entries gives null. Side by side,
        // edge entry i pairs with survey[i], i*w+w-1, w*w-i-1, then (w-1-i)*w; a flag is true when
        // the edge equals on1 and the cell equals on2.
        int w = edgeTable.size() / 4;
        ArrayList<Boolean> joinedTable;
        if (w*w != surveyTable.size()){
            joinedTable = null;
        }
        else{
            joinedTable = new ArrayList<>();
            int i;
            for (i = 0; i < w; i++){
                boolean s1 = edgeTable.get(i);
                boolean s2 = surveyTable.get(i);
                joinedTable.add((s1 == on1) && (s2 == on2));
            }
            for (i = 0; i < w; i++){
                boolean s1 = edgeTable.get(i+w);
                boolean s2 = surveyTable.get(i*w+w-1);
                joinedTable.add((s1 == on1) && (s2 == on2));
            }
            for (i = 0; i < w; i++){
                boolean s1 = edgeTable.get(w*2+i);
                boolean s2 = surveyTable.get(w*w-i-1);
                joinedTable.add((s1 == on1) && (s2 == on2));
            }
            for (i = 0; i < w; i++){
                boolean s1 = edgeTable.get(w*3+i);
                boolean s2 = surveyTable.get((w-1-i)*w);
                joinedTable.add((s1 == on1) && (s2 == on2));
            }
        }
        return joinedTable;
    }

}
