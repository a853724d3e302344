// Rating dialog (replacement for an unserved library), built in code. show() counts starts in its
// own preferences and shows only on every s-th one; a rating of t stars or more opens the store
// URL, a lower one the feedback form; Never, or any rating, stops it for good.
package e.d.a;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class d_2 extends Dialog {

    private static final String PREFS = "RatingDialog";
    private static final String SESSION_COUNT = "session_count";
    private static final String SHOW_NEVER = "show_never";

    private final a builder;

    /**
     * The builder: a_4 context, b title, c/d the Not Now/Never texts, e_4 store URL, f/i/g/h the
     * feedback form's title, hint, submit and cancel texts, l/j/k/m/n the colour resources of
     * the title, Not Now, Never, stars and feedback text, q the form listener, r the icon,
     * s the session that shows it, t the star threshold.
     */
    public static class a {

        /** The form listener; the callers' has no methods. */
        public interface a_2 {
        }

        public final Context a_4;
        public String b, c, d, e_4, f, g, h, i;
        public int j, k, l, m, n;
        public a_2 q;
        public Drawable r;
        public int s = 1;
        public float t = 1;

        public a(Context context) {
            this.a_4 = context;
        }
    }

    public d_2(Context context, a builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    public void show() {
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(SHOW_NEVER, false)) {
            return;
        }
        int count = prefs.getInt(SESSION_COUNT, 0) + 1;
        if (count < builder.s) {
            prefs.edit().putInt(SESSION_COUNT, count).apply();
            return;
        }
        prefs.edit().putInt(SESSION_COUNT, 0).apply();
        super.show();
    }

    private void showNever() {
        getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(SHOW_NEVER, true).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Context context = getContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        final LinearLayout ratingPart = new LinearLayout(context);
        ratingPart.setOrientation(LinearLayout.VERTICAL);
        if (builder.r != null) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(builder.r);
            ratingPart.addView(icon);
        }
        TextView title = new TextView(context);
        title.setText(builder.b);
        color(title, builder.l);
        ratingPart.addView(title);
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        if (builder.m != 0) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(context, builder.m)));
        }
        ratingPart.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout ratingButtons = new LinearLayout(context);
        Button never = new Button(context);
        never.setText(builder.d);
        color(never, builder.k);
        never.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNever();
                dismiss();
            }
        });
        Button notNow = new Button(context);
        notNow.setText(builder.c);
        color(notNow, builder.j);
        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ratingButtons.addView(never);
        ratingButtons.addView(notNow);
        ratingPart.addView(ratingButtons);
        root.addView(ratingPart);

        final LinearLayout formPart = new LinearLayout(context);
        formPart.setOrientation(LinearLayout.VERTICAL);
        formPart.setVisibility(View.GONE);
        TextView formTitle = new TextView(context);
        formTitle.setText(builder.f);
        color(formTitle, builder.l);
        formPart.addView(formTitle);
        EditText feedback = new EditText(context);
        feedback.setHint(builder.i);
        color(feedback, builder.n);
        formPart.addView(feedback);
        LinearLayout formButtons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(builder.h);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button submit = new Button(context);
        submit.setText(builder.g);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        formButtons.addView(cancel);
        formButtons.addView(submit);
        formPart.addView(formButtons);
        root.addView(formPart);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                showNever();
                if (rating >= builder.t) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.e_4)));
                    dismiss();
                } else {
                    ratingPart.setVisibility(View.GONE);
                    formPart.setVisibility(View.VISIBLE);
                }
            }
        });
        setContentView(root);
    }

    private static void color(TextView view, int colorRes) {
        if (colorRes != 0) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
        }
    }
}
