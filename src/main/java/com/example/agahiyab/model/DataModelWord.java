/*
 * Mutable holder for one word; GetDataUpdate fills it from each entry of the "words" array and
 * passes it to DataBaseHelper.AddWordData on the UI thread. Id, IsFavorite, HasVoice, IsFree and
 * IsPlaying are not set there and keep their defaults until set elsewhere.
 */
package com.example.agahiyab.model;

public class DataModelWord {

    private long Id;
    private String TitleFa;
    private String TitleAr;
    /**
     * Copied from titleFa of the nested tbl_Category object; null when that key is absent or holds
     * JSON null.
     */
    private String CategoryTitle;

    /**
     * Holds the server id from "id", read with getInt and widened to long.
     */
    private long OriginalId;
    private boolean IsFavorite;
    /**
     * Set only through setHasVoice and not derived from VoiceUrl, so it can be false while a URL
     * is stored.
     */
    private boolean HasVoice;
    private String VoiceUrl;
    private int FkCategoryId;
    /**
     * Utility.RemoveArabsLetters applied to TitleAr.
     */
    private String TitleArClean;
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

    public String getTitleArClean() {
        return TitleArClean;
    }

    public void setTitleArClean(String titleArClean) {
        TitleArClean = titleArClean;
    }

    public int getFkCategoryId() {
        return FkCategoryId;
    }

    public void setFkCategoryId(int fkCategoryId) {
        FkCategoryId = fkCategoryId;
    }
    public boolean isHasVoice() {
        return HasVoice;
    }

    public void setHasVoice(boolean hasVoice) {
        HasVoice = hasVoice;
    }

    public String getVoiceUrl() {
        return VoiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        VoiceUrl = voiceUrl;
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

    public String getCategoryTitle() {
        return CategoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        CategoryTitle = categoryTitle;
    }




}
