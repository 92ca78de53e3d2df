/*
 * Keeps one local SQLite database with five tables: category, word and sentence data copied in
 * bulk, plus separate favorite tables for words and sentences. The constructor opens the two
 * handles that every method shares: writes go through sqlw and queries through sqlr. Each Get
 * method pages through rows newest first, by autoincrement Id with LIMIT and OFFSET. It builds
 * model objects by reading cursor columns by position, so the column order in each CREATE
 * statement in onCreate must match the indexes those readers use. Favorites only copy titles and
 * an id, so they stay separate from the data tables that the Delete*Data methods clear.
 */
package com.example.agahiyab.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.agahiyab.core.Enums.CategoryType;
import com.example.agahiyab.model.DataModelCategory;
import com.example.agahiyab.model.DataModelSentence;
import com.example.agahiyab.model.DataModelWord;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {

    private final String TAG = "DataBaseHelper";
    /**
     * Opened once in the constructor and used by every method: inserts, updates and deletes go
     * through sqlw, and all queries go through sqlr.
     */
    SQLiteDatabase sqlw, sqlr;
    private static final String Db_name = "MyDicApp";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that already have the
     * database.
     */
    private static final int version = 1;


    /**
     * Word favorites. Each row copies a word's two titles and stores its getId() in OriginalId,
     * which the by-original-id lookup and delete methods match against.
     */
    private static final String Tbl_WordFavorite = "Tbl_WordFavorite";
    private static final String WF_Id = "Id";
    private static final String WF_TitleFa = "TitleFa";
    private static final String WF_TitleAr = "TitleAr";
    private static final String WF_OriginalId = "OriginalId";


    private static final String Tbl_SentenceFavorite = "Tbl_SentenceFavorite";
    private static final String SF_Id = "Id";
    private static final String SF_Title = "Title";
    private static final String SF_TitleMean = "TitleMean";
    private static final String SF_Description = "Description";
    private static final String SF_OriginalId = "OriginalId";


    private static final String Tbl_CategoryData = "Tbl_CategoryData";
    private static final String CD_Id = "Id";
    private static final String CD_TitleFa = "TitleFa";
    private static final String CD_TitleAr = "TitleAr";
    /**
     * Unlike its neighbours, the real column name carries the CD_ prefix, so hand-written SQL must
     * use CD_TitleArClean. The WD_ and SD_ clean-title columns follow the same pattern.
     */
    private static final String CD_TitleArClean = "CD_TitleArClean";
    private static final String CD_WordCount = "WordCount";
    private static final String CD_SentenceCount = "SentenceCount";
    private static final String CD_ImageUrl = "ImageUrl";
    private static final String CD_OriginalId = "OriginalId";
    private static final String CD_IsFree = "IsFree";


    private static final String Tbl_WordData = "Tbl_WordData";
    private static final String WD_Id = "Id";
    private static final String WD_OriginalId = "OriginalId";
    private static final String WD_TitleFa = "TitleFa";
    private static final String WD_FkCategoryId = "FkCategoryId";
    private static final String WD_CategoryTitle = "CategoryTitle";
    private static final String WD_TitleAr = "TitleAr";
    private static final String WD_TitleArClean = "WD_TitleArClean";
    private static final String WD_VoiceUrl = "VoiceUrl";


    private static final String Tbl_SentenceData = "Tbl_SentenceData";
    private static final String SD_Id = "Id";
    private static final String SD_OriginalId = "OriginalId";
    private static final String SD_Title = "Title";
    private static final String SD_TitleMean = "TitleMean";
    private static final String SD_FkCategoryId = "FkCategoryId";
    private static final String SD_CategoryTitle = "CategoryTitle";
    private static final String SD_Description = "Description";
    private static final String SD_VoiceUrl = "VoiceUrl";
    private static final String SD_TitleClean = "SD_TitleClean";


    /**
     * Opening both handles here creates the database file, or upgrades it, on the calling thread
     * and runs onCreate or onUpgrade first when needed. Every other method assumes sqlw and sqlr
     * are already open.
     */
    public DataBaseHelper(Context context) {
        super(context, Db_name, null, version);
        sqlw = getWritableDatabase();
        sqlr = getReadableDatabase();
    }


    /**
     * Runs only when the database file does not exist yet. The column order in each statement is
     * what the Get methods read by index. For example, in Tbl_CategoryData index 0 is Id, 1 is
     * OriginalId and 8 is IsFree, so adding a column in the middle shifts every later index.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table " + Tbl_WordFavorite + "(" + WF_Id + " INTEGER PRIMARY KEY AUTOINCREMENT  ,  "
                + WF_TitleFa + " INTEGER  ,  " + WF_TitleAr + " TEXT  ,  " + WF_OriginalId + " LONG  " + ")");

        sqLiteDatabase.execSQL("create table " + Tbl_SentenceFavorite + "(" + SF_Id + " INTEGER PRIMARY KEY AUTOINCREMENT  ,  " + SF_Title + " TEXT "
                + ",   " + SF_TitleMean + " TEXT  ,  " + SF_Description + " TEXT " + ",   " + SF_OriginalId + " LONG " + ")");

        sqLiteDatabase.execSQL("create table " + Tbl_CategoryData + "(" + CD_Id + " INTEGER PRIMARY KEY AUTOINCREMENT  ,  " + CD_OriginalId + " INTEGER "
                + ",   " + CD_TitleFa + " TEXT  ,  " + CD_TitleAr + " TEXT " + ",   " + CD_TitleArClean + " TEXT " + ",   " + CD_ImageUrl + " TEXT " + ",   "
                + CD_WordCount + " LONG " + ",   " + CD_SentenceCount + " LONG " + ",   " + CD_IsFree + " INTEGER " + ")");

        sqLiteDatabase.execSQL("create table " + Tbl_WordData + "(" + WD_Id + " INTEGER PRIMARY KEY AUTOINCREMENT  ,  " + WD_OriginalId + " INTEGER "
                + ",   " + WD_FkCategoryId + " INTEGER " + ",   " + WD_CategoryTitle + " TEXT " + ",   " + WD_TitleFa + " TEXT  ,  " + WD_TitleAr + " TEXT "
                + ",   " + WD_TitleArClean + " TEXT " + ",   " + WD_VoiceUrl + " TEXT  ) ");

        sqLiteDatabase.execSQL("create table " + Tbl_SentenceData + "(" + SD_Id + " INTEGER PRIMARY KEY AUTOINCREMENT  ,  " + SD_OriginalId + " INTEGER "
                + ",   " + SD_FkCategoryId + " INTEGER " + ",   " + SD_CategoryTitle + " TEXT " + ",   " + SD_Title + " TEXT  ,  " + SD_TitleClean + " TEXT "
                + ",   " + SD_TitleMean + " TEXT " + ",   " + SD_Description + " TEXT " + ",   " + SD_VoiceUrl + " TEXT " + ")");
    }


    /**
     * Runs when version goes up. It drops all five tables, including both favorite tables, so
     * favorites saved by the user do not survive an upgrade. Then onCreate rebuilds empty tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Tbl_WordFavorite");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Tbl_SentenceFavorite");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Tbl_CategoryData");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Tbl_WordData");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Tbl_SentenceData");
        onCreate(sqLiteDatabase);


    }


    //region Table :> WordFavorite
    public boolean AddFavoriteWord(DataModelWord data) {
        // Puts data.getId() into the OriginalId column. There is no unique constraint, so adding
        // the same word twice stores two rows. Returns false when insert reports -1.
        ContentValues cv = new ContentValues();
        cv.put(WF_TitleAr, data.getTitleAr());
        cv.put(WF_TitleFa, data.getTitleFa());
        cv.put(WF_OriginalId, data.getId());
        long rs = sqlw.insert(Tbl_WordFavorite, null, cv);
        return rs != -1;
    }
    //endregion


    //region Table :> CategoryData

    public boolean AddCategoryData(DataModelCategory data) {
        // IsFree is stored here as 1 or 0. The local Id comes from AUTOINCREMENT, so the data's
        // own id only survives in OriginalId.
        ContentValues cv = new ContentValues();
        cv.put(CD_OriginalId, data.getOriginalId());
        cv.put(CD_TitleFa, data.getTitleFa());
        cv.put(CD_TitleAr, data.getTitleAr());
        cv.put(CD_TitleArClean, data.getTitleArClean());
        cv.put(CD_ImageUrl, data.getImageUrl());
        cv.put(CD_WordCount, data.getWordCount());
        cv.put(CD_SentenceCount, data.getSentenceCount());
        cv.put(CD_IsFree, data.isFree() ? 1 : 0);
        long rs = sqlw.insert(Tbl_CategoryData, null, cv);
        return rs != -1;
    }

    /**
     * Pages newest first by local Id. With limit 20 and offset 40, the 40 highest Ids are skipped
     * and the next 20 are returned, or fewer near the end. An empty table or an offset past the
     * end gives an empty list.
     */
    public List<DataModelCategory> GetCategoriesData(int limit, int offset) {
        List<DataModelCategory> categories = new ArrayList<>();
        Cursor cursor = sqlr.rawQuery("select * from " + Tbl_CategoryData + " ORDER BY " + CD_Id + " DESC LIMIT " + limit + " OFFSET " + offset, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                DataModelCategory category = new DataModelCategory();
                category.setId(cursor.getInt(0));
                category.setOriginalId(cursor.getInt(1));
                category.setTitleFa(cursor.getString(2));
                category.setTitleAr(cursor.getString(3));
                category.setTitleArClean(cursor.getString(4));
                category.setImageUrl(cursor.getString(5));
                category.setWordCount(cursor.getLong(6));
                category.setSentenceCount(cursor.getLong(7));
                // A row counts as free only when its stored value equals
                // CategoryType.Free.ordinal(), which is the value setFreeStateOfCategoryData
                // writes. AddCategoryData writes 1 or 0.
                category.setFree(cursor.getInt(8) == CategoryType.Free.ordinal());
                categories.add(category);
            }
        }
        cursor.close();
        return categories;
    }

    /**
     * A null where clause removes every row. AUTOINCREMENT keeps SQLite from reusing old Ids, so
     * rows inserted later get higher Ids and still come first in the Id DESC reads.
     */
    public void DeleteCategoriesData() {
        sqlw.delete(Tbl_CategoryData, null, null);
    }
    //endregion


    //region Table :> WordData
    public boolean AddWordData(DataModelWord data) {
        // FkCategoryId is the value GetWordsDataByCategoryId filters on. WD_TitleArClean is the
        // second column that SearchWordsData matches.
        ContentValues cv = new ContentValues();
        cv.put(WD_OriginalId, data.getOriginalId());
        cv.put(WD_TitleFa, data.getTitleFa());
        cv.put(WD_TitleAr, data.getTitleAr());
        cv.put(WD_TitleArClean, data.getTitleArClean());
        cv.put(WD_FkCategoryId, data.getFkCategoryId());
        cv.put(WD_CategoryTitle, data.getCategoryTitle());
        cv.put(WD_VoiceUrl, data.getVoiceUrl());

        long rs = sqlw.insert(Tbl_WordData, null, cv);
        return rs != -1;
    }

    /**
     * Indexes follow the CREATE order of Tbl_WordData (Id, OriginalId, FkCategoryId,
     * CategoryTitle, TitleFa, TitleAr, WD_TitleArClean, VoiceUrl), not the order of the constants.
     */
    public List<DataModelWord> GetWordsData(int limit, int offset) {
        List<DataModelWord> words = new ArrayList<>();

        Cursor cursor = sqlr.rawQuery("select * from " + Tbl_WordData + " ORDER BY " + WD_Id + " DESC LIMIT " + limit + " OFFSET " + offset, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                DataModelWord word = new DataModelWord();
                word.setId(cursor.getInt(0));
                word.setOriginalId(cursor.getInt(1));
                word.setFkCategoryId(cursor.getInt(2));
                word.setCategoryTitle(cursor.getString(3));
                word.setTitleFa(cursor.getString(4));
                word.setTitleAr(cursor.getString(5));
                word.setTitleArClean(cursor.getString(6));
                word.setVoiceUrl(cursor.getString(7));

                words.add(word);
            }

        }
        cursor.close();

        return words;
    }

    /**
     * Returns only rows whose FkCategoryId equals categoryId, newest first. For example,
     * categoryId 7 with limit 10 and offset 0 gives up to the ten most recently inserted words of
     * that category.
     */
    public List<DataModelWord> GetWordsDataByCategoryId(int categoryId, int limit, int offset) {
        List<DataModelWord> words = new ArrayList<>();

        Cursor cursor = sqlr.rawQuery("select * from " + Tbl_WordData + " WHERE " + WD_FkCategoryId + "= " + categoryId + " ORDER BY " + WD_Id + " DESC LIMIT " + limit + " OFFSET " + offset, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                DataModelWord word = new DataModelWord();
                word.setId(cursor.getInt(0));
                word.setOriginalId(cursor.getInt(1));
                word.setFkCategoryId(cursor.getInt(2));
                word.setCategoryTitle(cursor.getString(3));
                word.setTitleFa(cursor.getString(4));
                word.setTitleAr(cursor.getString(5));
                word.setTitleArClean(cursor.getString(6));
                word.setVoiceUrl(cursor.getString(7));

                words.add(word);
            }

        }
        cursor.close();

        return words;
    }

    /**
     * The text is bound twice as %text%, so "ab" matches any row whose TitleFa or WD_TitleArClean
     * contains ab. Any % or _ inside text still acts as a LIKE wildcard, and SQLite's LIKE ignores
     * case only for ASCII letters. Only limit and offset are concatenated into the SQL.
     */
    public List<DataModelWord> SearchWordsData(String text, int limit, int offset) {
        List<DataModelWord> words = new ArrayList<>();

        Cursor cursor = sqlr.rawQuery("select * from " + Tbl_WordData + " WHERE " + WD_TitleFa + " LIKE ?" + " OR " + WD_TitleArClean +
                " LIKE ?" + " ORDER BY " + WD_Id + " DESC LIMIT " + limit + " OFFSET " + offset,
                new String[]{"%" + text + "%", "%" + text + "%"}, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                DataModelWord word = new DataModelWord();
                word.setId(cursor.getInt(0));
                word.setOriginalId(cursor.getInt(1));
                word.setFkCategoryId(cursor.getInt(2));
                word.setCategoryTitle(cursor.getString(3));
                word.setTitleFa(cursor.getString(4));
                word.setTitleAr(cursor.getString(5));
                word.setTitleArClean(cursor.getString(6));
                word.setVoiceUrl(cursor.getString(7));

                words.add(word);
            }

        }
        cursor.close();

        return words;
    }

    /**
     * Clears every word row. Word favorites live in their own table and are kept.
     */
    public void DeleteWordsData() {
        sqlw.delete(Tbl_WordData, null, null);
    }
    //endregion


    //region Table :> SentenceData
    public boolean AddSentenceData(DataModelSentence data) {
        // Same layout as AddWordData. SD_TitleClean feeds the second column that
        // SearchSentencesData matches.
        ContentValues cv = new ContentValues();
        cv.put(SD_OriginalId, data.getOriginalId());
        cv.put(SD_Title, data.getTitle());
        cv.put(SD_TitleClean, data.getTitleClean());
        cv.put(SD_TitleMean, data.getTitleMean());
        cv.put(SD_Description, data.getDescription());
        cv.put(SD_FkCategoryId, data.getFkCategoryId());
        cv.put(SD_CategoryTitle, data.getCategoryTitle());
        cv.put(SD_VoiceUrl, data.getVoiceUrl());
        long rs = sqlw.insert(Tbl_SentenceData, null, cv);
        return rs != -1;
    }

    /**
     * Indexes follow the CREATE order of Tbl_SentenceData. Here TitleClean is at 5, before
     * TitleMean at 6 and Description at 7, so the reader must not use the order of the constants.
     */
    public List<DataModelSentence> GetSentencesData(int limit, int offset) {
        List<DataModelSentence> sentences = new ArrayList<>();
        Cursor cursor = sqlr.rawQuery("select * from " + Tbl_SentenceData + " ORDER BY " + SD_Id + " DESC LIMIT " + limit + " OFFSET " + offset, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                DataModelSentence sentence = new DataModelSentence();
                sentence.setId(cursor.getInt(0));
                sentence.setOriginalId(cursor.getInt(1));
                sentence.setFkCategoryId(cursor.getInt(2));
                sentence.setCategoryTitle(cursor.getString(3));
                sentence.setTitle(cursor.getString(4));
                sentence.setTitleClean(cursor.getString(5));
                sentence.setTitleMean(cursor.getString(6));
                sentence.setDescription(cursor.getString(7));
                sentence.setVoiceUrl(cursor.getString(8));

                sentences.add(sentence);
            }

        }
        cursor.close();

        return sentences;
    }

    public List<DataModelSentence> GetSentencesDataByCategoryId(int categoryId, int limit, int offset) {
        List<DataModelSentence> sentences = new ArrayList<>();

        // Same paging and index mapping as GetSentencesData, limited to rows whose FkCategoryId
        // equals categoryId.
        Cursor cursor = sqlr.rawQuery("select * from " + Tbl_SentenceData + " WHERE " + SD_FkCategoryId + "= " + categoryId + " ORDER BY " + SD_Id + " DESC LIMIT " + limit + " OFFSET " + offset, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                DataModelSentence sentence = new DataModelSentence();
                sentence.setId(cursor.getInt(0));
                sentence.setOriginalId(cursor.getInt(1));
                sentence.setFkCategoryId(cursor.getInt(2));
                sentence.setCategoryTitle(cursor.getString(3));
                sentence.setTitle(cursor.getString(4));
                sentence.setTitleClean(cursor.getString(5));
                sentence.setTitleMean(cursor.getString(6));
                sentence.setDescription(cursor.getString(7));
                sentence.setVoiceUrl(cursor.getString(8));

                sentences.add(sentence);
            }

        }
        cursor.close();

        return sentences;
    }

    public List<DataModelSentence> SearchSentencesData(String text, int limit, int offset) {
        List<DataModelSentence> sentences = new ArrayList<>();

        // Both placeholders receive %text%, so a match in either Title or SD_TitleClean is enough.
        // Paging and newest-first order work as in the other Get methods.
        Cursor cursor = sqlr.rawQuery("select * from " + Tbl_SentenceData + " WHERE " + SD_Title + " LIKE ?" + " OR " + SD_TitleClean +
                        " LIKE ?" + " ORDER BY " + SD_Id + " DESC LIMIT " + limit + " OFFSET " + offset,
                new String[]{"%" + text + "%", "%" + text + "%"}, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                DataModelSentence sentence = new DataModelSentence();
                sentence.setId(cursor.getInt(0));
                sentence.setOriginalId(cursor.getInt(1));
                sentence.setFkCategoryId(cursor.getInt(2));
                sentence.setCategoryTitle(cursor.getString(3));
                sentence.setTitle(cursor.getString(4));
                sentence.setTitleClean(cursor.getString(5));
                sentence.setTitleMean(cursor.getString(6));
                sentence.setDescription(cursor.getString(7));
                sentence.setVoiceUrl(cursor.getString(8));

                sentences.add(sentence);
            }

        }
        cursor.close();

        return sentences;
    }

    /**
     * Removes all sentence rows. Tbl_SentenceFavorite is not touched.
     */
    public void DeleteSentencesData() {
        sqlw.delete(Tbl_SentenceData, null, null);
    }
    //endregion


    //region Favorite Word Section

    public List<DataModelWord> GetFavoriteWords(int limit, int offset) {
        // Favorite rows hold only the two titles and OriginalId, so the other DataModelWord fields
        // keep their defaults. getId() on a result is the favorite row's own Id, which is the
        // value DeleteWordById expects.
        List<DataModelWord> words = new ArrayList<>();

        Cursor cursor = sqlr.rawQuery("select * from " + Tbl_WordFavorite + " ORDER BY " + WF_Id + " DESC LIMIT " + limit + " OFFSET " + offset, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                DataModelWord word = new DataModelWord();
                word.setId(cursor.getInt(0));
                word.setTitleFa(cursor.getString(1));
                word.setTitleAr(cursor.getString(2));
                word.setOriginalId(cursor.getLong(3));
                words.add(word);
            }

        }
        cursor.close();

        return words;
    }


    public boolean IsWordExistByOriginalId(long originalId) {
        // Counts matching favorite rows. The finally block closes the cursor after the count is
        // taken, even though the return is inside try.
        Cursor cursor = sqlr.rawQuery("select * from " + Tbl_WordFavorite + " WHERE " + WF_OriginalId + " = " + originalId, null);
        try { return cursor.getCount() > 0; } finally { cursor.close(); }
    }

    public boolean IsWordExistById(long id) {
        Cursor cursor = sqlr.rawQuery("select * from " + Tbl_WordFavorite + " WHERE " + WF_Id + " = " + id, null);
        try { return cursor.getCount() > 0; } finally { cursor.close(); }
    }

    /**
     * Deletes the favorite with this local Id. Nothing happens when the existence check finds no
     * row.
     */
    public void DeleteWordById(long id) {
        if (IsWordExistById(id)) {
            sqlw.delete(Tbl_WordFavorite, WF_Id + "=?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Deletes every favorite row with this OriginalId, so duplicate rows added for the same word
     * are removed together.
     */
    public void DeleteWordByOriginalId(long originalId) {
        if (IsWordExistByOriginalId(originalId)) {
            sqlw.delete(Tbl_WordFavorite, WF_OriginalId + "=?", new String[]{String.valueOf(originalId)});
        }
    }

    //endregion


    //region Favorite Sentence Section

    public boolean AddFavoriteSentence(DataModelSentence data) {
        // Like AddFavoriteWord, this stores data.getId() in OriginalId and does not check for
        // duplicates. Returns false when insert returns -1.
        ContentValues cv = new ContentValues();
        cv.put(SF_Title, data.getTitle());
        cv.put(SF_TitleMean, data.getTitleMean());
        cv.put(SF_Description, data.getDescription());
        cv.put(SF_OriginalId, data.getId());
        long rs = sqlw.insert(Tbl_SentenceFavorite, null, cv);
        return rs != -1;
    }

    /**
     * The indexes follow the CREATE order of Tbl_SentenceFavorite (Id, Title, TitleMean,
     * Description, OriginalId). The rest of the DataModelSentence fields keep their defaults.
     */
    public List<DataModelSentence> GetFavoriteSentences(int limit, int offset) {

        List<DataModelSentence> sentences = new ArrayList<>();

        Cursor cursor = sqlr.rawQuery("select * from " + Tbl_SentenceFavorite + " ORDER BY " + SF_Id + " DESC LIMIT " + limit + " OFFSET " + offset, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                DataModelSentence sentence = new DataModelSentence();
                sentence.setId(cursor.getInt(0));
                sentence.setTitle(cursor.getString(1));
                sentence.setTitleMean(cursor.getString(2));
                sentence.setDescription(cursor.getString(3));
                sentence.setOriginalId(cursor.getLong(4));

                sentences.add(sentence);
            }

        }
        cursor.close();

        return sentences;
    }


    /**
     * Uses IsSentenceExistId, defined further down, to skip the delete when no favorite has this
     * local Id.
     */
    public void DeleteSentenceById(long id) {
        if (IsSentenceExistId(id)) {
            sqlw.delete(Tbl_SentenceFavorite, SF_Id + "=?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Deletes every sentence favorite whose OriginalId matches, not just one row.
     */
    public void DeleteSentenceByOriginalId(long originalId) {
        if (IsSentenceExistByOriginallyId(originalId)) {
            sqlw.delete(Tbl_SentenceFavorite, SF_OriginalId + "=?", new String[]{String.valueOf(originalId)});
        }
    }

    public boolean IsSentenceExistByOriginallyId(long originalId) {
        // True when at least one favorite sentence stores this OriginalId. The cursor is closed
        // after counting.
        Cursor cursor = sqlr.rawQuery("select * from " + Tbl_SentenceFavorite + " WHERE " + SF_OriginalId + " = " + originalId, null);
        try { return cursor.getCount() > 0; } finally { cursor.close(); }
    }

    //endregion


    public boolean IsCategoriesDataExist() {
        // Reads the whole category table and returns true as soon as it holds at least one row. It
        // is false on an empty table.
        Cursor cursor = sqlr.rawQuery("select * from " + Tbl_CategoryData, null);
        try { return cursor.getCount() > 0; } finally { cursor.close(); }
    }


    public boolean IsSentenceExistId(long id) {
        // Looks up sentence favorites by their own local Id, not by OriginalId.
        Cursor cursor = sqlr.rawQuery("select * from " + Tbl_SentenceFavorite + " WHERE " + SF_Id + " = " + id, null);
        try { return cursor.getCount() > 0; } finally { cursor.close(); }
    }

    /**
     * The update has no where clause, so every category row is marked free. Returns false only
     * when no row changed, for example when the table is empty.
     */
    public boolean setFreeStateOfCategoryData() {
        ContentValues cv = new ContentValues();
        cv.put(CD_IsFree, CategoryType.Free.ordinal());
        int rs = sqlw.update(Tbl_CategoryData, cv, null, null);
        return rs > 0;
    }


}
