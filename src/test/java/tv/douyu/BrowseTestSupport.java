package tv.douyu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.ApiStubServer;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.AutoTestUtil;
import tv.douyu.model.ssobean.SsoTokenBeans;
import tv.douyu.model.bean.UserBean;

/** What the browse tests share: the stand-in pointed at, signing in as the login screen does, the screen's texts, its PNG. */
public final class BrowseTestSupport {

    private BrowseTestSupport() {
    }

    public static ApiStubServer startServer() throws Exception {
        ApiStubServer server = ApiStubServer.start(0);
        pointAt(server);
        // the account manager keeps the preferences of an earlier test's application: start signed out
        UserInfoManger.getInstance().getConfigPrefs().edit().clear().commit();
        return server;
    }

    /** Stops the stand-in and signs out, so that the next test (of any class) starts signed out. */
    public static void stopServer(ApiStubServer server) {
        UserInfoManger.getInstance().getConfigPrefs().edit().clear().commit();
        server.stop();
    }

    /** The app's host setting points at the stand-in. */
    public static void pointAt(ApiStubServer server) {
        // Fresco's native image pipeline is not loaded here: a loader thread that dies only logs, so the app's
        // crash handler does not take it for a crash of the app and close its screens
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println(t.getName() + ": " + e));
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
    }

    public static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.call()) {
                return true;
            }
            Thread.sleep(30);
        }
        return false;
    }

    /** Signs in with the seed's account the way LoginActivity does: tokens, then the profile. */
    public static void signIn(String username, String password) throws Exception {
        final boolean[] done = new boolean[1];
        APIHelper.getInstance().login(RuntimeEnvironment.getApplication(), true, username,
                tv.douyu.misc.util.MD5.md5(password), "", "", new DefaultCallback<SsoTokenBeans>() {
                    @Override
                    public void onSuccess2(SsoTokenBeans data) {
                        UserInfoManger.getInstance().saveSsoTokens(data);
                        APIHelper.getInstance().requestUserInfo(RuntimeEnvironment.getApplication(), new LoginCallback() {
                            @Override
                            public void onSuccess(UserBean userBean) {
                                UserInfoManger.getInstance().saveUserInfo(userBean);
                                done[0] = true;
                            }
                        });
                    }
                });
        if (!waitFor(() -> done[0])) {
            throw new AssertionError("sign-in did not finish");
        }
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The texts on screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The shown text view with this text, or null. */
    public static TextView findText(View root, String text) {
        TextView shown = findText(root, text, true);
        return shown != null ? shown : findText(root, text, false);
    }

    /** onScreen: only within the window's visible part; else also below it (in a scrolled list). */
    private static TextView findText(View root, String text, boolean onScreen) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))
                && (!onScreen || root.getGlobalVisibleRect(new Rect()))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text, or the nearest of its parents that listens to taps. */
    public static void tapText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen: " + texts(activity));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof android.widget.AdapterView) {
                // a list row: the list's item click
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = parent;
        }
        view.performClick();
    }

    /** Touches the text's view with a finger (down, up) through its list: lists that take taps by a touch listener. */
    public static void touchText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen: " + texts(activity));
        }
        View list = view;
        while (!(list instanceof android.support.v7.widget.RecyclerView) && list.getParent() instanceof View) {
            list = (View) list.getParent();
        }
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a smooth scroll (a pager's page change) run to its end: it advances only as the window is drawn. */
    public static void settle(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap scratch = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(new Canvas(scratch));
        }
    }

    /** Draws the window to target/pngs/browse-NAME.png . */
    public static void draw(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        draw(activity.getWindow().getDecorView(), name);
    }

    /** Draws a view (a dialog's window) to target/pngs/browse-NAME.png . */
    public static void draw(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/pngs");
        dir.mkdirs();
        File png = new File(dir, "browse-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
