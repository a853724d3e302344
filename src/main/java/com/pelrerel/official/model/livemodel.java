package com.pelrerel.official.model;

/**
 * One live room. viewtype 0 is a room, 1 a native ad slot, 2 the house ad.
 */
public class livemodel {
    public String title;
    public String vid_url;
    public int viewtype;

    public String getTitle() {
        return title;
    }

    public String getVid_url() {
        return vid_url;
    }

    public int getViewtype() {
        return viewtype;
    }
}
