/*
 * Routes content-URI requests for a local SQLite database either to a single table or to a SQL
 * statement the caller supplies. A static UriMatcher turns each single-segment path under one
 * authority into an int code. Query, insert, update and delete each switch on that code to choose
 * the table name and the SQLiteDatabase call. All of them use the DBHelper obtained in onCreate,
 * so onCreate must run before any of them. Writes announce a change on the request URI, and reads
 * attach a notification URI to the returned cursor so open cursors can refresh; applyBatch runs a
 * list of operations inside one transaction.
 */
package com.valronor.stmj.jat.newsstand.diab.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

/**
 * The mapping from URI to storage is fixed inside this class. URIs backed by a table use the
 * table-name constants below, while join and search URIs take their complete SQL text from the
 * selection argument of query. Insert, update and delete have no branch for the join and search
 * codes, so those URIs reach the default case there and throw IllegalArgumentException. Query
 * swallows the same exception and returns null instead.
 */
public class JBSMContentProvider extends ContentProvider {

    /**
     * Log tag for the slow-operation messages written by delete, insert and update.
     */
    private static final String TAG = "DbDebug";
    /**
     * Threshold in milliseconds for the slow-operation log. The comparison is strictly greater
     * than, so a delete that takes 1000 ms logs nothing and one that takes 1001 ms logs two lines.
     */
    private static final long LONG_TIME = 1000; // (1s = 1000)
    /**
     * Codes that sURIMatcher returns for each registered path. They only have to be unique among
     * themselves and distinct from UriMatcher.NO_MATCH (-1); their numeric order has no meaning,
     * which is why AIP_DATE (150) is declared before ISSUE_DATE (140). They drive every switch in
     * this class.
     */
    private static final int JOURNALS = 10;
    private static final int ARTICLES = 20;
    private static final int ISSUES = 30;
    private static final int JOURNALS_LINK = 40;
    private static final int CONFIG = 50;
    private static final int SOCIETY_LINK = 60;
    private static final int ARTICLES_REFERENCE = 70;
    private static final int ARTICLES_MEDIA = 80;
    private static final int ARTICLES_AUTHORS = 90;
    private static final int JOURNALS_JOIN_ISSUES = 100;
    private static final int ARTICLES_JOIN_ISSUES = 110;
    private static final int ISSUE_JOIN_ARTICLE = 120;
    private static final int ARTICLE_DATE = 130;
    private static final int AIP_DATE = 150;
    private static final int ISSUE_DATE = 140;
    private static final int AIM_AND_SCOPE = 160;
    private static final int EDITORS = 170;
    private static final int FILE_SIZE = 180;
    private static final int ARTICLE_SEARCH_INFO = 210;
    private static final int ARTICLE_SEARCH_ID = 220;
    private static final int ARTICLE_JOIN_MEDIA = 230;
    private static final int NEW_AIP_COUNT = 240;
    private static final int HIGHLIGHT = 260;
    private static final int ANNOUNCEMENT = 270;
    private static final int NOTES = 271;
    private static final int ACCESS_CONTROLLER = 272;
    private static final int LICENSE = 280;
    private static final int ARTICLES_JOIN_FILE_SIZE = 290;
    private static final int AUTHENTICATION = 281;
    private static final int TOP_ARTICLES = 300;
    private static final int DATES = 301;
    private static final int OPEN_ACCESS = 302;
    private static final int FEED_CENTRAL_APP = 303;
    private static final int FEED_ENTERIES = 304;
    private static final int FEED_CENTRAL_JOURNAL = 305;
    private static final int JOURNAL_THEMES = 306;
    private static final int APP_THEME = 307;
    private static final int SEARCH_HISTORY = 308;
    private static final int ARTICLE_JOIN_JOURNAL = 309;
    private static final int ARTICLE_JOIN_MEDIA_JOURNAL = 310;
    private static final int USERS = 311;
    private static final int JOURNAL_USER = 312;
    private static final int SEQUENTIAL_DOWNLOAD_TABLE = 313;
    private static final int PARALLEL_DOWNLOAD_TABLE = 314;
    private static final int PUSH_SEGMENT_TABLE = 315;
    private static final int PUSH_SECTION_TABLE = 316;

    /**
     * Table names handed to SQLiteDatabase. For each table-backed code, the matcher path
     * registered below is the same string as its table name, so a URI path can be read directly as
     * the table it touches.
     */
    private static final String JOURNALS_TABLE = "journal";
    private static final String ARTICLE_TABLE = "article";
    private static final String ISSUES_TABLE = "issue";
    private static final String JOURNALS_LINK_TABLE = "journal_link";
    private static final String CONFIG_TABLE = "config";
    private static final String SOCIETY_LINK_TABLE = "society_link";
    /**
     * The constant name and the table string differ here; the code uses the string "section" both
     * as the matcher path and as the table name.
     */
    private static final String ARTICLES_REFERENCE_TABLE = "section";
    private static final String ARTICLES_MEDIA_TABLE = "article_media_type";
    private static final String ARTICLES_AUTHORS_TABLE = "author";
    private static final String ARTICLE_DATE_TABLE = "article_date";
    private static final String AIM_AND_SCOPE_TABLE = "aim_and_scope";
    private static final String EDITOR_TABLE = "editors_and_board";
    private static final String FILE_SIZE_TABLE = "file_size";
    private static final String NEW_AIP_COUNT_TABLE = "new_aip_table";
    private static final String HIGHLIGHT_TABLE = "highlight_object";
    private static final String ANNOUNCEMENT_TABLE = "announcements";
    private static final String LICENSE_TABLE = "license";
    /**
     * This table name is also the literal matcher path for AUTHENTICATION, so the URI path and the
     * table keep the same mixed-case spelling.
     */
    private static final String AUTHENTICATION_TABLE = "AuthenticationTbl";
    private static final String TOP_ARTICLES_TABLE = "top_articles";
    private static final String DATES_TABLE = "dates";
    private static final String OPEN_ACCESS_TABLE = "open_access";
    private static final String FEED_CENTRAL_APP_TABLE = "feed_central_app";
    private static final String FEED_ENTERIES_TABLE = "feed_entries";
    private static final String FEED_CENTRAL_JOURNAL_TABLE = "feed_central_journal";
    private static final String JOURNAL_THEMES_TABLE = "journal_themes";
    private static final String APP_THEME_TABLE = "app_theme";
    private static final String SEARCH_TABLE = "search_history";
    private static final String USERS_TABLE = "users";
    private static final String JOURNAL_USER_TABLE = "journal_user";
    private static final String SEQUENTIAL_DOWNLOAD_TABLE_NAME = "sequential_download";
    private static final String PARALLEL_DOWNLOAD_TABLE_NAME = "parallel_download";
    private static final String PUSH_SEGMENT_TABLE_NAME = "push_segment";
    private static final String PUSH_SECTION_TABLE_NAME = "push_section";

    /**
     * Shared by all instances and built once in the static block. A URI whose authority or path
     * was never registered matches as NO_MATCH and falls into the default branch of each switch.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {

        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "journal", JOURNALS);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "article", ARTICLES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "issue", ISSUES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "journal_link", JOURNALS_LINK);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "config", CONFIG);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "society_link", SOCIETY_LINK);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "section", ARTICLES_REFERENCE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "article_media_type", ARTICLES_MEDIA);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "author", ARTICLES_AUTHORS);
        // Join paths like this one and ArticleJoinIssuesTbl are handled only by query, which runs
        // SQL that does not come from the path. JournalJoinIssuesTbl uses a fixed statement from
        // DatabaseQueries, and the others use the caller's selection.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "JournalJoinIssuesTbl", JOURNALS_JOIN_ISSUES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "ArticleJoinIssuesTbl", ARTICLES_JOIN_ISSUES);
        // The path text is only a matching key; query runs whatever SQL arrives in selection for
        // this code, not the text written here.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "IssueTbl LEFT JOIN Articletbl ON IssueTbl.issue_id = Articletbl.IssueID", ISSUE_JOIN_ARTICLE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "article_date", ARTICLE_DATE);
        // aip_date and issue_date are registered, but no switch in this class has a case for
        // AIP_DATE or ISSUE_DATE. Requests on them reach the default branch in every method.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "aip_date", AIP_DATE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "issue_date", ISSUE_DATE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "aim_and_scope", AIM_AND_SCOPE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "editors_and_board", EDITORS);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "file_size", FILE_SIZE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "article_search_info", ARTICLE_SEARCH_INFO);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "article_search_id", ARTICLE_SEARCH_ID);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "article_count_media", ARTICLE_JOIN_MEDIA);
        // The same path is registered for two codes. Query sends ARTICLE_JOIN_JOURNAL and
        // ARTICLE_JOIN_MEDIA_JOURNAL to one shared rawQuery branch, so either match is handled the
        // same way.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "ArticleJoinJournalTbl", ARTICLE_JOIN_JOURNAL);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "ArticleJoinJournalTbl", ARTICLE_JOIN_MEDIA_JOURNAL);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "new_aip_table", NEW_AIP_COUNT);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "highlight_object", HIGHLIGHT);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "announcements", ANNOUNCEMENT);
        // Handled only in query, which returns the raw cursor straight away, with no notification
        // URI attached.
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "notes_additional_info", NOTES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "access_controller", ACCESS_CONTROLLER);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "license", LICENSE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "ArticleJoinFileSizeTbl", ARTICLES_JOIN_FILE_SIZE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "AuthenticationTbl", AUTHENTICATION);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "top_articles", TOP_ARTICLES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "dates", DATES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "open_access", OPEN_ACCESS);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "feed_central_app", FEED_CENTRAL_APP);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "feed_entries", FEED_ENTERIES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "feed_central_journal", FEED_CENTRAL_JOURNAL);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "journal_themes", JOURNAL_THEMES);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "app_theme", APP_THEME);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "search_history", SEARCH_HISTORY);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "users", USERS);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "journal_user", JOURNAL_USER);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "sequential_download", SEQUENTIAL_DOWNLOAD_TABLE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "parallel_download", PARALLEL_DOWNLOAD_TABLE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "push_segment", PUSH_SEGMENT_TABLE);
        sURIMatcher.addURI("com.valronor.stmj.jat.newsstand.diab.database.provider", "push_section", PUSH_SECTION_TABLE);
    }

    /**
     * Set once in onCreate from DBHelper.getInstance. Every method calls getWritableDatabase on
     * it, so they all share whatever database object that helper hands back.
     */
    private DBHelper mDbHelper;

    /**
     * Runs all operations in order inside a single SQLite transaction. Each operation's apply
     * calls back into this provider's insert, update or delete. Passing the results array and
     * index lets later operations read back-reference values from earlier results.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // The nested insert, update and delete calls fetch their own database from mDbHelper. They
        // join this transaction only when the helper returns this same database object.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        final int numOperations = operations.size();
        // There is one slot per operation, filled in order; a slot is read only after its
        // operation has run.
        final ContentProviderResult[] results = new ContentProviderResult[numOperations];
        // Opened before the loop so a failure in any operation can undo the ones before it.
        db.beginTransaction();
        try {
            for (int i = 0; i < numOperations; i++) {
                // Each nested write still calls notifyChange on its own URI while the transaction
                // is open, so observers hear about rows before the commit.
                results[i] = operations.get(i).apply(this, results, i);
            }
            // Reached only when every operation returned without throwing. If any operation
            // throws, this line is skipped and the whole batch is rolled back.
            db.setTransactionSuccessful();
        } finally {
            // In finally so the transaction is always closed. It commits when it was marked
            // successful and rolls back otherwise, and then any exception from an operation
            // propagates to the caller.
            db.endTransaction();
        }
        // When the loop completes, each entry of the array holds the result of the operation at
        // that index.
        return results;
    }

    /**
     * Deletes the rows of the matched table selected by the selection and selectionArgs. The
     * return value is the count SQLiteDatabase.delete reports. A null selection is passed through
     * unchanged to SQLiteDatabase.delete. Join and search URIs have no case here and throw.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        // Captured before matching so the logged duration also includes opening the database.
        long startTime = System.currentTimeMillis();
        int rowsDeleted = 0;
        // NO_MATCH (-1), or any code without a case below, ends in the default branch.
        int uriType = sURIMatcher.match(uri);
        // Opened before the switch, so an unknown URI still causes getWritableDatabase to be
        // called before the exception is thrown.
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();

        switch (uriType) {
            case JOURNALS:
                rowsDeleted = sqlDB.delete(JOURNALS_TABLE, selection,
                        selectionArgs);
                break;
            case ARTICLES:
                rowsDeleted = sqlDB.delete(ARTICLE_TABLE, selection,
                        selectionArgs);
                break;
            case ISSUES:
                rowsDeleted = sqlDB.delete(ISSUES_TABLE, selection,
                        selectionArgs);
                break;
            case JOURNALS_LINK:
                rowsDeleted = sqlDB.delete(JOURNALS_LINK_TABLE, selection,
                        selectionArgs);
                break;
            case CONFIG:
                rowsDeleted = sqlDB.delete(CONFIG_TABLE, selection,
                        selectionArgs);
                break;
            case SOCIETY_LINK:
                rowsDeleted = sqlDB.delete(SOCIETY_LINK_TABLE, selection,
                        selectionArgs);
                break;
            case ARTICLES_REFERENCE:
                rowsDeleted = sqlDB.delete(ARTICLES_REFERENCE_TABLE, selection,
                        selectionArgs);
                break;
            case ARTICLES_MEDIA:
                rowsDeleted = sqlDB.delete(ARTICLES_MEDIA_TABLE, selection,
                        selectionArgs);
                break;
            case ARTICLES_AUTHORS:
                rowsDeleted = sqlDB.delete(ARTICLES_AUTHORS_TABLE, selection,
                        selectionArgs);
                break;
            case ARTICLE_DATE:
                rowsDeleted = sqlDB.delete(ARTICLE_DATE_TABLE, selection,
                        selectionArgs);
                break;
            case AIM_AND_SCOPE:
                rowsDeleted = sqlDB.delete(AIM_AND_SCOPE_TABLE, selection,
                        selectionArgs);
                break;
            case EDITORS:
                rowsDeleted = sqlDB.delete(EDITOR_TABLE, selection,
                        selectionArgs);
                break;
            case FILE_SIZE:
                rowsDeleted = sqlDB.delete(FILE_SIZE_TABLE, selection,
                        selectionArgs);
                break;
            case NEW_AIP_COUNT:
                rowsDeleted = sqlDB.delete(NEW_AIP_COUNT_TABLE, selection,
                        selectionArgs);
                break;
            case HIGHLIGHT:
                rowsDeleted = sqlDB.delete(HIGHLIGHT_TABLE, selection,
                        selectionArgs);
                break;
            case ANNOUNCEMENT:
                rowsDeleted = sqlDB.delete(ANNOUNCEMENT_TABLE, selection,
                        selectionArgs);
                break;
            case LICENSE:
                rowsDeleted = sqlDB.delete(LICENSE_TABLE, selection,
                        selectionArgs);
                break;
            case AUTHENTICATION:
                rowsDeleted = sqlDB.delete(AUTHENTICATION_TABLE, selection,
                        selectionArgs);
                break;
            case TOP_ARTICLES:
                rowsDeleted = sqlDB.delete(TOP_ARTICLES_TABLE, selection,
                        selectionArgs);
                break;
            case DATES:
                rowsDeleted = sqlDB.delete(DATES_TABLE, selection,
                        selectionArgs);
                break;
            case OPEN_ACCESS:
                rowsDeleted = sqlDB.delete(OPEN_ACCESS_TABLE, selection,
                        selectionArgs);
                break;
            case FEED_CENTRAL_APP:
                rowsDeleted = sqlDB.delete(FEED_CENTRAL_APP_TABLE, selection,
                        selectionArgs);
                break;
            case FEED_ENTERIES:
                rowsDeleted = sqlDB.delete(FEED_ENTERIES_TABLE, selection,
                        selectionArgs);
                break;
            case FEED_CENTRAL_JOURNAL:
                rowsDeleted = sqlDB.delete(FEED_CENTRAL_JOURNAL_TABLE, selection,
                        selectionArgs);
                break;
            case JOURNAL_THEMES:
                rowsDeleted = sqlDB.delete(JOURNAL_THEMES_TABLE, selection,
                        selectionArgs);
                break;
            case APP_THEME:
                rowsDeleted = sqlDB.delete(APP_THEME_TABLE, selection,
                        selectionArgs);
                break;
            case SEARCH_HISTORY:
                rowsDeleted = sqlDB.delete(SEARCH_TABLE, selection,
                        selectionArgs);
                break;
            case USERS:
                rowsDeleted = sqlDB.delete(USERS_TABLE, selection,
                        selectionArgs);
                break;
            case JOURNAL_USER:
                rowsDeleted = sqlDB.delete(JOURNAL_USER_TABLE, selection,
                        selectionArgs);
                break;
            case SEQUENTIAL_DOWNLOAD_TABLE:
                rowsDeleted = sqlDB.delete(SEQUENTIAL_DOWNLOAD_TABLE_NAME, selection,
                        selectionArgs);
                break;
            case PARALLEL_DOWNLOAD_TABLE:
                rowsDeleted = sqlDB.delete(PARALLEL_DOWNLOAD_TABLE_NAME, selection,
                        selectionArgs);
                break;
            case PUSH_SEGMENT_TABLE:
                rowsDeleted = sqlDB.delete(PUSH_SEGMENT_TABLE_NAME, selection,
                        selectionArgs);
                break;
            case PUSH_SECTION_TABLE:
                rowsDeleted = sqlDB.delete(PUSH_SECTION_TABLE_NAME, selection,
                        selectionArgs);
                break;
            default:
                // Thrown after the database is opened but before any notification, so observers
                // are not told about a change that never happened.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Sent for every matched delete, even when zero rows were removed. The second argument is
        // null, so no observer is excluded from the notification.
        getContext().getContentResolver().notifyChange(uri, null);
        // The elapsed time is computed again for each log line, so the logged figure can be a few
        // milliseconds larger than the value that passed this check.
        if ((System.currentTimeMillis() - startTime) > LONG_TIME) {
            Log.d(TAG, "Long executing delete, took " + (System.currentTimeMillis() - startTime) + " ms");
            // The new Exception is created only so the log records a stack trace showing who made
            // the slow call; it is never thrown.
            Log.d(TAG, "Delete: uri:" + uri + ", uritype: " + uriType, new Exception());
        }
        // Counts as reported by SQLiteDatabase.delete for the matched table.
        return rowsDeleted;
    }

    /**
     * No MIME type is reported for any URI; callers always receive null.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Inserts one row into the matched table and returns a relative Uri made of the last path
     * segment and the new row id. Each table has a fixed conflict rule: most tables use REPLACE,
     * while article, file_size, announcements and license use IGNORE. URIs without a case throw.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {

        long startTime = System.currentTimeMillis();
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        // Filled by every non-default branch before it is used. The compiler accepts the later
        // read because the default branch throws instead of falling through.
        long id;
        switch (uriType) {
            case JOURNALS:
                // CONFLICT_REPLACE deletes any existing row that violates a uniqueness constraint
                // before inserting, so re-sending a journal overwrites it. The returned id is the
                // new row's id, which can differ from the old row's id.
                id = sqlDB.insertWithOnConflict(JOURNALS_TABLE, null, values, SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case ARTICLES:
                // CONFLICT_IGNORE keeps the existing article row when a uniqueness constraint is
                // hit. In that case SQLite inserts nothing, and the id passed into the returned
                // Uri is whatever insertWithOnConflict reports for a skipped row.
                id = sqlDB.insertWithOnConflict(ARTICLE_TABLE, null, values, SQLiteDatabase
                        .CONFLICT_IGNORE);
                break;
            case ISSUES:
                id = sqlDB.insertWithOnConflict(ISSUES_TABLE, null, values, SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case JOURNALS_LINK:
                id = sqlDB.insertWithOnConflict(JOURNALS_LINK_TABLE, null, values,  SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case CONFIG:
                id = sqlDB.insertWithOnConflict(CONFIG_TABLE, null, values, SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case SOCIETY_LINK:
                id = sqlDB.insertWithOnConflict(SOCIETY_LINK_TABLE, null, values, SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case ARTICLES_REFERENCE:
                id = sqlDB.insertWithOnConflict(ARTICLES_REFERENCE_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case ARTICLES_MEDIA:
                id = sqlDB.insertWithOnConflict(ARTICLES_MEDIA_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case ARTICLES_AUTHORS:
                id = sqlDB.insertWithOnConflict(ARTICLES_AUTHORS_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case ARTICLE_DATE:
                id = sqlDB.insertWithOnConflict(ARTICLE_DATE_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case AIM_AND_SCOPE:
                id = sqlDB.insertWithOnConflict(AIM_AND_SCOPE_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case EDITORS:
                id = sqlDB.insertWithOnConflict(EDITOR_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case FILE_SIZE:
                // Uses the same keep-existing rule as articles, so a repeated file_size row does
                // not change the stored value.
                id = sqlDB.insertWithOnConflict(FILE_SIZE_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_IGNORE);
                break;
            case NEW_AIP_COUNT:
                id = sqlDB.insertWithOnConflict(NEW_AIP_COUNT_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case HIGHLIGHT:
                id = sqlDB.insertWithOnConflict(HIGHLIGHT_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case ANNOUNCEMENT:
                // Announcements also keep the first stored row on conflict, just as license does
                // below.
                id = sqlDB.insertWithOnConflict(ANNOUNCEMENT_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_IGNORE);
                break;
            case LICENSE:
                id = sqlDB.insertWithOnConflict(LICENSE_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_IGNORE);
                break;
            case AUTHENTICATION:
                id = sqlDB.insertWithOnConflict(AUTHENTICATION_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case TOP_ARTICLES:
                id = sqlDB.insertWithOnConflict(TOP_ARTICLES_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case DATES:
                id = sqlDB.insertWithOnConflict(DATES_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case OPEN_ACCESS:
                id = sqlDB.insertWithOnConflict(OPEN_ACCESS_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case FEED_CENTRAL_APP:
                id = sqlDB.insertWithOnConflict(FEED_CENTRAL_APP_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case FEED_ENTERIES:
                id = sqlDB.insertWithOnConflict(FEED_ENTERIES_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case FEED_CENTRAL_JOURNAL:
                id = sqlDB.insertWithOnConflict(FEED_CENTRAL_JOURNAL_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case JOURNAL_THEMES:
                id = sqlDB.insertWithOnConflict(JOURNAL_THEMES_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case APP_THEME:
                id = sqlDB.insertWithOnConflict(APP_THEME_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case SEARCH_HISTORY:
                id = sqlDB.insertWithOnConflict(SEARCH_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case USERS:
                id = sqlDB.insertWithOnConflict(USERS_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case JOURNAL_USER:
                id = sqlDB.insertWithOnConflict(JOURNAL_USER_TABLE, null, values,
                        SQLiteDatabase
                        .CONFLICT_REPLACE);
                break;
            case SEQUENTIAL_DOWNLOAD_TABLE:
                id = sqlDB.insertWithOnConflict(SEQUENTIAL_DOWNLOAD_TABLE_NAME, null, values,
                        SQLiteDatabase
                                .CONFLICT_REPLACE);
                break;
            case PARALLEL_DOWNLOAD_TABLE:
                id = sqlDB.insertWithOnConflict(PARALLEL_DOWNLOAD_TABLE_NAME, null, values,
                        SQLiteDatabase
                                .CONFLICT_REPLACE);
                break;
            case PUSH_SEGMENT_TABLE:
                id = sqlDB.insertWithOnConflict(PUSH_SEGMENT_TABLE_NAME, null, values,
                        SQLiteDatabase
                                .CONFLICT_REPLACE);
                break;
            case PUSH_SECTION_TABLE:
                id = sqlDB.insertWithOnConflict(PUSH_SECTION_TABLE_NAME, null, values,
                        SQLiteDatabase
                                .CONFLICT_REPLACE);
                break;
            default:
                // Thrown before notifyChange, so an unknown URI announces nothing.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Sent on the request URI itself. Observers registered on that table URI, or on a cursor
        // whose notification URI is that URI, are told to reload.
        getContext().getContentResolver().notifyChange(uri, null);
        if ((System.currentTimeMillis() - startTime) > LONG_TIME) {
            Log.d(TAG, "Long executing insert, took " + (System.currentTimeMillis() - startTime) + " ms");
            // This log records the uri and its code rather than the values, so the log does not
            // show the row content.
            Log.d(TAG, "INSERT: uri:" + uri + ", uritype: " + uriType, new Exception());
        }
        return Uri.parse(uri.getLastPathSegment() + "/" + id);
    }


    /**
     * Called once when the provider starts; every other method dereferences mDbHelper and depends
     * on this assignment.
     */
    @Override
    public boolean onCreate() {
        // Only the helper is obtained here; the database is opened later, on the first
        // getWritableDatabase call made by a request.
        mDbHelper = DBHelper.getInstance(getContext());
        return false;
    }

    /**
     * Returns a cursor for the matched URI, or null if anything inside fails, including an unknown
     * URI. Table URIs go through SQLiteDatabase.query with the caller's projection, selection,
     * arguments and sort order. Join, search and notes URIs run the selection string as complete
     * SQL. The cursor is then tied to a notification URI chosen by the code.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        long startTime = System.currentTimeMillis();

        // It stays null only if an exception skips the assignment. In that case the catch block
        // logs the exception and the method returns null.
        Cursor cursor = null;
        // The try covers the unknown-URI exception as well, so query reports a bad URI by
        // returning null, unlike delete, insert and update, which throw.
        try {
            int uriType = sURIMatcher.match(uri);
            SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
            switch (uriType) {
                case JOURNALS:
                    cursor = sqlDB.query(JOURNALS_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case ARTICLES:
                    cursor = sqlDB.query(ARTICLE_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case ISSUES:
                    cursor = sqlDB.query(ISSUES_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case JOURNALS_LINK:
                    cursor = sqlDB.query(JOURNALS_LINK_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case CONFIG:
                    cursor = sqlDB.query(CONFIG_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case SOCIETY_LINK:
                    cursor = sqlDB.query(SOCIETY_LINK_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case ARTICLES_REFERENCE:
                    cursor = sqlDB.query(ARTICLES_REFERENCE_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case ARTICLES_MEDIA:
                    cursor = sqlDB.query(ARTICLES_MEDIA_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case ARTICLES_AUTHORS:
                    cursor = sqlDB.query(ARTICLES_AUTHORS_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case JOURNALS_JOIN_ISSUES:
                    // The SQL comes from DatabaseQueries, and projection, selection, selectionArgs
                    // and sortOrder are all ignored for this URI.
                    cursor = sqlDB.rawQuery(DatabaseQueries.getQueryForJournalIssueJoin(), null);
                    break;
                case ISSUE_JOIN_ARTICLE:
                    // The selection string is the whole statement here, and selectionArgs,
                    // projection and sortOrder are not applied.
                    cursor = sqlDB.rawQuery(selection , null);
                    // This cursor watches the issue table URI rather than the join path. No write
                    // method handles the join path, so it would never receive a change
                    // notification.
                    cursor.setNotificationUri(getContext().getContentResolver(),
                            JBSMContract.IssueTable.CONTENT_URI);
                    // Returns early so the common notification block below does not replace this
                    // URI with the request URI.
                    return cursor;
                case ARTICLE_DATE:
                    cursor = sqlDB.query(ARTICLE_DATE_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case AIM_AND_SCOPE:
                    cursor = sqlDB.query(AIM_AND_SCOPE_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case EDITORS:
                    cursor = sqlDB.query(EDITOR_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case FILE_SIZE:
                case ARTICLE_SEARCH_INFO:
                case ARTICLE_SEARCH_ID:
                case ARTICLES_JOIN_ISSUES:
                case ARTICLES_JOIN_FILE_SIZE:
                case ARTICLE_JOIN_MEDIA:
                // For these codes the projection, selectionArgs and sortOrder parameters have no
                // effect. Anything the query needs must already be written into the selection
                // text.
                case ACCESS_CONTROLLER:
                    // the selection holds the complete SQL statement for these URIs
                    cursor = sqlDB.rawQuery(selection , null);
                    break;
                // From here the cases go back to plain single-table queries, each using the
                // caller's projection, arguments and sort order.
                case NEW_AIP_COUNT:
                    cursor = sqlDB.query(NEW_AIP_COUNT_TABLE , projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case HIGHLIGHT:
                    cursor = sqlDB.query(HIGHLIGHT_TABLE , projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case ANNOUNCEMENT:
                    cursor = sqlDB.query(ANNOUNCEMENT_TABLE , projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case NOTES:
                    // Returned before the notification block, so this cursor has no notification
                    // URI and will not refresh on its own.
                    return sqlDB.rawQuery(selection, null);
                case LICENSE:
                    cursor = sqlDB.query(LICENSE_TABLE , projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case AUTHENTICATION:
                    cursor = sqlDB.query(AUTHENTICATION_TABLE , projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case TOP_ARTICLES:
                    cursor = sqlDB.query(TOP_ARTICLES_TABLE , projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case DATES:
                    cursor = sqlDB.query(DATES_TABLE , projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case OPEN_ACCESS:
                    cursor = sqlDB.query(OPEN_ACCESS_TABLE , projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case FEED_CENTRAL_APP:
                    cursor = sqlDB.query(FEED_CENTRAL_APP_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case FEED_ENTERIES:
                    // This is the only table query that passes distinct = true, so duplicate rows
                    // in the projected columns are collapsed. The final null means no LIMIT is
                    // applied.
                    cursor = sqlDB.query(true, FEED_ENTERIES_TABLE , projection, selection,
                            selectionArgs, null, null, sortOrder, null);
                    break;
                case FEED_CENTRAL_JOURNAL:
                    cursor = sqlDB.query(FEED_CENTRAL_JOURNAL_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case JOURNAL_THEMES:
                    cursor = sqlDB.query(JOURNAL_THEMES_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case APP_THEME:
                    cursor = sqlDB.query(APP_THEME_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case SEARCH_HISTORY:
                    cursor = sqlDB.query(SEARCH_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                // Both codes share the raw-SQL path, so the caller's selection must be a complete
                // statement.
                case ARTICLE_JOIN_JOURNAL:
                case ARTICLE_JOIN_MEDIA_JOURNAL:
                    cursor = sqlDB.rawQuery(selection , null);
                    break;
                case USERS:
                    cursor = sqlDB.query(USERS_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case JOURNAL_USER:
                    cursor = sqlDB.query(JOURNAL_USER_TABLE, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case SEQUENTIAL_DOWNLOAD_TABLE:
                    cursor = sqlDB.query(SEQUENTIAL_DOWNLOAD_TABLE_NAME, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case PARALLEL_DOWNLOAD_TABLE:
                    cursor = sqlDB.query(PARALLEL_DOWNLOAD_TABLE_NAME, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case PUSH_SEGMENT_TABLE:
                    cursor = sqlDB.query(PUSH_SEGMENT_TABLE_NAME, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                case PUSH_SECTION_TABLE:
                    cursor = sqlDB.query(PUSH_SECTION_TABLE_NAME, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                default:
                    // Thrown inside the try, so it is caught below and query returns null instead
                    // of propagating the error.
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }

            // This cursor is tied to the article table URI, so an insert, update or delete
            // notified on that URI refreshes it. Its own path is never notified by any write
            // method here.
            if (uriType == ARTICLE_JOIN_MEDIA) {
                cursor.setNotificationUri(getContext().getContentResolver(),
                        JBSMContract.ArticleTable.CONTENT_URI);
            } else if (uriType == ARTICLES_JOIN_ISSUES || uriType == ARTICLE_SEARCH_INFO) {
                cursor.setNotificationUri(getContext().getContentResolver(),
                        JBSMContract.ArticleTable.CONTENT_URI);
            } else if (uriType == JOURNALS_JOIN_ISSUES) {
                cursor.setNotificationUri(getContext().getContentResolver(),
                        JBSMContract.JournalsTable.CONTENT_URI);
            } else {
                // All remaining cursors, including the raw-SQL search-id, file-size,
                // access-controller and article-journal joins, watch the request URI itself. Those
                // join paths are never notified by the write methods.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }

            return cursor;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the try block threw, because every successful path returns inside it.
        return null;
    }

    /**
     * Updates the rows of the matched table selected by the selection and selectionArgs, and
     * returns the count reported by SQLiteDatabase.update. Only table-backed URIs have cases here.
     * The join, search and notes URIs, along with aip_date and issue_date, throw
     * IllegalArgumentException.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {

        long startTime = System.currentTimeMillis();
        int rowsUpdated = 0;
        // An unmatched URI yields NO_MATCH and ends in the default branch after the database has
        // been opened.
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        switch (uriType) {
            case JOURNALS:
                rowsUpdated = sqlDB.update(JOURNALS_TABLE, values, selection,
                        selectionArgs);
                break;
            case ARTICLES:
                rowsUpdated = sqlDB.update(ARTICLE_TABLE, values, selection,
                        selectionArgs);
                break;
            case ISSUES:
                rowsUpdated = sqlDB.update(ISSUES_TABLE, values, selection,
                        selectionArgs);
                break;
            case JOURNALS_LINK:
                rowsUpdated = sqlDB.update(JOURNALS_LINK_TABLE, values, selection,
                        selectionArgs);
                break;
            case CONFIG:
                rowsUpdated = sqlDB.update(CONFIG_TABLE, values, selection,
                        selectionArgs);
                break;
            case SOCIETY_LINK:
                rowsUpdated = sqlDB.update(SOCIETY_LINK_TABLE, values, selection,
                        selectionArgs);
                break;
            case ARTICLES_REFERENCE:
                rowsUpdated = sqlDB.update(ARTICLES_REFERENCE_TABLE, values, selection,
                        selectionArgs);
                break;
            case ARTICLES_MEDIA:
                rowsUpdated = sqlDB.update(ARTICLES_MEDIA_TABLE, values, selection,
                        selectionArgs);
                break;
            case ARTICLES_AUTHORS:
                rowsUpdated = sqlDB.update(ARTICLES_AUTHORS_TABLE, values, selection,
                        selectionArgs);
                break;
            case ARTICLE_DATE:
                rowsUpdated = sqlDB.update(ARTICLE_DATE_TABLE, values, selection,
                        selectionArgs);
                break;
            case AIM_AND_SCOPE:
                rowsUpdated = sqlDB.update(AIM_AND_SCOPE_TABLE, values, selection, selectionArgs);
                break;
            case EDITORS:
                rowsUpdated = sqlDB.update(EDITOR_TABLE, values, selection, selectionArgs);
                break;
            case FILE_SIZE:
                rowsUpdated = sqlDB.update(FILE_SIZE_TABLE, values, selection, selectionArgs);
                break;
            case NEW_AIP_COUNT:
                rowsUpdated = sqlDB.update(NEW_AIP_COUNT_TABLE, values, selection, selectionArgs);
                break;
            case HIGHLIGHT:
                rowsUpdated = sqlDB.update(HIGHLIGHT_TABLE, values, selection, selectionArgs);
                break;
            case ANNOUNCEMENT:
                rowsUpdated = sqlDB.update(ANNOUNCEMENT_TABLE, values, selection, selectionArgs);
                break;
            case LICENSE:
                rowsUpdated = sqlDB.update(LICENSE_TABLE, values, selection, selectionArgs);
                break;
            case AUTHENTICATION:
                rowsUpdated = sqlDB.update(AUTHENTICATION_TABLE, values, selection, selectionArgs);
                break;
            case TOP_ARTICLES:
                rowsUpdated = sqlDB.update(TOP_ARTICLES_TABLE, values, selection, selectionArgs);
                break;
            case DATES:
                rowsUpdated = sqlDB.update(DATES_TABLE, values, selection, selectionArgs);
                break;
            case OPEN_ACCESS:
                rowsUpdated = sqlDB.update(OPEN_ACCESS_TABLE, values, selection, selectionArgs);
                break;
            case FEED_CENTRAL_APP:
                rowsUpdated = sqlDB.update(FEED_CENTRAL_APP_TABLE, values, selection, selectionArgs);
                break;
            case FEED_ENTERIES:
                rowsUpdated = sqlDB.update(FEED_ENTERIES_TABLE, values, selection, selectionArgs);
                break;
            case FEED_CENTRAL_JOURNAL:
                rowsUpdated = sqlDB.update(FEED_CENTRAL_JOURNAL_TABLE, values, selection, selectionArgs);
                break;
            case JOURNAL_THEMES:
                rowsUpdated = sqlDB.update(JOURNAL_THEMES_TABLE, values, selection, selectionArgs);
                break;
            case APP_THEME:
                rowsUpdated = sqlDB.update(APP_THEME_TABLE, values, selection, selectionArgs);
                break;
            case SEARCH_HISTORY:
                rowsUpdated = sqlDB.update(SEARCH_TABLE, values, selection, selectionArgs);
                break;
            case USERS:
                rowsUpdated = sqlDB.update(USERS_TABLE, values, selection, selectionArgs);
                break;
            case JOURNAL_USER:
                rowsUpdated = sqlDB.update(JOURNAL_USER_TABLE, values, selection, selectionArgs);
                break;
            case SEQUENTIAL_DOWNLOAD_TABLE:
                rowsUpdated = sqlDB.update(SEQUENTIAL_DOWNLOAD_TABLE_NAME, values, selection, selectionArgs);
                break;
            case PARALLEL_DOWNLOAD_TABLE:
                rowsUpdated = sqlDB.update(PARALLEL_DOWNLOAD_TABLE_NAME, values, selection, selectionArgs);
                break;
            case PUSH_SEGMENT_TABLE:
                rowsUpdated = sqlDB.update(PUSH_SEGMENT_TABLE_NAME, values, selection, selectionArgs);
                break;
            case PUSH_SECTION_TABLE:
                rowsUpdated = sqlDB.update(PUSH_SECTION_TABLE_NAME, values, selection, selectionArgs);
                break;
            default:
                // Thrown before notifyChange, so a rejected update sends no notification.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Sent even when no rows matched the selection, so observers may reload with nothing
        // changed.
        getContext().getContentResolver().notifyChange(uri, null);
        if ((System.currentTimeMillis() - startTime) > LONG_TIME) {
            Log.d(TAG, "Long executing update, took " + (System.currentTimeMillis() - startTime) + " ms");
            // Unlike the delete and insert logs, this one prints the selection text instead of the
            // URI code, which shows which rows the slow update targeted.
            Log.d(TAG, "Update: uri:" + uri + ", selection: " + selection, new Exception());
        }
        // Counts as reported by SQLiteDatabase.update for the matched table.
        return rowsUpdated;
    }

}
