/*
 * Runs ImageBrowse auto-play. After normal dispatch, each delivered message advances one page if
 * the view is at rest, then schedules the next tick with the incoming item's duration. Without
 * loop, it stops at the last page and tells the switch listener instead of rescheduling.
 */
package com.jm.jm.view;

import android.os.Handler;
import android.os.Message;

class ImageBrowseHandler extends Handler {
    final ImageBrowse browse;

    ImageBrowseHandler(ImageBrowse browse) {
        this.browse = browse;
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if (browse.autoPlay) {
            if(!browse.loop && browse.index == browse.data.size() - 1) {
                if (browse.switchListener != null)
                    browse.switchListener.onItemSwitch(browse.data, browse.index, browse.nextIndex);
            } else if (browse.data.size() > 1) {
                // A single page has no neighbour to move to, so it neither moves nor plays on.
                if (browse.pageContainer.getChildAt(browse.index).getTranslationX() == 0
                        && !browse.animating)
                    browse.showNext();
                // Rescheduled even when the step was skipped, so a drag delays play by one tick
                // rather than stopping it.
                browse.autoHandler.sendEmptyMessageDelayed(0, ((ImageItem) browse.data.get(browse.nextIndex)).getDuration());
            }
        }
    }
}
