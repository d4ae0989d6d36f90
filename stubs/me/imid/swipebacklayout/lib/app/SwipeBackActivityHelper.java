// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib.app): SwipeBackActivityHelper. The obfuscated
// names the code calls are kept beside the real ones: a() = onActivityCreate, b() = onPostCreate,
// a(int) = findViewById, c() = getSwipeBackLayout.
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivityHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        // The library inflates this view from an XML layout and adds a listener that makes the
        // activity translucent on an edge touch; this stub does neither.
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
    }

    public View findViewById(int id) {
        return swipeBackLayout == null ? null : swipeBackLayout.findViewById(id);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void a() {
        onActivityCreate();
    }

    public void b() {
        onPostCreate();
    }

    public View a(int id) {
        return findViewById(id);
    }

    public SwipeBackLayout c() {
        return getSwipeBackLayout();
    }
}
