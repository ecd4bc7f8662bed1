/*
 * Turns a JSON array of channel objects into Channel models, copying each field only when its key,
 * named in Config, is present, so a missing key leaves that Channel field at its default.
 */
package com.obribex.radioviet.jsonparsing;

import com.obribex.radioviet.config.Config;
import com.obribex.radioviet.models.Channel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	public JSONParser()
	{
		
	}
	public List<Channel> getListChannel(JSONArray jsonArray)
	{
		List<Channel> channels=new ArrayList<Channel>();
		// A null array gives an empty list, never null.
		if(jsonArray!=null)
		{
			// The try wraps the whole loop, so one bad element ends parsing: with three objects
			// where the second has a non-numeric "id", only the first Channel is returned.
			try {
				
				for(int i=0;i<jsonArray.length();i++)
				{
					JSONObject obj=jsonArray.getJSONObject(i);
					Channel channel=new Channel();
					if(obj.has(Config.TAG_Channel_ID))
						channel.setId(obj.getInt(Config.TAG_Channel_ID));
					if(obj.has(Config.TAG_Channel_NAME))
						channel.setName(obj.getString(Config.TAG_Channel_NAME));
					if(obj.has(Config.TAG_Channel_DES))
						channel.setDes(obj.getString(Config.TAG_Channel_DES));
					if(obj.has(Config.TAG_Channel_ICON))
						channel.setIcon(obj.getString(Config.TAG_Channel_ICON));
					if(obj.has(Config.TAG_Channel_STATUS))
						channel.setStatus(obj.getInt(Config.TAG_Channel_STATUS));
					if(obj.has(Config.TAG_Channel_Categories))
						channel.setCategoires(obj.getInt(Config.TAG_Channel_Categories));
					if(obj.has(Config.TAG_Channel_SOURCE))
						channel.setSource(obj.getString(Config.TAG_Channel_SOURCE));
					if(obj.has(Config.TAG_LastUpdate))
						channel.setLastupdate(obj.getString(Config.TAG_LastUpdate));
					if(obj.has(Config.TAG_Channel_Order))
					{
						channel.setOrder(obj.getInt(Config.TAG_Channel_Order));
					}
					channels.add(channel);
				}
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		return channels;
	}
}
