/*
 * A ListView with a pull-up footer for loading more, driven by a status of 0 idle, 1 ready and 2
 * loading. Scrolling by touch with the last data row in view moves to 1 and shows the prompt.
 * Pulling then stretches the footer text, and releasing in 1 moves to 2 and calls onRefresh. The
 * owner calls reset or setStatus(0) when loading ends; scrolling the footer out of view while in 1
 * also returns to 0.
 */
package com.jm.jm.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jm.jm.support.AppUtils;

/**
 * 上拉加载更多
 */
public class LListView extends ListView implements View.OnTouchListener, AbsListView.OnScrollListener {

    private TextView footerText;
    private int status = 0;
    /**
     * In pixels, unlike minHeight, which is converted from 10 dp.
     */
    private int maxHeight = 120;
    private int minHeight;
    private int pullStep = 30;
    private Context context;
    private OnRefreshListener refreshListener;

    public LListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initFooter();
        setOnScrollListener(this);
        setOnTouchListener(this);
    }

    /**
     * Sets or adds to the footer height, then clamps it between minHeight and maxHeight. The first
     * add starts from WRAP_CONTENT (-2), so -2 + 3 is raised to minHeight.
     */
    private void setFooterHeight(int height, boolean add) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) footerText.getLayoutParams();
        if (add)
            params.height += height;
        else
            params.height = height;
        if (params.height < minHeight)
            params.height = minHeight;
        if (params.height > maxHeight)
            params.height = maxHeight;
        footerText.setLayoutParams(params);
    }

    private void initFooter() {
        LinearLayout layout = new LinearLayout(context);
        addFooterView(layout, null, false);
        footerText = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        footerText.setLayoutParams(params);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(Color.GRAY);
        footerText.setTextSize(15);
        footerText.setVisibility(GONE);
        layout.addView(footerText);
        minHeight = AppUtils.dpToPx(10.0F);
    }

    public void reset() {
        footerText.setVisibility(GONE);
        status = 0;
        setFooterHeight(minHeight, false);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // The footer is the last item, so first plus visible equal to total - 1 means the last
        // data row is on screen but the footer is not.
        if (totalItemCount != 0 && status == 1 && firstVisibleItem + visibleItemCount == totalItemCount - 1)
            setStatus(0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a list longer than the screen (fewer child views than items) with its last data row
        // visible enters the ready state.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && status == 0 && getChildCount() < getCount() && getLastVisiblePosition() >= getCount() - 2)
            setStatus(1);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == this)
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (status != 0 && event.getHistorySize() > 0) {
                        float dy = event.getY() - event.getHistoricalY(0);
                        // The step shrinks as the footer grows: at 30 px it is (120 - 30) / 30 =
                        // 3, and within 30 px of the maximum, integer division makes it 0. Pulling
                        // up grows the footer and pulling down shrinks it.
                        int step = (maxHeight - footerText.getHeight()) / pullStep;
                        setFooterHeight(dy == 0 ? 0 : (dy > 0 ? -step : step), true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (status == 1) {
                        setStatus(2);
                        if (refreshListener != null)
                            refreshListener.onRefresh();
                    }
                    setFooterHeight(minHeight, false);
                    break;
            }
        // Returning false lets the list handle the touch and scroll as usual.
        return false;
    }

    public void setOnRefreshListener(OnRefreshListener r) {
        refreshListener = r;
    }

    public void setStatus(int status) {
        this.status = status;
        switch (status) {
            case 0:
                reset();
                break;
            case 1:
                footerText.setText("松手加载更多");
                footerText.setVisibility(VISIBLE);
                break;
            case 2:
                footerText.setText("--- 加载中 ---");
                setFooterHeight(minHeight, false);
                break;
        }
    }

}
