package com.pelrerel.official.model;

/**
 * One tag of the tag dialog: the text shown, the value sent to the server (faketext) and whether
 * it is selected.
 */
public class tagsmodel {
    public String text;
    public String faketext;
    public boolean selected;

    public tagsmodel(String text, String faketext, boolean selected) {
        this.text = text;
        this.faketext = faketext;
        this.selected = selected;
    }

    public String getText() {
        return text;
    }

    public String getFaketext() {
        return faketext;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
