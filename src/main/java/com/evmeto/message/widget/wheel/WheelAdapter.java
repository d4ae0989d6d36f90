package com.evmeto.message.widget.wheel;

/**
 * Text adapter interface for wheel
 */
public interface WheelAdapter {
    /** Wheel items count */
	int getItemsCount();
	
    /**
     * Returns the maximum item length
     * @return the maximum length
     */
    int getMaximumLength();

    /**
     * @param index the item index
     * @return the wheel item text
     */
    String getItem(int index);
    

}
