/*
 * Mutable holder for one category; GetDataUpdate fills it from each entry of the "categories"
 * array and passes it to DataBaseHelper.AddCategoryData.
 */
package com.example.agahiyab.model;

public class DataModelCategory {

    private String TitleFa;
    private String TitleAr;
    /**
     * Set to Utility.RemoveArabsLetters applied to TitleAr, kept beside the raw title.
     */
    private String TitleArClean;
    /**
     * Both counts are read with getLong, so they can hold values beyond int range.
     */
    private long SentenceCount;
    private long WordCount;
    private boolean IsFree;
    private String ImageUrl;
    /**
     * Not set from the JSON; the server's id goes to OriginalId instead, so the two can differ.
     */
    private int Id;

    private int OriginalId;

    public int getOriginalId() {
        return OriginalId;
    }

    public void setOriginalId(int originalId) {
        OriginalId = originalId;
    }

    public long getSentenceCount() {
        return SentenceCount;
    }

    public void setSentenceCount(long sentenceCount) {
        SentenceCount = sentenceCount;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public boolean isFree() {
        return IsFree;
    }

    public void setFree(boolean free) {
        IsFree = free;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTitleFa() {
        return TitleFa;
    }

    public void setTitleFa(String titleFa) {
        TitleFa = titleFa;
    }

    public String getTitleAr() {
        return TitleAr;
    }

    public void setTitleAr(String titleAr) {
        TitleAr = titleAr;
    }

    public String getTitleArClean() {
        return TitleArClean;
    }

    public void setTitleArClean(String titleArClean) {
        TitleArClean = titleArClean;
    }

    public long getWordCount() {
        return WordCount;
    }

    public void setWordCount(long wordCount) {
        WordCount = wordCount;
    }

}
