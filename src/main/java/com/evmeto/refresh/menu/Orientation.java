package com.evmeto.refresh.menu;

/**
 * Allows you to specify the scroll direction that your Library will display.
 * 
 */
public enum Orientation {

	/**
	 * Imagine the user scrolling up and down.
	 */
	VERTICAL,

	/**
	 * Imagine the user scrolling left and right.
	 */
	HORIZONTAL;

}
