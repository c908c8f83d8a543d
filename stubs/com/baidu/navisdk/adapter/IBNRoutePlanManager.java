// Stand-in for the Baidu Navigation SDK (com.baidu.navisdk.adapter): route planning.
package com.baidu.navisdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import java.util.List;

public interface IBNRoutePlanManager {
    /** Handler message: the route is planned and guidance can start. */
    int MSG_NAVI_ROUTE_PLAN_TO_NAVI = 8000;
    /** Handler message: route planning failed. */
    int MSG_NAVI_ROUTE_PLAN_FAILED = 1003;

    void routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle extras, Handler handler);

    /** Start and end of the last planned route. */
    List<BNRoutePlanNode> getRouteNodes();
}
