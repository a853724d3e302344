package app.status.saver.ui.adapter;

import android.content.Context;

import java.util.ArrayList;

import app.status.saver.ui.model.StatusItem;

/**
 * Grid of status pictures; a tap opens VideoSaver on the file with saving offered (atype "1").
 */
public class StatusPicsAdapter extends SavedMediaAdapter {

    public StatusPicsAdapter(Context context, ArrayList<StatusItem> items) {
        super(context, items, "1");
    }
}
