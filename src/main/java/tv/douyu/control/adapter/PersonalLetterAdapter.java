/*
 * Binds personal letters to rows built in code: a RelativeLayout holding a hidden check box and,
 * to its right, a vertical pair of title and info texts that getView reaches by child index.
 * editMode decides whether the check box shows and whether a checked letter's row is tinted.
 * animateCheckBox decides whether that change slides in or out, with the animations from
 * PersonalLetterAnim. The caller sets both flags and then refreshes the list; addModels refreshes
 * by itself, while clearModels, setEditMode and setAnimateCheckBox do not.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import air.tv.douyu.king.R;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.PersonalLetterModel;
import tv.douyu.view.helper.PersonalLetterAnim;

/**
 * The personal letters list. Each row shows the title (bold while unread), the sender and the
 * time; in edit mode a check box slides in on the left and a checked row is tinted. The row
 * views carry the ids the screen looks up on a tap (linearlayout_item, checkbox_edit_personal_letter).
 */
public class PersonalLetterAdapter extends BaseAdapter {

    /**
     * Distance in dp that the check box and texts slide when edit mode turns on or off.
     */
    private static final int CHECKBOX_OFFSET_DP = 40;

    private Context context;
    private PersonalLetterAnim animHelper;
    /**
     * getModels returns this list itself, so the caller's changes to it, such as check flags, show
     * on the next refresh.
     */
    private List<PersonalLetterModel> models = new ArrayList<>();
    private boolean editMode;
    /** Whether the next rebuild of the rows animates the check boxes in or out. */
    private boolean animateCheckBox;

    public PersonalLetterAdapter(Context context, PersonalLetterAnim animHelper) {
        this.context = context;
        this.animHelper = animHelper;
    }

    public List<PersonalLetterModel> getModels() {
        return models;
    }

    public PersonalLetterModel getModel(int position) {
        return models.get(position);
    }

    public void addModels(List<PersonalLetterModel> list) {
        if (list != null) {
            models.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearModels() {
        models.clear();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean getEditMode() {
        return editMode;
    }

    public void setAnimateCheckBox(boolean animate) {
        this.animateCheckBox = animate;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createRow();
        }
        RelativeLayout itemLayout = (RelativeLayout) convertView.findViewById(R.id.linearlayout_item);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_edit_personal_letter);
        // Child 1 is the text column because createRow adds the check box first; changing that
        // order breaks these casts.
        LinearLayout texts = (LinearLayout) itemLayout.getChildAt(1);
        TextView titleText = (TextView) texts.getChildAt(0);
        TextView infoText = (TextView) texts.getChildAt(1);

        PersonalLetterModel letter = getModel(position);
        titleText.setText(letter.getTitle());
        // Status "0" marks an unread letter, drawn in fake bold; any other status, including null,
        // is drawn as read.
        boolean unread = "0".equals(letter.status);
        titleText.getPaint().setFakeBoldText(unread);
        String time = "";
        // An empty or null timestamp leaves the time blank instead of being formatted.
        if (!TextUtils.isEmpty(letter.ts)) {
            time = DateUtils.formatTime(letter.ts);
        }
        // With no sender nick only the time shows; otherwise the row shows the nick, two spaces,
        // then the time.
        infoText.setText(TextUtils.isEmpty(letter.src_nick) ? time : letter.src_nick + "  " + time);

        int offset = DisPlayUtil.dip2px(context, CHECKBOX_OFFSET_DP);
        if (editMode) {
            // The slide runs only when the box's visibility actually changes, so rows that already
            // show the box are not animated again on later binds.
            if (animateCheckBox && checkBox.getVisibility() != View.VISIBLE) {
                checkBox.startAnimation(animHelper.slideInFromOffset(-offset));
                texts.startAnimation(animHelper.slideBy(-offset));
            }
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(letter.isCheck());
            // A checked letter's row is tinted; an unchecked one is set back to white, which a
            // recycled row needs.
            itemLayout.setBackgroundColor(letter.isCheck() ? Color.parseColor("#220000ff") : Color.WHITE);
        } else {
            if (animateCheckBox && checkBox.getVisibility() == View.VISIBLE) {
                checkBox.startAnimation(animHelper.slideOutTo(-offset));
                texts.startAnimation(animHelper.slideBy(offset));
            }
            checkBox.setVisibility(View.GONE);
            // Leaving edit mode clears only the box on screen; the letter's own check flag is left
            // unchanged.
            checkBox.setChecked(false);
            itemLayout.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }

    private View createRow() {
        int pad = DisPlayUtil.dip2px(context, 12);
        RelativeLayout itemLayout = new RelativeLayout(context);
        // getView finds the row parts by these ids, so each must stay set on the view it names.
        itemLayout.setId(R.id.linearlayout_item);
        itemLayout.setPadding(pad, pad, pad, pad);

        CheckBox checkBox = new CheckBox(context);
        checkBox.setId(R.id.checkbox_edit_personal_letter);
        // Taps go to the list item, which toggles the check itself.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        checkBox.setVisibility(View.GONE);
        RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boxParams.addRule(RelativeLayout.CENTER_VERTICAL);
        itemLayout.addView(checkBox, boxParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleText = new TextView(context);
        titleText.setTextColor(context.getResources().getColor(R.color.text_color_black));
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(titleText);
        TextView infoText = new TextView(context);
        infoText.setTextColor(Color.GRAY);
        infoText.setSingleLine(true);
        texts.addView(infoText);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors the texts to the check box through the id set on it above.
        textParams.addRule(RelativeLayout.RIGHT_OF, R.id.checkbox_edit_personal_letter);
        itemLayout.addView(texts, textParams);
        return itemLayout;
    }
}
