/*
 * Drives the app's vehicle and device screens end to end under Robolectric, checking both what the
 * screens show and the records held by the test server. Most jobs start in openHome, which grants
 * permissions, logs in, picks devices in the home list, shows them on the map and taps the first
 * marker so its card opens. Each test then taps card controls or 更多 menu entries, follows the
 * screens they start and hands activity results back by hand. Shared helpers at the end pick
 * entries in the latest dialog, search view trees for text and fill the three-page edit form. A
 * phone location set by a test is cleared after each one.
 */
package com.velrotia.beidou;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.NaviEngine;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velrotia.beidou.Fliter.search.HRZuzhiListAC;
import com.velrotia.beidou.Net.Bean.carAlert.carXingchengDataModel;
import com.velrotia.beidou.NewAccount.home.homeFragment;
import com.velrotia.beidou.carAlertView.GuideActivity;
import com.velrotia.beidou.carAlertView.bindNowCarAC;
import com.velrotia.beidou.carAlertView.carChekuangAC;
import com.velrotia.beidou.carAlertView.carEditInfoAC;
import com.velrotia.beidou.carAlertView.carJianceAC;
import com.velrotia.beidou.carAlertView.carWeizhiActivity;
import com.velrotia.beidou.carAlertView.carXiafaZLAC;
import com.velrotia.beidou.carAlertView.carXingchengAC;
import com.velrotia.beidou.carAlertView.carXingchengAdapter;
import com.velrotia.beidou.carAlertView.carZhilingAC;
import com.velrotia.beidou.carAlertView.carguijiNewAC;
import com.velrotia.beidou.carAlertView.carinfoSelectPhontoAC;
import com.velrotia.beidou.carAlertView.jiejingActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J17-J28: the vehicle and device screens, reached from the card of a device on the home map. */
public class VehicleTest extends AppTestBase {
    /**
     * Device ids on the test server. openHome finds them as row text in the device list, and
     * server.device reads their stored records. UNBOUND_W13 is reached through the 库存 filter
     * because it has no vehicle.
     */
    static final long TD25 = 860003, W13 = 860002, UNBOUND_W13 = 860007;
    /**
     * Bytes the content resolver serves for the gallery pick in addPhoto. Tests compare a stored
     * photo with them byte for byte.
     */
    static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};

    /**
     * Runs after every test, so a phone position set by one job does not carry into the next.
     */
    @After
    public void noPhoneFix() {
        LocationClient.clearDeviceLocation();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void j17_navigateToTheVehicle() {
        // Fixes the phone's position, which the route's first node must match to within 1e-6
        // degrees.
        LocationClient.setDeviceLocation(36.0800, 120.3900, 10f, 0f);
        homeFragment home = openHome(TD25);
        // Tapping this card control starts guidance. The 100 ms idle lets route planning run
        // before the started activity is taken.
        home.getView().findViewById(R.id.zhuizongView).performClick();
        idleFor(100);
        GuideActivity guide = startedActivity(GuideActivity.class);
        // Route nodes handed to the navigation engine. Node 0 must be the phone and node 1 the
        // vehicle's Baidu coordinates from pos, checked with a looser 1e-4 tolerance.
        List<BNRoutePlanNode> route = NaviEngine.get().getRouteNodes();
        assertEquals(36.0800, route.get(0).getLatitude(), 1e-6);
        assertEquals(120.3900, route.get(0).getLongitude(), 1e-6);
        double[] car = pos(TD25);
        assertEquals(car[0], route.get(1).getLatitude(), 1e-4);
        assertEquals(car[1], route.get(1).getLongitude(), 1e-4);
        // the guidance map shows that route, and the vehicle at its end
        BaiduMap map = ((MapView) guide.findViewById(R.id.guide_map)).getMap();
        // line returns the first polyline overlay on the map. Its first point must be the phone
        // and its last point the vehicle.
        List<com.baidu.mapapi.model.LatLng> shown = line(map).getPoints();
        assertEquals(36.0800, shown.get(0).latitude, 1e-6);
        assertEquals(120.3900, shown.get(0).longitude, 1e-6);
        assertEquals(car[0], shown.get(shown.size() - 1).latitude, 1e-4);
        assertEquals(car[1], shown.get(shown.size() - 1).longitude, 1e-4);
        assertEquals(car[0], map.getMarkers().get(0).getPosition().latitude, 1e-4);
        assertEquals(car[1], map.getMarkers().get(0).getPosition().longitude, 1e-4);
    }

    @Test
    public void j18_streetViewAtTheVehicle() {
        homeFragment home = openHome(TD25);
        // menu opens the card's 更多 popup and taps the entry, which starts the street-view screen.
        menu(home, "街景");
        jiejingActivity street = startedActivity(jiejingActivity.class);
        idleFor(100);
        // The panorama must be centred on the vehicle's server position, to within 1e-4 degrees.
        PanoramaView pano = street.findViewById(R.id.jiejing_panorama);
        double[] car = pos(TD25);
        assertEquals(car[0], pano.getLatitude(), 1e-4);
        assertEquals(car[1], pano.getLongitude(), 1e-4);
        assertEquals("该位置暂无街景", text(street, R.id.jiejing_state_tv)); // the panorama key check refuses
    }

    @Test
    public void j19_createVehicleForUnboundDevice() {
        // The unbound device is reached through the 库存 filter, and its edit control offers a
        // choice popup rather than opening the form.
        homeFragment home = openHome(UNBOUND_W13);
        home.getView().findViewById(R.id.editView).performClick();
        pick("新建车辆");
        carEditInfoAC form = startedActivity(carEditInfoAC.class);
        // Page 0 holds the vehicle rows. type taps a row and fills the input bar that opens.
        type(form, 0, "车牌号", "鲁B77777");
        type(form, 0, "车辆颜色", "绿色");
        // The organisation row starts the picker for a result, which giveBack later returns to the
        // form.
        row(form, 0, "所属组织").performClick();
        HRZuzhiListAC orgs = startedActivity(HRZuzhiListAC.class);
        // The tree loads asynchronously, so the filter is applied only once a node starting with
        // the store name is on screen.
        waitFor("org tree", () -> findStarting(orgs.getWindow().getDecorView(), "青岛市南门店") != null);
        // "店" matches 青岛市南门店 and its child 黄岛分店: each is listed once
        filterOrgs(orgs, "店");
        assertEquals(2, ((ListView) orgs.findViewById(R.id.lstTreeView)).getAdapter().getCount());
        click(findStarting(orgs.getWindow().getDecorView(), "青岛市南门店"));
        // Robolectric does not deliver results between activities by itself, so the picker's
        // result is passed to the form explicitly.
        giveBack(form, orgs);
        // Half a second of idle lets the form apply the returned organisation before other pages
        // are used.
        idleFor(500);
        addPhoto(form, 0, "车辆照片");
        type(form, 1, "姓名", "赵六");
        // The loan start row opens date wheels. setWheels sets year 2025, month 3 and day 18, and
        // 确定 confirms, which is stored as 2025-03-18.
        click(row(form, 2, "贷款开始日"));
        setWheels(2025, 3, 18);
        pick("确定");

        // Saving is asynchronous, and the form finishing marks the end of the round trip.
        form.findViewById(R.id.info_surebtn).performClick();
        waitFor("saved", form::isFinishing);
        assertEquals("保存成功", lastToast());
        // The new vehicle is linked to the device through observeObj. Its group must be id 2, the
        // organisation picked, and its id leads to the stored vehicle record.
        JsonObject obs = server.device(UNBOUND_W13).getAsJsonObject("observeObj");
        assertEquals(2, obs.get("observeGrpId").getAsLong());
        JsonObject car = server.vehicle(obs.get("id").getAsLong());
        assertEquals("鲁B77777", car.get("plateNo").getAsString());
        assertEquals("绿色", car.get("color").getAsString());
        assertEquals("赵六", car.getAsJsonObject("consumer").get("name").getAsString());
        // The first photo id must resolve to exactly the bytes served for the gallery pick.
        assertArrayEquals(JPEG, server.photo(car.getAsJsonArray("photoIds").get(0).getAsLong()));
        assertEquals("2025-03-18", car.getAsJsonObject("loan").get("startDate").getAsString());
    }

    @Test
    public void j20_editVehicleOwnerAndLoan() {
        // For a bound device, the edit control opens the form directly, with no choice popup.
        homeFragment home = openHome(TD25);
        home.getView().findViewById(R.id.editView).performClick();
        carEditInfoAC form = startedActivity(carEditInfoAC.class);
        // Rows appear only after the vehicle is fetched, so the row lookup is polled.
        waitFor("vehicle loaded", () -> row(form, 0, "车辆颜色") != null);
        assertEquals("黑色", value(form, 0, "车辆颜色"));
        type(form, 0, "车辆颜色", "白色");
        type(form, 1, "姓名", "李娜娜");
        addPhoto(form, 1, "身份证照");
        type(form, 2, "贷款金额", "99000");
        // on a short screen, a loan row scrolled into view opens with its own value
        RecyclerView loans = (RecyclerView) row(form, 2, "贷款期限").getParent();
        // A 1080×150 viewport shows only a few rows, so scrolling to position 7 makes the list
        // recycle holders and rebind them.
        int w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), h = View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY);
        loans.measure(w, h);
        loans.layout(0, 0, 1080, 150);
        loans.scrollToPosition(7);
        // Measuring and laying out again after the scroll makes the list place rows around
        // position 7, so a holder for position 6 exists.
        loans.measure(w, h);
        loans.layout(0, 0, 1080, 150);
        // The row at position 6 must open its input bar prefilled with 24.
        click(loans.findViewHolderForAdapterPosition(6).itemView);
        assertEquals("24", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.comment_edit)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        form.findViewById(R.id.info_surebtn).performClick();
        // This test does not wait for the form to finish; the success toast alone marks the save.
        waitFor("saved", () -> "保存成功".equals(lastToast()));
        // The device's vehicle is record 2. The plate and loan start date were never edited, so
        // they must come through the save unchanged.
        JsonObject car = server.vehicle(2);
        assertEquals("白色", car.get("color").getAsString());
        assertEquals("鲁B66K88", car.get("plateNo").getAsString());
        assertEquals("李娜娜", car.getAsJsonObject("consumer").get("name").getAsString());
        assertEquals(99000, car.getAsJsonObject("loan").get("amt").getAsDouble(), 0);
        assertEquals("2024-01-15", car.getAsJsonObject("loan").get("startDate").getAsString());
        // The ID photo added on page 1 is stored under the consumer's photoIds, not under the
        // vehicle's.
        JsonArray idPhotos = car.getAsJsonObject("consumer").getAsJsonArray("photoIds");
        assertArrayEquals(JPEG, server.photo(idPhotos.get(0).getAsLong()));
    }

    @Test
    public void j21_bindUnboundDeviceToExistingVehicle() {
        homeFragment home = openHome(UNBOUND_W13);
        home.getView().findViewById(R.id.editView).performClick();
        pick("绑定已有车辆");
        bindNowCarAC bind = startedActivity(bindNowCarAC.class);
        EditText search = bind.findViewById(R.id.et_search);
        search.requestFocus();
        shadowOf(bind).setCurrentFocus(search); // Robolectric does not track the focused view for the activity
        RecyclerView rows = bind.findViewById(R.id.bindcar_recyclerview);
        // a search that finds nothing clears the rows of the one before
        search.setText("鲁B12345");
        // Enter in the search box starts the query. Only the key-down event is sent.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor("first result", () -> find(rows, "鲁B12345") != null);
        search.setText("鲁Z00000");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The toast is the only sign that the empty search finished, so the old row is checked
        // after it.
        waitFor("no result", () -> "未查询到匹配信息".equals(lastToast()));
        assertNull(find(rows, "鲁B12345"));
        search.setText("鲁B5A320");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor("search result", () -> find(rows, "鲁B5A320") != null);
        // Climbs from the plate text to the nearest ancestor holding a bind button, so the button
        // tapped belongs to this row.
        View row = (View) find(rows, "鲁B5A320").getParent();
        while (row.findViewById(R.id.bindBtn) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.bindBtn).performClick();
        // Binding asks for confirmation, and the positive button commits it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("bound", bind::isFinishing);
        assertEquals("绑定成功", lastToast());
        JsonObject obs = server.device(UNBOUND_W13).getAsJsonObject("observeObj");
        assertEquals(5, obs.get("id").getAsLong()); // 鲁B5A320
        // The vehicle's device list must then hold this device's id as its one string entry.
        assertEquals(Arrays.asList("860007"), strings(obs.getAsJsonArray("deviceIds")));
    }

    @Test
    public void j22_viewAndSaveInstallPosition() {
        homeFragment home = openHome(TD25);
        menu(home, "位置");
        carWeizhiActivity place = startedActivity(carWeizhiActivity.class);
        // Waits until the stored install position is shown before switching it.
        waitFor("position", () -> "副驾驶杂物箱".equals(text(place, R.id.weizhi_name)));
        // The switch control opens a list of positions, and the picked one is sent with the save
        // button.
        place.findViewById(R.id.weizhi_qiehuan).performClick();
        pick("后备箱");
        place.findViewById(R.id.weizhi_baocun).performClick();
        waitFor("saved", () -> "保存成功".equals(lastToast()));
        assertEquals("后备箱", server.device(TD25).getAsJsonObject("deviceProfile").get("installPosition").getAsString());
    }

    @Test
    public void j23_setReportingFrequencyOfWirelessDevice() {
        homeFragment home = openHome(W13);
        // Before the change, the card shows the device's reporting interval of 6 hours.
        assertEquals("间隔:6时", text(home.getView(), R.id.dangriLichengTv));
        menu(home, "指令");
        carZhilingAC commands = startedActivity(carZhilingAC.class);
        // An empty command history confirms the list has loaded before the frequency row is
        // tapped.
        waitFor("history", () -> "暂无指令记录".equals(text(commands, R.id.zhiling_empty_tv)));
        commands.findViewById(R.id.zhiling_pinlv_row).performClick();
        // The intent is peeked, not taken, so startedActivity can still find it. It is kept to
        // match the result handed back later.
        Intent asked = shadowApp().peekNextStartedActivity();
        carXiafaZLAC send = startedActivity(carXiafaZLAC.class);
        // The interval box opens empty.
        assertEquals("", text(send, R.id.dingshiET));
        ((android.widget.Switch) send.findViewById(R.id.Switch2)).setChecked(true);
        ((EditText) send.findViewById(R.id.dingshiET)).setText("150");
        send.findViewById(R.id.submit_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("sent", send::isFinishing);
        assertEquals("提交成功", lastToast());
        JsonObject every = server.device(W13).getAsJsonObject("deviceStat").getAsJsonObject("modeInterval");
        assertEquals(2, every.get("hours").getAsInt());
        assertEquals(30, every.get("minutes").getAsInt());

        // The send screen's result goes back to the command screen, which must then list one entry
        // showing that interval.
        shadowOf(commands).receiveResult(asked, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        android.widget.ListView history = commands.findViewById(R.id.zhiling_list);
        waitFor("history row", () -> history.getAdapter().getCount() == 1);
        // getView with no convertView builds the row directly, because the list itself is never
        // laid out here.
        View line = history.getAdapter().getView(0, null, history);
        assertEquals("间隔 2时30分", ((TextView) line.findViewById(R.id.zhiling_item_mode)).getText().toString());
        // Refresh re-reads the device, so the card's text changes from 6时 to 2时30分.
        home.getView().findViewById(R.id.refresh_btn).performClick();
        waitFor("card refreshed", () -> "间隔:2时30分".equals(text(home.getView(), R.id.dangriLichengTv)));
    }

    @Test
    public void j24_restoreThenCutFuelAndPower() {
        homeFragment home = openHome(TD25); // relay true: fuel and power are cut
        menu(home, "恢复油电");
        // The restore entry asks for confirmation before the request is sent.
        pick("确定");
        waitFor("restored", () -> "操作成功,请等待设备响应后刷新数据".equals(lastToast()));
        // relay false on the server means fuel and power are restored.
        assertEquals(false, server.device(TD25).getAsJsonObject("deviceStat").get("relay").getAsBoolean());

        // The menu offers 切断油电 only after the card has reloaded the new relay state. menuEntries
        // leaves the popup open, so pick can tap in it.
        home.getView().findViewById(R.id.refresh_btn).performClick();
        waitFor("card refreshed", () -> menuEntries(home).contains("切断油电"));
        pick("切断油电");
        ((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .findViewById(R.id.qieduan_sure_btn).performClick();
        // Cutting uses its own dialog with a dedicated sure button, and relay turns true again on
        // the server.
        waitFor("cut", () -> server.device(TD25).getAsJsonObject("deviceStat").get("relay").getAsBoolean());
        assertEquals("操作成功,请等待设备响应后刷新数据", lastToast());
    }

    @Test
    public void j25_liveConditionRefreshedEvery5s() throws Exception {
        homeFragment home = openHome(TD25);
        menu(home, "车况");
        // Built from the started intent, not taken with startedActivity, so the test holds the
        // controller and can drive pause, stop and destroy itself.
        org.robolectric.android.controller.ActivityController<carChekuangAC> screen =
                Robolectric.buildActivity(carChekuangAC.class, shadowApp().getNextStartedActivity()).setup();
        carChekuangAC live = screen.get();
        waitFor("readings", () -> text(live, R.id.timeTv).startsWith("更新于:"));
        JsonObject dev = server.device(TD25);
        // Mileage, VIN, voltage and update time must all match the server record. updated formats
        // the time as the screen does.
        assertEquals(dev.getAsJsonObject("deviceStat").get("mileage").getAsString() + " km", text(live, R.id.zlctv));
        assertEquals(server.vehicle(2).get("vinNo").getAsString(), text(live, R.id.vintv));
        assertEquals("12.6 V", text(live, R.id.dytv));
        assertEquals(updated(dev), text(live, R.id.timeTv));

        // The update time is shown to the second, so waiting over a second keeps the next time's
        // text apart from the first.
        Thread.sleep(1100);
        server.reset(); // the device reports again: a new update time
        String next = updated(server.device(TD25));
        // Idling the main looper for 5 s lets the screen's timed refresh run.
        idleFor(5000);
        waitFor("automatic refresh", () -> next.equals(text(live, R.id.timeTv)));

        screen.pause().stop().destroy(); // left: the countdown stops with the screen
        String left = text(live, R.id.daojishiTV);
        // Three more seconds of idle must leave the countdown text unchanged.
        idleFor(3000);
        assertEquals(left, text(live, R.id.daojishiTV));
    }

    @Test
    public void j26_selfCheck() {
        // openCondition launches the condition screen directly, without going through the home
        // map.
        carChekuangAC live = openCondition();
        live.findViewById(R.id.jianceBtn).performClick();
        carJianceAC check = startedActivity(carJianceAC.class);
        waitFor("check done", () -> text(check, R.id.destv).startsWith("检测完成"));
        // One fault found, with a score of 4.9 and its code listed in the results.
        assertEquals("共检测到1项故障:", text(check, R.id.guzhangdestv));
        assertEquals("检测完成,车况评分4.9分", text(check, R.id.destv));
        RecyclerView faults = check.findViewById(R.id.jianceRecy);
        assertNotNull(find(faults, "P0171 系统过稀(第1排)"));
    }

    @Test
    public void j27_tripsOfOneDay() {
        carChekuangAC live = openCondition();
        live.findViewById(R.id.xingchengTV).performClick();
        carXingchengAC trips = startedActivity(carXingchengAC.class);
        RecyclerView list = trips.findViewById(R.id.xcRecyView);
        String yesterday = LocalDate.now().minusDays(1).toString(); // the default day
        // Yesterday has two trips, listed by their start times.
        waitFor("trips", () -> list.getAdapter().getItemCount() == 2);
        assertNotNull(find(list, yesterday + " 08:05:00"));
        assertNotNull(find(list, yesterday + " 18:10:00"));

        LocalDate day = LocalDate.now().minusDays(2);
        // Tapping the title opens the date wheels. The title then shows the picked day as
        // yyyy/MM/dd.
        trips.findViewById(R.id.nav_title).performClick();
        setWheels(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        pick("确定");
        assertEquals(day.format(java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd")), text(trips, R.id.nav_title));
        // LocalDate's toString is yyyy-MM-dd, which matches the date part of the trip times.
        waitFor("trips of the day picked", () -> find(list, day + " 08:20:00") != null);
        assertNotNull(find(list, day + " 17:40:00"));
        assertEquals(2, list.getAdapter().getItemCount());

        // a trip without engine readings bound to the row that showed one with them shows none
        carXingchengDataModel read = new carXingchengDataModel(), bare = new carXingchengDataModel();
        read.tempMax = 92;
        // A separate adapter binds both models, one after the other, into one holder, as recycling
        // would.
        RecyclerView.Adapter rows = new carXingchengAdapter(trips, Arrays.asList(read, bare));
        RecyclerView.ViewHolder row = rows.createViewHolder(list, 0);
        rows.bindViewHolder(row, 0);
        rows.bindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.zgswTV)).getText().toString());
    }

    @Test
    public void j28_trackPlaybackOverDateRange() {
        homeFragment home = openHome(TD25);
        home.getView().findViewById(R.id.guijiView).performClick();
        carguijiNewAC track = startedActivity(carguijiNewAC.class);
        // The track screen opens with its settings dialog already shown. Its start time defaults
        // to midnight yesterday.
        View settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        LocalDate yesterday = LocalDate.now().minusDays(1), today = LocalDate.now();
        assertEquals(yesterday.format(java.time.format.DateTimeFormatter.ofPattern("yyyy年MM月dd日 00时00分00秒")),
                ((TextView) settings.findViewById(R.id.guiji_starttimetv)).getText().toString());
        // today so far: the car has stood still since yesterday evening
        settings.findViewById(R.id.guiji_starttimetv).performClick();
        // With five values, setWheels also sets the hour and minute, here to the start of today.
        setWheels(today.getYear(), today.getMonthValue(), today.getDayOfMonth(), 0, 0);
        pick("确定");
        settings.findViewById(R.id.guiji_sure).performClick();
        // Too few points since this morning gives the toast and no track.
        waitFor("too few points", () -> "未查询到轨迹或轨迹信息过少".equals(lastToast()));

        // The test keeps using the dialog view it fetched earlier after the settings button
        // reopens the dialog.
        track.findViewById(R.id.guijsettingbtn).performClick();
        settings.findViewById(R.id.guiji_starttimetv).performClick();
        setWheels(yesterday.getYear(), yesterday.getMonthValue(), yesterday.getDayOfMonth(), 0, 0);
        pick("确定");
        settings.findViewById(R.id.guiji_sure).performClick();
        BaiduMap map = ((MapView) track.findViewById(R.id.mapView)).getMap();
        // The track is drawn once a polyline overlay appears.
        waitFor("track line", () -> line(map) != null);
        List<com.baidu.mapapi.model.LatLng> pts = line(map).getPoints();
        // More than four points, and the track ends at the same latitude it started from.
        assertTrue(pts.size() > 4);
        assertEquals(36.1530, pts.get(0).latitude, 1e-3); // yesterday 08:05, leaving 李村
        assertEquals(120.4340, pts.get(0).longitude, 1e-3);
        assertEquals(36.1530, pts.get(pts.size() - 1).latitude, 1e-3); // back at 李村 in the evening
    }

    @Test
    public void orgPickerSearchWithoutItsList() {
        // no session: the org request fails, and a search then finds nothing
        HRZuzhiListAC orgs = Robolectric.buildActivity(HRZuzhiListAC.class).setup().get();
        // With no session, the organisation request fails, which is seen as the login toast
        // counter reaching one.
        waitFor("request failed", () -> mapApplication.loginToastCount == 1);
        filterOrgs(orgs, "店");
        // With no list loaded, the filter must leave the list empty.
        assertEquals(0, ((ListView) orgs.findViewById(R.id.lstTreeView)).getAdapter().getCount());
    }

    // ---------------------------------------------------------------- helpers

    /** Types the text into the org picker's filter box and presses Enter. */
    private static void filterOrgs(HRZuzhiListAC orgs, String text) {
        // The filter box is set as the activity's current focus before Enter is dispatched to it.
        EditText et = orgs.findViewById(R.id.et_filter);
        shadowOf(orgs).setCurrentFocus(et);
        et.setText(text);
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Logs in as shinan through the splash screen; on the home tab, picks the devices in the list and shows them on the map; taps the first. */
    private homeFragment openHome(long... deviceIds) {
        // as on a phone: storage mounted, location and storage granted earlier (navigation needs them)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Sets the granted flag on every permission the package requests, in its mutable package
        // info.
        android.content.pm.PackageInfo info = shadowOf(app().getPackageManager())
                .getInternalMutablePackageInfo(app().getPackageName());
        for (int i = 0; i < info.requestedPermissions.length; i++) {
            info.requestedPermissionsFlags[i] |= android.content.pm.PackageInfo.REQUESTED_PERMISSION_GRANTED;
        }
        // Logs in through the splash screen. The main account screen it starts holds the home
        // fragment.
        splashLogin("shinan", "");
        AccountMainActivity main = startedActivity(AccountMainActivity.class);
        homeFragment home = null;
        // The last homeFragment among the fragments is kept. If there is none, home stays null and
        // the next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof homeFragment) {
                home = (homeFragment) f;
            }
        }
        View root = home.getView();
        // The tab layout's first child holds the tab views, and the second tab shows the device
        // list.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.tl_4)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        RecyclerView list = root.findViewById(R.id.listRecyclerView);
        // Only the first id decides this branch. The full list is waited on before the 库存 filter
        // is applied.
        if (deviceIds[0] == UNBOUND_W13) { // devices without a vehicle are listed under 库存
            waitFor("device list", () -> find(list, String.valueOf(TD25)) != null);
            root.findViewById(R.id.filter_kucunbtn).performClick();
        }
        // Each row is waited on, then tapped to select it.
        for (long id : deviceIds) {
            waitFor("device row", () -> find(list, String.valueOf(id)) != null);
            click(find(list, String.valueOf(id)));
        }
        root.findViewById(R.id.filert_surebtn).performClick();
        // Marker 0 is the first device shown.
        tapDevice(home, 0);
        return home;
    }

    /** Taps the marker of the index-th device shown on the home map: its card opens. */
    private void tapDevice(homeFragment home, int index) {
        BaiduMap map = ((MapView) home.getView().findViewById(R.id.bmapView)).getMap();
        waitFor("marker", () -> marker(map, index) != null);
        // Idling the main looper after the tap lets the card open.
        map.tapMarker(marker(map, index));
        ShadowLooper.idleMainLooper();
    }

    private static Marker marker(BaiduMap map, int index) {
        for (Marker m : map.getMarkers()) {
            // Matches the int stored under id in the marker's extra info. A marker without extra
            // info, or without the key (default -1), never matches an index from 0 up.
            if (m.getExtraInfo() != null && m.getExtraInfo().getInt("id", -1) == index) {
                return m;
            }
        }
        return null;
    }

    /** Opens the card's 更多 menu and picks the entry. */
    private void menu(homeFragment home, String entry) {
        home.getView().findViewById(R.id.moreView).performClick();
        pick(entry);
    }

    /** The entries of the card's 更多 menu (left open). */
    private List<String> menuEntries(homeFragment home) {
        home.getView().findViewById(R.id.moreView).performClick();
        List<String> out = new ArrayList<>();
        // Collects every TextView text in the popup, so the list can also hold texts that are not
        // entries.
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out;
    }

    /** Logs in, then opens the vehicle condition screen of the TD-25 device as the card's 车况 entry does. */
    private carChekuangAC openCondition() {
        splashLogin("shinan", "");
        // Clears starts queued by the login, so later startedActivity calls see only screens this
        // test opens.
        shadowApp().clearNextStartedActivities();
        return launch(carChekuangAC.class, new Intent(app(), carChekuangAC.class).putExtra("deviceid", TD25));
    }

    private static String updated(JsonObject dev) {
        long t = dev.getAsJsonObject("deviceStat").get("updateTime").getAsLong();
        // Formats the server time in the JVM's default time zone, giving 更新于: followed by
        // yyyy/MM/dd HH:mm:ss.
        return "更新于:" + new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date(t));
    }

    /** The device's map position on the server (coords[1]: Baidu lat, lng). */
    private static double[] pos(long deviceId) {
        // Element 1 of coords holds the Baidu coordinates. x is returned as latitude and y as
        // longitude.
        JsonObject p = server.device(deviceId).getAsJsonObject("deviceStat").getAsJsonArray("coords").get(1).getAsJsonObject();
        return new double[]{p.get("x").getAsDouble(), p.get("y").getAsDouble()};
    }

    // carEditInfoAC: three pages (0 车辆, 1 车主, 2 贷款) of label/value rows

    private static View row(carEditInfoAC form, int page, String label) {
        ViewPager pager = form.findViewById(R.id.info_viewpage);
        // Changes page without animation, then idles so the page's rows exist before the search.
        if (pager.getCurrentItem() != page) {
            pager.setCurrentItem(page, false);
        }
        ShadowLooper.idleMainLooper();
        // Searches every child the pager holds, not only the current page. A label found on two
        // pages returns the first child that has it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i);
            View t = find(v, label);
            if (t != null) {
                // The label's parent is the whole row, which takes the tap and holds the value
                // view.
                return (View) t.getParent();
            }
        }
        return null;
    }

    private static String value(carEditInfoAC form, int page, String label) {
        // The value is read from the row's description view, not from the label.
        return ((TextView) row(form, page, label).findViewById(R.id.carinfo_itemdes)).getText().toString();
    }

    /** Taps the row and types the value into the input bar that opens. */
    private static void type(carEditInfoAC form, int page, String label, String value) {
        click(row(form, page, label));
        // The last dialog shown is taken as the input bar.
        Dialog bar = ShadowDialog.getLatestDialog();
        ((EditText) bar.findViewById(R.id.comment_edit)).setText(value);
        bar.findViewById(R.id.comment_sure).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the photo row, adds one picture from the phone's gallery and returns with 完成. */
    private void addPhoto(carEditInfoAC form, int page, String label) {
        click(row(form, page, label));
        Intent asked = shadowApp().peekNextStartedActivity();
        carinfoSelectPhontoAC photos = startedActivity(carinfoSelectPhontoAC.class);
        GridView grid = photos.findViewById(R.id.photo_grid);
        // The last grid cell is taken as the add-picture cell.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        // That cell must start a gallery request for a result.
        Intent gallery = shadowOf(photos).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/42");
        // The resolver serves JPEG for the picked uri, so the screen reads exactly those bytes.
        shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(JPEG));
        shadowOf(photos).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // 完成 finishes the screen with its result, which is then handed back to the form.
        photos.findViewById(R.id.nav_right).performClick();
        shadowOf(form).receiveResult(asked, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    private static void giveBack(Activity parent, Activity child) {
        // Takes the parent's next recorded start for a result, so only that request should be
        // pending.
        Intent asked = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    // views

    private static Polyline line(BaiduMap map) {
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Polyline) {
                return (Polyline) o;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsString()));
        return out;
    }

    private static void layout(View v) {
        // Lists are measured at 1080×6000 so that enough rows are bound for a text search. Other
        // views are left as they are.
        if (v instanceof RecyclerView || v instanceof android.widget.AbsListView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 6000);
        }
    }

    /** The view showing exactly this text in the tree (lists laid out first), or null. */
    private static View find(View v, String text) {
        return search(v, text, false);
    }

    private static View findStarting(View v, String text) {
        return search(v, text, true);
    }

    private static View search(View v, String text, boolean prefix) {
        layout(v);
        // Only visible TextViews count. A match on the node itself stops the walk before its
        // children are visited.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            String t = ((TextView) v).getText().toString();
            if (prefix ? t.startsWith(text) : t.equals(text)) {
                return v;
            }
        }
        // The walk is depth-first in child order, so the first match found is returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = search(((ViewGroup) v).getChildAt(i), text, prefix);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static void texts(View v, List<String> out) {
        // TextView subclasses such as buttons are collected, and their children are not visited.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the view, or the nearest enclosing view that takes taps. */
    private static void click(View v) {
        // Walks up until it reaches a view with a click listener or the root. If none has a
        // listener, the root is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Idling runs whatever the tap posted to the main thread.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the entry with this text in the dialog or popup shown last. */
    private static void pick(String text) {
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // fail throws, so click never receives null.
        if (v == null) {
            fail("no entry " + text);
        }
        click(v);
    }
}
