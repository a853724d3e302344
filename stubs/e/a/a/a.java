// Multi-select dialog (replacement for an unserved library): a DialogFragment with a checkbox a
// row, built in code. j0 title, k0 title size (sp), l0/m0 Done/Cancel texts, q0 the ids chosen
// so far, r0 the ids ticked while it is open, u0/v0 most and fewest ticks, t0 the callback;
// F0(items) sets the rows, D0(manager, tag) shows it.
package e.a.a;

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
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class a extends DialogFragment {

    public String j0;
    public float k0;
    public String l0;
    public String m0;
    public ArrayList<Integer> q0 = new ArrayList<>();
    public ArrayList<Integer> r0 = new ArrayList<>();
    public int u0;
    public int v0;
    public a_2 t0;
    private ArrayList<b_2> items = new ArrayList<>();

    /** c(ids, names, names joined with ", ") on Done; b() on Cancel. */
    public interface a_2 {

        void c(ArrayList<Integer> ids, ArrayList<String> names, String joinedNames);

        void b();
    }

    public a F0(ArrayList<b_2> items) {
        this.items = items;
        return this;
    }

    public void D0(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText(j0);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, k0);
        root.addView(title);

        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (final b_2 item : items) {
            final CheckBox checkBox = new CheckBox(context);
            checkBox.setText(item.name);
            checkBox.setChecked(r0.contains(item.id));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (!checked) {
                        r0.remove(Integer.valueOf(item.id));
                    } else if (r0.size() >= u0) {
                        button.setChecked(false);
                        Toast.makeText(button.getContext(), "You can select up to " + u0 + " items", Toast.LENGTH_SHORT).show();
                    } else {
                        r0.add(item.id);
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
        cancel.setText(m0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                r0 = new ArrayList<>(q0);
                if (t0 != null) {
                    t0.b();
                }
                dismiss();
            }
        });
        Button done = new Button(context);
        done.setText(l0);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (r0.size() < v0) {
                    Toast.makeText(v.getContext(), "Select at least " + v0 + " items", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<Integer> ids = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                for (b_2 item : items) {
                    if (r0.contains(item.id)) {
                        ids.add(item.id);
                        names.add(item.name);
                    }
                }
                q0.clear();
                q0.addAll(ids);
                if (t0 != null) {
                    t0.c(ids, names, TextUtils.join(", ", names));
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
