/*
 * Builds a list screen of custom entries from paired icon and name arrays in the config Custom
 * class, and sends the user back to the player screen from its header buttons. createView must run
 * first, because it stores the activity and finds the widgets that setData and home use. Unlike
 * the channel lists, getView returns the stored view without rebuilding its rows.
 */
package com.obribex.radioviet.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obribex.radioviet.R;
import com.obribex.radioviet.RadioViet;
import com.obribex.radioviet.adapter.ListCustomAdapter;
import com.obribex.radioviet.models.Custom;

import java.util.ArrayList;
import java.util.List;

public class CustomView implements View.OnClickListener{
	private View view;
	private ListView list;
	private ImageView btnHome, btnBack;
	private TextView tvTitle;
	public boolean isCreate = false;
	private Activity activity;
	
	/**
	 * Sets isCreate only after setData has filled the list, so a caller that checks the flag gets
	 * a view that already has rows.
	 */
	public View createView(Activity activity){
	    this.activity=activity;
	    view = LayoutInflater.from(activity).inflate(R.layout.list, null);
		list = (ListView)view.findViewById(R.id.list);
		btnHome = (ImageView) view.findViewById(R.id.list_header_refresh);
		tvTitle = (TextView) view.findViewById(R.id.list_header_title);
		btnBack = (ImageView) view.findViewById(R.id.list_header_back);
		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	    setData();
		isCreate = true;
		return view;
	}
	
	public void setData(){
		tvTitle.setText(R.string.title_custom);
		List<Custom> LCustom = new ArrayList<Custom>();
		// only as many entries as both the icon and name lists provide
		int custom_size;
		// With 5 icons and 4 names the size is 4; with equal lengths either branch gives the same
		// count.
		if(com.obribex.radioviet.config.Custom.icon.length > com.obribex.radioviet.config.Custom.name(activity).length)
		    custom_size =  com.obribex.radioviet.config.Custom.name(activity).length;
		else
		    custom_size = com.obribex.radioviet.config.Custom.icon.length;
		for (int i = 0 ; i < custom_size ; i++) {
			Custom custom = new Custom();
			custom.setName(com.obribex.radioviet.config.Custom.name(activity)[i]);
			custom.setResource(com.obribex.radioviet.config.Custom.icon[i]);
			LCustom.add(custom);
		}
		ListCustomAdapter adapter = new ListCustomAdapter(activity, R.layout.list_custom_item, LCustom);
		list.setAdapter(adapter);
	}

	public View getView() {
		return view;
	}

	@Override
	public void onClick(View v) {
		// Both header buttons lead to the same home step.
		switch (v.getId()) {
		case R.id.list_header_back:
		    home();
			break;
		case R.id.list_header_refresh:
		    home();
			break;
		}
		
	}

	/**
	 * Empties the shared home container and then adds the player view, building it with a null
	 * channel on first use.
	 */
	private void home() {
		RadioViet.home_view.removeAllViews();
		if(RadioViet.playerView.isCreate)
			RadioViet.home_view.addView(RadioViet.playerView.getView());
		else
			RadioViet.home_view.addView(RadioViet.playerView.createView(activity, null));
		RadioViet.changeStatusViewDisplay(RadioViet.VIEWPLAYER);
	}
	
	
	
	
}
