/*
 * Exposes one SQLite database of fifteen tables through a content provider, where each table is
 * reached by a collection URI or by an item URI that ends in a numeric _id. onCreate checks the
 * manifest meta-data first, then builds the URI matcher, then creates the open helper. The read
 * and write methods all resolve a table through getTableName and take the database from that one
 * shared helper. Item URIs narrow reads, updates and deletes to one _id, and successful single-row
 * inserts, updates and deletes notify content observers. DatabaseHelper builds the full schema on
 * first open and carries older files through a chain of version steps to version 14, one of which
 * migrates stored login preferences.
 */
package com.galveza.android.provider;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.galveza.android.provider.module.MineTypePad;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single helper instance and a single matcher serve every call, and both are built in onCreate
 * before any request is handled.
 */
public class WelberenProvider extends ContentProvider {

    /**
     * Log tag shared by the provider and by its nested DatabaseHelper.
     */
    static final String TAG = "WelberenProvider";

    private static final String DATABASE_NAME = "welberen.db";

    /**
     * Baseline version number. The helper opens at DATABASE_VERSION_L, and the lettered constants
     * below, 3 through 14, each mark the target version of one onUpgrade step.
     */
    private static final int DATABASE_VERSION = 2;

    private static final int DATABASE_VERSION_A = 3;

    private static final int DATABASE_VERSION_B = 4;

    private static final int DATABASE_VERSION_C = 5;

    private static final int DATABASE_VERSION_D = 6;

    private static final int DATABASE_VERSION_E = 7;

    private static final int DATABASE_VERSION_F = 8;

    private static final int DATABASE_VERSION_G = 9;

    private static final int DATABASE_VERSION_H = 10;

    private static final int DATABASE_VERSION_I = 11;

    private static final int DATABASE_VERSION_J = 12;

    private static final int DATABASE_VERSION_K = 13;

    /**
     * The current schema version, 14, is what the helper opens with. Raising it means adding a
     * step at the end of onUpgrade and making the same schema change in DatabaseHelper.onCreate,
     * so that fresh and upgraded files match.
     */
    private static final int DATABASE_VERSION_L = 14;

    /**
     * Created once in onCreate. Every read and write method takes its database from here.
     * SQLiteOpenHelper returns the same open database on repeated calls, which is what lets the
     * transaction in applyBatch cover the nested insert, update and delete calls.
     */
    private DatabaseHelper mHelper;

    /**
     * An instance field despite its prefix, filled by init. It must be built before any call to
     * getType, getTableName or isItmeType, since all three match against it.
     */
    private UriMatcher sUriMatcher;

    /**
     * Captured in onCreate and used for the meta-data lookup and to construct the helper.
     */
    private Context mContext;

    /**
     * Registers each table twice. The bare path gets a code that is a multiple of 256, and the
     * "path/#" form gets that code plus one: for example "user" maps to 2304 and "user/5" to 2305.
     * getType, getTableName and isItmeType switch on these same literal codes, so adding a table
     * needs matching entries in all four places.
     */
    public void init() {
        Log.e(TAG, "init");
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // "#" matches only a numeric segment. A path like "oatosdata/abc" therefore yields
        // NO_MATCH, which getTableName later turns into an IllegalArgumentException.
        sUriMatcher.addURI(WelberenPad.AUTHORITY, "oatosdata", 256);
        sUriMatcher.addURI(WelberenPad.AUTHORITY, "oatosdata/#", 257);
        sUriMatcher.addURI(WelberenPad.AUTHORITY, "chatdata", 512);
        sUriMatcher.addURI(WelberenPad.AUTHORITY, "chatdata/#", 513);
        sUriMatcher.addURI(WelberenPad.AUTHORITY, "preference", 768);
        sUriMatcher.addURI(WelberenPad.AUTHORITY, "preference/#", 769);
        sUriMatcher.addURI(WelberenPad.AUTHORITY, "chatsession", 1024);
        sUriMatcher.addURI(WelberenPad.AUTHORITY, "chatsession/#", 1025);

        sUriMatcher.addURI(WelberenPad.AUTHORITY, "updatedata", 1280);
        sUriMatcher.addURI(WelberenPad.AUTHORITY, "updatedata/#", 1281);

        sUriMatcher.addURI(WelberenPad.AUTHORITY, "enterprisefolderdto", 1536);
        sUriMatcher.addURI(WelberenPad.AUTHORITY, "enterprisefolderdto/#", 1537);

        sUriMatcher.addURI(WelberenPad.AUTHORITY, "personalfolderdto", 1792);
        sUriMatcher.addURI(WelberenPad.AUTHORITY, "personalfolderdto/#", 1793);

        sUriMatcher.addURI(WelberenPad.AUTHORITY, "department", 2048);
        sUriMatcher.addURI(WelberenPad.AUTHORITY, "department/#", 2049);

        sUriMatcher.addURI(WelberenPad.AUTHORITY, "user", 2304);
        sUriMatcher.addURI(WelberenPad.AUTHORITY, "user/#", 2305);

        sUriMatcher.addURI(WelberenPad.AUTHORITY, "minetype", 2560);
        sUriMatcher.addURI(WelberenPad.AUTHORITY, "minetype/#", 2561);

        sUriMatcher.addURI(WelberenPad.AUTHORITY, "favorite", 2816);
        sUriMatcher.addURI(WelberenPad.AUTHORITY, "favorite/#", 2817);

        sUriMatcher.addURI(WelberenPad.AUTHORITY, "transport", 3072);
        sUriMatcher.addURI(WelberenPad.AUTHORITY, "transport/#", 3073);

        sUriMatcher.addURI(WelberenPad.AUTHORITY, "enterprisefiledto", 3328);
        sUriMatcher.addURI(WelberenPad.AUTHORITY, "enterprisefiledto/#", 3329);

        sUriMatcher.addURI(WelberenPad.AUTHORITY, "personalfiledto", 3584);
        sUriMatcher.addURI(WelberenPad.AUTHORITY, "personalfiledto/#", 3585);

        sUriMatcher.addURI(WelberenPad.AUTHORITY, "group", 3840);
        sUriMatcher.addURI(WelberenPad.AUTHORITY, "group/#", 3841);
    }

    /**
     * The order matters. The meta-data check runs first and throws when "app" is missing, which
     * aborts provider creation before the matcher or helper exist. Constructing the helper does
     * not open the file. SQLiteOpenHelper creates or upgrades the database lazily, on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    @Override
    @SuppressLint("NewApi")
    public boolean onCreate() {
        mContext = getContext();
        getAppPackageName();
        init();
        mHelper = new DatabaseHelper(mContext);
        return true;
    }

    /**
     * Finds this process's name by scanning the running processes for the pid returned by
     * Process.myPid. It returns null when no entry has that pid.
     */
    @SuppressLint("NewApi")
    protected String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Reads the "app" entry from the application's manifest meta-data and publishes it as the JVM
     * system property "app". A missing bundle, a missing key and an empty string all end in the
     * IllegalArgumentException from confirmMetaData. A NameNotFoundException for the app's own
     * package is rethrown unchecked.
     */
    @SuppressLint("NewApi")
    private void getAppPackageName() {
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                String app = appInfo.metaData.getString("app");
                Log.e("app", "app:" + app);
                if (app == null || app.equals("")) {
                    // confirmMetaData always throws, so setProperty below is reached only with a
                    // non-empty value.
                    confirmMetaData();
                }
                System.setProperty("app", app);
            } else {
                confirmMetaData();
            }

        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Always throws. Its message names the meta-data element the manifest has to declare for this
     * provider.
     */
    private void confirmMetaData() {
        throw new IllegalArgumentException("authorities is null provider add <meta-data  android:name=\"app\" android:value=\"*\" />");
    }

    /**
     * Resolves the table from the URI, restricts item URIs to one _id, and lets the caller put an
     * SQL LIMIT into sortOrder, because the ContentProvider query signature has no separate limit
     * argument.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = mHelper.getReadableDatabase();

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(getTableName(uri));
        // For item URIs, path segment 1 is the numeric id matched by "#". appendWhere combines it
        // with the caller's selection: for example, "chatdata/7" with selection "status=?" reads
        // only rows whose _id is 7 and whose status matches.
        if (isItmeType(uri)) {
            String _id = uri.getPathSegments().get(1);
            qb.appendWhere("_id=" + _id);
        }
        // sortOrder may carry a limit as "order&limit"
        String order = sortOrder;
        String limt = null;
        // The string is split only when it holds exactly one '&'. For example, "time DESC&20"
        // gives order "time DESC" and limit "20". A string with no '&' is used whole as the order,
        // with no limit.
        if(sortOrder !=null){
            String[] strings = sortOrder.split("&");
            if(strings!=null && strings.length==2){
                order = new String(strings[0]);
                limt = new String(strings[1]);
            }
        }
        // No GROUP BY or HAVING is applied. An unknown URI has already thrown in getTableName
        // before the query is built.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null,
                null, order, limt);
        return c;
    }

    /**
     * Returns the collection MIME type for the bare path and the item type for the "/#" form. An
     * unknown URI throws rather than returning null.
     */
    @Override
    public String getType(Uri uri) {
        String str;
        switch (sUriMatcher.match(uri)) {
            case 256:
                str = "vnd.android.cursor.dir/vnd.welberen.oatosdata";
                break;
            case 257:
                str = "vnd.android.cursor.item/vnd.welberen.oatosdata";
                break;
            case 512:
                str = "vnd.android.cursor.dir/vnd.welberen.chatdata";
                break;
            case 513:
                str = "vnd.android.cursor.item/vnd.welberen.chatdata";
                break;
            case 768:
                str = "vnd.android.cursor.dir/vnd.welberen.preference";
                break;
            case 769:
                str = "vnd.android.cursor.item/vnd.welberen.preference";
                break;
            case 1024:
                str = "vnd.android.cursor.dir/vnd.welberen.chatsession";
                break;
            case 1025:
                str = "vnd.android.cursor.item/vnd.welberen.chatsession";
                break;
            case 1280:
                str = "vnd.android.cursor.dir/vnd.welberen.updatedata";
                break;
            case 1281:
                str = "vnd.android.cursor.item/vnd.welberen.updatedata";
                break;
            case 1536:
                str = "vnd.android.cursor.dir/vnd.welberen.enterprisefolderdto";
                break;
            case 1537:
                str = "vnd.android.cursor.item/vnd.welberen.enterprisefolderdto";
                break;
            case 1792:
                str = "vnd.android.cursor.dir/vnd.welberen.personalfolderdto";
                break;
            case 1793:
                str = "vnd.android.cursor.item/vnd.welberen.personalfolderdto";
                break;
            case 2048:
                str = "vnd.android.cursor.dir/vnd.welberen.department";
                break;
            case 2049:
                str = "vnd.android.cursor.item/vnd.welberen.department";
                break;
            case 2304:
                str = "vnd.android.cursor.dir/vnd.welberen.user";
                break;
            case 2305:
                str = "vnd.android.cursor.item/vnd.welberen.user";
                break;
            case 2560:
                str = "vnd.android.cursor.dir/vnd.welberen.minetype";
                break;
            case 2561:
                str = "vnd.android.cursor.item/vnd.welberen.minetype";
                break;
            case 2816:
                str = "vnd.android.cursor.dir/vnd.welberen.favorite";
                break;
            case 2817:
                str = "vnd.android.cursor.item/vnd.welberen.favorite";
                break;
            case 3072:
                str = "vnd.android.cursor.dir/vnd.welberen.transport";
                break;
            case 3073:
                str = "vnd.android.cursor.item/vnd.welberen.transport";
                break;
            case 3328:
                str = "vnd.android.cursor.dir/vnd.welberen.enterprisefiledto";
                break;
            case 3329:
                str = "vnd.android.cursor.item/vnd.welberen.enterprisefiledto";
                break;
            case 3584:
                str = "vnd.android.cursor.dir/vnd.welberen.personalfiledto";
                break;
            case 3585:
                str = "vnd.android.cursor.item/vnd.welberen.personalfiledto";
                break;
            case 3840:
                str = "vnd.android.cursor.dir/vnd.welberen.group";
                break;
            case 3841:
                str = "vnd.android.cursor.item/vnd.welberen.group";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return str;
    }

    /**
     * Inserts every entry of values into the table named by the URI inside a single transaction,
     * so either all rows commit together or an exception rolls them all back.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = getTableName(uri);

        int rows;
        // Transaction.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The returned count is values.length. insert reports a failed row by returning -1
            // rather than throwing, so such a row is still counted and the rest of the batch still
            // commits. An empty array commits an empty transaction and returns 0.
            rows = values.length;
            for (int i = 0; i < rows; i++) {
                db.insert(table, null, values[i]);
            }
            db.setTransactionSuccessful();
            Log.e(TAG, " 批量插入：" + uri);
        } finally {
            // endTransaction commits only when setTransactionSuccessful has run. If an insert
            // throws, that call is skipped and every row inserted so far in this call is rolled
            // back.
            db.endTransaction();
        }
        Log.e(TAG, "批量插入结束： " + rows);
        return rows;
    }

    /**
     * Wraps the whole batch in one database transaction. Each operation is still dispatched
     * individually by the base class.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException{
        Log.e(TAG, " 批量操作：" + operations.size());
        // Transaction.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        ContentProviderResult[] results;
        try {
            // The base class applies each operation through this provider's own insert, update or
            // delete. Those methods get the same database from mHelper, so their writes join this
            // outer transaction. If any operation throws, setTransactionSuccessful is skipped and
            // endTransaction rolls back every operation in the batch.
            results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            Log.e(TAG, " 批量操作结果：" + results.length);
        } finally {
            db.endTransaction();
        }
        return results;
    }

    /**
     * Inserts one row into the table named by the URI. It returns the URI of the new row and
     * notifies observers on that URI.
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        Log.d(TAG, "insert:" + uri);
        String table = getTableName(uri);

        SQLiteDatabase db = mHelper.getWritableDatabase();
        long rowId = db.insert(table, null, initialValues);

        // insert returns the new row id, or -1 on failure. For example, a new row 42 in "favorite"
        // notifies on, and returns, the favorite URI with "/42" appended.
        if (rowId > 0) {
            Uri noteUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(noteUri, null);
            return noteUri;
        }
        // A failed insert throws an SQLException rather than returning null, so callers never
        // receive a null URI.
        throw new SQLException("Failed to insert row into" + uri);
    }

    /**
     * Deletes rows from the table named by the URI and returns how many were removed.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.d(TAG, "delete:" + uri + " selection:" + selection
                + "selectionArgs:" + arrayToString(selectionArgs));
        int count;
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String table = getTableName(uri);

        // For item URIs, the id is combined with the caller's selection: "chatdata/7" with
        // "status=?" becomes "_id=7 AND (status=?)". The parentheses keep an OR inside the
        // caller's selection from escaping the _id restriction. With an empty selection the clause
        // is just "_id=7".
        if (isItmeType(uri)) {
            String _id = uri.getPathSegments().get(1);
            count = db.delete(table,
                    "_id=" + _id
                            + (!TextUtils.isEmpty(selection) ? " AND ("
                            + selection + ')' : ""), selectionArgs);
        } else {
            // A null selection on a collection URI deletes every row in the table.
            count = db.delete(table, selection, selectionArgs);
        }
        // Observers are notified on the URI as passed, even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        Log.d(TAG, "delete:" + count);
        return count;
    }

    /**
     * Updates rows in the table named by the URI, using the same _id merging as delete, and
     * returns the number of rows changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        Log.d(TAG, "update uri:" + uri + " selection:" + selection
                + "selectionArgs:" + arrayToString(selectionArgs));
        int count;
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String table = getTableName(uri);
        if (isItmeType(uri)) {
            String _id = uri.getPathSegments().get(1);
            count = db.update(table, values,
                    "_id=" + _id
                            + (!TextUtils.isEmpty(selection) ? " AND ("
                            + selection + ')' : ""), selectionArgs);
        } else {
            count = db.update(table, values, selection, selectionArgs);
        }
        // The notification goes to the URI as passed, even when count is zero.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Maps both the collection code and the item code of a table to the same table name. Note that
     * "group" URIs map to the table "Groups". An unknown URI throws IllegalArgumentException,
     * which reaches the caller of query, insert, update, delete or bulkInsert before any SQL runs.
     */
    public final String getTableName(Uri uri) {
        String tablename;
        switch (sUriMatcher.match(uri)) {
            case 256:
            case 257:
                tablename = "WelberenData";
                break;
            case 512:
            case 513:
                tablename = "ChatData";
                break;
            case 768:
            case 769:
                tablename = "Preference";
                break;
            case 1024:
            case 1025:
                tablename = "ChatSession";
                break;
            case 1280:
            case 1281:
                tablename = "UpdateData";
                break;
            case 1536:
            case 1537:
                tablename = "EnterpriseFolderDTO";
                break;
            case 1792:
            case 1793:
                tablename = "PersonalFolderDTO";
                break;
            case 2048:
            case 2049:
                tablename = "Department";
                break;
            case 2304:
            case 2305:
                tablename = "User";
                break;
            case 2560:
            case 2561:
                tablename = "MineType";
                break;
            case 2816:
            case 2817:
                tablename = "Favorite";
                break;
            case 3072:
            case 3073:
                tablename = "Transport";
                break;
            case 3328:
            case 3329:
                tablename = "EnterpriseFileDTO";
                break;
            case 3584:
            case 3585:
                tablename = "PersonalFileDTO";
                break;
            case 3840:
            case 3841:
                tablename = "Groups";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return tablename;
    }

    /**
     * Returns true exactly for the odd "/#" codes registered in init. query, update and delete use
     * it to decide whether path segment 1 holds an _id. An unmatched URI returns false here
     * instead of throwing.
     */
    public final boolean isItmeType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case 257:
            case 513:
            case 769:
            case 1025:
            case 1281:
            case 1537:
            case 1793:
            case 2049:
            case 2305:
            case 2561:
            case 2817:
            case 3073:
            case 3329:
            case 3585:
            case 3841:
                return true;
            default:
                return false;
        }
    }

    /**
     * Formats selection arguments for log lines. For example, {"x", 3} becomes "[x,3]". A null or
     * empty array gives an empty string.
     */
    public static final String arrayToString(Object[] argss) {
        String args = "";
        if (argss != null && argss.length > 0) {
            StringBuffer str = new StringBuffer("[");
            for (Object arg : argss) {
                str.append(arg.toString()).append(",");
            }
            // Swaps the trailing comma left by the loop for the closing bracket.
            str.replace(str.length() - 1, str.length(), "]");
            args = str.toString();
        }
        return args;
    }

    /**
     * Owns the schema of welberen.db: the full layout for new files and the step-by-step upgrades
     * for older ones.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored version is
         * lower than 14. Each call runs inside one transaction, so a step that throws leaves the
         * stored version unchanged.
         */
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION_L);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE WelberenData"
                    + "(_id INTEGER PRIMARY KEY,name TEXT,content TEXT );");
            db.execSQL("CREATE TABLE ChatData"
                    + "(_id INTEGER PRIMARY KEY,enterprise TEXT,sender TEXT,"
                    + "receiver TEXT,time TEXT,type TEXT,body TEXT,status TEXT, code TEXT,pertain TEXT);");
            db.execSQL("CREATE TABLE Preference"
                    + "(_id INTEGER PRIMARY KEY,key TEXT,value TEXT,type TEXT);");
            db.execSQL("CREATE TABLE ChatSession"
                    + "(_id INTEGER PRIMARY KEY,enterprise TEXT,"
                    + "userid TEXT,sessionids TEXT);");

            db.execSQL("CREATE TABLE UpdateData"
                    + "(_id INTEGER PRIMARY KEY,fileId TEXT,folderId TEXT,entId TEXT,version TEXT,"
                    + "name TEXT,updateTime TEXT,userId TEXT,userName TEXT,operation TEXT,read INTEGER);");

            db.execSQL("CREATE TABLE Department"
                    + "(_id INTEGER PRIMARY KEY,deptId INTEGER,entId INTEGER,"
                    + "name TEXT,parentId INTEGER,orderValue INTEGER);");

            db.execSQL("CREATE TABLE User"
                    + "(_id INTEGER PRIMARY KEY,userId INTEGER,entId INTEGER,deptId INTEGER,"
                    + "userName TEXT,realName TEXT,userType INTEGER,empNum TEXT,jobTitle TEXT,mail TEXT,phone TEXT,mobile TEXT,"
                    + "gender TEXT,age INTEGER,birthday TEXT,city TEXT,major TEXT,hobby TEXT,icon TEXT,signature TEXT,"
                    + "diskEnabled INTEGER,diskSize INTEGER,personalLinkEnabled INTEGER,userStatus TEXT,locked INTEGER,joinTime TEXT,"
                    + "createUserId INTEGER,createUserName TEXT,lastLoginTime TEXT,contactDisplay INTEGER,diskUsed INTEGER,"
                    + "onlineStatus TEXT,agent TEXT,usualContact INTEGER,blocked INTEGER);");

            db.execSQL("CREATE TABLE MineType"
                    + "(_id INTEGER PRIMARY KEY,suffix TEXT,minetype TEXT);");
            // Seeds the MineType and Preference tables through the pad classes. These calls must
            // stay after the CREATE statements for both tables.
            MineTypePad.MineType.intTable(db);
            WelberenPad.Preference.intTable(db);

            db.execSQL("CREATE TABLE Favorite"
                    + "(_id INTEGER PRIMARY KEY,userId INTEGER,entId INTEGER,fileId INTEGER,guid TEXT,download INTEGER);");

            db.execSQL("CREATE TABLE Transport"
                    + "(_id INTEGER PRIMARY KEY,"
                    + "entId TEXT,userid TEXT,type TEXT,name TEXT,path TEXT,"
                    + "fsize TEXT,ssize TEXT,status TEXT,task_status TEXT,guid TEXT,"
                    + "fileId TEXT,error TEXT,folderId TEXT,dto TEXT,kind TEXT,fileType TEXT,fileVersion TEXT,tag TEXT);");
            // Runs the same Preference call that onUpgrade makes in its step to version 9.
            WelberenPad.Preference.nav_2_7_1(db);

            db.execSQL("CREATE TABLE EnterpriseFolderDTO"
                    + "(_id INTEGER PRIMARY KEY,entId INTEGER,userId INTEGER,folderId INTEGER,"
                    + "name TEXT,parentId INTEGER,deleted INTEGER,remark TEXT,path TEXT,"
                    + "createTime TEXT,updateTime TEXT,sysFolder INTEGER,shareLinkId INTEGER,maxSize INTEGER,"
                    + "version INTEGER,createUserId INTEGER,remind INTEGER,permissionDTO INTEGER,page INTEGER,sort TEXT);");

            db.execSQL("CREATE TABLE PersonalFolderDTO"
                    + "(_id INTEGER PRIMARY KEY,entId INTEGER,userId INTEGER,folderId INTEGER,"
                    + "name TEXT,parentId INTEGER,deleted INTEGER,remark TEXT,path TEXT,"
                    + "createTime TEXT,updateTime TEXT,sysFolder INTEGER,shareLinkId INTEGER,page INTEGER,sort TEXT);");

            db.execSQL("CREATE TABLE PersonalFileDTO"
                    + "(_id INTEGER PRIMARY KEY,fileId INTEGER,entId INTEGER,userId INTEGER,"
                    + "folderId INTEGER,guid TEXT,name TEXT,size INTEGER,createTime TEXT,"
                    + "updateTime TEXT,deleted INTEGER,thumb TEXT,remark TEXT,"
                    + "path TEXT,md5 TEXT,pageCount INTEGER,fileStatus TEXT,failCount INTEGER,"
                    + "type TEXT,shareLinkId INTEGER,page INTEGER,sort TEXT);");

            db.execSQL("CREATE TABLE EnterpriseFileDTO"
                    + "(_id INTEGER PRIMARY KEY,fileId INTEGER,entId INTEGER,userId INTEGER,"
                    + "folderId INTEGER,guid TEXT,name TEXT,size INTEGER,createTime TEXT,"
                    + "updateTime TEXT,deleted INTEGER,thumb TEXT,remark TEXT,"
                    + "path TEXT,md5 TEXT,pageCount INTEGER,fileStatus TEXT,failCount INTEGER,"
                    + "type TEXT,shareLinkId INTEGER,version INTEGER,createUserId INTEGER,"
                    + "lockByUserId INTEGER,lockByUser TEXT,favorite INTEGER,remind INTEGER,encrypt INTEGER,permissionDTO INTEGER,"
                    + "page INTEGER,sort TEXT);");

            db.execSQL("CREATE TABLE Groups"
                    + "(_id INTEGER PRIMARY KEY,userId INTEGER,entId INTEGER,groupId INTEGER,groupName TEXT,notice TEXT,"
                    + "icon TEXT,createrId INTEGER,createrName TEXT,createTime TEXT,members TEXT,memberType TEXT,nickName TEXT,status TEXT,tag TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            final int fromVersion = oldVersion;
            int v = oldVersion;
            // Step to version 3: adds the status and code columns to ChatData and creates
            // ChatSession.
            if (oldVersion < DATABASE_VERSION_A) {
                Log.d(TAG, "database update " + v + "-->" + DATABASE_VERSION_A);
                StringBuffer sb = new StringBuffer();
                sb.append("ALTER TABLE ").append("ChatData")
                        .append(" ADD ").append("status").append(" TEXT")
                        .append(";");
                db.execSQL(sb.toString());

                sb = new StringBuffer();
                sb.append("ALTER TABLE ").append("ChatData")
                        .append(" ADD ").append("code").append(" TEXT")
                        .append(";");
                db.execSQL(sb.toString());

                db.execSQL("CREATE TABLE ChatSession"
                        + "(_id INTEGER PRIMARY KEY,enterprise TEXT,"
                        + "userid TEXT,sessionids TEXT);");
                oldVersion = ++v;
            }

            // Step to version 4: adds the pertain column to ChatData.
            if (oldVersion < DATABASE_VERSION_B) {
                Log.d(TAG, "database update " + v + "-->" + DATABASE_VERSION_B);
                StringBuffer sb = new StringBuffer();
                sb.append("ALTER TABLE ").append("ChatData")
                        .append(" ADD ").append("pertain").append(" TEXT")
                        .append(";");
                db.execSQL(sb.toString());
                oldVersion = ++v;
            }

            // Step to version 5: creates UpdateData with the same columns onCreate uses.
            if (oldVersion < DATABASE_VERSION_C) {
                Log.d(TAG, "database update " + v + "-->" + DATABASE_VERSION_C);
                db.execSQL("CREATE TABLE UpdateData"
                        + "(_id INTEGER PRIMARY KEY,fileId TEXT,folderId TEXT,entId TEXT,version TEXT,"
                        + "name TEXT,updateTime TEXT,userId TEXT,userName TEXT,operation TEXT,read INTEGER);");
                oldVersion = ++v;
            }

            // Step to version 6: creates Department, User, MineType and Favorite, and seeds
            // MineType and Preference, as onCreate does for new files.
            if (oldVersion < DATABASE_VERSION_D) {
                Log.d(TAG, "database update " + v + "-->" + DATABASE_VERSION_D);
                db.execSQL("CREATE TABLE Department"
                        + "(_id INTEGER PRIMARY KEY,deptId INTEGER,entId INTEGER,"
                        + "name TEXT,parentId INTEGER,orderValue INTEGER);");

                db.execSQL("CREATE TABLE User"
                        + "(_id INTEGER PRIMARY KEY,userId INTEGER,entId INTEGER,deptId INTEGER,"
                        + "userName TEXT,realName TEXT,userType INTEGER,empNum TEXT,jobTitle TEXT,mail TEXT,phone TEXT,mobile TEXT,"
                        + "gender TEXT,age INTEGER,birthday TEXT,city TEXT,major TEXT,hobby TEXT,icon TEXT,signature TEXT,"
                        + "diskEnabled INTEGER,diskSize INTEGER,personalLinkEnabled INTEGER,userStatus TEXT,locked INTEGER,joinTime TEXT,"
                        + "createUserId INTEGER,createUserName TEXT,lastLoginTime TEXT,contactDisplay INTEGER,diskUsed INTEGER,"
                        + "onlineStatus TEXT,agent TEXT,usualContact INTEGER,blocked INTEGER);");

                db.execSQL("CREATE TABLE MineType"
                        + "(_id INTEGER PRIMARY KEY,suffix TEXT,minetype TEXT);");
                MineTypePad.MineType.intTable(db);
                WelberenPad.Preference.intTable(db);

                db.execSQL("CREATE TABLE Favorite"
                        + "(_id INTEGER PRIMARY KEY,userId INTEGER,entId INTEGER,fileId INTEGER,guid TEXT,download INTEGER);");

                oldVersion = ++v;
            }

            // Steps to versions 7, 8 and 9 are each delegated to a Preference pad method.
            if (oldVersion < DATABASE_VERSION_E) {
                Log.d(TAG, "database update " + v + "-->" + DATABASE_VERSION_E);
                WelberenPad.Preference.nav_2_6_0(db);
                oldVersion = ++v;
            }

            if (oldVersion < DATABASE_VERSION_F) {
                Log.d(TAG, "database update " + v + "-->" + DATABASE_VERSION_F);
                WelberenPad.Preference.nav_2_6_1(db);
                oldVersion = ++v;
            }

            if (oldVersion < DATABASE_VERSION_G) {
                Log.d(TAG, "database update " + v + "-->" + DATABASE_VERSION_G);
                WelberenPad.Preference.nav_2_7_1(db);
                oldVersion = ++v;
            }

            // Step to version 10: v27To28 rewrites the stored login preferences.
            if (oldVersion < DATABASE_VERSION_H) {
                Log.d(TAG, "database update " + v + "-->" + DATABASE_VERSION_H);
                v27To28(db);
                oldVersion = ++v;
            }

            // Step to version 11: creates Transport, already including the fileVersion column.
            if (oldVersion < DATABASE_VERSION_I) {
                Log.d(TAG, "database update " + v + "-->" + DATABASE_VERSION_I);
                db.execSQL("CREATE TABLE Transport"
                        + "(_id INTEGER PRIMARY KEY,"
                        + "entId TEXT,userid TEXT,type TEXT,name TEXT,path TEXT,"
                        + "fsize TEXT,ssize TEXT,status TEXT,task_status TEXT,guid TEXT,"
                        + "fileId TEXT,error TEXT,folderId TEXT,dto TEXT,kind TEXT,fileType TEXT,fileVersion TEXT,tag TEXT);");
                oldVersion = ++v;
            }
            // For example, upgrading from 9 creates Transport in step I, so this ALTER is skipped.
            // Upgrading from 11 finds Transport already present and adds the column here.
            if (oldVersion < DATABASE_VERSION_J) {
                Log.d(TAG, "database update " + v + "-->" + DATABASE_VERSION_J);
                // a Transport table created in the step above already has fileVersion
                if (fromVersion >= DATABASE_VERSION_I) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("ALTER TABLE ").append("Transport")
                            .append(" ADD ").append("fileVersion").append(" TEXT")
                            .append(";");
                    db.execSQL(sb.toString());
                }
                oldVersion = ++v;
            }


            // Step to version 13: creates the four folder and file tables, each guarded so that
            // any table already present is left as it is.
            if (oldVersion < DATABASE_VERSION_K) {
                Log.d(TAG, "database update " + v + "-->" + DATABASE_VERSION_K);

                if (!tabbleIsExist(db, "EnterpriseFolderDTO")) {
                    db.execSQL("CREATE TABLE EnterpriseFolderDTO"
                            + "(_id INTEGER PRIMARY KEY,entId INTEGER,userId INTEGER,folderId INTEGER,"
                            + "name TEXT,parentId INTEGER,deleted INTEGER,remark TEXT,path TEXT,"
                            + "createTime TEXT,updateTime TEXT,sysFolder INTEGER,shareLinkId INTEGER,maxSize INTEGER,"
                            + "version INTEGER,createUserId INTEGER,remind INTEGER,permissionDTO INTEGER,page INTEGER,sort TEXT);");
                }

                if (!tabbleIsExist(db, "PersonalFolderDTO")) {
                    db.execSQL("CREATE TABLE PersonalFolderDTO"
                            + "(_id INTEGER PRIMARY KEY,entId INTEGER,userId INTEGER,folderId INTEGER,"
                            + "name TEXT,parentId INTEGER,deleted INTEGER,remark TEXT,path TEXT,"
                            + "createTime TEXT,updateTime TEXT,sysFolder INTEGER,shareLinkId INTEGER,page INTEGER,sort TEXT);");
                }

                if (!tabbleIsExist(db, "PersonalFileDTO")) {
                    db.execSQL("CREATE TABLE PersonalFileDTO"
                            + "(_id INTEGER PRIMARY KEY,fileId INTEGER,entId INTEGER,userId INTEGER,"
                            + "folderId INTEGER,guid TEXT,name TEXT,size INTEGER,createTime TEXT,"
                            + "updateTime TEXT,deleted INTEGER,thumb TEXT,remark TEXT,"
                            + "path TEXT,md5 TEXT,pageCount INTEGER,fileStatus TEXT,failCount INTEGER,"
                            + "type TEXT,shareLinkId INTEGER,page INTEGER,sort TEXT);");
                }

                if (!tabbleIsExist(db, "EnterpriseFileDTO")) {
                    db.execSQL("CREATE TABLE EnterpriseFileDTO"
                            + "(_id INTEGER PRIMARY KEY,fileId INTEGER,entId INTEGER,userId INTEGER,"
                            + "folderId INTEGER,guid TEXT,name TEXT,size INTEGER,createTime TEXT,"
                            + "updateTime TEXT,deleted INTEGER,thumb TEXT,remark TEXT,"
                            + "path TEXT,md5 TEXT,pageCount INTEGER,fileStatus TEXT,failCount INTEGER,"
                            + "type TEXT,shareLinkId INTEGER,version INTEGER,createUserId INTEGER,"
                            + "lockByUserId INTEGER,lockByUser TEXT,favorite INTEGER,remind INTEGER,encrypt INTEGER,permissionDTO INTEGER,"
                            + "page INTEGER,sort TEXT);");
                }
                oldVersion = ++v;
            }

            // Step to version 14: creates Groups.
            if (oldVersion < DATABASE_VERSION_L) {
                Log.d(TAG, "database update " + v + "-->" + DATABASE_VERSION_L);
                db.execSQL("CREATE TABLE Groups"
                        + "(_id INTEGER PRIMARY KEY,userId INTEGER,entId INTEGER,groupId INTEGER,groupName TEXT,notice TEXT,"
                        + "icon TEXT,createrId INTEGER,createrName TEXT,createTime TEXT,members TEXT,memberType TEXT,nickName TEXT,status TEXT,tag TEXT);");
                oldVersion = ++v;
            }
        }

        /**
         * 判断数据库表是否存在
         */
        public boolean tabbleIsExist(SQLiteDatabase db, String tabName) {
            // Counts sqlite_master rows of type 'table' whose name equals the trimmed argument and
            // returns true when the count is above zero. A null name or any exception during the
            // query yields false, in which case step K goes on to the CREATE statement.
            boolean result = false;
            if (tabName == null) {
                return false;
            }
            try {
                String sql = "select count(*) as c from sqlite_master where type ='table' and name ='" + tabName.trim() + "' ";
                Cursor cursor = db.rawQuery(sql, null);

                if (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        result = true;
                    }
                }
                cursor.close();
            } catch (Exception e) {
            }
            return result;
        }


        /**
         * When the user chose to be remembered, reads the old user ids and keys that user's
         * preferences by enterprise and user. Otherwise it clears Preference entirely.
         */
        private void v27To28(SQLiteDatabase db) {
            boolean isrember = false;
            StringBuilder where = new StringBuilder();
            where.append("type").append(" =? ");
            where.append(" AND ");
            where.append("key").append(" =? ");

            // Looks up the SysPreferences row keyed key_login_isrember. Boolean.valueOf returns
            // true only for "true", ignoring case, so a missing row, a null value or any other
            // text leaves isrember false.
            final Cursor c = db.query("Preference", null,
                    where.toString(),
                    new String[]{"SysPreferences", "key_login_isrember"},
                    null, null, null);
            if (c != null) {
                if (c.getCount() > 0) {
                    if (c.moveToFirst()) {
                        isrember = Boolean.valueOf(c.getString(c.getColumnIndex("value")));
                    }
                }
                c.close();
            }
            // The order matters. The ids are read under their original key names before
            // updateUserKey appends suffixes to them. insertLastUser writes a SysPreferences row,
            // which the UserPreferences filter in updateUserKey leaves alone. updateKeyUsers runs
            // last because it deletes the suffixed names that exist only after the rename.
            if (isrember) {
                long entId = Long.valueOf(getOldProp(db, "key_enterpriseId", "UserPreferences"));
                long userId = Long.valueOf(getOldProp(db, "key_userId", "UserPreferences"));
                insertLastUser(db, entId, userId);
                updateUserKey(db, entId, userId);
                updateKeyUsers(db, entId, userId);
            } else {
                // Without the remembered login, every Preference row of every type is removed.
                db.delete("Preference", null, null);
            }
        }

        /**
         * Records the last user as one SysPreferences row whose value joins the two ids with a
         * comma: entId 12 and userId 345 give "12,345".
         */
        private void insertLastUser(SQLiteDatabase db, long entId, long userId) {
            Log.e(TAG, "insertLastUser " + entId + " " + userId);
            ContentValues mContentValue = new ContentValues();
            mContentValue.put("key", "key_last_user");
            mContentValue.put("value", String.format("%1$s,%2$s", entId,
                    userId));
            mContentValue.put("type", "SysPreferences");
            db.insert("Preference", null, mContentValue);
        }

        /**
         * Appends "_entId_userId" to every UserPreferences key except the two message-remind keys,
         * in one UPDATE statement. With entId 12 and userId 345, key_userId becomes
         * key_userId_12_345. Rows of other types are untouched.
         */
        private void updateUserKey(SQLiteDatabase db, long entId, long userId) {
            Log.e(TAG, "updateUserKey " + entId + " " + userId);
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("UPDATE ").append("Preference");
            strBuilder.append(" SET key = key || \"").append(String.format("_%1$s_%2$s", entId,
                    userId)).append("\" ");
            strBuilder.append("WHERE ").append("type").append("= \"UserPreferences\" ");
            strBuilder.append(" AND ").append("key").append(" NOT in ( \"key_msgremind_sound\",\"key_msgremind_vibrate\")");
            Log.d(TAG, "updateUserKey sql:" + strBuilder.toString());
            db.execSQL(strBuilder.toString());
        }

        /**
         * Builds a one-element JSON array describing the remembered login, stores it as key_users,
         * and then removes the separate login rows it replaces.
         */
        private void updateKeyUsers(SQLiteDatabase db, long entId, long userId) {
            String loginType = getOldProp(db, "key_login_type", "SysPreferences");
            try {
                JSONObject obj = new JSONObject();
                // The value "Quick" selects the quick-login fields. Any other value, including
                // null when the key is missing, is treated as an Account login.
                if (loginType != null && loginType.equals("Quick")) {
                    obj.put("loginType", "Quick");
                    // org.json's put removes the name when the value is null, so an old value that
                    // is absent leaves the field out instead of writing null.
                    obj.put("username", getOldProp(db, "key_mobile_username", "SysPreferences"));
                    obj.put("password", getOldProp(db, "key_mobile_password", "SysPreferences"));
                } else {
                    obj.put("loginType", "Account");
                    obj.put("enterprise", getOldProp(db, "key_enterprise", "SysPreferences"));
                    obj.put("username", getOldProp(db, "key_username", "SysPreferences"));
                    obj.put("password", getOldProp(db, "key_password", "SysPreferences"));
                }
                obj.put("updateTime", System.currentTimeMillis());
                obj.put("loginIsrember", true);
                obj.put("entId", entId);
                obj.put("userId", userId);
                JSONArray ary = new JSONArray();
                ary.put(obj);
                Log.e(TAG, "updateKeyUsers " + entId + " " + userId);
                ContentValues mContentValue = new ContentValues();
                mContentValue.put("key", "key_users");
                mContentValue.put("value", ary.toString());
                mContentValue.put("type", "SysPreferences");
                db.insert("Preference", null, mContentValue);
                Log.e(TAG, "updateKeyUsers sucess");

                // These deletes run only after key_users has been inserted. A JSONException from
                // any put skips both the insert and the deletes; it is logged and the upgrade
                // continues.
                deleteOld(db, "key_enterprise");
                deleteOld(db, "key_username");
                deleteOld(db, "key_password");
                deleteOld(db, "key_login_isrember");
                deleteOld(db, "key_mobile_username");
                deleteOld(db, "key_mobile_password");
                deleteOld(db, "key_login_type");

                // These suffixed names are the ones updateUserKey produced, for example
                // key_userId_12_345.
                deleteOld(db, String.format("key_curUserName_%1$s_%2$s", entId,
                        userId));
                deleteOld(db, String.format("key_enterpriseId_%1$s_%2$s", entId,
                        userId));
                deleteOld(db, String.format("key_userId_%1$s_%2$s", entId,
                        userId));

            } catch (JSONException e) {
                Log.e(TAG, "", e);
            }

        }

        /**
         * Returns the value of the first row matching both key and type, or null when none
         * matches. The lowercase table name still resolves, because SQLite table names are
         * case-insensitive.
         */
        private String getOldProp(SQLiteDatabase db, String key, String type) {
            StringBuilder where = new StringBuilder();
            where.append("key").append(" =? ");
            where.append(" AND ");
            where.append("type").append(" =? ");
            final Cursor c = db.query("preference", null,
                    where.toString(), new String[]{key, type},
                    null, null, null);
            String value = null;
            if (c != null) {
                if (c.getCount() > 0) {
                    if (c.moveToFirst()) {
                        value = c.getString(c.getColumnIndex("value"));
                    }
                }
                c.close();
            }
            return value;
        }

        /**
         * Deletes every Preference row with this key, whatever its type. It returns true when at
         * least one row was removed.
         */
        private boolean deleteOld(SQLiteDatabase db, String key) {
            Log.e(TAG, "deleteOld key:" + key);

            StringBuilder where = new StringBuilder();
            where.append("key").append(" =? ");

            return db.delete("Preference", where.toString(), new String[]{key}) > 0;
        }
    }

}
