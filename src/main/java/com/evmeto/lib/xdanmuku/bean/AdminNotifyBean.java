/*
 * Holds one admin-notification message. The map constructor runs the Response map constructor,
 * tags the bean Type.ADMINNOTIFY, and then lets MessagePack.fillAdminNotify copy values into it.
 * The no-arg constructor only sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class AdminNotifyBean extends Response implements Serializable{
	/**
	 * Starts as an empty string, so getRg and toString give "" rather than null unless a setter or
	 * the filler stores null.
	 */
	private String rg = "";
	
	public AdminNotifyBean() {
		super();
		mType = Type.ADMINNOTIFY;
	}

	public AdminNotifyBean(HashMap<String, String> res) {
		super(res);
		mType = Type.ADMINNOTIFY;
		MessagePack.fillAdminNotify(this, res);
	}
	
	public String getRg() {
		return rg;
	}

	public void setRg(String rg) {
		this.rg = rg;
	}

	@Override
	public String toString() {
		return "AdminNotifyBean{" +
				"rg='" + rg + '\'' +
				'}';
	}
}
