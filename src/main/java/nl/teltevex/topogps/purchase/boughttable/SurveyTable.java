/*
 * Combines two equal-length boolean tables index by index into a new table. Each entry records
 * whether both inputs had their wanted states (AND join) or whether either one did (OR join).
 * Tables of different length give null instead of a table.
 */
package nl.teltevex.topogps.purchase.boughttable;

import java.util.ArrayList;

public class SurveyTable
{
    public static ArrayList<Boolean> joinSurveyTable(ArrayList<Boolean> surveyTable1, boolean survey1State,
                                                     ArrayList<Boolean> surveyTable2, boolean survey2State)
    {
        int len = surveyTable1.size();
        // Entries are paired by index, so tables of different size cannot be joined and callers
        // must handle the null.
        if(surveyTable2.size() != len) return null;

        ArrayList<Boolean> joinedSurveyTable = new ArrayList<Boolean>();

        for(int i=0; i<len; i++)
        {
            Boolean s1 = surveyTable1.get(i);
            Boolean s2 = surveyTable2.get(i);
            // Each Boolean is unboxed for the comparison, so elements must be non-null. For
            // example, s1=true and s2=false with wanted states true and false give true.
            boolean and = (s1 == survey1State) && (s2 == survey2State);
            joinedSurveyTable.add(and);
        }
        return joinedSurveyTable;
    }

    public static ArrayList<Boolean> joinSurveyTableOr(ArrayList<Boolean> surveyTable1, boolean survey1State,
                                                     ArrayList<Boolean> surveyTable2, boolean survey2State)
    {
        int len = surveyTable1.size();
        if(surveyTable2.size() != len) return null;

        ArrayList<Boolean> joinedSurveyTable = new ArrayList<Boolean>();

        for(int i=0; i<len; i++)
        {
            Boolean s1 = surveyTable1.get(i);
            Boolean s2 = surveyTable2.get(i);
            // With s1=false, s2=false and wanted states true and false, the entry is true because
            // the second side matches.
            boolean or = (s1 == survey1State) || (s2 == survey2State);
            joinedSurveyTable.add(or);
        }
        return joinedSurveyTable;
    }
}
