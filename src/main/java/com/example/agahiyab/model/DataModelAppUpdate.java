/*
 * Holds a boolean UpdateNeed flag with Url and Filename strings behind plain getters and setters;
 * isUpdateNeed reads false and the strings null until set.
 */
package com.example.agahiyab.model;

public class DataModelAppUpdate {

    private boolean UpdateNeed;
    private String Url;
    private String Filename;

    public String getFilename() {
        return Filename;
    }

    public void setFilename(String filename) {
        Filename = filename;
    }

    public boolean isUpdateNeed() {
        return UpdateNeed;
    }

    public void setUpdateNeed(boolean updateNeed) {
        UpdateNeed = updateNeed;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
