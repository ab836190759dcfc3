/*
 * Holds one page for ImageBrowse: an image URL or a raw resource id (0 means use the URL), a
 * display time in milliseconds for auto-play, and an order used as the sort key. caption and tag
 * are only stored.
 */
package com.jm.jm.view;

public class ImageItem implements Comparable {
    private String url, caption, tag;
    private int duration, order, resId;

    final ImageBrowse browse;

    public ImageItem(ImageBrowse browse) {
        this.browse = browse;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return caption;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public int getResId() {
        return resId;
    }

    @Override
    public int compareTo(Object another) {
        int anotherOrder = ((ImageItem) another).getOrder();
        // Explicit comparisons rather than subtraction keep extreme orders from overflowing; equal
        // orders give 0.
        return order < anotherOrder ? -1 : order > anotherOrder ? 1 : 0;
    }

    public int getDuration() {
        return duration;
    }
}
