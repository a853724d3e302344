/*
 * Configures StatusFolderFragment for the .mp4 files of the Business status folder, the same
 * folder BusinessStatusFragment reads for pictures; items are tagged type 2 and shown by
 * StatusVideosAdapter, which offers saving.
 */
package app.status.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrerel.official.R;

import java.util.ArrayList;

import app.status.saver.ui.adapter.StatusVideosAdapter;
import app.status.saver.ui.model.StatusItem;

/**
 * The video files of the WhatsApp Business status folder.
 */
public class BusinessVideosFragment extends StatusFolderFragment {
    public static final String FOLDER = "/storage/emulated/0/WhatsApp Business/Media/.Statuses/";

    public String folder() {
        return FOLDER;
    }

    public int layout() {
        return R.layout.fragment_status_videos;
    }

    public boolean accepts(String name) {
        return name.endsWith(".mp4");
    }

    /**
     * Type 2 goes into each StatusItem and on to VideoSaver as the "type" extra.
     */
    public int type() {
        return 2;
    }

    public RecyclerView.Adapter<?> adapter(ArrayList<StatusItem> items) {
        return new StatusVideosAdapter(getActivity(), items);
    }

    public String appName() {
        return "WhatsApp Business";
    }
}
