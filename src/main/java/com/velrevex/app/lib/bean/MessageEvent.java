/*
 * Carries a message between screens together with the id of the activity that sent it, plus a what
 * code, optional text, entity, data and two integer arguments. Most constructors end in
 * initFromId, which fills a missing fromId from the current activity's aid. Receivers call isValid
 * with their own id to check the event's source, and logMessageInfo prints every field to the log.
 */
package com.velrevex.app.lib.bean;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velrevex.app.lib.activity.CommonActivity;
import com.velrevex.app.lib.activity.CommonCompatActivity;
import com.velrevex.app.lib.activity.CommonFragmentActivity;
import com.velrevex.app.lib.utils.ActivityUtil;
import com.velrevex.app.lib.utils.LogUtil;

public class MessageEvent extends BaseEvent {

    public String fromId;//来源Activity的ID值

    public String message;
    public BaseEntity object;
    public int what = 0;
    public int arg1;
    public int arg2;
    public Context context;

    public MessageEvent() {
        initFromId();
    }

    public MessageEvent(String fromId) {
        this(null, fromId);
    }

    /**
     * Does not call initFromId, so a null fromId stays null; MessageEvent(String) also comes
     * through here and likewise keeps a null source.
     */
    public MessageEvent(Context context, String fromId) {
        this.context = context;
        this.fromId = fromId;
    }

    public MessageEvent(int what) {
        this.what = what;
        initFromId();
    }

    public MessageEvent(int what, BaseEntity object) {
        this(what, object, null);
    }

    /**
     * A null fromId passed here is replaced by the current activity's aid when that activity is a
     * CommonActivity, CommonCompatActivity or CommonFragmentActivity.
     */
    public MessageEvent(int what, BaseEntity object, String fromId) {
        this.what = what;
        this.object = object;
        this.fromId = fromId;
        initFromId();
    }

    public MessageEvent(int what, Object data) {
        this.what = what;
        this.data = data;
        initFromId();
    }

    public MessageEvent(Object data) {
        this(0, data);
    }

    public MessageEvent(int what, String message) {
        this(what, message, null);
    }

    public MessageEvent(int what, String message, String fromId) {
        this.what = what;
        this.message = message;
        this.fromId = fromId;
        initFromId();
    }

    /**
     * TextUtils.equals treats two nulls as equal, so an event whose fromId was never filled
     * matches a null cid.
     */
    public boolean isValid(String cid) {
        LogUtil.i("fromId=" + fromId + ",cid=" + cid);
        return (TextUtils.equals(cid, fromId));
    }

    /**
     * Leaves fromId unchanged when it is already set, when no current activity is tracked, or when
     * that activity is none of the three Common types; those cases only produce a warning log
     * line.
     */
    private void initFromId() {
        if (TextUtils.isEmpty(this.fromId)) {
            Activity activity = ActivityUtil.getInstance().currentActivity();
            if (activity != null) {
                if (activity instanceof CommonActivity) {
                    this.fromId = ((CommonActivity) activity).aid;
                } else if (activity instanceof CommonCompatActivity) {
                    this.fromId = ((CommonCompatActivity) activity).aid;
                } else if (activity instanceof CommonFragmentActivity) {
                    this.fromId = ((CommonFragmentActivity) activity).aid;
                } else {
                    LogUtil.w("messageEvent formId is null");
                }
            } else {
                LogUtil.w("messageEvent context is null");
            }
        } else {
            LogUtil.w("messageEvent fromId is not set");
        }
    }

    /**
     * Null data or object are printed as the text null rather than dereferenced, so logging never
     * fails on an empty event.
     */
    public void logMessageInfo(){
        String dataStr = null;
        String objectStr = null;
        if (data!=null){
            dataStr = data.toString();
        }
        if (object!=null){
            objectStr = object.toString();
        }

        LogUtil.i("messageEvent->[what=" + what + ",type=" + type
                + ",fromId = " + fromId + ",message="+message
                + ",object="+objectStr
                + ",data="+dataStr
                + ",arg1="+arg1 + ",arg2="+arg2+"]");
    }

}
