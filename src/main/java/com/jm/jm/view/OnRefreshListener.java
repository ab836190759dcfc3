/*
 * LListView calls this once a release starts loading more.
 */
package com.jm.jm.view;

public interface OnRefreshListener {
    void onRefresh();
}
