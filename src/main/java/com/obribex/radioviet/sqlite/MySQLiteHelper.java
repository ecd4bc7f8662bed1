/*
 * Creates and versions the single-table SQLite file used by DAOChannel, and holds the statics it
 * shares across instances: the helper, the open database, a lock object and an in-use flag.
 * onUpgrade drops and rebuilds the table, so raising dbVersion erases every stored row, favourites
 * included.
 */
package com.obribex.radioviet.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obribex.radioviet.utils.Log;

public class MySQLiteHelper extends SQLiteOpenHelper{
	public final String TAG="MySQLiteHelper";
	private static final String dbName="database";
	public static final int dbVersion=1;
	
	//shared helper and database instance
	public static MySQLiteHelper myDBHelper=null;
	public static SQLiteDatabase myDB=null;
	/**
	 * Used as the monitor for DAOChannel's synchronized blocks; only that every caller locks this
	 * same object matters.
	 */
	public static String Lock="dblock";
	public static boolean isUsingChannelTable=false;
	
	public static boolean isUsing()
	{
		return isUsingChannelTable;
	}
	//Channel Table
	public static final String channelTable="Channel";
	public static final String channelID="channelID";
	public static final String channelName="channelName";
	public static final String channelDes="channelDes";
	public static final String channelStatus="channelStatus";
	public static final String channelCategory="channelCategory";
	public static final String channelIcon="channelIcon";
	public static final String channelSource="channelSource";
	public static final String channelLastUpdate="lastUpdate";
	public static final String channelOrder="channelOrder";
	public static final String channelFavorite="channelFavorite";
	
	
	/**
	 * Column order here fixes what SELECT * returns, which cursorToChannel reads by index.
	 */
	private final String DB_CREATE_TABLE_CHANNEL ="CREATE TABLE "+ channelTable+"("
			+channelID+" INTEGER PRIMARY KEY,"
			+channelName+" TEXT,"+
			channelDes+" TEXT,"+
			channelStatus+" INTEGER,"+
			channelCategory+" INTEGER,"+
			channelIcon+" TEXT,"+
			channelSource+" TEXT,"+
			
			channelLastUpdate+" DATE,"+
			channelOrder+ " INTEGER,"+
			channelFavorite+" INTEGER);";
	
	public MySQLiteHelper(Context context) {
		// SQLiteOpenHelper calls onCreate only when the file does not exist yet, and onUpgrade
		// when its stored version is below dbVersion.
		super(context,dbName, null, dbVersion);
		Log.w(TAG,"create database version "+dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		Log.w(TAG,"create tables in database");
		database.execSQL(DB_CREATE_TABLE_CHANNEL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Log.w(TAG,"Upgrading database from version " + 
				oldVersion+" to "+
				newVersion+", which will destroy all old data");
		//upgrade table
		database.execSQL("DROP TABLE IF EXISTS "+channelTable);
		onCreate(database);
	}

}
