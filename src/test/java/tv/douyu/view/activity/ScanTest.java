/*
 * Checks how the scanner routes decoded codes. frameShowing builds a real zxing Result by encoding
 * text as a QR code, turning it into pixels and decoding it; that Result goes to
 * ScannerActivity.onDecode as a camera decode would. openScanner reaches the scanner the way a
 * user does, by tapping the scanner icon on MainActivity. Each test then checks the Intent the
 * scanner starts (TV login, personal space, player, audio room, web page), or the toast for text
 * that matches nothing. The TV-login cases also follow the server's checkLogin answers, including
 * a code that was already used. Setup grants the camera and signs in; tear-down logs out.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.view.activity.LoginTest.waitFor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import air.tv.douyu.king.R;
import server.ApiStubServer;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.MD5;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBeans;
import tv.douyu.view.activity.webview.AdWebActivity;

/** Scanning: a code read by zxing from the camera frame opens a room, the TV login, a web page, or says it found nothing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class ScanTest {

    private ApiStubServer server;

    @Before
    public void signInAgainstTheStandIn() throws Exception {
        // the stand-in, and no crash handler closing the screens when an image-loader thread dies
        server = tv.douyu.BrowseTestSupport.startServer();
        final Context app = RuntimeEnvironment.getApplication();
        // The camera permission is granted before any scanner screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the phone is on silent: the scanner does not beep
        ((android.media.AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        // Signs in with the same chain as the login screen: the tokens are saved, then the profile
        // is fetched and saved.
        APIHelper.getInstance().login(app, true, "viewer01", MD5.md5("secret123"), "", "", new DefaultCallback<SsoTokenBeans>() {
            @Override
            public void onSuccess2(SsoTokenBeans tokens) {
                UserInfoManger.getInstance().saveSsoTokens(tokens);
                APIHelper.getInstance().requestUserInfo(app, new LoginCallback() {
                    @Override
                    public void onSuccess(UserBean user) {
                        UserInfoManger.getInstance().saveUserInfo(user);
                    }
                });
            }
        });
        // Polls because nothing else signals that the chained profile save has finished.
        assertTrue(waitFor(() -> UserInfoManger.getInstance().hasNickname()));
    }

    @After
    public void stop() {
        UserInfoManger.getInstance().logout();
        server.stop();
    }

    /** What zxing reads from a camera frame showing the QR code of the text. */
    static Result frameShowing(String text) throws Exception {
        // Encodes the text as a 240 by 240 QR matrix of modules.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        // A row-major ARGB buffer: pixel (x, y) sits at y * 240 + x, so (3, 2) is index 483.
        int[] pixels = new int[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Set modules become opaque black and the rest opaque white, giving the luminance
                // source full contrast.
                pixels[y * 240 + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        // Decodes through the hybrid binarizer; if zxing cannot read the frame it throws
        // NotFoundException, so a Result here always holds the original text as a QR_CODE.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(240, 240, pixels))));
    }

    static ScannerActivity openScanner() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The scanner icon on the main screen is what starts ScannerActivity.
        main.findViewById(R.id.iv_scanner).performClick();
        Intent intent;
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (intent != null && !ScannerActivity.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        // The scanner is built from the first started Intent that names ScannerActivity; earlier
        // Intents, including any with no component, are skipped.
        return Robolectric.buildActivity(ScannerActivity.class, intent).setup().get();
    }

    @Test
    public void aTvCodeOpensTheLoginForItsDevice() throws Exception {
        ScannerActivity scanner = openScanner();
        // the title bar (the screen's name, the back word) over the viewfinder, the hint below it
        assertEquals("扫一扫", scanner.txt_title.getText().toString());
        assertTrue(tv.douyu.BrowseTestSupport.texts(scanner).contains("将二维码放入框内，即可自动扫描"));
        // getGlobalVisibleRect returns true only when some part of the back button is visible on
        // screen.
        assertTrue(scanner.btn_back.getGlobalVisibleRect(new android.graphics.Rect()));
        SetupTest.draw(scanner, "scanner");
        // Only the decoded Result matters to the routing, so the bitmap argument is null.
        scanner.onDecode(frameShowing("https://tv.example/login?scan_code=tv8842"), null);
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(TVLoginActivity.class.getName(), next.getComponent().getClassName());
        final TVLoginActivity login = Robolectric.buildActivity(TVLoginActivity.class, next).setup().get();
        final TextView title = (TextView) login.findViewById(com.evmeto.bridge.R.id.title);
        // On failure the message shows the title, the error text and the server's request log, to
        // tell a failed checkLogin apart from a slow one.
        assertTrue(title.getText() + " " + ((TextView) login.findViewById(R.id.error_info)).getText() + " " + server.getRequestLog(),
                waitFor(() -> "登录客厅电视".equals(title.getText().toString())));
        // The scan_code query value from the URL is what the login screen sends to checkLogin.
        assertEquals("tv8842", server.getParams("checkLogin").get("scan_code"));
        assertEquals("确认登录", ((TextView) login.findViewById(R.id.tv_login)).getText().toString());
        SetupTest.draw(login, "tv-login");
        // confirming signs the TV in as this user and closes the screen, with no failure shown
        login.findViewById(R.id.tv_login).performClick();
        final TextView error = (TextView) login.findViewById(R.id.error_info);
        assertTrue(error.getText().toString(), waitFor(() -> login.isFinishing()));
        // An empty error text means confirming produced no failure message.
        assertEquals("", error.getText().toString());
        // the code is used now: scanned again, it shows as expired
        scanner.onDecode(frameShowing("https://tv.example/login?scan_code=tv8842"), null);
        // A second decode of the same code starts a new login screen; this time the server answers
        // that the code was already used.
        final TVLoginActivity again = Robolectric.buildActivity(TVLoginActivity.class, shadowOf(scanner).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> "确认登录已失效，请重新扫码登录".equals(((TextView) again.findViewById(R.id.error_info)).getText().toString())));
        SetupTest.draw(again, "tv-login-used");
    }

    @Test
    public void aFriendCodeOpensThatUsersSpace() throws Exception {
        ScannerActivity scanner = openScanner();
        // The uid is Base62-encoded, and ZoneActivity is expected to receive it decoded as 504.
        scanner.onDecode(frameShowing("https://friend.example/addFriendJump?uid=" + com.evmeto.yuba.util.Base62Util.encode(504)), null);
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(scanner).getNextStartedActivity()) != null));
        assertEquals(com.evmeto.yuba.sdk.personalspaces.ZoneActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("504", next[0].getStringExtra(com.evmeto.yuba.sdk.personalspaces.ZoneActivity.UID));
    }

    @Test
    public void roomWebAndUnknownCodes() throws Exception {
        ScannerActivity scanner = openScanner();
        // A host containing DOUYU_FLAG followed by the path 1001 is routed to the player.
        scanner.onDecode(frameShowing("https://www." + ScannerActivity.DOUYU_FLAG + ".example/1001"), null);
        assertEquals(PlayerActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());

        // an audio room's invite code with no sid after the room opens that room
        scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        // The invite URL is built by APIHelper with room 5001 and an empty sid, so it has no sid
        // after the room.
        scanner.onDecode(frameShowing(APIHelper.getInstance().getSpeechInviteUrl("5001", "")), null);
        Intent invite = shadowOf(scanner).getNextStartedActivity();
        assertEquals(AudioRoomActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("5001", invite.getStringExtra("room_id"));

        scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        // An http URL that matches none of the app's patterns opens AdWebActivity.
        scanner.onDecode(frameShowing("https://news.example/page"), null);
        Intent web = shadowOf(scanner).getNextStartedActivity();
        assertEquals(AdWebActivity.class.getName(), web.getComponent().getClassName());

        scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        // Plain text that is not a URL shows the room-not-found toast instead of starting a
        // screen.
        scanner.onDecode(frameShowing("hello"), null);
        assertEquals("未找到该房间", ShadowToast.getTextOfLatestToast());
        // the title bar's back word leaves the scanner
        scanner.btn_back.performClick();
        // Tapping the back word finishes the scanner.
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aUsedCodeShowsItHasExpired() throws Exception {
        ScannerActivity scanner = openScanner();
        // The server treats code tv0000 as already used, so the first scan already shows the
        // expired message.
        scanner.onDecode(frameShowing("https://tv.example/login?scan_code=tv0000"), null);
        TVLoginActivity login = Robolectric.buildActivity(TVLoginActivity.class, shadowOf(scanner).getNextStartedActivity()).setup().get();
        final TextView error = (TextView) login.findViewById(R.id.error_info);
        assertTrue(waitFor(() -> "确认登录已失效，请重新扫码登录".equals(error.getText().toString())));
        // In the expired state the button offers to scan again instead of confirming.
        assertEquals("重新扫码", ((TextView) login.findViewById(R.id.tv_login)).getText().toString());
    }
}
