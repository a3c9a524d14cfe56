/*
 * Gathers the content URIs for the journal, article and issue paths, each made by appending the
 * table name to one base URI.
 */
package com.valronor.stmj.jat.newsstand.diab.database;

import android.net.Uri;

public final class JBSMContract {

    /**
     * Its authority must equal the provider's, which the test class also spells out.
     */
    private static final Uri BASE_CONTENT_URI =
            Uri.parse("content://com.valronor.stmj.jat.newsstand.diab.database.provider");

    public static final class JournalsTable {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, "journal");
    }

    public static final class ArticleTable {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, "article");
    }

    public static final class IssueTable {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, "issue");
    }
}
