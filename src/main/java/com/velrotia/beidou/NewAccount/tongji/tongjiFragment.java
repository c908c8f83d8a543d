/*
 * Shows a statistics screen with twelve alarm counters and three charts, loading its data through
 * a chain of three network requests. A load starts the first time the fragment becomes visible, or
 * again on swipe-to-refresh. baojingRequest fills the counters and draws the pie chart, then calls
 * EqipmentMonthUpRequest; that request's success draws the monthly column chart and calls
 * CarMonthUpRequest, whose success draws the area chart. Each step runs only after the previous
 * response reports success, so a failure stops the rest of the chain. Counter values go from the
 * response into the TextViews and are then parsed back out into the num fields that the pie chart
 * reads.
 */
package com.velrotia.beidou.NewAccount.tongji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrotia.beidou.Baobiao.BaobiaoAC;
import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Bean.tongjiBaojingModel;
import com.velrotia.beidou.Net.Bean.tongjiCarMouthUpModel;
import com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AAChartCreator.AAChartModel;
import com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AAChartCreator.AAChartView;
import com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AAChartCreator.AAMoveOverEventMessageModel;
import com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AAChartCreator.AASeriesElement;
import com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AAOptionsModel.AADataLabels;
import com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AAOptionsModel.AAPie;
import com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AATools.AAColor;
import com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AATools.AAGradientColor;
import com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AATools.AALinearGradientDirection;
import com.velrotia.beidou.NewAccount.other.BaseFragment;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.LoadingUtils;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the chart callback for the pie view and as the single click listener for all twelve
 * counter tiles.
 */
public class tongjiFragment extends BaseFragment implements AAChartView.AAChartViewCallBack, View.OnClickListener {

    /**
     * Views for the pie, column and area charts, in that order. They are looked up in onCreateView
     * and drawn one after another by the three request callbacks.
     */
    private AAChartView aaChartView1;
    private AAChartView aaChartView2;
    private AAChartView aaChartView3;

    /**
     * The model most recently built for each chart. A new model is built and drawn after every
     * successful response rather than updating the old one.
     */
    private AAChartModel aaChartModel1;
    private AAChartModel aaChartModel2;
    private AAChartModel aaChartModel3;
    /**
     * Counts how many times the fragment has become visible. A load starts only when the count
     * reaches exactly 1, and the swipe handler resets it to 1 so that the next visibility raises
     * it to 2 and does not load again.
     */
    private int VisibilityCount;
    /**
     * Monthly rows from the device response. They are null until the first successful device
     * request, which sets them just before configureColorfulGradientColorChart reads them through
     * getEqipmentList.
     */
    private List<tongjiCarMouthUpModel.monthUpModel> eqlis;
    /**
     * Monthly rows from the car response. They are set just before
     * configureGradientColorAreasplineChart reads them through getCarList.
     */
    private List<tongjiCarMouthUpModel.monthUpModel> mlis;

    /**
     * Starts the visibility counter at zero, so the first onFragmentVisibleChange(true) raises it
     * to 1 and triggers baojingRequest.
     */
    public static tongjiFragment newInstance(String param1, String param2) {
        tongjiFragment fragment = new tongjiFragment();
        fragment.VisibilityCount = 0;

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The counter TextViews and chart views are assigned only here, so the view must exist
        // before any request callback writes to them.
        View view =  inflater.inflate(R.layout.fragment_tongji, container, false);
        SwipeRefreshLayout refreshLayout =view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting the counter to 1 stops onFragmentVisibleChange from starting a second
                // load, because the next visibility raises it to 2.
                VisibilityCount = 1;
                baojingRequest();
                // The refresh spinner is cleared after a fixed 1000 ms whether or not the request
                // chain has finished. The LoadingUtils dialog tracks the requests separately.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        TextView moretv = view.findViewById(R.id.moretv);
        moretv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the report screen without a "type" extra, unlike the tiles handled in
                // onClick.
                Intent intent = new Intent();
                intent.setClass(getContext(), BaobiaoAC.class);

                getContext().startActivity(intent);
            }
        });

        LinearLayout bjview0 = view.findViewById(R.id.bjView0);
        LinearLayout bjview1 = view.findViewById(R.id.bjView1);
        LinearLayout bjview2 = view.findViewById(R.id.bjView2);
        LinearLayout bjview3 = view.findViewById(R.id.bjView3);
        LinearLayout bjview4 = view.findViewById(R.id.bjView4);
        LinearLayout bjview5 = view.findViewById(R.id.bjView5);
        LinearLayout bjview6 = view.findViewById(R.id.bjView6);
        LinearLayout bjview7 = view.findViewById(R.id.bjView7);
        LinearLayout bjview8 = view.findViewById(R.id.bjView8);
        LinearLayout bjview9 = view.findViewById(R.id.bjView9);
        LinearLayout bjview10 = view.findViewById(R.id.bjView10);
        LinearLayout bjview11 = view.findViewById(R.id.bjView11);


        // All twelve tiles share this fragment's onClick, which tells them apart by view id.
        bjview0.setOnClickListener(this);
        bjview1.setOnClickListener(this);
        bjview2.setOnClickListener(this);
        bjview3.setOnClickListener(this);
        bjview4.setOnClickListener(this);
        bjview5.setOnClickListener(this);
        bjview6.setOnClickListener(this);
        bjview7.setOnClickListener(this);
        bjview8.setOnClickListener(this);
        bjview9.setOnClickListener(this);
        bjview10.setOnClickListener(this);
        bjview11.setOnClickListener(this);

        numtv0 = view.findViewById(R.id.numtv0);
        numtv1 = view.findViewById(R.id.numtv1);
        numtv2 = view.findViewById(R.id.numtv2);
        numtv3 = view.findViewById(R.id.numtv3);
        numtv4 = view.findViewById(R.id.numtv4);
        numtv5 = view.findViewById(R.id.numtv5);
        numtv6 = view.findViewById(R.id.numtv6);
        numtv7 = view.findViewById(R.id.numtv7);
        numtv8 = view.findViewById(R.id.numtv8);
        numtv9 = view.findViewById(R.id.numtv9);
        numtv10 = view.findViewById(R.id.numtv10);
        numtv11 = view.findViewById(R.id.numtv11);

        // Only the pie chart view gets this fragment as callBack, so within this class the two
        // chart callbacks are wired only to aaChartView1.
        aaChartView1 = view.findViewById(R.id.charView1);
        aaChartView1.callBack = this;
        aaChartView2 = view.findViewById(R.id.charView2);
        aaChartView3 = view.findViewById(R.id.charView3);


        return view;
    }

    @Override
    protected void onFragmentFirstVisible() {

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Only the first time the fragment becomes visible triggers a load
        if (isVisible) {
            // Example: the first visibility makes the count 1 and loads; hiding and showing again
            // makes it 2 and nothing loads.
            VisibilityCount = VisibilityCount + 1;
            if (VisibilityCount == 1) {
                baojingRequest();
            }
        }

    }

    /**
     * Builds the pie from num0 to num11 as they stand when it is called, so it must run after
     * baojingRequest has parsed the counters. Each data row pairs a label with a count, and the
     * label format shows the slice's share to one decimal. Example: num0 = 3, num1 = 1 and all
     * others 0 label those slices 75.0 % and 25.0 %. The colour theme lists more gradients than
     * there are slices.
     */
    AAChartModel configurePieChart() {
        AAChartModel aaChartModel = new AAChartModel()
                .chartType("pie")
                .backgroundColor("#ffffff")
                .title("报警占比")
                .titleFontSize(18f)
                .subtitle("")
                .colorsTheme(new Map[]{
                        AAGradientColor.oceanBlueColor(),
                        AAGradientColor.sanguineColor(),
                        AAGradientColor.lusciousLimeColor(),
                        AAGradientColor.purpleLakeColor(),
                        AAGradientColor.freshPapayaColor(),
                        AAGradientColor.ultramarineColor(),
                        AAGradientColor.pinkSugarColor(),
                        AAGradientColor.lemonDrizzleColor(),
                        AAGradientColor.victoriaPurpleColor(),
                        AAGradientColor.springGreensColor(),
                        AAGradientColor.mysticMauveColor(),
                        AAGradientColor.reflexSilverColor(),
                        AAGradientColor.newLeafColor(),
                        AAGradientColor.cottonCandyColor(),
                        AAGradientColor.pixieDustColor(),
                        AAGradientColor.fizzyPeachColor(),
                        AAGradientColor.sweetDreamColor(),
                        AAGradientColor.firebrickColor(),
                        AAGradientColor.wroughtIronColor(),
                        AAGradientColor.deepSeaColor(),
                        AAGradientColor.coastalBreezeColor(),
                        AAGradientColor.eveningDelightColor(),
                        AAGradientColor.neonGlowColor(),
                        AAGradientColor.berrySmoothieColor(),
                })
                .dataLabelsEnabled(true)
                .yAxisTitle("℃")
                .series(new AAPie[]{
                        new AAPie()
                                .name("数量")
                                .innerSize("20%")
                                .size(150f)
                                .dataLabels(new AADataLabels()
                                        .enabled(true)
                                        .useHTML(true)
                                        .distance(5f)
                                        .format("<b>{point.name}</b>: <br> {point.percentage:.1f} %")
                                )
                                .data(new Object[][]{
                                        {"同时离线", num0},
                                        {"有线离线", num1},
                                        {"无线超时", num2},
                                        {"设备拆除", num3},
                                        {"主从分离", num4},
                                        {"跨省车辆", num5},
                                        {"围栏预警", num6},
                                        {"地点不实", num7},
                                        {"停车三天", num8},
                                        {"设防预警", num9},
                                        {"无线低电", num10},
                                        {"AI风险表", num11},

                                }),
                });
        return aaChartModel;
    }

    /**
     * Builds two column series, from getEqipmentList(false) and getEqipmentList(true), over the
     * month labels from getMonth. All three arrays cover January through the current month, so
     * bars and labels line up. It reads eqlis, so it must only be called after the device response
     * has set it.
     */
    AAChartModel configureColorfulGradientColorChart() {
        Map[] colorsTheme = {
                AAGradientColor.oceanBlueColor(),
                AAGradientColor.freshPapayaColor()
        };

        AASeriesElement array1 = new AASeriesElement()
                .name("有线")
                .data(getEqipmentList(false));

        AASeriesElement array2 = new AASeriesElement()
                .name("无线")
                .data(getEqipmentList(true));



        AAChartModel aaChartModel = new AAChartModel()
                .chartType("column")
                .title("设备月激活量")
                .titleFontSize(18f)
                .subtitle("")
                .categories(getMonth())

                .colorsTheme(colorsTheme)
                .yAxisTitle("数量")
                .series(new AASeriesElement[]{
                        array1,
                        array2,
                });
        return aaChartModel;
    }

    /**
     * Builds a single area series from getCarList over the getMonth labels. The fill runs top to
     * bottom from fully opaque to 0.3 alpha of one colour, and the legend is hidden because there
     * is only one series.
     */
    AAChartModel configureGradientColorAreasplineChart() {
        HashMap<String, Object> fillColorHashMap = AAGradientColor.linearGradient(
                AALinearGradientDirection.ToBottom,
                "rgba(0,191,255,1)",
                "rgba(0,191,255,0.3)"
        );

        AAChartModel aaChartModel = new AAChartModel()
                .chartType("areaspline")
                .title("车辆月增量")
                .titleFontSize(18f)
                .subtitle("")
                .categories(getMonth())



                .yAxisTitle("")
                .markerRadius(8f)
                .markerSymbolStyle("innerBlank")
                .markerSymbol("circle")
                .yAxisLineWidth(0f)  //y 轴轴线的宽度
                .yAxisGridLineWidth(0f) //y 轴横向网格线宽度
                .legendEnabled(false)
                .series(new AASeriesElement[]{
                        new AASeriesElement()
                                .name("车辆月增量")
                                .lineWidth(5f)
                                .color(AAColor.rgbaColor(29,123,252, 1.0f))
                                .fillColor(fillColorHashMap)
                                .data(getCarList()),
                });
        return aaChartModel;
    }

    /**
     * Prints a log line when the chart finishes loading; among this class's charts, only
     * aaChartView1 is wired to call it.
     */
    @Override
    public void chartViewDidFinishLoad(AAChartView aaChartView) {
        System.out.println("🔥🔥🔥🔥🔥图表加载完成回调方法!!!!!!!! ");
    }

    /**
     * Serialises the move-over message to JSON with a new Gson instance for each event and prints
     * it.
     */
    @Override
    public void chartViewMoveOverEventMessage(AAChartView aaChartView, AAMoveOverEventMessageModel messageModel) {
        Gson gson = new Gson();
        System.out.println("👌👌👌👌👌move over event message " + gson.toJson(messageModel));
    }

    /**
     * Pie counts, parsed from the numtv text in baojingRequest. Each stays 0 until its first
     * successful parse, and a failed parse keeps that slice's previous value. num0 feeds the first
     * pie slice, num1 the second, and so on through num11.
     */
    private int num0 = 0;
    private int num1 = 0;
    private int num2 = 0;
    private int num3 = 0;
    private int num4 = 0;
    private int num5 = 0;
    private int num6 = 0;
    private int num7 = 0;
    private int num8 = 0;
    private int num9 = 0;
    private int num10 = 0;
    private int num11 = 0;

    /**
     * Maps tiles to report types: bjView0 gives type 2, bjView1 gives type 1, and bjView2 through
     * bjView10 give their index plus one (for example, bjView5 gives 6). bjView11 only shows a
     * toast and launches nothing, and an id not listed matches no case, so nothing starts.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(getContext(), BaobiaoAC.class);
        switch (view.getId()) {
            case R.id.bjView0:
                intent.putExtra("type", 2);
                getContext().startActivity(intent);
                break;
            case R.id.bjView1:
                intent.putExtra("type", 1);
                getContext().startActivity(intent);
                break;
            case R.id.bjView2:
                intent.putExtra("type", 3);
                getContext().startActivity(intent);
                break;
            case R.id.bjView3:
                intent.putExtra("type", 4);
                getContext().startActivity(intent);
                break;
            case R.id.bjView4:
                intent.putExtra("type", 5);
                getContext().startActivity(intent);
                break;
            case R.id.bjView5:
                intent.putExtra("type", 6);
                getContext().startActivity(intent);
                break;
            case R.id.bjView6:
                intent.putExtra("type", 7);
                getContext().startActivity(intent);
                break;
            case R.id.bjView7:
                intent.putExtra("type", 8);
                getContext().startActivity(intent);
                break;
            case R.id.bjView8:
                intent.putExtra("type", 9);
                getContext().startActivity(intent);
                break;
            case R.id.bjView9:
                intent.putExtra("type", 10);
                getContext().startActivity(intent);
                break;
            case R.id.bjView10:
                intent.putExtra("type", 11);
                getContext().startActivity(intent);
                break;
            case R.id.bjView11:
                ToastUtils.show("敬请期待");
                break;

        }

    }

    /**
     * Counter TextViews, which also serve as the parse source for the num fields. Their index
     * follows the tiles, not the response field names: numtv0 shows the response's num1, and
     * numtv7 and numtv11 are always set to "0".
     */
    private TextView numtv0;
    private TextView numtv1;
    private TextView numtv2;
    private TextView numtv3;
    private TextView numtv4;
    private TextView numtv5;
    private TextView numtv6;
    private TextView numtv7;
    private TextView numtv8;
    private TextView numtv9;
    private TextView numtv10;
    private TextView numtv11;


    /**
     * First step of the load chain: it shows the loading dialog and posts the alarm-count request.
     * On success it fills the counters, parses them, draws the pie and starts
     * EqipmentMonthUpRequest. On error, or when isSuc is false, it only hides the dialog, leaving
     * earlier counters and charts as they were.
     */
    private void baojingRequest() {
        LoadingUtils.showLoading(getContext(), "加载中...");



        Map<String, Object> obj = new ArrayMap<>();

        // dfltExt is put into obj before it is filled. obj holds the same map object, so the later
        // put still appears in the request.
        Map<String, Object> dfltExt = new ArrayMap<>();
        obj.put("dfltExt", dfltExt);
        dfltExt.put("withChildren", true) ;



        obj.put("fields", new int[]{0,1,2,3,4,5,6,7,8,10,12,13,14,15,16,17,18,19});
        System.out.println(obj);

        NetworkHelper.tongjiBaojingRequest(obj, new DataSource.CallBack<tongjiBaojingModel>() {
            @Override
            public void onSuccess(tongjiBaojingModel data) {
                // The dialog is hidden before isSuc is checked, so it closes even when the server
                // reports failure.
                LoadingUtils.hidenLoading();
                if (data.rslt.isSuc) {
                    System.out.println(data.rslt.data);
                    // Each setText has its own try, so one failing value leaves only its own
                    // counter unchanged while the others still update.
                    try {
                        numtv0.setText(data.rslt.data.num1);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        numtv1.setText(data.rslt.data.num0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        numtv2.setText(data.rslt.data.num10);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        numtv3.setText(data.rslt.data.num2);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        numtv4.setText(data.rslt.data.num7);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        numtv5.setText(data.rslt.data.num3);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        numtv6.setText(data.rslt.data.num4);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        numtv7.setText("0");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        numtv8.setText(data.rslt.data.num12);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        numtv9.setText(data.rslt.data.num8);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        numtv10.setText(data.rslt.data.num6);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        numtv11.setText("0");
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                    // Counts are parsed back from the displayed text, so the pie shows exactly
                    // what the tiles show. Text that is not a whole number throws
                    // NumberFormatException, which is caught, and the previous count is kept.
                    try {
                        num0 = Integer.valueOf(numtv0.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        num1 = Integer.valueOf(numtv1.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        num2 = Integer.valueOf(numtv2.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        num3 = Integer.valueOf(numtv3.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        num4 = Integer.valueOf(numtv4.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        num5 = Integer.valueOf(numtv5.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        num6 = Integer.valueOf(numtv6.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        num7 = Integer.valueOf(numtv7.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        num8 = Integer.valueOf(numtv8.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        num9 = Integer.valueOf(numtv9.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        num10 = Integer.valueOf(numtv10.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        num11 = Integer.valueOf(numtv11.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // The pie is built only here because configurePieChart reads the num fields
                    // set just above.
                    aaChartModel1 = configurePieChart();
                    aaChartView1.aa_drawChartWithChartModel(aaChartModel1);

                    // The next request starts only after a successful alarm response, so the three
                    // requests of one load run one after another.
                    EqipmentMonthUpRequest();


                }

            }

            @Override
            public void onError(int erroCode) {
                LoadingUtils.hidenLoading();
            }
        });


    }

    /**
     * Second step: it requests device activation rows for the current year, stores them in eqlis,
     * draws the column chart and then starts CarMonthUpRequest. On error or isSuc false it only
     * hides the dialog, and the chain stops here.
     */
    private void EqipmentMonthUpRequest() {
        LoadingUtils.showLoading(getContext(), "加载中...");

        Map<String, Object> obj = new ArrayMap<>();

        Map<String, Object> dfltExt = new ArrayMap<>();
        Map<String, Object> pyrClass = new ArrayMap<>();
        Map<String, Object> ext = new ArrayMap<>();

        // The body carries dfltExt, a deleted flag of false, and ext holding the two install-time
        // bounds built below.
        obj.put("dfltExt", dfltExt);
        dfltExt.put("withChildren", true) ;
        obj.put("deleted", false);
        obj.put("ext", ext);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) ;        //获取年
        int month = calendar.get(Calendar.MONTH) + 1;   //获取月份，0表示1月份
        int day = calendar.get(Calendar.DAY_OF_MONTH);  //获取当前天数

        int hour =calendar.get(Calendar.HOUR_OF_DAY);
        int minute =calendar.get(Calendar.MINUTE);
        int second =calendar.get(Calendar.SECOND);


        // The device window runs from January 1 of the current year up to midnight at the start of
        // the day after today. The bound uses a slash format with zero-padded month and day. For
        // example, on 5 March 2024 it is "2024/03/06 00:00:00", and on 31 March "2024/04/01 00:00:00".
        ext.put("installTimeGt", String.format("%d", year)+"/01/01 00:00:00");
        // Advancing with Calendar.add rolls over both month and year; for example, 31 December
        // 2024 gives "2025/01/01 00:00:00".
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // The four branches zero-pad month and day independently. For example, month 11 and day 7
        // give "/11/07", and month 4 and day 12 give "/04/12".
        if(month < 10){
            if(day <10) {
                ext.put("installTimeLt", String.format("%d", year) + "/0" + String.format("%d", month) + "/0" + String.format("%d", day) + " 00:00:00");
            }else{
                ext.put("installTimeLt", String.format("%d", year) + "/0" + String.format("%d", month) + "/" + String.format("%d", day) + " 00:00:00");
            }
        }else{
            if(day <10) {
                ext.put("installTimeLt", String.format("%d", year) + "/" + String.format("%d", month) + "/0" + String.format("%d", day) + " 00:00:00");
            }else {
                ext.put("installTimeLt", String.format("%d", year) + "/" + String.format("%d", month) + "/" + String.format("%d", day) + " 00:00:00");
            }
        }

        System.out.println(obj);

        NetworkHelper.tongjiEqipmentMonthRequest(obj, new DataSource.CallBack<tongjiCarMouthUpModel>() {
            @Override
            public void onSuccess(tongjiCarMouthUpModel data) {
                LoadingUtils.hidenLoading();
                if (data.rslt.isSuc) {
                    System.out.println(data.rslt.data);
                    // eqlis must be assigned before the chart is configured, because
                    // getEqipmentList reads it.
                    eqlis = data.rslt.data;

                    aaChartModel2 = configureColorfulGradientColorChart();
                    aaChartView2.aa_drawChartWithChartModel(aaChartModel2);


                    // The car request is chained here, so it never starts when the device request
                    // fails.
                    CarMonthUpRequest();
                }

            }

            @Override
            public void onError(int erroCode) {
                LoadingUtils.hidenLoading();
            }
        });


    }

    /**
     * Third and last step: it requests car rows under observeObj.ext, stores them in mlis and
     * draws the area chart. On error or isSuc false it only hides the dialog.
     */
    private void CarMonthUpRequest() {
        LoadingUtils.showLoading(getContext(), "加载中...");

        Map<String, Object> obj = new ArrayMap<>();

        Map<String, Object> dfltExt = new ArrayMap<>();
        Map<String, Object> pyrClass = new ArrayMap<>();
        Map<String, Object> ext = new ArrayMap<>();

        obj.put("dfltExt", dfltExt);
        dfltExt.put("withChildren", true) ;
        obj.put("deleted", false);
        obj.put("observeObj", pyrClass);
        pyrClass.put("ext", ext);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) ;        //获取年
        int month = calendar.get(Calendar.MONTH) + 1;   //获取月份，0表示1月份
        int day = calendar.get(Calendar.DAY_OF_MONTH);  //获取当前天数


        // The lower bound is a fixed time string on 1 January of the current year. The upper bound
        // uses today's date, not advanced by a day, plus a fixed time-of-day suffix, zero-padded
        // the same way as in the device request. Example: on 5 March 2024 it is
        // "2024-03-05T02:43:59.921Z".
        ext.put("addTimeGe", String.format("%d", year)+"-01-01T16:00:00.000Z"  );
       if(month < 10){
            if(day <10) {
                ext.put("addTimeLe", String.format("%d", year) + "-0" + String.format("%d", month) + "-0" + String.format("%d", day) + "T02:43:59.921Z");
            }else{
                ext.put("addTimeLe", String.format("%d", year) + "-0" + String.format("%d", month) + "-" + String.format("%d", day) + "T02:43:59.921Z");
            }
        }else{
            if(day <10) {
                ext.put("addTimeLe", String.format("%d", year) + "-" + String.format("%d", month) + "-0" + String.format("%d", day) + "T02:43:59.921Z");
            }else {
                ext.put("addTimeLe", String.format("%d", year) + "-" + String.format("%d", month) + "-" + String.format("%d", day) + "T02:43:59.921Z");
            }
        }

        System.out.println(obj);

        NetworkHelper.tongjiCarMonthRequest(obj, new DataSource.CallBack<tongjiCarMouthUpModel>() {
            @Override
            public void onSuccess(tongjiCarMouthUpModel data) {
                LoadingUtils.hidenLoading();
                if (data.rslt.isSuc) {
                    System.out.println(data.rslt.data);
                    // mlis must be assigned before the chart is configured, because getCarList
                    // reads it.
                    mlis = data.rslt.data;

                    aaChartModel3 = configureGradientColorAreasplineChart();
                    aaChartView3.aa_drawChartWithChartModel(aaChartModel3);
                }

            }

            @Override
            public void onError(int erroCode) {
                LoadingUtils.hidenLoading();
            }
        });


    }

    /**
     * Returns month labels from January through the current month, so the array length equals the
     * current month number; in March, for example, it returns three labels. getEqipmentList and
     * getCarList loop over the same 1-to-month range, which keeps each series the same length as
     * these categories.
     */
    private String[] getMonth() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) ;        //获取年
        int month = calendar.get(Calendar.MONTH) + 1;   //获取月份，0表示1月份
        int day = calendar.get(Calendar.DAY_OF_MONTH);  //获取当前天数

        int hour =calendar.get(Calendar.HOUR_OF_DAY);
        int minute =calendar.get(Calendar.MINUTE);
        int second =calendar.get(Calendar.SECOND);

        String mounthStr ;
        if(month == 1){
            mounthStr = "一月";
            return new String[]{mounthStr};
        }else if(month == 2){
            mounthStr = "二月";
            return new String[]{"一月", mounthStr};
        }else if(month == 3){
            mounthStr = "三月";
            return new String[]{"一月", "二月", mounthStr};
        }else if(month == 4){
            mounthStr = "四月";
            return new String[]{"一月", "二月", "三月", mounthStr};
        }else if(month == 5){
            mounthStr = "五月";
            return new String[]{"一月", "二月", "三月", "四月", mounthStr};
        }else if(month == 6){
            mounthStr = "六月";
            return new String[]{"一月", "二月", "三月", "四月", "五月", mounthStr};
        }else if(month == 7){
            mounthStr = "七月";
            return new String[]{"一月", "二月", "三月", "四月", "五月", "六月", mounthStr};
        }else if(month == 8){
            mounthStr = "八月";
            return new String[]{"一月", "二月", "三月", "四月", "五月", "六月", "七月", mounthStr};
        }else if(month == 9){
            mounthStr = "九月";
            return new String[]{"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", mounthStr};
        }else if(month == 10){
            mounthStr = "十月";
            return new String[]{"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", mounthStr};
        }else if(month == 11){
            mounthStr = "十一月";
            return new String[]{"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月",  mounthStr};
        }else{
            mounthStr = "十二月";
            return new String[]{"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", mounthStr};
        }


    }


    /**
     * Builds one count per month from 1 to the current month for a single wireless flag. For each
     * month, the first eqlis row with that month and wireless == lx supplies cnt, and months with
     * no such row get 0. Example: in March, with rows {month 1, wired, cnt 5} and {month 3,
     * wireless, cnt 2}, lx false gives [5, 0, 0] and lx true gives [0, 0, 2].
     */
    private Object[] getEqipmentList(boolean lx){
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;   //获取月份，0表示1月份

        List<Integer> intList = new ArrayList<>();
        for(int i=1; i<month + 1;i++){
            int count = 0;
            // Scans every row for each month, and break keeps the first match, so later rows for
            // the same month and flag are ignored.
            for(int j=0; j<eqlis.size();j++) {
                tongjiCarMouthUpModel.monthUpModel mal = eqlis.get(j);
                // month and wireless are unboxed here, so each row must carry both values.
                if(mal.month.intValue() == i){
                    if(mal.wireless.booleanValue() == lx){
                        count = mal.cnt;
                        break;
                    }
                }
            }
            intList.add(count);
        }

        // The counts are returned as an Object[] of Integer values, one per month label.
        return intList.toArray();

    }

    /**
     * Works like getEqipmentList but ignores the wireless flag, taking the first mlis row for each
     * month. Example: in February, with rows {month 2, cnt 4} and {month 2, cnt 9}, it returns [0,
     * 4].
     */
    private Object[] getCarList(){
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;   //获取月份，0表示1月份

        List<Integer> intList = new ArrayList<>();
        for(int i=1; i<month + 1;i++){
            int count = 0;
            for(int j=0; j<mlis.size();j++) {
                tongjiCarMouthUpModel.monthUpModel mal = mlis.get(j);
                // Without a flag check, if the response has several rows for one month, only the
                // first row's cnt is used.
                if(mal.month.intValue() == i){

                        count = mal.cnt;
                        break;

                }
            }
            // A month with no row adds 0, keeping the series length equal to the number of month
            // labels.
            intList.add(count);
        }

        return intList.toArray();

    }


}
