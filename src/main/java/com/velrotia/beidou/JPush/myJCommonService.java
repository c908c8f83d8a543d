package com.velrotia.beidou.JPush;

import cn.jpush.android.service.JCommonService;

//推送后台服务
public class myJCommonService extends JCommonService {
}
