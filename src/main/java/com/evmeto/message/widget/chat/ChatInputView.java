/*
 * Chat input bar that switches between typing, voice recording, an emoticon keyboard and a "more"
 * panel with picture and photo actions. Emoticons live in the text as "[name]" tokens: a panel tap
 * inserts one at the cursor, and backspace removes a whole token when EmoticonPresenter knows the
 * name. Send, voice, image, photo and scroll requests go to the ChatView set by attach(ChatView).
 * Switching between keyboard and panels is handled by KPSwitchConflictUtil and KeyboardUtil once
 * attach(Activity) is called; detach(Activity) releases the layout listener it stored. Text is
 * capped at MAX_CONTENT_LEN characters while typing.
 */
package com.evmeto.message.widget.chat;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.evmeto.message.R;
import com.evmeto.message.presenter.EmoticonPresenter;
import com.evmeto.message.presenter.iview.ChatView;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.utils.Util;
import com.evmeto.message.widget.EmoticonKeyboard;

public class ChatInputView extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnTouchListener {
    /**
     * Upper bound on input length; onTextChanged cuts longer text back and shows a toast.
     */
    private static final int MAX_CONTENT_LEN = 400;
    private ImageView mEmoticonIcon;//表情

    private LinearLayout mTakePhoto; //拍照
    private LinearLayout mSelectPicture;  //图片

    public LinearLayout mPanelMore;//多功能面板
    private ImageView mMore;//更多图标的图片
    private EditText mInputContent;//输入框
    private Button mSend;//发送按钮
    private ImageView mVoid;//语音输入
    private SendVoiceView mSendVoid;//语音录入按钮


    private EmoticonKeyboard mEmoticonKeyBoard;//自定义表情面板
    private KPSwitchPanelLinearLayout mPanelRoot;//键盘面板

    /**
     * Set by attach(ChatView). Text changes that alter the line count, send, image, photo, panel
     * switches and keyboard showing call it without a null check; only the voice callback checks
     * for null.
     */
    private ChatView mChatView;

    public ChatInputView(Context context) {
        this(context, null);
    }

    public ChatInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run first because initListener registers on the views it looks up.
        initView();
        initListener();
    }

    private void initView(){
        // Inflated without a parent and then added, so the XML root's layout params are not
        // applied.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.im_view_chat_input, null);
        mInputContent = (EditText) rootView.findViewById(R.id.et_chat_content);
        mSend = (Button) rootView.findViewById(R.id.bt_chat_send);
        mMore = (ImageView) rootView.findViewById(R.id.iv_chat_panel_more);
        mVoid = (ImageView) rootView.findViewById(R.id.iv_icon_voice);
        mSendVoid = (SendVoiceView) rootView.findViewById(R.id.view_send_void);
        mPanelRoot = (KPSwitchPanelLinearLayout) rootView.findViewById(R.id.panel_root);
        mPanelMore = (LinearLayout) rootView.findViewById(R.id.ll_chat_panel_more);
        mEmoticonIcon = (ImageView) rootView.findViewById(R.id.iv_icon_emoticon);
        mEmoticonKeyBoard = (EmoticonKeyboard) rootView.findViewById(R.id.emoticon_keyboard);
        mSelectPicture = (LinearLayout) rootView.findViewById(R.id.ll_select_picture);
        mTakePhoto=(LinearLayout) rootView.findViewById(R.id.ll_take_photo);
        addView(rootView);
    }

    private void initListener(){
        mSend.setOnClickListener(this);
        mVoid.setOnClickListener(this);
        mInputContent.setOnTouchListener(this);
        mInputContent.addTextChangedListener(this);
        //自定义表情面板监听
        mEmoticonKeyBoard.setEmoticonCallback(new EmoticonKeyboard.EmoticonDescCallback() {
            @Override
            public void onDescCallback(String type, String name) {
                // Taps on the emoticon panel are ignored unless the input has focus, for example
                // while the voice button has replaced the input.
                if(!mInputContent.hasFocus()){
                    return;
                }
                // A "delete" item removes a whole token or one character; an "emoticon" item
                // inserts "[name]".
                if ("delete".equals(type)) {
                    emojiBoardDelete();
                }
                if ("emoticon".equals(type)) {
                    clickEmoticon(name);
                }
            }
        });

        mInputContent.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Fires for backspace on any action except UP. Returning true consumes the key, so
                // the default deletion is skipped only when a whole emoticon token was removed.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL
                        && (event.getAction() != KeyEvent.ACTION_UP)) {
                    return deleteEmoticon();
                }
                return false;
            }
        });
        mSendVoid.setOnSendListener(new SendVoiceView.OnSendListener() {
            @Override
            public void onSend(String voicePath, int time) {
                if(mChatView!=null){
                    mChatView.sendVoice(voicePath,time);
                }
            }
        });
        mSelectPicture.setOnClickListener(this);
        mTakePhoto.setOnClickListener(this);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the input resets the emoticon trigger to its emoji icon. Returning false
        // lets the EditText still take focus and place the cursor.
        mEmoticonIcon.setImageResource(R.drawable.im_icon_emoji);
        return false;
    }

    /**
     * Line count before the current edit; afterTextChanged compares against it to decide whether
     * to scroll the chat.
     */
    private int oldLineCount;
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        oldLineCount=mInputContent.getLineCount();
    }

    @Override
    public void onTextChanged(CharSequence s,final int start, int before, int count) {
        Editable editable = mInputContent.getText();
        // If Util.filterEmoji is true for the last count characters, the text is cut to
        // s.length()-count, otherwise to MAX_CONTENT_LEN. For a 405-character result with count
        // 10, that keeps 395 or 400 characters. setText re-enters this watcher with the shortened
        // text.
        if (s.length() > MAX_CONTENT_LEN) {
            ToastUtil.showMessage(getContext().getString(R.string.im_chat_content_max));
            int selEndIndex = Selection.getSelectionEnd(s);
            String str = s.toString();
            //截取新字符串
            String newStr=str.substring(0, (Util.filterEmoji(str.substring(s.length()-count,s.length()))?(s.length()-count):MAX_CONTENT_LEN));
            mInputContent.setText(newStr);
            editable = mInputContent.getText();
            //新字符串的长度
            int newLen = editable.length();
            // The old cursor can lie past the shortened text, so it is clamped to the new length
            // before setSelection.
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            mInputContent.setSelection(selEndIndex);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text swaps the more icon for the send button. The send background uses the
        // trimmed length, so whitespace-only text keeps the empty style.
        mMore.setVisibility(s.toString().length()>0?View.GONE:View.VISIBLE);
        mSend.setVisibility(s.toString().length()>0?View.VISIBLE:View.GONE);
        mSend.setBackgroundDrawable(getResources().getDrawable(s.toString().trim().length()>0?R.drawable.shape_chat_send_normal:R.drawable.shape_chat_send_empty));
        // Typing that wraps onto a new line, or removes one, keeps the latest messages visible.
        if(mInputContent.getLineCount()!=oldLineCount){
            mChatView.scrollToBottom();
        }
    }


    private int getCursorPosition() {
        int position = mInputContent.getSelectionStart();
        // getSelectionStart gives a negative value when there is no cursor; 0 makes insertions and
        // checks start at the beginning.
        if (position < 0) {
            return 0;
        }
        return position;
    }

    /**
     * 插入表情
     */
    private void clickEmoticon(String desc) {
        int index = getCursorPosition();
        Editable editable = mInputContent.getText();
        // For example, desc "ab" with the cursor at 2 in "hiyo" gives "hi[ab]yo".
        editable.insert(index, "[" + desc + "]");
    }

    /**
     * 表情面板删除事件
     */
    private void emojiBoardDelete() {
        boolean isDeleteInfo = deleteEmoticon();
        // When no token was removed, a DEL key-down is passed straight to onKeyDown, which deletes
        // a single character without going back through the OnKeyListener.
        if (!isDeleteInfo) {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL);
            mInputContent.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        }
    }

    /**
     * 删除表情字符
     */
    private boolean deleteEmoticon() {
        try {
            int index = getCursorPosition();//获取光标所在位置
            String text = mInputContent.getText().toString();//目标文本
            // A token needs at least "[", one name character and "]", and the character just
            // before the cursor must be "]".
            if (index < 3 || text.charAt(index - 1) != ']') {//至少三个字符如：”[=](中括号，“[”；一个，“]”；中间有个，“=”)
                return false;
            }
            String rightText = text.substring(index, text.length());//右边文本
            // Only the up to three characters before "]" are examined, and the name after the last
            // "[" among them is looked up. For "hi[ab]" with the cursor at 6: match = "[ab" →
            // "ab"; if known, leftText = text.substring(0, 6-2-2) = "hi" and the cursor goes to 2.
            int leftIndex = index - 4;
            String match = text.substring(leftIndex < 0 ? 0 : leftIndex, index - 1);//从光标向左移三位，如：从”3“到”[“直接的字符
            if (match.contains("[")) {
                match = match.substring(match.lastIndexOf("[") + 1, match.length());//如果有”[“字符则从”[“后，无则从第一位
            }
            // A non-empty name from queryDbName marks the bracketed text as a known emoticon;
            // anything else stays for ordinary deletion.
            boolean isSystemEmoticon = !TextUtils.isEmpty(EmoticonPresenter.getInstance().queryDbName(match));//是否为表情
            if (isSystemEmoticon) {//是表情
                String leftText = text.substring(0, index - match.length() - 2);//剩余文本，根据匹配到的长度+2【"["+"]"】去除。
                mInputContent.setText(leftText + rightText);
                mInputContent.setSelection(leftText.length());//设置选择位置
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Closes the emoticon or more panel together with the keyboard if a panel is open, and always
     * hides the soft keyboard.
     */
    public void hideChatInput(){
        mEmoticonIcon.setImageResource(R.drawable.im_icon_emoji);
        if(mPanelRoot.getVisibility() == View.VISIBLE){
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
        }
        Util.hideSoftInput(mInputContent);
    }

    public void attach(ChatView chatView){
        mChatView=chatView;
    }

    public void attachPrompt(VoicePromptView promptView){
        // The voice button reports its recording state through this prompt view.
        mSendVoid.attachView(promptView);
    }



    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_chat_send) {
            // Whitespace-only input shows a toast and clears the field. Otherwise the bar returns
            // to its empty state and ChatView sends the text.
            if(mInputContent.getText().toString().trim().length()==0){
                ToastUtil.showMessage("不能发送空消息");
                mInputContent.setText("");
            }else{
                mMore.setVisibility(View.VISIBLE);
                mSend.setVisibility(View.GONE);
                mChatView.sendText();
            }
        } else if (id == R.id.iv_icon_voice) {//点击语音录入按钮
            // The voice icon toggles between recording mode, which hides the input, keyboard and
            // panels, and typing mode, which shows and focuses the input and opens the keyboard.
            if(mSendVoid.getVisibility() == View.VISIBLE){
                mVoid.setImageResource(R.drawable.im_chat_panel_voice);
                mSendVoid.setVisibility(View.GONE);
                mInputContent.setVisibility(View.VISIBLE);
                mInputContent.requestFocus();
                Util.showSoftInput(mInputContent);
            }else{
                mVoid.setImageResource(R.drawable.im_icon_keyboard);
                mEmoticonIcon.setImageResource(R.drawable.im_icon_emoji);
                mInputContent.setVisibility(View.GONE);
                mSendVoid.setVisibility(View.VISIBLE);
                Util.hideSoftInput(mInputContent);
                KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
            }
        } else if (id == R.id.ll_select_picture) {
            // Choosing a picture closes panels and keyboard first; taking a photo leaves them as
            // they are.
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
            mChatView.sendImage();
        } else if (id == R.id.ll_take_photo) {
            mChatView.sendPhoto();
        }
    }

    public String getInputText() {
        return mInputContent.getText().toString();
    }


    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    public void attach(Activity activity) {
        // The returned global layout listener is kept so that detach can remove it; each time the
        // keyboard shows, the chat scrolls to the bottom.
        mOnGlobalLayoutListener = KeyboardUtil.attach(activity, mPanelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                if(isShowing)mChatView.scrollToBottom();
            }
        });

        // The emoticon keyboard is bound to the emoticon icon and the more panel to the more icon.
        // The callback runs after the library has switched between a panel (isPannel true) and the
        // keyboard.
        KPSwitchConflictUtil.attach(mPanelRoot, mInputContent, new KPSwitchConflictUtil.SwitchClickListener() {
                @Override
                public void onClickSwitch(View switchView, boolean isPannel) {
                    if(switchView==mEmoticonIcon){
                        // Opening the emoticon panel leaves voice mode and shows a keyboard icon
                        // on its trigger; returning to the keyboard restores the emoji icon.
                        if(isPannel){
                            mInputContent.setVisibility(View.VISIBLE);
                            mSendVoid.setVisibility(View.GONE);
                            mVoid.setImageResource(R.drawable.im_chat_panel_voice);
                            mEmoticonIcon.setImageResource(R.drawable.im_icon_keyboard);
                        }else{
                            mEmoticonIcon.setImageResource(R.drawable.im_icon_emoji);
                        }
                    }else{
                        // Opening the more panel also leaves voice mode and resets both icons;
                        // returning to the keyboard changes no icons here.
                        if(isPannel){
                            mInputContent.setVisibility(View.VISIBLE);
                            mSendVoid.setVisibility(View.GONE);
                            mVoid.setImageResource(R.drawable.im_chat_panel_voice);
                            mEmoticonIcon.setImageResource(R.drawable.im_icon_emoji);
                        }
                    }
                    // Every switch refocuses the input and scrolls the chat to the bottom.
                    mInputContent.requestFocus();
                    mChatView.scrollToBottom();
                }
            }, new KPSwitchConflictUtil.SubPanelAndTrigger(mEmoticonKeyBoard, mEmoticonIcon),
                    new KPSwitchConflictUtil.SubPanelAndTrigger(mPanelMore, mMore));
    }

    public void detach(Activity activity) {
        // Removes the listener stored by attach(Activity); call it after that attach.
        KeyboardUtil.detach(activity, mOnGlobalLayoutListener);
    }

    public String getText() {
        return mInputContent.getText().toString();
    }

    public void setText(String text) {
        mInputContent.setText(text);
    }

    /**
     * Returns whether a panel was visible before the call, and closes it with the keyboard as a
     * side effect if it was.
     */
    public boolean isPanelVisible(){
        boolean isPanelVisiable = mPanelRoot.getVisibility() == View.VISIBLE;
        if(isPanelVisiable){
            mEmoticonIcon.setImageResource(R.drawable.im_icon_emoji);
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
        }
        return isPanelVisiable;
    }


}
