/*
 * Creates and opens the app's local SQLite database, one file with 33 tables, each with an
 * autoincrement _id and a UNIQUE key over one or two columns. getInstance hands out a single
 * process-wide helper; when the file does not exist yet, SQLiteOpenHelper calls onCreate, which
 * runs every CREATE statement in array order. onUpgrade does nothing, so the schema stays as first
 * created.
 */
package com.valronor.stmj.jat.newsstand.diab.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "jbsm.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; raising it leads to
     * onUpgrade on existing databases, which as written changes nothing, so new entries in
     * CREATE_TABLES would reach only fresh installs.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Ends with a comma and a space so that each table's own columns can follow it directly inside
     * the parentheses; AUTOINCREMENT keeps ids from being reused after deletes.
     */
    private static final String ID = "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";

    /**
     * Each UNIQUE clause is the key that a repeated insert collides on, for example two journal
     * rows with the same journal_issn; whether such an insert replaces or is dropped is chosen by
     * the code that inserts, not here.
     */
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE journal (" + ID + "journal_issn TEXT, journal_title TEXT, UNIQUE (journal_issn))",
            "CREATE TABLE article (" + ID + "article_pii TEXT, journal_issn TEXT, issue_id TEXT, article_title TEXT, UNIQUE (article_pii))",
            "CREATE TABLE issue (" + ID + "issue_id TEXT, journal_issn TEXT, issue_label TEXT, UNIQUE (issue_id))",
            "CREATE TABLE journal_link (" + ID + "journal_issn TEXT, link_url TEXT, link_title TEXT, UNIQUE (journal_issn, link_url))",
            "CREATE TABLE config (" + ID + "config_key TEXT, config_value TEXT, UNIQUE (config_key))",
            "CREATE TABLE society_link (" + ID + "journal_issn TEXT, link_url TEXT, link_title TEXT, UNIQUE (journal_issn, link_url))",
            "CREATE TABLE section (" + ID + "article_pii TEXT, section_title TEXT, UNIQUE (article_pii, section_title))",
            "CREATE TABLE article_media_type (" + ID + "article_pii TEXT, media_type TEXT, UNIQUE (article_pii, media_type))",
            "CREATE TABLE author (" + ID + "article_pii TEXT, author_name TEXT, UNIQUE (article_pii, author_name))",
            "CREATE TABLE article_date (" + ID + "article_pii TEXT, article_date TEXT, UNIQUE (article_pii))",
            "CREATE TABLE aim_and_scope (" + ID + "journal_issn TEXT, aim_and_scope TEXT, UNIQUE (journal_issn))",
            "CREATE TABLE editors_and_board (" + ID + "journal_issn TEXT, editors_and_board TEXT, UNIQUE (journal_issn))",
            "CREATE TABLE file_size (" + ID + "article_pii TEXT, file_size INTEGER, UNIQUE (article_pii))",
            "CREATE TABLE new_aip_table (" + ID + "journal_issn TEXT, new_aip_count INTEGER, UNIQUE (journal_issn))",
            "CREATE TABLE highlight_object (" + ID + "article_pii TEXT, highlight TEXT, UNIQUE (article_pii))",
            "CREATE TABLE announcements (" + ID + "announcement_id TEXT, announcement_text TEXT, UNIQUE (announcement_id))",
            "CREATE TABLE license (" + ID + "license_id TEXT, license_text TEXT, UNIQUE (license_id))",
            "CREATE TABLE AuthenticationTbl (" + ID + "journal_issn TEXT, auth_token TEXT, UNIQUE (journal_issn))",
            "CREATE TABLE top_articles (" + ID + "article_pii TEXT, journal_issn TEXT, UNIQUE (article_pii))",
            "CREATE TABLE dates (" + ID + "date_key TEXT, date_value TEXT, UNIQUE (date_key))",
            "CREATE TABLE open_access (" + ID + "journal_issn TEXT, open_access TEXT, UNIQUE (journal_issn))",
            "CREATE TABLE feed_central_app (" + ID + "feed_url TEXT, feed_title TEXT, UNIQUE (feed_url))",
            "CREATE TABLE feed_entries (" + ID + "entry_url TEXT, feed_url TEXT, entry_title TEXT, UNIQUE (entry_url))",
            "CREATE TABLE feed_central_journal (" + ID + "journal_issn TEXT, feed_url TEXT, feed_title TEXT, UNIQUE (journal_issn, feed_url))",
            "CREATE TABLE journal_themes (" + ID + "journal_issn TEXT, theme TEXT, UNIQUE (journal_issn))",
            "CREATE TABLE app_theme (" + ID + "theme_key TEXT, theme_value TEXT, UNIQUE (theme_key))",
            "CREATE TABLE search_history (" + ID + "search_text TEXT, search_time INTEGER, UNIQUE (search_text))",
            "CREATE TABLE users (" + ID + "user_id TEXT, user_name TEXT, UNIQUE (user_id))",
            "CREATE TABLE journal_user (" + ID + "journal_issn TEXT, user_id TEXT, UNIQUE (journal_issn, user_id))",
            "CREATE TABLE sequential_download (" + ID + "article_pii TEXT, download_status TEXT, UNIQUE (article_pii))",
            "CREATE TABLE parallel_download (" + ID + "article_pii TEXT, download_status TEXT, UNIQUE (article_pii))",
            "CREATE TABLE push_segment (" + ID + "segment_id TEXT, segment_name TEXT, UNIQUE (segment_id))",
            "CREATE TABLE push_section (" + ID + "section_id TEXT, section_name TEXT, UNIQUE (section_id))"
    };

    /**
     * Shared by every caller so that all database access goes through one helper and one
     * connection.
     */
    private static DBHelper sInstance;

    /**
     * Synchronized so that two threads calling this at the same time cannot each build their own
     * helper.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept instead of the caller's, so a passed-in Activity is
            // not held for the life of the process.
            sInstance = new DBHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private DBHelper(Context context) {
        // The null cursor factory makes queries return the default SQLite cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside a transaction, so if any statement throws, none of
        // the tables persist and creation is tried again on the next open.
        for (String createTable : CREATE_TABLES) {
            db.execSQL(createTable);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 is the only version so far
    }
}
