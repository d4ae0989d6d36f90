/*
 * Drives the apply flow through Robolectric against a local stub API server, which is started
 * before the test and stopped after it. Each screen change is followed by reading the recorded
 * intent and building the next activity by hand. The picker's result is fed back into the apply
 * screen the same way. The test checks the missing-category toast, the parameters of the submit
 * request and the screen opened afterwards.
 */
package com.dy.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.BrowseTestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dy.live.activity.livehomepage.LiveHomePageActivity2;
import com.dy.live.activity.modifycategory.ModifyLiveCategoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import air.tv.douyu.king.R;
import server.ApiStubServer;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.activity.VideoCollectionTest;

/** A user with a checked identity and no room applies for one: My page → 我的视频 → 申请直播间. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class ApplyLiveRoomTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        // Exceptions thrown on background threads are printed as the thread name and the exception
        // instead of going to the default handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println(t.getName() + ": " + e));
        server = startServer();
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    @Test
    public void aUserWithoutARoomAppliesForOneFromMyVideos() throws Exception {
        signIn("applicant01", "secret703");
        Intent intent = VideoCollectionTest.openFromMyPage("我的视频");
        final MyVideoActivity mine = Robolectric.buildActivity(MyVideoActivity.class, intent).setup().get();
        // The fixed sleep gives the screen's background loading time before the click.
        Thread.sleep(600);
        mine.findViewById(R.id.tv_apply_room).performClick();
        // Robolectric records started activities instead of launching them, so the next screen is
        // built from this intent.
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(ApplyLiveRoomActivity.class.getName(), next.getComponent().getClassName());
        final ApplyLiveRoomActivity apply = Robolectric.buildActivity(ApplyLiveRoomActivity.class, next).setup().get();
        // no category chosen yet: the code's check
        ((TextView) apply.findViewById(R.id.edt_phone_num)).setText("13800000003");
        apply.findViewById(R.id.commit).performClick();
        assertEquals("分类数据有误，请重新选择", ShadowToast.getTextOfLatestToast());
        // the category from the picker: the stand-in's column (Mobile games), its second category Puzzle, which has no third
        apply.findViewById(R.id.set_live_cate).performClick();
        Intent pick = shadowOf(apply).getNextStartedActivity();
        assertEquals(ModifyLiveCategoryActivity.class.getName(), pick.getComponent().getClassName());
        final ModifyLiveCategoryActivity picker = Robolectric.buildActivity(ModifyLiveCategoryActivity.class, pick).setup().get();
        // waitFor polls until the category names loaded from the server appear in the picker.
        assertTrue(waitFor(() -> texts(picker).containsAll(java.util.Arrays.asList("Mobile games", "Puzzle"))));
        Thread.sleep(600);
        tapText(picker, "Puzzle");
        assertTrue(waitFor(picker::isFinishing));
        // The picker's result code and data are handed to the apply screen by hand, as if it had
        // returned.
        shadowOf(apply).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Puzzle", ((TextView) apply.findViewById(R.id.set_live_cate)).getText().toString());
        draw(apply, "apply-live-room");
        apply.findViewById(R.id.commit).performClick();
        // the stand-in opens the room; the live home page follows
        assertTrue(waitFor(() -> apply.isFinishing()));
        // The submit request carries the picked category's id as tag_id and the typed phone number
        // under the qq key.
        assertEquals("203", server.getParams("applySubmit").get("tag_id"));
        assertEquals("13800000003", server.getParams("applySubmit").get("qq"));
        // After the successful submit, the apply screen has started the live home page.
        Intent home = shadowOf(apply).getNextStartedActivity();
        assertEquals(LiveHomePageActivity2.class.getName(), home.getComponent().getClassName());
    }
}
