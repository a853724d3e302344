/*
 * Configures StatusFolderFragment to list the files already kept in the saver's Business folder,
 * pictures and videos together, shown by SavedMediaAdapter, which opens them without the save row.
 */
package app.status.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrerel.official.R;

import java.util.ArrayList;

import app.status.saver.ui.adapter.SavedMediaAdapter;
import app.status.saver.ui.model.StatusItem;

/**
 * The pictures and videos saved from WhatsApp Business.
 */
public class BusinessSavedFragment extends StatusFolderFragment {
    public static final String FOLDER = "/storage/emulated/0/Snack Video/Saver/WhatsApp Business/";

    public String folder() {
        return FOLDER;
    }

    public int layout() {
        return R.layout.fragment_save_pictures;
    }

    public boolean accepts(String name) {
        // Names ending in .jpg, gif or .mp4 pass, so pictures and videos share this one list.
        return name.endsWith(".jpg") || name.endsWith("gif") || name.endsWith(".mp4");
    }

    public int type() {
        return 2;
    }

    public RecyclerView.Adapter<?> adapter(ArrayList<StatusItem> items) {
        return new SavedMediaAdapter(getActivity(), items);
    }

    /**
     * Null makes StatusFolderFragment skip the not-installed snackbar when this folder is missing;
     * the empty notice still shows.
     */
    public String appName() {
        return null;
    }
}
