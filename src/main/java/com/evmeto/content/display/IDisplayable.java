/*
 * Contract for content that builds its own Android view for display.
 */
package com.evmeto.content.display;

import android.content.Context;
import android.view.View;

/**
 * 可展示接口
 */

public interface IDisplayable {

    View createView(Context context);
}
