/*
 * Binds the folder database to the route table of RouteSQLiteHelper, taking the table and column
 * names from the helper and fixing the root as LID 0 titled "Routes". Rows become Route objects by
 * position in RouteSQLiteHelper.ALL_COLUMNS. Route objects become rows by literal column names,
 * and a smaller set of text fields goes to the search table.
 */
package nl.teltevex.topogps.database.newfolder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topogps.database.RouteSQLiteHelper;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.mapviewmanager.mapelement.MapElementType;
import nl.teltevex.topogps.route.Route;

public class RouteMetadataCache extends FolderDatabase<Route> {



    private final RouteSQLiteHelper helper;

    /**
     * A null path is passed on to RouteSQLiteHelper unchanged, which is also what the one-argument
     * constructor does.
     */
    public RouteMetadataCache(@NonNull Context context, @Nullable String fileRelativePath) {
        super();
        this.helper = new RouteSQLiteHelper(context, fileRelativePath);
    }

    public RouteMetadataCache(@NonNull Context context) {
        this(context, null);
    }



    @Override
    public int getRootFolderLID() {
        // The root LID is a constant, so it is already available when the superclass field
        // initializer asks for it, before helper is set.
        return 0;
    }

    @NonNull
    @Override
    public String getRootFolderTitle() {
        return "Routes";
    }



    @Override
    @NonNull
    public MapElementType getMapElementType() {
        return MapElementType.ROUTE;
    }


    @NonNull
    @Override
    protected String getColumnName(@NonNull FolderDatabaseColumnType type) {
        return this.helper.getColumnName(type);
    }


    @NonNull
    @Override
    protected String __getTableName() {
        return this.helper.getTableName();
    }

    @NonNull
    @Override
    protected String getSearchTableName() {
        return this.helper.getSearchTableName();
    }

    @NonNull
    @Override
    protected String[] getAllColumns() {
        return RouteSQLiteHelper.ALL_COLUMNS;
    }


    @Nullable
    @Override
    protected SQLiteDatabase getDatabase() {
        // Asks the helper on every call; SQLiteOpenHelper opens the database once and returns the
        // same instance afterwards.
        return helper.getWritableDatabase();
    }


    @NonNull
    @Override
    protected Route cursorToItem(@NonNull Cursor c) {

        // Indices must follow the order of RouteSQLiteHelper.ALL_COLUMNS, which getAllColumns
        // returns, and indices 8 and 27 are not read here. A positive integer in column 3 marks a
        // folder.
        boolean isFolder = (c.getInt(3) > 0);

        Route route = new Route(isFolder);

        route.setLID(c.getInt(0));
        route.setOrder(c.getInt(1));
        route.setFolderLID(c.getInt(2));

        route.setUniqueID(c.getString(4));
        route.setUniqueParentID(c.getString(5));
        route.setTitle(c.getString(6));
        route.setType(c.getInt(7));
        route.setCreationDate(convertSQLDateToDate(c.getString(9)));
        route.setUpdatedDate(convertSQLDateToDate(c.getString(10)));

        route.setLength(getDouble(c, 11));
        route.setTime(getDouble(c, 12));
        route.setDescription(c.getString(13));
        route.setKeyWords(c.getString(14));
        route.setUrl(c.getString(15));
        route.setUrlName(c.getString(16));
        route.setAuthor(c.getString(17));
        route.setAuthorEmail(c.getString(18));
        route.setAuthorUrl(c.getString(19));
        route.setCopyrightHolder(c.getString(20));
        route.setCopyrightYear(c.getInt(21));
        route.setCopyrightLicense(c.getString(22));

        // Start and finish points take their first value as x and their second as y, matching how
        // contentValuesOfItem writes slat/slon and flat/flon.
        route.setStartPositionWGS(new DBPoint(getDouble(c, 23), getDouble(c, 24)));
        route.setFinishPositionWGS(new DBPoint(getDouble(c, 25), getDouble(c, 26)));

        route.setUID(c.getInt(28));
        route.setUIDPassword(c.getString(29));
        route.setUIDSources(c.getString(30));
        route.setUIDDirectSource(c.getInt(31));
        route.setUIDDirectSourcePassword(c.getString(32));
        route.setTopoGPSversion(c.getString(33));
        route.setDataVersion(c.getInt(34));

        route.getSettings().setRawValue(c.getInt(35));
        route.setVersion(c.getInt(36));

        return route;
    }

    @NonNull
    @Override
    protected ContentValues contentValuesOfItem(@NonNull Route item) {

        // Keys are literal column names rather than getColumnName results, so they must match the
        // helper's schema. The LID is left out because it is the row id.
        ContentValues values = new ContentValues();

        values.put("worder",           item.getOrder());
        values.put("folderid",      item.getFolderLID());
        values.put("isfolder",       item.isFolder());

        values.put("uniqueid",       item.getUniqueID());
        values.put("uniqueparentid",       item.getUniqueParentID());
        values.put("title",           item.getTitle());
        values.put("type",            item.getType());
        values.put("crdate",   convertDateToSQLDate(item.getCreationDate()));
        values.put("modate",    convertDateToSQLDate(item.getUpdatedDate()));

        values.put("clength",       item.getLength());
        values.put("ctime",         item.getTime());

        values.put("description",  item.getDescription());
        values.put("keywords",     item.getKeyWords());
        values.put("url",          item.getUrl());
        values.put("urlname",      item.getUrlName());

        values.put("author",       item.getAuthor());
        values.put("authoremail", item.getAuthorEmail());
        values.put("authorurl",   item.getAuthorUrl());

        values.put("copyrightholder", item.getCopyrightHolder());
        values.put("copyrightyear",   item.getCopyrightYear());
        values.put("copyrightlicense", item.getCopyrightLicense());

        DBPoint sPos = item.getStartPositionWGS();
        DBPoint fPos = item.getFinishPositionWGS();

        // A position is written only when it is present, so a null position leaves its columns out
        // of the values.
        if (sPos != null) {
            values.put("slat",         sPos.x);
            values.put("slon",         sPos.y);
        }

        if (fPos != null) {
            values.put("flat",         fPos.x);
            values.put("flon",         fPos.y);
        }

        values.put("isloop",       item.isLoop());
        values.put("uid",          item.getUID());
        values.put("uidpassword", item.getUIDPassword());
        values.put("uidsources",          item.getUIDSources());
        values.put("uiddc",     item.getUIDDirectSource());
        values.put("uiddcpassword", item.getUIDDirectSourcePassword());

        values.put("topogpsversion",         item.getTopoGPSVersion());
        values.put("dataversion",            item.getDataVersion());

        values.put("settings",    item.getSettings().getRawValue());
        values.put("version",     item.getVersion());

        return values;
    }


    @NonNull
    @Override
    protected ContentValues getSearchContentValuesOfItem(@NonNull Route item) {
        // Only these four text fields are written to the search table.
        ContentValues values = new ContentValues();

        values.put("title",        item.getTitle());
        values.put("description",  item.getDescription());
        values.put("keywords",     item.getKeyWords());
        values.put("author",       item.getAuthor());
        return values;
    }




}
