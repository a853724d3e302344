/*
 * Shared base for the status and saver lists: a subclass supplies the folder, layout, file filter,
 * item type, adapter and app name, and this class does the rest. onCreateView binds the views and,
 * once the storage permission is held, calls loadStatuses; a swipe calls it again through
 * onRefresh. loadStatuses sorts and filters the folder's files on an AsyncTask thread and, back on
 * the main thread, shows the list or the empty notice. The fields hold the views and the latest
 * list, which is replaced on each load.
 */
package app.status.fragment;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.pelrerel.official.AppData;
import com.pelrerel.official.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import app.status.saver.ui.model.StatusItem;

/**
 * Lists the files of one folder that its subclass accepts, newest first, and reloads them on
 * swipe-to-refresh; a missing folder shows the empty notice and, where the subclass names the app
 * that owns it, a snackbar saying it is not installed.
 */
public abstract class StatusFolderFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public TextView emptyView;
    /**
     * Replaced with a new list on every load; the adapter built from it holds that same list.
     */
    public ArrayList<StatusItem> items;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Must end with a slash, since each item path is formed as folder() + name.
     */
    public abstract String folder();

    public abstract int layout();

    /**
     * Tested against each file's bare name, such as "a.mp4", not its full path.
     */
    public abstract boolean accepts(String name);

    /** StatusItem type: 0 WhatsApp, 2 WhatsApp Business. */
    public abstract int type();

    public abstract RecyclerView.Adapter<?> adapter(ArrayList<StatusItem> items);

    /** The app named in the snackbar when the folder is missing, or null for none. */
    public abstract String appName();

    /**
     * Without the permission this only asks for it and leaves the list as it is.
     */
    @Override
    public void onRefresh() {
        if (checkStoragePermission()) {
            loadStatuses();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The subclass layout is searched below for rv_status, contentView and textView, so it
        // needs all three.
        View inflate = layoutInflater.inflate(layout(), viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_status);
        this.swipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.contentView);
        this.swipeRefresh.setOnRefreshListener(this);
        this.emptyView = (TextView) inflate.findViewById(R.id.textView);
        this.recyclerView.setHasFixedSize(true);
        // The first load happens here, after all three views are bound, because loadStatuses uses
        // each of them.
        if (checkStoragePermission()) {
            loadStatuses();
        }
        return inflate;
    }

    // True below API 23 or when granted; otherwise asks for the permission (request code 2).
    public final boolean checkStoragePermission() {
        // Runtime permissions start at API 23; below that the manifest grant is enough.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        if (getContext().checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Returns false at once; the answer to the request arrives later in the activity's
        // permission callback, not here.
        ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
        return false;
    }

    @SuppressLint("StaticFieldLeak")
    public void loadStatuses() {
        this.items = new ArrayList<>();
        // The local reference keeps this load's list for the background task even if a later
        // refresh replaces the field.
        final ArrayList<StatusItem> list = this.items;
        final File folder = new File(folder());
        if (folder.exists()) {
            // A folder that cannot be listed (not a directory, no access) counts as an empty one.
            File[] listed = folder.listFiles();
            final File[] files = listed != null ? listed : new File[0];
            // Sorting and filtering run off the main thread; only onPostExecute touches views.
            new AsyncTask<Void, Void, Void>() {
                public Void doInBackground(Void... voids) {
                    // Newest first.
                    Arrays.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File a, File b) {
                            // Arguments reversed so larger timestamps come first: with times 300
                            // and 100, the 300 file sorts ahead; Long.compare avoids the overflow
                            // an int-cast subtraction could give.
                            return Long.compare(b.lastModified(), a.lastModified());
                        }
                    });
                    for (File file : files) {
                        String name = file.getName();
                        if (accepts(name)) {
                            // The title drops the last four characters: "clip.mp4" becomes "clip";
                            // Math.max keeps a name shorter than four, such as "ab", from giving a
                            // negative index and yields "" instead.
                            list.add(new StatusItem(folder() + name, name.substring(0, Math.max(0, name.length() - 4)), type()));
                        }
                    }
                    return null;
                }

                public void onPostExecute(Void result) {
                    // Hidden first so the notice from an earlier empty load clears once files
                    // appear.
                    StatusFolderFragment.this.emptyView.setVisibility(View.GONE);
                    if (list.isEmpty()) {
                        StatusFolderFragment.this.emptyView.setVisibility(View.VISIBLE);
                        StatusFolderFragment.this.emptyView.setText("No Status Available \n Check Out some Status & come back again...");
                    }
                    // A fresh adapter is built on each load from the new list rather than
                    // notifying the old one.
                    StatusFolderFragment.this.recyclerView.setAdapter(adapter(list));
                    StatusFolderFragment.this.recyclerView.setLayoutManager(new AppData.WrapContentLinearLayoutManager(getActivity(), 2));
                }
            }.execute();
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setText("No Status Available \n Check Out some Status & come back again...");
            // Subclasses returning null, such as the saved-files list, show only the empty notice.
            if (appName() != null) {
                Snackbar.make(getActivity().findViewById(android.R.id.content), appName() + " is not Installed", Snackbar.LENGTH_SHORT).show();
            }
        }
        // Runs right after the task starts, not when it ends, so the spinner stops before the new
        // list is shown.
        this.swipeRefresh.setRefreshing(false);
    }
}
