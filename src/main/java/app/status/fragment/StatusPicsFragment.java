/*
 * Shows the image files in one fixed status folder on shared storage as a list, newest first, with
 * pull-to-refresh. onCreateView and onRefresh call loadStatuses only once checkStoragePermission
 * confirms write access to external storage. loadStatuses sorts the folder's files by modification
 * time on the calling thread. An AsyncTask then builds StatusItem entries from matching names in
 * the background and, on the main thread, installs a StatusPicsAdapter or the empty-state text. If
 * the folder is absent, the empty text is shown along with a short Snackbar.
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

import com.google.android.material.snackbar.Snackbar;
import com.pelrerel.official.AppData;
import com.pelrerel.official.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.status.saver.ui.adapter.StatusPicsAdapter;
import app.status.saver.ui.model.StatusItem;

public class StatusPicsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bound in onCreateView with the other view fields; loadStatuses and its task use them, so
     * loading requires onCreateView to have run.
     */
    public TextView emptyView;
    /**
     * A new list is assigned on every load; the background task fills it and the adapter is built
     * from the same instance.
     */
    public ArrayList<StatusItem> items;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public void onRefresh() {
        // If permission is not held, this only requests it and leaves the list as it is.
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
            // Uses comparisons instead of subtraction, because the difference of two longs could
            // overflow when narrowed to an int. The result orders files oldest first.
            return j2 < j ? -1 : j2 == j ? 0 : 1;
        }

        public FileByDate(File file2) {
            this.file = file2;
            // Read once so the sort compares fixed keys; File.lastModified returns 0 when the time
            // cannot be read, so such files sort first.
            this.lastModified = file2.lastModified();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment's container attaches the returned view.
        View inflate = layoutInflater.inflate(R.layout.fragment_status_pics, viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_status);
        this.swipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.contentView);
        this.swipeRefresh.setOnRefreshListener(this);
        this.emptyView = (TextView) inflate.findViewById(R.id.textView);
        this.recyclerView.setHasFixedSize(true);
        // When permission is missing, the returned view stays empty until a refresh after access
        // is granted.
        if (checkStoragePermission()) {
            loadStatuses();
        }
        return inflate;
    }

    /**
     * Returns true below API 23 or when checkSelfPermission reports 0 (granted). Otherwise it
     * hands the permission with request code 2 to requestPermissions and returns false, so loading is
     * skipped.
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
            e.printStackTrace();
            throw e;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void loadStatuses() {
        // Each load starts from an empty list so earlier entries do not reappear.
        this.items = new ArrayList();
        final ArrayList<StatusItem> arrayList = this.items;
        File file = new File("/storage/emulated/0/WhatsApp/Media/.Statuses/");
        // A missing folder skips the task and goes to the else branch.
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
            // Example: times 9, 2 and 6 sort to 2, 6, 9. Arrays.sort on objects is stable, so
            // files with equal times keep their listing order.
            Arrays.sort(fileByDateArr);
            for (int i2 = 0; i2 < listFiles.length; i2++) {
                // Puts the sorted files back into listFiles for the task.
                listFiles[i2] = fileByDateArr[i2].file;
            }
            final File[] fileArr = listFiles;
            // Single-element array so the anonymous task can write to it; captured locals must be
            // effectively final.
            final String[] strArr = {""};
            new AsyncTask<Void, Void, Void>() {
                public Void doInBackground(Void... voidArr) {
                    // Starts at the array length and decrements before each check. For three files
                    // it visits indexes 2, 1 and 0, adding 9, 6, 2 from the example, newest first.
                    // An empty array returns at once.
                    int length = fileArr.length;
                    while (true) {
                        length--;
                        if (length >= 0) {
                            fileArr[length].getName();
                            fileArr[length].getName().substring(0, Math.max(0, fileArr[length].getName().length() - 4));
                            // Keeps only images. endsWith is case-sensitive, and the gif test has
                            // no leading dot.
                            if (fileArr[length].getName().endsWith(".jpg") || fileArr[length].getName().endsWith("gif")) {
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("/storage/emulated/0/WhatsApp/Media/.Statuses/");
                                stringBuilder.append(fileArr[length].getName());
                                strArr[0] = stringBuilder.toString();
                                // The title drops the last four characters, so "snap.jpg" gives
                                // "snap". Names shorter than four characters give an empty title
                                // because Math.max keeps the end index at 0.
                                StatusItem statusItem = new StatusItem(strArr[0], fileArr[length].getName().substring(0, Math.max(0, fileArr[length].getName().length() - 4)), 0);
                                arrayList.add(statusItem);
                            }
                        } else {
                            // Reached once the index falls below 0, after every file has been
                            // checked.
                            return null;
                        }
                    }
                }

                // Runs on the main thread after the background loop finishes, so views can be
                // updated and the list is complete.
                public void onPostExecute(Void voidR) {
                    super.onPostExecute(voidR);
                    // Hidden first so that a load with results clears a message from an earlier
                    // empty load.
                    StatusPicsFragment.this.emptyView.setVisibility(View.GONE);
                    if (arrayList.toArray().length <= 0) {
                        StatusPicsFragment.this.emptyView.setVisibility(View.VISIBLE);
                        StatusPicsFragment.this.emptyView.setText("No Status Available \n Check Out some Status & come back again...");
                    }
                    // Each load replaces the adapter and layout manager with new ones.
                    StatusPicsAdapter statusPicsAdapter = new StatusPicsAdapter(StatusPicsFragment.this.getActivity(), arrayList);
                    StatusPicsFragment.this.recyclerView.setAdapter(statusPicsAdapter);
                    AppData.WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new AppData.WrapContentLinearLayoutManager(StatusPicsFragment.this.getActivity(), 2);
                    StatusPicsFragment.this.recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
                }
            }.execute(new Void[0]);
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setText("No Status Available \n Check Out some Status & come back again...");
            // Anchored to the activity's content view; -1 is Snackbar.LENGTH_SHORT.
            Snackbar.make(getActivity().findViewById(android.R.id.content), "WhatsApp is not Installed", -1).show();
        }
        // Runs as soon as the task is started, not when it completes, so the refresh spinner stops
        // before items show.
        this.swipeRefresh.setRefreshing(false);
    }
}
