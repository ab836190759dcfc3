/*
 * Shows a list of ImageItem pages one at a time, with a row of dots, swiping, auto-play and taps.
 * setDataAndScaleType sorts the items and builds one full-size ImageView per item in
 * pageContainer, plus one dot each, and shows only the first page. A drag in onTouchEvent slides
 * the current page and keeps the chosen neighbour beside it. On release, showNext or showPrevious
 * animates the pair, and onAnimationEnd commits nextIndex as the new index and moves the selected
 * dot. ImageBrowseHandler reads this class's package fields to run auto-play through message 0,
 * and each page waits its item's duration.
 */
package com.jm.jm.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jm.jm.R;
import com.jm.jm.support.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public class ImageBrowse extends RelativeLayout implements Animator.AnimatorListener {
    /**
     * Holds one child per item, in data order, so a data index is also a child index.
     */
    RelativeLayout pageContainer;
    private LinearLayout indicatorLayout;
    private View currentView;
    /**
     * The neighbour being dragged in or animated, or null when no neighbour is in play;
     * onAnimationEnd relies on the null to skip its work.
     */
    private View nextView;
    /**
     * index is the page shown; nextIndex is the page setDst last picked, which a finished switch
     * turns into the new index.
     */
    int index, nextIndex;
    ArrayList data;
    private OnItemClickListener itemClickListener;
    OnItemSwitchListener switchListener;
    /**
     * True from the start to the end of a page animation; while it is set, onTouchEvent ignores
     * input and auto-play skips a step.
     */
    boolean animating;
    boolean autoPlay = true;
    private boolean signVisible = true;
    /**
     * The handler is bound to the looper of the thread that builds the view; package access lets
     * ImageBrowseHandler read this class's fields.
     */
    Handler autoHandler = new ImageBrowseHandler(this);
    /**
     * When false, drags cannot move past the first or last page, and auto-play stops at the last
     * page.
     */
    boolean loop = true;

    public ImageBrowse(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageBrowse(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        pageContainer = new RelativeLayout(context);
        pageContainer.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setFocusable(false);
        RelativeLayout.LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        indicatorParams.setMargins(0, 0, 0, AppUtils.dpToPx(10.0F));
        indicatorLayout.setLayoutParams(indicatorParams);
        addView(pageContainer);
        addView(indicatorLayout);
    }

    /**
     * Picks the neighbour on the side dx points away from and wraps at both ends: with 3 items, dx
     * < 0 at index 2 gives nextIndex 0, and dx > 0 at index 0 gives 2. dx == 0 leaves nextIndex
     * equal to index, so nextView becomes the current page itself.
     */
    private void setDst(float dx) {
        nextIndex = index;
        if (dx < 0) {
            nextIndex = index + 1;
            if (nextIndex == data.size())
                nextIndex = 0;
        } else if (dx > 0) {
            nextIndex = index - 1;
            if (nextIndex == -1)
                nextIndex = data.size() - 1;
        }
        nextView = pageContainer.getChildAt(nextIndex);
    }

    public void stopAutoPlay() {
        autoPlay = false;
    }

    public void setDataAndScaleType(ArrayList data, ImageView.ScaleType st) {
        // Sorts the caller's list in place by ImageItem order; every element must be an ImageItem,
        // or the cast in compareTo throws.
        Collections.sort(data);
        // Drops a pending auto-play tick so an old timer cannot act on the pages built below.
        autoHandler.removeMessages(0);
        pageContainer.removeAllViews();
        indicatorLayout.removeAllViews();
        index = 0;
        this.data = data;
        for (int i = 0; i < data.size(); i++) {
            final ImageView imageView = new ImageView(AppUtils.getContext());
            imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageView.setScaleType(st);
            ImageItem item = (ImageItem) data.get(i);
            // A resId of 0 means there is no raw resource, so the image is loaded from the URL;
            // otherwise the raw resource is decoded synchronously here.
            if(item.getResId() == 0)
                AppUtils.getPicasso().load(item.getUrl()).into(imageView);
            else {
                Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(item.getResId()));
                imageView.setImageBitmap(bitmap);
            }
            // Only the first page starts visible; the rest stay GONE until setDst picks one as a
            // neighbour.
            if (i == 0)
                currentView = imageView;
            else
                imageView.setVisibility(GONE);
            pageContainer.addView(imageView, i);

            ImageView mark = new ImageView(AppUtils.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    AppUtils.dpToPx(11.0F), AppUtils.dpToPx(11.0F));
            params.setMargins(AppUtils.dpToPx(1.0F), 0, AppUtils.dpToPx(1.0F), 0);
            mark.setLayoutParams(params);
            if (i == 0)
                mark.setImageResource(R.mipmap.circle_selected);
            else
                mark.setImageResource(R.mipmap.circle_normal);
            indicatorLayout.addView(mark);
        }
        // The first tick waits the first item's duration, taken as milliseconds by the Handler
        // delay.
        if (autoPlay && data.size() > 0)
            autoHandler.sendEmptyMessageDelayed(0, ((ImageItem) data.get(0)).getDuration());
        if (!signVisible)
            indicatorLayout.setVisibility(GONE);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * Slides to the right-hand neighbour. From rest, it picks that neighbour and places it one
     * width to the right. After a drag, it keeps the neighbour and the positions already set, so
     * the animation carries on from where the finger left them.
     */
    public void showNext() {
        currentView = pageContainer.getChildAt(index);
        if (currentView.getTranslationX() == 0) {
            setDst(-1);
            nextView.setVisibility(VISIBLE);
            nextView.setTranslationX(pageContainer.getWidth());
        }
        // Both views animate for 300 ms, but only the current view's animation carries this
        // listener, so onAnimationEnd runs once per switch.
        currentView.animate().translationX(-pageContainer.getWidth()).setDuration(300).setListener(this).start();
        nextView.animate().translationX(0).setDuration(300).start();
        // The listener hears the old and target indices as the animation starts, before index
        // changes.
        if (switchListener != null)
            switchListener.onItemSwitch(data, index, nextIndex);
    }

    /**
     * Mirrors showNext: the neighbour comes in from the left and the current page leaves to the
     * right.
     */
    public void showPrevious() {
        currentView = pageContainer.getChildAt(index);
        if (currentView.getTranslationX() == 0) {
            setDst(1);
            nextView.setVisibility(VISIBLE);
            nextView.setTranslationX(-pageContainer.getWidth());
        }
        currentView.animate().translationX(pageContainer.getWidth()).setDuration(300).setListener(this).start();
        nextView.animate().translationX(0).setDuration(300).start();
        if (switchListener != null)
            switchListener.onItemSwitch(data, index, nextIndex);
    }

    public ArrayList getData() {
        return data;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (nextView != null) {
            // The dots are updated before index changes, because the old index names the dot to
            // clear.
            animating = false;
            ((ImageView) indicatorLayout.getChildAt(index)).setImageResource(R.mipmap.circle_normal);
            ((ImageView) indicatorLayout.getChildAt(nextIndex)).setImageResource(R.mipmap.circle_selected);
            // The old page is hidden and both translations are reset, so the next drag starts from
            // rest at 0.
            currentView.setVisibility(GONE);
            currentView.setTranslationX(0);
            nextView.setTranslationX(0);
            currentView = nextView;
            index = nextIndex;
            nextView = null;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a page animates, or when there is no data, input is still consumed but does
        // nothing.
        if (!animating && null != data && data.size() != 0) {
            float dx;
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (data.size() != 1 && event.getHistorySize() != 0) {
                        // dx is the move since the oldest sample batched in this event, and it is
                        // added to the current translation.
                        dx = event.getX() - event.getHistoricalX(0);
                        if (dx != 0) {
                            float oldTranslation = currentView.getTranslationX();
                            float translation = dx + currentView.getTranslationX();
                            // Without loop, a drag that would reveal a page before the first or
                            // after the last is refused; in every case a page may move at most one
                            // container width.
                            if ((loop || !(index == data.size() - 1 && translation < 0 || index == 0 && translation > 0))
                                    && Math.abs(translation) <= pageContainer.getWidth()) {
                                currentView.setTranslationX(translation);
                                // A product of zero or less means the drag just left rest or
                                // crossed it, so the neighbour's side changes. For example,
                                // dragging right by 20 px from 0 at index 0 of 3 hides any old
                                // neighbour and picks page 2.
                                if (oldTranslation * translation <= 0) {
                                    if (nextView != null) {
                                        nextView.setVisibility(GONE);
                                        nextView.setTranslationX(0);
                                    }
                                    setDst(translation);
                                    nextView.setVisibility(VISIBLE);
                                } else if (nextView == null) {
                                    setDst(translation);
                                    nextView.setVisibility(VISIBLE);
                                }
                                // The neighbour sits one width beside the current page: with a
                                // width of 1080 and a translation of -200, it sits at 880.
                                if (translation < 0)
                                    nextView.setTranslationX(pageContainer.getWidth() + currentView.getTranslationX());
                                else if (translation > 0)
                                    nextView.setTranslationX(-pageContainer.getWidth() + currentView.getTranslationX());
                            }
                        }
                    }
                    break;
                // A cancel, when a parent takes the gesture, settles the page as a release does.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // A single page never moves, so a release only reports a tap.
                    if (data.size() != 1) {
                        // A translation of exactly 0 counts as a tap, which is reported only on
                        // ACTION_UP and not on a cancel.
                        dx = currentView.getTranslationX();
                        // More than 50 px of travel completes the switch, and less springs back.
                        // For example, at -30 px the roles are swapped below, so the neighbour
                        // leaves by showPrevious, the original page returns to 0, and
                        // onAnimationEnd restores index.
                        if (dx < -50)
                            showNext();
                        else if (dx >= -50 && dx < 0) {
                            // After the swap, showPrevious rereads currentView at index, which now
                            // names the neighbour, and skips setDst because that view's
                            // translation is not 0.
                            int t = index;
                            index = nextIndex;
                            nextIndex = t;
                            View temp = currentView;
                            currentView = nextView;
                            nextView = temp;
                            // Springing back is no switch, so the switch listener is not told.
                            OnItemSwitchListener listener = switchListener;
                            switchListener = null;
                            showPrevious();
                            switchListener = listener;
                        } else if (dx > 50)
                            showPrevious();
                        else if (dx > 0 && dx <= 50) {
                            int t = index;
                            index = nextIndex;
                            nextIndex = t;
                            View temp = currentView;
                            currentView = nextView;
                            nextView = temp;
                            OnItemSwitchListener listener = switchListener;
                            switchListener = null;
                            showNext();
                            switchListener = listener;
                        } else if (itemClickListener != null && event.getAction() == MotionEvent.ACTION_UP)
                            itemClickListener.onItemClick((ImageItem) data.get(index));
                    } else if (itemClickListener != null && event.getAction() == MotionEvent.ACTION_UP)
                        itemClickListener.onItemClick((ImageItem) data.get(index));
                    break;
            }
        }
        // Returning true keeps this view receiving the whole gesture, including the ACTION_DOWN
        // that starts it.
        return true;
    }

    /**
     * Pending auto-play messages would keep a closed screen alive, so they are dropped on detach and
     * scheduled again when the view is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        autoHandler.removeMessages(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes with the current page's duration, and only when no tick is pending, so attaching
        // twice does not double the rate.
        if (autoPlay && data != null && data.size() > 0 && !autoHandler.hasMessages(0))
            autoHandler.sendEmptyMessageDelayed(0, ((ImageItem) data.get(index)).getDuration());
    }

    public void setData(ArrayList data) {
        setDataAndScaleType(data, ImageView.ScaleType.CENTER_CROP);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemSwitchListener(OnItemSwitchListener listener) {
        switchListener = listener;
    }

    public void setSignVisibility(boolean visible) {
        // Stored so that setDataAndScaleType hides the dots again after rebuilding them.
        signVisible = visible;
        if (visible)
            indicatorLayout.setVisibility(VISIBLE);
        else
            indicatorLayout.setVisibility(GONE);
    }
}
