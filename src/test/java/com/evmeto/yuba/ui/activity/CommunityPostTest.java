/*
 * Exercises the community post screens by building each activity from the intent the previous
 * screen recorded. The app is pointed at an ApiStubServer through the DebugSp settings. A test
 * logs in through MyCommunityTest.logInOnTheMyPage and opens post 90002 or 89995 in
 * DynamicDetailsActivity. It then walks the comment, picture pick, forward, report, reply and
 * floor screens, handing each result back with receiveResult. Success is judged by views and
 * toasts and by the parameters the server recorded per route through getParams. The helpers shows
 * and atTheEnd search view trees for visible text, and draw saves screens under target/pngs.
 */
package com.evmeto.yuba.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evmeto.yuba.MyCommunityTest;
import com.evmeto.yuba.R;
import com.evmeto.yuba.sdk.dynamicpostchildviews.floorposts.FloorPostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import server.ApiStubServer;
import tv.douyu.misc.util.AutoTestUtil;

/**
 * A post of another user, opened in the community (the React list that opens it does not run under
 * Robolectric): commenting, forwarding and reporting it reach the stand-in as the user who logged in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class CommunityPostTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = ApiStubServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        // php_name carries the server's base URL, with run_mode set to 5. commit writes
        // synchronously, so applyHostSetting reads the new values when it applies the host to the
        // app.
        app.getSharedPreferences("DebugSp", Context.MODE_PRIVATE).edit()
                .putInt("run_mode", 5).putString("php_name", server.getBaseUrl()).commit();
        AutoTestUtil.applyHostSetting(app);
    }

    @After
    public void stop() {
        // Each test gets its own server, stopped here, so parameters recorded by one test do not
        // carry into the next.
        server.stop();
    }

    /**
     * Idles the looper, then renders the decor view into a bitmap clamped to at least 1×1 so an
     * unlaid window does not make createBitmap fail. The file name gets a prefix and suffix; for
     * example, draw(detail, "post") writes target/pngs/social-post.png. Nothing is written if the
     * folder can't be created.
     */
    static void draw(Activity activity, String name) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/pngs");
        if (dir.mkdirs() || dir.isDirectory()) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "social-" + name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * Logs in as viewer01 and then opens post 90002 straight by intent. The React list that would
     * normally open it does not run here.
     */
    private DynamicDetailsActivity openBensPost() throws Exception {
        MyCommunityTest.logInOnTheMyPage();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class)
                .putExtra("feed_id", "90002");
        final DynamicDetailsActivity detail = Robolectric.buildActivity(DynamicDetailsActivity.class, intent).setup().get();
        assertTrue(MyCommunityTest.waitFor(() -> detail.findViewById(R.id.tv_dynamic_text_content) != null));
        return detail;
    }

    /**
     * Finds the label's text in the latest dialog, then climbs through parents until one has a
     * click listener. The text view itself need not be the clickable menu item. assertNotNull puts
     * the missing label in the failure message.
     */
    private static void tapMenuItem(String label) {
        Dialog menu = ShadowDialog.getLatestDialog();
        View item = MyCommunityTest.withText(menu.getWindow().getDecorView(), label);
        assertNotNull(label, item);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    @Test
    public void aLoggedOutUserIsAskedToLogInBeforeCommenting() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // No login happens before this point, so the detail activity is built while the user is
        // logged out.
        final DynamicDetailsActivity detail = Robolectric.buildActivity(DynamicDetailsActivity.class,
                new Intent(app, DynamicDetailsActivity.class).putExtra("feed_id", "90002")).setup().get();
        assertTrue(MyCommunityTest.waitFor(() -> detail.findViewById(R.id.tv_dynamic_text_content) != null));
        // While logged out, the comment button starts LoginDialogActivity instead of the comment
        // screen.
        detail.findViewById(R.id.tv_comment_dynamic).performClick();
        Intent asked = shadowOf(detail).getNextStartedActivity();
        assertEquals(tv.douyu.view.activity.LoginDialogActivity.class.getName(), asked.getComponent().getClassName());

        MyCommunityTest.logInOnTheMyPage();
        // About a second of real time passes before the comment button on the same activity is
        // tapped again. The test needs that second tap to go through.
        Thread.sleep(1100);
        detail.findViewById(R.id.tv_comment_dynamic).performClick();
        // The same detail activity, now with a logged-in user, must start DynamicCommentActivity.
        assertEquals(DynamicCommentActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCommentIsPostedAsTheUserAndAnEmptyOneIsRefused() throws Exception {
        DynamicDetailsActivity detail = openBensPost();
        draw(detail, "post");
        detail.findViewById(R.id.tv_comment_dynamic).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        final DynamicCommentActivity comment = Robolectric.buildActivity(DynamicCommentActivity.class, next).setup().get();

        // Sending with an empty text is refused with the yuba_comment_write_something toast, and
        // the screen stays open.
        comment.findViewById(R.id.bt_right_head).performClick();
        assertEquals(comment.getString(R.string.yuba_comment_write_something), ShadowToast.getTextOfLatestToast());

        ((TextView) comment.findViewById(R.id.et_dynamic_comment_content)).setText("count me in");
        // the add tile opens the picker; the user picks a picture of the device and confirms
        final android.widget.GridView tiles = (android.widget.GridView) comment.findViewById(R.id.gv_dynamic_comment_img);
        assertTrue(MyCommunityTest.waitFor(() -> tiles.getChildAt(0) != null));
        // In the still-empty grid, position 0 is the add tile. performItemClick runs the grid's
        // item listener, which starts the picker for a result.
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(comment).getNextStartedActivityForResult();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        // A real PNG is written to the cache folder so the picker and the upload have a file to
        // read. At 240×320 it is taller than wide, which the upright check further down relies on.
        File photo = new File(comment.getCacheDir(), "photo.png");
        Bitmap picture = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF508CC8);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        com.lzy.imagepicker.bean.ImageItem item = new com.lzy.imagepicker.bean.ImageItem();
        item.path = photo.getAbsolutePath();
        item.mimeType = "image/png";
        com.lzy.imagepicker.ImagePicker.a().a(0, item, true);
        draw(picker, "picker");
        // Confirming in the picker sets its result. That result is handed back to the comment
        // screen by hand on the next line.
        picker.findViewById(R.id.btn_ok).performClick();
        shadowOf(comment).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        draw(comment, "comment");
        comment.findViewById(R.id.bt_right_head).performClick();
        // The comment screen finishes only after the send has gone through, so waitFor polls until
        // it is finishing.
        assertTrue("comment sent", MyCommunityTest.waitFor(() -> comment.isFinishing()));
        Map<String, String> sent = server.getParams("comment");
        assertEquals("90002", sent.get("feed_id"));
        assertEquals("count me in", sent.get("content"));
        // imglist must hold the address the upload returned, which contains /img/post/, rather
        // than the local file path.
        assertTrue("the comment carries the uploaded picture", sent.get("imglist").contains("/img/post/"));
        // back on the post: the comment is listed with its picture and counted (the seed's one and this)
        shadowOf(detail).receiveResult(next, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        final DynamicDetailsActivity post = detail;
        final RecyclerView list = (RecyclerView) post.findViewById(R.id.lmrv_dynamic_details_comment);
        // atTheEnd scrolls to the last item, so the new comment's row gets bound before the text
        // search runs.
        assertTrue("counted", MyCommunityTest.waitFor(() -> shows(post.getWindow().getDecorView(), "全部评论(共2条)")
                && atTheEnd(list, "count me in")));
        View row = MyCommunityTest.withText(list, "count me in");
        // This climbs to the RecyclerView's direct child, the row's item view, so the lookups
        // below stay within this comment's row.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        assertTrue("the comment shows its picture", row.findViewById(R.id.iv_dynamic_comment_content_img).isShown());
        View shown = row.findViewById(R.id.iv_dynamic_comment_content_img);
        // The source picture is 240 wide and 320 high. A listed view with height greater than
        // width shows that the orientation survived the upload and the listing.
        assertTrue("the picture is listed upright, as sent", shown.getHeight() > shown.getWidth());
        row.findViewById(R.id.iv_dynamic_comment_content_img).performClick();
        // The preview must open the first address in EXTRA_IMAGE_URLS. That must equal imglist as
        // it was sent, which here holds a single address.
        assertEquals("the picture opens at the address sent", sent.get("imglist"),
                shadowOf(detail).getNextStartedActivity().getStringArrayExtra(ImagePreviewActivity.EXTRA_IMAGE_URLS)[0]);
        draw(detail, "post-commented");
    }

    @Test
    public void aPostIsForwardedAndReported() throws Exception {
        DynamicDetailsActivity detail = openBensPost();
        // The menu button opens a dialog, and tapMenuItem clicks items in the latest dialog.
        detail.findViewById(R.id.iv_menu).performClick();
        tapMenuItem("转发");
        final DynamicForwardActivity forward = Robolectric.buildActivity(DynamicForwardActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((TextView) forward.findViewById(R.id.et_forward_content)).setText("who else?");
        draw(forward, "forward");
        forward.findViewById(R.id.bt_right_head).performClick();
        // the forward's answer (its toast, the post kept) comes before the report's: the screen closes on it
        assertTrue("forwarded", MyCommunityTest.waitFor(() -> forward.isFinishing()));
        // The text typed into the forward screen is sent as the repost route's content.
        assertEquals("who else?", server.getParams("repost").get("content"));

        detail.findViewById(R.id.iv_menu).performClick();
        tapMenuItem("举报");
        final DynamicReportActivity report = Robolectric.buildActivity(DynamicReportActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        report.findViewById(R.id.report_submit).performClick();
        // Submitting with no reason chosen is refused with the 请选择 toast.
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        // With report_btn_1 chosen, the test expects the report route to receive type 1 and the
        // post's id as relateId.
        report.findViewById(R.id.report_btn_1).performClick();
        draw(report, "report");
        report.findViewById(R.id.report_submit).performClick();
        assertTrue("reported", MyCommunityTest.waitFor(() -> report.isFinishing()));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertEquals("90002", server.getParams("report").get("relateId"));
        assertEquals("1", server.getParams("report").get("type"));

        // the forward is the user's post: the user's space lists it with the original inside, and its detail shows the original
        final com.evmeto.yuba.sdk.personalspaces.ZoneActivity mine = Robolectric.buildActivity(com.evmeto.yuba.sdk.personalspaces.ZoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.evmeto.yuba.sdk.personalspaces.ZoneActivity.class)
                        .putExtra(com.evmeto.yuba.sdk.personalspaces.ZoneActivity.UID, "7001").putExtra(com.evmeto.yuba.sdk.personalspaces.ZoneActivity.FROM, 1)).setup().get();
        assertTrue("forward listed with its original", MyCommunityTest.waitFor(() -> shows(mine.getWindow().getDecorView(), "who else?")
                && shows(mine.getWindow().getDecorView(), "Anyone up for a duo run tonight?")));
        View row = MyCommunityTest.withText(mine.getWindow().getDecorView(), "who else?");
        // This climbs from the forward's text to its row container, since the row itself carries
        // the click that opens the detail.
        while (row.getId() != R.id.sdk_default_item_main) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The detail is built from the intent the row's tap recorded. Its transpond view must show
        // the original post's text, while its main text holds the forward's own words.
        final DynamicDetailsActivity forwarded = Robolectric.buildActivity(DynamicDetailsActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        assertTrue("the original inside the forward", MyCommunityTest.waitFor(() -> forwarded.findViewById(R.id.tv_dynamic_transpond_content) != null
                && shows(forwarded.findViewById(R.id.tv_dynamic_transpond_content), "Anyone up for a duo run tonight?")));
        assertEquals("who else?", ((TextView) forwarded.findViewById(R.id.tv_dynamic_text_content)).getText().toString());
        draw(forwarded, "forwarded");
    }

    /**
     * This is Fern's text in its link markup. The forward screen shows each link as a placeholder,
     * and the send must turn the placeholders back into this markup.
     */
    private static final String FERNS_LINKS = "Read these first: [link src=\"\" url=\"https://guides.example/map\" safe=\"1\"]the map[/link]"
            + " and [link src=\"\" url=\"https://guides.example/gear\" safe=\"1\"]the gear list[/link]";

    /** Fern's forward of Ben's post, whose text holds two links, forwarded again: the forward screen starts with it. */
    private DynamicForwardActivity forwardFernsPost() throws Exception {
        MyCommunityTest.logInOnTheMyPage();
        // Post 89995 is Fern's forward. Forwarding it from its detail starts the forward screen
        // already filled with Fern's text.
        final DynamicDetailsActivity detail = Robolectric.buildActivity(DynamicDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class).putExtra("feed_id", "89995")).setup().get();
        assertTrue(MyCommunityTest.waitFor(() -> detail.findViewById(R.id.tv_dynamic_text_content) != null));
        detail.findViewById(R.id.iv_menu).performClick();
        tapMenuItem("转发");
        return Robolectric.buildActivity(DynamicForwardActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aForwardOfAPostWithLinksSendsTheLinks() throws Exception {
        final DynamicForwardActivity forward = forwardFernsPost();
        forward.findViewById(R.id.bt_right_head).performClick();
        assertTrue("forwarded", MyCommunityTest.waitFor(() -> forward.isFinishing()));
        // Sending untouched must prefix Fern's text with //@Fern: and send both links back in
        // their [link ...] markup, unchanged.
        assertEquals("//@Fern:" + FERNS_LINKS, server.getParams("repost").get("content"));
    }

    @Test
    public void aLinkDeletedFromTheForwardLeavesTheOtherAsWritten() throws Exception {
        final DynamicForwardActivity forward = forwardFernsPost();
        // the caret after the first link: a backspace selects the link, a second deletes it
        android.widget.EditText input = (android.widget.EditText) forward.findViewById(R.id.et_forward_content);
        input.setSelection(input.getText().toString().indexOf("\uFFFC网页链接") + "\uFFFC网页链接".length());
        for (int i = 0; i < 2; i++) {
            // Each press is sent as an ACTION_DOWN followed by an ACTION_UP of KEYCODE_DEL, as the
            // editor's key handling would receive a real press.
            input.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
            input.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_DEL));
        }
        // Only the first placeholder is gone. The spaces on each side of it now sit side by side,
        // giving first:  and, while the second placeholder stays.
        assertEquals("//@Fern:Read these first:  and \uFFFC网页链接", input.getText().toString());
        forward.findViewById(R.id.bt_right_head).performClick();
        assertTrue("forwarded", MyCommunityTest.waitFor(() -> forward.isFinishing()));
        // The remaining placeholder is sent as the gear link's full markup. The deleted map link
        // leaves nothing behind.
        assertEquals("//@Fern:Read these first:  and [link src=\"\" url=\"https://guides.example/gear\" safe=\"1\"]the gear list[/link]",
                server.getParams("repost").get("content"));
    }

    /**
     * A depth-first search for a TextView whose text contains the given text, where withText needs
     * an exact match. A matching view counts only if isShown. A hidden match returns false for
     * that branch only, and the search goes on with its siblings.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return view.isShown();
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean atTheEnd(RecyclerView list, String text) {
        // scrollToPosition only asks for a layout, so the last row may not be bound yet. Callers
        // use this inside waitFor, whose looper idling lets the layout run before the next try.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return shows(list, text);
    }

    /** Writes a reply in the reply screen opened by the tap, and hands its result back to the caller. */
    private static void reply(Activity from, String text) throws Exception {
        // The tap that opened the reply screen recorded a start for result. The reply screen is
        // built from that recorded intent, and its result is handed back to the caller under the
        // same intent.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        final DynamicReplyActivity reply = Robolectric.buildActivity(DynamicReplyActivity.class, started.intent).setup().get();
        // Sending an empty reply must be refused with the same toast as an empty comment.
        reply.findViewById(R.id.bt_comment_send).performClick();
        assertEquals(reply.getString(R.string.yuba_comment_write_something), ShadowToast.getTextOfLatestToast());
        ((TextView) reply.findViewById(R.id.tv_comment)).setText(text);
        draw(reply, "reply");
        reply.findViewById(R.id.bt_comment_send).performClick();
        assertTrue("replied", MyCommunityTest.waitFor(() -> reply.isFinishing()));
        shadowOf(from).receiveResult(started.intent, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
    }

    @Test
    public void aCommentIsAnsweredAndItsFloorAnsweredAgain() throws Exception {
        final FloorPostActivity floor = answerAndOpenTheFloor(openBensPost());
        // Answering the first comment sends that comment's id as comment_id.
        assertEquals("500001", server.getParams("commentreply").get("comment_id"));
        final RecyclerView list = (RecyclerView) floor.findViewById(R.id.dynamic_floor_post_recycler_view);

        // Position 0 of the floor list is the commented post itself, which headerLikes reads as
        // the header. Position 1 is the first answer, and its commit view opens the reply screen.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.yb_sdk_dynamic_post_floor_commit).performClick();
        reply(floor, "Two each");
        // An answer made inside the floor sends the answered reply's id as dst_rid.
        assertEquals("600002", server.getParams("commentreply").get("dst_rid"));
        assertTrue("answer added to the floor", MyCommunityTest.waitFor(() -> atTheEnd(list, "Two each")));
        draw(floor, "floor");
    }

    /** Answers the first comment of Ben's post "On my way" and opens its floor, scrolled to its top. */
    private static FloorPostActivity answerAndOpenTheFloor(DynamicDetailsActivity detail) throws Exception {
        final RecyclerView comments = (RecyclerView) detail.findViewById(R.id.lmrv_dynamic_details_comment);
        assertTrue("comment listed", MyCommunityTest.waitFor(() -> MyCommunityTest.withText(comments, "Meet at the north gate at nine") != null));
        // The comment is taken from adapter position 1 of the detail's list. Tapping its
        // ll_comment area starts the reply screen for a result.
        comments.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_comment).performClick();
        reply(detail, "On my way");

        // eleven replies: the first tap unfolds ten, the second opens the floor
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View more = comments.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_more_comment_reply);
        more.performClick();
        more.performClick();
        // The floor is started for a result, but only its intent is used to build
        // FloorPostActivity.
        final FloorPostActivity floor = Robolectric.buildActivity(FloorPostActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        final RecyclerView list = (RecyclerView) floor.findViewById(R.id.dynamic_floor_post_recycler_view);
        assertTrue("the reply comes back from the floor", MyCommunityTest.waitFor(() -> atTheEnd(list, "On my way")));
        // findViewHolderForAdapterPosition returns null for rows that are not bound. Scrolling
        // back to the top and idling 100 ms binds position 0, which callers then read.
        list.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return floor;
    }

    /**
     * Per the assertions below, this shows 点赞 while the count is zero and the number once a like
     * is counted.
     */
    private static String headerLikes(RecyclerView list) {
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.yb_sdk_dynamic_post_floor_header_like_num)).getText().toString();
    }

    @Test
    public void aLikeOfTheFloorsCommentShowsAtOnceAndIsTakenBackWhenRefused() throws Exception {
        final FloorPostActivity floor = answerAndOpenTheFloor(openBensPost());
        final RecyclerView list = (RecyclerView) floor.findViewById(R.id.dynamic_floor_post_recycler_view);
        assertEquals("点赞", headerLikes(list));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.yb_sdk_dynamic_post_floor_header_like).performClick();
        // the list redrawn before the stand-in's answer is handled
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertEquals("the like shows at once on the floor's comment", "1", headerLikes(list));
        // the stand-in has no like route: the like is refused, and the count goes back
        assertTrue("the refused like is taken back", MyCommunityTest.waitFor(() -> server.getParams("like") != null
                && "点赞".equals(headerLikes(list))));
        // The like request carries the floor comment's id, the same 500001 that was answered
        // earlier, as dst_id.
        assertEquals("500001", server.getParams("like").get("dst_id"));
    }
}
