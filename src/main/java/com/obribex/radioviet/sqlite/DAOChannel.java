/*
 * Reads and writes the Channel table through one SQLiteDatabase shared in MySQLiteHelper's static
 * fields. The constructor reuses or creates the shared helper; open() must come before any query
 * or write, since db is null until then, and close() releases the shared database and helper.
 * Writes map Channel getters to columns, and reads go through cursorToChannel, which depends on
 * the column order of allColumns and of the table.
 */
package com.obribex.radioviet.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obribex.radioviet.config.Status;
import com.obribex.radioviet.models.Channel;
import com.obribex.radioviet.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class DAOChannel {
	public final String TAG="DAOChannel";
	private SQLiteDatabase db;
	private MySQLiteHelper dbHelper;
	/**
	 * The order here must match the indexes 0 to 9 used in cursorToChannel; moving a column breaks
	 * that mapping.
	 */
	private String[] allColumns= { 
			MySQLiteHelper.channelID,
			MySQLiteHelper.channelName,
			MySQLiteHelper.channelDes,
			MySQLiteHelper.channelStatus,
			MySQLiteHelper.channelCategory,
			MySQLiteHelper.channelIcon,
			MySQLiteHelper.channelSource,
			MySQLiteHelper.channelLastUpdate,
			MySQLiteHelper.channelOrder,
			MySQLiteHelper.channelFavorite};
	
	/**
	 * Reuses the static helper so every instance opens the same database file; the first instance
	 * creates and publishes it.
	 */
	public  DAOChannel(Context context) {
		if(MySQLiteHelper.myDBHelper!=null)
		dbHelper =MySQLiteHelper.myDBHelper;
		else
		{
			dbHelper=new MySQLiteHelper(context);
			MySQLiteHelper.myDBHelper=dbHelper;
		}
	}
	
	public  void open() throws SQLException {
		// Holding the shared lock keeps two callers from each opening a database and overwriting
		// myDB; a still-open shared database is reused.
		synchronized (MySQLiteHelper.Lock) {
			Log.w(TAG,"open DAOChannel");
			
			if(MySQLiteHelper.myDB!=null &&MySQLiteHelper.myDB.isOpen())
				db=MySQLiteHelper.myDB;
			else
			{
				db=dbHelper.getWritableDatabase();
				MySQLiteHelper.myDB=db;
			}
		}    
		MySQLiteHelper.isUsingChannelTable=true;
	}
	
	public void close() {
		// The flag is cleared here and isUsing() only returns it, so the release block below runs
		// whenever dbHelper is non-null.
		MySQLiteHelper.isUsingChannelTable=false;
		synchronized (MySQLiteHelper.Lock) {
			Log.w(TAG,"close DAOChannel");
			if(dbHelper!=null && !MySQLiteHelper.isUsing()){
			Log.w(TAG,"close success DAOChannel");
			if(db!=null)
			{db.close();}
			if(MySQLiteHelper.myDB!=null &&MySQLiteHelper.myDB.isOpen())
			MySQLiteHelper.myDB.close();
			
			dbHelper.close();
			// Nulling the statics makes the next constructor build a new helper and the next
			// open() call getWritableDatabase again.
			MySQLiteHelper.myDB=null;
			MySQLiteHelper.myDBHelper=null;
		}
		}
		
	}
	
	public void insertChannel(Channel channel)
	{
		ContentValues values = new ContentValues();
		values.put(MySQLiteHelper.channelID, channel.getId());
		values.put(MySQLiteHelper.channelName, channel.getName());
		values.put(MySQLiteHelper.channelDes, channel.getDes());
		values.put(MySQLiteHelper.channelStatus, channel.getStatus());
		values.put(MySQLiteHelper.channelCategory, channel.getCategoires());
		values.put(MySQLiteHelper.channelIcon, channel.getIcon());
		values.put(MySQLiteHelper.channelSource, channel.getSource());
		values.put(MySQLiteHelper.channelLastUpdate, channel.getLastupdate());
		values.put(MySQLiteHelper.channelOrder, channel.getOrder());
		values.put(MySQLiteHelper.channelFavorite, channel.getFavourite());
		
		// insert returns -1 instead of throwing, for example when a row with the same channelID
		// exists, since that column is the INTEGER PRIMARY KEY; only success is logged.
		long result=db.insert(MySQLiteHelper.channelTable, null, values);
		if(result!=-1) Log.w(TAG,"insert sucess");}
	
	public void deleteChannel(Channel channel)
	{
		// The int id goes straight into the WHERE clause; no row changes if the id is absent.
		db.delete(MySQLiteHelper.channelTable, MySQLiteHelper.channelID + " = "+ channel.getId(), null);
	}
	public void deleteAllChannel()
	{
		// A null WHERE clause deletes every row and returns how many, which is logged.
		Log.w(TAG,Integer.toString(db.delete(MySQLiteHelper.channelTable, null, null)));
	}
	
	public void updateChannel(Channel channel)
	{
		ContentValues values = new ContentValues();
		values.put(MySQLiteHelper.channelID, channel.getId());
		values.put(MySQLiteHelper.channelName, channel.getName());
		values.put(MySQLiteHelper.channelDes, channel.getDes());
		values.put(MySQLiteHelper.channelStatus, channel.getStatus());
		values.put(MySQLiteHelper.channelCategory, channel.getCategoires());
		values.put(MySQLiteHelper.channelIcon, channel.getIcon());
		values.put(MySQLiteHelper.channelSource, channel.getSource());
		values.put(MySQLiteHelper.channelLastUpdate, channel.getLastupdate());
		values.put(MySQLiteHelper.channelOrder, channel.getOrder());
		values.put(MySQLiteHelper.channelFavorite, channel.getFavourite());
		// Rewrites every column including channelFavorite; if no row has this id, nothing is
		// changed or inserted.
		db.update(MySQLiteHelper.channelTable, values, MySQLiteHelper.channelID + " = "+ channel.getId(), null);
	}
	
	/**
	 * Like updateChannel but without channelFavorite, so the favourite value stored on the device
	 * survives data from the server.
	 */
	public void updateChannelFromService(Channel channel)
	{
		ContentValues values = new ContentValues();
		values.put(MySQLiteHelper.channelID, channel.getId());
		values.put(MySQLiteHelper.channelName, channel.getName());
		values.put(MySQLiteHelper.channelDes, channel.getDes());
		values.put(MySQLiteHelper.channelStatus, channel.getStatus());
		values.put(MySQLiteHelper.channelCategory, channel.getCategoires());
		values.put(MySQLiteHelper.channelIcon, channel.getIcon());
		values.put(MySQLiteHelper.channelSource, channel.getSource());
		values.put(MySQLiteHelper.channelLastUpdate, channel.getLastupdate());
		values.put(MySQLiteHelper.channelOrder, channel.getOrder());
		db.update(MySQLiteHelper.channelTable, values, MySQLiteHelper.channelID + " = "+ channel.getId(), null);
	}
	
	public Channel getChannel(int id)
	{
		Cursor cursor=db.query(
				MySQLiteHelper.channelTable, 
				allColumns, 
				MySQLiteHelper.channelID + " = "+ id, 
				null, null, null, null);
		// When no row matches, a blank new Channel is returned rather than null.
		Channel channel = new Channel();
		if(cursor!=null && cursor.getCount()>0)
		{
			cursor.moveToFirst();
			channel=cursorToChannel(cursor);
		}
		if(cursor!=null && !cursor.isClosed())
			cursor.close();
		return channel;
		
	}
	
	/**
	 * Only tells whether a row with this id exists.
	 */
	public boolean checkChannel(int id)
	{
		Cursor cursor=db.query(
				MySQLiteHelper.channelTable, 
				allColumns, 
				MySQLiteHelper.channelID + " = "+ id, 
				null, null, null, null);
		boolean found = (cursor!=null && cursor.getCount()>0);
		if(cursor!=null)
			cursor.close();
		return found;
	}
	
	public String getLastUpdate()
	{
		String lastUpdateClient="";
		try {
			// channelLastUpdate is declared DATE, which SQLite gives NUMERIC affinity, so
			// digit-only values are stored as numbers and MAX compares them numerically.
			Cursor c=db.rawQuery("SELECT MAX("+MySQLiteHelper.channelLastUpdate+") as MaxLastUpdate FROM "+MySQLiteHelper.channelTable ,null);
			// MAX without GROUP BY yields one row even for an empty table, so this branch runs and
			// returns null, the NULL value, rather than ""; "" comes back only if the cursor is
			// empty or the query throws.
			if(c!=null && c.getCount()!=0)
			{
				c.moveToFirst();
				lastUpdateClient=c.getString(c.getColumnIndex("MaxLastUpdate"));
				c.close(); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lastUpdateClient;
	}
	
	public List<Channel> getAllChannel()
	{
		List<Channel> channels = new ArrayList<Channel>();
		// Lists rows with status 1 (Status.Active), by category and then by order; SELECT *
		// returns columns in table order, which cursorToChannel expects.
		String selectQuery = "SELECT  * FROM " + MySQLiteHelper.channelTable+" WHERE "
							+MySQLiteHelper.channelStatus+"=1 ORDER BY "+
							MySQLiteHelper.channelCategory+" ASC,"+
							MySQLiteHelper.channelOrder+" ASC";
		Cursor cursor = db.rawQuery(selectQuery, null);
		if(cursor!=null &&cursor.getCount()>0)
			{
				if (cursor.moveToFirst()) 
				{	
					do {
						Channel channel = cursorToChannel(cursor);
						channels.add(channel);
					} while (cursor.moveToNext());
				}
			}
		if(cursor!=null && !cursor.isClosed())
		{cursor.close();}
		return channels;
	}
	
	public List<Channel> getChannelFavourite()
	{
		List<Channel> channels = new ArrayList<Channel>();
		Cursor cursor=db.query(
				MySQLiteHelper.channelTable, 
				allColumns,
				MySQLiteHelper.channelFavorite + " = ? AND "+ 
				MySQLiteHelper.channelStatus+" = ? ", 
				new String[]{"1",String.valueOf(Status.Active)}, 
				null, 
				null, 
				MySQLiteHelper.channelCategory+" ASC,"+MySQLiteHelper.channelOrder+" ASC");
		// Unlike the other list methods, no match gives null rather than an empty list, so callers
		// must check for null.
		if(cursor!=null && cursor.getCount()>0)
		{
			if (cursor.moveToFirst()) 
			{	
				do {
					Channel channel = cursorToChannel(cursor);
					channels.add(channel);
				} while (cursor.moveToNext());
			}
		}
		else channels=null;
		if(cursor!=null && !cursor.isClosed())
		{cursor.close();}
		return channels;
	}
	public List<Channel> getChannelByCategories(int id)
	{
		List<Channel> channels = new ArrayList<Channel>();
		// Only active channels of the given category, sorted by their order value.
		Cursor cursor=db.query(
				MySQLiteHelper.channelTable, 
				allColumns, 
				MySQLiteHelper.channelCategory + " = ? AND "+ 
				MySQLiteHelper.channelStatus+" = ? ", 
				new String[]{String.valueOf(id),String.valueOf(Status.Active)}, 
				null, 
				null, 
				MySQLiteHelper.channelOrder+" ASC");
		if(cursor!=null && cursor.getCount()>0)
		{
			if (cursor.moveToFirst()) 
			{	
				do {
					Channel channel = cursorToChannel(cursor);
					channels.add(channel);
				} while (cursor.moveToNext());
			}
		}
		if(cursor!=null && !cursor.isClosed())
		{cursor.close();}
		return channels;
	}
	
	public int getChannelsCount() {
        // Counts rows of every status by fetching them all and reading the cursor size.
        String countQuery = "SELECT  * FROM " + MySQLiteHelper.channelTable;
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
	
	/**
	 * Reads by position, so it fits only cursors whose columns come in allColumns order, as both
	 * db.query with allColumns and SELECT * on this table do.
	 */
	private Channel cursorToChannel(Cursor cursor) {
		Channel channel = new Channel();
		channel.setId(cursor.getInt(0));
		channel.setName(cursor.getString(1));
		channel.setDes(cursor.getString(2));
		channel.setStatus(cursor.getInt(3));
		channel.setCategoires(cursor.getInt(4));
		channel.setIcon(cursor.getString(5));
		channel.setSource(cursor.getString(6));
		channel.setLastupdate(cursor.getString(7));
		channel.setOrder(cursor.getInt(8));
		channel.setFavourite(cursor.getInt(9));
		return channel;
	}
	
	
}
