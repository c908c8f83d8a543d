/*
 * Robolectric tests that drive the app through AppTestBase helpers and its server, logging in with
 * splashLogin and checking dialogs, toasts, views and started activities. Two tests call static
 * label and state functions directly, two go through the statistics tiles or an opened push
 * notification, and one waits for the update check to finish. A small helper builds report rows
 * from JSON so each state case is a single line.
 */
package com.velrotia.beidou;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velrotia.beidou.Baobiao.BBDetailAdapter;
import com.velrotia.beidou.Baobiao.BaobiaoAC;
import com.velrotia.beidou.Baobiao.BaobiaoAdapter;
import com.velrotia.beidou.JPush.myJPushMessageReceiver;
import com.velrotia.beidou.Message.BaojingNotiDetail;
import com.velrotia.beidou.Net.Bean.Baobiao.baobiaoDataModel;
import com.velrotia.beidou.NewAccount.tongji.tongjiFragment;
import com.velrotia.beidou.untils.BaojingTypeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.jpush.android.api.NotificationMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules under J29–J35: version compare, alarm and report labels, tile → report type, row state, error paths. */
public class AlarmRulesTest extends AppTestBase {

    @Test
    public void sameVersionOnServerOffersNoUpdate() {
        splashLogin("shinan", "");
        startedActivity(AccountMainActivity.class);
        // waitFor polls until two seconds have passed, giving the update check time to answer;
        // only then is a missing dialog meaningful.
        long end = System.currentTimeMillis() + 2000;   // time for the update check to be answered
        waitFor("update check answered", () -> System.currentTimeMillis() > end);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void alarmLabelsByTypeAndSettingKey() {
        // The index is the alarm type: types 8 and 9 share one label, and 13, 14 and -1 map to an
        // empty string. Both detail screens must agree on every type.
        String[] byType = {"设备离线", "同时离线", "拆除警报", "跨省车辆", "围栏预警", "移动报警", "无线低电", "主从分离",
                "离线报警", "离线报警", "汇报超时", "汇报天数超时", "停车警报", "", ""};
        for (int t = 0; t < byType.length; t++) {
            assertEquals("type " + t, byType[t], BaojingNotiDetail.getLeixing(t));
            assertEquals("type " + t, byType[t], BBDetailAdapter.getLeixing(t));
        }
        assertEquals("", BaojingNotiDetail.getLeixing(-1));
        String[][] byKey = {{"offlineAlm", "有线离线"}, {"multiOfflineAlm", "同时离线"}, {"pwrDownAlm", "拆除报警"},
                {"transProvAlm", "跨省报警"}, {"observeAreaAlm", "围栏报警"}, {"lowPwrAlm", "低电报警"},
                {"deviceDistAlm", "主从分离"}, {"rptTimeoutAlm", "回传超时"}, {"stopAlm", "停车报警"},
                {"moveAlm", "设防报警"}, {"collideAlm", "碰撞报警"}, {"almOn", ""}};
        // Setting keys use their own wording, which differs from the type labels: pwrDownAlm gives
        // 拆除报警 where type 2 gives 拆除警报.
        for (String[] k : byKey) assertEquals(k[0], k[1], BaojingTypeUtil.getBaojingName(k[0]));
    }

    /** Each statistics tile opens the report whose spinner row and row label carry the tile's own title. */
    @Test
    public void tilesOpenTheReportTypeOfTheirTitle() {
        splashLogin("shinan", "");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tongjiFragment tj = new tongjiFragment();
        // commitNow attaches the fragment synchronously so its view exists for the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tj).commitNow();
        String[] spinner = app().getResources().getStringArray(R.array.arrays_baobiaotype);
        int[] tiles = {R.id.bjView0, R.id.bjView1, R.id.bjView2, R.id.bjView3, R.id.bjView4, R.id.bjView5,
                R.id.bjView6, R.id.bjView7, R.id.bjView8, R.id.bjView9, R.id.bjView10};
        for (int tile : tiles) {
            // Cleared on each pass so getNextStartedActivity returns the activity started by this
            // tile's click.
            shadowApp().clearNextStartedActivities();
            View v = tj.getView().findViewById(tile);
            v.performClick();
            Intent i = shadowApp().getNextStartedActivity();
            int type = i.getIntExtra("type", 0);
            String title = ((TextView) ((android.view.ViewGroup) v).getChildAt(1)).getText().toString();
            // Report types are 1-based while the spinner array is 0-based: type 1 is spinner[0].
            assertEquals(title, spinner[type - 1]);
            if (type != 2) assertEquals(title, BaobiaoAdapter.getLeixing(type));  // 同时离线 rows read 离线报警
        }
        // The twelfth tile opens nothing and only shows a toast.
        tj.getView().findViewById(R.id.bjView11).performClick();
        assertEquals("敬请期待", lastToast());
        assertEquals("离线报警", BaobiaoAdapter.getLeixing(2));
        assertEquals("", BaobiaoAdapter.getLeixing(12));

        BaobiaoAC ac = launch(BaobiaoAC.class, new Intent(app(), BaobiaoAC.class).putExtra("type", 8));
        assertEquals("常用地点不实", ((Spinner) ac.findViewById(R.id.spinner)).getSelectedItem());
        // Idles a second so that any request type 8 might make would have been answered before the
        // list is counted.
        idleFor(1000);                           // type 8 asks the server nothing and lists nothing
        assertEquals(0, ((RecyclerView) ac.findViewById(R.id.recy_bb)).getAdapter().getItemCount());
    }

    @Test
    public void reportRowStateByDeviceKindAndMotion() {
        long now = System.currentTimeMillis(), min = 60000L;
        // Speed 121 is over the limit and 120 is not, so 超速 starts above 120.
        assertEquals("超速", BaobiaoAdapter.getState(row(false, true, false, 121, null, null)));
        assertEquals("行驶中", BaobiaoAdapter.getState(row(false, true, false, 120, null, null)));
        // 65 minutes stopped reads as 1 hour 5 minutes; the extra 20 seconds keeps the minute
        // count off its boundary.
        assertEquals("停车0天1时5分", BaobiaoAdapter.getState(row(false, true, true, 0, null, now - 65 * min - 20000)));
        // A null online flag is treated as offline, counted from updateTime.
        assertEquals("离线0天0时7分", BaobiaoAdapter.getState(row(false, null, true, 0, now - 7 * min - 20000, null)));
        // A wireless device shows time since updateTime even while marked online and moving.
        assertEquals("离线0天0时3分", BaobiaoAdapter.getState(row(true, true, false, 50, now - 3 * min - 20000, null)));
        // 45 days offline is reported as one month and more.
        assertTrue(BaobiaoAdapter.getState(row(false, false, true, 0, now - 45 * 1440 * min, null)).startsWith("离线1月"));
    }

    /** A push whose alarm is gone, and one without a type, both open the detail and tell that the alarm is not there. */
    @Test
    public void alarmDetailOfAClearedOrMalformedPush() {
        splashLogin("shinan", "");
        // The first push names type 5, 移动报警, but its time is 1000 ms before the device's stored
        // moveAlmTime, so no alarm matches; the second push has no type at all.
        long time = server.device(860003).getAsJsonObject("deviceStat").get("moveAlmTime").getAsLong();
        for (String extras : new String[]{"{\"type\":5,\"time\":" + (time - 1000) + ",\"deviceId\":860003}",
                "{\"time\":" + time + ",\"deviceId\":860003}"}) {
            NotificationMessage msg = new NotificationMessage();
            msg.notificationExtras = extras;
            new myJPushMessageReceiver().onNotifyMessageOpened(app(), msg);
            BaojingNotiDetail d = startedActivity(BaojingNotiDetail.class);
            waitFor("no alarm", () -> "报警已解除或者报警信息不存在".equals(lastToast()));
            assertEquals("", ((TextView) d.findViewById(R.id.numTV)).getText().toString());
            // Resetting toasts keeps the next pass from matching the previous toast.
            org.robolectric.shadows.ShadowToast.reset();
        }
    }

    private static baobiaoDataModel row(boolean wireless, Boolean online, boolean stopped, int speed, Long updateTime, Long stopTime) {
        // Null Long and Boolean arguments concatenate as the JSON literal null, which Gson reads
        // back as null fields.
        String json = "{\"deviceStat\":{\"device\":{\"deviceTypeAlias\":{\"deviceType\":{\"wireless\":" + wireless + "}}},"
                + "\"online\":" + online + ",\"stopped\":" + stopped + ",\"speed\":" + speed
                + ",\"updateTime\":" + updateTime + ",\"stopTime\":" + stopTime + "}}";
        return new Gson().fromJson(json, baobiaoDataModel.class);
    }
}
