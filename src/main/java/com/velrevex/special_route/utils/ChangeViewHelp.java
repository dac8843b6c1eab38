/*
 * Wraps a root view and looks up its children by resource id, caching each found view in a map so
 * later calls skip findViewById. Each setter or getter fetches the child through that cache, casts
 * it to the needed widget type and applies one call to it. Every overload taking a String id
 * resolves it to an int through IDHelper.getViewID with the current context, then delegates to the
 * int form. The root, context and cache change together through setRootView or
 * setRootViewAndViews. A lookup before any root is set throws NullPointerException.
 */
package com.velrevex.special_route.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class ChangeViewHelp {
    private Context context;
    /**
     * Keyed by view id. The values are whatever findViewById returned under the current root, so
     * entries from an old root must not be kept after the root changes.
     */
    private Map<Integer, Object> views = new HashMap<>();
    private View rootView;

    public ChangeViewHelp() {
    }

    public ChangeViewHelp(Context context, View rootView) {
        this.rootView = rootView;
        this.context = context;
    }

    public ChangeViewHelp(View rootView) {
        this(rootView.getContext(), rootView);
    }

    public ChangeViewHelp(Activity activity) {
        // Uses the application context, so String ids and drawable names resolve against it. Uses
        // the decor view as root, so any view in the window can be found.
        this(activity.getApplicationContext(), activity.getWindow().getDecorView());
    }

    /**
     * @param layout R.layout.*
     */
    public ChangeViewHelp(Context context, int layout) {
        // Inflated without a parent, so the layout's root gets no layout params from a container
        // until it is attached somewhere.
        this(context, LayoutInflater.from(context).inflate(layout, null, false));
    }

    /**
     * 从xml找到对象的id，在R中不需要专门写一次
     * @param layout res\layout\之下的文件名，不含.xml
     */
    public ChangeViewHelp(Context context, String layout) {
        // The name is resolved through IDHelper.getViewID, and the int constructor then inflates
        // that result as a layout resource.
        this(context, IDHelper.getViewID(context, layout));
    }

    /**
     * The root and context change and the cache starts empty, so ids are looked up again under
     * the new root.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
        this.views = new HashMap<>();
        // The context is taken from the new root and replaces the one set by a constructor, such
        // as the application context from the Activity form.
        this.context = rootView.getContext();
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The given map is kept as is and shared with the caller. It should only hold views found
     * under the new root.
     */
    public void setRootViewAndViews(View rootView, Map<Integer, Object> views) {
        this.rootView = rootView;
        this.views = views;
        this.context = rootView.getContext();
    }

    /**
     * Returns the live cache, so changes made by the caller affect later lookups.
     */
    public Map<Integer, Object> getViews() {
        return views;
    }

    // 先查缓存，未命中时从rootView查找并缓存
    private Object findView(int id) {
        Object o;
        // A null entry counts as a miss. An id absent from the root is therefore searched again,
        // and stored again as null, on every call rather than being remembered.
        if (views.get(id) == null) {
            o = rootView.findViewById(id);
            views.put(id, o);
        } else {
            o = views.get(id);
        }
        return o;
    }

    public Object getObject(String id) {
        Object object = getObject(IDHelper.getViewID(context, id));
        return object;
    }

    public Object getObject(int id) {
        Object object = findView(id);
        return object;
    }

    public TextView getTextView(int id) {
        // Casts without a check. An id that names another widget type throws ClassCastException.
        // An id missing from the root yields null, which the setters below then dereference.
        TextView textView = (TextView) getObject(id);
        return textView;
    }

    public View getView(int id) {
        View view = ((View) getObject(id));
        return view;
    }

    public AdapterView getAdapterView(int id) {
        AdapterView adapterView = (AdapterView) getObject(id);
        return adapterView;
    }

    public ImageView getImageView(int id) {
        ImageView imageView = (ImageView) getObject(id);
        return imageView;
    }

    public ViewGroup getViewGroup(int id) {
        ViewGroup viewGroup = (ViewGroup) getObject(id);
        return viewGroup;
    }

    public EditText getEditText(int id) {
        EditText editText = (EditText) getObject(id);
        return editText;
    }

    public void setText(int id, String text) {
        getTextView(id).setText(text);
    }

    public void setText(String id, String text) {
        this.setText(IDHelper.getViewID(context, id), text);
    }

    public void setEdittextText(int id, String text) {
        EditText v = getEditText(id);
        v.setText(text);
    }

    public void setEdittextText(String id, String text) {
        setEdittextText(IDHelper.getViewID(context, id), text);
    }

    public void setTextColor(int id, int color) {
        getTextView(id).setTextColor(color);
    }

    public void setTextColor(String id, String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // strings it cannot parse. The same holds for the String-color background setters.
        setTextColor(id, Color.parseColor(color));
    }

    public void setTextColor(int id, String color) {
        setTextColor(id, Color.parseColor(color));
    }

    public void setTextColor(String id, int color) {
        setTextColor(IDHelper.getViewID(context, id), color);
    }

    public void setVisibility(int id, int state) {
        getView(id).setVisibility(state);
    }

    public void setVisibility(String id, int state) {
        setVisibility(IDHelper.getViewID(context, id), state);
    }

    public int getVisibility(int id){
        return getView(id).getVisibility();
    }

    public int getVisibility(String id){
        return getVisibility(IDHelper.getViewID(context, id));
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    public void setOnClickListener(String id, View.OnClickListener listener) {
        setOnClickListener(IDHelper.getViewID(context, id), listener);
    }

    public void setOnLongClickListener(int id, View.OnLongClickListener listener) {
        getView(id).setOnLongClickListener(listener);
    }

    public void setOnLongClickListener(String id, View.OnLongClickListener listener) {
        setOnLongClickListener(IDHelper.getViewID(context, id), listener);
    }

    public void setOnItemClickListener(int id, AdapterView.OnItemClickListener listener) {
        getAdapterView(id).setOnItemClickListener(listener);
    }

    public void setOnItemClickListener(String id, AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(IDHelper.getViewID(context, id), listener);
    }

    public void setBackgroundColor(int id, int color) {
        getView(id).setBackgroundColor(color);
    }

    public void setBackgroundColor(int id, String color) {
        setBackgroundColor(id, Color.parseColor(color));
    }

    public void setBackgroundColor(String id, int color) {
        this.setBackgroundColor(IDHelper.getViewID(context, id), color);
    }

    public void setBackgroundColor(String id, String color) {
        this.setBackgroundColor(IDHelper.getViewID(context, id), color);
    }

    public void setBackgroundResource(int id, int resId) {
        getView(id).setBackgroundResource(resId);
    }

    public void setBackgroundResource(String id, int resId) {
        setBackgroundResource(IDHelper.getViewID(context, id), resId);
    }

    public void setBackgroundResource(String id, String name) {
        // IDHelper.getDrawable, using the current context, turns the drawable name into a resource
        // id before the view id is resolved.
        this.setBackgroundResource(id, IDHelper.getDrawable(context, name));
    }

    public void setBackgroundResource(int id, String name) {
        this.setBackgroundResource(id, IDHelper.getDrawable(context, name));
    }

    public void setImageResource(int id, int resId) {
        getImageView(id).setImageResource(resId);
    }

    public void setImageResource(String id, int resId) {
        setImageResource(IDHelper.getViewID(context, id), resId);
    }

    public void setImageResource(String id, String name) {
        this.setImageResource(id, IDHelper.getDrawable(context, name));
    }

    public void setImageResource(int id, String name) {
        this.setImageResource(id, IDHelper.getDrawable(context, name));
    }

    public void setFilters(int id, InputFilter[] filters) {
        getEditText(id).setFilters(filters);
    }

    public void setFilters(String id, InputFilter[] filters) {
        this.setFilters(IDHelper.getViewID(context, id), filters);
    }

    public String getText(int id) {
        // Copies the current text into a String, so later edits to the view do not change the
        // returned value.
        return getTextView(id).getText().toString();
    }

    public String getText(String id) {
        return getText(IDHelper.getViewID(context, id));
    }

    public String getEditTextText(int id) {
        return getEditText(id).getText().toString();
    }

    public String getEditTextText(String id) {
        return getEditTextText(IDHelper.getViewID(context, id));
    }

    public boolean isTextEmpty(int id) {
        // True only when the text has length zero; whitespace counts as content.
        return TextUtils.isEmpty(getText(id));
    }

    public boolean isTextEmpty(String id) {
        return isTextEmpty(IDHelper.getViewID(context, id));
    }

    public void addTextChangedListener(int id, TextWatcher textWatcher) {
        getTextView(id).addTextChangedListener(textWatcher);
    }

    public void addTextChangedListener(String id, TextWatcher textWatcher) {
        addTextChangedListener(IDHelper.getViewID(context, id), textWatcher);
    }

    public void setImeOptions(int id, int imeOptions) {
        // Goes through getEditText, so the id must name an EditText even though the IME setting
        // exists on any TextView.
        getEditText(id).setImeOptions(imeOptions);
    }

    public void setImeOptions(String id, int imeOptions) {
        setImeOptions(IDHelper.getViewID(context, id), imeOptions);
    }

    public void setOnEditorActionListener(int id, TextView.OnEditorActionListener l) {
        getEditText(id).setOnEditorActionListener(l);
    }

    public void setOnEditorActionListener(String id, TextView.OnEditorActionListener l) {
        setOnEditorActionListener(IDHelper.getViewID(context, id), l);
    }

    public void setOnFocusChangeListener(int id, View.OnFocusChangeListener l) {
        // Focus listeners work on any View, but this cast limits the target to an EditText.
        getEditText(id).setOnFocusChangeListener(l);
    }

    public void setOnFocusChangeListener(String id, View.OnFocusChangeListener l) {
        setOnFocusChangeListener(IDHelper.getViewID(context, id), l);
    }

    public void addView(int id, View view){
        // The new child is appended last and gets the group's default layout params if it has
        // none.
        getViewGroup(id).addView(view);
    }

    public void addView(String id, View view){
        addView(IDHelper.getViewID(context, id), view);
    }
}
