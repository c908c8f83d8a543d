/*
 * One zhiling record: deviceId, addTime and replyTime, the userId and userProfile behind it, and
 * mode settings as days of week, nested time string lists or a modeIntervalModel.
 */
package com.velrotia.beidou.Net.Bean.carAlert;

import com.velrotia.beidou.Net.Bean.Login.userProfileModel;
import com.velrotia.beidou.Net.Bean.modeIntervalModel;

import java.io.Serializable;
import java.util.List;

public class zhilingJLModel implements Serializable {


    public Boolean isSuc;
    public Long deviceId;
    public Long addTime;
    public Long replyTime;
    public Integer userId;
    public Integer mode;
    public List<String> modeDaysOfWeek;
    public List<List<String>> modeTimes;
    /**
     * 间隔时间模式 modeInterval
     */
    public modeIntervalModel modeInterval;

    /**
     * Primitive, so it defaults to false when never set, unlike the boxed isSuc which stays null.
     */
    public boolean isXiafa;

    public userProfileModel userProfile;



}
