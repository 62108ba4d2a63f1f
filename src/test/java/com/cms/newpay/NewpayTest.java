/*
 * Exercises the payment and login module under Robolectric against a local BackendServer. It
 * covers update checks and APK download, request signing, WeChat and phone login, a VIP order, the
 * logout and cancel dialogs, the code countdown and analytics setup. WeChat is simulated by
 * installing a package signed with a certificate read out of the SDK, and by starting the app's
 * entry activities with intents built like the SDK's replies. The server and UserManger are shared
 * between tests, so setUp resets the version and logs out, and tests that change server fields set
 * them back at the end.
 */
package com.cms.newpay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cms.newpay.backend.Backend;
import com.cms.newpay.backend.BackendServer;
import com.cms.newpay.helper.UserBean;
import com.cms.newpay.helper.UserManger;
import com.cms.newpay.ui.H5Activity;
import com.cms.newpay.ui.LoginActivity;
import com.cms.newpay.ui.LoginPhoneActivity;
import com.cms.newpay.ui.VipActivity;
import com.cms.newpay.ui.dialog.LoginCancleDialog;
import com.cms.newpay.ui.dialog.LoginOutDialog;
import com.cms.newpay.ui.dialog.upload.UpdateApkHelper;
import com.cms.newpay.ui.dialog.upload.UpdateBuild;
import com.cms.newpay.ui.dialog.upload.UpdateDialog;
import com.cms.newpay.ui.widget.CountdownButton;
import com.cms.newpay.um.MobclickHelper;
import com.quavinia.laichen.wxapi.WXEntryActivity;
import com.quavinia.laichen.wxapi.WXPayEntryActivity;
import com.syrifen.liblibrary.helper.DataHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class NewpayTest {

    /**
     * Static because Backend.get hands every test the same server, whose fields the tests read and
     * change.
     */
    private static BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Each test starts with the server offering 1.0.1, so a check from 1.0.0 finds an update,
        // and with no user logged in.
        server = Backend.get();
        server.latestVersion = "1.0.1";
        app = RuntimeEnvironment.getApplication();
        UserManger.getInstance().logout();
    }

    /**
     * Runs up to 300 rounds of a main-looper idle plus a 20 ms sleep, about 6 s, then asserts the
     * condition, so a condition that never holds fails instead of hanging. The idle lets callbacks
     * posted from background threads run.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the text of the most recent toast, or null if none has been shown since the last
     * reset.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** WeChat installed with the certificate the SDK checks for and its pay screen. */
    private void installWeChat() throws Exception {
        // ISO-8859-1 maps each byte to one char, so the class file can be searched as text.
        String sdk = new String(IWXAPI.class.getResourceAsStream("WXApiImplComm.class").readAllBytes(), StandardCharsets.ISO_8859_1);
        // The match runs from the fixed prefix over every following lowercase hex digit, and that
        // whole run becomes the installed package's signature.
        Matcher cert = Pattern.compile("308202eb[0-9a-f]+").matcher(sdk);
        // Fails here if the SDK class holds no such run.
        assertTrue(cert.find());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(cert.group())};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** WeChat starts the app's entry screen with its reply, as it does on a phone. */
    private void weChatReplies(Class<? extends Activity> entry, BaseResp resp) {
        // toBundle writes the response's fields, such as its code or errCode, into the extras the
        // entry activity receives.
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // content and sdkVersion are held in locals because each is used twice: once as its own
        // extra and once as an argument for the checksum extra.
        String content = "weixin://resp";
        int sdkVersion = 638067200;
        // _wxapi_command_type takes resp.getType(), so the same helper serves both the login reply
        // (SendAuth.Resp) and the pay reply (PayResp).
        Intent intent = new Intent(app, entry).putExtras(extras)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdkVersion, "com.tencent.mm"))
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", resp.getType());
        // setup runs the entry activity through create, start and resume, so it handles the intent
        // before this method returns.
        Robolectric.buildActivity(entry, intent).setup();
    }

    /**
     * The order matters: WeChat is installed and the agreement ticked before the login button
     * sends a request. The reply then carries code to WXEntryActivity. The method returns only
     * once UserManger reports a login, or fails at waitFor's limit.
     */
    private LoginActivity loginWithWeChat(String code) throws Exception {
        installWeChat();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_agree).performClick();
        login.findViewById(R.id.apiWxLogin).performClick();
        // The next started activity is the auth request sent to WeChat, and its scope extra is
        // checked before replying.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        weChatReplies(WXEntryActivity.class, resp);
        waitFor(() -> UserManger.getInstance().isLogin());
        return login;
    }

    @Test
    public void agreementLinkOpensThePageUnderItsTitle() {
        // The agreement URL is set on the shared config before LoginActivity is built, and the
        // page must load exactly this value.
        DataHelper.getInstance().getConfig().XIEYI = "file:android_asset/yhxy.html";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_agreement).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        H5Activity page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(com.syrifen.liblibrary.R.id.batch_action_title)).getText().toString());
        assertEquals("file:android_asset/yhxy.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback is null, so only the dialog is checked. The current version 1.0.0 is older
        // than the server's 1.0.1.
        UpdateApkHelper.checkUpdate(main, "1.0.0", null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("V1.0.1版本", ((TextView) dialog.findViewById(R.id.tvNewVersion)).getText().toString());
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.rvUpdate)).getAdapter().getItemCount());
        TextView right = dialog.findViewById(R.id.tvRight);
        // The right button starts the download. The install intent appears only after the file has
        // been written.
        right.performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file written to files/UpdateApk/laichen-1.0.1.apk is exposed through the app's
        // FileProvider authority under the apk path.
        assertEquals("content://com.quavinia.laichen.fileprovider/apk/laichen-1.0.1.apk", install.getDataString());
        assertArrayEquals(server.apk, Files.readAllBytes(new File(app.getFilesDir(), "UpdateApk/laichen-1.0.1.apk").toPath()));
        // After the hand-off the dialog shows full progress, and its right button is relabelled
        // for installing.
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.tvPro)).getText().toString());
        assertEquals("立即安装", right.getText().toString());
    }

    /**
     * A second update dialog, shown while the first download is still finishing, must leave the
     * first one's file intact. The bytes are compared once the install intent arrives.
     */
    @Test
    public void anUpdateCheckDuringTheDownloadKeepsTheDownloadedFile() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateApkHelper.checkUpdate(main, "1.0.0", null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        File apk = new File(app.getFilesDir(), "UpdateApk/laichen-1.0.1.apk");
        // Allows up to 300 × 20 ms for the whole APK to reach the disk.
        for (int i = 0; i < 300 && apk.length() < server.apk.length; i++) {
            Thread.sleep(20); // written, but its completion still waits on the main thread
        }
        // The second check therefore arrives while the first download still counts as running.
        assertTrue(UpdateApkHelper.getInstance().isDownloading());
        // Uses the same URL as the running download and is shown from the same activity.
        new UpdateBuild().setDownloadUrl(server.url() + "laichen-1.0.1.apk").showDialog(main);
        Field roots = FileProvider.class.getDeclaredField("sCache"); // holds an earlier test's files folder
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // waitFor idles the looper, letting the first download complete and hand its file over.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertArrayEquals(server.apk, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void failedDownloadGoesBackToTheUpdateButton() throws Exception {
        // A null APK makes the server's download fail. The bytes are kept so they can be restored
        // at the end for later tests.
        byte[] apk = server.apk;
        server.apk = null;
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateApkHelper.checkUpdate(main, "1.0.0", null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvRight).performClick();
        // Waits for the failure to clear the downloading flag.
        waitFor(() -> !UpdateApkHelper.getInstance().isDownloading());
        // Both the update button row and the initial content come back into view, so the user can
        // try again.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.llToUpdate).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.llContentBefore).getVisibility());
        server.apk = apk;
    }

    @Test
    public void callsAreSignedAndARefusedSignatureShowsTheNetworkError() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> newer = new ArrayList<>();
        // The current version equals the server's 1.0.1, so the callback gets false.
        UpdateApkHelper.checkUpdate(main, "1.0.1", newer::add);
        waitFor(() -> newer.size() == 1);
        assertFalse(newer.get(0));
        // The server now checks signatures against a different key, so the app's signed requests
        // are refused.
        server.signingKey = "another key";
        UpdateApkHelper.checkUpdate(main, "1.0.0", newer::add);
        waitFor(() -> "网络异常".equals(toast()));
        // The refused check shows the network-error toast and never reaches the callback, so the
        // list still holds one value.
        assertEquals(1, newer.size());
        // Cleared so that the next wait can only pass on a new toast.
        ShadowToast.reset();
        Robolectric.buildActivity(VipActivity.class).setup(); // the product list is refused with 401
        waitFor(() -> "网络异常".equals(toast()));
        // Put back for later tests that share this server.
        server.signingKey = "YOUR_SIGNING_KEY";
    }

    @Test
    public void weChatLoginNeedsTheTickAndSavesTheUser() throws Exception {
        // The test runs three stages before a real login: no tick, a tick with WeChat not
        // installed, then a cancelled reply. Each stage shows its own toast.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.apiWxLogin).performClick();
        assertEquals("请先同意服务协议和隐私政策！", toast());
        login.findViewById(R.id.iv_agree).performClick();
        login.findViewById(R.id.apiWxLogin).performClick();
        assertEquals("登录失败！", toast()); // WeChat not installed

        installWeChat();
        login.findViewById(R.id.apiWxLogin).performClick();
        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        weChatReplies(WXEntryActivity.class, cancel);
        assertEquals("登录被取消！", toast());

        loginWithWeChat("wx-code-1");
        UserBean user = UserManger.getInstance().getUserBean();
        // The saved token is one the server issued, and the server maps it to the saved user id.
        assertEquals(user.userId, server.tokens.get(user.token));
        // A new WeChat user gets a name with this prefix and no membership.
        assertTrue(user.userName.startsWith("微信用户"));
        assertFalse(UserManger.getInstance().isMember());
    }

    @Test
    public void phoneLoginChecksTickPhoneAndCode() {
        // Each click stops at the first missing requirement: the tick, then the phone number, then
        // the code. The code itself is never entered here.
        LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        View login = phone.findViewById(R.id.llToLogin);
        login.performClick();
        assertEquals("请先同意服务协议和隐私政策！", toast());
        phone.findViewById(R.id.iv_agree).performClick();
        login.performClick();
        assertEquals("请输入手机号！", toast());
        ((EditText) phone.findViewById(R.id.etPhone)).setText("13812345678");
        login.performClick();
        assertEquals("请输入验证码！", toast());
    }

    @Test
    public void vipOrderGoesToWeChatPayAndStaysUnpaid() throws Exception {
        // Ordering needs a logged-in user, so the test logs in first with a code of its own.
        loginWithWeChat("wx-code-2");
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        RecyclerView list = vip.findViewById(R.id.rvVip);
        // The product list loads in the background, and two items are expected.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The list is measured and laid out at 1080×1920 by hand so its rows exist; without a
        // layout, getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View month = list.getChildAt(0);
        assertEquals("月会员", ((TextView) month.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("19.9", ((TextView) month.findViewById(R.id.tv_wx_price)).getText().toString());
        // The monthly row also shows a total amount, while the second row hides that part.
        assertEquals("￥30.0", ((TextView) month.findViewById(R.id.tvAllMoney)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.rlAllMoney).getVisibility());

        // Tapping the row places an order on the server and then sends a pay request to WeChat.
        month.performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", pay.getComponent().getPackageName());
        // The order number is read from the server, and the prepay id is that number with wx in
        // front.
        String orderNo = server.orders.keySet().iterator().next();
        assertEquals("wx" + orderNo, pay.getStringExtra("_wxapi_payreq_prepayid"));

        // A pay reply reaches the pay entry screen. Yet after five seconds of looper time the user
        // is still not a member, and the server still lists the order as UNPAID.
        PayResp paid = new PayResp();
        weChatReplies(WXPayEntryActivity.class, paid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(UserManger.getInstance().isMember());
        assertEquals("UNPAID", server.orders.get(orderNo).get("status"));
    }

    @Test
    public void logoutDialogClearsTheUserAndCountdownRunsItsMinute() {
        // A user with only a token set counts as logged in, and the cancel click below leaves that
        // unchanged.
        UserBean user = new UserBean();
        user.token = "token";
        UserManger.getInstance().saveUserBean(user);
        LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        LoginOutDialog logout = new LoginOutDialog(phone);
        logout.show();
        logout.findViewById(R.id.tv_cancel).performClick();
        assertTrue(UserManger.getInstance().isLogin());
        logout.show();
        // Confirming clears the user and closes the dialog.
        logout.findViewById(R.id.tv_sure).performClick();
        assertFalse(UserManger.getInstance().isLogin());
        assertFalse(logout.isShowing());

        List<String> confirmed = new ArrayList<>();
        // setCallback returns the dialog, so the calls can be chained. Confirming runs the
        // callback once.
        LoginCancleDialog cancel = new LoginCancleDialog(phone).setCallback(() -> confirmed.add("yes"));
        cancel.show();
        assertEquals("是否注销登录账号?", ((TextView) cancel.findViewById(R.id.tv_content)).getText().toString());
        cancel.findViewById(R.id.tv_sure).performClick();
        assertEquals("[yes]", confirmed.toString());

        CountdownButton button = phone.findViewById(R.id.cbToCode);
        // The countdown starts at 60 and disables the button. After one second of looper time it
        // reads 59, and after 60 more seconds (61 in all) the label is back and the button is
        // enabled.
        button.startCountdown();
        assertEquals("60秒", button.getText().toString());
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("59秒", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("发送验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void analyticsReadsTheChannelAndHashesTheSignature() {
        // The app's signature is replaced with three known bytes so the expected hash is fixed.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{0x0a, 0x0b, 0x0c})};
        MobclickHelper.preInit(app);
        MobclickHelper.init(app);
        // The channel comes back both as text and as a number.
        assertEquals("1001", MobclickHelper.getChannel());
        assertEquals(1001, MobclickHelper.getChannelCode());
        // This is the expected digest string for the three-byte signature set above.
        assertEquals("94263e4d553bcec128704e354b659526", MobclickHelper.getSignatureMd5());
        // Sending an event after init must not throw; nothing else is checked.
        MobclickHelper.onEvent(app, "vip_open");
    }
}
