/*
 * Drives the community's publishing screens against an ApiStubServer started through
 * BrowseTestSupport: a post with text and a picked picture, an anchor's vote, a vote option
 * holding a backslash, and a lottery with a prize. Each test logs in through MyCommunityTest and
 * builds PostReleaseActivity or a form it starts for a result, fills fields by view id, and
 * publishes with the header's right button. It then waits for the screen to finish and reads the
 * parameters the server recorded under names such as image, feed, vote and prize. Detail screens
 * are opened with the resulting feed id, and draw saves PNG snapshots under target/pngs along the
 * way.
 */
package com.evmeto.yuba.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evmeto.yuba.MyCommunityTest;
import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.LoginUser;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import server.ApiStubServer;

/**
 * A new post of the user who logged in, with its text and a picture chosen in the picker: the
 * picture is uploaded, the post is published and then answers from the post detail; an empty
 * post is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class NewPostTest {

    private ApiStubServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        // startServer also clears the account preferences, so each test starts signed out before
        // it logs in.
        server = tv.douyu.BrowseTestSupport.startServer();
    }

    @After
    public void stop() {
        // Only stops the server; the login preferences left behind are cleared by startServer when
        // the next test begins.
        server.stop();
    }

    /**
     * Idles the main looper so posted layout work is done, renders the window's decor view into a
     * bitmap, and writes it as target/pngs/social2-NAME.png. Each size is raised to at least 1
     * because Bitmap.createBitmap rejects zero sizes, for example before the first layout.
     */
    static void draw(android.app.Activity activity, String name) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/pngs");
        // mkdirs returns false when the folder already exists, so isDirectory covers that case; if
        // neither holds, the snapshot is skipped without failing the test.
        if (dir.mkdirs() || dir.isDirectory()) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "social2-" + name + ".png"))) {
                // PNG is lossless, so the quality argument of 100 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    @Test
    public void aPostWithTextAndAPictureIsPublishedAndAnEmptyOneRefused() throws Exception {
        MyCommunityTest.logInOnTheMyPage();
        Context app = RuntimeEnvironment.getApplication();
        final PostReleaseActivity post = Robolectric.buildActivity(PostReleaseActivity.class,
                new Intent(app, PostReleaseActivity.class).putExtra("from_type", 1)).setup().get();

        // With nothing entered, the publish button only raises this toast, and the exact text is
        // compared.
        post.findViewById(R.id.bt_right_head).performClick();
        assertEquals("写点什么吧~", ShadowToast.getTextOfLatestToast());

        // the picture row opens the picker; the user picks a picture of the device and confirms
        post.findViewById(R.id.ll_post_release_type).performClick();
        // The picker's intent is used twice: to build ImagePickerActivity with the same extras,
        // and later to deliver its result to the matching request.
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        File photo = new File(app.getCacheDir(), "photo.png");
        // A 320x180 solid-colour PNG in the cache folder gives the upload step a real file to
        // read.
        Bitmap bitmap = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(80, 140, 200));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = photo.getAbsolutePath();
        item.mimeType = "image/png";
        ImagePicker.a().a(0, item, true);
        picker.findViewById(R.id.btn_ok).performClick();
        // The two activities were built separately, so the picker's result code and intent are
        // handed to the post screen by hand through receiveResult.
        shadowOf(post).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ((TextView) post.findViewById(R.id.edt_post_release_input)).setText("A new route up the north ridge");
        // The snapshot is taken after the text is set, so it shows the filled form before
        // publishing.
        draw(post, "new-post");
        post.findViewById(R.id.bt_right_head).performClick();
        // Finishing the screen is taken as the sign that publishing completed; the server's
        // records are read only after that.
        assertTrue("published", MyCommunityTest.waitFor(() -> post.isFinishing()));
        // The picked file was a PNG, yet the uploaded name ends in .jpg, which shows the picture
        // was re-encoded before sending.
        assertTrue("the picture was scaled and uploaded", server.getParams("image").get("file").endsWith(".jpg"));
        // The feed request's imglist must carry a /img/post/ path, which ties the post to the
        // earlier upload.
        assertTrue("the post carries the uploaded picture", server.getParams("feed").get("imglist").contains("/img/post/"));
        assertEquals("A new route up the north ridge", server.getParams("feed").get("content"));

        // The newest broadcast carries the new post's feed_id, so the detail follows whatever id
        // the server assigned instead of a fixed one.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        String feedId = sent.get(sent.size() - 1).getStringExtra("feed_id");
        assertNotNull(feedId);
        final DynamicDetailsActivity detail = Robolectric.buildActivity(DynamicDetailsActivity.class,
                new Intent(app, DynamicDetailsActivity.class).putExtra("feed_id", feedId)).setup().get();
        assertTrue(MyCommunityTest.waitFor(() -> detail.findViewById(R.id.tv_dynamic_text_content) != null));
        assertEquals("A new route up the north ridge",
                ((TextView) detail.findViewById(R.id.tv_dynamic_text_content)).getText().toString());
        draw(detail, "new-post-detail");
    }

    @Test
    public void anAnchorPublishesAVoteThatTheDetailShows() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        final VotePostActivity2 vote = anAnchorsVote("Which map next?");
        // The options container's first child holds one row per option, and each row's first child
        // is its text field.
        android.view.ViewGroup options = (android.view.ViewGroup) ((android.view.ViewGroup) vote.findViewById(R.id.sdk_vote_options_view)).getChildAt(0);
        ((TextView) ((android.view.ViewGroup) options.getChildAt(0)).getChildAt(0)).setText("Canyon");
        // With only the first option filled, publishing is refused with the app's empty-vote
        // string.
        vote.findViewById(R.id.bt_right_head).performClick();
        assertEquals(vote.getString(R.string.yuba_post_vote_is_null), ShadowToast.getTextOfLatestToast());

        ((TextView) ((android.view.ViewGroup) options.getChildAt(1)).getChildAt(0)).setText("Harbor");
        draw(vote, "vote");
        Thread.sleep(400);
        vote.findViewById(R.id.bt_right_head).performClick();
        assertTrue("published", MyCommunityTest.waitFor(() -> vote.isFinishing()));
        // votes is JSON text, and its options keep the order in which the rows were filled.
        assertTrue(server.getParams("vote").get("votes").contains("\"vote_options\":[\"Canyon\",\"Harbor\"]"));
        assertEquals("0", server.getParams("vote").get("tid")); // started from the anchor path

        // a viewer who follows the anchor's room finds the vote among the followed posts (tab 3 → 动态) and opens it
        tv.douyu.BrowseTestSupport.signIn("viewer01", "secret123");
        final tv.douyu.view.activity.MainActivity main = Robolectric.buildActivity(tv.douyu.view.activity.MainActivity.class).setup().get();
        tv.douyu.BrowseTestSupport.tapText(main, "关注");
        // A second of idle time lets the follow tab's page switch begin before the 动态 tab is
        // tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tv.douyu.BrowseTestSupport.tapText(main, "动态");
        // settle draws the window repeatedly so the pager's smooth scroll runs to its end.
        tv.douyu.BrowseTestSupport.settle(main);
        // the title follows the vote's tag
        assertTrue("the vote listed: " + tv.douyu.BrowseTestSupport.texts(main), MyCommunityTest.waitFor(() -> tv.douyu.BrowseTestSupport.texts(main).contains("\uFFFCWhich map next?")));
        tv.douyu.BrowseTestSupport.draw(main, "vote-listed");
        View row = tv.douyu.BrowseTestSupport.findText(main.getWindow().getDecorView(), "\uFFFCWhich map next?");
        // Walks up from the matched text to the row root with id sdk_default_item_main, whose
        // click opens the post.
        while (row.getId() != R.id.sdk_default_item_main) {
            row = (View) row.getParent();
        }
        row.performClick();
        // a post's detail is the community's React screen, on the post (Yuba.openPostDetail)
        final Intent[] opened = new Intent[1];
        // A one-element array lets the lambda store the started intent, since a lambda can only
        // capture effectively final locals.
        assertTrue(MyCommunityTest.waitFor(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(com.evmeto.yuba.MainActivity.class.getName(), opened[0].getComponent().getClassName());
        // The post is handed to the community's MainActivity through SPUtils preferences: page
        // type PAGE_POST and post id 90003, the id the listed vote carries.
        android.content.SharedPreferences sp = app.getSharedPreferences(com.evmeto.yuba.util.SPUtils.FILE_NAME, Context.MODE_PRIVATE);
        assertEquals(com.evmeto.yuba.Yuba.PAGE_POST, sp.getInt("init_page_type", -1));
        assertEquals("90003", sp.getString(com.evmeto.yuba.Yuba.KEY_POST_ID, null));
        // Gives the native library loader an existing folder to search, as a device would have;
        // the React Native library is not in it, so loading ends in the UnsatisfiedLinkError
        // checked below.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = new java.io.File("target").getAbsolutePath(); // a device's library folder
        try {
            // If setup finishes without that error, the catch is skipped and the launch-screen
            // check still runs.
            Robolectric.buildActivity(com.evmeto.yuba.MainActivity.class, opened[0]).setup();
        } catch (UnsatisfiedLinkError stop) {
            // React Native's own native library: the screen stops after its launch screen (see README)
            assertEquals("couldn't find DSO to load: libreactnativejni.so", stop.getMessage());
        }
        // The newest dialog is the launch screen, and its running background animation shows it
        // appeared before loading stopped.
        android.widget.ImageView loading = (android.widget.ImageView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.sdk_iv_first_screen);
        assertTrue("the launch screen shows", ((android.graphics.drawable.AnimationDrawable) loading.getBackground()).isRunning());
    }

    /** An anchor logged in on the my page opens the vote form from the new-post screen and titles it. */
    private static VotePostActivity2 anAnchorsVote(String title) throws Exception {
        MyCommunityTest.logInOnTheMyPage("anchor01", "secret504");
        final Context app = RuntimeEnvironment.getApplication();
        // The login call returns before the profile is stored, so this waits until LoginUser
        // reports an anchor; the vote and lottery rows are tested only for anchors.
        assertTrue("an anchor", MyCommunityTest.waitFor(() -> LoginUser.getLoginUser(app) != null && LoginUser.getLoginUser(app).isAnchor));
        PostReleaseActivity post = Robolectric.buildActivity(PostReleaseActivity.class,
                new Intent(app, PostReleaseActivity.class).putExtra("from_type", 1)).setup().get();
        // The vote row starts VotePostActivity2 for a result, and the form is built from that
        // started intent.
        post.findViewById(R.id.ll_post_type_vote).performClick();
        VotePostActivity2 vote = Robolectric.buildActivity(VotePostActivity2.class,
                shadowOf(post).getNextStartedActivityForResult().intent).setup().get();
        ((TextView) vote.findViewById(R.id.edt_post_title)).setText(title);
        return vote;
    }

    @Test
    public void aVoteOptionWithABackslashReachesTheServerAsTyped() throws Exception {
        final VotePostActivity2 vote = anAnchorsVote("Best band?");
        android.view.ViewGroup options = (android.view.ViewGroup) ((android.view.ViewGroup) vote.findViewById(R.id.sdk_vote_options_view)).getChildAt(0);
        ((TextView) ((android.view.ViewGroup) options.getChildAt(0)).getChildAt(0)).setText("AC\\DC");
        ((TextView) ((android.view.ViewGroup) options.getChildAt(1)).getChildAt(0)).setText("Queen");
        // Both options are filled here, so this publish is expected to succeed.
        vote.findViewById(R.id.bt_right_head).performClick();
        assertTrue("published", MyCommunityTest.waitFor(() -> vote.isFinishing()));
        // Parsing the recorded votes JSON and reading the first option back must give exactly A,
        // C, backslash, D, C, the five characters that were typed.
        assertEquals("AC\\DC", com.alibaba.fastjson.JSON.parseArray(server.getParams("vote").get("votes"))
                .getJSONObject(0).getJSONArray("vote_options").getString(0));
    }

    @Test
    public void anAnchorPublishesALotteryOnceItHasADrawTime() throws Exception {
        MyCommunityTest.logInOnTheMyPage("anchor01", "secret504");
        final Context app = RuntimeEnvironment.getApplication();
        assertTrue("an anchor", MyCommunityTest.waitFor(() -> LoginUser.getLoginUser(app) != null && LoginUser.getLoginUser(app).isAnchor));
        PostReleaseActivity post = Robolectric.buildActivity(PostReleaseActivity.class,
                new Intent(app, PostReleaseActivity.class).putExtra("from_type", 1)).setup().get();
        // The lottery row starts LotteryPostActivity for a result, and the form is built from that
        // intent.
        post.findViewById(R.id.ll_post_type_lottery).performClick();
        final LotteryPostActivity lottery = Robolectric.buildActivity(LotteryPostActivity.class,
                shadowOf(post).getNextStartedActivityForResult().intent).setup().get();
        ((TextView) lottery.findViewById(R.id.edit_post_lottery)).setText("Two keyboards to give away");
        android.widget.ListView prizes = (android.widget.ListView) lottery.findViewById(R.id.lv_post_prizes_setting);
        // Idling lets the prize ListView lay out its rows, so getChildAt(0) is not null when its
        // item click is performed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        prizes.performItemClick(prizes.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult add = shadowOf(lottery).getNextStartedActivityForResult();
        final LotteryPrizesActivity prize = Robolectric.buildActivity(LotteryPrizesActivity.class, add.intent).setup().get();
        ((TextView) prize.findViewById(R.id.edit_lottery_prizes_name)).setText("Keyboard");
        ((TextView) prize.findViewById(R.id.edit_lottery_prizes_count)).setText("2");
        prize.findViewById(R.id.btn_lottery_prizes_confirm).performClick();
        assertTrue(MyCommunityTest.waitFor(() -> prize.isFinishing()));
        // The prize form's result is delivered to the lottery screen by hand, in the same way as
        // the picker's result.
        shadowOf(lottery).receiveResult(add.intent, shadowOf(prize).getResultCode(), shadowOf(prize).getResultIntent());

        // no draw time yet: the server refuses and the screen stays
        lottery.findViewById(R.id.bt_right_head).performClick();
        // the screen's sending dialog closes on the server's answer (the refusal)
        final android.app.Dialog sending = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog reference is taken before waiting, because a later dialog would replace what
        // getLatestDialog returns.
        assertTrue(MyCommunityTest.waitFor(() -> server.getParams("prize") != null && !sending.isShowing()));
        // Without a draw time, the refusal leaves the lottery screen open.
        assertTrue(!lottery.isFinishing());

        lottery.findViewById(R.id.tv_post_lottery_draw_setting).performClick();
        // The draw-time setting opens a dialog, and tapping 确定 in it sets a draw time before
        // publishing again.
        MyCommunityTest.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        draw(lottery, "lottery");
        lottery.findViewById(R.id.bt_right_head).performClick();
        assertTrue("published", MyCommunityTest.waitFor(() -> lottery.isFinishing()));
        assertTrue(server.getParams("prize").get("prize_options").contains("Keyboard"));

        // The detail is opened with the fixed id 90003 rather than an id taken from a broadcast.
        final DynamicDetailsActivity detail = Robolectric.buildActivity(DynamicDetailsActivity.class,
                new Intent(app, DynamicDetailsActivity.class).putExtra("feed_id", "90003")).setup().get();
        assertTrue(MyCommunityTest.waitFor(() -> detail.findViewById(R.id.tv_prize_condition) != null));
        // The condition line is compared as exact text, so any change to its wording breaks this
        // check.
        assertEquals("抽奖条件：关注主播、评论动态后即可参与抽奖", ((TextView) detail.findViewById(R.id.tv_prize_condition)).getText().toString());
        draw(detail, "lottery-detail");
    }
}
