/*
 * Stores login details, the user id and a token expiry time in a preferences file named
 * "TokenConfig" unless another name is given. String getters return an empty string when a key is
 * absent. The expiry is computed by adding the stored token lifetime to a start time.
 */
package com.velrevex.app.lib.base;

import android.content.Context;

import java.util.Date;

public class TokenConfig extends BaseConfig {

	/**
	 * 保存登录TOKENID
	 */
	public static final String KEY_TOKEN = "KEY_TOKEN_NAME";
	public static final String KEY_TOKEN_TIME = "key_tokentime";
	public static final String KEY_USERNAME = "key_username";
	public static final String KEY_PWD = "key_password";
	public static final String KEY_TIME = "key_time";

	/**
	 * 用户id
	 */
	public static final String KEY_USER_ID = "key_user_ID";
	
	
	public TokenConfig(Context _context, String sharedPreferencesName) {
		
		super(_context, sharedPreferencesName);

	}

	public TokenConfig(Context _context){
		super(_context, "TokenConfig");
	}
	
	/**
	 * 设置token值
	 * @param token
	 */
	public void setToken(String token){
		setString(KEY_TOKEN, token);
	}

	/**
	 * 获取token值
	 * @return
	 */
	public String getToken(){
		return getString(KEY_TOKEN, "");
	}

	public void setUserName(String userName){
		setString(KEY_USERNAME, userName);
	}

	public String getUserName(){
		return getString(KEY_USERNAME, "");
	}

	public void setPassword(String password){
		setString(KEY_PWD, password);
	}

	public String getPassword(){
		return getString(KEY_PWD, "");
	}

	public void setTime(Long time){
		// For example, with no lifetime stored, getTokenTime() gives 7200000, so setTime(1000)
		// stores 7201000.
		setLong(KEY_TIME, time+getTokenTime());
	}
	
	/**
	 * 更新token的过期时间
	 */
	public void resetTime(){
		this.setTime(new Date().getTime());
	}

	public void setUserId(String userid){
		setString(KEY_USER_ID, userid);
	}

	public String getUserId(){
		return getString(KEY_USER_ID, "");
	}

	public long getTime(){
		return getLong(KEY_TIME, 0);
	}

	public void setTokenTime(Long time){
		// Zero is replaced by 7200000, the same value getTokenTime() returns when nothing is
		// stored.
		setLong(KEY_TOKEN_TIME, time==0?7200000:time);
	}

	public long getTokenTime(){
		return getLong(KEY_TOKEN_TIME, 7200000);
	}


}
