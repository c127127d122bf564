/*
 * Wraps an SQLite handle over the qurantxt table and runs the app's text searches on it. Each
 * matching row becomes a quranobjectquery holding surat, ayat, page and content, plus a
 * comma-separated list of the aya words that matched. open must run before any query, since every
 * search reads the database field it sets. The multi-word search runs several LIKE queries,
 * gathers all rows, then drops duplicate surat:ayat pairs; a single word is handed to
 * SearchOneWordInQuran. Small helpers encode and decode numbers and map letters to substitute
 * characters, mapping a space to the whiteSpace marker that stored content is split on.
 */
package info.ralsafen.quranma;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Database {
    public SQLiteDatabase database;
    private final Context mcontext;
    private DatabaseOpenHelper dbHelper;
    /**
     * Word separator used in LIKE patterns and when splitting ayatcontent; convertEquiv maps a
     * space to this same character.
     */
    public String whiteSpace = "ù";

    public Database(Context context) {
        this.mcontext = context;
        this.dbHelper = new DatabaseOpenHelper(this.mcontext);
    }

    /**
     * Calls openDataBase on the helper, closes the helper, and only then takes a readable handle
     * and keeps it in database. It returns this so construction and opening can be chained.
     */
    public Database open() throws SQLException {
        this.dbHelper.openDataBase();
        this.dbHelper.close();
        this.database = this.dbHelper.getReadableDatabase();
        return this;
    }

    public void close() {
        this.dbHelper.close();
    }

    /**
     * Logs column 2 of every qurantxt row under the tag "db"; an SQLException is swallowed.
     */
    public void test() {
        try {
            Cursor cursor = this.database.rawQuery("SELECT * FROM qurantxt", null);
            if (cursor.moveToFirst()) {
                do {
                    Log.d("db", cursor.getString(2));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException e) {
        }
    }

    /**
     * Returns true when the query and the logging of column 2 finish without an SQLException, and
     * false otherwise.
     */
    public boolean dbPrepare() {
        try {
            Cursor cursor = this.database.rawQuery("", null);
            if (cursor.moveToFirst()) {
                do {
                    Log.d("db", cursor.getString(2));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Returns the matching ayas for a phrase and its split words, or null if a query throws
     * SQLException. Columns are read as 0 surat, 1 ayat, 2 content and 4 page number, each number
     * parsed with Integer.parseInt.
     */
    public List<quranobjectquery> SearchWordsInQuran(String phrase, List<String> words) {
        ArrayList results = new ArrayList();
        try {
            // With one word the phrase is unused; only words.get(0) goes to SearchOneWordInQuran,
            // and its results still pass through the de-duplication below.
            if (words.size() == 1) {
                results.addAll(SearchOneWordInQuran(words.get(0)));
            } else {
                String condition = "`qurantxt`.`ayatcontent` like ? or `qurantxt`.`ayatcontent` like ? or `qurantxt`.`ayatcontent` like ? or `qurantxt`.`ayatcontent` like ?";
                // The four patterns find the phrase at the start of the content, at its end,
                // between two separators, or anywhere; phrase "ab" gives "abù%", "%ùab", "%ùabù%"
                // and "%ab%".
                String[] phrasePatterns = {phrase + this.whiteSpace + "%", "%" + this.whiteSpace + phrase, "%" + this.whiteSpace + phrase + this.whiteSpace + "%", "%" + phrase + "%"};
                Cursor cursor = this.database.rawQuery("SELECT DISTINCT * FROM  `qurantxt` where " + condition + ";", phrasePatterns);
                if (cursor.getCount() != 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            quranobjectquery aya = new quranobjectquery();
                            aya.suratNum = Integer.parseInt(cursor.getString(0));
                            aya.ayatNum = Integer.parseInt(cursor.getString(1));
                            aya.ayatcontent = cursor.getString(2);
                            aya.PageNum = Integer.parseInt(cursor.getString(4));
                            ArrayList searchWords = new ArrayList();
                            List ayaWords = Arrays.asList(aya.ayatcontent.split(this.whiteSpace));
                            searchWords.addAll(words);
                            String matched = "";
                            int start = 0;
                            // Matches the search words in order. For each one, the first aya word
                            // from start that contains it and is not yet listed is appended with
                            // ", ", and the next search word resumes at that index. With aya words
                            // ab, cd, ce and search words c, e, "c" matches cd at index 1. "e"
                            // then starts at 1, skips cd and matches ce, giving "cd, ce, ". A word
                            // with no match leaves start unchanged.
                            for (int i = 0; i < searchWords.size(); i++) {
                                int next = start;
                                for (int j = start; j < ayaWords.size(); j++) {
                                    // The ", " prefix makes the duplicate check compare whole list
                                    // entries, so "cd" is not taken for part of an entry "acd".
                                    if ((" " + ((String) ayaWords.get(j)) + " ").contains((CharSequence) searchWords.get(i)) && !(", " + matched).contains(", " + ((String) ayaWords.get(j)) + ", ")) {
                                        matched = matched + ((String) ayaWords.get(j)) + ", ";
                                        next = j;
                                        break;
                                    }
                                }
                                start = next;
                            }
                            aya.wordRes = matched;
                            // Rows are kept even when no word matched, so wordRes can be empty
                            // here, unlike in SearchOneWordInQuran.
                            results.add(aya);
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
                // Joins the words in order, each followed by the separator; words a, b give
                // "%aù%bù%".
                String orderedPattern = "%";
                for (int i = 0; i < words.size(); i++) {
                    orderedPattern = orderedPattern + words.get(i).toString() + this.whiteSpace + "%";
                }
                // For words a, b this gives "%a%b%", which matches the words in order with
                // anything between them.
                String loosePattern = "%";
                for (int i = 0; i < words.size(); i++) {
                    loosePattern = loosePattern + words.get(i).toString() + "%";
                }
                Cursor cursor2 = this.database.rawQuery("SELECT DISTINCT * FROM  `qurantxt` where  `qurantxt`.`ayatcontent` like ? OR `qurantxt`.`ayatcontent` like ?;", new String[]{orderedPattern, loosePattern});
                if (cursor2.getCount() != 0) {
                    if (cursor2.moveToFirst()) {
                        do {
                            quranobjectquery aya2 = new quranobjectquery();
                            aya2.suratNum = Integer.parseInt(cursor2.getString(0));
                            aya2.ayatNum = Integer.parseInt(cursor2.getString(1));
                            aya2.ayatcontent = cursor2.getString(2);
                            aya2.PageNum = Integer.parseInt(cursor2.getString(4));
                            ArrayList searchWords2 = new ArrayList();
                            List ayaWords2 = Arrays.asList(aya2.ayatcontent.split(this.whiteSpace));
                            searchWords2.addAll(words);
                            String matched2 = "";
                            int start2 = 0;
                            for (int i = 0; i < searchWords2.size(); i++) {
                                int next = start2;
                                for (int j = start2; j < ayaWords2.size(); j++) {
                                    if ((" " + ((String) ayaWords2.get(j)) + " ").contains((CharSequence) searchWords2.get(i)) && !(", " + matched2).contains(", " + ((String) ayaWords2.get(j)) + ", ")) {
                                        matched2 = matched2 + ((String) ayaWords2.get(j)) + ", ";
                                        next = j;
                                        break;
                                    }
                                }
                                start2 = next;
                            }
                            aya2.wordRes = matched2;
                            results.add(aya2);
                        } while (cursor2.moveToNext());
                    }
                }
                cursor2.close();
                String pattern = "%";
                for (int i = 0; i < words.size(); i++) {
                    // Both branches of the ternary append the same text, so words a, b give
                    // "%a%b%", the same as loosePattern; rows found again are dropped by the
                    // de-duplication below.
                    pattern = i != 0 ? pattern + words.get(i).toString() + "%" : pattern + words.get(i).toString() + "%";
                }
                Cursor cursor3 = this.database.rawQuery("SELECT DISTINCT * FROM  `qurantxt` where  `qurantxt`.`ayatcontent` like ?;", new String[]{pattern});
                if (cursor3.getCount() != 0) {
                    if (cursor3.moveToFirst()) {
                        do {
                            quranobjectquery aya3 = new quranobjectquery();
                            aya3.suratNum = Integer.parseInt(cursor3.getString(0));
                            aya3.ayatNum = Integer.parseInt(cursor3.getString(1));
                            aya3.ayatcontent = cursor3.getString(2);
                            aya3.PageNum = Integer.parseInt(cursor3.getString(4));
                            ArrayList searchWords3 = new ArrayList();
                            List ayaWords3 = Arrays.asList(aya3.ayatcontent.split(this.whiteSpace));
                            searchWords3.addAll(words);
                            String matched3 = "";
                            int start3 = 0;
                            for (int i = 0; i < searchWords3.size(); i++) {
                                int next = start3;
                                for (int j = start3; j < ayaWords3.size(); j++) {
                                    if ((" " + ((String) ayaWords3.get(j)) + " ").contains((CharSequence) searchWords3.get(i)) && !(", " + matched3).contains(", " + ((String) ayaWords3.get(j)) + ", ")) {
                                        matched3 = matched3 + ((String) ayaWords3.get(j)) + ", ";
                                        next = j;
                                        break;
                                    }
                                }
                                start3 = next;
                            }
                            aya3.wordRes = matched3;
                            results.add(aya3);
                        } while (cursor3.moveToNext());
                    }
                }
                cursor3.close();
            }
            // drop duplicate surat:ayat entries, keeping the first one
            ArrayList uniqueResults = new ArrayList();
            // Keys are stored as "surat:ayat-" after a leading "-", so each lookup is delimited on
            // both sides. With seenKeys "-1:2-3:4-", key "3:4-" is found as "-3:4-", while "2:5-"
            // never matches inside "-12:5-".
            String seenKeys = "-";
            for (int i = 0; i < results.size(); i++) {
                String key = ((quranobjectquery) results.get(i)).suratNum + ":" + ((quranobjectquery) results.get(i)).ayatNum + "-";
                if (!seenKeys.contains("-" + key)) {
                    seenKeys = seenKeys + key;
                    uniqueResults.add(results.get(i));
                }
            }
            return uniqueResults;
        } catch (SQLException e) {
            // On SQLException the caller gets null rather than the rows gathered so far.
            return null;
        }
    }

    /**
     * Runs one LIKE query with the pattern as given, so any % wildcards must come from the caller.
     * It keeps only rows where at least one aya word contains a search term, and on SQLException
     * returns the rows collected so far rather than null.
     */
    public List<quranobjectquery> SearchOneWordInQuran(String pattern) {
        ArrayList<quranobjectquery> results = new ArrayList<>();
        String searchText = pattern;
        try {
            Cursor cursor = this.database.rawQuery("SELECT DISTINCT * FROM  `qurantxt` where `qurantxt`.`ayatcontent` like ?;", new String[]{String.valueOf(pattern)});
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        quranobjectquery aya = new quranobjectquery();
                        aya.suratNum = Integer.parseInt(cursor.getString(0));
                        aya.ayatNum = Integer.parseInt(cursor.getString(1));
                        aya.ayatcontent = cursor.getString(2);
                        aya.PageNum = Integer.parseInt(cursor.getString(4));
                        List searchWords = new ArrayList();
                        List ayaWords = Arrays.asList(aya.ayatcontent.split(this.whiteSpace));
                        // For ayat number 8 the first four words of the content are left out of
                        // matching.
                        int start = aya.ayatNum.intValue() != 8 ? 0 : 4;
                        // searchText is declared outside the row loop, so the rewriting below
                        // carries over to later rows. "%ùabcù%" becomes "ùabcù" on the first row
                        // and splits into "" and "abc". On the next row both separators are
                        // trimmed, leaving "abc". The empty entry is skipped by the check further
                        // down.
                        if (searchText.contains(this.whiteSpace)) {
                            if (searchText.endsWith(this.whiteSpace)) {
                                searchText = searchText.substring(0, searchText.length() - 1);
                            }
                            if (searchText.startsWith(this.whiteSpace)) {
                                searchText = searchText.substring(1);
                            }
                            String stripped = searchText.replace("%", "");
                            searchWords = Arrays.asList(stripped.split(this.whiteSpace));
                            searchText = stripped;
                        } else if (searchText.contains("%")) {
                            searchText = searchText.replace("%", this.whiteSpace);
                            searchWords = Arrays.asList(searchText.split(this.whiteSpace));
                        } else {
                            searchWords.add(searchText);
                        }
                        String matched = "";
                        // Every aya word from start is compared with every non-empty search term;
                        // a word is listed once even if several terms match it.
                        for (int i = start; i < ayaWords.size(); i++) {
                            for (int j = 0; j < searchWords.size(); j++) {
                                if ((" " + ((String) ayaWords.get(i)) + " ").contains((CharSequence) searchWords.get(j)) && !((String) searchWords.get(j)).equals("") && !(", " + matched).contains(", " + ((String) ayaWords.get(i)) + ", ")) {
                                    matched = matched + ((String) ayaWords.get(i)) + ", ";
                                }
                            }
                        }
                        if (!matched.equals("")) {
                            aya.wordRes = matched;
                            results.add(aya);
                        }
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            // drop duplicate surat:ayat entries, keeping the first one
            ArrayList uniqueResults = new ArrayList();
            String seenKeys = "-";
            for (int i = 0; i < results.size(); i++) {
                String key = results.get(i).suratNum + ":" + results.get(i).ayatNum + "-";
                if (!seenKeys.contains("-" + key)) {
                    seenKeys = seenKeys + key;
                    uniqueResults.add(results.get(i));
                }
            }
            return uniqueResults;
        } catch (SQLException e) {
            return results;
        }
    }

    /**
     * Replaces each of a fixed set of letters with its own substitute character, and each space
     * with the whiteSpace marker. No substitute is itself one of the replaced letters, so the
     * order of the replace calls does not change the result.
     */
    public String convertEquiv(String str) {
        return str.replace("ب", "@").replace("ا", "$").replace("ت", "£").replace("ح", "A").replace("ر", "à").replace("س", "ç").replace("ص", "d").replace("ع", "j").replace("ف", "l").replace("ق", "n").replace("ك", "o").replace("ل", "p").replace("م", "q").replace("ن", "r").replace("و", "S").replace("ي", "t").replace(" ", "ù");
    }

    /**
     * Applies the reverse pairs. Text that already held a substitute character such as "d" or "S"
     * before conversion comes back with the mapped letter there, so a round trip restores only
     * text without those characters.
     */
    public String deconvertEquiv(String str) {
        return str.replace("@", "ب").replace("$", "ا").replace("£", "ت").replace("A", "ح").replace("à", "ر").replace("ç", "س").replace("d", "ص").replace("j", "ع").replace("l", "ف").replace("n", "ق").replace("o", "ك").replace("p", "ل").replace("q", "م").replace("r", "ن").replace("S", "و").replace("t", "ي").replace("ù", " ");
    }

    /**
     * Multiplies by 7 and adds 3, so 2.0 becomes 17.0; quranFloatUncript reverses it.
     */
    public float quranFloatNumCrypt(double d) {
        return (float) d * 7.0f + 3.0f;
    }

    /**
     * Squares and adds 7, so 5 becomes 32 and quranNumUncript gives sqrt(32 − 7) = 5; −5 also
     * encodes to 32, so the sign is lost on the way back.
     */
    public int quranNumCrypt(int i) {
        return (i * i) + 7;
    }

    /**
     * Truncates the square root; an input below 7 gives NaN, which the int cast turns into 0.
     */
    public int quranNumUncript(int i) {
        return (int) Math.sqrt(i - 7);
    }

    public int quranNumLongUncript(long value) {
        return (int) Math.sqrt(value - 7);
    }

    /**
     * Logs the input and output under "TAG"; 17.0 gives 2.0.
     */
    public float quranFloatUncript(float f) {
        Log.d("TAG", "quranFloatUncript in: " + f);
        float result = (f - 3.0f) / 7.0f;
        Log.d("TAG", "quranFloatUncript out: " + result);
        return result;
    }

    /**
     * Looks up one aya by surat and ayat, building the SQL by concatenating the two Integer
     * values. Returns null when no row matches or on SQLException; if several rows match, the last
     * row's values are kept.
     */
    public quranobjectquery SearchAyaInQuran(Integer surat, Integer ayat) {
        try {
            Cursor cursor = this.database.rawQuery("SELECT DISTINCT * FROM  `qurantxt` where `qurantxt`.`ayat` =" + ayat + " and `qurantxt`.`surat` =" + surat + ";", null);
            quranobjectquery aya = new quranobjectquery();
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        aya.suratNum = Integer.parseInt(cursor.getString(0));
                        // The ayat column is decoded with quranNumUncript before being stored, so
                        // 32 gives 5; the other columns are used as read.
                        aya.ayatNum = Integer.valueOf(quranNumUncript(Integer.parseInt(cursor.getString(1))));
                        aya.ayatcontent = cursor.getString(2);
                        aya.PageNum = Integer.parseInt(cursor.getString(4));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                return aya;
            }
            cursor.close();
            return null;
        } catch (SQLException e) {
            return null;
        }
    }
}
