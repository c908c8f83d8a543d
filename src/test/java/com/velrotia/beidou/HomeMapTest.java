/*
 * Drives the account home map, the search screen and the single-device home screen under
 * Robolectric, against the test server's device data. Each test first logs in through homeAs,
 * otherHome or startOther, which set act and root. Every lookup helper (v, text, map, listIds,
 * plotted) then searches root, so none of them works before that step. Asynchronous loads are
 * awaited with waitFor conditions, not fixed delays. Texts, list rows, markers, toasts and the
 * clipboard are then checked against values read back from server.device. List rows are forced
 * into existence by laying the RecyclerView out at a fixed size, and scrollAway lays it out at
 * zero height so the next layout reuses rows.
 */
package com.velrotia.beidou;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velrotia.beidou.NewAccount.home.homeFragment;
import com.velrotia.beidou.Search.HomeSearchAC;
import com.velrotia.beidou.carAlertView.GuideActivity;
import com.velrotia.beidou.newOtherAccount.newOtherAccountAC;
import com.velrotia.beidou.untils.BDUtils;
import com.velrotia.beidou.untils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account home map (homeFragment), the search screen and the plate/device home (newOtherAccountAC). */
public class HomeMapTest extends AppTestBase {
    /**
     * Format handed to BDUtils.stampToDate in j12 to build the expected report time. The test
     * compares it with the card's label, so it must give the same text the card shows.
     */
    private static final String TIME = "yyyy年MM月dd日 HH点mm分ss秒";
    /**
     * The screen under test, set by homeAs or startOther. Started-activity, result and reflective
     * field checks go through it.
     */
    private Activity act;
    /**
     * The view every lookup searches: the home fragment's view for the account home, or the
     * window's decor view for the device home. It stays null if no homeFragment is found, and v
     * then fails.
     */
    private View root;

    /**
     * Clears the device location that j15 sets on LocationClient, so later tests do not start with
     * a map centred there.
     */
    @After
    public void noFix() {
        LocationClient.clearDeviceLocation();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void j08_homeLoadsOrgTreeAndOwnOrgDevices() {
        homeAs("shinan");
        assertEquals("青岛市南门店", text(R.id.orgTv));
        // org 2 holds five devices, three of them linked to vehicles
        assertEquals("全部(3)", text(R.id.filter_allbtn));
        assertEquals(ids("860003", "860001", "860002"), listIds());
        // Tapping the org header shows a dialog holding the org tree, so the latest dialog is that
        // sheet.
        v(R.id.orgView).performClick();
        ListView tree = ShadowDialog.getLatestDialog().findViewById(R.id.lstTreeView);
        // the user's org is the root, its child 黄岛分店 is folded; org 2 has vehicles 1 and 2
        assertEquals(ids("青岛市南门店 (本级车辆: 2)"), treeTitles(tree));
    }

    @Test
    public void j09_switchOrgThroughFilteredTree() {
        homeAs("shinan");
        assertEquals(ids("860003", "860001", "860002"), listIds());
        // 860003 is its vehicle's only device: its count opens nothing, even in a row reused from another
        scrollAway(v(R.id.listRecyclerView));
        // performClick returns false when no listener is attached. The negation therefore asserts
        // that the count view of 860003 has no listener at all, even after the row was recycled.
        assertTrue(!row(v(R.id.listRecyclerView), 0).findViewById(R.id.countTV).performClick());
        v(R.id.orgView).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText filter = sheet.findViewById(R.id.et_filter);
        ListView tree = sheet.findViewById(R.id.lstTreeView);
        // "店" matches 青岛市南门店 and its child 黄岛分店: each is listed once
        filter.setText("店");
        // The filter text is submitted through the search editor action, as the keyboard's search
        // key would.
        filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(ids("青岛市南门店 (本级车辆: 2)", "黄岛分店 (本级车辆: 1)"), treeTitles(tree));
        filter.setText("黄岛");
        filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only the child matches 黄岛, yet its parent is still listed above it.
        assertEquals(ids("青岛市南门店 (本级车辆: 2)", "黄岛分店 (本级车辆: 1)"), treeTitles(tree));
        // The second title is 黄岛分店. The 全部(1) label is what signals that org 4's devices have
        // finished loading.
        treeRow(tree, 1).findViewById(R.id.tv_tree_title).performClick();
        waitFor("org 4 devices", () -> text(R.id.filter_allbtn).equals("全部(1)"));
        assertEquals("黄岛分店", text(R.id.orgTv));
        assertEquals(ids("860005"), listIds());
        // Picking an org closes the sheet and brings the device list to the front.
        assertTrue(!sheet.isShowing());
        assertEquals(View.VISIBLE, v(R.id.listLayOut).getVisibility());
    }

    @Test
    public void j10_tabsCountNormalAbnormalAndStock() {
        homeAs("shinan");
        // clickAndLoad waits for the loading dialog, so the counts read below come from the
        // finished load.
        clickAndLoad(R.id.filter_zhengchangbtn);
        assertEquals("正常(3)", text(R.id.filter_zhengchangbtn));
        assertEquals(ids("860003", "860001", "860002"), listIds());
        clickAndLoad(R.id.filter_yichangbtn);
        // An empty category shows its bare label, with no "(0)".
        assertEquals("异常", text(R.id.filter_yichangbtn));
        assertTrue(listIds().isEmpty());
        clickAndLoad(R.id.filter_kucunbtn);
        // The stock tab counts the two devices with no vehicle, 860006 and 860007.
        assertEquals("库存(2)", text(R.id.filter_kucunbtn));
        RecyclerView rv = v(R.id.listRecyclerView);
        // 860006 never reported: a wired device without updateTime is 未注册
        assertEquals("未注册", ((TextView) row(rv, 0).findViewById(R.id.kucun_state)).getText().toString());
        assertEquals(ids("860006", "860007"), listIds());
    }

    @Test
    public void j11_pickDevicesSiblingPopupAndPlot() {
        homeAs("shinan");
        // Tab index 1 of tl_4 is the device list these tests pick from.
        tab(1);
        // Confirming with nothing picked only toasts; the map is not shown.
        v(R.id.filert_surebtn).performClick();
        assertEquals("至少选择一个设备", lastToast());
        RecyclerView rv = v(R.id.listRecyclerView);
        // 860001 and 860002 sit on vehicle 1: the arrow lists both
        row(rv, 1).findViewById(R.id.jiantouImg).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        RecyclerView sib = pop.findViewById(R.id.ha_recy);
        assertEquals(2, sib.getAdapter().getItemCount());
        assertEquals("860002", ((TextView) row(sib, 1).findViewById(R.id.eqnumtv)).getText().toString());
        // Ticking a device in the popup closes the popup; idleFor lets the dismissal run before
        // isShowing is read.
        row(sib, 1).findViewById(R.id.checkTV).performClick();
        idleFor(10);
        assertTrue(!pop.isShowing());
        row(rv, 2).performClick();
        row(rv, 0).performClick();
        // The confirm button's label carries the number of picked devices.
        assertEquals("选中2个设备", text(R.id.filert_surebtn));
        v(R.id.filert_surebtn).performClick();
        assertEquals(View.VISIBLE, v(R.id.bmapView).getVisibility());
        assertEquals("2", text(R.id.checkListNumTv));
        // Only markers with extra info count, so the own-location marker is left out.
        List<Marker> ms = plotted();
        assertEquals(2, ms.size());
        assertAt(ms.get(0), 860002);
        assertAt(ms.get(1), 860003);
        // the last plotted device gets the info window and the card
        assertEquals("860003", ((TextView) map().getInfoWindow().getView().findViewById(R.id.maker_title)).getText().toString());
        assertEquals("860003", text(R.id.eqnumtv));
    }

    @Test
    public void j12_deviceCardAndCopy() {
        homeAs("shinan");
        // Rows 1 and 2 of the 全部 list are 860001 and 860002, so get(1) below is the marker of
        // 860002.
        plot(1, 2);
        Marker m = plotted().get(1);
        // tapMarker returns true when the map's marker listener handled the tap.
        assertTrue(map().tapMarker(m));
        JsonObject d = server.device(860002), st = d.getAsJsonObject("deviceStat");
        assertEquals("860002", text(R.id.eqnumtv));
        assertEquals("鲁B12345", ((TextView) map().getInfoWindow().getView().findViewById(R.id.maker_plateNo)).getText().toString());
        // Only the prefix is fixed, because the minutes depend on how long the run takes.
        assertTrue(text(R.id.hs_stateTV), text(R.id.hs_stateTV).startsWith("已唤醒0天2时"));
        assertEquals(st.get("addr").getAsString(), text(R.id.addrtv));
        assertEquals(d.get("simNo").getAsString(), text(R.id.simnumberTv));
        // The expected time goes through the same formatter as the card, so time zone and layout
        // match.
        assertEquals(BDUtils.stampToDate(st.get("updateTime").getAsString(), TIME), text(R.id.shangbaoTimeTv));
        assertEquals("GPS定位", text(R.id.dingweiTypeTv));
        assertEquals("电量:76%", text(R.id.diangliangTv));
        assertEquals("间隔:6时", text(R.id.dangriLichengTv));
        assertEquals("条数:3条", text(R.id.zongLichengTv));
        assertEquals("鲁B12345", text(R.id.carnumtv));
        assertEquals("张伟", text(R.id.carConsumertv));
        // loan stat 0 hides the badge
        assertEquals(View.GONE, v(R.id.info_stateBgview).getVisibility());
        v(R.id.copyImg).performClick();
        assertEquals("复制成功", lastToast());
        assertEquals("860002", clip());
        v(R.id.simcopyImg).performClick();
        assertEquals(d.get("simNo").getAsString(), clip());
        // The minimize button hides the info card without removing the markers.
        v(R.id.mini_btn).performClick();
        assertEquals(View.GONE, v(R.id.carinfoCardView).getVisibility());
        // picked in the list of shown cars: wired 860001 hides the battery, wireless 860002 shows it again
        row(v(R.id.eqListRecy), 0).performClick();
        v(R.id.guijiView).performClick();
        // The default of true makes the assertion fail also when the extra is missing. The track
        // screen must get an explicit false for wired 860001.
        assertTrue(!shadowOf(act).getNextStartedActivity().getBooleanExtra("iswireless", true));
        row(v(R.id.eqListRecy), 1).performClick();
        assertEquals(View.VISIBLE, v(R.id.dianliangView).getVisibility());
    }

    @Test
    public void j13_refreshTheCardedDevice() {
        homeAs("shinan");
        // Row 1 is 860001, the wired device that is driving.
        plot(1);
        assertEquals("860001", text(R.id.eqnumtv));
        // 860001 drives at 36 km/h; the stream does not carry the day mileage, the refresh does
        double d0 = km(text(R.id.dangriLichengTv));
        // First waits until the server's day mileage passes the shown value, so the refresh has
        // something new to show.
        waitFor("mileage grows", () -> dayKm(860001) > d0);
        v(R.id.refresh_btn).performClick();
        waitFor("card refreshed", () -> km(text(R.id.dangriLichengTv)) > d0);
        // The card never shows more than the server holds.
        assertTrue(km(text(R.id.dangriLichengTv)) <= dayKm(860001));
        // the refreshed 860001 is still the picked one: a tap on its row unpicks it
        tab(1);
        // Row 1 is 860001 again; clicking a picked row unpicks it, and the label falls back to
        // 请选择设备.
        row(v(R.id.listRecyclerView), 1).performClick();
        assertEquals("请选择设备", text(R.id.filert_surebtn));
    }

    @Test
    public void j14_livePositionsThenClearTheMap() {
        homeAs("shinan");
        plot(1);
        LatLng p0 = plotted().get(0).getPosition();
        String t0 = text(R.id.shangbaoTimeTv);
        // The marker list is re-read on each check because live updates may replace the marker.
        waitFor("marker moves", () -> !plotted().isEmpty() && !same(plotted().get(0).getPosition(), p0));
        // The report time on the card moves together with the marker.
        assertTrue(!text(R.id.shangbaoTimeTv).equals(t0));
        v(R.id.fbtn_clean).performClick();
        // Clearing asks first; 确定 in that dialog does the clearing.
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(map().getMarkers().isEmpty());
        assertNull(map().getInfoWindow());
        assertEquals("0", text(R.id.checkListNumTv));
        assertEquals(View.GONE, v(R.id.carinfoCardView).getVisibility());
        // The clean button's card is checked only after idling, so a delayed hide is covered as
        // well.
        idleFor(100);
        assertEquals(View.GONE, v(R.id.cleanCardview).getVisibility());
    }

    @Test
    public void j15_mapControls() {
        // Set before login so the map centres on this point at start; noFix clears it afterwards.
        LocationClient.setDeviceLocation(36.05, 120.35, 10f, 0f);
        homeAs("shinan");
        assertTrue(same(map().getMapStatus().target, new LatLng(36.05, 120.35)));
        v(R.id.weixing_ibtn).performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map().getMapType());
        v(R.id.weixing_ibtn).performClick();
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map().getMapType());
        v(R.id.lukuang_ibtn).performClick();
        assertTrue(map().isTrafficEnabled());
        // Row 0 is 860003; plotting it centres the map on its position.
        plot(0);
        LatLng car = pos(860003);
        assertTrue(same(map().getMapStatus().target, car));
        // The location button alternates the centre: first press to the phone's location, second
        // press back to the car.
        v(R.id.location_btn).performClick();
        assertTrue(same(map().getMapStatus().target, new LatLng(36.05, 120.35)));
        v(R.id.location_btn).performClick();
        assertTrue(same(map().getMapStatus().target, car));
    }

    @Test
    public void j16_searchVehicleAndPlotTheHit() {
        homeAs("shinan");
        v(R.id.searchLayout).performClick();
        // The search screen is started for a result. Its intent is reused to launch it here and to
        // route the result back below.
        Intent req = shadowOf(act).getNextStartedActivityForResult().intent;
        HomeSearchAC search = launch(HomeSearchAC.class, req);
        ListView lv = search.findViewById(R.id.listView);
        enter(search, "鲁Z00000");
        waitFor("nothing found", () -> "未查询到匹配信息".equals(lastToast()));
        enter(search, "B12345");
        waitFor("hits", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        // Picking the second hit returns it and finishes the search screen.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        assertTrue(search.isFinishing());
        // Robolectric does not pass results between activities built separately, so the search's
        // result intent is handed to the home screen by hand.
        shadowOf(act).receiveResult(req, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        List<Marker> ms = plotted();
        assertEquals(1, ms.size());
        String hit = ((TextView) map().getInfoWindow().getView().findViewById(R.id.maker_title)).getText().toString();
        // The one marker sits at the position of the device named in the info window title.
        assertAt(ms.get(0), Long.parseLong(hit));
        assertEquals("鲁B12345", server.device(Long.parseLong(hit)).getAsJsonObject("observeObj")
                .getAsJsonObject("vehicle").get("plateNo").getAsString());
        // related devices: 860003 picked in one vehicle's popup, then 860001 in another's; only 860001 comes back
        HomeSearchAC again = launch(HomeSearchAC.class, req);
        ListView hits = again.findViewById(R.id.listView);
        enter(again, "鲁B");
        // 鲁B matches four hits, which gives two vehicles whose related-device popups can be
        // opened.
        waitFor("plate hits", () -> hits.getAdapter() != null && hits.getAdapter().getCount() == 4);
        pickRelated(hits, "860003");
        // The first popup is dismissed without confirming. The result below shows that its pick of
        // 860003 is not kept.
        ShadowDialog.getLatestDialog().dismiss();
        pickRelated(hits, "860001");
        ShadowDialog.getLatestDialog().findViewById(R.id.homesearchalert_surebtn).performClick();
        List<?> back = (List<?>) shadowOf(again).getResultIntent().getSerializableExtra("homesearchBack");
        assertEquals(1, back.size());
        assertEquals("860001", ((com.velrotia.beidou.Net.Bean.Filter.equipmentDataModel) back.get(0)).id.toString());
    }

    /** Opens the related-devices popup of the hit with this device id and ticks that device there. */
    private void pickRelated(ListView hits, String id) {
        // Each hit view is built fresh by the adapter, so the click reaches the listener bound to
        // that hit. There is no break: if several hits showed the id, each would open a popup and
        // the latest one is used below.
        for (int i = 0; i < hits.getAdapter().getCount(); i++) {
            View hit = hits.getAdapter().getView(i, null, hits);
            if (((TextView) hit.findViewById(R.id.hs_equnumTV)).getText().toString().equals(id)) {
                hit.findViewById(R.id.guanliantv).performClick();
            }
        }
        RecyclerView rel = ShadowDialog.getLatestDialog().findViewById(R.id.hsa_recy);
        for (int i = 0; i < rel.getAdapter().getItemCount(); i++) {
            View r = row(rel, i);
            // The popup's rows are matched by name, so the row order does not matter.
            if (((TextView) r.findViewById(R.id.node_name_view)).getText().toString().equals(id)) {
                r.findViewById(R.id.checkBox).performClick();
            }
        }
    }

    @Test
    public void j36_deviceHomeShowsOwnVehicleCardRefreshAndLive() throws Exception {
        // The navigation permissions are withheld at start and granted after the screen opens, as
        // on a first run.
        String[] asked = withholdPermissions();  // first run: navigation asks for them
        // startOther passes this to the login as the plate; a device id works there as well.
        otherHome("860001");
        grant(act, asked);
        List<Marker> ms = plotted();
        assertEquals(1, ms.size());
        assertEquals(1, map().getMarkers().size());
        assertEquals("860001", text(R.id.eqnumtv));
        assertEquals("鲁B12345", text(R.id.carnumtv));
        assertEquals("张伟", text(R.id.carConsumertv));
        v(R.id.simcopyImg).performClick();
        assertEquals(server.device(860001).get("simNo").getAsString(), clip());
        assertEquals("复制成功", lastToast());
        ((newOtherAccountAC) act).currentClickModel.simNo = null;  // a device without a SIM
        v(R.id.simcopyImg).performClick();
        // Copying with no SIM puts an empty string on the clipboard instead of failing.
        assertEquals("", clip());
        LatLng p0 = ms.get(0).getPosition();
        waitFor("860001 moves", () -> plotted().size() == 1 && !same(plotted().get(0).getPosition(), p0));
        double d0 = km(text(R.id.dangriLichengTv));
        waitFor("mileage grows", () -> dayKm(860001) > d0);
        // The live stream object is read reflectively, so the check can tell when the refresh
        // replaces it.
        Object stream = field(act, "eventSource");
        v(R.id.refresh_btn).performClick();
        waitFor("card refreshed", () -> km(text(R.id.dangriLichengTv)) > d0);
        assertTrue(km(text(R.id.dangriLichengTv)) <= dayKm(860001));
        // the refresh's live stream replaces the old one
        waitFor("new stream", () -> field(act, "eventSource") != stream);
        assertTrue("old stream closed", (Boolean) field(stream, "closed"));
        // tracking works once navigation has its permissions
        v(R.id.zhuizongView).performClick();
        waitFor("guidance", () -> shadowApp().peekNextStartedActivity() != null);
        assertEquals(GuideActivity.class.getName(), shadowApp().getNextStartedActivity().getComponent().getClassName());
        // Tracking must start guidance without the toast shown when navigation failed to
        // initialise.
        assertFalse(ShadowToast.showedToast("导航未成功初始化!"));
        // closing the screen closes its stream and its key-check receiver
        Object live = field(act, "eventSource");
        // Runs the screen through pause, stop and destroy, as closing it would.
        other.pause().stop().destroy();
        assertTrue((Boolean) field(live, "closed"));
        // No receiver may stay registered for the key-check action once the screen is destroyed.
        assertTrue(shadowApp().getReceiversForIntent(new Intent("permission check error")).isEmpty());
    }

    @Test
    public void j37_oneKeyAlarmDialsTheStore() {
        // Logs in by plate. The store phone expected below is read from 860002's org.
        otherHome("鲁B12345");
        v(R.id.baojingView).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        Intent dial = shadowApp().getNextStartedActivity();
        // The alarm opens the dialer with the number, not a direct call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        String phone = server.device(860002).getAsJsonObject("org").getAsJsonObject("orgProfile")
                .getAsJsonArray("phones").get(0).getAsString();
        assertEquals("tel:" + phone, dial.getDataString());
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void offlineWiredDeviceFallsInAbnormalNotNormal() {
        homeAs("shinan");
        v(R.id.orgView).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText filter = sheet.findViewById(R.id.et_filter);
        filter.setText("黄岛");
        filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView tree = sheet.findViewById(R.id.lstTreeView);
        // After filtering by 黄岛, row 1 is 黄岛分店, the org that holds 860005.
        treeRow(tree, 1).findViewById(R.id.tv_tree_title).performClick();
        waitFor("org 4", () -> text(R.id.filter_allbtn).equals("全部(1)"));
        // 860005: wired, online false, last report two days ago
        clickAndLoad(R.id.filter_zhengchangbtn);
        // An offline wired device counts neither as normal nor under the normal label's count.
        assertEquals("正常", text(R.id.filter_zhengchangbtn));
        assertTrue(listIds().isEmpty());
        clickAndLoad(R.id.filter_yichangbtn);
        assertEquals("异常(1)", text(R.id.filter_yichangbtn));
        assertEquals(ids("860005"), listIds());
        TextView state = row(v(R.id.listRecyclerView), 0).findViewById(R.id.kucun_state);
        // Only the prefix is fixed, because the minutes depend on when the data was built.
        assertTrue(state.getText().toString(), state.getText().toString().startsWith("离线2天0时"));
    }

    @Test
    public void overdueLoanShowsTheBadgeOnTheCard() {
        homeAs("shinan");
        plot(0); // 860003 on vehicle 2, loan stat 1
        assertEquals(View.VISIBLE, v(R.id.info_stateBgview).getVisibility());
        assertEquals("逾期", text(R.id.info_stateTextTV));
        // then the unbound 860007, which has no loan: no badge
        tab(1);
        // Switches to the stock filter, whose row 1 is 860007.
        clickAndLoad(R.id.filter_kucunbtn);
        row(v(R.id.listRecyclerView), 1).performClick();
        v(R.id.filert_surebtn).performClick();
        assertEquals("860007", text(R.id.eqnumtv));
        assertEquals(View.GONE, v(R.id.info_stateBgview).getVisibility());
    }

    @Test
    public void plottingSkipsADeviceWithoutPosition() {
        homeAs("shinan");
        tab(1);
        clickAndLoad(R.id.filter_kucunbtn);
        assertEquals("860006", listIds().get(0));
        row(v(R.id.listRecyclerView), 0).performClick();
        v(R.id.filert_surebtn).performClick();
        // The toast text is compared as the app spells it.
        assertEquals("地里位置无效", lastToast());
        // A device without position adds nothing to the shown-device count.
        assertEquals("0", text(R.id.checkListNumTv));
        assertTrue(plotted().isEmpty());
        // 860007 is not picked, even in a row reused from 860006
        scrollAway(v(R.id.listRecyclerView));
        assertTrue(!((CheckBox) row(v(R.id.listRecyclerView), 1).findViewById(R.id.kucun_check)).isChecked());
    }

    @Test
    public void searchRoutesByTheFormOfTheText() {
        homeAs("shinan");
        v(R.id.searchLayout).performClick();
        HomeSearchAC search = launch(HomeSearchAC.class, shadowOf(act).getNextStartedActivityForResult().intent);
        ListView lv = search.findViewById(R.id.listView);
        enter(search, "张伟"); // Chinese: the owner's name
        waitFor("owner hits", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertEquals("张伟", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.hs_nameTV)).getText().toString());
        enter(search, "860003"); // digits: the device id
        waitFor("id hit", () -> lv.getAdapter().getCount() == 1);
        assertEquals("860003", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.hs_equnumTV)).getText().toString());
    }

    @Test
    public void deviceHomeWithoutPositionShowsNothing() {
        // startOther, not otherHome, because no marker ever appears for this device.
        startOther("860006");
        waitFor("toast", () -> ShadowToast.showedToast("未查询到设备信息或地理位置无效"));
        assertTrue(plotted().isEmpty());
    }

    @Test
    public void storeWithoutPhoneCannotBeCalled() {
        otherHome("860004"); // 青岛崂山门店 has no phone
        v(R.id.baojingView).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("尚未绑定门店联系人电话", lastToast());
        // No dialer is started when the store has no phone.
        assertNull(shadowApp().getNextStartedActivity());
    }

    // ------------------------------------------------------------------ helpers

    private void homeAs(String acct) {
        // The stored isFirstAskOpenJpush flag is set to false before login, so the screen starts
        // past the first-ask path tied to it.
        SpUtils.putBoolean(app(), "isFirstAskOpenJpush", false);
        splashLogin(acct, "");
        act = startedActivity(AccountMainActivity.class);
        // root becomes the homeFragment's view; if several were present, the last one would win.
        for (Fragment f : ((AccountMainActivity) act).getSupportFragmentManager().getFragments()) {
            if (f instanceof homeFragment) root = f.getView();
        }
        // A count on the 全部 tab marks the end of the first device load.
        waitFor("devices", () -> text(R.id.filter_allbtn).startsWith("全部("));
    }

    private void otherHome(String plate) {
        startOther(plate);
        // The first plotted marker marks the end of the first device load.
        waitFor("markers", () -> !plotted().isEmpty());
    }

    /**
     * Kept so tests can drive the device screen's lifecycle, as j36 does on close.
     */
    private ActivityController<newOtherAccountAC> other;

    private void startOther(String plate) {
        // An empty account with a plate or device id makes the login start the device home instead
        // of the account home.
        splashLogin("", plate);
        // Builds the device home from the intent the login started; setup runs create, start and
        // resume.
        other = Robolectric.buildActivity(newOtherAccountAC.class, shadowApp().getNextStartedActivity()).setup();
        act = other.get();
        root = act.getWindow().getDecorView();
    }

    /** Clicks a control that loads from the server and waits until the loading dialog is gone. */
    private void clickAndLoad(int id) {
        v(id).performClick();
        // The latest dialog is read right after the click. If the click shows none, the method
        // waits on whatever dialog was shown last.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("loaded", () -> !loading.isShowing());
    }

    /** Ticks the rows at these positions of the 全部 list and plots them. */
    private void plot(int... rows) {
        // Uses whatever filter tab 1 currently shows, so row positions depend on the filter picked
        // before.
        tab(1);
        RecyclerView rv = v(R.id.listRecyclerView);
        for (int r : rows) row(rv, r).performClick();
        v(R.id.filert_surebtn).performClick();
    }

    private void tab(int i) {
        // The first child of tl_4 is the strip that holds one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) v(R.id.tl_4)).getChildAt(0);
        tabs.getChildAt(i).performClick();
    }

    private void enter(Activity a, String s) {
        EditText et = a.findViewById(R.id.et_search);
        // the box has the focus (Robolectric reports the activity's focus only when told)
        shadowOf(a).setCurrentFocus(et);
        et.setText(s);
        // Only the key-down event is sent, which is what triggers the search here.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T v(int id) {
        // The unchecked cast means a wrong view type fails with ClassCastException at the caller,
        // not here.
        return (T) root.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private BaiduMap map() {
        return ((MapView) v(R.id.bmapView)).getMap();
    }

    /** The markers the app can click: the ones carrying the backList index. */
    private List<Marker> plotted() {
        List<Marker> r = new ArrayList<>();
        // Markers carrying extra info are the app's device markers; any other marker on the map
        // has none.
        for (Marker m : map().getMarkers()) if (m.getExtraInfo() != null) r.add(m);
        return r;
    }

    private static double km(String label) {
        // Drops every character but digits and dots, so a label such as "12.5km" reads as 12.5.
        return Double.parseDouble(label.replaceAll("[^0-9.]", ""));
    }

    private double dayKm(long id) {
        return server.device(id).getAsJsonObject("deviceStat").get("dayMileage").getAsDouble();
    }

    private LatLng pos(long id) {
        // Reads the second entry of coords; its x becomes the latitude and its y the longitude.
        JsonObject c = server.device(id).getAsJsonObject("deviceStat").getAsJsonArray("coords").get(1).getAsJsonObject();
        return new LatLng(c.get("x").getAsFloat(), c.get("y").getAsFloat());
    }

    private void assertAt(Marker m, long id) {
        assertTrue(id + " at " + m.getPosition(), same(m.getPosition(), pos(id)));
    }

    private static boolean same(LatLng a, LatLng b) {
        // A tolerance of 1e-5 degrees on both axes absorbs the float rounding from pos.
        return Math.abs(a.latitude - b.latitude) < 1e-5 && Math.abs(a.longitude - b.longitude) < 1e-5;
    }

    private View row(RecyclerView rv, int pos) {
        // A 1080 by 4000 layout is tall enough to lay out every row of these short lists.
        // findViewByPosition returns null for a row that is not laid out, and the assert reports
        // that row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        View r = rv.getLayoutManager().findViewByPosition(pos);
        assertNotNull("row " + pos, r);
        return r;
    }

    /** Scrolls every row off a screen that keeps no rows aside: the rows laid out next reuse them in another order. */
    private void scrollAway(RecyclerView rv) {
        // With no cache of detached rows, the zero-height layout below sends every row to the
        // shared pool. The next row() layout then binds positions to reused views.
        rv.setItemViewCacheSize(0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 0);
    }

    private List<String> listIds() {
        RecyclerView rv = v(R.id.listRecyclerView);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r0 = row(rv, i);
            // Stock rows show the id in equNumTv, other rows in eqnumtv.
            TextView t = r0.findViewById(r0.findViewById(R.id.equNumTv) != null ? R.id.equNumTv : R.id.eqnumtv);
            r.add(t.getText().toString());
        }
        return r;
    }

    private View treeRow(ListView tree, int i) {
        // Passing null as the reused view makes the adapter build a fresh row each time.
        return tree.getAdapter().getView(i, null, tree);
    }

    private List<String> treeTitles(ListView tree) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            r.add(((TextView) treeRow(tree, i).findViewById(R.id.tv_tree_title)).getText().toString());
        }
        return r;
    }

    private static List<String> ids(String... s) {
        List<String> r = new ArrayList<>();
        for (String x : s) r.add(x);
        return r;
    }

    private String clip() {
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; it fails if nothing was ever copied.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Clicks the view showing this text in the dialog (or its nearest clickable parent). */
    static void clickText(Dialog d, String s) {
        View t = find(d.getWindow().getDecorView(), s);
        assertNotNull(s, t);
        while (!t.hasOnClickListeners()) t = (View) t.getParent();
        t.performClick();
    }

    private static View find(View v, String s) {
        // A depth-first search that returns the first view whose whole text equals s.
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), s);
                if (f != null) return f;
            }
        }
        return null;
    }
}
