/*
 * Generic server response envelope whose payload type is chosen by the caller.
 */
package com.velrevex.special_route.model;

/**
 * 服务器应答：{rtnCode, msg, data}，rtnCode 为 0 时成功
 */
public class RestResponse<T> {
	/**
	 * A freshly constructed instance has rtnCode 0, the success value, so build() exists to start
	 * from a failure code instead.
	 */
	private int rtnCode;
	private String msg;
	private T data;

	/**
	 * 空应答，rtnCode 为 -1（未成功），由调用者填写
	 */
	public static <T> RestResponse<T> build() {
		RestResponse<T> resp = new RestResponse<T>();
		resp.setMsg(-1, "");
		return resp;
	}

	public int getRtnCode() {
		return rtnCode;
	}

	public void setRtnCode(int rtnCode) {
		this.rtnCode = rtnCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * 同时设置返回码和提示信息
	 */
	public void setMsg(int rtnCode, String msg) {
		this.rtnCode = rtnCode;
		this.msg = msg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
