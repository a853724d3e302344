package app.status.saver.ui.adapter;

import android.content.Context;

import java.util.ArrayList;

import app.status.saver.ui.model.StatusItem;

/**
 * Grid of status videos (a frame of each, with a play mark); a tap opens VideoSaver on the file with saving offered (atype "1").
 */
public class StatusVideosAdapter extends SavedMediaAdapter {

    public StatusVideosAdapter(Context context, ArrayList<StatusItem> items) {
        super(context, items, "1");
    }
}
