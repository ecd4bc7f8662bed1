/*
 * Plain data holder for one channel, filled by Gson from the server's JSON and read and written
 * through DAOChannel. The string fields start as empty strings, so a key that the JSON leaves out
 * reads as "" rather than null, while the int fields start at 0.
 */
package com.obribex.radioviet.models;

/**
 * One radio channel; the field names are the JSON keys of the channel server (see Config), so
 * Gson fills them directly. favourite is kept on the device only.
 */
public class Channel {
	/**
	 * The id is what tells channels apart: CheckUpdate.save looks it up with
	 * DAOChannel.checkChannel, and Utils.getIndexChannel compares it.
	 */
	private int id;
	private String name = "";
	private String desc = "";
	private int status;
	private int categories;
	/**
	 * Both icon and source hold encrypted text, not a URL; ImageLoader and Host.playable run it
	 * through Decrypt and then trim it.
	 */
	private String icon = "";
	private String source = "";
	private String lastupdate = "";
	private int order;
	private int favourite;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDes() {
		return desc;
	}

	public void setDes(String des) {
		this.desc = des;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCategoires() {
		return categories;
	}

	public void setCategoires(int categories) {
		this.categories = categories;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getLastupdate() {
		return lastupdate;
	}

	public void setLastupdate(String lastupdate) {
		this.lastupdate = lastupdate;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getFavourite() {
		return favourite;
	}

	public void setFavourite(int favourite) {
		this.favourite = favourite;
	}
}
