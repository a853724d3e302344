// Rating dialog (replacement for an unserved library), built in code. show() counts starts in its
// own preferences and shows only on every session-th one; a rating of threshold stars or more
// opens the store URL, a lower one the feedback form; Never, or any rating, stops it for good.
package com.codemybrainsout.ratingdialog;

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

public class RatingDialog extends Dialog {

    private static final String PREFS = "RatingDialog";
    private static final String SESSION_COUNT = "session_count";
    private static final String SHOW_NEVER = "show_never";

    private final Builder builder;

    /**
     * The builder: positiveButtonText/negativeButtonText are the Not Now/Never texts, the *Color
     * fields colour resources; session is the start that shows it, threshold the star threshold.
     */
    public static class Builder {

        /** The form listener; the callers' has no methods. */
        public interface RatingDialogFormListener {
        }

        public final Context context;
        public String title, positiveButtonText, negativeButtonText, playstoreUrl, formTitle,
                formSubmitText, formCancelText, formHint;
        public int positiveButtonTextColor, negativeButtonTextColor, titleTextColor,
                ratingBarColor, feedbackTextColor;
        public RatingDialogFormListener ratingDialogFormListener;
        public Drawable icon;
        public int session = 1;
        public float threshold = 1;

        public Builder(Context context) {
            this.context = context;
        }
    }

    public RatingDialog(Context context, Builder builder) {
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
        if (count < builder.session) {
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
        if (builder.icon != null) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(builder.icon);
            ratingPart.addView(icon);
        }
        TextView title = new TextView(context);
        title.setText(builder.title);
        color(title, builder.titleTextColor);
        ratingPart.addView(title);
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        if (builder.ratingBarColor != 0) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(context, builder.ratingBarColor)));
        }
        ratingPart.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout ratingButtons = new LinearLayout(context);
        Button never = new Button(context);
        never.setText(builder.negativeButtonText);
        color(never, builder.negativeButtonTextColor);
        never.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNever();
                dismiss();
            }
        });
        Button notNow = new Button(context);
        notNow.setText(builder.positiveButtonText);
        color(notNow, builder.positiveButtonTextColor);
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
        formTitle.setText(builder.formTitle);
        color(formTitle, builder.titleTextColor);
        formPart.addView(formTitle);
        EditText feedback = new EditText(context);
        feedback.setHint(builder.formHint);
        color(feedback, builder.feedbackTextColor);
        formPart.addView(feedback);
        LinearLayout formButtons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(builder.formCancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button submit = new Button(context);
        submit.setText(builder.formSubmitText);
        // Submit only dismisses here: the typed feedback is dropped and no form listener is
        // called, unlike the library, which passes the text to the listener's onFormSubmitted.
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
                if (rating >= builder.threshold) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.playstoreUrl)));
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
