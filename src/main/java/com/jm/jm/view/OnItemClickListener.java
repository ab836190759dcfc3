/*
 * Receives the ImageItem shown when ImageBrowse sees a tap.
 */
package com.jm.jm.view;

public interface OnItemClickListener {
    /**
     * 图像点击事件监听
     */
    void onItemClick(ImageItem item);
}
