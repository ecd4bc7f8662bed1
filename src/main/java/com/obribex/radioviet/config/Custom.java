/*
 * Supplies drawable ids and localized labels for five custom menu entries; name() reads the
 * strings from the given Context's resources and builds a new array on each call.
 */
package com.obribex.radioviet.config;

import android.content.Context;

import com.obribex.radioviet.R;

public class Custom {
	public static int[] icon=new int[]{
		R.drawable.custom_gop_y,R.drawable.custom_rating,R.drawable.custom_share,
		R.drawable.custom_ungdung_lienquan,R.drawable.custom_about
	};
	public static String[] name(Context context)
	{
		return new String[]{
		context.getResources().getString(R.string.custom_1),
		context.getResources().getString(R.string.custom_2),
		context.getResources().getString(R.string.custom_3),
		context.getResources().getString(R.string.custom_4),
		context.getResources().getString(R.string.custom_0)
		};
	}
	
}
