/*
 * Shows the channels of category Config.RADIO_VIET in the shared list layout, with data read
 * through DAOChannel. createView stores the activity and widgets that getView and setData rely on,
 * so it must run first. getView runs the same category query again and rebinds the list before
 * returning the one stored view.
 */
package com.obribex.radioviet.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obribex.radioviet.R;
import com.obribex.radioviet.adapter.ListChannelAdapter;
import com.obribex.radioviet.config.Config;
import com.obribex.radioviet.models.Channel;
import com.obribex.radioviet.sqlite.DAOChannel;

import java.util.List;

public class RadioVietView {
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
		tvTitle.setText(R.string.title_channel);
		DAOChannel db = new DAOChannel(activity);
		db.open();
		List<Channel> channel = db.getChannelByCategories(Config.RADIO_VIET);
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
	 * Each call opens and closes a DAOChannel, so showing the screen repeatedly costs one query
	 * per call.
	 */
	public View getView() {
		DAOChannel db = new DAOChannel(activity);
		db.open();
		List<Channel> channel = db.getChannelByCategories(Config.RADIO_VIET);
		db.close();
	    setData(channel);
		return view;
	}
	

}
