/*
 * Supplies a gift icon URL for a given gift id.
 */
package com.dy.live.widgets.dialog.energy;

public interface OnGiftSource {
	String getGiftIconUrl(String giftId);
}
