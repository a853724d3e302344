package app.video.adapter;

import android.view.View;

import com.pelrerel.official.R;
import com.pelrerel.official.home.MainActivity;
import com.pelrerel.official.model.tagsmodel;

/**
 * Toggles one tag. adapter.listener must be a MainActivity.TagItemListener, or the cast in onClick
 * throws ClassCastException; position is the one captured at bind time.
 */
public class TagClickListener implements View.OnClickListener {
    public final tagsmodel tag;
    public final TagsAdapter.TagViewHolder viewHolder;
    public final TagsAdapter adapter;
    public final int position;

    public TagClickListener(TagsAdapter adapter, tagsmodel tag, TagsAdapter.TagViewHolder viewHolder, int position) {
        this.adapter = adapter;
        this.tag = tag;
        this.viewHolder = viewHolder;
        this.position=position;
    }

    @Override
    public void onClick(View v) {



        // Flip first: the colour and the copy stored in the activity's list both read the new
        // state.
        tag.setSelected(!tag.isSelected());
        viewHolder.selectLine.setBackgroundColor(tag.isSelected() ?
                adapter.context.getResources().getColor(R.color.redcolor) :
                adapter.context.getResources().getColor(R.color.background));
        // store the new selection state in the activity's tag list
        ((MainActivity.TagItemListener) adapter.listener).activity.tagsList.set(position,
                new tagsmodel(tag.getText(), tag.getFaketext(), tag.isSelected()));
    }
}
