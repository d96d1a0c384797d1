/*
 * Pairs an Android View with a message string; the constructor sets both, and either can later be
 * replaced through its setter.
 */
package com.seldato.meiya.entity;

import android.view.View;

public class CheckViewBean {
	private View view;
	private String toastStr;
	
	public CheckViewBean(View view, String toastStr) {
		super();
		this.view = view;
		this.toastStr = toastStr;
	}
	
	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}
	public String getToastStr() {
		return toastStr;
	}
	public void setToastStr(String toastStr) {
		this.toastStr = toastStr;
	}
}
