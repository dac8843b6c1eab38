/*
 * Wraps the default EventBus instance with guarded registration, posting helpers and sticky-event
 * access. Most postMessage overloads that receive a MessageEvent overwrite some of its fields and
 * post that same instance, funnelling into the two setter overloads. A caller that reuses one
 * event object therefore sees its earlier values replaced. Many overloads call logMessageInfo
 * after posting, so subscribers delivered on the posting thread run before the log line.
 */
package com.velrevex.app.lib.utils;

import com.velrevex.app.lib.bean.BaseEntity;
import com.velrevex.app.lib.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 对Event的使用做封装
 *
 */
public class EventUtils {
    private EventUtils() {
    }

    /**
     * 注册
     *
     * @param subscriber 事件订阅者
     */
    public static void register(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        // The check turns a repeated register call into a no-op instead of hitting EventBus's
        // error for a subscriber registered twice.
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    /**
     * 注销
     *
     * @param subscriber 事件订阅者
     */
    public static void unregister(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        // Likewise, unregistering an object that was never registered does nothing.
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }

    /**
     * Posts the given event to the event bus.
     */
    public static void post(MessageEvent messageEvent) {
        // Posts the event as is, without calling logMessageInfo.
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * post 只有消息
     */
    public static void postMessage(int messageWhat) {
        MessageEvent msg = new MessageEvent(messageWhat);
        EventBus.getDefault().post(msg);
    }

    /**
     * post 只有消息和数据
     *
     * @param messageWhat 消息
     * @param msg         消息传递的对象
     * @param messageObj  消息obj
     */
    public static void postMessage(int messageWhat, BaseEntity msg, MessageEvent messageObj) {
        // This overload fills object, not data. A BaseEntity argument selects it over the Object
        // overload below because the parameter type is more specific.
        messageObj.what = messageWhat;
        messageObj.object = msg;
        EventBus.getDefault().post(messageObj);
        messageObj.logMessageInfo();
    }

    /**
     * 只传what和MessageEvent
     *
     * @param messageEvent 消息对象
     */
    public static void postMessage(int messageWhat, MessageEvent messageEvent) {
        // Passes the event's own type, data and message back in, so only what changes.
        postMessage(messageWhat, messageEvent.type, messageEvent.data, messageEvent.message, messageEvent);
    }

    /**
     * 传输type和MessageEvent
     */
    public static void postMessage(int messageWhat, MessageEvent messageEvent, int type) {
        // Keeps data and message and replaces type.
        postMessage(messageWhat, type, messageEvent.data, messageEvent.message, messageEvent);
    }

    /**
     * 传输数据和MessageEvent
     */
    public static void postMessage(int messageWhat, Object requestObj, MessageEvent messageEvent) {
        // Keeps type and message and replaces data.
        postMessage(messageWhat, messageEvent.type, requestObj, messageEvent.message, messageEvent);
    }

    /**
     * 传输数据、type和MessageEvent
     */
    public static void postMessage(int messageWhat, Object requestObj, int type, MessageEvent messageEvent) {
        // Keeps code and message and replaces data and type, via the six-argument overload.
        postMessage(messageWhat, messageEvent.code, messageEvent.message, requestObj, type, messageEvent);
    }

    /**
     * 设置消息各字段后post
     *
     * @param messageWhat  消息what
     * @param code         消息code
     * @param msg          消息内容
     * @param requestObj   消息数据
     * @param type         消息类型
     * @param messageEvent 消息对象
     */
    public static void postMessage(int messageWhat, int code, String msg, Object requestObj, int type, final MessageEvent messageEvent) {

        messageEvent.what = messageWhat;
        messageEvent.code = code;
        messageEvent.data = requestObj;
        messageEvent.type = type;
        messageEvent.message = msg;
        // The fields are set before posting because subscribers receive this very object.
        EventBus.getDefault().post(messageEvent);
        messageEvent.logMessageInfo();
    }

    /**
     * 设置消息各字段后post
     *
     * @param messageWhat  消息what
     * @param type         消息类型
     * @param requestObj   消息数据
     * @param msg          消息内容
     * @param messageEvent 消息对象
     */
    public static void postMessage(int messageWhat, int type, Object requestObj, String msg, MessageEvent messageEvent) {
        messageEvent.what = messageWhat;
        messageEvent.type = type;
        messageEvent.data = requestObj;
        messageEvent.message = msg;
        EventBus.getDefault().post(messageEvent);
        messageEvent.logMessageInfo();
    }

    /**
     * 传递实体onPost
     *
     * @param messageWhat 消息参数
     * @param msg         消息
     */
    public static void postMessage(int messageWhat, BaseEntity msg) {
        MessageEvent event = new MessageEvent(messageWhat, msg);
        EventBus.getDefault().post(event);
        event.logMessageInfo();
    }

    public static void postMessage(int messageWhat, BaseEntity msg, String message) {
        MessageEvent event = new MessageEvent(messageWhat, msg, message);
        EventBus.getDefault().post(event);
        event.logMessageInfo();
    }

    public static void postMessage(Object messageEvent) {
        if (messageEvent instanceof MessageEvent) {
            EventBus.getDefault().post(messageEvent);
        } else {
            // Values that are not a MessageEvent are wrapped in a new one. Neither branch logs.
            EventBus.getDefault().post(new MessageEvent(messageEvent));
        }
    }

    /**
     * 传递字符串消息onPost
     *
     * @param messageWhat 消息参数
     * @param msg         消息
     */
    public static void postMessage(int messageWhat, String msg) {
        MessageEvent event = new MessageEvent(messageWhat, msg);
        EventBus.getDefault().post(event);
        event.logMessageInfo();
    }

    public static void postMessage(int messageWhat, String msg, String message) {
        MessageEvent event = new MessageEvent(messageWhat, msg, message);
        EventBus.getDefault().post(event);
        event.logMessageInfo();
    }

    public static void postSticky(MessageEvent event) {
        // EventBus keeps the latest sticky event per class, so this replaces any earlier sticky
        // MessageEvent and also delivers it to current subscribers.
        EventBus.getDefault().postSticky(event);
    }

    /**
     * 传递粘性实体,未打印日志
     *
     * @param entity 消息对象
     */
    public static void postStickyEntity(BaseEntity entity) {
        // A null entity is not posted; only an error is logged.
        if (entity != null) {
            EventBus.getDefault().postSticky(entity);
        } else {
            LogUtil.e("postStickyEntity:BaseEntity is null");
        }
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    public static void removeStickyEntity(BaseEntity entity) {
        // The event is removed only if it equals the one currently stored for its class.
        EventBus.getDefault().removeStickyEvent(entity);
    }

    public static <T> T getStickyEntity(Class<T> eventType) {
        // Returns the last sticky event posted with exactly this class, or null if there is none.
        // Reading it does not remove it.
        return EventBus.getDefault().getStickyEvent(eventType);
    }
}
