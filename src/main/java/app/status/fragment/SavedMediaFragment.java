/*
 * Lists the .jpg, gif and .mp4 files kept in one fixed folder on shared storage, newest first,
 * with pull-to-refresh. onCreateView and onRefresh start loadStatuses only after
 * checkStoragePermission confirms write access to external storage. loadStatuses orders the
 * folder's files by modification time on the calling thread. An AsyncTask then builds StatusItem
 * entries in the background and, on the main thread, installs a SavedMediaAdapter or shows the
 * empty-state text. Each load creates a new items list, which the task fills.
 */
package app.status.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.pelrerel.official.AppData;
import com.pelrerel.official.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.status.saver.ui.adapter.SavedMediaAdapter;
import app.status.saver.ui.model.StatusItem;

public class SavedMediaFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * These view fields are bound in onCreateView and read by loadStatuses and its task, which
     * therefore relies on onCreateView having run first.
     */
    public TextView emptyView;
    /**
     * Replaced on every load; the task appends to the new list and the adapter is built from that
     * same instance.
     */
    public ArrayList<StatusItem> items;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public void onRefresh() {
        // Without permission, only the request is made and the current list stays.
        if (checkStoragePermission()) {
            loadStatuses();
        }
    }

    // Pairs a file with its modification time so the files can be sorted oldest first.
    public class FileByDate implements Comparable {
        public File file;
        public long lastModified;

        @Override
        public int compareTo(Object obj) {
            long j = ((FileByDate) obj).lastModified;
            long j2 = this.lastModified;
            // Compares rather than subtracts, since subtracting two longs and narrowing to an int
            // could overflow. The -1, 0 or 1 result puts older files first.
            return j2 < j ? -1 : j2 == j ? 0 : 1;
        }

        public FileByDate(File file2) {
            this.file = file2;
            // Taken once so the sort uses fixed keys; File.lastModified returns 0 for a time that
            // cannot be read, placing such files first.
            this.lastModified = file2.lastModified();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment's container attaches the returned view.
        View inflate = layoutInflater.inflate(R.layout.fragment_save_pictures, viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_status);
        this.swipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.contentView);
        this.swipeRefresh.setOnRefreshListener(this);
        this.emptyView = (TextView) inflate.findViewById(R.id.textView);
        this.recyclerView.setHasFixedSize(true);
        // If permission is missing, the view is returned empty and a later refresh does the
        // loading.
        if (checkStoragePermission()) {
            loadStatuses();
        }
        return inflate;
    }

    /**
     * Returns true below API 23 or when checkSelfPermission reports 0 (granted). Otherwise it
     * gives the permission with request code 2 to requestPermissions and returns false, so callers wait for
     * a later refresh.
     */
    public final boolean checkStoragePermission() {
        try {
            if (Build.VERSION.SDK_INT < 23) {
                return true;
            }
            if (getContext().checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                return true;
            }
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            return false;
        } catch (Exception e) {
            // Any exception is printed and rethrown to the caller. Examples are a null context or
            // a host that is not an Activity.
            e.printStackTrace();
            throw e;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void loadStatuses() {
        // A new list per load, so a refresh never keeps the previous entries.
        this.items = new ArrayList();
        final ArrayList<StatusItem> arrayList = this.items;
        File file = new File("/storage/emulated/0/Snack Video/Saver/WhatsApp/");
        // If the folder does not exist, the empty-state text is shown and no task runs.
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            // A folder that cannot be listed (not a directory, no access) counts as an empty one.
            if (listFiles == null) {
                listFiles = new File[0];
            }
            int length = listFiles.length;
            FileByDate[] fileByDateArr = new FileByDate[listFiles.length];
            for (int i = 0; i < listFiles.length; i++) {
                fileByDateArr[i] = new FileByDate(listFiles[i]);
            }
            // Example: times 7, 3 and 5 sort to 3, 5, 7. Arrays.sort on objects is stable, so
            // files with equal times keep the order listFiles gave.
            Arrays.sort(fileByDateArr);
            for (int i2 = 0; i2 < listFiles.length; i2++) {
                // Stores the sorted order back into listFiles, the array the task reads.
                listFiles[i2] = fileByDateArr[i2].file;
            }
            final File[] fileArr = listFiles;
            // One-element array so the anonymous task can assign to it; captured locals must be
            // effectively final.
            final String[] strArr = {""};
            new AsyncTask<Void, Void, Void>() {
                public Void doInBackground(Void... voidArr) {
                    // Reads from the end backward, so the example adds 7, 5, 3: newest first.
                    for (int length = fileArr.length - 1; length >= 0; length--) {
                        fileArr[length].getName();
                        fileArr[length].getName().substring(0, Math.max(0, fileArr[length].getName().length() - 4));
                        // endsWith is case-sensitive, so upper-case extensions are skipped; the
                        // gif test has no dot and accepts any name ending in those letters.
                        if (fileArr[length].getName().endsWith(".jpg") || fileArr[length].getName().endsWith("gif") || fileArr[length].getName().endsWith(".mp4")) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("/storage/emulated/0/Snack Video/Saver/WhatsApp/");
                            sb.append(fileArr[length].getName());
                            strArr[0] = sb.toString();
                            // The title drops the final four characters, so "photo.jpg" gives
                            // "photo". Names under four characters give an empty title because
                            // Math.max clamps the end index to 0.
                            StatusItem statusItem = new StatusItem(strArr[0], fileArr[length].getName().substring(0, Math.max(0, fileArr[length].getName().length() - 4)), 0);
                            arrayList.add(statusItem);
                        }
                    }
                    return null;
                }

                // Runs on the main thread after doInBackground, when the list is complete and
                // views may be touched.
                public void onPostExecute(Void voidR) {
                    super.onPostExecute(voidR);
                    // Hidden first so that a load with results clears any message left by an
                    // earlier empty load.
                    SavedMediaFragment.this.emptyView.setVisibility(View.GONE);
                    if (arrayList.toArray().length <= 0) {
                        SavedMediaFragment.this.emptyView.setVisibility(View.VISIBLE);
                        SavedMediaFragment.this.emptyView.setText("No Status Available \n Check Out some Status & come back again...");
                    }
                    // A new adapter and layout manager replace the previous ones on each load.
                    SavedMediaAdapter savedMediaAdapter = new SavedMediaAdapter(SavedMediaFragment.this.getActivity(), arrayList);
                    SavedMediaFragment.this.recyclerView.setAdapter(savedMediaAdapter);
                    AppData.WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new AppData.WrapContentLinearLayoutManager(SavedMediaFragment.this.getActivity(), 2);
                    SavedMediaFragment.this.recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
                }
            }.execute(new Void[0]);
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setText("No Status Available \n Check Out some Status & come back again...");
        }
        // Executes right after the task is started rather than after it ends, so the spinner stops
        // before the list fills.
        this.swipeRefresh.setRefreshing(false);
    }
}
