package com.pelrerel.official.model;

/**
 * One row of a video list. viewtype 0 is a video, 1 a native ad slot, 2 the house ad.
 */
public class videomodel {
    public int id;
    public String title;
    public String vid_url;
    public String vid_thumb;
    public String u_id;
    public String firstname;
    public String lastname;
    public String pic;
    public int viewtype;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVid_url() {
        return vid_url;
    }

    public String getVid_thumb() {
        return vid_thumb;
    }

    public String getU_id() {
        return u_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getPic() {
        return pic;
    }

    public int getViewtype() {
        return viewtype;
    }
}
