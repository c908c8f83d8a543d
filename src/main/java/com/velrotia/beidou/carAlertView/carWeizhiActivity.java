/*
 * Screen that loads, edits and saves the install position for the device whose deviceId arrives in
 * the launching Intent. onCreate wires the views, then fetches the stored position and shows it in
 * weizhiView. The user can pick a preset from an action sheet, or choose its last item to type a
 * position into inputView, whose text is copied into weizhiView. Saving sends whatever weizhiView
 * shows, so that label is the one value the picker, the text watcher and both requests share.
 */
package com.velrotia.beidou.carAlertView;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aries.ui.widget.BasisDialog;
import com.aries.ui.widget.action.sheet.UIActionSheetDialog;
import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.carInfo.azweizhiDataModel;
import com.velrotia.beidou.Net.Bean.carInfo.azweizhiModel;
import com.velrotia.beidou.Net.Bean.carInfo.azweizhisaveModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.LoadingUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;

import java.util.Map;

public class carWeizhiActivity extends Activity {

    private TextView qiehuanView;
    private TextView weizhiView;
    private EditText inputView;
    /**
     * Read from the Intent extra and sent with both the load and the save request; 0 when the
     * extra is missing.
     */
    private Long deviceId;

    /**
     * Copies every edit of inputView into weizhiView, so typed text reaches the save request,
     * which reads only weizhiView.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            weizhiView.setText(inputView.getText().toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).barColor(R.color.colorWhite).navigationBarDarkIcon(true).statusBarDarkFont(true).init();

        setContentView(R.layout.weizhi_activity);
        initNavView();

        qiehuanView = findViewById(R.id.weizhi_qiehuan);

        qiehuanView.setClickable(true);
        qiehuanView.setOnClickListener(new qiehuanclick());
        weizhiView = findViewById(R.id.weizhi_name);

        inputView = findViewById(R.id.weizhi_input);
        inputView.addTextChangedListener(textWatcher);
        Button submitView = findViewById(R.id.weizhi_baocun);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveweizhiRequest();
            }
        });

        // Must be set before getweizhiRequest, because that request puts deviceId into its params.
        deviceId = getIntent().getLongExtra("deviceId",0);
        getweizhiRequest();

    }

    /**
     * Shows a loading dialog that both callbacks hide. On success the label is overwritten only
     * when the reply carries data; otherwise it keeps its layout text.
     */
    private void getweizhiRequest() {
        LoadingUtils.showLoading(this,"加载中...");
        Map<String,Object> params = new ArrayMap<>();
        params.put("deviceId",deviceId);
        NetworkHelper.getazWeizhiRequest(params, new DataSource.CallBack<azweizhiModel>() {
            @Override
            public void onError(int errorCode) {
                ToastUtils.show("网络错误");
                LoadingUtils.hidenLoading();
            }

            @Override
            public void onSuccess(azweizhiModel model) {
                System.out.println("成功"+model);

                LoadingUtils.hidenLoading();
                if(model.rslt.data != null)
                {
                    azweizhiDataModel dataModel = model.rslt.data;
                    weizhiView.setText(dataModel.installPosition);
                }
            }
        });
    }

    /**
     * Sends the label text rather than inputView, so a preset pick and typed text are saved the
     * same way.
     */
    private void saveweizhiRequest()
    {
        LoadingUtils.showLoading(this,"保存中...");
        Map<String,Object> params = new ArrayMap<>();
        params.put("deviceId",deviceId);
        params.put("installPosition",weizhiView.getText().toString());

        NetworkHelper.saveazWeizhiRequest(params, new DataSource.CallBack<azweizhisaveModel>() {
            @Override
            public void onError(int errorCode) {
                ToastUtils.show("网络错误");
                LoadingUtils.hidenLoading();
            }

            @Override
            public void onSuccess(azweizhisaveModel model) {
                LoadingUtils.hidenLoading();
                // The null check comes before unboxing the Boolean. A null or false result hides
                // the loading dialog with no toast.
                if(model.rslt.isSuc!= null && model.rslt.isSuc)
                {
                    ToastUtils.show("保存成功");
                }
            }
        });

    }

    private void initNavView(){
        TextView navTitleTv = findViewById(R.id.nav_title);
        //导航栏返回
        ImageButton backBt = findViewById(R.id.nav_back);
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navTitleTv.setText("安装位置");


    }


    private class qiehuanclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Hides free-text input each time the picker opens; only item 8 shows it again.
            inputView.setVisibility(View.GONE);
            onSwitchClick();
        }
    }

    private void onSwitchClick() {
        UIActionSheetDialog dialog = new UIActionSheetDialog.ListWeChatBuilder(this)
                .addItems(R.array.arrays_weizhi)
                .setItemsTextColorResource(R.color.colorActionSheetWeiXinText)
                .setTitle("选择安装位置")
                .setCancelTextColorResource(R.color.colorActionSheetWeiXinText)
                .setOnItemClickListener(mOnItemClickListener)
                .create();
        dialog.setDimAmount(0.6f);//背景透明度
        dialog.show();

    }



    /**
     * which is the item index in R.array.arrays_weizhi. Cases 0 to 7 set fixed labels written
     * here, not read from the array, so the array order must match these cases. Any index outside
     * 0 to 8 changes nothing.
     */
    private UIActionSheetDialog.OnItemClickListener mOnItemClickListener = new UIActionSheetDialog.OnItemClickListener() {
        @Override
        public void onClick(BasisDialog dialog, View v, int which) {
            switch (which) {
                case 0:

                    weizhiView.setText("电瓶");
                    break;
                case 1:

                    weizhiView.setText("副驾驶杂物箱");

                    break;
                case 2:

                    weizhiView.setText("左侧踏板");


                    break;
                case 3:

                    weizhiView.setText("右侧踏板");

                    break;
                case 4:


                    weizhiView.setText("方向盘下面");

                    break;
                case 5:


                    weizhiView.setText("前顶灯");


                    break;
                case 6:


                    weizhiView.setText("后顶灯");
                    break;
                case 7:


                    weizhiView.setText("后备箱");
                    break;
                case 8:
                    // Making the field focusable and requesting focus lets the user type at once.
                    // The label changes only after the text is edited, through textWatcher, so
                    // existing text in inputView is not copied on reopening.
                    inputView.setVisibility(View.VISIBLE);
                    inputView.setFocusable(true);
                    inputView.setFocusableInTouchMode(true);
                    inputView.requestFocus();

                    break;


            }
        }
    };


}
