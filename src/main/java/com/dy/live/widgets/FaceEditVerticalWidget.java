/*
 * Chat input bar made of a text field, an emoticon toggle, a send button and a paged emoticon
 * panel. Construction inflates the layout, then loadFaceNames fills faceNames before initFacePages
 * builds one grid page and one indicator dot per 17 names, so that order must be kept. Tapping a
 * grid cell reads its "[emot:...]" label and either inserts it at the cursor as an image span or,
 * for the delete cell, removes the character or whole tag before the cursor. The send button and
 * the keyboard's send action both hand the field to the registered FaceEditViewListener, which
 * then reads the text.
 */
package com.dy.live.widgets;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.FileUtil;

public class FaceEditVerticalWidget extends RelativeLayout implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Starting value of mMaxLength only; no length filter is applied to the field until
     * setMaxLegth runs.
     */
    private static final int DEFAULT_MAX_LEGTH = 200;
    public SoftInputEditText inputEditText;
    private ViewPager facePager;
    private LinearLayout dotsContainer;
    private List<String> faceNames;
    /**
     * Limit that the emoticon click handler compares against and restores after raising the filter
     * for an insert.
     */
    private int mMaxLength = DEFAULT_MAX_LEGTH;
    /**
     * Each page holds gridColumnNum * gridRowNum = 18 cells: 17 emoticons plus a final delete
     * cell, which is what the "- 1" in the paging arithmetic reserves.
     */
    private int gridColumnNum = 6;
    private int gridRowNum = 3;
    private Context context;
    private FrameLayout faceContainer;
    private ImageView faceIconIv;
    private Button sendBn;
    private FaceEditViewListener faceEditListener;

    public FaceEditVerticalWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FaceEditVerticalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_face_edit_vertical_widget2, this);
        loadFaceNames();
        faceContainer = (FrameLayout) findViewById(R.id.chat_face_container);
        faceContainer.setBackgroundResource(com.evmeto.yuba.R.color.transparent);
        inputEditText = (SoftInputEditText) findViewById(R.id.input_sms);
        faceIconIv = (ImageView) findViewById(R.id.image_face);
        sendBn = (Button) findViewById(R.id.btn_send);
        faceIconIv.setOnClickListener(this);
        sendBn.setOnClickListener(this);
        // Tapping the field asks for the keyboard and closes the emoticon panel; returning false
        // leaves the touch to the EditText, so it still moves the cursor and takes focus.
        inputEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInputFromInputMethod(inputEditText.getWindowToken(), 0);
                hideFacePanel();
                return false;
            }
        });
        inputEditText.setOnEditorActionListener(this);
        facePager = (ViewPager) findViewById(R.id.face_viewpager);
        facePager.setOnPageChangeListener(new PageChange());
        dotsContainer = (LinearLayout) findViewById(R.id.face_dots_container);
        initFacePages();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The emoticon button toggles: when the panel is gone it opens it, which hides the
        // keyboard, and otherwise it closes the panel and brings the keyboard back.
        if (i == R.id.image_face) {
            if (faceContainer.getVisibility() == GONE) {
                showFacePanel();
            } else {
                hideFacePanel();
                inputEditText.showSoftInput();
            }

        } else if (i == R.id.btn_send) {
            if (faceEditListener != null)//点击发送按钮
            {
                faceEditListener.onFaceSend(inputEditText);
            }

        }
    }

    /**
     * Stores the limit used by the emoticon handler and applies it at once as a length filter.
     */
    public void setMaxLegth(int maxLegth) {
        this.mMaxLength = maxLegth;
        setMaxInput(mMaxLength);
    }

    private void setMaxInput(int maxLegth) {
        // Replaces every filter on the field with a single LengthFilter, so any filters set
        // elsewhere on inputEditText are dropped.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLegth)});
    }

    private void showFacePanel() {
        // The keyboard is asked to hide first, and the panel is made visible 50 ms later through
        // the view's message queue.
        inputEditText.hideSoftInput();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                faceContainer.setVisibility(VISIBLE);
            }
        }, 50);
    }

    public void hideFacePanel() {
        // Posted with zero delay, so the hide runs after work already queued on the view, and a
        // show still waiting out its 50 ms in showFacePanel runs after it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                faceContainer.setVisibility(GONE);
            }
        }, 0);

    }

    /** Whether this input panel is open (the portrait live screen shows it while typing danmu). */
    public boolean isPanelShowing() {
        // Checks the visibility of the whole widget, not of the emoticon container.
        return getVisibility() == VISIBLE;
    }

    public void requestInputFocus() {
        // The field is made focusable in both modes first, because focus requests are ignored by a
        // view that cannot take focus.
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocus();
        inputEditText.requestFocusFromTouch();
    }


    public void refocusInput() {
        requestInputFocus();
        inputEditText.showSoftInput();
    }

    /**
     * 加载表情所有图片
     */
    private void loadFaceNames() {
        try {
            faceNames = new ArrayList<>();
            String faceDir = DisPlayUtil.getEmoticonDirPath(2);
            File file = new File(faceDir);
            String[] imgs;
            // The emoticon directory is used only when it exists and is not the same path as
            // FileUtil.getFaceDir(); otherwise the names come from the bundled asset folder.
            if (!file.exists() || TextUtils.equals(FileUtil.getFaceDir().getAbsolutePath(), file.getAbsolutePath())) {
                imgs = context.getAssets().list(DisPlayUtil.getEmoticonAssetDir(2));
            } else {
                imgs = file.list();
            }
            // Names starting with "dy0" are set aside and appended after all the others, keeping
            // each group's listing order; for example [a, dy01, b] becomes [a, b, dy01].
            List<String> keepLast = new ArrayList<>();
            for (int i = 0; i < imgs.length; i++) {
                if (imgs[i].startsWith("dy0")) {//dy0开头的表情放到最后
                    keepLast.add(imgs[i]);
                } else {
                    faceNames.add(imgs[i]);
                }
            }
            if (keepLast.size() > 0) {
                faceNames.addAll(keepLast);
            }

        } catch (Exception e) {
            // Any exception is only logged, and faceNames keeps whatever was added before it,
            // possibly nothing, which yields zero pages and no dots.
            e.printStackTrace();
        }
    }

    /*
 * 初始化显示表情的viewpager
 */
    private void initFacePages() {
        List<View> faceViews = new ArrayList<>();
        for (int i = 0; i < getPagerCount(); i++) {
            faceViews.add(createFacePage(i));
            // Each page gets a 16x16 indicator dot with 20 and 5 pixel margins, and each dot's id
            // is its page index.
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    16, 16);
            mLayoutParams.setMargins(20, 5, 20, 5);
            dotsContainer.addView(createDot(i), mLayoutParams);
        }
        // All pages are built up front and handed to the pager adapter, which only attaches and
        // detaches them.
        FaceVPAdapter mVpAdapter = new FaceVPAdapter(faceViews);
        facePager.setAdapter(mVpAdapter);
        // The first dot is marked here because the pager starts on page 0, and PageChange only
        // reacts when the page changes.
        if (dotsContainer.getChildCount() > 0) {
            dotsContainer.getChildAt(0).setSelected(true);
        }
    }

    private int getPagerCount() {
        // Rounds up the number of names divided by 17 per page: 40 names give 40 / 17 = 2 with
        // remainder 6, so 3 pages; 34 names give exactly 2; an empty list gives 0.
        int pagerCount;
        int count = faceNames.size();
        if (count % (gridColumnNum * gridRowNum - 1) == 0) {
            pagerCount = count / (gridColumnNum * gridRowNum - 1);
        } else {
            pagerCount = count / (gridColumnNum * gridRowNum - 1) + 1;
        }
        return pagerCount;
    }

    private ImageView createDot(int index) {
        // Inflated with no parent, so the dot gets its layout params from the addView call in
        // initFacePages.
        View w = ((LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.view_face_group_dot, null);
        ImageView dot = (ImageView) w.findViewById(R.id.face_dot);
        dot.setId(index);
        return dot;
    }

    /**
     * 生成GridView作为每一页panle内容
     * @param page 当前页数
     * @return 返回生成的GridView页
     */
    private View createFacePage(final int page) {
        View view = ((LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_face_gridview, null);
        GridView gv = (GridView) view.findViewById(R.id.chart_face_gv);

        // Takes names from index page * 17 up to, but not including, min((page + 1) * 17, size);
        // for example, page 2 of 40 names takes indices 34 to 39.
        List<String> subList = new ArrayList<>();
        subList.addAll(faceNames.subList(page * (gridColumnNum * gridRowNum - 1),
                (gridColumnNum * gridRowNum - 1) * (page + 1) > faceNames.size() ? faceNames.size() : (gridColumnNum * gridRowNum - 1) * (page + 1)));
        // A short last page is padded with "icon_white.png" blanks up to 17 entries, so the delete
        // cell always lands in the last grid slot; the 6 names above get 11 blanks.
        if (subList.size() < gridColumnNum * gridRowNum - 1) {
            int num = gridColumnNum * gridRowNum - 1 - subList.size();
            for (int i = 0; i < num; i++) {
                subList.add("icon_white.png");
            }
        }
        subList.add("icon_del.png");
        FaceGVAdapter mGvAdapter = new FaceGVAdapter(subList, context);
        gv.setAdapter(mGvAdapter);
        gv.setGravity(Gravity.CENTER);
        gv.setNumColumns(gridColumnNum);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // Child 1 of the cell is taken as the label whose text FaceGVAdapter sets to
                    // "[emot:" + name + "]", and that label text is what gets inserted.
                    LinearLayout cell = (LinearLayout) view;
                    TextView nameView = (TextView) cell.getChildAt(1);
                    String png = nameView.getText().toString();
                    System.out.println("png: " + png);
                    // Blank padding cells do nothing.
                    if (!png.contains("icon_white")) {
                        int currentTextLength = inputEditText.getText().toString().length();
                        if (png.contains("icon_del")) {
                            deleteBeforeCursor();
                            // The length is measured before the delete, so a limit raised by an
                            // earlier insert is set back to mMaxLength only when the text was
                            // longer than that limit.
                            if (currentTextLength > mMaxLength) {
                                setMaxInput(mMaxLength);
                            }
                        } else if (mMaxLength - currentTextLength >= 12 || mMaxLength - currentTextLength >= 6) {
                            if (mMaxLength - currentTextLength < 12) {
                                setMaxInput(currentTextLength + 12);
                            }
                            insertAtCursor(buildFaceSpan(png));
                        }
                    }
                } catch (Exception e) {
                    // Exceptions in the handler, such as a cell whose children are not the
                    // expected types, are only logged.
                    e.printStackTrace();
                }
            }
        });
        return gv;
    }

    private SpannableStringBuilder buildFaceSpan(String pngName) {
        SpannableStringBuilder imgSpan = new SpannableStringBuilder();
        try {
            // The tag text itself is appended and then covered by an ImageSpan, so the field keeps
            // the "[emot:...]" string while the bitmap is drawn. The bitmap is looked up by the
            // tag with "[emot:" and "]" removed, and if loading or spanning throws, the plain text
            // is still returned.
            imgSpan.append(pngName);
            Bitmap bitmap = FileUtil.loadEmojiBitmap(pngName.replace("[emot:", "").replace("]", ""), 0);
            imgSpan.setSpan(new ImageSpan(context, bitmap), imgSpan.length() - pngName.length(), imgSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgSpan;
    }

    /**
     * 向输入框里添加表情，光标所在位置
     * @param character 表情字符串
     */
    private void insertAtCursor(CharSequence character) {
        int start = Selection.getSelectionStart(inputEditText.getText());
        int end = Selection.getSelectionEnd(inputEditText.getText());
        // Any selection is cleared first, and the insert point is read again afterwards because
        // the replace collapses the selection to its start.
        if (start != end) {
            inputEditText.getText().replace(start, end, "");
        }
        int index = Selection.getSelectionEnd(inputEditText.getText());
        inputEditText.getText().insert(index, character);
    }

    /**
     * 删除输入光标前的内容
     */
    private void deleteBeforeCursor() {
        if (inputEditText.getText().length() == 0) {
            return;
        }
        int end = Selection.getSelectionEnd(inputEditText.getText());
        int start = Selection.getSelectionStart(inputEditText.getText());
        // With a collapsed cursor, either one character or a whole 12-character emoticon tag is
        // removed; with a selection, the selected text is removed; a cursor at 0 deletes nothing.
        if (end > 0) {
            if (start == end) {
                if (endsWithEmoticon(end)) {
                    inputEditText.getText().delete(end - "[emot:dy001]".length(), end);
                } else {
                    inputEditText.getText().delete(end - 1, end);
                }
            } else {
                inputEditText.getText().delete(start, end);
            }
        }
    }

    /**
     * 判断输入框中光标前是否是文本表情
     */
    private boolean endsWithEmoticon(int end) {
        // Only the 12 characters right before the cursor are tested, and the pattern must match
        // them whole, so only tags with exactly 5 letters or digits between "[emot:" and "]"
        // count. For example, "hi[emot:dy001]" with the cursor at the end matches.
        String content = inputEditText.getText().toString().substring(0, end);
        if (content.length() < "[emot:dy001]".length())
            return false;
        String rule = "(\\[emot:)[a-zA-Z0-9]*(\\])";
        content = content.substring(content.length() - "[emot:dy001]".length(),
                content.length());
        return Pattern.compile(rule).matcher(content).matches();
    }

    public void setOnFaceEditViewListener(FaceEditViewListener listener) {
        this.faceEditListener = listener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the send action; any other action returns false and keeps the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {//点击键盘的发送键
            if (faceEditListener != null) {
                faceEditListener.onFaceSend(inputEditText);
            }
            return true;
        }
        return false;
    }

    class PageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Clears every dot, then selects the dot for the new page; dot positions match page
            // indices because initFacePages adds a page and its dot in the same loop.
            for (int i = 0; i < dotsContainer.getChildCount(); i++) {
                dotsContainer.getChildAt(i).setSelected(false);
            }
            dotsContainer.getChildAt(position).setSelected(true);
        }

    }

    public interface FaceEditViewListener {
        /**
         * Receives the field itself, so the listener can read and clear the text.
         */
        void onFaceSend(EditText inputEditText);
    }

}
