/*
 * Fills channel list rows with name, optional description, icon and a favourite star, reusing row
 * views through a holder stored in each view's tag. Tapping the star flips the channel's favourite
 * flag and writes it to the database; on the favourites tab an unstarred row is removed from the
 * list. Tapping a row plays that channel in the main screen's static player view and switches back
 * to the player tab.
 */
package com.obribex.radioviet.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obribex.radioviet.R;
import com.obribex.radioviet.RadioViet;
import com.obribex.radioviet.config.Config;
import com.obribex.radioviet.models.Channel;
import com.obribex.radioviet.sqlite.DAOChannel;
import com.obribex.radioviet.store.ImageLoader;
import com.obribex.radioviet.utils.Decrypt;

import java.util.List;

public class ListChannelAdapter extends ArrayAdapter<Channel> {
	private int resource;
	private LayoutInflater inflater = null;
	private List<Channel> data;
	private Activity activity;
	private ArrayAdapter<Channel> adapter = null;
	private ImageLoader imageLoader; 

	public ListChannelAdapter(Activity context, int textViewResourceId,
			List<Channel> objects) {
		super(context, textViewResourceId, objects);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		activity = context;
		resource = textViewResourceId;
		data = objects;
		// Kept so the click listeners inside getView can refresh this adapter after removing a
		// row.
		adapter = this;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final ViewHolder holder;
		// A fresh row is inflated only when no recycled view is passed in; recycled rows reuse the
		// holder saved in their tag.
		if (convertView == null) {
			v = inflater.inflate(resource, null);
			holder = new ViewHolder();
			holder.image = (ImageView) v
					.findViewById(R.id.list_channel_item_img);
			holder.name = (TextView) v.findViewById(R.id.list_channel_item_name);
			holder.des = (TextView) v.findViewById(R.id.list_channel_item_des);
			holder.star = (ImageView) v.findViewById(R.id.list_channel_item_star);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		final Channel channel = getItem(position);
		holder.name.setText(channel.getName());
		// only international channels show a description
		if (channel.getCategoires() == Config.RADIO_QUOCTE
				&& !channel.getDes().trim().equals("")) {
			holder.des.setVisibility(View.VISIBLE);
			holder.des.setText(channel.getDes());
		} else {
			holder.des.setVisibility(View.GONE);
		}

		if (channel.getFavourite() == 1) {
			holder.star.setImageResource(R.drawable.icon_star_pressed);
		} else {
			holder.star.setImageResource(R.drawable.icon_star);
		}

		// The decrypted icon value is used only to decide whether an icon exists; the image loader
		// receives the stored value as is.
		String icon = new Decrypt().decrypt(channel.getIcon()).trim();
		if (icon == null || icon.trim().equals("")) {
			holder.image.setImageResource(R.drawable.icon_default);
		} else {
			imageLoader.DisplayImage(channel.getIcon(), holder.image);
		}

		holder.star.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DAOChannel db = new DAOChannel(activity);
				db.open();
				if (channel.getFavourite() == 1) {
					channel.setFavourite(0);
					holder.star.setImageResource(R.drawable.icon_star);
					// Only the favourites tab drops an unstarred channel from the list; the other
					// tabs just change the star image.
					if (RadioViet.viewDisplay == RadioViet.VIEWFAVOURITE) {
						data.remove(channel);
						adapter.notifyDataSetChanged();
					}
				} else {
					channel.setFavourite(1);
					holder.star
							.setImageResource(R.drawable.icon_star_pressed);
				}
				// The flag is changed on the shared Channel object first, so the adapter's list
				// and the database row agree.
				db.updateChannel(channel);
				db.close();
			}
		});

		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RadioViet.home_view.removeAllViews();
				// neu tab playerview da duoc khoi tao
				if (RadioViet.playerView.isCreate) {
					RadioViet.home_view.addView(RadioViet.playerView.getView());
					RadioViet.playerView.play(channel);
					RadioViet.changeStatusViewDisplay(RadioViet.VIEWPLAYER);
				}
			}
		});
		return v;
	}

	public static class ViewHolder {
		ImageView image;
		TextView name;
		TextView des;
		ImageView star;
	}
}
