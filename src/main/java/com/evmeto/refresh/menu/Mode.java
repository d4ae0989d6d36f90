package com.evmeto.refresh.menu;

/**
 * Which end of the list a loading layout serves: the start (pull down) or the end (pull up).
 */
public enum Mode {
	PULL_FROM_START,
	PULL_FROM_END
}
