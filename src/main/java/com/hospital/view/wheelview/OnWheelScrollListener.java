package com.hospital.view.wheelview;

/**
 * Wheel scrolled listener interface.
 * <p>Wheel view calls method onScrollingStarted when scrolling started and
 * method onScrollingFinished when scrolling finished. 
 */
public interface OnWheelScrollListener { 

    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
