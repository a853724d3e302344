package com.pelrerel.official.model;

import java.util.ArrayList;

/**
 * One page of videos. success is "true" on success; nextPageToken is null or "0" on the last page.
 */
public class videoget {
    public String success;
    public String nextPageToken;
    public ArrayList<videomodel> items;
}
