/*
 * Guards tab 2 of MainActivity: if no fwlp is cached, it opens LoginActivity and switches the tab
 * host back to the last accepted tab.
 */
package com.jm.jm.activity;

import android.content.Intent;
import android.widget.TabHost;

import com.jm.jm.support.AppUtils;

class MainTabChangeListener implements TabHost.OnTabChangeListener {
	final MainActivity activity;

	MainTabChangeListener(MainActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onTabChanged(String tabId) {
		// 未登录时不能切换到标签 2，改为打开登录页
		if (!tabId.equals("2") || AppUtils.getCachedFwlp().length() > 0) {
			activity.currentTab = tabId;
			return;
		}

		Intent intent = new Intent(activity.context, LoginActivity.class);
		activity.startActivity(intent);
		// currentTab still holds the previous tag, because it is updated only on accepted
		// switches.
		activity.tabHost.setCurrentTabByTag(activity.currentTab);
	}
}
