/*
 * Shows the channels marked as favourite in a list, reading them through DAOChannel each time the
 * screen is built or fetched again. createView must run before getView, since getView needs the
 * activity and list that createView stores. Each read opens the database, takes the list and
 * closes it before the rows are set.
 */
package com.obribex.radioviet.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obribex.radioviet.R;
import com.obribex.radioviet.adapter.ListChannelAdapter;
import com.obribex.radioviet.models.Channel;
import com.obribex.radioviet.sqlite.DAOChannel;

import java.util.List;

public class FavoriteView{
	private View view;
	private ListView list;
	private TextView tvTitle;
	public boolean isCreate = false;
	private Activity activity;
	
	public View createView(Activity activity){
	    this.activity=activity;
	    view = LayoutInflater.from(activity).inflate(R.layout.list, null);
		list = (ListView)view.findViewById(R.id.list);
		tvTitle = (TextView) view.findViewById(R.id.list_header_title);
		tvTitle.setText(R.string.title_favourite);
		DAOChannel db = new DAOChannel(activity);
		db.open();
		List<Channel> channel = db.getChannelFavourite();
		db.close();
	    setData(channel);
		isCreate = true;
		return view;
	}
	
	public void setData(List<Channel> channel){
		// The earlier adapter is dropped first, so a null or empty result shows no rows.
		list.setAdapter(null);
		if(channel != null){
	    	if(channel.size() > 0){
	    		ListChannelAdapter adapter = new ListChannelAdapter(activity, R.layout.list_channel_item, channel);
	    		list.setAdapter(adapter);		
	    	}
		}
		
	}

	/**
	 * Re-reads favourites on every call, so changes made elsewhere appear when the screen is shown
	 * again.
	 */
	public View getView() {
		DAOChannel db = new DAOChannel(activity);
		db.open();
		List<Channel> channel = db.getChannelFavourite();
		db.close();
	    setData(channel);
		return view;
	}
}
