/*
 * Robolectric tests of the vehicle screens' rules: the per-device card menu on the home map, the
 * frequency command form, the new-vehicle form, binding refusal, a hand-typed install position,
 * and the track time range. Most tests log in through the splash, launch a screen with intent
 * extras, tap views found by their visible text, and compare toasts or the server's stored device
 * JSON. find lays out RecyclerViews before searching so their rows exist, and click climbs to the
 * nearest ancestor with a click listener before idling the main looper.
 */
package com.velrotia.beidou;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.velrotia.beidou.Net.Bean.carAlert.zhilingJLModel;
import com.velrotia.beidou.NewAccount.home.homeFragment;
import com.velrotia.beidou.carAlertView.bindNowCarAC;
import com.velrotia.beidou.carAlertView.carEditInfoAC;
import com.velrotia.beidou.carAlertView.carXiafaZLAC;
import com.velrotia.beidou.carAlertView.carguijiNewAC;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules J17-J28 rest on: frequency texts, the card menu per device type, the form and range checks. */
public class VehicleRulesTest extends AppTestBase {

    /** 更多 offers 指令 to wireless devices, the relay item by relay state to the relay types, 车况 to TD-25 only. */
    @Test
    public void cardMenuFollowsDeviceType() {
        // Logs in, selects three devices in the home list and shows them on the map. The cases
        // below use one device of each kind.
        homeFragment home = openHome(860001, 860003, 860002);
        assertEquals(Arrays.asList("位置", "街景", "切断油电"), menuOf(home, "860001")); // YX-8D, relay on
        assertEquals(Arrays.asList("位置", "街景", "恢复油电", "车况"), menuOf(home, "860003")); // TD-25, cut
        assertEquals(Arrays.asList("位置", "街景", "指令"), menuOf(home, "860002")); // W-13, wireless
    }

    /** The frequency form refuses a mode without its value; the weekday mode is pre-filled from the last command. */
    @Test
    public void frequencyFormChecksAndWeekdayPrefill() {
        login();
        // No previous commands, so every mode starts empty.
        carXiafaZLAC empty = launch(carXiafaZLAC.class, new Intent(app(), carXiafaZLAC.class)
                .putExtra("deviceId", 860002L).putExtra("zhiling", new ArrayList<zhilingJLModel>()));
        ((Switch) empty.findViewById(R.id.Switch1)).setChecked(true);
        // The alarm mode is switched on with no time added, so the submit is refused with a toast.
        empty.findViewById(R.id.submit_btn).performClick();
        assertEquals("请添加闹钟模式时间", lastToast());
        ((Switch) empty.findViewById(R.id.Switch2)).setChecked(true);
        empty.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入倒计时", lastToast());
        ((Switch) empty.findViewById(R.id.Switch3)).setChecked(true);
        empty.findViewById(R.id.xingqichildView).performClick(); // the weekday list confirmed with no day
        click(find(shadowApp().getLatestPopupWindow().getContentView(), "完成"));
        empty.findViewById(R.id.submit_btn).performClick();
        assertEquals("请选择星期", lastToast());

        // A previous weekday command (mode 3) with Tuesday and Sunday at hour 7, minute 5. The
        // form should prefill from it.
        zhilingJLModel last = new zhilingJLModel();
        last.mode = 3;
        last.modeDaysOfWeek = Arrays.asList("TUESDAY", "SUNDAY");
        last.modeTimes = Arrays.asList(Arrays.asList("7", "5"));
        carXiafaZLAC week = launch(carXiafaZLAC.class, new Intent(app(), carXiafaZLAC.class)
                .putExtra("deviceId", 860002L).putExtra("zhiling", new ArrayList<>(Arrays.asList(last))));
        assertEquals("周二,周日", text(week, R.id.xingqiTV));
        // The stored strings "7" and "5" are shown zero-padded as 07:05.
        assertEquals("07:05", text(week, R.id.shijianTV));
        week.findViewById(R.id.submit_btn).performClick();
        // Confirms the send dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("sent", week::isFinishing);
        JsonObject st = server.device(860002).getAsJsonObject("deviceStat");
        // The server keeps the weekday list and times in the same form the form sent them.
        assertEquals("[\"TUESDAY\",\"SUNDAY\"]", st.get("modeDaysOfWeek").toString());
        assertEquals("[[\"7\",\"5\"]]", st.get("modeTimes").toString());

        // alarm times 07:05 and 08:30, the first tapped away, then 09:00 added: the kept two are sent
        ((Switch) empty.findViewById(R.id.Switch1)).setChecked(true);
        // Reuses the first form, which is still open after its refused submits. Each pick adds one
        // alarm time.
        pick(empty.findViewById(R.id.time_addview), 7, 5);
        pick(empty.findViewById(R.id.time_addview), 8, 30);
        empty.findViewById(R.id.time_view1).performClick();
        pick(empty.findViewById(R.id.time_addview), 9, 0);
        empty.findViewById(R.id.submit_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("alarm times sent", empty::isFinishing);
        // 07:05 was removed, so only 08:30 and 09:00 are sent, as unpadded strings.
        assertEquals("[[\"8\",\"30\"],[\"9\",\"0\"]]", server.device(860002).getAsJsonObject("deviceStat").get("modeTimes").toString());
    }

    /** A new vehicle needs a plate or VIN, then an organisation. */
    @Test
    public void newVehicleFormChecks() {
        login();
        carEditInfoAC form = launch(carEditInfoAC.class, new Intent(app(), carEditInfoAC.class)
                .putExtra("observeObjId", 0).putExtra("observeGrpId", 0).putExtra("deviceid", 860007L));
        // Lets posted start-up work finish before the first submit.
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.info_surebtn).performClick();
        assertEquals("车牌号或者车架号至少填写一个", lastToast());
        // Tapping the VIN label opens an input dialog; its confirm button stores the typed value.
        click(find(form.getWindow().getDecorView(), "车架号"));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.comment_edit)).setText("LSV000000000777");
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_sure).performClick();
        form.findViewById(R.id.info_surebtn).performClick();
        assertEquals("请选择组织", lastToast());
        // A refused check keeps the form open.
        assertEquals(false, form.isFinishing());
    }

    /** A refused binding shows the reason the server gives in rslt.data. */
    @Test
    public void refusedBindingShowsServerReason() {
        login();
        bindNowCarAC bind = launch(bindNowCarAC.class, new Intent(app(), bindNowCarAC.class)
                .putExtra("orgId", 2L).putExtra("deviceid", 860001L));
        EditText search = bind.findViewById(R.id.et_search);
        search.requestFocus();
        shadowOf(bind).setCurrentFocus(search); // Robolectric does not track the focused view for the activity
        search.setText("鲁B66K88");
        // Enter in the search field starts the search for the plate.
        search.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        RecyclerView rows = bind.findViewById(R.id.bindcar_recyclerview);
        waitFor("result", () -> find(rows, "鲁B66K88") != null);
        View row = find(rows, "鲁B66K88");
        // Climbs from the matched text until the row containing the bind button is reached.
        while (row.findViewById(R.id.bindBtn) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.bindBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("refused", () -> lastToast() != null && lastToast().startsWith("设备860001"));
        assertEquals("设备860001已绑定其他车辆", lastToast());
        // The device stays on object 1, so the refused binding changed nothing on the server.
        assertEquals(1, server.device(860001).getAsJsonObject("observeObj").get("id").getAsLong());
    }

    /** 其他(手动输入) opens the input; what is typed becomes the position saved. */
    @Test
    public void installPositionTypedByHand() {
        login();
        com.velrotia.beidou.carAlertView.carWeizhiActivity place = launch(com.velrotia.beidou.carAlertView.carWeizhiActivity.class,
                new Intent(app(), com.velrotia.beidou.carAlertView.carWeizhiActivity.class).putExtra("deviceId", 860001L));
        // Waits for the stored install position to be loaded from the server.
        waitFor("position", () -> "方向盘下面".equals(text(place, R.id.weizhi_name)));
        place.findViewById(R.id.weizhi_qiehuan).performClick();
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "其他(手动输入)"));
        EditText input = place.findViewById(R.id.weizhi_input);
        assertEquals(View.VISIBLE, input.getVisibility());
        input.setText("座椅下方");
        // Saves the typed text as the install position.
        place.findViewById(R.id.weizhi_baocun).performClick();
        waitFor("saved", () -> "保存成功".equals(lastToast()));
        assertEquals("座椅下方", server.device(860001).getAsJsonObject("deviceProfile").get("installPosition").getAsString());
    }

    /** The track range must not end before it starts nor span more than 31 days; 31 days is allowed. */
    @Test
    public void trackRangeChecks() {
        login();
        carguijiNewAC track = launch(carguijiNewAC.class, new Intent(app(), carguijiNewAC.class)
                .putExtra("deviceId", 860003L).putExtra("title", "860003").putExtra("iswireless", false));
        // The settings dialog is already open after launch, so it is the latest dialog.
        View settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        LocalDateTime now = LocalDateTime.now();
        // A start one day ahead is refused as ending before it starts.
        setStart(settings, now.plusDays(1));
        settings.findViewById(R.id.guiji_sure).performClick();
        assertEquals("结束时间不能早于开始时间", lastToast());
        // 32 days back exceeds the limit; 31 days back passes and the track is drawn.
        setStart(settings, now.minusDays(32));
        settings.findViewById(R.id.guiji_sure).performClick();
        assertEquals("时间间隔不能大于一个月", lastToast());
        setStart(settings, now.minusDays(31));
        settings.findViewById(R.id.guiji_sure).performClick();
        BaiduMap map = ((MapView) track.findViewById(R.id.mapView)).getMap();
        // Overlays on the map show that the track was drawn.
        waitFor("track drawn", () -> !map.getOverlays().isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    private void login() {
        splashLogin("shinan", "");
        // Drops the splash's started intents so later checks do not see them.
        shadowApp().clearNextStartedActivities();
    }

    /** Logs in, picks the devices in the home list and shows them on the map. */
    private homeFragment openHome(long... deviceIds) {
        login();
        AccountMainActivity main = Robolectric.buildActivity(AccountMainActivity.class).setup().get();
        homeFragment home = null;
        // Takes the homeFragment among the attached fragments; if there were several, the last one
        // would win.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof homeFragment) {
                home = (homeFragment) f;
            }
        }
        // The tab strip's second tab is tapped before the device list is read.
        View root = home.getView();
        ((ViewGroup) ((ViewGroup) root.findViewById(R.id.tl_4)).getChildAt(0)).getChildAt(1).performClick();
        RecyclerView list = root.findViewById(R.id.listRecyclerView);
        for (long id : deviceIds) {
            // Device ids are matched as their decimal text in the list rows.
            waitFor("device row", () -> find(list, String.valueOf(id)) != null);
            click(find(list, String.valueOf(id)));
        }
        // Confirms the selection, so the picked devices are shown on the map.
        root.findViewById(R.id.filert_surebtn).performClick();
        return home;
    }

    /** Picks the device in the list of cars shown on the map (its card opens) and reads the card's 更多 menu. */
    private List<String> menuOf(homeFragment home, String deviceId) {
        RecyclerView shown = home.getView().findViewById(R.id.eqListRecy);
        waitFor("shown cars", () -> find(shown, deviceId) != null);
        click(find(shown, deviceId));
        home.getView().findViewById(R.id.moreView).performClick();
        List<String> menu = new ArrayList<>();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), menu);
        // Dismisses the menu so the next call reads a fresh dialog.
        ShadowDialog.getLatestDialog().dismiss();
        return menu;
    }

    /** Picks the start time in the track settings through its date picker. */
    private static void setStart(View settings, LocalDateTime t) {
        // The five values are year, month, day, hour and minute, in that wheel order.
        pick(settings.findViewById(R.id.guiji_starttimetv), t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute());
    }

    /** Opens a date / time picker, sets its wheels and confirms. */
    private static void pick(View opener, int... values) {
        opener.performClick();
        setWheels(values);
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void texts(View v, List<String> out) {
        // Collects the text of every TextView leaf in tree order, so the menu lists its items top
        // to bottom.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The view showing exactly this text in the tree (lists laid out first), or null. */
    private static View find(View v, String text) {
        // Each call lays out a RecyclerView at 1080x6000 so rows are bound before they are
        // searched. The tall height lets more rows be bound at once.
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 6000);
        }
        // Matches only visible views whose whole text equals the string.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static void click(View v) {
        // Text views inside rows often have no listener of their own, so the click goes to the
        // nearest ancestor that has one. Idling afterwards runs the work the click posted.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
    }
}
