package com.valronor.stmj.jat.newsstand.diab.database;

public final class DatabaseQueries {

    // every journal with each of its issues; a journal with no issue yet comes once, with null issue columns
    public static String getQueryForJournalIssueJoin() {
        // An inner join here would drop journals that have no issue yet.
        return "SELECT journal.journal_issn, journal.journal_title, issue.issue_id, issue.issue_label"
                + " FROM journal LEFT JOIN issue ON journal.journal_issn = issue.journal_issn";
    }
}
