/*
 * Checks the BDUtils rules on devices parsed with Gson from the server's JSON into
 * equipmentDataModel, the shape the device list uses. Each test takes one device, changes its
 * deviceStat fields step by step and checks state text, icon name, position-source text, rotation
 * and offset, or upload-mode text. Report and stop times are set relative to now, so the exact
 * minute counts assume each check runs within the same minute.
 */
package com.velrotia.beidou;

import com.google.gson.Gson;
import com.velrotia.beidou.Net.Bean.Filter.equipmentDataModel;
import com.velrotia.beidou.Net.Bean.modeIntervalModel;
import com.velrotia.beidou.untils.BDUtils;

import org.joda.time.DateTime;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The state, icon, position-source, heading and upload-mode rules (BDUtils) the home map and lists rest on. */
public class HomeRulesTest extends AppTestBase {
    /**
     * Durations in milliseconds, subtracted from the current time to place updateTime and
     * stopTime.
     */
    private static final long MIN = 60000L, HOUR = 60 * MIN, DAY = 24 * HOUR;

    /** A device as the device list returns it. */
    private static equipmentDataModel dev(long id) {
        // Parses afresh on each call, so a device changed in one test never carries into another.
        return new Gson().fromJson(server.device(id), equipmentDataModel.class);
    }

    @Test
    public void wirelessStateAndIconFollowTheLastReport() {
        equipmentDataModel d = dev(860002); // wireless, reported 2 h ago, speed 0
        assertTrue(BDUtils.getState(d), BDUtils.getState(d).startsWith("已唤醒0天2时"));
        assertEquals("wireLessStop", BDUtils.geticonStr(d));
        d.deviceStat.speed = 12;
        assertEquals("wireLessOn", BDUtils.geticonStr(d));
        // a report under a whole day old is still awake, one over a day old is offline
        d.deviceStat.updateTime = System.currentTimeMillis() - 23 * HOUR - 5 * MIN;
        assertEquals("已唤醒0天23时5分", BDUtils.getState(d));
        d.deviceStat.updateTime = System.currentTimeMillis() - DAY - HOUR - 5 * MIN;
        assertEquals("离线1天1时5分", BDUtils.getState(d));
        assertEquals("wireLessOff", BDUtils.geticonStr(d));
        d.deviceStat.updateTime = System.currentTimeMillis() - 40 * DAY;
        assertTrue(BDUtils.getState(d), BDUtils.getState(d).startsWith("离线1月"));
        // whole months or a whole year ago (no leftover days) is offline as well
        d.deviceStat.updateTime = new DateTime().minusMonths(2).minusHours(3).getMillis();
        assertEquals("离线2月0天3时0分", BDUtils.getState(d));
        assertEquals("wireLessOff", BDUtils.geticonStr(d));
        d.deviceStat.updateTime = new DateTime().minusYears(1).minusHours(3).getMillis();
        assertTrue(BDUtils.getState(d), BDUtils.getState(d).startsWith("离线"));
        assertEquals("wireLessOff", BDUtils.geticonStr(d));
        // a report-timeout alarm makes even a fresh report offline
        d.deviceStat.updateTime = System.currentTimeMillis() - 10 * MIN;
        // An alarm time equal to the report time makes a ten-minute-old report offline.
        d.deviceStat.rptTimeoutAlmTime = d.deviceStat.updateTime;
        assertEquals("离线0天0时10分", BDUtils.getState(d));
        assertEquals("wireLessOff", BDUtils.geticonStr(d));
        d.deviceStat.updateTime = null;
        assertEquals("未注册", BDUtils.getState(d));
        assertEquals("wireLessOff", BDUtils.geticonStr(d));
    }

    @Test
    public void wiredStateAndIconFollowOnlineStopAndSpeed() {
        equipmentDataModel d = dev(860001); // wired, online, driving 36 km/h
        assertEquals("行驶中36km/h", BDUtils.getState(d));
        assertEquals("wireOn", BDUtils.geticonStr(d));
        // A null stopped flag reads as false, so the speed still decides the state.
        d.deviceStat.stopped = null; // a missing stopped flag or speed is read as not stopped / not zero
        assertEquals("行驶中36km/h", BDUtils.getState(d));
        d.deviceStat.speed = null;
        d.deviceStat.stopped = true;
        d.deviceStat.stopTime = System.currentTimeMillis() - 3 * HOUR;
        assertEquals("停车0天3时0分", BDUtils.getState(d));
        d.deviceStat.stopped = false;
        // 121 km/h gives 超速 in place of the 行驶中 text.
        d.deviceStat.speed = 121;
        assertEquals("超速", BDUtils.getState(d));
        d.deviceStat.stopped = true;
        d.deviceStat.stopTime = System.currentTimeMillis() - DAY - 3 * HOUR - 5 * MIN;
        assertEquals("停车1天3时5分", BDUtils.getState(d));
        assertEquals("wireStop", BDUtils.geticonStr(d));
        // With online null the state is offline, counted from updateTime: 2 h gives 离线0天2时0分.
        d.deviceStat.online = null;
        d.deviceStat.updateTime = System.currentTimeMillis() - 2 * HOUR;
        assertEquals("离线0天2时0分", BDUtils.getState(d));
        assertEquals("wireOff", BDUtils.geticonStr(d));
        d.deviceStat.updateTime = null;
        // Uses a fresh 860006, which never reported, not the changed d.
        assertEquals("未注册", BDUtils.getState(dev(860006)));
        assertEquals("wireOff", BDUtils.geticonStr(dev(860006)));
    }

    @Test
    public void positionSourceText() {
        equipmentDataModel wired = dev(860001), wireless = dev(860004);
        assertEquals("GPS定位", BDUtils.getdingweiStyle(wired));
        wired.deviceStat.unlocated = true;
        assertEquals("定位中", BDUtils.getdingweiStyle(wired));
        // An unlocated wireless device falls back to wifi when set, else to the cell network; a
        // wired one shows 定位中.
        wireless.deviceStat.unlocated = true; // 860004 has wifi set
        assertEquals("WIFI定位", BDUtils.getdingweiStyle(wireless));
        wireless.deviceStat.wifi = false;
        assertEquals("基站定位", BDUtils.getdingweiStyle(wireless));
    }

    @Test
    public void headingGivesMarkerRotationAndInfoWindowOffset() {
        equipmentDataModel d = dev(860003);
        // Each case is {heading, rotation, offset}. Rotation is 360 minus the heading snapped to
        // the nearest 45°, read modulo 360. So 292 snaps to 270 and gives 90, 293 snaps to 315 and
        // gives 45, and 350 snaps to 360 and gives 0. The offset falls from -80 at north to 0 at
        // south.
        int[][] cases = {{0, 0, -80}, {45, 315, -60}, {90, 270, -30}, {135, 225, -20}, {180, 180, 0},
                {225, 135, -20}, {270, 90, -30}, {292, 90, -30}, {293, 45, -60}, {315, 45, -60}, {350, 0, -80}};
        for (int[] c : cases) {
            d.deviceStat.direction = c[0];
            assertEquals("rotation at " + c[0], c[1], BDUtils.carDirection(d), 0f);
            assertEquals("offset at " + c[0], c[2], BDUtils.getDistence(d));
        }
        // A null heading counts as north: rotation 0 and offset -80.
        d.deviceStat.direction = null;
        assertEquals(0f, BDUtils.carDirection(d), 0f);
        assertEquals(-80, BDUtils.getDistence(d));
    }

    @Test
    public void uploadModeText() {
        equipmentDataModel d = dev(860002);
        // The server's data for 860002 sets a 6-hour interval.
        assertEquals("间隔:6时", BDUtils.getuploadStyle(d));
        modeIntervalModel mi = d.deviceStat.modeInterval;
        mi.days = 1;
        mi.hours = 2;
        mi.minutes = 30;
        assertEquals("间隔:1日2时30分", BDUtils.getuploadStyle(d));
        d.deviceStat.mode = 1;
        d.deviceStat.modeTimes = Arrays.asList(Arrays.asList("8", "30"), Arrays.asList("12", "0"));
        // In mode 1 the alarm times are zero-padded: 8 and 30 give 08:30.
        assertEquals("闹钟:(08:30 12:00)", BDUtils.getuploadStyle(d));
        d.deviceStat.mode = 3;
        d.deviceStat.modeDaysOfWeek = Arrays.asList("MONDAY", "FRIDAY");
        d.deviceStat.modeTimes = Arrays.<List<String>>asList(Arrays.asList("8", "0"));
        // In mode 3 the weekdays become 一 and 五, but the time is not padded: 8 and 0 give 8:00.
        assertEquals("上传模式(星期):一、五、8:00", BDUtils.getuploadStyle(d));
    }
}
