/*
 * Mutable holder for one sentence; GetDataUpdate fills it from each entry of the "sentences" array
 * before DataBaseHelper.AddSentenceData. Id, IsFavorite, IsFree and IsPlaying are not set there
 * and keep their defaults of 0 and false until set elsewhere.
 */
package com.example.agahiyab.model;

public class DataModelSentence {

    private long Id;
    private String Title;
    private String TitleMean;
    /**
     * Utility.RemoveArabsLetters applied to Title.
     */
    private String TitleClean;

    /**
     * Set from the JSON "id" read with getInt and widened to long.
     */
    private long OriginalId;
    private String Description;
    private boolean IsFavorite;
    /**
     * Copied from titleFa of the nested tbl_Category object, and left null when that key is
     * missing or holds JSON null.
     */
    private String CategoryTitle;
    private String VoiceUrl;
    /**
     * Read from "fkCategoryId" and kept as int, even though OriginalId is long.
     */
    private int FkCategoryId;
    private boolean IsFree;
    private boolean IsPlaying;



    public boolean isPlaying() {
        return IsPlaying;
    }

    public void setPlaying(boolean playing) {
        IsPlaying = playing;
    }


    public boolean isFree() {
        return IsFree;
    }

    public void setFree(boolean free) {
        IsFree = free;
    }

    public String getTitleClean() {
        return TitleClean;
    }

    public void setTitleClean(String titleClean) {
        TitleClean = titleClean;
    }

    public int getFkCategoryId() {
        return FkCategoryId;
    }

    public void setFkCategoryId(int fkCategoryId) {
        FkCategoryId = fkCategoryId;
    }

    public String getVoiceUrl() {
        return VoiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        VoiceUrl = voiceUrl;
    }
    public String getCategoryTitle() {
        return CategoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        CategoryTitle = categoryTitle;
    }

    public boolean isFavorite() {
        return IsFavorite;
    }

    public void setFavorite(boolean favorite) {
        IsFavorite = favorite;
    }
    public long getOriginalId() {
        return OriginalId;
    }

    public void setOriginalId(long originalId) {
        OriginalId = originalId;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTitleMean() {
        return TitleMean;
    }

    public void setTitleMean(String titleMean) {
        TitleMean = titleMean;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }


}
