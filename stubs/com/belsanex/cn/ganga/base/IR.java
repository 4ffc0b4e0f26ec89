/*
 * Stand-in for the aggregator SDK's resource paths: its settings files lie at the class path's
 * root.
 */
package com.belsanex.cn.ganga.base;

public class IR {
	public static String Base() {
		return "/";
	}
}
