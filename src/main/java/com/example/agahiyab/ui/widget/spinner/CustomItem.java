/*
 * Holds one spinner entry: the text it shows, an optional image URL, an int id used for lookups,
 * and flags that choose whether its row shows a loaded icon or a colour shape. The no-argument
 * constructor starts text and URL as empty strings and id at 0. The four-argument constructor sets
 * id, text, URL and the icon flag together, leaving colour, type and tempIcon at their defaults.
 */
package com.example.agahiyab.ui.widget.spinner;

public class CustomItem {
    private String text;
    private String url;
    private int id = 0;
    private int type;
    private boolean isIcon = false;
    private boolean isColor;
    private int color;
    private int tempIcon;

    public CustomItem() {
        url = "";
        text = "";
    }

    public boolean isColor() {
        return isColor;
    }

    public void setColor(boolean aColor) {
        isColor = aColor;
    }

    public int getColor() {
        return color;
    }

    /**
     * Stored as an int that the adapter passes to setImageResource, so it holds a drawable
     * resource id rather than a colour value.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public CustomItem(int id, String text, String url, boolean isIcon) {
        this.id = id;
        this.text = text;
        this.url = url;
        this.isIcon = isIcon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * True only for a non-null, non-empty URL; a null URL and an empty one both count as none.
     */
    public boolean isUrl() {
        return url != null && !url.equals("");
    }

    public boolean isIcon() {
        return isIcon;
    }

    public void setWithIcon(boolean withIcon) {
        isIcon = withIcon;
    }


    public int getTempIcon() {
        return tempIcon;
    }

    public void setTempIcon(int tempIcon) {
        this.tempIcon = tempIcon;
    }
}
