/*
 * Builds a SELECT over the folder item table for a filter: every helper column, then WHERE
 * conditions joined with AND, then the filter's own ORDER BY clause. The full-text search
 * condition contains a ? placeholder, so a caller must bind the query text whenever
 * filter.hasQuery() is true. The sql and whereClauses fields are recreated on each call to
 * buildWithFilter and are used by its private helpers.
 */
package nl.teltevex.topogps.folder.filter;

import java.util.ArrayList;

import nl.teltevex.topogps.database.FolderItemSQLiteHelper;

public class FilterSQLQueryBuilder {
    private  StringBuilder      sql;
    private ArrayList<String>   whereClauses;

    public String buildWithFilter(Filter filter, FolderItemSQLiteHelper folderItemHelper){
        sql = new StringBuilder();
        whereClauses = new ArrayList<>();

        sql.append("SELECT ");

        int colIdx = 0;
        for (String column: folderItemHelper.folderItemColumns) {
            if (colIdx > 0) sql.append(", ");
            sql.append(column);
            colIdx++;
        }

        sql.append(" FROM " + folderItemHelper.getTableName());

        addSearchClauseIfNecessary(filter, folderItemHelper);

        if (filter.showFolders()) {
            // When folders are shown, items are limited to one folder if the folder ID is above 0,
            // or to the top level (ID 0) when there is no search query. A query at ID 0 adds no
            // folder condition, so the search covers every folder.
            if ((filter.getFolderLID() == 0 && !filter.hasQuery()) || (filter.getFolderLID() > 0)) {
                String whereClause = "folderid = " + filter.getFolderLID();
                whereClauses.add(whereClause);
            }
        }
        else {
            // When folders are not shown, rows that are folders are left out entirely.
            whereClauses.add("isfolder" + " = 0");
        }

        // now add the clauses of the filter subtype
        ArrayList<String> filterSpecificWhereClauses = filter.generateSQLWhereClauses();
        whereClauses.addAll(filterSpecificWhereClauses);

        joinWhereClauses();

        // A null order clause adds no ORDER BY. The clause is appended straight after the WHERE
        // part, so it has to supply its own leading space.
        String orderClause = filter.generateSQLOrderClause();
        if (orderClause != null) {
            sql.append(orderClause);
        }

        return sql.toString();
    }

    /**
     * Matches items whose lid appears among the rowids of the search table that match the bound
     * query text.
     */
    private void addSearchClauseIfNecessary(Filter filter, FolderItemSQLiteHelper folderItemHelper){
        if (filter.hasQuery()) {
            filter.getQuery();

            // the query itself is bound to the ? placeholder
            String whereClause =
                    "lid" + " IN " +
                    "(SELECT rowid FROM " + folderItemHelper.getSearchTableName() + " " +
                    "WHERE " + folderItemHelper.getSearchTableName() + " MATCH ?)";
            whereClauses.add(whereClause);
        }
    }

    /**
     * The first condition gets WHERE and each later one gets AND, each wrapped in parentheses. For
     * example, conditions A and B give " WHERE  ( A )  AND  ( B ) ". No conditions means no WHERE
     * at all.
     */
    private void joinWhereClauses(){
        int idx = 0;
        for (String clause : whereClauses) {
            if (idx == 0) {
                sql.append(" WHERE ");
            }
            else {
                sql.append(" AND ");
            }
            sql.append(" ( " + clause + " ) ");
            idx++;
        }
    }
}
