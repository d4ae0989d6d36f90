/*
 * Checks the fans badge screen opened from the My page after a phone login: the held badges,
 * wearing another one, and deleting one. openBadges logs in through MobileLoginTest.logInByPhone,
 * clears the My page's recorded intents and clicks the menu row found by
 * WalletAndCheckInTest.menuRow. It then builds the badge activity from the intent that click
 * starts. Requests are checked through the parameters ApiStubServer recorded for operBadge. There,
 * type is 1 when wearing and 3 when deleting, and rid is 1008 for the second badge.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import air.tv.douyu.king.R;
import server.ApiStubServer;
import tv.douyu.misc.util.AutoTestUtil;

/** The user's fans badges from the My page, and wearing another one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class MyFansBadgeTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = ApiStubServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    private MyFansBadgeActivity openBadges() throws Exception {
        MoreActivity more = MobileLoginTest.logInByPhone();
        // Clears intents left by the login flow, so the next read returns what the menu click
        // starts.
        shadowOf(more).clearNextStartedActivities();
        WalletAndCheckInTest.menuRow(more, "我的粉丝徽章").performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(MyFansBadgeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyFansBadgeActivity.class, intent).setup().get();
    }

    @Test
    public void theBadgesShowAndAnotherOneIsWorn() throws Exception {
        MyFansBadgeActivity badges = openBadges();
        final ListView list = ((PullToRefreshListView) badges.findViewById(R.id.lv_fans_badge)).getRefreshableView();
        // The adapter count includes the list's header and footer views, so they are subtracted.
        // The wait ends when exactly two badge rows are shown.
        assertTrue(LoginTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2));
        assertEquals(View.VISIBLE, badges.findViewById(R.id.tv_badge_adorn).getVisibility());
        // Row positions are offset by the header count, so header count + 1 is the second badge.
        // Passing null as convertView builds a fresh row view.
        View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("Heath", ((TextView) second.findViewById(R.id.tv_anchor_name)).getText().toString());
        // each row and the worn one's header draw the badge: its name on its tier's bar, its level beside
        assertTrue(((ImageView) second.findViewById(R.id.iv_fans_badge)).getDrawable() instanceof BitmapDrawable);
        assertTrue(badges.findViewById(R.id.iv_fans_badge).getBackground() instanceof BitmapDrawable);
        MobileLoginTest.draw(badges, "fans-badges");

        // Wearing the second badge must send operBadge with type 1 and that badge's rid 1008.
        second.findViewById(R.id.bt_adorn_badge).performClick();
        // A non-null result means the server has recorded the request.
        assertTrue(LoginTest.waitFor(() -> server.getParams("operBadge") != null));
        assertEquals("1008", server.getParams("operBadge").get("rid"));
        assertEquals("1", server.getParams("operBadge").get("type"));
    }

    /** The header counts the badges the user may still get (max_cnt less those held); a deleted badge frees one. */
    @Test
    public void aDeletedBadgeFreesOneMore() throws Exception {
        final MyFansBadgeActivity badges = openBadges();
        final ListView list = ((PullToRefreshListView) badges.findViewById(R.id.lv_fans_badge)).getRefreshableView();
        final TextView have = (TextView) badges.findViewById(R.id.tv_fans_badge_have);
        // With two badges held, the header should read 18 more.
        assertTrue(LoginTest.waitFor(() -> "还可拥有18枚".equals(have.getText().toString())));
        // the worn badge (first row): the confirm warns, and confirming it only says it cannot go
        int worn = list.getHeaderViewsCount();
        // The long click is fired through the listener directly on the first badge row, the worn
        // one, with a freshly built row view and id 0.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(worn, null, list), worn, 0);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("删除后该徽章及其亲密度不可恢复", ((TextView) confirm.findViewById(R.id.msg_txt)).getText().toString());
        // LiveRoomTest.draw saves the dialog's window as an image.
        LiveRoomTest.draw(confirm.getWindow().getDecorView(), "fans-badge-delete-confirm");
        confirm.findViewById(R.id.positive_btn).performClick();
        assertEquals("当前佩戴的徽章不能删除", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Refusing the worn badge must send no request, so nothing is recorded for operBadge.
        assertEquals(null, server.getParams("operBadge"));
        int row = list.getHeaderViewsCount() + 1;
        // The second row is not worn, so confirming its delete sends operBadge with type 3 for rid
        // 1008, and the header count rises from 18 to 19.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, 0);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        assertTrue(have.getText().toString(), LoginTest.waitFor(() -> "还可拥有19枚".equals(have.getText().toString())));
        assertEquals("3", server.getParams("operBadge").get("type"));
        assertEquals("1008", server.getParams("operBadge").get("rid"));
        MobileLoginTest.draw(badges, "fans-badges-deleted");
    }
}
