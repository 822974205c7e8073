/*
 * Holds the data of one drawer entry as public fields. The id, icon and background are boxed
 * Integer values, so each can be null.
 */
package com.evvitia.telenova.adapters;

public class DrawerItem {

    public Integer id;
    public Integer icon;
    public String text;
    public String text_extra;
    public Integer text_extra_background;

    public DrawerItem(Integer id, Integer icon, String text, String text_extra, Integer text_extra_background) {
        this.id = id;
        this.icon = icon;
        this.text = text;
        this.text_extra = text_extra;
        this.text_extra_background = text_extra_background;
    }
}
