/*
 * Caches the owner's about-profile in a private SharedPreferences file, one string entry for each
 * of the eleven DataModelAbout fields. setOwnerAboutInfo writes every field through one editor and
 * applies them together, and getOwnerAboutInfo builds a new DataModelAbout from the stored
 * entries. The public key constants name those entries, so other code can read the same values
 * directly.
 */
package com.example.agahiyab.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.agahiyab.model.DataModelAbout;

public class OwnerAboutShared {

    /**
     * Name of the preferences file. If it changes, data saved under the old name is no longer
     * read, and every getter falls back to "".
     */
    private static final String SHARED_PREFERENCE_NAME = "app_owner_about_info";
    private SharedPreferences sharedPreferences;
    /**
     * These strings are the keys on disk. Renaming one means reads no longer find values saved
     * under the old key.
     */
    public static final String InstagramAcc1 ="InstagramAcc1";
    public static final String InstagramAcc2 ="InstagramAcc2";
    public static final String YouTubeChannelName ="YouTubeChannelName";
    public static final String IntroduceVideoUrl ="IntroduceVideoUrl";
    public static final String OwnerImageUrl ="OwnerImageUrl";
    public static final String YouTubeChannelUrl ="YouTubeChannelUrl";
    public static final String WebSite ="WebSite";
    public static final String Phone ="Phone";
    public static final String Email ="Email";
    public static final String About ="About";
    public static final String OwnerName ="OwnerName";

    public OwnerAboutShared(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
    // this method will save information to shared
    public void setOwnerAboutInfo(DataModelAbout dataModelAbout){
        // One editor holds all eleven fields, so they are applied as one change.
        SharedPreferences.Editor editor =  sharedPreferences.edit();

        // For SharedPreferences, putString with a null value removes the key, so a null field
        // reads back as "".
        editor.putString(InstagramAcc1, dataModelAbout.getInstagramAcc1());
        editor.putString(InstagramAcc2, dataModelAbout.getInstagramAcc2());
        editor.putString(YouTubeChannelName, dataModelAbout.getYouTubeChannelName());
        editor.putString(IntroduceVideoUrl, dataModelAbout.getIntroduceVideoUrl());
        editor.putString(OwnerImageUrl, dataModelAbout.getOwnerImageUrl());
        editor.putString(YouTubeChannelUrl, dataModelAbout.getYouTubeChannelUrl());
        editor.putString(WebSite, dataModelAbout.getWebSite());
        editor.putString(Phone, dataModelAbout.getPhone());
        editor.putString(Email, dataModelAbout.getEmail());
        editor.putString(About, dataModelAbout.getAbout());
        editor.putString(OwnerName, dataModelAbout.getOwnerName());


        // apply updates the in-memory values at once and writes to disk in the background. It
        // reports no failure.
        editor.apply();
    }
    // this method will get information for shared
    public DataModelAbout getOwnerAboutInfo(){
        // Each field falls back to "" when it was never saved, so callers get empty strings rather
        // than null.
        DataModelAbout dataModelAbout = new DataModelAbout();
        dataModelAbout.setInstagramAcc1(sharedPreferences.getString( InstagramAcc1, ""));
        dataModelAbout.setInstagramAcc2(sharedPreferences.getString( InstagramAcc2, ""));
        dataModelAbout.setYouTubeChannelName(sharedPreferences.getString( YouTubeChannelName, ""));
        dataModelAbout.setIntroduceVideoUrl(sharedPreferences.getString( IntroduceVideoUrl, ""));
        dataModelAbout.setOwnerImageUrl(sharedPreferences.getString( OwnerImageUrl, ""));
        dataModelAbout.setYouTubeChannelUrl(sharedPreferences.getString( YouTubeChannelUrl, ""));
        dataModelAbout.setWebSite(sharedPreferences.getString( WebSite, ""));
        dataModelAbout.setPhone(sharedPreferences.getString( Phone, ""));
        dataModelAbout.setEmail(sharedPreferences.getString( Email, ""));
        dataModelAbout.setAbout(sharedPreferences.getString( About, ""));
        dataModelAbout.setOwnerName(sharedPreferences.getString( OwnerName, ""));

        return dataModelAbout;
    }
}
