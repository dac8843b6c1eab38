/*
 * Plain carrier with public fields; nothing here checks or interprets them.
 */
package com.velrevex.app.lib.bean;

/**
 * 事件的基类：返回码、类型和携带的数据
 */
public class BaseEvent {
    public int code;
    public int type;
    public Object data;
}
