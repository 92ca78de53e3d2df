/*
 * Mutable holder for the about block of the update response. GetDataUpdate sets each field from
 * the JSON key with the same name in lower camel case and passes the object to
 * OwnerAboutShared.setOwnerAboutInfo. Every field is a String and reads null until set.
 */
package com.example.agahiyab.model;

public class DataModelAbout {
    private String InstagramAcc1;
    /**
     * Filled from the "about" key inside the about object.
     */
    private String About;
    private String InstagramAcc2;
    private String Email;

    private String Phone;
    private String YouTubeChannelName;
    private String YouTubeChannelUrl;

    /**
     * Filled from the key "website", all lower case, unlike the field's capital S.
     */
    private String WebSite;
    private String OwnerName;
    private String IntroduceVideoUrl;

    public String getOwnerName() {
        return OwnerName;
    }

    public void setOwnerName(String ownerName) {
        OwnerName = ownerName;
    }

    public String getAbout() {
        return About;
    }

    public void setAbout(String about) {
        About = about;
    }

    public String getInstagramAcc1() {
        return InstagramAcc1;
    }

    public void setInstagramAcc1(String instagramAcc1) {
        InstagramAcc1 = instagramAcc1;
    }

    public String getInstagramAcc2() {
        return InstagramAcc2;
    }

    public void setInstagramAcc2(String instagramAcc2) {
        InstagramAcc2 = instagramAcc2;
    }

    public String getWebSite() {
        return WebSite;
    }

    public void setWebSite(String webSite) {
        WebSite = webSite;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }
    public String getYouTubeChannelName() {
        return YouTubeChannelName;
    }

    public void setYouTubeChannelName(String youTubeChannelName) {
        YouTubeChannelName = youTubeChannelName;
    }

    public String getYouTubeChannelUrl() {
        return YouTubeChannelUrl;
    }

    public void setYouTubeChannelUrl(String youTubeChannelUrl) {
        YouTubeChannelUrl = youTubeChannelUrl;
    }

    public String getIntroduceVideoUrl() {
        return IntroduceVideoUrl;
    }

    public void setIntroduceVideoUrl(String introduceVideoUrl) {
        IntroduceVideoUrl = introduceVideoUrl;
    }
    /**
     * Declared apart from the other fields but filled the same way, from "ownerImageUrl".
     */
    private String OwnerImageUrl;

    public String getOwnerImageUrl() {
        return OwnerImageUrl;
    }

    public void setOwnerImageUrl(String ownerImageUrl) {
        OwnerImageUrl = ownerImageUrl;
    }


}
