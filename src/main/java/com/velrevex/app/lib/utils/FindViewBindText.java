/*
 * Fills TextViews from object fields by name: a view whose id name, minus "tv_", equals a field
 * name shows that field's value. viewFindText collects every TextView under the root once, then
 * gathers each data object's fields and calls bindText. Views with no matching field fall back to
 * a JSON string held in an androidJsonObject field. JSON values whose names contain "time" or
 * "date" may be rewritten as a formatted date. Per-view errors are swallowed, so a view that
 * cannot be bound just keeps its text.
 */
package com.velrevex.app.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 寻找一个view的所有textview，赋值
 *
 */
public class FindViewBindText {


    /**
     * 查找所有的textview，并且赋值
     *
     * @param activity 界面
     * @param datas    对象数据
     */
    public static void viewFindText(Activity activity, Object... datas) {
        View parentView = activity.getWindow().getDecorView();
        viewFindText(parentView, datas);
    }

    /**
     * 查找所有的textview，并且赋值
     *
     * @param parentView 界面View
     * @param datas      对象数据
     */
    public static void viewFindText(View parentView, Object... datas) {
        // Null or empty data does nothing. With several objects, a later object overwrites views
        // that an earlier one already set.
        if (datas != null && datas.length > 0) {

            //-----------获取所有子控件-------------------------

            List<TextView> textView = getViewText(parentView);
            //-------------遍历--------------------------------------------------

            for (Object orj : datas) {


                Set<Field> allFields = getFields(orj.getClass());

                bindText(parentView.getContext(), textView, allFields, orj);
            }
        }

    }

    /**
     * 找到所有的TextView
     *
     * @param parentView 寻找界面
     * @return textviews
     */
    private static List<TextView> getViewText(View parentView) {

        List<TextView> allchildren = new ArrayList<TextView>();

        if (parentView instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) parentView;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);

                if (viewchild instanceof TextView) {
                    allchildren.add((TextView) viewchild);
                }
                // Recursion runs on every child, so nested layouts are searched depth-first.
                // Button and EditText are TextView subclasses, so they are collected too.
                allchildren.addAll(getViewText(viewchild));
            }
        }
        return allchildren;
    }

    /**
     * 获取所有字段
     *
     * @param clazz 对象
     * @return 对象所有字段
     */
    private static Set<Field> getFields(Class<?> clazz) {
        Set<Field> data = new HashSet<Field>();
        String name = clazz.getSimpleName() + ":";
        // getFields adds public fields, including inherited ones, and getDeclaredFields adds all
        // of this class's own fields. The set drops the public ones seen twice.
        Field[] files = clazz.getFields();
        for (Field f : files) {
            f.setAccessible(true);
            data.add(f);
        }

        files = clazz.getDeclaredFields();
        for (Field f : files) {
            f.setAccessible(true);
            data.add(f);
        }
        return data;
    }

    /**
     * 绑定字段数据TextView
     *
     * @param context   上下文
     * @param textView  所有textview
     * @param allFields 所有字段
     * @param orj       数据对象
     */
    private static void bindText(Context context, List<TextView> textView, Set<Field> allFields, Object orj) {


        Resources res = context.getResources();
        for (TextView text : textView) {
            try {
                //获取textview的name id
                String idResourceName = res.getResourceEntryName(text.getId());
                // replace removes every occurrence, not just a prefix; for example, "tv_price"
                // gives "price".
                String fieldName = idResourceName.replace("tv_", "");
                boolean isEntityFind = false;
                //在全部类字段中寻找
                for (Field f : allFields) {
                    if (TextUtils.equals(f.getName(), fieldName)) {
                        isEntityFind = true;
                        Object value = f.get(orj);

                        // A matching field with a null value leaves the text unchanged but still
                        // counts as found, so the JSON fallback is not tried.
                        if (value != null) {

                            text.setText(String.valueOf(value));
                        }

                    }
                }
                //如果没找到则在androidJsonObject查找
                if (!isEntityFind) {
                    findJsonFindData(allFields, text, fieldName, orj);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 寻找json数据
     *
     * @param allFields 所有字段
     * @param text      textview
     * @param fieldName 字段name
     * @param orj       orj
     */
    private static void findJsonFindData(Set<Field> allFields, TextView text, String fieldName, Object orj) throws Exception {
        for (Field fjson : allFields) {
            if (TextUtils.equals(fjson.getName(), "androidJsonObject")) {
                // The field must hold a JSON string. A missing key makes getString throw, which
                // bindText swallows.
                JSONObject job = new JSONObject((String) fjson.get(orj));
                String value = job.getString(fieldName);
                text.setText(value);
                findTimeDate(fieldName, value, text);
                break;
            }
        }
    }

    /**
     * 寻找时间字段
     *
     * @param fieldName
     * @param value
     * @param text
     * @throws Exception
     */
    private static void findTimeDate(String fieldName, String value, TextView text) throws Exception {
        if (fieldName.contains("time") || fieldName.contains("date")) {
            // Long.parseLong throws on non-numeric text, after the raw value is already shown.
            // Only values in the range below are read as seconds: 1600000000 is multiplied by 1000
            // and formatted as local time, while a millisecond value like 1600000000000 keeps its
            // raw text.
            Long time = Long.parseLong(value);
            // 范围为秒级时间戳
            if (time > 946659661 && time < 2840115661l) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                text.setText(sdf.format(new Date(time * 1000L)));
            }
        }
    }
}
