package com.pelrerel.official.model;

import java.util.ArrayList;

/**
 * One page of live rooms, paged like videoget.
 */
public class liveget {
    public String success;
    public String nextPageToken;
    public ArrayList<livemodel> items;
}
