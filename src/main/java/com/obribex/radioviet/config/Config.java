/*
 * Holds app-wide constants: the server base address, the query string for channel requests, key
 * names, and the JSON field names that JSONParser reads for each channel.
 */
package com.obribex.radioviet.config;

public class Config {
	public static final int RADIO_VIET = 0;
	public static final int RADIO_QUOCTE = 1;
	
	public static final String FirstLASTUPDATE="20000101223344";
	
	/**
	 * Base URL of the channel server that APIService is called on.
	 */
	public static String URL_SERVER = "http://localhost:8080/";
	
	public static final String URL_PARAMS ="method=get&format=json&page=0&count=900&lastupdate=";
	
	public static final String SHARE_VERSION_DB="VERSION_DB";
	public static final String SHARE_CHECK_FIRST_RUN = "FIRST_RUN_APP";
	public static final String SHARE_CURRENT_CHANNEL="CURRENT_CHANNEL";
	public static final String SHARE_UPDATE="DAY_UPDATE";
	
	public static final String MAIL_SUPPORT="support@radioapp.example";
	
	public static final boolean isCheckLog=true; //check log trong app
	
	public static final String key="KEY_PLACEHOLDER_";
	public static final String iv="IV_PLACEHOLDER__";
	
	//TAG Channel
	public static final String TAG_Channel_ID="id";
	public static final String TAG_Channel_NAME="name";
	public static final String TAG_Channel_DES="desc";
	public static final String TAG_Channel_STATUS="status";
	public static final String TAG_Channel_Categories="categories";
	public static final String TAG_Channel_ICON="icon";
	public static final String TAG_Channel_SOURCE="source";
	public static final String TAG_LastUpdate="lastupdate";
	public static final String TAG_Channel_Order="order";
	
}
