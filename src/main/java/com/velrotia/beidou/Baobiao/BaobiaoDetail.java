/*
 * Activity that lists the alarm records for one device. It reads deviceId from the launching
 * intent, sends it through NetworkHelper.baobiaoInfoRequest, and on success shows the returned
 * rslt.data items in a RecyclerView through BBDetailAdapter. A pull-to-refresh triggers the same
 * request again. Both callbacks end the refresh indicator with finishRefresh, and a failed request
 * shows a toast.
 */
package com.velrotia.beidou.Baobiao;

import android.app.Activity;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.Baobiao.detail.baoInfoDataModel;
import com.velrotia.beidou.Net.Bean.Baobiao.detail.baobiaoInfoModel;
import com.velrotia.beidou.R;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Map;

public class BaobiaoDetail extends Activity {
    private SVProgressHUD hud;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;

    /**
     * Set once in onCreate and sent as the only request parameter on every refresh.
     */
    private Long deviceId;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_baobao_detail );

        ImmersionBar.with(this)
                .barColor(R.color.colorWhite)
                .navigationBarDarkIcon(true)

                .statusBarDarkFont(true)
                .init();

        initNavView();

        // If the intent carries no "deviceId" extra, this falls back to 0 and the request is sent
        // with 0.
        deviceId =getIntent().getLongExtra( "deviceId",0 );

        refreshLayout = findViewById(R.id.info_refreshLayout);
        // Turning off auto load-more means load-more fires only on an explicit pull-up, not when
        // the list reaches its end.
        refreshLayout.setEnableAutoLoadMore( false );
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getListRequest();
            }
        });
        refreshLayout.setOnLoadMoreListener( new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 2000);
            }
        } );
        getListRequest();
    }

    private void getListRequest() {
        // Shows the refreshing header while the request runs. finishRefresh in onError or in the
        // success runnable hides it again.
        refreshLayout.autoRefresh();

        // The request body is built fresh for each call and holds only the device id.
        Map<String, Object> map = new ArrayMap<>();
        map.put( "deviceId", deviceId );

        NetworkHelper.baobiaoInfoRequest( map,new DataSource.CallBack<baobiaoInfoModel>() {
            @Override
            public void onError(int statusCode) {
                ToastUtils.show( "网络错误" );
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(final baobiaoInfoModel data) {
                System.out.println("成功"+data);
                // The list and adapter are built on the UI thread because the callback's thread is
                // not guaranteed to be the main one.
                BaobiaoDetail.this.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<baoInfoDataModel> arrayList = new ArrayList<>();
                        // A null data list leaves arrayList empty, so the adapter shows no rows
                        // instead of throwing.
                        if (data.rslt.data == null) {
                            System.out.println( "数组个数0" );
                        } else {
                            for (int i = 0; i < data.rslt.data.size(); i++) {
                                baoInfoDataModel model = new baoInfoDataModel();
                                model = data.rslt.data.get( i );
                                arrayList.add( model );
                            }
                        }
                        // Every successful response sets a new layout manager and a new adapter,
                        // so the list is replaced rather than appended to.
                        recyclerView = findViewById( R.id.bbd_recy );
                        LinearLayoutManager layoutManager = new LinearLayoutManager( BaobiaoDetail.this );
                        recyclerView.setLayoutManager( layoutManager );
                        recyclerView.setAdapter( new BBDetailAdapter( BaobiaoDetail.this, arrayList) );

                        refreshLayout.finishRefresh();
                    }
                } );
            }
        } );

    }
    /**
     * Sets the title to the fixed record-list label and makes the back button close this activity.
     */
    private void initNavView() {
        TextView titleView = findViewById(R.id.nav_title);
        ImageButton backButton = findViewById(R.id.nav_back);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaobiaoDetail.this.finish();
            }
        });

        titleView.setText("报警记录") ;
    }
}
