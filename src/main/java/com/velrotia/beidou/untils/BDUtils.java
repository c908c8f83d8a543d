/*
 * Static helpers that turn an equipmentDataModel's deviceStat into display data: a status text, an
 * icon key, a locating-method label, a marker rotation and offset, and an upload-schedule text.
 * getState and geticonStr walk the same decision tree (wireless type, then updateTime, the online
 * flag, the stopped flag and speed), so a change to one needs the matching change in the other.
 * Time gaps come from a Joda Period between a stored time and now. The remaining methods convert
 * timestamps, English day names and JSON text, test strings, and read this app's PackageInfo.
 */
package com.velrotia.beidou.untils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.velrotia.beidou.Net.Bean.Filter.equipmentDataModel;
import com.velrotia.beidou.Net.Bean.guiji.guijiDataModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BDUtils {

    //时间截转化成时间
    public static String stampToDate(String timeStamp,String formart){
        // The stamp is parsed as milliseconds since the epoch and formatted in the device's
        // default time zone; e.g. "86400000" is one day after the epoch. A non-numeric stamp or an
        // invalid pattern throws.
        SimpleDateFormat simpleDateFormat =   new   SimpleDateFormat(formart);
        long lcc = new Long(timeStamp);
        Date date = new Date(lcc);
        return simpleDateFormat.format(date);

    }
    /**
     * Returns the default unregistered label whenever updateTime is null, in either branch. For a
     * wireless device the offline label is chosen when a report-timeout alarm time is set or the
     * gap since updateTime is a day or more; otherwise the awake label shows the gap, e.g. 3 h 10
     * min ago with no alarm gives "已唤醒0天3时10分".
     */
    public static String getState(equipmentDataModel equipmentDataModel){
        String state = "未注册";
        //判断无线设备与非无线设备

        //无线设备
        if(equipmentDataModel.deviceTypeAlias.deviceType.wireless){
            if(equipmentDataModel.deviceStat.updateTime != null){
                DateTime dt1 = new DateTime(equipmentDataModel.deviceStat.updateTime);
                DateTime dt2 = new DateTime();
                // The period from the last update to now is split into months, days, hours and
                // minutes; whole years count as months, so a gap over a year shows e.g. 13 months.
                Period p = new Period(dt1, dt2, PeriodType.yearMonthDayTime().withYearsRemoved());
                if(equipmentDataModel.deviceStat.rptTimeoutAlmTime != null || p.getMonths() > 0 || p.getDays() > 0){
                    if(p.getMonths() > 0){
                        // Months appear only when non-zero; e.g. a gap of 1 month 2 days 3 h 4 min
                        // gives "离线1月2天3时4分".
                        state = "离线"+p.getMonths()+"月"+p.getDays()+"天"+p.getHours()+"时"+p.getMinutes()+"分";
                    }else{
                        state = "离线"+p.getDays()+"天"+p.getHours()+"时"+p.getMinutes()+"分";
                    }
                }else{
                    if(p.getMonths() > 0){
                        state = "已唤醒"+p.getMonths()+"月"+p.getDays()+"天"+p.getHours()+"时"+p.getMinutes()+"分";
                    }else{
                        state = "已唤醒"+p.getDays()+"天"+p.getHours()+"时"+p.getMinutes()+"分";
                    }
                }
            }
        }else{
            //非无线设备
            if(equipmentDataModel.deviceStat.updateTime != null){
                // A null online flag counts as offline, and the gap is measured from updateTime.
                if(equipmentDataModel.deviceStat.online == null || equipmentDataModel.deviceStat.online == false){
                    //离线
                    DateTime dt1 = new DateTime(equipmentDataModel.deviceStat.updateTime);
                    DateTime dt2 = new DateTime();
                    Period p = new Period(dt1, dt2, PeriodType.yearMonthDayTime().withYearsRemoved());
                    if(p.getMonths() > 0){
                        state = "离线"+p.getMonths()+"月"+p.getDays()+"天"+p.getHours()+"时"+p.getMinutes()+"分";
                    }else{
                        state = "离线"+p.getDays()+"天"+p.getHours()+"时"+p.getMinutes()+"分";
                    }

                }else{
                    //在线
                    if((equipmentDataModel.deviceStat.stopped != null && equipmentDataModel.deviceStat.stopped)
                            || (equipmentDataModel.deviceStat.speed != null && equipmentDataModel.deviceStat.speed == 0)){
                        //停车
                        DateTime dt1 = new DateTime(equipmentDataModel.deviceStat.stopTime);
                        // dt1 above uses stopTime rather than updateTime, so the parking label
                        // counts from when the vehicle stopped; e.g. stopped 2 h 5 min ago gives
                        // "停车0天2时5分".
                        DateTime dt2 = new DateTime();
                        Period p = new Period(dt1, dt2, PeriodType.yearMonthDayTime().withYearsRemoved());
                        if(p.getMonths() > 0){
                            state = "停车"+p.getMonths()+"月"+p.getDays()+"天"+p.getHours()+"时"+p.getMinutes()+"分";
                        }else{
                            state = "停车"+p.getDays()+"天"+p.getHours()+"时"+p.getMinutes()+"分";
                        }
                    }else{
                        //状态
                        if(equipmentDataModel.deviceStat.speed != null && equipmentDataModel.deviceStat.speed > 120){
                            // Speeds above 120 show only the overspeed label without a number;
                            // exactly 120 still shows as driving.
                            state = "超速";
                        }else{
                            state = "行驶中"+equipmentDataModel.deviceStat.speed+"km/h";
                        }
                    }
                }
            }
        }
        return state;
    }
    /**
     * True only for a non-null speed of exactly 0; a missing speed counts as moving.
     */
    public static boolean guijiIsStopStatus( guijiDataModel guijiDataModel){
        boolean is =false;
        if(guijiDataModel.speed != null && guijiDataModel.speed == 0){
            is = true;
        }
        return is;
    }
    /**
     * Picks an icon key from the same tree as getState. A null updateTime gives wireLessOff on a
     * wireless device and leaves the default wireOff on a wired one.
     */
    public static String geticonStr(equipmentDataModel equipmentDataModel){
        String iconStr = "wireOff";
        //判断无线设备与非无线设备

        //无线设备
        if(equipmentDataModel.deviceTypeAlias.deviceType.wireless){
            DateTime dt1 = new DateTime(equipmentDataModel.deviceStat.updateTime);
            DateTime dt2 = new DateTime();
            // Years are kept in this period, so any gap of a day or more, including one of whole
            // years, counts as off; the period is built before the check, and the condition still
            // tests updateTime for null on its own.
            Period p = new Period(dt1, dt2, PeriodType.yearMonthDayTime());
            if(equipmentDataModel.deviceStat.updateTime == null || equipmentDataModel.deviceStat.rptTimeoutAlmTime != null
                    || p.getYears() > 0 || p.getMonths() > 0 || p.getDays() > 0){
                iconStr ="wireLessOff";
            }else{
                // Reached only with a gap under a day and no timeout alarm; a null speed shows as
                // on, not stopped.
                if(equipmentDataModel.deviceStat.speed != null && equipmentDataModel.deviceStat.speed == 0){
                    iconStr ="wireLessStop";
                }else{
                    iconStr ="wireLessOn";
                }
            }
        }else{
            //非无线设备
            if(equipmentDataModel.deviceStat.updateTime != null){
                if(equipmentDataModel.deviceStat.online == null || equipmentDataModel.deviceStat.online == false){
                    //离线
                    iconStr ="wireOff";
                }else{
                    //在线
                    if((equipmentDataModel.deviceStat.stopped != null && equipmentDataModel.deviceStat.stopped)
                            || (equipmentDataModel.deviceStat.speed != null && equipmentDataModel.deviceStat.speed == 0)){
                        //停车
                        iconStr ="wireStop";

                    }else{
                        //状态
                        iconStr ="wireOn";

                    }
                }
            }
        }
        return iconStr;
    }
    public static String getChineseWeekName(String value){
        String week = "";
        // Expects upper-case English day names such as "MONDAY"; any other value, including lower
        // case, gives an empty string, and a null value throws.
        if(value.equals("MONDAY")){
            week = "一";
        }
        if(value.equals("TUESDAY")){
            week = "二";
        }
        if(value.equals("WEDNESDAY")){
            week = "三";
        }
        if(value.equals("THURSDAY")){
            week = "四";
        }
        if(value.equals("FRIDAY")){
            week = "五";
        }
        if(value.equals("SATURDAY")){
            week = "六";
        }
        if(value.equals("SUNDAY")){
            week = "日";
        }
        return week;
    }
    public static Integer getWeekNumber(String value){
        // Monday is 0 and Sunday 6; an unknown name also returns 0, so it cannot be told apart
        // from Monday.
        Integer week = 0;
        if(value.equals("MONDAY")){
            week = 0;
        }
        if(value.equals("TUESDAY")){
            week = 1;
        }
        if(value.equals("WEDNESDAY")){
            week = 2;
        }
        if(value.equals("THURSDAY")){
            week = 3;
        }
        if(value.equals("FRIDAY")){
            week = 4;
        }
        if(value.equals("SATURDAY")){
            week = 5;
        }
        if(value.equals("SUNDAY")){
            week = 6;
        }
        return week;
    }
    //判断是否是数字
    public static boolean isNumeric(String str){
        // Scans from the last character back and stops at the first non-digit. An empty string
        // returns true, while a sign or decimal point makes it false, as in "-1" and "1.5";
        // Character.isDigit also accepts other Unicode digits such as full-width ones.
        int i = str.length();
        while (--i>=0){
            if (!Character.isDigit(str.charAt(i))){
                return false;
            }
        }
        return true;
    }
    //判断是否是汉字
    public static boolean isChinese(String value){
        // Accepts only characters from U+4E00 up to but not including U+9FA5; an empty string
        // returns true, and any Latin letter or digit returns false.
        for(int i = 0; i < value.length(); i++){
            char c = value.charAt(i);
            if(c >= 0x4E00 &&c < 0x9FA5){
                continue;
            }else{
               return false;
            }
        }
        return true;
    }
    public static String getdingweiStyle(equipmentDataModel equipmentDataModel){
        // Only an unlocated device gets a non-GPS label: a wired one shows the locating label and
        // a wireless one shows WIFI or base-station depending on the wifi flag; a located device
        // always shows GPS.
        String dingwei = "";
        if(equipmentDataModel.deviceStat.unlocated == true){
            if(equipmentDataModel.deviceTypeAlias.deviceType.wireless == false){
                dingwei = "定位中";
            }else{
                if(equipmentDataModel.deviceStat.wifi){
                    dingwei = "WIFI定位";
                }else{
                    dingwei = "基站定位";
                }
            }
        }else{
            dingwei = "GPS定位";
        }
        return dingwei;
    }
    public static float carDirection(equipmentDataModel equipmentDataModel){
        // Maps a heading in degrees to a marker rotation in 45-degree sectors counted the other
        // way round: 90 gives 270, 180 gives 180 and 300 gives 45.
        float iconRotate = 0;
        if( equipmentDataModel.deviceStat.direction != null){
            if(equipmentDataModel.deviceStat.direction > 338 ){
                equipmentDataModel.deviceStat.direction.intValue();
            }
            if(equipmentDataModel.deviceStat.direction > 0 ){
                equipmentDataModel.deviceStat.direction.intValue();
            }
            // The bounds are exclusive, so the values 0 to 23 and 339 to 360 fall through to 0, as
            // does a null direction.
            if(equipmentDataModel.deviceStat.direction >23 && equipmentDataModel.deviceStat.direction < 69){
                iconRotate = 315;
            }
            if(equipmentDataModel.deviceStat.direction >68 && equipmentDataModel.deviceStat.direction < 114){
                iconRotate = 270;
            }
            if(equipmentDataModel.deviceStat.direction >113 && equipmentDataModel.deviceStat.direction < 159){
                iconRotate = 225;
            }
            if(equipmentDataModel.deviceStat.direction >158 && equipmentDataModel.deviceStat.direction < 204){
                iconRotate = 180;
            }
            if(equipmentDataModel.deviceStat.direction >203 && equipmentDataModel.deviceStat.direction < 249){
                iconRotate = 135;
            }
            if(equipmentDataModel.deviceStat.direction >248 && equipmentDataModel.deviceStat.direction < 293){
                iconRotate = 90;
            }
            if(equipmentDataModel.deviceStat.direction >292 && equipmentDataModel.deviceStat.direction < 339){
                iconRotate = 45;
            }
        }
        return iconRotate;
    }
    public static String getuploadStyle(equipmentDataModel equipmentDataModel){
        // Builds the schedule text from mode: 1 means alarm times, 2 a fixed interval, and any
        // other value a weekly schedule. Any exception, such as a non-numeric time part or a null
        // list, is caught, and the text built up to that point is returned.
        String strStyle = "";
        try{
            if(equipmentDataModel.deviceStat.mode == 1){
                strStyle = "闹钟:(";
                // Each inner list is one time whose parts are padded to two digits and joined by
                // colons, with entries separated by a space; e.g. [["8","30"],["18","5"]] gives
                // "闹钟:(08:30 18:05)".
                for (int i = 0; i < equipmentDataModel.deviceStat.modeTimes.size(); i++){
                    List<String> s = equipmentDataModel.deviceStat.modeTimes.get(i);
                    for(int j = 0;j < s.size();j++){
                        int count = Integer.parseInt(s.get(j));
                        if (count < 10){
                           strStyle += "0"+s.get(j)+":";
                        }else{
                           strStyle += s.get(j)+":";
                        }
                    }
                    if(i != equipmentDataModel.deviceStat.modeTimes.size()-1){
                        // Between entries, the trailing colon of the finished time is replaced by
                        // a space.
                        strStyle = strStyle.substring(0,strStyle.length()-1);
                        strStyle += " ";
                    }
                }
                // Removes the colon left after the last part; the next check drops one more
                // character if the text still ends in a colon.
                strStyle = strStyle.substring(0,strStyle.length()-1);
                if(strStyle.substring(strStyle.length()-1,strStyle.length()).equals(":")){
                    strStyle = strStyle.substring(0,strStyle.length()-1);
                }
                strStyle +=")";
            }else if(equipmentDataModel.deviceStat.mode == 2){
                strStyle = "间隔:";
                // Units are added largest first and zero units are skipped; e.g. days 1, hours 2
                // and all other units 0 give "间隔:1日2时". A null unit throws inside the try.
                if(equipmentDataModel.deviceStat.modeInterval.years > 0){
                    strStyle = "间隔:"+equipmentDataModel.deviceStat.modeInterval.years.toString()+"年";
                }
                if(equipmentDataModel.deviceStat.modeInterval.months > 0){
                    strStyle += equipmentDataModel.deviceStat.modeInterval.months.toString()+"月";
                }
                if(equipmentDataModel.deviceStat.modeInterval.days > 0){
                    strStyle += equipmentDataModel.deviceStat.modeInterval.days.toString()+"日";
                }
                if(equipmentDataModel.deviceStat.modeInterval.hours > 0){
                    strStyle += equipmentDataModel.deviceStat.modeInterval.hours.toString()+"时";
                }
                if(equipmentDataModel.deviceStat.modeInterval.minutes > 0){
                    strStyle += equipmentDataModel.deviceStat.modeInterval.minutes.toString()+"分";
                }
                if(equipmentDataModel.deviceStat.modeInterval.seconds > 0){
                    strStyle += equipmentDataModel.deviceStat.modeInterval.seconds.toString()+"秒";
                }
            }else{
                strStyle = "上传模式(星期):";
                // Each day name is followed by "、", and the times follow directly after, with
                // parts joined by colons and no padding.
                for (int i = 0; i < equipmentDataModel.deviceStat.modeDaysOfWeek.size(); i++){
                    strStyle +=getChineseWeekName(equipmentDataModel.deviceStat.modeDaysOfWeek.get(i))+"、";
                }
                for (int i = 0; i < equipmentDataModel.deviceStat.modeTimes.size(); i++){
                    List<String> s = equipmentDataModel.deviceStat.modeTimes.get(i);
                    for(int j = 0;j < s.size();j++){
                        strStyle +=s.get(j)+":";
                        // A last part of "0" is written as "00"; e.g. ["8","0"] becomes "8:00:".
                        if(j == s.size()-1 && s.get(j).equals("0")){
                            strStyle = strStyle.substring(0,strStyle.length()-1);
                            strStyle +="0:";
                        }
                    }
                }
                // Drops the final colon, or the last "、" when there are no times; e.g. days MONDAY
                // and WEDNESDAY with times [["8","0"]] give "上传模式(星期):一、三、8:00".
                strStyle = strStyle.substring(0,strStyle.length()-1);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return strStyle;
    }
    public static int getDistence(equipmentDataModel equipmentDataModel){
        // Uses the same heading sectors as carDirection but returns an offset that is symmetric
        // about 180: 45 and 315 give -60, 90 and 270 give -30, 135 and 225 give -20, and 180 gives
        // 0. A null heading, or one from 0 to 23 or 339 upward, keeps -80.
        int distence = -80;
        if( equipmentDataModel.deviceStat.direction == null){
            distence = -80;
        }else{
            if(equipmentDataModel.deviceStat.direction > 338 ){
                equipmentDataModel.deviceStat.direction.intValue();
            }
            if(equipmentDataModel.deviceStat.direction > 0 ){
                equipmentDataModel.deviceStat.direction.intValue();
            }
            if(equipmentDataModel.deviceStat.direction >23 && equipmentDataModel.deviceStat.direction < 69){
                distence = -60;
            }
            if(equipmentDataModel.deviceStat.direction >68 && equipmentDataModel.deviceStat.direction < 114){
                distence = -30;
            }
            if(equipmentDataModel.deviceStat.direction >113 && equipmentDataModel.deviceStat.direction < 159){
                distence = -20;
            }
            if(equipmentDataModel.deviceStat.direction >158 && equipmentDataModel.deviceStat.direction < 204){
                distence = 0;
            }
            if(equipmentDataModel.deviceStat.direction >203 && equipmentDataModel.deviceStat.direction < 249){
                distence = -20;
            }
            if(equipmentDataModel.deviceStat.direction >248 && equipmentDataModel.deviceStat.direction < 293){
                distence = -30;
            }
            if(equipmentDataModel.deviceStat.direction >292 && equipmentDataModel.deviceStat.direction < 339){
                distence = -60;
            }
        }
        return distence;
    }
    /**
     * 获取版本信息
     *
     * @param mContext
     *
     * @return PackageInfo
     */
    public static PackageInfo getPackageInfo(Context mContext) {
        // GET_CONFIGURATIONS requests configuration data along with the basic fields. On failure
        // the stack trace is printed and null is returned, so callers must check for null before
        // reading versionName or versionCode.
        PackageInfo pi = null;

        try {
            PackageManager pm = mContext.getPackageManager();
            pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }
    /**
     * json转为list
     * @param json json数据
     * @return List
     */
    public static List<Map<String, Object>> getList(String json) {
        // The list stays null when the text is not a JSON array. It is created before the loop, so
        // an element that is not an object ends parsing and returns the elements gathered so far.
        List<Map<String, Object>> list = null;
        try {
            JSONArray arry = new JSONArray(json);
            list = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < arry.length(); i++) {
                JSONObject obj = arry.getJSONObject(i);
                // Each object is turned back into text and reparsed by getMap; nested objects and
                // arrays remain JSONObject and JSONArray values in the map.
                Map<String, Object> map = getMap(obj.toString());
                list.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * json转为map
     * @param json json数据
     * @return Map
     */
    public static Map<String, Object> getMap(String json){
        // Keys go into a HashMap, so their order is not kept, and invalid JSON returns null. JSON
        // null values arrive as JSONObject.NULL, not as Java null.
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> ite = jsonObject.keys();//获取key集合
            Map<String, Object> map = new HashMap<String, Object>();
            while(ite.hasNext()) {//遍历key
                String key = ite.next();
                map.put(key, jsonObject.get(key));
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
