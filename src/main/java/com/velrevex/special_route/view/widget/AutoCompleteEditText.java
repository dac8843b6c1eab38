/*
 * Extends an edit text with a drop-down list of string entries shown in a PopupWindow under the
 * field. A click on the field builds the popup on first use and shows it. setStringData supplies
 * the entries, capped at ten rows with a trailing "more" row. Clicking an entry copies it into the
 * field, closes the popup and notifies the selection listener. Text edits are forwarded to an
 * optional change listener, the back key closes an open popup, and touching the list hides the
 * soft keyboard.
 */
package com.velrevex.special_route.view.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.velrevex.app.lib.adapter.CommonAdapter;
import com.velrevex.app.lib.adapter.CommonViewHolder;
import com.velrevex.special_route.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义输入框
 */

@Deprecated
public class AutoCompleteEditText extends EditText {

    private static final String TAG = AutoCompleteEditText.class.getSimpleName();

    /**
     * This is the largest number of rows shown; longer data is cut so that the last row is the
     * 更多... entry.
     */
    private static final int MAX_LINES = 10;

    private List<String> data = new ArrayList<>();
    private CommonAdapter mListAdapter;
    private PopupWindow mPopupWindow;
    private Context mContext;
    private View convertView;
    private ListView mListView;
    private AutoCompleteEditText text;
    private View rootView;
    private InputMethodManager imm = null;
    private OnTextChangedListener onTextChangedListener;
    private OnDataSelectedListener onDataSelectedListener;

    public interface OnTextChangedListener {
        void onTextChanged(String s);

        void beforeTextChanged(String s);

        void afterTextChanged(String s);
    }

    public interface OnDataSelectedListener {
        void onDorpItemSelected(String s);
    }

    public AutoCompleteEditText(Context context) {
        super(context);
        init(context);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The drop-down layout and its list are inflated once here and reused by the popup shown
     * later.
     */
    private void init(Context context) {
        this.mContext = context;
        this.text = this;
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.layout_droplistview, null);
        mListView = (ListView)convertView.findViewById(R.id.lv_content);

        initEvent();
    }

    private void initEvent() {
        //返回消息
        this.setOnKeyListener(new OnKeyListener() {

            // The back key is consumed only while the popup is open, so the first press closes the
            // list and the next one reaches normal back handling.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d("test", "initEvent--->onKey-code=" + keyCode);
                boolean flag = false;
                //返回
                if ((KeyEvent.KEYCODE_BACK == keyCode) && mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    flag = true;
                }
                return flag;
            }
        });
        /*listview滑动隐藏键盘*/
        mListView.setOnTouchListener(new OnTouchListener() {
            // Returning false leaves the touch to the list, so scrolling and item clicks still
            // work after the keyboard is hidden.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        /*监听输入*/
        addTextChangedListener(new TextWatcher() {

            // Each of the three callbacks forwards the current text as a String to the change
            // listener when one is set.
            @Override
            public void onTextChanged(final CharSequence s, int start,
                                      int before, int count) {
                final String text = s.toString();
                if (onTextChangedListener != null)
                    onTextChangedListener.onTextChanged(text);
                Log.i("test", "onTextChanged text=" + text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (onTextChangedListener != null)
                    onTextChangedListener.beforeTextChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextChangedListener != null)
                    onTextChangedListener.afterTextChanged(s.toString());
            }
        });
        /*编辑框被点击时*/
        this.setOnClickListener(new View.OnClickListener() {
            // The keyboard is hidden first, and showDropListView brings it back 100 ms after the
            // list appears.
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showDropListView(v);
            }
        });
    }

    /**
     * 给我们下拉列表数据源，该方法需在显示下拉列表前调用
     *
     * @param slist
     */
    public void setStringData(List<String> slist) {
        // With more than ten entries, the first nine are copied and the tenth row becomes 更多...;
        // with 15 entries the rows are items 0 to 8 plus 更多.... Ten or fewer entries are used as
        // the caller's list itself, not a copy.
        if (slist.size() > MAX_LINES) {
            data = new ArrayList<>();
            for (int i = 0; i < MAX_LINES; i++) {
                if (i == MAX_LINES - 1) {
                    data.add("更多...");
                    break;
                }
                data.add(slist.get(i));
            }
        } else {
            data = slist;
        }
        // A new adapter is built on every call. Each row shows its text and routes clicks to
        // selectItem, except the 更多... row, which only shows a toast.
        mListAdapter = new CommonAdapter<String>(mContext,data,R.layout.item_droplistview) {
            @Override
            public void convert(CommonViewHolder holder, final String s) {
                holder.setText(R.id.tv_dropitem, s);
                holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //TODO 点击更多操作
                        if ("更多...".equals(s)) {
                            Toast.makeText(mContext, "本功能正在设计开发。。。", Toast.LENGTH_SHORT).show();
                        } else {
                            selectItem(s);
                        }
                    }
                });
            }
        };
    }

    /**
     * 显示下拉区域
     * @param view
     */
    public void showDropListView(View view) {
        // The popup and list adapter are set up only on the first call. The width is fixed at the
        // field width measured then, and the list keeps the adapter present at that time.
        if (mPopupWindow == null) {
            mListView.setAdapter(mListAdapter);
            mPopupWindow = new PopupWindow(convertView);
            mPopupWindow.setFocusable(false);// 不获得焦点，键盘事件仍由输入框处理
            mPopupWindow.setTouchable(true);// 显示框可点击
            mPopupWindow.setOutsideTouchable(true);// 点击其他地方消失
            mPopupWindow.setWidth(getWidth());
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        if (!mPopupWindow.isShowing()) {
            // Opens 20 pixels below the given view, then forces the keyboard up after a 100 ms
            // delay posted on the current thread's looper.
            mPopupWindow.showAsDropDown(view, 0, 20);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                }
            }, 100);
        }
    }

    public String getContent() {
        // Returns the field text, or an empty string when the field is empty.
        return TextUtils.isEmpty(getText().toString()) ? "" : getText().toString();
    }

    public void setContent(String content) {
        setText(content);
        // Moves the cursor to the end of the new text.
        setSelection(content.length());
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Empty strings are ignored and leave the popup open; otherwise the field text is replaced,
     * the popup closed and the listener told.
     */
    private void selectItem(String s) {
        if (!TextUtils.isEmpty(s)) {
            setContent(s);
            mPopupWindow.dismiss();
            if (onDataSelectedListener != null)
                onDataSelectedListener.onDorpItemSelected(s);
        }
    }

    public void setOnDataSelectedListener(OnDataSelectedListener listener) {
        this.onDataSelectedListener = listener;
    }
}
