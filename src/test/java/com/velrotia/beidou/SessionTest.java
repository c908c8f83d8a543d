/*
 * Robolectric tests of the session lifecycle: splash auto-login from stored keys, silent re-login
 * when a screen returns to the foreground, expired-session handling, manual login by account or
 * plate, remembered accounts, logout from three screens, and role refusal. Each test seeds keys
 * through SpUtils or SharedPreferencesUtils, drives activities with clicks and typed text, then
 * checks stored keys, the cookie, toasts and started intents against the `server` backend. The
 * helper started() drains the started-activity queue, so a second call in the same test only sees
 * intents started after the first call.
 */
package com.velrotia.beidou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.stream.MalformedJsonException;
import com.velrotia.beidou.Login.AccountAC;
import com.velrotia.beidou.Login.LoginActivity;
import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.Login.LoginModel;
import com.velrotia.beidou.Net.SharedPreferencesUtils;
import com.velrotia.beidou.me.guanyuActivity;
import com.velrotia.beidou.me.passwordActivity;
import com.velrotia.beidou.newOtherAccount.newOtherAccountAC;
import com.velrotia.beidou.untils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends AppTestBase {

    @Test
    public void j01_splashLogsInWithTheSavedAccount() {
        // A saved account session. The splash is expected to log in with these values rather than
        // show the login screen.
        SpUtils.putBoolean(app(), "IsLogin", true);
        SpUtils.putString(app(), "UserName", "shinan");
        SpUtils.putString(app(), "PassWord", "123456");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Idles the looper for 1000 ms so the splash can move on before the started activity is
        // checked.
        idleFor(1000);
        waitFor("AccountMainActivity", () -> shadowApp().peekNextStartedActivity() != null);
        AccountMainActivity home = startedActivity(AccountMainActivity.class);
        assertNotNull(home);
        // The id is not seeded here, so it must have been stored from the splash's login reply.
        // For this account the backend is expected to return 2.
        assertEquals(2L, SpUtils.getLong(app(), "id", 0));
    }

    @Test
    public void splashWithoutSessionOpensLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(1000);
        assertNotNull(startedActivity(LoginActivity.class));
    }

    @Test
    public void j02_splashLogsInByDeviceId() {
        // An empty user name with the device number in the plateNo key sends the splash down the
        // non-account path. The test expects the same screen a plate login opens.
        saveSession("", "860002", "123456");
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(1000);
        waitFor("home screen", () -> shadowApp().peekNextStartedActivity() != null);
        assertEquals(newOtherAccountAC.class.getName(), shadowApp().getNextStartedActivity().getComponent().getClassName());
        assertNotNull(cookie());
    }

    @Test
    public void j03_foregroundLogsInAgainSilently() {
        saveSession("shinan", "", "123456");
        // A sentinel cookie: a finished login is detected by the stored cookie no longer equalling
        // it.
        SharedPreferencesUtils.setParam(app(), "userCookie", "JSESSIONID=gone");
        ActivityController<guanyuActivity> c = Robolectric.buildActivity(guanyuActivity.class).setup();
        waitFor("login at start", () -> !"JSESSIONID=gone".equals(cookie()));
        // Pause and stop, then restart and resume, stand for the app leaving and returning to the
        // foreground. The sentinel is written again in between, so only a second login can replace
        // it.
        c.pause().stop();
        SharedPreferencesUtils.setParam(app(), "userCookie", "JSESSIONID=gone");
        c.restart().resume();
        waitFor("login on return", () -> !"JSESSIONID=gone".equals(cookie()));
        assertTrue(cookie().startsWith("JSESSIONID="));
        // A silent re-login must not start any screen.
        assertEquals(null, shadowApp().getNextStartedActivity());
    }

    @Test
    public void j04_expiredSessionOpensLoginOnce() {
        saveSession("shinan", "", "123456");
        SpUtils.putLong(app(), "id", 2L);
        passwordActivity p = Robolectric.buildActivity(passwordActivity.class).setup().get();
        // The screen's start-up login has finished once a cookie is stored.
        waitFor("login on start", () -> cookie() != null);
        int port = server.port();
        server.stop();
        server = BackendServer.start(port); // the server has forgotten every session
        fillPassword(p, "123456", "654321");
        click(p, R.id.password_submit_btn);
        // mapApplication.loginToastCount counts expiry notices. Two failed submissions must give
        // two notices but, as checked below, only one login screen.
        waitFor("first failure", () -> mapApplication.loginToastCount == 1);
        assertEquals("登录信息超时,请重新登录", lastToast());
        click(p, R.id.password_submit_btn);
        waitFor("second failure", () -> mapApplication.loginToastCount == 2);
        List<Intent> logins = started(LoginActivity.class);
        assertEquals(1, logins.size());
        // The login screen must replace the task, so back cannot return to the expired screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, logins.get(0).getFlags());
        // The refused request left the stored password unchanged.
        assertEquals("123456", server.account("shinan").get("pwd").getAsString());
        // Back out of the login screen and start the app again: after the splash's login the next expiry opens login once more
        splashLogin("shinan", "");
        server.stop();
        server = BackendServer.start(port);
        click(p, R.id.password_submit_btn);
        waitFor("expired again", () -> mapApplication.loginToastCount == 1);
        // started() already drained the earlier login intent, so this size counts only the login
        // opened by the second expiry.
        assertEquals(1, started(LoginActivity.class).size());
    }

    @Test
    public void j05_manualLoginByAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_account_et, "shinan");
        click(login, R.id.login_btn);
        // With no password, a toast is shown and no request or screen change follows.
        assertEquals("请输入密码", lastToast());
        type(login, R.id.login_password_et, "123456");
        click(login, R.id.login_btn);
        waitFor("home screen", () -> shadowApp().peekNextStartedActivity() != null);
        assertEquals(AccountMainActivity.class.getName(), shadowApp().getNextStartedActivity().getComponent().getClassName());
        assertTrue(SpUtils.getBoolean(app(), "IsLogin", false));
        assertEquals("shinan", SpUtils.getString(app(), "UserName"));
        assertEquals(2L, SpUtils.getLong(app(), "id", 0));
        // accountjson holds the remembered accounts as a JSON array, so a successful login adds an
        // entry with this account.
        assertTrue(SpUtils.getString(app(), "accountjson").contains("\"account\":\"shinan\""));
    }

    @Test
    public void j05_manualLoginByPlate() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_type_car);
        type(login, R.id.login_account_et, "鲁B66K88");
        type(login, R.id.login_password_et, "888888");
        click(login, R.id.login_btn);
        waitFor("home screen", () -> shadowApp().peekNextStartedActivity() != null);
        assertEquals(newOtherAccountAC.class.getName(), shadowApp().getNextStartedActivity().getComponent().getClassName());
        // A plate login stores the plate and password and leaves UserName empty.
        assertEquals("", SpUtils.getString(app(), "UserName"));
        assertEquals("鲁B66K88", SpUtils.getString(app(), "plateNo"));
        assertEquals("888888", SpUtils.getString(app(), "PassWord"));
    }

    @Test
    public void j06_pickAndDeleteRememberedAccounts() {
        // Two remembered accounts. Row 0 is the first array entry, admin.
        SpUtils.putString(app(), "accountjson",
                "[{\"account\":\"admin\",\"password\":\"123456\"},{\"account\":\"shinan\",\"password\":\"654321\"}]");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_accounts_btn);
        Intent open = shadowOf(login).getNextStartedActivityForResult().intent;
        AccountAC accounts = launch(AccountAC.class, open);
        // Deletes the admin row and confirms. After this, row 0 is shinan.
        row(accounts, 0).findViewById(R.id.delCard).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("删除成功", lastToast());
        assertFalse(SpUtils.getString(app(), "accountjson").contains("admin"));
        row(accounts, 0).findViewById(R.id.seleteCard).performClick();
        assertTrue(accounts.isFinishing());
        // The result is handed to the login screen by hand because the two activities are driven
        // separately. It must fill both fields from the picked entry.
        shadowOf(login).receiveResult(open, shadowOf(accounts).getResultCode(), shadowOf(accounts).getResultIntent());
        assertEquals("shinan", text(login, R.id.login_account_et));
        assertEquals("654321", text(login, R.id.login_password_et));
    }

    @Test
    public void j07_logoutFromThePlateDrawer() {
        // A plate session, as loggedIn stores it without a profile or id.
        loggedIn("", "鲁B12345", "123456");
        newOtherAccountAC home = Robolectric.buildActivity(newOtherAccountAC.class).setup().get();
        click(home, R.id.menunImg);
        ShadowDialog.getLatestDialog().findViewById(R.id.tuichuLayout).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        // the login screen replaces the signed-out screens, so back does not return to them
        assertTrue((shadowApp().peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertLoggedOut();
    }

    @Test
    public void j07_logoutFromTheMeTab() {
        loggedIn("shinan", "", "123456");
        AccountMainActivity home = Robolectric.buildActivity(AccountMainActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.myTabbar)).getChildAt(2).performClick();
        click(home, R.id.me_logout_btn);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        waitFor("logout", () -> !SpUtils.getBoolean(app(), "IsLogin", true));
        assertLoggedOut();
    }

    @Test
    public void j07_logoutFromTheLegacyDrawer() {
        loggedIn("shinan", "", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Fires the drawer menu item directly instead of opening the drawer.
        nav.getMenu().performIdentifierAction(R.id.tuichudenglu, 0);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        waitFor("logout", () -> !SpUtils.getBoolean(app(), "IsLogin", true));
        assertLoggedOut();
    }

    @Test
    public void j38_drawerAboutAndChangePassword() {
        loggedIn("", "鲁B12345", "123456");
        newOtherAccountAC home = Robolectric.buildActivity(newOtherAccountAC.class).setup().get();
        click(home, R.id.menunImg);
        Dialog drawer = ShadowDialog.getLatestDialog();
        assertEquals("鲁B12345", ((TextView) drawer.findViewById(R.id.destv)).getText().toString());
        drawer.findViewById(R.id.guanyuLayOut).performClick();
        guanyuActivity about = startedActivity(guanyuActivity.class);
        assertEquals("版本 V3.3.16", text(about, R.id.guanyu_version_tv));

        click(home, R.id.menunImg);
        ShadowDialog.getLatestDialog().findViewById(R.id.mimaLayout).performClick();
        passwordActivity p = startedActivity(passwordActivity.class);
        fillPassword(p, "123456", "654321");
        click(p, R.id.password_submit_btn);
        waitFor("password changed", p::isFinishing);
        assertEquals("修改成功", lastToast());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_type_car);
        type(login, R.id.login_account_et, "鲁B12345");
        type(login, R.id.login_password_et, "654321");
        click(login, R.id.login_btn);
        waitFor("login with the new password", () -> !started(newOtherAccountAC.class).isEmpty());
    }

    @Test
    public void reLoginClickRelaunchesLoginOnlyOnceAndOnlyForAMalformedReply() {
        // ReLoginClick chooses a toast by exception type: timeout, unknown host, and a generic
        // message for anything else, such as a refused connection.
        NetworkHelper.ReLoginClick(new SocketTimeoutException("timeout"));
        assertEquals("网络连接超时，请稍后重试", lastToast());
        NetworkHelper.ReLoginClick(new UnknownHostException("host"));
        assertEquals("网络连接错误，请检查网络", lastToast());
        NetworkHelper.ReLoginClick(new java.net.ConnectException("refused"));
        assertEquals("未知错误，请稍后重试", lastToast());
        // None of the network failures opens the login screen.
        assertTrue(started(LoginActivity.class).isEmpty());
        NetworkHelper.ReLoginClick(new MalformedJsonException("<html>"));
        NetworkHelper.ReLoginClick(new MalformedJsonException("<html>"));
        // Two malformed replies in a row open login only once.
        assertEquals(1, started(LoginActivity.class).size());
    }

    @Test
    public void roles5And7AreRefusedAtLoginAndAtSplash() {
        // This account is expected to have one of the refused roles, so the login is answered with
        // a refusal toast and no session is stored.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_account_et, "anzhuang");
        type(login, R.id.login_password_et, "123456");
        click(login, R.id.login_btn);
        waitFor("refusal at login", () -> "暂不支持两岗人员登录".equals(lastToast()));
        assertFalse(SpUtils.getBoolean(app(), "IsLogin", false));

        saveSession("anzhuang", "", "123456");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Clears the toast from the login attempt, so the wait below can only match the splash's
        // own refusal.
        ShadowToast.reset();
        idleFor(1000);
        waitFor("refusal at splash", () -> "暂不支持两岗人员登录".equals(lastToast()));
        // as on the login screen, the user is not let in and is left on the login screen
        assertEquals(1, started(LoginActivity.class).size());
        assertTrue(splash.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private void saveSession(String user, String plate, String pwd) {
        // Writes the four keys the splash and the foreground re-login read. No id or cookie is set
        // here.
        SpUtils.putBoolean(app(), "IsLogin", true);
        SpUtils.putString(app(), "UserName", user);
        SpUtils.putString(app(), "plateNo", plate);
        SpUtils.putString(app(), "PassWord", pwd);
    }

    /** A session as LoginActivity leaves it: stored keys, and the server's cookie from the matching login request. */
    private void loggedIn(String user, String plate, String pwd) {
        saveSession(user, plate, pwd);
        Map<String, String> m = new ArrayMap<>();
        m.put("pwd", pwd);
        final LoginModel[] got = new LoginModel[1];
        // The callback stores the model in a one-element array so the wait lambda below can read
        // it. onError does nothing, so a failed request leaves got[0] null and the wait cannot
        // finish on success.
        DataSource.CallBack<LoginModel> cb = new DataSource.CallBack<LoginModel>() {
            @Override
            public void onSuccess(LoginModel model) {
                got[0] = model;
            }

            @Override
            public void onError(int code) {
            }
        };
        // An empty user selects the plate login with plateNo; otherwise the account login with
        // acct is used. Both send the same pwd.
        if (user.isEmpty()) {
            m.put("plateNo", plate);
            NetworkHelper.carLoginRequest(m, cb);
        } else {
            m.put("acct", user);
            NetworkHelper.LoginRequest(m, cb);
        }
        waitFor("login", () -> got[0] != null);
        // Only account logins store the profile and id. Plate sessions keep id unset, which
        // matches j07's expectation of 0 after logout.
        if (!user.isEmpty()) {
            SpUtils.putObject(app(), "Profile", got[0].rslt.data.userProfile);
            SpUtils.putLong(app(), "id", got[0].rslt.data.id);
        }
    }

    /**
     * Logout must clear every session key, reset id to 0 (the default of -1 would show a missing
     * key), and start exactly one login screen.
     */
    private void assertLoggedOut() {
        assertFalse(SpUtils.getBoolean(app(), "IsLogin", true));
        assertEquals("", SpUtils.getString(app(), "UserName"));
        assertEquals("", SpUtils.getString(app(), "PassWord"));
        assertEquals("", SpUtils.getString(app(), "plateNo"));
        assertEquals(0L, SpUtils.getLong(app(), "id", -1));
        assertEquals(1, started(LoginActivity.class).size());
    }

    /**
     * Maps an empty stored cookie to null, so checks can test for presence with null.
     */
    private String cookie() {
        String c = SharedPreferencesUtils.getParam(app(), "userCookie", "").toString();
        return c.isEmpty() ? null : c;
    }

    /** Drains the started activities, keeping those of the given screen. */
    private List<Intent> started(Class<? extends Activity> type) {
        List<Intent> out = new ArrayList<>();
        // Each getNextStartedActivity removes the intent it returns, so the loop empties the
        // queue, including intents of other screens that are dropped.
        for (Intent i = shadowApp().getNextStartedActivity(); i != null; i = shadowApp().getNextStartedActivity()) {
            // Intents without a component are skipped rather than dereferenced.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                out.add(i);
            }
        }
        return out;
    }

    private void fillPassword(Activity p, String old, String now) {
        type(p, R.id.password_old_et, old);
        type(p, R.id.password_new_et, now);
        type(p, R.id.password_sure_et, now);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idles first so the adapter's posted updates land. Then the list is measured and laid out at
     * 1080x1920 so view holders exist; findViewHolderForAdapterPosition returns null for a row
     * that is not laid out.
     */
    private View row(AccountAC a, int position) {
        RecyclerView list = a.findViewById(R.id.accountRecy);
        idleFor(100);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the view showing this text in the dialog, as a user taps a dialog button. */
    private static void clickText(Dialog d, String label) {
        View v = find(d.getWindow().getDecorView(), label);
        assertNotNull("no " + label, v);
        v.performClick();
    }

    /**
     * Depth-first search that returns the first TextView whose characters equal the label, in
     * child order. Unlike the helper in the other test, it does not check visibility.
     */
    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
