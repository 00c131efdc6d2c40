package com.hospital.view.wheelview;

/**
 * Simple wheel adapter interface
 */
public interface WheelAdapter {

    /**
     * Gets items count
     */
    int getItemsCount();

    /** 
     * Gets a wheel item by index.
     * @param index the item index
     */
    String getItem(int index);

    /**
     * Gets maximum item length. It is used to determine the wheel width.
     */
    int getMaximumLength();
}
