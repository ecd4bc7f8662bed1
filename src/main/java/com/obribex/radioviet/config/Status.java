/*
 * Integer status codes for a channel; DAOChannel lists only rows with Active.
 */
package com.obribex.radioviet.config;

public class Status {
	public static final int Active=1;
	public static final int NON_Active=0;
}
