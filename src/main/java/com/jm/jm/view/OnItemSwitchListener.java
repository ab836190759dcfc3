/*
 * ImageBrowse passes its items, the current index and the target index.
 */
package com.jm.jm.view;

import java.util.ArrayList;

public interface OnItemSwitchListener {
    /**
     * 图像切换事件监听
     */
    void onItemSwitch(ArrayList data, int currentIndex, int nextIndex);
}
