/*
 * Bottom popup holding one device id with two buttons: cancel dismisses, and confirm posts a relay
 * request through NetworkHelper.qieDuanYouDianRequest. While the request runs a loading dialog is
 * shown, and both callbacks hide it. The popup closes only when the server reports success;
 * otherwise it stays open, so the user can retry or cancel.
 */
package com.velrotia.beidou.carAlertView;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.NonNull;

import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.Me.editpassModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.LoadingUtils;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.Map;

/**
 * Bottom popup that cuts a device's fuel and power: it warns, and on confirm sends the relay
 * command of homeFragment's 恢复油电 with mode "1" and relay "false".
 */
public class youdianQieduanView extends BottomPopupView {
    /**
     * Sent unchanged as the deviceId field of the request.
     */
    private Long deviceId;

    public youdianQieduanView(@NonNull Context context, Long deviceId) {
        super(context);
        this.deviceId = deviceId;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.youdian_qieduan_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.qieduan_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.qieduan_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qieduanRequest();
            }
        });
    }

    private void qieduanRequest() {
        // Both callbacks below hide this dialog again.
        LoadingUtils.showLoading(getContext(), "提交中...");
        Map<String, Object> map = new ArrayMap<>();
        map.put("deviceId", deviceId);
        // Mode "1" is the cut; 恢复油电 sends mode "0" with relay "true".
        map.put("mode", "1");
        map.put("relay", "false");
        NetworkHelper.qieDuanYouDianRequest(map, new DataSource.CallBack<editpassModel>() {
            @Override
            public void onError(int code) {
                // A network error only hides the loading dialog: no message is shown, and the
                // popup stays open.
                LoadingUtils.hidenLoading();
            }

            @Override
            public void onSuccess(editpassModel result) {
                LoadingUtils.hidenLoading();
                // Success means the command was accepted, not carried out; the toast asks the user
                // to refresh after the device answers.
                if (result.rslt.isSuc) {
                    ToastUtils.show("操作成功,请等待设备响应后刷新数据");
                    dismiss();
                } else {
                    ToastUtils.show(result.rslt.msg);
                }
            }
        });
    }
}
