/*
 * Drives screens of the app under Robolectric against a local backend server: each test logs in
 * through the real login screen, clicks through a screen's flows, waits for its asynchronous work,
 * and checks both the views and what the server stored. next() takes the intent the current screen
 * started for a result, keeps it in the shared field opened, and builds the child from it. back()
 * later hands the child's result to the parent under that same intent, so each next() needs its
 * back() before another next() replaces opened. Homes built by startMain are collected and torn
 * down after every test. The row helpers force a layout so a RecyclerView has a bound holder for
 * the row asked for.
 */
package com.velrotia.beidou;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.velrotia.beidou.Fliter.HomeFliterAC;
import com.velrotia.beidou.Fliter.search.HomeFliterSearchAC;
import com.velrotia.beidou.Login.LoginActivity;
import com.velrotia.beidou.Message.MessagesAC;
import com.velrotia.beidou.Message.messagesSettingAC;
import com.velrotia.beidou.NewAccount.home.OrgPopView;
import com.velrotia.beidou.Search.HomeSearchAC;
import com.velrotia.beidou.carAlertView.GuideActivity;
import com.velrotia.beidou.carAlertView.carInfoActivity;
import com.velrotia.beidou.carAlertView.carguijiActivity;
import com.velrotia.beidou.carAlertView.carinfoSelectPhontoAC;
import com.velrotia.beidou.untils.DeviceIdUtil;
import com.velrotia.beidou.untils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens that the manifest declares but no screen of the app opens (MainActivity,
 * carInfoActivity, carguijiActivity, HomeFliterSearchAC, beidouGuideAC), started as the host would
 * start them after a login through the app's own LoginActivity, and the screens they open.
 */
public class LegacyScreensTest extends AppTestBase {

    /** Logs in on LoginActivity: an account name, or (with upper case or digits) a plate / device. */
    private void login(String name) {
        // A fresh LoginActivity is built on each call, so a second login in one test starts from
        // an empty form; the password is the same fixed value for every account.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only names made wholly of lower-case ASCII letters stay in account mode: "shinan"
        // matches, while "860001" and "鲁B12345" do not and switch the form to the car login type.
        if (!name.matches("[a-z]+")) {
            ((RadioGroup) login.findViewById(R.id.login_type_group)).check(R.id.login_type_car);
        }
        ((EditText) login.findViewById(R.id.login_account_et)).setText(name);
        ((EditText) login.findViewById(R.id.login_password_et)).setText("123456");
        // The click starts the login request; finishing the login screen is the signal that it
        // completed.
        login.findViewById(R.id.login_btn).performClick();
        waitFor("login", login::isFinishing);
        // Drains every intent queued on the application, so later getNextStartedActivity checks
        // only see screens the test itself caused.
        while (shadowApp().getNextStartedActivity() != null) {
            // drops the home screen the login opened
        }
    }

    /**
     * Set by next() and read by back(); must still be the intent that opened the child being
     * returned, which is why the photo flow restores it before calling back().
     */
    private ShadowActivity.IntentForResult opened;

    /** Builds the screen that `from` opened last, which must be of the given class. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the oldest queued for-result start, so two calls in a row return two different
        // starts; with nothing started this returns null and the next line fails.
        opened = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), opened.intent.getComponent().getClassName());
        // Launching with the very intent the parent sent means the child sees the same extras it
        // would on a device.
        return launch(type, opened.intent);
    }

    /** Hands the result that `child` set back to `from`, which opened it. */
    private void back(Activity from, Activity child) {
        // Robolectric looks up the request code by this intent among those the parent started, so
        // it must be an intent `from` actually started for a result.
        shadowOf(from).receiveResult(opened.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static BaiduMap map(Activity a, int id) {
        return ((MapView) a.findViewById(id)).getMap();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Where the server has the device now, as the app plots it (float precision). */
    private static LatLng position(long device) {
        // Takes the entry at index 1 of the device's coords array; its x becomes latitude and its
        // y longitude.
        JsonObject at = server.device(device).getAsJsonObject("deviceStat").getAsJsonArray("coords").get(1).getAsJsonObject();
        // Going through float gives the same rounding the app uses, which matters because same()
        // compares doubles exactly.
        return new LatLng(at.get("x").getAsFloat(), at.get("y").getAsFloat());
    }

    /** The user taps into the box (Robolectric keeps the activity's focus apart from the views'). */
    private static void focus(Activity a, EditText et) {
        // Both the view and the activity are told which box has focus before a key event is
        // dispatched to it.
        et.requestFocus();
        shadowOf(a).setCurrentFocus(et);
    }

    /** Presses the positive button of the dialog shown last. */
    private static void confirm() {
        // Throws a NullPointerException if no alert dialog has been shown yet.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted, such as dismissing the dialog, before
        // the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean same(LatLng a, LatLng b) {
        // No tolerance: a marker redrawn at an identical float position counts as not moved.
        return a.latitude == b.latitude && a.longitude == b.longitude;
    }

    private final List<ActivityController<MainActivity>> homes = new ArrayList<>();

    private MainActivity startMain() {
        // A plain explicit intent without the launcher category, unlike the extra start in the
        // plate-mode test, which closes itself.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class));
        homes.add(home);
        return home.setup().get();
    }

    /** Closes the homes, and so their live streams, before the server stops. */
    @After
    public void closeHomes() {
        // @After runs even when the test failed, so homes left half way are still destroyed in
        // order pause, stop, destroy.
        for (ActivityController<MainActivity> home : homes) {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void j39_legacyHomeInAccountMode() throws Exception {
        // The app's console output is copied into this buffer so the test can see the line printed
        // when a live message arrives.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Autoflush is on so each println reaches the buffer at once, while waitFor polls it.
        System.setOut(new PrintStream(new Tee(out, log), true));
        try {
            login("shinan");
            MainActivity main = startMain();
            // The top search view opens HomeSearchAC for a result, which next() picks up.
            main.findViewById(R.id.slide_topsearchview).performClick();
            HomeSearchAC search = next(main, HomeSearchAC.class);
            EditText et = search.findViewById(R.id.et_search);
            focus(search, et);
            et.setText("860001");
            // Only a key-down for Enter is sent; the search reacts to that alone.
            et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            ListView list = search.findViewById(R.id.listView);
            // The list is filled once its adapter becomes an ArrayAdapter; before that it holds
            // another adapter or none.
            waitFor("search result", () -> list.getAdapter() instanceof android.widget.ArrayAdapter);
            // Picking the first result sets the search screen's result, which back() then hands to
            // the home.
            list.performItemClick(null, 0, 0);
            back(main, search);
            BaiduMap map = map(main, R.id.bmapView);
            List<Marker> markers = map.getMarkers();
            // Exactly one marker: the chosen device, not the whole organisation.
            assertEquals(1, markers.size());
            assertEquals("鲁B12345", text(main, R.id.info_carnumTV));
            // the live stream of the organisation opens and brings the device's position
            waitFor("live message", () -> log.toString("UTF-8").contains("----------onMessage:{\"deviceId\":860001"));

            // refresh: the moving device is read again and redrawn where the server has it now
            LatLng before = markers.get(0).getPosition();
            // Waits until the server has moved the device away from where the marker sits, so the
            // redraw after refresh can be told apart from the old marker.
            waitFor("device moves", () -> !same(before, position(860001)));
            main.findViewById(R.id.refresh_btn).performClick();
            // Requires exactly one marker, now at a new place: the old one is replaced, not joined
            // by a second.
            waitFor("redrawn", () -> map.getMarkers().size() == 1 && !same(map.getMarkers().get(0).getPosition(), before));

            NavigationView nav = main.findViewById(R.id.nav_view);
            // Runs the logout menu item as if picked from the drawer; confirm() then presses the
            // positive button of the dialog it shows.
            nav.getMenu().performIdentifierAction(R.id.tuichudenglu, 0);
            confirm();
            waitFor("login screen", () -> {
                // peek leaves the intent queued; the login() below drains it.
                Intent i = shadowApp().peekNextStartedActivity();
                return i != null && i.getComponent().getClassName().equals(LoginActivity.class.getName());
            });
            // The default here is true, so reading false proves the flag was written rather than
            // missing.
            assertFalse(SpUtils.getBoolean(app(), "IsLogin", true));
            assertEquals("", SpUtils.getString(app(), "UserName"));
            // another account logs in; back on the home, its organisation is the one in use
            login("admin");
            // Pausing and resuming the first home makes it pick up the session of the account that
            // just logged in.
            homes.get(0).pause().resume();
            assertEquals(1L, main.nowzzId);
            // Built from "1" and the first 31 characters of the device id, 32 characters in all;
            // substring throws if the id is shorter than 31.
            String pushId = "1" + DeviceIdUtil.getDeviceId(app()).substring(0, 31);
            // Registration is asynchronous, so the server's list is polled until the id appears.
            waitFor("push registered for admin", () -> server.pushIds().contains(pushId));
        } finally {
            // Restored in finally so a failing assertion cannot leave System.out pointing at the
            // tee.
            System.setOut(out);
        }
    }

    @Test
    public void j39_legacyHomeInPlateMode() {
        // A plate is not all lower case, so login() uses the car login type.
        login("鲁B12345");
        // The permissions are held back before the home starts, so the home asks for them; grant()
        // then gives those same ones to it.
        String[] asked = withholdPermissions();  // first run: navigation asks for them
        MainActivity main = startMain();
        grant(main, asked);
        BaiduMap map = map(main, R.id.bmapView);
        // the vehicle's two devices, one marker each
        waitFor("devices", () -> map.getMarkers().size() == 2);
        assertEquals("鲁B12345", text(main, R.id.info_carnumTV));
        // The edit layout is hidden in plate mode.
        assertEquals(View.GONE, main.findViewById(R.id.bianjiLayout).getVisibility());
        // one-key alarm dials the first phone of the device's organisation
        main.findViewById(R.id.baojing_btn).performClick();
        confirm();
        // The dialer intent appears only after the confirmation dialog's positive button.
        Intent dial = shadowApp().getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0532-80000002", dial.getDataString());
        main.findViewById(R.id.noti).performClick();
        assertEquals("暂无消息", lastToast());
        // Nothing else was queued: the dial was the only screen started, and the notification
        // button started none.
        assertNull(shadowApp().getNextStartedActivity());
        // tracking works once navigation has its permissions
        main.findViewById(R.id.zhuizongLayout).performClick();
        // Tracking starts the guidance screen asynchronously, so the queue is peeked until it
        // appears and only then consumed.
        waitFor("guidance", () -> shadowApp().peekNextStartedActivity() != null);
        assertEquals(GuideActivity.class.getName(), shadowApp().getNextStartedActivity().getComponent().getClassName());
        // The failure toast for navigation never showed, since the permissions were granted.
        assertFalse(ShadowToast.showedToast("导航未成功初始化!"));

        // a launcher start while the task already has screens closes itself at once
        ActivityController<MainActivity> extra = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Marked as not the task root before create(), so onCreate sees a task that already has
        // screens.
        shadowOf(extra.get()).setIsTaskRoot(false);
        extra.create();
        assertTrue(extra.get().isFinishing());
        // Destroyed here because it is not in homes and @After would not reach it.
        extra.destroy();
    }

    @Test
    public void j40_filterPicksDevicesThroughTheOrganisationTree() {
        login("shinan");
        MainActivity main = startMain();
        // Triples of group, vehicle and device; the group row is found by prefix, so the count
        // suffix in "(1)" is part of the match text here.
        pickDevices(main, "重点客户(1)", "鲁B66K88", "860003");
        // opened holds the intent that started the filter screen, so these are the extras the home
        // passed to it.
        assertEquals(2L, opened.intent.getLongExtra("orgId", 0));
        assertEquals("青岛市南门店", opened.intent.getStringExtra("orgName"));
        BaiduMap map = map(main, R.id.bmapView);
        assertEquals(1, map.getMarkers().size());
        assertEquals("鲁B66K88", text(main, R.id.info_carnumTV));
        // The single marker sits exactly where the server has 860003.
        assertTrue(same(position(860003), map.getMarkers().get(0).getPosition()));
    }

    @Test
    public void j41_messageListFromTheLegacyHome() {
        login("shinan");
        MainActivity main = startMain();
        main.findViewById(R.id.noti).performClick();
        MessagesAC messages = next(main, MessagesAC.class);
        // The first row of the message list, laid out by row() so its views exist.
        View item = row(messages.findViewById(R.id.message_bb), 0);
        assertEquals("暂无消息", ((TextView) item.findViewById(R.id.message_content)).getText().toString());
        assertEquals("0", ((TextView) item.findViewById(R.id.message_count)).getText().toString());
        messages.findViewById(R.id.messages_setting).performClick();
        // The settings screen is a plain start, not for a result, so it sits in the application's
        // queue.
        Intent settings = shadowApp().getNextStartedActivity();
        assertEquals(messagesSettingAC.class.getName(), settings.getComponent().getClassName());
        // The home's organisation id travels on to the settings screen.
        assertEquals(2L, settings.getLongExtra("orgId", 0));
    }

    @Test
    public void carInfoShowsAndSavesTheRecordWithPhotos() throws Exception {
        login("shinan");
        carInfoActivity info = openCarInfo(1, 2);
        RecyclerView rows = info.findViewById(R.id.carinfo_list);
        // Twenty rows, indexes 0 to 19; the last one is the vehicle photo row.
        assertEquals(20, rows.getAdapter().getItemCount());
        assertEquals("张伟", des(rows, 0));
        assertEquals("36", des(rows, 13));
        assertEquals("鲁B12345", des(rows, 14));
        assertEquals("未上传", des(rows, 19));
        row(rows, 0).performClick();
        // Tapping a row opens an edit dialog; its sure button writes the typed text back into that
        // row.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.comment_edit)).setText("张伟伟");
        edit.findViewById(R.id.comment_sure).performClick();
        // the last row picks the vehicle photos
        row(rows, 19).performClick();
        carinfoSelectPhontoAC pick = next(info, carinfoSelectPhontoAC.class);
        // Keeps the intent that opened the picker, since back() below needs it.
        ShadowActivity.IntentForResult toPhotos = opened;
        GridView grid = pick.findViewById(R.id.photo_grid);
        grid.performItemClick(null, 0, 0);
        // The picker's own for-result start, taken directly from its shadow so opened is left
        // alone.
        Intent gallery = shadowOf(pick).getNextStartedActivityForResult().intent;
        // A temporary file with known bytes, so the upload can be compared byte for byte at the
        // end.
        File picture = File.createTempFile("car", ".jpeg");
        byte[] bytes = "a car photo".getBytes("UTF-8");
        Files.write(picture.toPath(), bytes);
        // Handed back as if the gallery had chosen the file.
        shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The right-hand navigation button confirms the choice and sets the picker's result.
        pick.findViewById(R.id.nav_right).performClick();
        opened = toPhotos;
        back(info, pick);
        assertEquals("已选择", des(rows, 19));
        info.findViewById(R.id.carinfo_savebtn).performClick();
        // The screen finishes itself once the server accepts the save.
        waitFor("saved", info::isFinishing);
        assertEquals("保存成功", lastToast());
        JsonObject saved = server.vehicle(1);
        assertEquals("张伟伟", saved.getAsJsonObject("consumer").get("name").getAsString());
        // Exactly one stored photo id, whose bytes must equal what was written to the file.
        assertEquals(1, saved.getAsJsonArray("photoIds").size());
        long photo = saved.getAsJsonArray("photoIds").get(0).getAsLong();
        assertArrayEquals(bytes, server.photo(photo));
        // opened again, the record reads the photo back from the server
        carInfoActivity again = openCarInfo(1, 2);
        RecyclerView rows2 = again.findViewById(R.id.carinfo_list);
        assertEquals("已上传", des(rows2, 19));
        assertEquals("张伟伟", des(rows2, 0));
        // Retries the photo row until the picker is given a non-empty address.
        Intent asked = photoAddress(again);
        // The address ends with the stored photo's id and a .jpeg extension.
        assertTrue(asked.getStringExtra("url").endsWith("/lbs/monitor/photo/" + photo + ".jpeg"));
        // kept and saved again, the photo is downloaded from the server and sent anew
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        keep(again, asked);
        again.findViewById(R.id.carinfo_savebtn).performClick(); // too early: the photo is still downloading
        assertEquals("图片下载中,请稍后再试", lastToast());
        // The kept photo counts as downloaded once the screen's list holds one entry.
        waitFor("download", () -> again.carphotobackList.size() == 1);
        again.findViewById(R.id.carinfo_savebtn).performClick();
        waitFor("saved again", again::isFinishing);
        long copy = server.vehicle(1).getAsJsonArray("photoIds").get(0).getAsLong();
        // A new id different from the first one with non-empty content shows the photo was
        // uploaded again, not linked by its old id.
        assertTrue(copy != photo && server.photo(copy).length > 0);
        // kept while the server cannot be reached, the photo is left out and the save reports the failure
        carInfoActivity third = openCarInfo(1, 2);
        Intent asked3 = photoAddress(third);
        // The port is kept so the server can come back on the same address at the end of this
        // test.
        int port = server.port();
        server.stop();
        Throwable[] crash = {null};
        Thread.UncaughtExceptionHandler crashes = Thread.getDefaultUncaughtExceptionHandler();
        // Any uncaught exception on another thread lands in crash[0] instead of ending the run;
        // the previous handler is kept to restore.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        keep(third, asked3);
        // Save is tapped on each poll; while the download is still tried, the toast differs, and
        // the loop ends when the failure toast shows.
        waitFor("download given up", () -> {
            third.findViewById(R.id.carinfo_savebtn).performClick();
            return "保存失败,请稍后再试".equals(lastToast());
        });
        // The previous handler is put back before the checks.
        Thread.setDefaultUncaughtExceptionHandler(crashes);
        assertNull(crash[0]);
        // The failed download leaves the photo out of the list.
        assertTrue(third.carphotobackList.isEmpty());
        // Assigns the shared server field, so later code talks to the restarted server.
        server = BackendServer.start(port);
    }

    /** Taps the vehicle photo row until the picker it opens is given the photos' addresses. */
    private Intent photoAddress(carInfoActivity info) {
        RecyclerView rows = info.findViewById(R.id.carinfo_list);
        Intent[] photos = {null};
        waitFor("photo address", () -> {
            // Each tap starts the picker anew; its intent is taken off the queue so the next poll
            // sees a fresh one.
            row(rows, 19).performClick();
            photos[0] = shadowOf(info).getNextStartedActivityForResult().intent;
            // The address may still be empty on early taps; a missing url extra would throw here
            // rather than retry.
            return !photos[0].getStringExtra("url").isEmpty();
        });
        return photos[0];
    }

    /** Keeps the shown photos in the picker and hands them back. */
    private void keep(carInfoActivity info, Intent asked) {
        // The picker is launched with the very intent the record screen sent, so it shows the same
        // addresses.
        carinfoSelectPhontoAC kept = launch(carinfoSelectPhontoAC.class, asked);
        kept.findViewById(R.id.nav_right).performClick();
        // The result goes back under the intent that started the picker, as back() does.
        shadowOf(info).receiveResult(asked, shadowOf(kept).getResultCode(), shadowOf(kept).getResultIntent());
    }

    private carInfoActivity openCarInfo(int vehicle, int group) {
        // Both ids are put as int extras, not long, as the vehicle and group numbers are passed
        // in.
        carInfoActivity info = launch(carInfoActivity.class, new Intent(app(), carInfoActivity.class)
                .putExtra("observeObjId", vehicle).putExtra("observeGrpId", group));
        RecyclerView rows = info.findViewById(R.id.carinfo_list);
        // The adapter is set only once the record has been read, so its rows can be inspected.
        waitFor("record", () -> rows.getAdapter() != null);
        return info;
    }

    private static String des(RecyclerView rows, int p) {
        // The description text of row p, after row() has laid it out.
        return ((TextView) row(rows, p).findViewById(R.id.carinfo_itemdes)).getText().toString();
    }

    @Test
    public void carguijiPlaysATrackBack() {
        login("shinan");
        // setup() runs create, start and resume; the settings dialog is shown by then.
        ActivityController<carguijiActivity> screen = Robolectric.buildActivity(carguijiActivity.class, new Intent(app(), carguijiActivity.class)
                .putExtra("deviceId", 860003L).putExtra("title", "860003").putExtra("iswireless", false)).setup();
        carguijiActivity track = screen.get();
        assertEquals("860003", text(track, R.id.guijititle));
        Dialog settings = ShadowDialog.getLatestDialog();
        // The expected text is yesterday at midnight in this pattern, built from the local date of
        // the machine running the test.
        assertEquals(java.time.LocalDate.now().minusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("yyyy年MM月dd日 00时00分00秒")),
                ((TextView) settings.findViewById(R.id.guiji_starttimetv)).getText().toString()); // the default: yesterday 00:00
        // the window starts a year back, picked on the start time's wheels
        settings.findViewById(R.id.guiji_starttimetv).performClick();
        // The first NumberPicker in the time dialog, found depth first, is the year wheel.
        NumberPicker year = firstPicker(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        year.setValue(year.getValue() - 1);
        // setValue does not call the change listener, so it is called by hand with the old value,
        // one year later, and the new one.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue() + 1, year.getValue());
        ((ViewGroup) ((ViewGroup) year.getParent().getParent()).getChildAt(0)).getChildAt(2).performClick();
        settings.findViewById(R.id.guiji_sure).performClick();
        BaiduMap map = map(track, R.id.guijimapview);
        // The track is drawn once a polyline overlay exists.
        waitFor("track", () -> line(map) != null);
        // the days' trips: from 李村 to 五四广场 and back
        List<LatLng> points = line(map).getPoints();
        assertEquals(36.1530, points.get(0).latitude, 1e-4);
        // First and last points share a latitude within 1e-4, as a trip out and back should.
        assertEquals(36.1530, points.get(points.size() - 1).latitude, 1e-4);
        // The car marker is the last one added.
        Marker car = map.getMarkers().get(map.getMarkers().size() - 1);
        LatLng start = car.getPosition();
        track.findViewById(R.id.playBtn).performClick();
        // Playback must both move the car and show a time that starts with a year beginning with
        // 20.
        waitFor("car moves", () -> !same(car.getPosition(), start) && text(track, R.id.playTimetimeTV).startsWith("时间:20"));
        // A second tap pauses the playback.
        track.findViewById(R.id.playBtn).performClick();
        screen.pause().stop().destroy(); // leaving the paused playback ends its thread
        // Looks through the stacks of every live thread for a frame of the playback thread class;
        // none must remain.
        waitFor("playback thread ends", () -> Thread.getAllStackTraces().values().stream().noneMatch(st ->
                Arrays.stream(st).anyMatch(f -> f.getClassName().endsWith("carguijiActivity$MyThread"))));
    }

    private static NumberPicker firstPicker(View v) {
        // Depth first in child order: a view is checked before its children, and the first picker
        // found wins.
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        // A view that is not a ViewGroup ends the loop at once and yields null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker p = firstPicker(((ViewGroup) v).getChildAt(i));
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    private static Polyline line(BaiduMap map) {
        // The first Polyline among the overlays, or null while none is drawn.
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Polyline) {
                return (Polyline) o;
            }
        }
        return null;
    }

    @Test
    public void homeFliterSearchFindsOrganisationsAndKeepsHistory() {
        login("shinan");
        HomeFliterSearchAC search = launch(HomeFliterSearchAC.class, new Intent(app(), HomeFliterSearchAC.class));
        // The loading dialog must have shown; its dismissal marks the organisations as read.
        waitFor("organisations", () -> !ShadowDialog.getLatestDialog().isShowing());
        EditText et = search.findViewById(R.id.filter_et_search);
        ListView list = search.findViewById(R.id.filert_search_listView);
        focus(search, et);
        et.setText("黄岛");
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The tip label changes to the search-result heading.
        assertEquals("搜索结果", text(search, R.id.filtersearch_tv_tip));
        // One organisation matches the term.
        assertEquals(1, list.getAdapter().getCount());
        // cleared, the box shows the history (a term searched twice is kept once); picking it searches again
        et.setText("");
        et.setText("黄岛");
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        et.setText("");
        // With the box empty the list shows history: one entry despite two searches.
        assertEquals(1, list.getAdapter().getCount());
        // The row view is built directly from the adapter to read its text.
        View history = list.getAdapter().getView(0, null, list);
        assertEquals("黄岛", ((TextView) history.findViewById(android.R.id.text1)).getText().toString());
        // Picking the history entry searches again and leaves one result.
        list.performItemClick(history, 0, 0);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The result carries the organisation id as a string.
        assertEquals("4", shadowOf(search).getResultIntent().getStringExtra("zuzhisearchBack"));
        // the history is kept for the next time, until cleared
        HomeFliterSearchAC again = launch(HomeFliterSearchAC.class, new Intent(app(), HomeFliterSearchAC.class));
        ListView list2 = again.findViewById(R.id.filert_search_listView);
        assertEquals(1, list2.getAdapter().getCount());
        again.findViewById(R.id.filter_search_tv_clear).performClick();
        // The clear button empties the stored history and the list.
        assertEquals(0, list2.getAdapter().getCount());
    }

    @Test
    public void orgPopViewSearchesItsTree() {
        // A bare Activity is enough to host the pop view.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // no session: the org request fails, and a search then finds nothing
        OrgPopView failed = new OrgPopView(host, (name, id) -> { });
        failed.show();
        // Waits for the application's counter to reach exactly 1, so it must be 0 when the test
        // starts.
        waitFor("request failed", () -> mapApplication.loginToastCount == 1);
        searchOrgs(failed, "店");
        // With no tree loaded, the search lists nothing.
        assertEquals(0, ((ListView) failed.findViewById(R.id.lstTreeView)).getAdapter().getCount());
        login("shinan");
        OrgPopView pop = new OrgPopView(host, (name, id) -> { });
        pop.show();
        ListView tree = pop.findViewById(R.id.lstTreeView);
        waitFor("org tree", () -> tree.getAdapter() != null);
        // "店" matches 青岛市南门店 and its child 黄岛分店: each is listed once
        searchOrgs(pop, "店");
        // Two rows for two matching nodes, even though one is the other's child.
        assertEquals(2, tree.getAdapter().getCount());
    }

    private static void searchOrgs(OrgPopView pop, String text) {
        EditText et = pop.findViewById(R.id.et_filter);
        et.setText(text);
        // Sent as the keyboard's search action, the same path a tap on its search key takes.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void beidouGuideShowsItsImage() {
        beidouGuideAC guide = launch(beidouGuideAC.class, new Intent(app(), beidouGuideAC.class));
        ImageView image = guide.findViewById(R.id.gifimageview);
        // The image is loaded asynchronously, so the drawable is polled.
        waitFor("guide image", () -> image.getDrawable() != null);
        guide.findViewById(R.id.skiptv).performClick();
        // The skip button closes the guide screen.
        assertTrue(guide.isFinishing());
    }

    // ---------------------------------------------------------------- rules these jobs rest on

    @Test
    public void legacyHomeByDeviceIdShowsThatDeviceOnlyWhenItHasAPosition() {
        // A digit-only name goes to the car login type, here a device id.
        login("860002");
        MainActivity main = startMain();
        BaiduMap map = map(main, R.id.bmapView);
        waitFor("device", () -> map.getMarkers().size() == 1);
        // The marker sits exactly on the server's position for that device.
        assertTrue(same(position(860002), map.getMarkers().get(0).getPosition()));
        // a device that never reported a position is refused and the panel is hidden
        login("860006");
        MainActivity unplaced = startMain();
        waitFor("refused", () -> ShadowToast.showedToast("地里位置无效"));
        assertEquals(0, map(unplaced, R.id.bmapView).getMarkers().size());
        // The bottom panel is hidden as well.
        assertEquals(View.GONE, unplaced.findViewById(R.id.scroll_down_layout).getVisibility());
    }

    @Test
    public void filterStockTabAndEmptySelection() {
        // One intent reused for both launches: the failing one and the one after login.
        Intent toFilter = new Intent(app(), HomeFliterAC.class).putExtra("orgId", 2L).putExtra("orgName", "青岛市南门店");
        // no session yet: the requests fail and there is no tree to pick from
        HomeFliterAC failed = launch(HomeFliterAC.class, toFilter);
        waitFor("request failed", () -> mapApplication.loginToastCount == 1);
        failed.findViewById(R.id.filert_surebtn).performClick();
        // With no tree, confirming nothing shows the pick-a-device toast.
        assertEquals("先选择设备吧", lastToast());
        login("shinan");
        HomeFliterAC filter = launch(HomeFliterAC.class, toFilter);
        ViewGroup container = filter.findViewById(R.id.container);
        // The tree view is the container's only child once built.
        waitFor("tree", () -> container.getChildCount() == 1);
        filter.findViewById(R.id.filert_surebtn).performClick();
        assertEquals("先选择设备吧", lastToast());
        // With nothing ticked the screen stays open.
        assertFalse(filter.isFinishing());
        // the stock tab lists the unbound devices: reported once (tested) or never (not online)
        RecyclerView tree = tab(filter, R.id.filter_kucunbtn);
        row(tree, "已测试(1)").performClick();
        assertEquals("860007", ((TextView) row(tree, 1).findViewById(R.id.node_name_view)).getText().toString());
        assertEquals("未上线(1)", ((TextView) row(tree, 2).findViewById(R.id.node_name_view)).getText().toString());
    }

    @Test
    public void filteredDevicesReplaceTheSameDevicesOnTheMap() throws Exception {
        login("shinan");
        MainActivity main = startMain();
        pickDevices(main, "重点客户", "鲁B66K88", "860003");
        // The private live stream field is read by reflection once the first pick has set it.
        waitFor("live stream", () -> field(main, "eventSource") != null);
        Object stream = field(main, "eventSource");
        // Two triples: 860003 again together with a second device.
        pickDevices(main, "默认分组", "鲁B12345", "860001", "重点客户", "鲁B66K88", "860003");
        // the new result's live stream replaces the old one
        waitFor("new stream", () -> field(main, "eventSource") != stream);
        assertTrue("old stream closed", (Boolean) field(stream, "closed"));
        // 860003 is drawn once more in place of the old copy: two devices, one marker each
        assertEquals(2, map(main, R.id.bmapView).getMarkers().size());
        assertEquals("鲁B66K88", text(main, R.id.info_carnumTV));
    }

    /** On the home's filter screen: for each (group, vehicle, device) opens the rows and ticks the device. */
    private void pickDevices(MainActivity main, String... path) {
        main.findViewById(R.id.filter_btn).performClick();
        HomeFliterAC filter = next(main, HomeFliterAC.class);
        ViewGroup container = filter.findViewById(R.id.container);
        // The tree is ready when it sits as the container's single child.
        waitFor("tree", () -> container.getChildCount() == 1);
        RecyclerView tree = (RecyclerView) container.getChildAt(0);
        // path must hold whole triples or path[i + 1] and path[i + 2] throw; rows are looked up by
        // name after each click, since opening a row inserts its children below it.
        for (int i = 0; i < path.length; i += 3) {
            row(tree, path[i]).performClick();
            row(tree, path[i + 1]).performClick();
            // The device row's checkbox is clicked, not the row itself.
            row(tree, path[i + 2]).findViewById(R.id.checkBox).performClick();
        }
        filter.findViewById(R.id.filert_surebtn).performClick();
        // opened still holds the filter screen's intent from next() above.
        back(main, filter);
    }

    @Test
    public void filterTabsSplitVehiclesByDeviceState() {
        login("admin");
        HomeFliterAC filter = launch(HomeFliterAC.class, new Intent(app(), HomeFliterAC.class)
                .putExtra("orgId", 3L).putExtra("orgName", "青岛崂山门店"));
        ViewGroup container = filter.findViewById(R.id.container);
        waitFor("tree", () -> container.getChildCount() == 1);
        // 860004 is wireless and last reported three days ago: not normal, but abnormal
        RecyclerView normal = tab(filter, R.id.filter_zhengchangbtn);
        row(normal, "默认分组").performClick();
        // Opening the group adds no rows in the normal tab: only the group row remains.
        assertEquals(1, normal.getAdapter().getItemCount());
        RecyclerView abnormal = tab(filter, R.id.filter_yichangbtn);
        row(abnormal, "默认分组").performClick();
        row(abnormal, "鲁U2T561").performClick();
        // Row 2 is the device under the group at row 0 and the vehicle at row 1.
        assertEquals("860004", ((TextView) row(abnormal, 2).findViewById(R.id.node_name_view)).getText().toString());
        // 860005 is wired and offline: abnormal too
        HomeFliterAC huangdao = launch(HomeFliterAC.class, new Intent(app(), HomeFliterAC.class)
                .putExtra("orgId", 4L).putExtra("orgName", "黄岛分店"));
        ViewGroup box = huangdao.findViewById(R.id.container);
        waitFor("tree", () -> box.getChildCount() == 1);
        RecyclerView offline = tab(huangdao, R.id.filter_yichangbtn);
        row(offline, "默认分组").performClick();
        row(offline, "鲁B9C017").performClick();
        assertEquals("860005", ((TextView) row(offline, 2).findViewById(R.id.node_name_view)).getText().toString());
    }

    /** Switches the filter screen to a tab and returns the tree it builds. */
    private RecyclerView tab(HomeFliterAC filter, int button) {
        ViewGroup container = filter.findViewById(R.id.container);
        View before = container.getChildAt(0);
        filter.findViewById(button).performClick();
        // A tab click replaces the container's child, so a new view object marks the new tree.
        waitFor("tab tree", () -> container.getChildAt(0) != before);
        return (RecyclerView) container.getChildAt(0);
    }

    @Test
    public void carInfoSavesARecordWithoutOwnerAndMapsLoanLabelsBack() {
        login("shinan");
        carInfoActivity info = openCarInfo(4, 4);
        RecyclerView rows = info.findViewById(R.id.carinfo_list);
        // The owner row is empty for this record.
        assertEquals("", des(rows, 0));
        assertEquals("清账", des(rows, 8));
        assertEquals("直租", des(rows, 9));
        assertEquals("24", des(rows, 13));
        // an amount the server refuses keeps the screen open with its message
        amount(rows, "六万");
        info.findViewById(R.id.carinfo_savebtn).performClick();
        waitFor("refused", () -> lastToast() != null && lastToast().startsWith("请求参数错误"));
        // The refusal keeps the screen open with the server's message in the toast.
        assertFalse(info.isFinishing());
        amount(rows, "60000");
        info.findViewById(R.id.carinfo_savebtn).performClick();
        waitFor("saved", info::isFinishing);
        assertEquals("保存成功", lastToast());
        JsonObject loan = server.vehicle(4).getAsJsonObject("loan");
        // Status, type and life on the server come from the labels shown in rows 8, 9 and 13; row
        // 13 showed 24 and the saved life is 2 years.
        assertEquals(3, loan.get("stat").getAsInt());
        assertEquals(0, loan.get("type").getAsInt());
        assertEquals(2, loan.getAsJsonObject("life").get("years").getAsInt());
        assertEquals("", loan.get("sales").getAsString()); // the record had no salesperson
        // No owner was entered, so the saved record has no consumer key at all.
        assertFalse(server.vehicle(4).has("consumer"));
    }

    private static void amount(RecyclerView rows, String value) {
        // Row 7 is the amount row; its dialog is filled and confirmed like other text rows.
        row(rows, 7).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.comment_edit)).setText(value);
        edit.findViewById(R.id.comment_sure).performClick();
    }

    @Test
    public void carguijiWithoutATrack() throws Exception {
        login("shinan");
        carguijiActivity track = launch(carguijiActivity.class, new Intent(app(), carguijiActivity.class)
                .putExtra("deviceId", 860006L).putExtra("title", "860006"));
        track.findViewById(R.id.playBtn).performClick();
        // Playing before any track is loaded only shows a toast.
        assertEquals("没有可播放的轨迹", lastToast());
        // The settings dialog is confirmed with its default window, which holds no track for this
        // device.
        ShadowDialog.getLatestDialog().findViewById(R.id.guiji_sure).performClick();
        waitFor("no track", () -> "未查询到轨迹信息".equals(lastToast()));
        // No track means no overlays at all, markers included.
        assertEquals(0, map(track, R.id.guijimapview).getOverlays().size());

        // opened again, on a window holding one point (yesterday 08:05 of 860003): the point shows, playback keeps its speed
        java.lang.reflect.Field step = carguijiActivity.class.getDeclaredField("DISTANCE");
        step.setAccessible(true);
        double first = step.getDouble(null);
        carguijiActivity one = launch(carguijiActivity.class, new Intent(app(), carguijiActivity.class)
                .putExtra("deviceId", 860003L).putExtra("title", "860003"));
        // Delta 0: launching the screen must leave the static value exactly as it was.
        assertEquals(first, step.getDouble(null), 0);
        View settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Start and end below are set to the same minute, yesterday at 08:05.
        java.time.LocalDateTime at = java.time.LocalDate.now().minusDays(1).atTime(8, 5);
        pickTime(settings.findViewById(R.id.guiji_starttimetv), at);
        pickTime(settings.findViewById(R.id.guji_endtimeTV), at);
        settings.findViewById(R.id.guiji_sure).performClick();
        waitFor("one point", () -> line(map(one, R.id.guijimapview)) != null);
        // Exactly one point in the drawn line.
        assertEquals(1, line(map(one, R.id.guijimapview)).getPoints().size());
    }

    /** Sets the date / time picker that the view opens and confirms it. */
    private static void pickTime(View opener, java.time.LocalDateTime t) {
        opener.performClick();
        // The wheels share a parent with the first picker found in the dialog.
        ViewGroup wheels = (ViewGroup) firstPicker(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getParent();
        // Wheels 0 to 4 take year, month, day, hour and minute in that order; seconds are left as
        // they were.
        int[] values = {t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute()};
        for (int i = 0; i < values.length; i++) {
            NumberPicker w = (NumberPicker) wheels.getChildAt(i);
            int old = w.getValue();
            w.setValue(values[i]);
            // setValue does not call the listener, so it is called by hand with the old and new
            // value.
            shadowOf(w).getOnValueChangeListener().onValueChange(w, old, values[i]);
        }
        ((ViewGroup) ((ViewGroup) wheels.getParent()).getChildAt(0)).getChildAt(2).performClick();
    }

    /** Lays the list out with row p on screen and returns that row. */
    private static View row(RecyclerView rv, int p) {
        // Scrolling alone binds nothing; the measure and layout at a fixed 1080 by 1920 make the
        // list bind the holder for p.
        rv.scrollToPosition(p);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // Null, and so a NullPointerException, if p is outside the adapter's range.
        return rv.findViewHolderForAdapterPosition(p).itemView;
    }

    /** The tree row whose name starts with the text. */
    private static View row(RecyclerView tree, String name) {
        // Each row is laid out in turn; the first whose name starts with the text wins, so "重点客户"
        // also matches "重点客户(1)".
        for (int p = 0; p < tree.getAdapter().getItemCount(); p++) {
            View r = row(tree, p);
            if (((TextView) r.findViewById(R.id.node_name_view)).getText().toString().startsWith(name)) {
                return r;
            }
        }
        // No matching row fails the test with the name in the message.
        throw new AssertionError("no row " + name);
    }

    /** Copies what the app prints to the console into a buffer as well. */
    private static class Tee extends OutputStream {
        /**
         * a is written before b; if a throws, b does not get that write.
         */
        private final OutputStream a, b;

        Tee(OutputStream a, OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public synchronized void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }

        @Override
        public synchronized void write(byte[] buf, int off, int len) throws java.io.IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}
