/*
 * Runs the search screen: a query field, a popup switching between live and video mode, and two
 * fragments, an intro shown first and a result list revealed by the first search. Keyboard search,
 * the search button and the intro's history and hot-keyword callbacks lead to performSearch, which
 * trims the input, falls back to an intent-supplied hint when the field is empty, records the
 * keyword in a comma-separated history preference, swaps the intro out and hands keyword and mode
 * to the result fragment. The searchMode field is shared by these paths, the mode popup and the
 * analytics events.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.SoraActivity;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.fragment.search.SearchFragment;
import tv.douyu.view.fragment.search.SearchIntroFragment;

public class SearchActivity extends SoraActivity implements View.OnClickListener, SearchIntroFragment.IntroActionListener {


    @InjectView(com.evmeto.bridge.R.id.btn_back)
    ImageView btn_back;
    @InjectView(R.id.txt_search)
    EditText txt_search;
    @InjectView(R.id.btn_search)
    TextView btn_search;
    @InjectView(R.id.btn_clear_txt)
    ImageView ivClear;
    @InjectView(R.id.layout_search)
    RelativeLayout layout_search;
    @InjectView(R.id.search_title)
    LinearLayout search_title;
    @InjectView(R.id.tv_search_mode)
    TextView tvSearchMode;

    private PopupWindow modePopup;
    private long startTime;
    /**
     * Keyword passed in by the intent; it outranks the mode hints in applyMode and becomes the
     * query when the field is left empty.
     */
    private String hintKeyword;
    /**
     * MODE_LIVE or MODE_VIDEO; sent to the result fragment with every query and logged as the type
     * of each search event.
     */
    private int searchMode = MODE_LIVE;
    public static final String SEARCH_HISTORY_PREF = "search_history";
    public static final String SEARCH_MODE_EXTRA = "search_mode";
    public static final int MODE_LIVE = 1;
    public static final int MODE_VIDEO = 2;
    public static final String KEYWORD_EXTRA = "keyword";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_search);
        // The clear icon starts hidden; the text watcher set up in setToolBarInfo shows it once
        // the field has text.
        ivClear.setOnClickListener(this);
        ivClear.setVisibility(View.GONE);
        initModePopup();

        // Fragments are looked up by tag first so that, when the activity is recreated, the
        // instances the fragment manager restored are reused instead of being added twice.
        introFragment = (SearchIntroFragment) getSupportFragmentManager().findFragmentByTag("search_intro");
        searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag("search_result");
        // With no result fragment both are created and added in one transaction, the result one
        // hidden so the intro is what shows.
        if (searchFragment == null) {
            introFragment = new SearchIntroFragment();
            searchFragment = new SearchFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, introFragment, "search_intro");
            transaction.add(R.id.fragment_container, searchFragment, "search_result");
            transaction.hide(searchFragment);
            transaction.commit();
        } else if (introFragment == null) {
            introFragment = new SearchIntroFragment();
        }
        PointManager.getInstance().sendDot("init_page_search|page_search");

        initFromIntent();
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields -1; only MODE_VIDEO changes the mode, so anything else keeps
            // the default live mode and leaves the hint untouched.
            int mode = intent.getIntExtra(SEARCH_MODE_EXTRA, -1);
            if (mode == MODE_VIDEO) {
                searchMode = mode;
                applyMode(searchMode);
            }
            String keyword = intent.getStringExtra(KEYWORD_EXTRA);
            if (!TextUtils.isEmpty(keyword)) {
                // Set after the mode is applied, so the intent keyword replaces any mode hint;
                // applyMode also keeps it in front on later mode switches.
                hintKeyword = keyword;
                txt_search.setHint(keyword);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Trims a non-empty keyword and searches with it; a blank one falls back to the field's hint,
     * unless that hint is still one of the two default mode hints, which ends in a toast. For
     * example, "  dota " searches "dota", while "   " trims to empty and uses an intent keyword
     * shown as hint, if any.
     */
    private void performSearch(String keyword) {
        // The keyboard is hidden first, even when nothing ends up being searched.
        DeviceUtils.hideKeyboardFromActivity(getActivity());
        if (!TextUtils.isEmpty(keyword)) {
            keyword = keyword.trim();
        }
        if (TextUtils.isEmpty(keyword)) {
            String hint = txt_search.getHint().toString();
            if (!TextUtils.isEmpty(hint)
                    && !TextUtils.equals(getResources().getString(R.string.live_search_hint),
                    hint)
                    && !TextUtils.equals(getResources().getString(R.string.video_search_hint),
                    hint)) {
                showResultFragment();
                saveHistory(hint);
                searchFragment.switchTab(hint, searchMode);
                // The hint is copied into the field, so later mode switches find a non-empty field
                // and re-query this keyword.
                txt_search.setText(hint);
            } else {
                ToastUtils.showToast("搜索内容不能为空");
            }
        } else {
            // The field keeps the untrimmed text here; only the trimmed keyword is saved and
            // searched.
            showResultFragment();
            saveHistory(keyword);
            searchFragment.switchTab(keyword, searchMode);
        }
    }

    /**
     * The intro is removed rather than hidden, and nothing in this class adds it back, so it stays
     * gone for the rest of this activity.
     */
    private void showResultFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(introFragment);
        transaction.show(searchFragment);
        transaction.commit();
    }

    @Override
    public void setStatusBar() {

    }

    @Override
    public void addToolBar(int id_layout) {

    }

    @Override
    protected void setToolBarInfo() {
        btn_back.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        tvSearchMode.setOnClickListener(this);
        tvSearchMode.setVisibility(View.VISIBLE);
        //点击键盘查询进行搜索
        txt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                                 @Override
                                                 public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                     // Returns true only for the search action, consuming
                                                     // it; other editor actions are left to the default
                                                     // handling.
                                                     boolean done = false;
                                                     if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                                         String serach_txt = txt_search.getText().toString();
                                                         Map<String, String> map = new HashMap<>();
                                                         map.put("kv", serach_txt);
                                                         map.put("type", String.valueOf(searchMode));
                                                         // The event records the raw, untrimmed text and the
                                                         // current mode number before the search runs.
                                                         PointManager.getInstance().sendDotWithRid("click_search_search|page_search", JSON.toJSONString(map));
                                                         performSearch(serach_txt);
                                                         done = true;
                                                     }
                                                     return done;
                                                 }
                                             }

        );
        //输入框清除
        txt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the clear icon in step with the field; clearing through the icon lands
                // here and hides it again.
                if (TextUtils.isEmpty(s)) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Read once before the switch; the mode cases use it only to decide whether there is a
        // query to rerun.
        String keyWord = txt_search.getText().toString();
        switch (v.getId()) {
            case com.evmeto.bridge.R.id.btn_back:

                DeviceUtils.hideKeyboardFromActivity(getActivity());
                finish();
                break;

            case R.id.ll_search_mode_live:
                DeviceUtils.hideKeyboardFromActivity(getActivity());
                // Picking the mode already in effect just closes the popup without rerunning
                // anything.
                if (searchMode == MODE_LIVE) {
                    modePopup.dismiss();
                    break;
                }
                searchMode = MODE_LIVE;
                // A non-empty field is re-queried in the new mode straight through switchTab,
                // bypassing performSearch, so nothing is trimmed or saved to history.
                if (!TextUtils.isEmpty(keyWord)) {
                    searchFragment.switchTab(txt_search.getText().toString(),
                            MODE_LIVE);
                }
                modePopup.dismiss();
                applyMode(MODE_LIVE);
                break;
            case R.id.ll_search_mode_video:
                DeviceUtils.hideKeyboardFromActivity(getActivity());
                if (searchMode == MODE_VIDEO) {
                    modePopup.dismiss();
                    break;
                }
                searchMode = MODE_VIDEO;
                if (!TextUtils.isEmpty(keyWord)) {
                    searchFragment.switchTab(txt_search.getText().toString(),
                            MODE_VIDEO);
                }
                modePopup.dismiss();
                applyMode(MODE_VIDEO);
                break;
            case R.id.tv_search_mode:
                DeviceUtils.hideKeyboardFromActivity(getActivity());
                showModePopup(v);
                break;

            case R.id.btn_clear_txt:
                // Clearing the editable fires afterTextChanged, which hides the clear icon.
                txt_search.getText().clear();
                break;
            case R.id.btn_search:
                DeviceUtils.hideKeyboardFromActivity(getActivity());
                String searchKv = txt_search.getText().toString();
                Map<String, String> map = new HashMap<>();
                map.put("kv", searchKv);
                map.put("type", String.valueOf(searchMode));
                PointManager.getInstance().sendDotWithRid("click_search_click|page_search", JSON.toJSONString(map));
                performSearch(searchKv);
                break;
        }
    }


    /**
     * The popup is built once and reused; its two rows call back into onClick. It is focusable,
     * and the non-null background together with setOutsideTouchable lets a touch outside close it.
     */
    private void initModePopup() {
        View popupView = LayoutInflater.from(this).inflate(
                R.layout.layout_search_mode_popwindow, null);
        popupView.findViewById(R.id.ll_search_mode_live).setOnClickListener(this);
        popupView.findViewById(R.id.ll_search_mode_video).setOnClickListener(this);
        modePopup = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        modePopup.setBackgroundDrawable(new BitmapDrawable());
        modePopup.setOutsideTouchable(true);


        LayoutInflater.from(this).inflate(R.layout.layout_search_intro_popup, null);
    }

    /**
     * Places the popup at the label's screen position, shifted left by half the label's width and
     * down by its height; a label at (300, 100) that is 80 by 40 pixels puts the popup's corner at
     * (260, 140).
     */
    private void showModePopup(View v) {
        WindowManager wm = (WindowManager) v.getContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        modePopup.showAtLocation(v, Gravity.NO_GRAVITY,
                location[0] - v.getWidth() / 2, location[1] + v.getHeight());
    }

    /**
     * Any mode other than MODE_LIVE is treated as video.
     */
    private void applyMode(int mode) {
        if (mode == MODE_LIVE) {
            tvSearchMode.setText(R.string.live);
            txt_search.setHint(R.string.live_search_hint);
        } else {
            tvSearchMode.setText(R.string.video);
            txt_search.setHint(R.string.video_search_hint);
        }
        // Make sure hintKeyword has the highest priority.
        if (!TextUtils.isEmpty(hintKeyword)) {
            txt_search.setHint(hintKeyword);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    /**
     * Both are set in onCreate before any click can reach them; showResultFragment and the
     * switchTab calls rely on them.
     */
    private SearchIntroFragment introFragment;
    private SearchFragment searchFragment;

    /**
     * 保存搜索关键词
     */
    private void saveHistory(String keyword) {
        // Empty keywords are not saved.
        if (keyword.length() < 1) {
            return;
        }

        // History lives as one comma-terminated string under the key search_history in the
        // preference file of the same name; the keyword is moved to the front.
        SharedPreferences pref = getSharedPreferences(SEARCH_HISTORY_PREF, MODE_PRIVATE);

        String savedKeywords = pref.getString(SEARCH_HISTORY_PREF, "");
        // Splitting drops the trailing empty entry, so "a,b," gives [a, b]; saving b removes its
        // old copy and writes "b,a,".
        String[] keywords = savedKeywords.split(",");
        ArrayList<String> keywordList = new ArrayList<String>(Arrays.asList(keywords));
        if (keywordList.size() > 0) {
            for (int i = 0; i < keywordList.size(); i++) {
                // Only the first match is removed, which is enough while each keyword is stored
                // once.
                if (keyword.equals(keywordList.get(i))) {
                    keywordList.remove(i);
                    break;
                }
            }
            keywordList.add(0, keyword);
        }

        if (keywordList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < keywordList.size(); i++) {
                builder.append(keywordList.get(i) + ",");
            }
            // commit writes synchronously on the calling thread.
            pref.edit().putString(SEARCH_HISTORY_PREF, builder.toString()).commit();
        } else {
            pref.edit().putString(SEARCH_HISTORY_PREF, keyword + ",").commit();
        }
    }

    @Override
    protected String getPageCode() {
        return "page_search";
    }

    @Override
    public void onHistoryTagClick(String keyword, int pos) {
        // The keyword is put in the field before searching, so a later mode switch re-queries it.
        txt_search.setText(keyword);
        performSearch(keyword);
        Map<String, String> map = new HashMap<>();
        map.put("kv", keyword);
        map.put("type", String.valueOf(searchMode));
        // Positions are logged one-based: the first tag, pos 0, is reported as 1.
        map.put("pos", String.valueOf(pos + 1));
        PointManager.getInstance().sendDotWithRid("click_search_term|page_search", JSON.toJSONString(map));
    }

    @Override
    public void onHotKeywordClick(String content, int pos) {
        // Same flow as a history tag, logged under the hot-keyword event.
        txt_search.setText(content);
        performSearch(content);
        Map<String, String> map = new HashMap<>();
        map.put("kv", content);
        map.put("type", String.valueOf(searchMode));
        map.put("pos", String.valueOf(pos + 1));
        PointManager.getInstance().sendDotWithRid("click_search_hot|page_search", JSON.toJSONString(map));
    }
}
