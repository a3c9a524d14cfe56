/*
 * Robolectric tests that drive the database provider through a ContentResolver: insert, query,
 * update, delete, batches, SQL passed as a selection on view paths, the journal–issue join, change
 * notifications and unknown paths. Before each test every table path is emptied, so each test
 * starts with no rows. Small helpers build URIs and ContentValues, read the first column of a
 * cursor in _id order, and attach ChangeFlag observers that record whether a notification arrived.
 */
package com.valronor.stmj.jat.newsstand.diab.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JBSMContentProviderTest {

    private static final String AUTHORITY = "com.valronor.stmj.jat.newsstand.diab.database.provider";
    /**
     * Used only as a URI path; uri() percent-encodes its spaces and equals signs, so the whole
     * join text stays one path segment.
     */
    private static final String ISSUE_JOIN_ARTICLE =
            "IssueTbl LEFT JOIN Articletbl ON IssueTbl.issue_id = Articletbl.IssueID";
    /**
     * Lists the same tables, in the same order, as the helper's CREATE statements, so emptyTables
     * and the insert test reach every table.
     */
    private static final String[] TABLE_PATHS = {"journal", "article", "issue", "journal_link", "config",
            "society_link", "section", "article_media_type", "author", "article_date", "aim_and_scope",
            "editors_and_board", "file_size", "new_aip_table", "highlight_object", "announcements", "license",
            "AuthenticationTbl", "top_articles", "dates", "open_access", "feed_central_app", "feed_entries",
            "feed_central_journal", "journal_themes", "app_theme", "search_history", "users", "journal_user",
            "sequential_download", "parallel_download", "push_segment", "push_section"};

    private ContentResolver resolver;

    @Before
    public void emptyTables() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String path : TABLE_PATHS) {
            // A null selection removes every row of the table.
            resolver.delete(uri(path), null, null);
        }
    }

    @Test
    public void insertWritesEveryTableKeepsItsConflictRuleAndNotifies() {
        ContentValues newRow = new ContentValues();
        // A row holding only a null _id lets SQLite assign the id, so every table accepts it
        // whatever its other columns are.
        newRow.putNull("_id");
        for (String path : TABLE_PATHS) {
            Uri row = resolver.insert(uri(path), newRow);
            // The returned URI must keep the table path as its first segment and carry the new
            // row's id.
            assertEquals(path, row.getPathSegments().get(0));
            assertNotEquals(path, -1, ContentUris.parseId(row));
        }

        ChangeFlag journals = observe(uri("journal"));
        insert("journal", "journal_issn", "1", "journal_title", "First");
        // The second insert reuses journal_issn 1, and the test expects it to replace the first
        // row, leaving only the title Second.
        insert("journal", "journal_issn", "1", "journal_title", "Second");
        assertTrue(journals.changed);
        assertEquals(List.of("Second"), firstColumn(query("journal", "journal_title", "journal_issn = '1'")));

        insert("article", "article_pii", "A1", "article_title", "First");
        // For article, a repeated article_pii is expected to be dropped instead: the returned id
        // is -1 and the original title stays.
        assertEquals(-1, ContentUris.parseId(insert("article", "article_pii", "A1", "article_title", "Second")));
        assertEquals(List.of("First"), firstColumn(query("article", "article_title", "article_pii = 'A1'")));
    }

    @Test
    public void queryAppliesProjectionSelectionArgumentsAndSortOrder() {
        insert("journal", "journal_issn", "2", "journal_title", "B");
        insert("journal", "journal_issn", "1", "journal_title", "A");
        insert("journal", "journal_issn", "3", "journal_title", "C");
        Cursor cursor = resolver.query(uri("journal"), new String[]{"journal_title"}, "journal_issn < ?",
                new String[]{"3"}, "journal_title DESC");
        assertEquals(1, cursor.getColumnCount());
        assertEquals(List.of("B", "A"), firstColumn(cursor));

        insert("feed_entries", "entry_url", "e1", "feed_url", "f");
        insert("feed_entries", "entry_url", "e2", "feed_url", "f");
        // Two entries share feed_url f, yet the test expects it back once, so each feed_url value
        // appears a single time in the result.
        assertEquals(List.of("f"), firstColumn(query("feed_entries", "feed_url", null)));
    }

    @Test
    public void updateChangesMatchingRowsOnlyAndNotifies() {
        insert("journal", "journal_issn", "1", "journal_title", "A");
        insert("journal", "journal_issn", "2", "journal_title", "B");
        ChangeFlag journals = observe(uri("journal"));
        assertEquals(1, resolver.update(uri("journal"), values("journal_title", "Z"), "journal_issn = ?",
                new String[]{"1"}));
        assertTrue(journals.changed);
        // query sorts by _id, so insertion order holds: the first row now reads Z, the second is
        // untouched.
        assertEquals(List.of("Z", "B"), firstColumn(query("journal", "journal_title", null)));

        // These two tables name their text column after the table itself, so the path doubles as
        // the column name.
        for (String path : new String[]{"aim_and_scope", "editors_and_board"}) {
            insert(path, "journal_issn", "1", path, "old");
            insert(path, "journal_issn", "2", path, "old");
            assertEquals(path, 1, resolver.update(uri(path), values(path, "new"), "journal_issn = ?",
                    new String[]{"1"}));
            assertEquals(path, List.of("new", "old"), firstColumn(query(path, path, null)));
        }
    }

    @Test
    public void deleteRemovesMatchingRowsAndNotifies() {
        insert("issue", "issue_id", "i1", "journal_issn", "1");
        insert("issue", "issue_id", "i2", "journal_issn", "1");
        insert("issue", "issue_id", "i3", "journal_issn", "2");
        ChangeFlag issues = observe(uri("issue"));
        assertEquals(2, resolver.delete(uri("issue"), "journal_issn = ?", new String[]{"1"}));
        assertTrue(issues.changed);
        assertEquals(List.of("i3"), firstColumn(query("issue", "issue_id", null)));
    }

    @Test
    public void applyBatchLandsAllOperationsOrNone() throws Exception {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newInsert(uri("journal")).withValue("journal_issn", "1").build());
        operations.add(ContentProviderOperation.newInsert(uri("issue")).withValue("issue_id", "i1").build());
        // One result comes back for each of the two operations.
        assertEquals(2, resolver.applyBatch(AUTHORITY, operations).length);
        assertEquals(List.of("1"), firstColumn(query("journal", "journal_issn", null)));
        assertEquals(List.of("i1"), firstColumn(query("issue", "issue_id", null)));

        operations.clear();
        operations.add(ContentProviderOperation.newInsert(uri("journal")).withValue("journal_issn", "2").build());
        // The unknown path makes the batch throw on its second operation.
        operations.add(ContentProviderOperation.newInsert(uri("no_such_table")).withValue("x", "y").build());
        try {
            resolver.applyBatch(AUTHORITY, operations);
            fail("the batch should fail on its last operation");
        } catch (IllegalArgumentException expected) {
            // Journal 2 from the failed batch must not remain, so the batch is expected to land
            // whole or not at all.
            assertEquals(List.of("1"), firstColumn(query("journal", "journal_issn", null)));
        }
    }

    @Test
    public void sqlViewsRunTheSelectionOverTheTables() {
        insert("issue", "issue_id", "i1", "issue_label", "Issue 1");
        insert("article", "article_pii", "A1", "issue_id", "i1", "article_title", "Article 1");
        String sql = "SELECT article.article_title, issue.issue_label FROM article"
                + " JOIN issue ON article.issue_id = issue.issue_id";
        for (String path : new String[]{"file_size", "article_search_info", "article_search_id",
                "ArticleJoinIssuesTbl", "ArticleJoinFileSizeTbl", "article_count_media", "access_controller",
                "notes_additional_info", "ArticleJoinJournalTbl", ISSUE_JOIN_ARTICLE}) {
            // For each of these paths the selection carries a full SELECT, and the cursor is
            // expected to hold that statement's rows rather than a filtered table.
            Cursor cursor = resolver.query(uri(path), null, sql, null, null);
            // Column 1 of the SQL above is issue_label.
            assertEquals(path, "Issue 1", cursor.moveToFirst() ? cursor.getString(1) : null);
            // firstColumn rewinds the cursor itself, so the move made on the line above does not
            // skip the row.
            assertEquals(path, List.of("Article 1"), firstColumn(cursor));
        }
    }

    @Test
    public void journalJoinListsEachJournalWithEachOfItsIssues() {
        insert("journal", "journal_issn", "1", "journal_title", "J1");
        insert("journal", "journal_issn", "2", "journal_title", "J2");
        insert("issue", "issue_id", "i1", "journal_issn", "1");
        // The ordering of the join's rows is not fixed, hence the sort below.
        Cursor cursor = resolver.query(uri("JournalJoinIssuesTbl"), null, null, null, null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(cursor.getColumnIndexOrThrow("journal_title")) + "/"
                    + cursor.getString(cursor.getColumnIndexOrThrow("issue_id")));
        }
        Collections.sort(rows);
        // J2 has no issue, so the left join yields a null issue_id, which string concatenation
        // turns into the text null.
        assertEquals(List.of("J1/i1", "J2/null"), rows);
    }

    @Test
    public void cursorsAreToldOfChangesToWhatTheyShow() {
        // Each cursor, including those opened on join and view paths, is expected to be notified
        // when a row is inserted into the table it reads from.
        assertToldOfInsert(resolver.query(uri("journal_link"), null, null, null, null), "journal_link", "link_url");
        assertToldOfInsert(resolver.query(uri("ArticleJoinIssuesTbl"), null, "SELECT * FROM article", null, null),
                "article", "article_pii");
        assertToldOfInsert(resolver.query(uri("article_count_media"), null, "SELECT * FROM article", null, null),
                "article", "article_pii");
        assertToldOfInsert(resolver.query(uri("JournalJoinIssuesTbl"), null, null, null, null),
                "journal", "journal_issn");
        assertToldOfInsert(resolver.query(uri(ISSUE_JOIN_ARTICLE), null, "SELECT * FROM issue", null, null),
                "issue", "issue_id");
    }

    @Test
    public void unknownPathIsRefused() {
        Uri unknown = uri("no_such_table");
        // An unknown path gives a null cursor on query, while the three writes throw.
        assertNull(resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, values("x", "y")));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(unknown, values("x", "y"), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
    }

    private static Uri uri(String path) {
        // Uri.encode escapes every character outside the unreserved set, so a path such as the
        // join text with spaces forms a single segment.
        return Uri.parse("content://" + AUTHORITY + "/" + Uri.encode(path));
    }

    /**
     * Expects an even-length list of key, value pairs; an odd count makes pairs[i + 1] run past
     * the end and throw.
     */
    private static ContentValues values(String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }

    private Uri insert(String path, String... pairs) {
        return resolver.insert(uri(path), values(pairs));
    }

    private Cursor query(String path, String column, String selection) {
        // Sorting by _id returns rows in the order they were inserted.
        return resolver.query(uri(path), new String[]{column}, selection, null, "_id");
    }

    private static List<String> firstColumn(Cursor cursor) {
        List<String> values = new ArrayList<>();
        // Starting at position -1 makes the loop read from the first row even if the cursor has
        // already been moved.
        for (cursor.moveToPosition(-1); cursor.moveToNext(); ) {
            values.add(cursor.getString(0));
        }
        // The cursor is closed here, so callers must not use it afterwards.
        cursor.close();
        return values;
    }

    private ChangeFlag observe(Uri uri) {
        ChangeFlag flag = new ChangeFlag();
        // With notifyForDescendants false, only changes notified for this exact URI set the flag.
        resolver.registerContentObserver(uri, false, flag);
        return flag;
    }

    private void assertToldOfInsert(Cursor cursor, String path, String column) {
        ChangeFlag flag = new ChangeFlag();
        cursor.registerContentObserver(flag);
        // Inserts one row whose given column holds the text watched, into the table the cursor
        // reads from.
        insert(path, column, "watched");
        assertTrue(path, flag.changed);
        cursor.close();
    }

    /**
     * Built with a null Handler, so ContentObserver calls onChange directly instead of posting it,
     * and the flag can be checked right after the change that triggers it.
     */
    private static final class ChangeFlag extends ContentObserver {
        boolean changed;

        ChangeFlag() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            changed = true;
        }
    }
}
