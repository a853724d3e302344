// Multi-select dialog (replacement for an unserved library): a DialogFragment with a checkbox a
// row, built in code. titleSize is in sp, positiveText/negativeText are the Done/Cancel texts,
// previouslySelectedIds the ids chosen so far, currentlySelectedIds the ids ticked while it is
// open; multiSelectList(items) sets the rows, show(manager, tag) shows it.
package com.abdeveloper.library;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

public class MultiSelectDialog extends DialogFragment {

    /**
     * Here these settings are plain public fields, where the library's dialog sets them through
     * chained methods such as title(...), multiSelectList(...) and onSubmit(...).
     */
    public String title;
    public float titleSize;
    public String positiveText;
    public String negativeText;
    public ArrayList<Integer> previouslySelectedIds = new ArrayList<>();
    public ArrayList<Integer> currentlySelectedIds = new ArrayList<>();
    public int maxSelectionLimit;
    public int minSelectionLimit;
    public SubmitCallbackListener submitCallbackListener;
    private ArrayList<MultiSelectModel> items = new ArrayList<>();

    /** onSelected(ids, names, names joined with ", ") on Done; onCancel() on Cancel. */
    public interface SubmitCallbackListener {

        void onSelected(ArrayList<Integer> ids, ArrayList<String> names, String joinedNames);

        void onCancel();
    }

    public MultiSelectDialog multiSelectList(ArrayList<MultiSelectModel> items) {
        this.items = items;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        root.addView(titleView);

        // Rows here are plain checkboxes with no search box, unlike the library's dialog, which
        // filters the list as the user types.
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (final MultiSelectModel item : items) {
            final CheckBox checkBox = new CheckBox(context);
            checkBox.setText(item.name);
            checkBox.setChecked(currentlySelectedIds.contains(item.id));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (!checked) {
                        currentlySelectedIds.remove(Integer.valueOf(item.id));
                    } else if (currentlySelectedIds.size() >= maxSelectionLimit) {
                        button.setChecked(false);
                        Toast.makeText(button.getContext(), "You can select up to " + maxSelectionLimit + " items", Toast.LENGTH_SHORT).show();
                    } else {
                        currentlySelectedIds.add(item.id);
                    }
                }
            });
            rows.addView(checkBox);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(rows);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText(negativeText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentlySelectedIds = new ArrayList<>(previouslySelectedIds);
                if (submitCallbackListener != null) {
                    submitCallbackListener.onCancel();
                }
                dismiss();
            }
        });
        Button done = new Button(context);
        done.setText(positiveText);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentlySelectedIds.size() < minSelectionLimit) {
                    Toast.makeText(v.getContext(), "Select at least " + minSelectionLimit + " items", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<Integer> ids = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                for (MultiSelectModel item : items) {
                    if (currentlySelectedIds.contains(item.id)) {
                        ids.add(item.id);
                        names.add(item.name);
                    }
                }
                previouslySelectedIds.clear();
                previouslySelectedIds.addAll(ids);
                if (submitCallbackListener != null) {
                    submitCallbackListener.onSelected(ids, names, TextUtils.join(", ", names));
                }
                dismiss();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(done, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        return dialog;
    }
}
