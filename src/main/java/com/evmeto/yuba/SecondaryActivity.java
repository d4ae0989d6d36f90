package com.evmeto.yuba;

/**
 * The community's React screen opened on top of a running host MainActivity (from a link or
 * Yuba.start); like the main entry it reads the page to show from the "init_page_type" values in
 * shared preferences (see BaseReactActivityDelegate).
 */
public class SecondaryActivity extends BaseReactActivity {
}
