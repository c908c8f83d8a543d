// Stand-in for the Baidu panorama SDK (com.baidu.lbsapi): listener for the key check result.
package com.baidu.lbsapi;

public interface MKGeneralListener {
    void onGetPermissionState(int iError);
}
