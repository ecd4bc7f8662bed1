package com.obribex.radioviet.models;

/**
 * One entry of the More menu: its name and its drawable id.
 */
public class Custom {
	/**
	 * No defaults: name is null and resource 0 until they are set.
	 */
	private String name;
	private int resource;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getResource() {
		return resource;
	}

	public void setResource(int resource) {
		this.resource = resource;
	}
}
