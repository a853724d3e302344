package com.pelrerel.official.model;

/**
 * One category of the Explore lists: its title, the tags its grid asks for, and its picture.
 */
public class sectioncategorymodel {
    public String cat_title;
    public String tags;
    public String cat_image;

    public String getCat_title() {
        return cat_title;
    }

    public String getTags() {
        return tags;
    }

    public String getCat_image() {
        return cat_image;
    }
}
