/*
 * Single-method contract for content pieces that build their own view from a context.
 */
package com.evtaria.content.display;

import android.content.Context;
import android.view.View;

public interface IDisplayable {
    View createView(Context context);
}
