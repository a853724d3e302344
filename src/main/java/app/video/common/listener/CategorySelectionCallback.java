package app.video.common.listener;

import com.abdeveloper.library.MultiSelectDialog;
import com.pelrerel.official.home.Activity_Upload;

import java.util.ArrayList;

/**
 * The category dialog's callback after an upload: the chosen tag goes to the upload screen's
 * selectedTag and tag field, as the first dialog's callback does.
 */
public class CategorySelectionCallback implements MultiSelectDialog.SubmitCallbackListener {
    public final Activity_Upload.UploadTask task;

    public CategorySelectionCallback(Activity_Upload.UploadTask task) {
        this.task = task;
    }

    @Override
    public void onSelected(ArrayList<Integer> ids, ArrayList<String> names, String tagName) {
        // The task was created with the upload screen as its context.
        Activity_Upload activity = (Activity_Upload) task.context;
        activity.selectedTag = tagName;
        activity.tagInput.setText(activity.selectedTag);
    }

    @Override
    public void onCancel() {
    }
}
