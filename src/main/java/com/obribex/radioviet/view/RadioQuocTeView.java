/*
 * Lists the channels of category Config.RADIO_QUOCTE, loaded through DAOChannel. createView stores
 * the activity, inflates the shared list layout, sets the title and fills the rows. getView
 * repeats the query and refill on every call, so it depends on createView having run. setData
 * binds a ListChannelAdapter only when the result has rows.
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

public class RadioQuocTeView {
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
		tvTitle.setText(R.string.title_channel_quocte);
		DAOChannel db = new DAOChannel(activity);
		// The database is opened only for the single query and is closed before the rows are
		// bound.
		db.open();
		// RADIO_QUOCTE here and RADIO_VIET in RadioVietView; swapping them swaps the two screens'
		// contents.
		List<Channel> channel = db.getChannelByCategories(Config.RADIO_QUOCTE);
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
	 * Returns the same view object each time; only its adapter is replaced with fresh query
	 * results.
	 */
	public View getView() {
		DAOChannel db = new DAOChannel(activity);
		db.open();
		List<Channel> channel = db.getChannelByCategories(Config.RADIO_QUOCTE);
		db.close();
	    setData(channel);
		return view;
	}
}
