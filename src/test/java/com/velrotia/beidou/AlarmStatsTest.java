/*
 * Exercises the account "shinan" through the update check, alarm push, alarm settings, alarm
 * history, statistics dashboard and report list against the in-process backend. Each test logs in
 * through the splash auto-login, launches or follows the started screen, and pumps the main looper
 * with waitFor until asynchronous responses have filled the views. Expected values are mostly read
 * or computed from the same server JSON the app receives (devices 860001 to 860007, vehicles by
 * id), so the assertions follow the fixture data instead of fixed counts. Private helpers lay out
 * lists to get their rows, find texts inside dialogs, play a pull-up gesture and check what a
 * MapPageAC shows.
 */
package com.velrotia.beidou;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.velrotia.beidou.Baobiao.BaobiaoAC;
import com.velrotia.beidou.Baobiao.BaobiaoDetail;
import com.velrotia.beidou.JPush.myJPushMessageReceiver;
import com.velrotia.beidou.Message.BaojingNotiDetail;
import com.velrotia.beidou.Message.messagesSettingAC;
import com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AAChartCreator.AAChartModel;
import com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AAChartCreator.AAChartView;
import com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AAChartCreator.AASeriesElement;
import com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AAOptionsModel.AAPie;
import com.velrotia.beidou.NewAccount.tongji.tongjiFragment;
import com.velrotia.beidou.untils.DeviceIdUtil;
import com.velrotia.beidou.untils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29–J35: update check, alarm push, alarm settings and history, statistics and reports, as user "shinan" (id 2). */
public class AlarmStatsTest extends AppTestBase {

    // ------------------------------------------------------------------ J29

    @Test
    public void j29_newerServerVersionOffersTheUpdateAtStart() {
        // The returned version object is changed before home() logs in, so the check made at start
        // reads a code one higher than the fixture's, with the name and content set here.
        JsonObject v = server.version();
        v.addProperty("code", v.get("code").getAsInt() + 1);
        v.addProperty("name", "3.4.0");
        // The Java literal holds a backslash followed by n, not a line break; the assertion below
        // expects a real newline, so the app must turn the escaped pair into a break.
        v.addProperty("content", "修复报警推送\\n优化统计");
        home();
        // The dialog only appears after the version response comes back, so the looper is pumped
        // until Robolectric records it.
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("发现新版本 V 3.4.0", d.getTitle().toString());
        assertEquals("修复报警推送\n优化统计", d.getMessage().toString());
    }

    // ------------------------------------------------------------------ J30

    @Test
    public void j30_firstRunPromptEnablesPushAndEachStartRegistersIt() {
        JPushInterface.deleteAlias(app(), 0);    // the JPush stand-in keeps its alias between tests
        home();
        // Moves the main looper clock 3 s forward, so work the home screen posts with a delay can
        // fall due before the prompt is searched for.
        idleFor(3000);
        waitFor("push prompt", () -> dialogWith("开启报警推送？") != null);
        click(dialogWith("开启报警推送？"), "确定");
        // The push id is "2" followed by the first 31 characters of the device id, 32 characters
        // in all; substring throws if the device id is shorter than 31.
        String pushId = "2" + DeviceIdUtil.getDeviceId(app()).substring(0, 31);
        waitFor("push registered", () -> server.pushIds().contains(pushId));
        waitFor("alias set", () -> pushId.equals(JPushInterface.getAlias()));
        // The defaults passed are the opposite of the expected values, so a key that was never
        // written fails both assertions.
        assertTrue(SpUtils.getBoolean(app(), "IsOpenBaojingMessage", false));
        assertFalse(SpUtils.getBoolean(app(), "isFirstAskOpenJpush", true));

        server.reset();                          // forgets the push ids; the next start registers again
        // Relaunching the home screen directly, without the splash or the prompt, shows that
        // registration runs on every start and not only after the first-run answer.
        launch(AccountMainActivity.class, new Intent(app(), AccountMainActivity.class));
        waitFor("push registered again", () -> server.pushIds().contains(pushId));
    }

    // ------------------------------------------------------------------ J31

    @Test
    public void j31_alarmPushPostsNotificationAndOpensTheAlarmDetail() {
        // The alarm time comes from the fixture, so the push extras and the time expected on the
        // detail screen agree.
        long time = server.device(860003).getAsJsonObject("deviceStat").get("moveAlmTime").getAsLong();
        NotificationMessage msg = new NotificationMessage();
        msg.notificationTitle = "报警提醒";
        msg.notificationContent = "设备860003移动报警";
        // Type 5 is the moving alarm, which the detail screen must show as 移动报警.
        msg.notificationExtras = "{\"type\":5,\"time\":" + time + ",\"deviceId\":860003}";
        myJPushMessageReceiver receiver = new myJPushMessageReceiver();
        // a push while no screen is resumed yet is posted too
        receiver.onNotifyMessageArrived(app(), msg);
        home();

        // Only one notification is expected after both arrivals, so the second post of the same
        // message must take the place of the first instead of adding one.
        receiver.onNotifyMessageArrived(app(), msg);
        List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("设备860003移动报警", shadowOf(shown.get(0)).getContentText().toString());
        // The tap intent must target BaojingNotiDetail and carry the device id as a long extra; a
        // missing extra would read as the default 0 and fail.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(BaojingNotiDetail.class.getName(), tap.getComponent().getClassName());
        assertEquals(860003L, tap.getLongExtra("deviceId", 0));

        // Clears earlier starts so the peek below sees only the activity started by
        // onNotifyMessageOpened.
        shadowApp().clearNextStartedActivities();
        receiver.onNotifyMessageOpened(app(), msg);
        Intent open = shadowApp().peekNextStartedActivity();
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as the application.
        assertTrue("started from the application context", (open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        BaojingNotiDetail detail = startedActivity(BaojingNotiDetail.class);
        waitFor("alarm detail", () -> text(detail, R.id.typeTV).equals("移动报警"));
        assertEquals("860003", text(detail, R.id.numTV));
        // The detail screen shows the time with slashes; the history list checked in j33 uses
        // dashes. Both format in the JVM's default zone.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(time)), text(detail, R.id.timeTV));
        assertEquals("青岛市李沧区李村", text(detail, R.id.addressTV));

        detail.findViewById(R.id.bbd_locationImage).performClick();
        // A controller is kept instead of using launch(), so the test can drive the page's later
        // lifecycle steps itself.
        ActivityController<MapPageAC> page = Robolectric.buildActivity(MapPageAC.class, shadowApp().getNextStartedActivity()).setup();
        assertMapAt(page.get(), 36.1530, 120.4340, "青岛市李沧区李村");
        // back closes the page, which releases its map and turns its location layer off
        page.get().findViewById(R.id.nav_back).performClick();
        // Pause, stop and destroy are run through the controller, so the release done in those
        // callbacks has happened before the map is checked.
        page.pause().stop().destroy();
        // The map is still reachable from the destroyed page's view, which lets its markers and
        // location layer be inspected afterwards.
        BaiduMap m = ((MapView) page.get().findViewById(R.id.bmapView)).getMap();
        assertTrue(m.getMarkers().isEmpty());
        assertFalse(m.isMyLocationEnabled());
    }

    // ------------------------------------------------------------------ J32

    @Test
    public void j32_alarmSettingsAreSavedAndReadBack() {
        splashLogin("shinan", "");
        messagesSettingAC ac = launch(messagesSettingAC.class, new Intent(app(), messagesSettingAC.class));
        Switch stop = ac.findViewById(R.id.tcbjSwitch);
        // Both switches start on, matching the account's stored settings; waiting on both ensures
        // the load finished before the click.
        waitFor("settings loaded", () -> stop.isChecked() && ((Switch) ac.findViewById(R.id.yxlxSwitch)).isChecked());
        // One click both turns the switch off and saves; no separate save step is made.
        stop.performClick();
        waitFor("saved", () -> "设置成功".equals(lastToast()));
        assertFalse(server.account("shinan").get("stopAlm").getAsBoolean());
        // The other alarm fields must still be true, so the save must not clear the settings it
        // did not change.
        for (String f : new String[]{"offlineAlm", "multiOfflineAlm", "pwrDownAlm", "transProvAlm", "observeAreaAlm",
                "lowPwrAlm", "deviceDistAlm", "rptTimeoutAlm", "moveAlm", "collideAlm"}) {
            assertTrue(f, server.account("shinan").get(f).getAsBoolean());
        }

        messagesSettingAC again = launch(messagesSettingAC.class, new Intent(app(), messagesSettingAC.class));
        // The collide switch turning on marks the settings as read back; only then is the stop
        // switch's off state meaningful.
        waitFor("settings read back", () -> ((Switch) again.findViewById(R.id.pzbjSwitch)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.tcbjSwitch)).isChecked());

        String pushId = "2" + DeviceIdUtil.getDeviceId(app()).substring(0, 31);
        Switch master = again.findViewById(R.id.baojing_switch);
        assertTrue(master.isChecked());
        // Without this reset the earlier success toast would satisfy the wait below before the
        // push-off request finished.
        ShadowToast.reset();
        master.performClick();                   // off: alias removed, push id deleted on the server
        waitFor("push id deleted", () -> "设置成功".equals(lastToast()));
        assertNull(JPushInterface.getAlias());
        // With the master switch off, the per-type settings section is hidden.
        assertEquals(View.GONE, again.findViewById(R.id.typeView).getVisibility());
        assertFalse(SpUtils.getBoolean(app(), "IsOpenBaojingMessage", true));
        master.performClick();                   // on again: registered
        waitFor("push registered", () -> server.pushIds().contains(pushId));
        assertEquals(pushId, JPushInterface.getAlias());
    }

    // ------------------------------------------------------------------ J33

    @Test
    public void j33_alarmHistoryOfOneDevice() {
        splashLogin("shinan", "");
        JsonObject st = server.device(860003).getAsJsonObject("deviceStat");
        Intent i = new Intent(app(), BaobiaoDetail.class).putExtra("deviceId", 860003L);
        BaobiaoDetail ac = launch(BaobiaoDetail.class, i);
        RecyclerView list = ac.findViewById(R.id.bbd_recy);
        // The wait ends only at exactly three rows, so a partly filled list or extra rows time
        // out.
        waitFor("history rows", () -> rows(list).size() == 3);
        // newest first: moving (type 5), fence (type 4), parking (type 12)
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Each pair is the label expected in a row and the deviceStat field holding its time, in
        // the row order the list must show.
        String[][] want = {{"移动报警", "moveAlmTime"}, {"围栏预警", "observeAreaAlmTime"}, {"停车警报", "stopAlmTime"}};
        List<View> r = rows(list);
        for (int n = 0; n < 3; n++) {
            assertEquals("860003", text(r.get(n), R.id.bbd_eqnum));
            assertEquals(want[n][0], text(r.get(n), R.id.bbd_style));
            assertEquals(f.format(new Date(st.get(want[n][1]).getAsLong())), text(r.get(n), R.id.bbd_time));
        }
        // The second row, the fence alarm, carries the address that its map must show.
        assertEquals("青岛市市北区辽阳西路", text(r.get(1), R.id.bbd_addr));
        r.get(1).findViewById(R.id.bbd_locationImage).performClick();
        assertMapAt(startedActivity(MapPageAC.class), 36.0930, 120.4010, "青岛市市北区辽阳西路");
    }

    // ------------------------------------------------------------------ J34

    @Test
    public void j34_statisticsDashboardShowsTilesPieAndMonthlyCharts() {
        AccountMainActivity home = home();
        ((ViewGroup) home.findViewById(R.id.myTabbar)).getChildAt(1).performClick();
        Fragment tj = null;
        // The dashboard fragment is found by type among the attached fragments after its tab is
        // clicked; tj stays null if none is attached.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof tongjiFragment) tj = f;
        View root = tj.getView();
        AAChartView c1 = root.findViewById(R.id.charView1), c2 = root.findViewById(R.id.charView2),
                c3 = root.findViewById(R.id.charView3);
        // The three charts fill in asynchronously, so their models are null until the statistics
        // responses arrive.
        waitFor("three charts", () -> c1.getChartModel() != null && c2.getChartModel() != null && c3.getChartModel() != null);

        // tiles read from the devices of shinan's organisations (2 and its child 4) that carry the alarm
        assertEquals(count("pwrDownedAlmTime"), text(root, R.id.numtv3));
        assertEquals(count("observeAreaAlmTime"), text(root, R.id.numtv6));
        assertEquals(count("stopAlmTime"), text(root, R.id.numtv8));
        // This tile is expected to read 0, so none of the counted devices may carry its alarm.
        assertEquals("0", text(root, R.id.numtv7));
        // Each pie entry is an Object[] of label and value, in the same order as the twelve tiles.
        Object[] pie = ((AAPie) c1.getChartModel().getSeries()[0]).getData();
        int[] tiles = {R.id.numtv0, R.id.numtv1, R.id.numtv2, R.id.numtv3, R.id.numtv4, R.id.numtv5, R.id.numtv6,
                R.id.numtv7, R.id.numtv8, R.id.numtv9, R.id.numtv10, R.id.numtv11};
        assertEquals(12, pie.length);
        // Tile texts are parsed to Integer and compared with the pie values, so the pie must hold
        // Integers and not longs or doubles.
        for (int n = 0; n < 12; n++) assertEquals(Integer.valueOf(text(root, tiles[n])), ((Object[]) pie[n])[1]);
        assertEquals("同时离线", ((Object[]) pie[0])[0]);

        // The monthly charts have one entry per month elapsed this year, e.g. five in May.
        int months = LocalDate.now().getMonthValue(), year = LocalDate.now().getYear();
        Object[] wired = new Object[months], wireless = new Object[months], cars = new Object[months];
        // The arrays are filled with boxed Integer 0 so assertArrayEquals, which uses equals,
        // matches the Integer counts in the chart data.
        Arrays.fill(wired, 0); Arrays.fill(wireless, 0); Arrays.fill(cars, 0);
        for (long id = 860001; id <= 860007; id++) {
            JsonObject d = server.device(id);
            long org = d.get("orgId").getAsLong();
            // Only devices of organisations 2 and 4 with an install time are counted, as wired or
            // wireless by their type, at index month minus one.
            if ((org != 2 && org != 4) || !d.has("installTime")) continue;
            LocalDate day = date(d.get("installTime").getAsLong());
            if (day.getYear() != year) continue;
            Object[] s = d.getAsJsonObject("deviceTypeAlias").getAsJsonObject("deviceType").get("wireless").getAsBoolean() ? wireless : wired;
            s[day.getMonthValue() - 1] = (Integer) s[day.getMonthValue() - 1] + 1;
        }
        // Vehicles added before 16:00 UTC on 1 January are left out; e.g. an addTime of 10:00 UTC
        // that day is not counted.
        long from = Instant.parse(year + "-01-01T16:00:00.000Z").toEpochMilli();
        for (long id : new long[]{1, 2, 4, 5}) { // the vehicles in groups of organisations 2 and 4
            long t = server.vehicle(id).getAsJsonObject("observeObj").get("addTime").getAsLong();
            // A vehicle added today is also left out, so only days before the current date count.
            if (t >= from && date(t).getYear() == year && date(t).isBefore(LocalDate.now()))
                cars[date(t).getMonthValue() - 1] = (Integer) cars[date(t).getMonthValue() - 1] + 1;
        }
        AAChartModel m2 = c2.getChartModel(), m3 = c3.getChartModel();
        assertEquals("设备月激活量", m2.getTitle());
        assertEquals(months, m2.getCategories().length);
        assertArrayEquals(wired, ((AASeriesElement) m2.getSeries()[0]).getData());
        assertArrayEquals(wireless, ((AASeriesElement) m2.getSeries()[1]).getData());
        assertEquals("车辆月增量", m3.getTitle());
        assertArrayEquals(cars, ((AASeriesElement) m3.getSeries()[0]).getData());
    }

    // ------------------------------------------------------------------ J35

    @Test
    public void j35_reportListSearchPagingDetailAndMap() {
        splashLogin("shinan", "");
        // Extra type 9 selects the report shown by the comment below.
        BaobiaoAC ac = launch(BaobiaoAC.class, new Intent(app(), BaobiaoAC.class).putExtra("type", 9));
        RecyclerView list = ac.findViewById(R.id.recy_bb);
        // 停车三天: linked devices of shinan's organisations with a parking alarm that are not offline
        waitFor("report rows", () -> rows(list).size() == 1);
        View row = rows(list).get(0);
        assertEquals("860003", text(row, R.id.bb_tv_equipnum));
        assertEquals(server.vehicle(2).get("plateNo").getAsString(), text(row, R.id.bb_tv_carnum));
        assertEquals("李娜", text(row, R.id.bb_tv_custname));
        assertEquals("停车三天", text(row, R.id.bb_tv_baojingstyle));

        ac.findViewById(R.id.bb_search).performClick();
        // With the keyword empty the search only shows a toast.
        assertEquals("请输入关键字", lastToast());

        // type 8 (常用地点不实) empties the list without a request; the next type fills it again
        ((android.widget.Spinner) ac.findViewById(R.id.spinner)).setSelection(7);
        // Lets the spinner's selection callback run; the list is not checked here.
        idleFor(300);
        // type 1 (离线报警) by spinner, then search by plate
        ((android.widget.Spinner) ac.findViewById(R.id.spinner)).setSelection(0);
        idleFor(300);
        // Rows of the previous type can stay until the new response arrives, so the wait also
        // checks the first row's alarm text.
        waitFor("offline rows", () -> rows(list).size() > 0 && text(rows(list).get(0), R.id.bb_tv_baojingstyle).equals("离线报警"));
        ac.findViewById(R.id.bb_typedownLL).performClick();
        click(dialogWith("选择类型"), "车牌");
        assertEquals("车牌", text(ac, R.id.bb_typetv));
        ((EditText) ac.findViewById(R.id.bb_searchet)).setText("9C0");
        // The keyword 9C0 must match only vehicle 4's plate, whose device is 860005.
        ac.findViewById(R.id.bb_search).performClick();
        String plate = server.vehicle(4).get("plateNo").getAsString();
        waitFor("search rows", () -> rows(list).size() == 1 && text(rows(list).get(0), R.id.bb_tv_carnum).equals(plate));
        assertEquals("860005", text(rows(list).get(0), R.id.bb_tv_equipnum));

        // pull up for page 2: a server error is told and ends the load; the next pull asks again: nothing more
        server.failNext("baobiaoListRequest", 500);
        pullUp(ac.findViewById(R.id.refreshLayout));
        waitFor("error told", () -> "未知错误，请稍后重试".equals(lastToast()));
        // The second pull asks again after the failure and receives no more rows.
        pullUp(ac.findViewById(R.id.refreshLayout));
        waitFor("end of data", () -> "已加载全部数据".equals(lastToast()));

        rows(list).get(0).findViewById(R.id.jiluBtn).performClick();
        BaobiaoDetail detail = startedActivity(BaobiaoDetail.class);
        // The device number is read from the row that was tapped, so the detail check does not
        // depend on which device the search returned.
        String dev = text(rows(list).get(0), R.id.bb_tv_equipnum);
        waitFor("history of that device", () -> rows(detail.findViewById(R.id.bbd_recy)).size() > 0);
        assertEquals(dev, text(rows(detail.findViewById(R.id.bbd_recy)).get(0), R.id.bbd_eqnum));

        View first = rows(list).get(0);
        first.findViewById(R.id.bbd_locationImage).performClick();
        JsonObject st = server.device(Long.parseLong(dev)).getAsJsonObject("deviceStat");
        // Coordinate entry 1's x is passed as the latitude and its y as the longitude, with the
        // device's address as the marker title.
        assertMapAt(startedActivity(MapPageAC.class), st.getAsJsonArray("coords").get(1).getAsJsonObject().get("x").getAsDouble(),
                st.getAsJsonArray("coords").get(1).getAsJsonObject().get("y").getAsDouble(), st.get("addr").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    private AccountMainActivity home() {
        splashLogin("shinan", "");
        return startedActivity(AccountMainActivity.class);
    }

    /**
     * Counts fixture devices in organisation 2 or 4 that are linked and carry the given alarm
     * field, returned as text to compare with a tile; three matching devices give "3".
     */
    private String count(String alarmField) {
        int n = 0;
        for (long id = 860001; id <= 860007; id++) {
            JsonObject d = server.device(id);
            long org = d.get("orgId").getAsLong();
            if ((org == 2 || org == 4) && d.get("linked").getAsBoolean() && d.getAsJsonObject("deviceStat").has(alarmField)) n++;
        }
        return String.valueOf(n);
    }

    /**
     * Converts in the JVM's default zone, so month and year buckets follow the machine running the
     * tests.
     */
    private static LocalDate date(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * Forces a measure and layout at 1080 by 4000 px so the RecyclerView creates its child views;
     * only rows that fit in that height are returned, in display order.
     */
    private static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<View> r = new ArrayList<>();
        for (int n = 0; n < rv.getChildCount(); n++) r.add(rv.getChildAt(n));
        return r;
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if it is absent.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text; null if
     * none.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) {
                View f = find(((ViewGroup) v).getChildAt(n), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Searches shown dialogs from the newest, skipping closed ones, and returns the first whose
     * view tree holds the text.
     */
    private static Dialog dialogWith(String text) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int n = all.size() - 1; n >= 0; n--) {
            if (all.get(n).isShowing() && find(all.get(n).getWindow().getDecorView(), text) != null) return all.get(n);
        }
        return null;
    }

    /**
     * Button text can sit in a child TextView without a listener, so the loop climbs to the
     * nearest ancestor that has one; the 500 ms idle lets the click's work run.
     */
    private void click(Dialog d, String text) {
        View v = find(d.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idleFor(500);
    }

    /**
     * Plays an upward drag at x 200, from y 900 through 500 to 100 over 100 ms, straight into the
     * layout's touch handling.
     */
    private static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 900, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 100, 0));
    }

    /**
     * Requires exactly one marker within 1e-4 degrees of the given point and an info window whose
     * title reads the address.
     */
    private void assertMapAt(MapPageAC map, double lat, double lng, String addr) {
        BaiduMap m = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        assertEquals(1, m.getMarkers().size());
        Marker k = m.getMarkers().get(0);
        assertEquals(lat, k.getPosition().latitude, 1e-4);
        assertEquals(lng, k.getPosition().longitude, 1e-4);
        assertEquals(addr, text(m.getInfoWindow().getView(), R.id.maker_title));
    }
}
