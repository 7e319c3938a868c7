package com.rendalix.ammit.app.data.model;

/**
 * One row of the settings menu: a drawable resource id and a title.
 */
public class SettingMenu {
    private int icon;
    private String title;

    public SettingMenu(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
