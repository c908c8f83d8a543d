/*
 * Creates or edits one vehicle record, with its owner and loan details, on three swipeable pages:
 * vehicle, owner and loan. Each page's rows are built from the activity's string fields. When both
 * ids in the launching Intent are 0, an empty form is shown at once; otherwise getcarinfoRequest
 * loads the record, fills the fields and only then installs the pages. A tap on a row reaches
 * click through the adapter callback, which opens a text dialog, an option sheet, a date picker or
 * another activity, and each result is written both to the matching field and to the row's shown
 * text. The save button posts every field plus the chosen photo files as one multipart form,
 * through addRequest for a new record or uploadRequest for an existing one, while remote photos
 * are first copied to local files on background threads.
 */
package com.velrotia.beidou.carAlertView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aries.ui.widget.BasisDialog;
import com.aries.ui.widget.action.sheet.UIActionSheetDialog;
import com.velrotia.beidou.Fliter.search.HRZuzhiListAC;
import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetInterface;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Api.NetWork;
import com.velrotia.beidou.Net.Bean.Filter.gropDataModel;
import com.velrotia.beidou.Net.Bean.Filter.gropModel;
import com.velrotia.beidou.Net.Bean.carInfo.carinfoBean;
import com.velrotia.beidou.Net.Bean.carInfo.carinfoDataModel;
import com.velrotia.beidou.Net.Bean.carInfo.carinfoModel;
import com.velrotia.beidou.Net.Bean.carInfo.photoDataModel;
import com.velrotia.beidou.Net.Bean.carInfo.photoModel;
import com.velrotia.beidou.Net.Bean.carInfo.uploadResultModel;
import com.velrotia.beidou.Net.Bean.consumerModel;
import com.velrotia.beidou.R;
import com.velrotia.beidou.untils.LoadingUtils;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements carinfoAdapter.carinfoCallBack so the three page adapters, each built with this
 * activity as callback, report row taps to click. Each editable value lives in two places: a
 * String or Boolean field that the save requests read, and a carinfoBean row that the page shows.
 * Both must be updated together or the page and the saved form will disagree.
 */
public class carEditInfoAC extends Activity implements AdapterView.OnItemClickListener , carinfoAdapter.carinfoCallBack{
    /**
     * Index of the page now shown: 0 vehicle, 1 owner, 2 loan. onPageSelected writes it and click
     * reads it to pick the RecyclerView, row list and adapter that a tap belongs to. It starts at
     * 0, matching the page the tab strip is first bound to.
     */
    private int slectedFlag = 0;
    private NavigationTabStrip segmentView;
    private ViewPager viewPager;
    private RecyclerView RecyclerView1;
    private RecyclerView RecyclerView2;
    private RecyclerView RecyclerView3;
    /**
     * Row lists for the three pages. Each one is created afresh by its add...View method when the
     * ViewPager instantiates that page, and stays null until then. When a value changes, rows are
     * found again by their label text, not by index.
     */
    public List<carinfoBean> beanList1;
    public List<carinfoBean> beanList2;
    public List<carinfoBean> beanList3;
    /**
     * Paired one to one with the row lists. After a row's text is changed in place,
     * notifyDataSetChanged on the matching adapter redraws it.
     */
    private carinfoAdapter Adapter1;
    private carinfoAdapter Adapter2;
    private carinfoAdapter Adapter3;


    /**
     * Comma-joined URIs of the photos already stored for the owner and for the vehicle. The two
     * photo requests fill them, and they are handed to the photo picker as its "url" extra.
     */
    private String shenfenphotoStr = "";
    private String carphotoStr = "";

    /**
     * Local image files sent with the next save, one multipart part each. onActivityResult
     * replaces these lists with the picker's local entries, and changeNetWorkImage appends local
     * copies of remote ones on the main thread.
     */
    public List<LocalMedia> sfphotobackList = new ArrayList<>();
    public List<LocalMedia> carphotobackList = new ArrayList<>();

    /**
     * Photo ids taken from the loaded record, sent as ext.ids to fetch the matching URIs.
     */
    private List<String> shenfenids;
    private List<String> carphotoids;
    /**
     * Record from the last load. Its consumer is kept separately because uploadRequest sends that
     * consumer's id, so a save updates the same owner instead of adding one.
     */
    private carinfoDataModel infoModel;
    private consumerModel Currentconsumermodel;

    /**
     * Shown text for each row, also read as it stands by the save requests. Loan state, loan type
     * and policy years are kept as the words shown to the user; both save methods map state and
     * type back to numeric codes just before sending.
     */
    private String nameStr = "";
    private String idcardStr = "";
    private String phoneStr = "";
    private String jobStr = "";
    private String officeStr = "";
    private String addressStr = "";
    private String sfphotodesStr = "";
    private String daijineStr = "";
    private String daistateStr = "";
    private String daitypeStr = "";
    private String yewuyuanStr = "";
    private String daistartStr = "";
    private String fengkongtr = "";
    private String daitimeStr = "";
    private String carnumStr = "";
    private String carjiaStr = "";
    private String carcolorStr = "";
    private String carxinghaoStr = "";
    private String carleixingStr = "";
    private String carphotodesStr = "";
    private String baodantimeStr = "";
    /**
     * Shown in the login row as one of two words and sent as "true" or "false". It starts true, so
     * a new record allows login unless the user changes it.
     */
    private Boolean canlogin = true;
    /**
     * Raised by changeNetWorkImage when a download starts, and lowered on the main thread when the
     * download ends, whether or not it succeeded. The save button refuses to run while it is above
     * zero.
     */
    private int downloads;//下载中的网络照片数
    /**
     * Organisation name shown on the vehicle page. It is set from the loaded record or from the
     * organisation picker result, and a new record cannot be saved while it is empty.
     */
    private String Orgname = "";
    private TextView titleView;

    /**
     * Holds the most recently opened text dialog. hidendialog hides whatever is stored here, so
     * each dialog listener relies on this field still pointing at its own dialog when it fires.
     */
    private CommentDialog commentDialog;

    /**
     * When both are 0 the screen is in create mode. In edit mode they are replaced by the loaded
     * record's ids. observeGrpId is also replaced by the default group of an organisation chosen
     * in the picker. Both go into the save form.
     */
    private int observeObjId;
    private int observeGrpId;
    private ArrayList<gropDataModel> GroupList;
    /**
     * Device id from the launching Intent; only addRequest sends it, when a new record is created.
     */
    private long deviceid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Draws the status and navigation bars white, with dark icons and dark status text.
        ImmersionBar.with(this)
                .barColor(R.color.colorWhite)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();

        // initNavView must run before anything touches titleView, since both the mode branch below
        // and the save button read or set it.
        setContentView(R.layout.careditinfo_activity);
        initNavView();
        segmentView = findViewById(R.id.segment);
        viewPager = findViewById(R.id.info_viewpage);
        Intent intent = getIntent();
        // A missing extra reads as 0, so a caller that passes neither id opens an empty form for a
        // new vehicle.
        observeObjId = intent.getIntExtra("observeObjId",0);
        observeGrpId = intent.getIntExtra("observeGrpId",0);
        deviceid = intent.getLongExtra("deviceid",0);

        Button savabtn = findViewById(R.id.info_surebtn);

        // The title text doubles as the mode flag. onCreate shows the create title only when both
        // ids are 0, so an existing record, whose title is the edit title, goes to uploadRequest.
        savabtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Photos still downloading would be left out of the save.
                if (downloads > 0) {
                    ToastUtils.show("图片下载中,请稍后再试");
                    return;
                }
                //判断是更新还是新建
                if (titleView.getText().toString().equals("新建车辆")){
                    // A new record needs at least a plate number or a VIN. With both empty, only a
                    // toast is shown and nothing is sent.
                    if (carnumStr.equals("") && carjiaStr.equals("")){
                        ToastUtils.show("车牌号或者车架号至少填写一个");
                    }else{
                        // The organisation must be chosen too, because choosing it is what starts
                        // the group lookup that sets observeGrpId.
                        if (!Orgname.equals(""))
                            addRequest();
                        else {
                            ToastUtils.show("请选择组织");
                        }
                    }
                }else {
                    // Editing skips these checks and sends the form as it stands.
                    uploadRequest();
                }

            }
        });

        // Create mode has no record to load, so the pages are installed at once from the empty
        // fields.
        if(observeGrpId == 0 && observeObjId == 0){
            titleView.setText("新建车辆");

            // Pages are built on demand. instantiateItem makes a new RecyclerView and rebuilds
            // that page's rows from the current fields, so a page destroyed while off screen comes
            // back with the latest values. destroyItem removes exactly the view that
            // instantiateItem returned.
            viewPager.setAdapter(new PagerAdapter() {
                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View)object);
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Page order is fixed: 0 vehicle, 1 owner, 2 loan. slectedFlag and click use
                    // the same indices.
                    if(position == 0){
                        RecyclerView1 = new RecyclerView(container.getContext());
                        container.addView(RecyclerView1);

                        addCarinfoView();

                        return RecyclerView1;
                    }else if(position == 1){
                        RecyclerView2 = new RecyclerView(container.getContext());
                        container.addView(RecyclerView2);

                        addCustomerView();

                        return RecyclerView2;
                    }else{
                        RecyclerView3 = new RecyclerView(container.getContext());
                        container.addView(RecyclerView3);

                        addDaikuanView();

                        return RecyclerView3;
                    }
                }

                @Override
                public int getCount() {
                    return 3;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // The object returned by instantiateItem is the page view itself, so an
                    // identity comparison is enough to match them.
                    return view == object;
                }
            });

            // Binds the tab strip to the pager, starting on page 0.
            segmentView.setViewPager(viewPager,0);

            // Only page selection matters here. The listener records the current page so click
            // knows which list a tap belongs to.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    slectedFlag = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }else {

            // In edit mode the pager gets no adapter until the record arrives, so the pages stay
            // empty while loading.
            titleView.setText("编辑车辆");
            getcarinfoRequest();
        }



    }

    /**
     * Builds the vehicle page from the fields. The row order must match click's position branches
     * 0 to 7: plate, VIN, colour, brand model, vehicle type, login, organisation, photos. A tap is
     * turned into an action by its position alone. A null field is shown as an empty string.
     */
    private void addCarinfoView() {
        beanList1 = new ArrayList<>();
        // The login row shows a word derived from canlogin, not the Boolean itself.
        String logintext = "";
        if(!canlogin)
            logintext = "不允许";
        else
            logintext = "允许";

        beanList1.add(new carinfoBean("车牌号", "车辆信息", carnumStr == null ? "" : carnumStr));
        beanList1.add(new carinfoBean("车架号", "车辆信息", carjiaStr == null ? "" : carjiaStr));
        beanList1.add(new carinfoBean("车辆颜色", "车辆信息", carcolorStr == null ? "" : carcolorStr));
        beanList1.add(new carinfoBean("厂牌型号", "车辆信息", carxinghaoStr == null ? "" : carxinghaoStr));
        beanList1.add(new carinfoBean("车辆类型", "车辆信息", carleixingStr == null ? "" : carleixingStr));
        beanList1.add(new carinfoBean("车牌号登录", "车辆信息", logintext));
        beanList1.add(new carinfoBean("所属组织", "车辆信息", Orgname == null ? "" : Orgname));
        // The photo row has a group label of its own and shows a status word, not a value.
        beanList1.add(new carinfoBean("车辆照片", "车辆照片", carphotodesStr == null ? "" : carphotodesStr));

        // Passing this as the callback routes taps on these rows to click.
        Adapter1 = new carinfoAdapter(this,beanList1,this);
        RecyclerView1.addItemDecoration(new StickHeaderDecoration(this));
        RecyclerView1.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView1.setAdapter(Adapter1);

    }

    /**
     * Builds the owner page. Its seven rows map to click's positions 0 to 6: name, ID number,
     * phone, job, work address, home address, ID photos. Null fields are shown empty.
     */
    private void addCustomerView() {
        beanList2 = new ArrayList<>();
        beanList2.add(new carinfoBean("姓名","车主信息",nameStr == null ? "" : nameStr));
        beanList2.add(new carinfoBean("身份证号","车主信息",idcardStr == null ? "" : idcardStr));
        beanList2.add(new carinfoBean("手机","车主信息",phoneStr == null ? "" : phoneStr));
        beanList2.add(new carinfoBean("工作","车主信息",jobStr == null ? "" : jobStr));
        beanList2.add(new carinfoBean("工作地址","车主信息",officeStr == null ? "" : officeStr));
        beanList2.add(new carinfoBean("家庭地址","车主信息",addressStr == null ? "" : addressStr));
        // Shows the upload status word set by getcarinfoRequest, or the chosen-photos word after
        // the picker returns.
        beanList2.add(new carinfoBean("身份证照","身份证照",sfphotodesStr == null ? "" : sfphotodesStr));

        Adapter2 = new carinfoAdapter(this,beanList2,this);
        RecyclerView2.addItemDecoration(new StickHeaderDecoration(this));
        RecyclerView2.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView2.setAdapter(Adapter2);

    }

    /**
     * Builds the loan page. Its eight rows map to click's positions 0 to 7: amount, state, type,
     * salesperson, start date, risk officer, term in months, policy years.
     */
    private void addDaikuanView(){
        beanList3 = new ArrayList<>();
        beanList3.add(new carinfoBean("贷款金额", "贷款信息",daijineStr == null ? "" : daijineStr));
        beanList3.add(new carinfoBean("贷款状态", "贷款信息",daistateStr == null ? "" : daistateStr));
        beanList3.add(new carinfoBean("贷款类型", "贷款信息",daitypeStr == null ? "" : daitypeStr));
        beanList3.add(new carinfoBean("业务员", "贷款信息",yewuyuanStr == null ? "" : yewuyuanStr));
        beanList3.add(new carinfoBean("贷款开始日", "贷款信息",daistartStr == null ? "" : daistartStr));
        beanList3.add(new carinfoBean("风控人员", "贷款信息",fengkongtr == null ? "" : fengkongtr));
        beanList3.add(new carinfoBean("贷款期限", "贷款信息",daitimeStr == null ? "" : daitimeStr));
        beanList3.add(new carinfoBean("保单年限", "贷款信息",baodantimeStr == null ? "" : baodantimeStr));

        Adapter3 = new carinfoAdapter(this,beanList3,this);
        RecyclerView3.addItemDecoration(new StickHeaderDecoration(this));
        RecyclerView3.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView3.setAdapter(Adapter3);
    }

    /**
     * Handles a tap on any row of the current page; slectedFlag picks the page and the tapped
     * view's layout position picks the row. Each text branch opens a CommentDialog filled with the
     * row's current text. On confirm, it stores the input in the field, finds the row by label,
     * copies the text into it, hides the dialog and redraws. Option rows use an action sheet and
     * the start date uses a date picker. Photo and organisation rows start an activity whose
     * result arrives in onActivityResult.
     */
    @Override
    public void click(View v) {
        if(slectedFlag == 0){
            // v is the tapped row itself, so its text is read from it even when rows scrolled off
            // screen are detached.
            int position = RecyclerView1.getChildLayoutPosition(v);
            // Rows are LinearLayouts, and the value text is their carinfo_itemdes child.
            LinearLayout ll = (LinearLayout)v;
            TextView tv = ll.findViewById(R.id.carinfo_itemdes);
            String beforeString = tv.getText().toString();

            //车牌号
            if(position == 0){
                // The dialog starts with the row's current text, so the user edits the value
                // instead of retyping it.
                commentDialog = new CommentDialog(this)
                        .setplaceholder("请输入车牌号(7-8位)")
                        .setText(beforeString)
                        .setListener(new CommentDialog.Listener() {
                            @Override
                            public void commentContent(String content) {
                                carnumStr = content;

                                // The row is found by its label instead of position 0, and the
                                // loop stops at the first match.
                                for(int i = 0; i < beanList1.size();i++){
                                    carinfoBean b = beanList1.get(i);
                                    if(b.getText().equals("车牌号")){
                                        b.setDesText(content);
                                        break;
                                    }
                                }
                                hidendialog();
                                // A redraw is needed because the bean was changed in place, and
                                // the adapter cannot see that on its own.
                                Adapter1.notifyDataSetChanged();
                            }
                        });
                commentDialog.show();
            }
            if(position == 1){
                commentDialog = new CommentDialog(this)
                        .setplaceholder("请输入车架号(6-17位)")
                        .setText(beforeString)
                        .setListener(new CommentDialog.Listener() {
                            @Override
                            public void commentContent(String content) {
                                carjiaStr = content;

                                for(int i = 0; i < beanList1.size();i++) {
                                    carinfoBean b = beanList1.get(i);
                                    if (b.getText().equals("车架号")) {
                                        b.setDesText(content);
                                        break;
                                    }
                                }
                                hidendialog();
                                Adapter1.notifyDataSetChanged();
                            }
                        });
                commentDialog.show();
            }
            if(position == 2){
                commentDialog = new CommentDialog(this)
                        .setplaceholder("请输入车辆颜色")
                        .setText(beforeString)
                        .setListener(new CommentDialog.Listener() {
                            @Override
                            public void commentContent(String content) {
                                carcolorStr = content;

                                for(int i = 0; i < beanList1.size();i++) {
                                    carinfoBean b = beanList1.get(i);
                                    if (b.getText().equals("车辆颜色")) {
                                        b.setDesText(content);
                                        break;
                                    }
                                }
                                hidendialog();
                                Adapter1.notifyDataSetChanged();
                            }
                        });
                commentDialog.show();
            }
            if(position == 3) {
                commentDialog = new CommentDialog(this)
                        .setplaceholder("请输入品牌")
                        .setText(beforeString)
                        .setListener(new CommentDialog.Listener() {
                            @Override
                            public void commentContent(String content) {
                                carxinghaoStr = content;

                                for(int i = 0; i < beanList1.size();i++) {
                                    carinfoBean b = beanList1.get(i);
                                    if (b.getText().equals("厂牌型号")) {
                                        b.setDesText(content);
                                        break;
                                    }
                                }
                                hidendialog();
                                Adapter1.notifyDataSetChanged();
                            }
                        });
                commentDialog.show();
            }
            if(position == 4) {
                commentDialog = new CommentDialog(this)
                        .setplaceholder("请输入车辆类型")
                        .setText(beforeString)
                        .setListener(new CommentDialog.Listener() {
                            @Override
                            public void commentContent(String content) {
                                carleixingStr = content;
                                for(int i = 0; i < beanList1.size();i++) {
                                    carinfoBean b = beanList1.get(i);
                                    if (b.getText().equals("车辆类型")) {
                                        b.setDesText(content);
                                        break;
                                    }
                                }
                                hidendialog();
                                Adapter1.notifyDataSetChanged();
                            }
                        });
                commentDialog.show();
            }
            // Sheet index 0 sets canlogin true and index 1 sets it false, each with its matching
            // word. Any other index writes an empty word to the row and leaves canlogin as it was.
            if(position == 5){
                UIActionSheetDialog dialog =
                        new UIActionSheetDialog.ListWeChatBuilder(this)
                                .addItems(
                                        R.array.arrays_carlogin
                                )
                                .setItemsTextColorResource(R.color.colorActionSheetWeiXinText)
                                .setTitle("选择")
                                .setCancelTextColorResource(R.color.colorActionSheetWeiXinText)
                                .setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
                                    @Override
                                    public void onClick(BasisDialog dialog, View v, int position) {
                                        String state = "";
                                        if(position == 0){
                                            canlogin = true;
                                            state = "允许";
                                        }
                                        if(position == 1){
                                            canlogin = false;
                                            state = "不允许";
                                        }

                                        for(int i = 0; i < beanList1.size();i++) {
                                            carinfoBean b = beanList1.get(i);
                                            if (b.getText().equals("车牌号登录")) {
                                                b.setDesText(state);
                                                break;
                                            }
                                        }
                                        Adapter1.notifyDataSetChanged();
                                    }
                                })
                                .create()
                                .setDimAmount(0.6f);
                dialog.show();

            }
            // Opens the organisation list with request code 3; case 3 of onActivityResult takes
            // the chosen id and name.
            if(position == 6){
                Intent intent = new Intent();
                intent.setClass(this, HRZuzhiListAC.class);
                startActivityForResult(intent,3);
            }
            // Opens the photo picker with request code 1 and the stored vehicle photo URIs; the
            // picked list comes back in case 1.
            if(position == 7){
                Intent intent = new Intent();
                intent.putExtra("titlestr","车辆图片");
                intent.putExtra("url",carphotoStr);
                intent.setClass(this, carinfoSelectPhontoAC.class);
                startActivityForResult(intent, 1);
            }
        }
        else if(slectedFlag == 1){
            // Same lookup as the vehicle page, but against the owner page's RecyclerView.
            int position = RecyclerView2.getChildLayoutPosition(v);
            LinearLayout ll = (LinearLayout)v;
            TextView tv = ll.findViewById(R.id.carinfo_itemdes);
            String beforeString = tv.getText().toString();

            if(position == 0){//姓名
                commentDialog = new CommentDialog(this)
                        .setplaceholder("")
                        .setText(beforeString)
                        .setListener(new CommentDialog.Listener() {
                            @Override
                            public void commentContent(String content) {
                                nameStr = content;

                                for(int i = 0; i < beanList2.size();i++) {
                                    carinfoBean b = beanList2.get(i);
                                    if (b.getText().equals("姓名")) {
                                        b.setDesText(content);
                                        break;
                                    }
                                }
                                hidendialog();
                                Adapter2.notifyDataSetChanged();
                            }
                        });
                commentDialog.show();
            }
            if(position == 1){
                commentDialog = new CommentDialog(this)
                        .setplaceholder("请输入身份证号(18位)")
                        .setText(beforeString)
                        .setListener(new CommentDialog.Listener() {
                            @Override
                            public void commentContent(String content) {
                                idcardStr = content;
                                for(int i = 0; i < beanList2.size();i++) {
                                    carinfoBean b = beanList2.get(i);
                                    if (b.getText().equals("身份证号")) {
                                        b.setDesText(content);
                                        break;
                                    }
                                }
                                hidendialog();
                                Adapter2.notifyDataSetChanged();
                            }
                        });
                commentDialog.show();
            }
            if(position == 2){
                commentDialog = new CommentDialog(this)
                        .setplaceholder("请输入手机号(11位)")
                        .setText(beforeString)
                        .setListener(new CommentDialog.Listener() {
                            @Override
                            public void commentContent(String content) {
                                phoneStr = content;

                                for(int i = 0; i < beanList2.size();i++) {
                                    carinfoBean b = beanList2.get(i);
                                    if (b.getText().equals("手机")) {
                                        b.setDesText(content);
                                        break;
                                    }
                                }
                                hidendialog();
                                Adapter2.notifyDataSetChanged();
                            }
                        });
                commentDialog.show();
            }
            if(position == 3) {
                commentDialog = new CommentDialog(this)
                        .setplaceholder("请输入工作")
                        .setText(beforeString)
                        .setListener(new CommentDialog.Listener() {
                            @Override
                            public void commentContent(String content) {
                                jobStr = content;
                                for (int i = 0; i < beanList2.size(); i++) {
                                    carinfoBean b = beanList2.get(i);
                                    if (b.getText().equals("工作")) {
                                        b.setDesText(content);
                                        break;
                                    }
                                }
                                hidendialog();
                                Adapter2.notifyDataSetChanged();
                            }
                        });
                commentDialog.show();
            }
            if(position == 4){
                commentDialog = new CommentDialog(this)
                        .setplaceholder("请输入工作地址")
                        .setText(beforeString)
                        .setListener(new CommentDialog.Listener() {
                            @Override
                            public void commentContent(String content) {
                                officeStr = content;
                                for(int i = 0; i < beanList2.size();i++) {
                                    carinfoBean b = beanList2.get(i);
                                    if (b.getText().equals("工作地址")) {
                                        b.setDesText(content);
                                        break;
                                    }
                                }
                                hidendialog();
                                Adapter2.notifyDataSetChanged();
                            }
                        });
                commentDialog.show();
            }
            if(position == 5){
                commentDialog = new CommentDialog(this)
                        .setplaceholder("请输入家庭地址")
                        .setText(beforeString)
                        .setListener(new CommentDialog.Listener() {
                            @Override
                            public void commentContent(String content) {
                                addressStr = content;
                                for(int i = 0; i < beanList2.size();i++) {
                                    carinfoBean b = beanList2.get(i);
                                    if (b.getText().equals("家庭地址")) {
                                        b.setDesText(content);
                                        break;
                                    }
                                }
                                hidendialog();
                                Adapter2.notifyDataSetChanged();
                            }
                        });
                commentDialog.show();
            }
            // Request code 2 sends the owner's stored ID photo URIs to the same picker; case 2
            // takes the result.
            if(position == 6){
                System.out.println(shenfenphotoStr);
                Intent intent = new Intent();
                intent.putExtra("titlestr","身份证照片");
                intent.putExtra("url",shenfenphotoStr);
                intent.setClass(this, carinfoSelectPhontoAC.class);
                startActivityForResult(intent, 2);
            }
        }
        else {
            // Any page index other than 0 and 1 is treated as the loan page.
            int position = RecyclerView3.getChildLayoutPosition(v);
            LinearLayout ll = (LinearLayout)v;
            TextView tv = ll.findViewById(R.id.carinfo_itemdes);
            String beforeString = tv.getText().toString();

            // The amount is kept exactly as typed and sent unchanged as loan.amt.
            if(position == 0){
                commentDialog = new CommentDialog(this)
                        .setplaceholder("请输入贷款金额(万)")
                        .setText(beforeString)
                        .setListener(new CommentDialog.Listener() {
                            @Override
                            public void commentContent(String content) {
                                daijineStr = content;
                                for(int i = 0; i < beanList3.size();i++) {
                                    carinfoBean b = beanList3.get(i);
                                    if (b.getText().equals("贷款金额")) {
                                        b.setDesText(content);
                                        break;
                                    }
                                }
                                hidendialog();
                                Adapter3.notifyDataSetChanged();
                            }
                        });
                commentDialog.show();
            }
            // Sheet indices 0 to 3 become the four loan state words. Both save methods turn those
            // words back into codes 0 to 3, and getcarinfoRequest maps stored codes into the same
            // words. An index outside 0 to 3 leaves daistateStr as it was but still rewrites the
            // row with it.
            if(position == 1){
                UIActionSheetDialog dialog =
                        new UIActionSheetDialog.ListWeChatBuilder(this)
                                .addItems(
                                        R.array.arrays_daikuanState
                                )
                                .setItemsTextColorResource(R.color.colorActionSheetWeiXinText)
                                .setTitle("选择贷款状态")
                                .setCancelTextColorResource(R.color.colorActionSheetWeiXinText)
                                .setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
                                    @Override
                                    public void onClick(BasisDialog dialog, View v, int position) {
                                        if(position == 0)
                                            daistateStr = "正常";
                                        if(position == 1)
                                            daistateStr = "逾期";
                                        if(position == 2)
                                            daistateStr = "催收";
                                        if(position == 3)
                                            daistateStr = "清账";
                                        for(int i = 0; i < beanList3.size();i++) {
                                            carinfoBean b = beanList3.get(i);
                                            if (b.getText().equals("贷款状态")) {
                                                b.setDesText(daistateStr);
                                                break;
                                            }
                                        }
                                        Adapter3.notifyDataSetChanged();
                                    }
                                })
                                .create()
                                .setDimAmount(0.6f);
                dialog.show();
            }
            // Indices 0 and 1 become the two loan type words, later sent as codes 0 and 1.
            if(position == 2) {
                UIActionSheetDialog dialog =
                        new UIActionSheetDialog.ListWeChatBuilder(this)
                                .addItems(
                                        R.array.arrays_daikuanType
                                )
                                .setItemsTextColorResource(R.color.colorActionSheetWeiXinText)
                                .setTitle("选择贷款类型")
                                .setCancelTextColorResource(R.color.colorActionSheetWeiXinText)
                                .setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
                                    @Override
                                    public void onClick(BasisDialog dialog, View v, int position) {
                                        if(position == 0)
                                            daitypeStr = "直租";
                                        if(position == 1)
                                            daitypeStr = "回租";
                                        for(int i = 0; i < beanList3.size();i++) {
                                            carinfoBean b = beanList3.get(i);
                                            if (b.getText().equals("贷款类型")) {
                                                b.setDesText(daitypeStr);
                                                break;
                                            }
                                        }
                                        Adapter3.notifyDataSetChanged();
                                    }
                                })
                                .create()
                                .setDimAmount(0.6f);
                dialog.show();
            }
            if(position == 3){
                commentDialog = new CommentDialog(this)
                        .setplaceholder("请输入业务员姓名")
                        .setText(beforeString)
                        .setListener(new CommentDialog.Listener() {
                            @Override
                            public void commentContent(String content) {
                                yewuyuanStr = content;
                                for(int i = 0; i < beanList3.size();i++) {
                                    carinfoBean b = beanList3.get(i);
                                    if (b.getText().equals("业务员")) {
                                        b.setDesText(content);
                                        break;
                                    }
                                }
                                hidendialog();
                                Adapter3.notifyDataSetChanged();
                            }
                        });
                commentDialog.show();
            }
            // The start date is picked as year, month and day.
            if(position == 4){
                DatePickDialog dialog = new DatePickDialog(this);
                //设置上下年分限制
                dialog.setYearLimt(10);
                //设置标题
                dialog.setTitle("选择时间");
                //设置类型
                dialog.setType(DateType.TYPE_YMD);
                //设置消息体的显示格式，日期格式
                dialog.setMessageFormat("yyyy-MM-dd");
                //设置选择回调
                dialog.setOnChangeLisener(null);
                //设置点击确定按钮回调
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        // The chosen date is stored as yyyy-MM-dd text with zero-padded month and
                        // day, the same text later sent as loan.startDate.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                        daistartStr = sdf.format(date);
                        for(int i = 0; i < beanList3.size();i++) {
                            carinfoBean b = beanList3.get(i);
                            if (b.getText().equals("贷款开始日")) {
                                b.setDesText(daistartStr);
                                break;
                            }
                        }
                        Adapter3.notifyDataSetChanged();
                    }
                });
                dialog.show();
            }
            if(position == 5){
                commentDialog = new CommentDialog(this)
                        .setplaceholder("请输入风控人员姓名")
                        .setText(beforeString)
                        .setListener(new CommentDialog.Listener() {
                            @Override
                            public void commentContent(String content) {
                                fengkongtr = content;
                                for(int i = 0; i < beanList3.size();i++) {
                                    carinfoBean b = beanList3.get(i);
                                    if (b.getText().equals("风控人员")) {
                                        b.setDesText(content);
                                        break;
                                    }
                                }
                                hidendialog();
                                Adapter3.notifyDataSetChanged();
                            }
                        });
                commentDialog.show();
            }
            // The term is typed in months and sent as loan.life.months. getcarinfoRequest fills it
            // by turning stored years and months back into a month count.
            if(position == 6){
                commentDialog = new CommentDialog(this)
                        .setplaceholder("请输入贷款期限(月)")
                        .setText(beforeString)
                        .setListener(new CommentDialog.Listener() {
                            @Override
                            public void commentContent(String content) {
                                daitimeStr = content;
                                for(int i = 0; i < beanList3.size();i++) {
                                    carinfoBean b = beanList3.get(i);
                                    if (b.getText().equals("贷款期限")) {
                                        b.setDesText(content);
                                        break;
                                    }
                                }
                                hidendialog();
                                Adapter3.notifyDataSetChanged();
                            }
                        });
                commentDialog.show();
            }
            // Indices 0 to 2 become the words for one, two or three years. That text is sent as
            // loan.insuranceYears without conversion.
            if(position == 7){
                UIActionSheetDialog dialog =
                        new UIActionSheetDialog.ListWeChatBuilder(this)
                                .addItems(
                                        R.array.arrys_carbaodan
                                )
                                .setItemsTextColorResource(R.color.colorActionSheetWeiXinText)
                                .setTitle("选择保单年限(年)")
                                .setCancelTextColorResource(R.color.colorActionSheetWeiXinText)
                                .setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
                                    @Override
                                    public void onClick(BasisDialog dialog, View v, int position) {
                                        if(position == 0)
                                            baodantimeStr = "一年";
                                        if(position == 1)
                                            baodantimeStr = "两年";
                                        if(position == 2)
                                            baodantimeStr = "三年";
                                        for(int i = 0; i < beanList3.size();i++) {
                                            carinfoBean b = beanList3.get(i);
                                            if (b.getText().equals("保单年限")) {
                                                b.setDesText(baodantimeStr);
                                                break;
                                            }
                                        }
                                        Adapter3.notifyDataSetChanged();
                                    }
                                })
                                .create()
                                .setDimAmount(0.6f);
                dialog.show();

            }
        }

    }

    /**
     * Required by AdapterView.OnItemClickListener. Row taps reach click instead, so this is left
     * empty.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }



    /**
     * Loads the record for observeObjId, asking for non-deleted entries, and copies it into the
     * fields. It starts the photo URI requests when photos exist, then installs a fresh pager
     * adapter so all three pages are rebuilt from the new values. It runs once in edit mode and
     * again after each successful uploadRequest.
     */
    private void getcarinfoRequest(){
        // The VIN is emptied before loading; it is set again from the record when the reply is
        // read.
        carjiaStr = "";
        LoadingUtils.showLoading(this,"加载中...");

        Map<String, Object> map = new ArrayMap<>();
        map.put("deleted",false);
        map.put("observeObjId",observeObjId);


        NetworkHelper.getcarinfoRequest(map, new DataSource.CallBack<carinfoModel>() {
            @Override
            public void onSuccess(carinfoModel data) {
                System.out.println("基本信息成功" + data);
                LoadingUtils.hidenLoading();

                // With no record in the reply, the loading indicator is gone but no pages are
                // installed.
                if (data.rslt.data != null){
                    infoModel = new carinfoDataModel();
                    infoModel = data.rslt.data;

                    Currentconsumermodel = infoModel.consumer;

                    // Fields are filled in three separate try blocks: vehicle, owner and loan. An
                    // exception in one group, such as a missing nested object, skips only the rest
                    // of that group.
                    try {
                        //车辆基础信息
                        carnumStr = infoModel.plateNo;
                        carjiaStr = infoModel.vinNo;
                        if (infoModel.color == null){
                            carcolorStr = "";
                        }else {
                            carcolorStr = infoModel.color;
                        }
                        // A non-empty photo list marks the row as uploaded and fetches the URIs.
                        // carphotoids must be set before getcarphotoRequest reads it.
                        if (infoModel.photos != null && infoModel.photos.size() > 0){
                            carphotodesStr = "已上传";
                            carphotoids = infoModel.photoIds;
                            getcarphotoRequest();
                        }else {
                            carphotodesStr = "未上传";
                        }
                        if (infoModel.type == null){
                            carleixingStr = "";
                        }else {
                            carleixingStr = infoModel.type;
                        }
                        carxinghaoStr = infoModel.brand;
                        canlogin = infoModel.login;
                        // This chain walks several nested objects. An exception on any link also
                        // skips the two id assignments after it.
                        Orgname = infoModel.observeObj.observeGrp.org.name;
                        // The ids are replaced by the record's own, and uploadRequest sends these
                        // back.
                        observeObjId = infoModel.observeObj.vehicle.observeObjId;
                        observeGrpId = infoModel.observeObj.observeGrpId;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    //车主基础信息
                    try {
                        // With no consumer, every owner field is blanked and the ID photo row
                        // shows not uploaded. Currentconsumermodel is then null, so uploadRequest
                        // sends an empty consumer id.
                        if (infoModel.consumer == null){
                            nameStr = "";
                            idcardStr = "";
                            phoneStr = "";
                            jobStr = "";
                            addressStr= "";
                            officeStr = "";
                            sfphotodesStr = "未上传";
                        }else {
                            nameStr = infoModel.consumer.name;
                            idcardStr = infoModel.consumer.idCard;
                            jobStr = infoModel.consumer.job;
                            addressStr = infoModel.consumer.addr;
                            officeStr = infoModel.consumer.office;

                            // Only the first stored phone number is shown, and it is the one sent
                            // back on save.
                            if (infoModel.consumer.phones == null)//手机号
                            {
                                phoneStr = "";
                            }else if (infoModel.consumer.phones.size() > 0){
                                phoneStr = infoModel.consumer.phones.get(0);
                            }else {
                                phoneStr = "";
                            }

                            // As with the vehicle, a non-empty ID photo list sets the status word
                            // and starts the URI request for its ids.
                            if (infoModel.consumer.photos == null)
                            {
                                sfphotodesStr = "未上传";
                            }else if (infoModel.consumer.photos.size() > 0){//照片
                                sfphotodesStr = "已上传";
                                shenfenids = infoModel.consumer.photoIds;//图片id
                                getshenfenphotoRequest();
                            }else {
                                sfphotodesStr = "未上传";
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    //贷款信息
                    try {
                        // A null amount shows as empty; otherwise its toString text is used.
                        if (infoModel.loan.amt == null){
                            daijineStr = "";
                        }else{
                            daijineStr = infoModel.loan.amt.toString();
                        }
                        if (infoModel.loan.stat == null){
                            daistateStr = "";
                        }else{
                            // Stored state codes 0 to 3 map to the same four words that the state
                            // sheet offers. Any other code leaves the previous text in
                            // daistateStr.
                            if (infoModel.loan.stat == 0){
                                daistateStr = "正常";
                            }
                            if (infoModel.loan.stat == 1){
                                daistateStr = "逾期";
                            }
                            if (infoModel.loan.stat == 2){
                                daistateStr = "催收";
                            }
                            if (infoModel.loan.stat == 3){
                                daistateStr = "清账";
                            }

                        }
                        if (infoModel.loan.type == null){
                            daitypeStr = "";
                        }else {
                            // Stored type codes 0 and 1 map to the two type words; any other code
                            // keeps the previous text.
                            if (infoModel.loan.type == 0){
                                daitypeStr = "直租";
                            }
                            if (infoModel.loan.type == 1){
                                daitypeStr = "回租";
                            }
                        }
                        yewuyuanStr = infoModel.loan.sales;
                        daistartStr = infoModel.loan.startDate;
                        fengkongtr = infoModel.loan.surveillant;
                        // The term is shown in months: years times 12 plus the remaining months,
                        // so 2 years and 3 months give 27. With 0 years only the months count.
                        int months = 0;
                        if (infoModel.loan.life.years > 0){
                            months = (infoModel.loan.life.years * 12 ) + infoModel.loan.life.months;
                        }else{
                            months = infoModel.loan.life.months;
                        }
                        // %d writes the month count as plain decimal text, for example "27".
                        daitimeStr = String.format("%d",months);
                        carnumStr = infoModel.plateNo;
                        baodantimeStr = infoModel.loan.insuranceYears;
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Each load sets a new adapter, which replaces any earlier pages. After a save
                    // and reload, every page is rebuilt from the refreshed fields.
                    viewPager.setAdapter(new PagerAdapter() {
                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            container.removeView((View)object);
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            if(position == 0){
                                RecyclerView1 = new RecyclerView(container.getContext());
                                container.addView(RecyclerView1);

                                addCarinfoView();

                                return RecyclerView1;
                            }else if(position == 1){
                                RecyclerView2 = new RecyclerView(container.getContext());
                                container.addView(RecyclerView2);

                                addCustomerView();

                                return RecyclerView2;
                            }else{
                                RecyclerView3 = new RecyclerView(container.getContext());
                                container.addView(RecyclerView3);

                                addDaikuanView();

                                return RecyclerView3;
                            }
                        }

                        @Override
                        public int getCount() {
                            return 3;
                        }

                        @Override
                        public boolean isViewFromObject(View view, Object object) {
                            return view == object;
                        }
                    });

                    // Each successful load registers one more listener, and each one stores the
                    // same page index.
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            slectedFlag = position;
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                    // Binds the tab strip with slectedFlag as its start index.
                    segmentView.setViewPager(viewPager,slectedFlag);
                }

            }

            @Override
            public void onError(int errCode) {
                ToastUtils.show("网络错误");
                // On failure the fields and the pager stay as they were; only a toast is shown and
                // the loader is hidden.
                LoadingUtils.hidenLoading();
            }
        });
    }

    //身份证照片
    private void getshenfenphotoRequest(){
        // The body is {"ext": {"ids": shenfenids}}. On success, the returned URIs are joined with
        // commas in reply order, so URIs a, b and c give "a,b,c", and the result is kept for the
        // photo picker.
        Map<String, Object> map = new ArrayMap<>();
        Map<String, Object> extmap = new ArrayMap<>();
        map.put("ext",extmap);
        extmap.put("ids",shenfenids);

        NetworkHelper.getphotoRequest(map, new DataSource.CallBack<photoModel>() {
            @Override
            public void onSuccess(photoModel data) {
                System.out.println("身份图片成功" + data);
                // Cleared before rebuilding so URIs from an earlier load are not kept.
                shenfenphotoStr = "";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<photoDataModel> feaList = new ArrayList<>();

                        // With no data the string stays empty.
                        if (data.rslt.data == null){
                            System.out.println("数组个数0");

                        }else{

                            for (int i = 0;i<data.rslt.data.size();i++) {
                                photoDataModel temp = new photoDataModel();
                                String img = data.rslt.data.get(i).uri;
                                // Only the first URI is added without a leading comma.
                                if (i == 0){
                                    shenfenphotoStr = shenfenphotoStr + img;
                                }else {
                                    shenfenphotoStr = shenfenphotoStr + "," + img;
                                }
                            }

                        }


                    }
                });
            }

            @Override
            public void onError(int errCode) {
                // A failed request only shows a toast; the URI string keeps its previous value.
                ToastUtils.show("网络错误");
            }
        });
    }
    //车辆图片
    private void getcarphotoRequest(){
        // Same request as getshenfenphotoRequest, but for carphotoids; it builds carphotoStr for
        // the vehicle photo picker.
        Map<String, Object> map = new ArrayMap<>();
        Map<String, Object> extmap = new ArrayMap<>();
        map.put("ext",extmap);
        extmap.put("ids",carphotoids);

        NetworkHelper.getphotoRequest(map, new DataSource.CallBack<photoModel>() {
            @Override
            public void onSuccess(photoModel data) {
                carphotoStr = "";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<photoDataModel> feaList = new ArrayList<>();

                        if (data.rslt.data != null){
                            for (int i = 0;i<data.rslt.data.size();i++) {
                                photoDataModel temp = new photoDataModel();
                                String img = data.rslt.data.get(i).uri;
                                if (i == 0){
                                    carphotoStr = carphotoStr + img;
                                }else {
                                    carphotoStr = carphotoStr + "," + img;
                                }
                            }
                        }

                    }
                });
            }

            @Override
            public void onError(int errCode) {
                ToastUtils.show("网络错误");
            }
        });


    }

    /**
     * Saves changes to an existing record. Shown words are turned back into codes, and each field
     * becomes a form part named after the nested server field in dot notation. Each selected local
     * photo becomes a file part. The parts are posted through NetInterface.upLoading, and after a
     * successful save the record is reloaded.
     */
    public void uploadRequest(){
        LoadingUtils.showLoading(this,"保存中...");
        String color = carcolorStr;
        String cartype = carleixingStr;
        // Loan type falls back to code "0" when its word matches neither option. Loan state falls
        // back to an empty code.
        String daitypeCode = "0";
        String daistateCode = "";
        String loginStr = "false";
        if (daitypeStr.equals("直租")){
            daitypeCode = "0";
        }else if(daitypeStr.equals("回租")){
            daitypeCode = "1";
        }
        if (daistateStr.equals("正常")){
            daistateCode = "0";
        }else if(daistateStr.equals("逾期")){
            daistateCode = "1";
        }else if(daistateStr.equals("催收")){
            daistateCode = "2";
        }else if(daistateStr.equals("清账")){
            daistateCode = "3";
        }
        if (canlogin){
            loginStr = "true";
        }else {
            loginStr = "false";
        }

        String consumerID = "";
        // The consumer id ties the save to the owner already on the record; with none loaded it is
        // sent empty.
        if (Currentconsumermodel != null)
            consumerID = String.format("%d", Currentconsumermodel.id);

        // Every text part is present even when empty, so a cleared value is sent as an empty
        // string. Null fields become an empty string, "0" for the term, or a fixed fallback date
        // for the start date.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("observeObjId", String.format("%d", observeObjId))
                .addFormDataPart("observeObj.observeGrpId", String.format("%d", observeGrpId))
                .addFormDataPart("login",loginStr)
                .addFormDataPart("color",color)
                .addFormDataPart("brand",carxinghaoStr == null ? "" : carxinghaoStr)
                .addFormDataPart("type",cartype)
                .addFormDataPart("rmk","")
                .addFormDataPart("consumer.id",consumerID)
                .addFormDataPart("consumer.name",nameStr == null ? "" : nameStr)
                .addFormDataPart("consumer.idCard",idcardStr == null ? "" : idcardStr)
                .addFormDataPart("consumer.addr",addressStr == null ? "" : addressStr)
                .addFormDataPart("consumer.office",officeStr == null ? "" : officeStr)
                .addFormDataPart("consumer.job",jobStr == null ? "" : jobStr)
                .addFormDataPart("consumer.mobiles",phoneStr == null ? "" : phoneStr)
                .addFormDataPart("consumer.phones",phoneStr == null ? "" : phoneStr)
                .addFormDataPart("consumer.rmk","")
                .addFormDataPart("loan.amt",daijineStr == null ? "" : daijineStr)
                .addFormDataPart("loan.type",daitypeCode)
                .addFormDataPart("loan.startDate",daistartStr == null ? "1900-1-1" : daistartStr)
                .addFormDataPart("loan.life.months",daitimeStr == null ? "0" : daitimeStr)
                .addFormDataPart("loan.stat",daistateCode)
                .addFormDataPart("loan.sales",yewuyuanStr == null ? "" : yewuyuanStr)
                .addFormDataPart("loan.surveillant",fengkongtr == null ? "" : fengkongtr)
                .addFormDataPart("loan.insuranceYears",baodantimeStr == null ? "" : baodantimeStr)
                .addFormDataPart("loan.rmk","");

        // Plate and VIN parts come after the fixed parts and are added only under the checks
        // below.
        try {
            if(carjiaStr != "")
                builder.addFormDataPart("vinNo",carjiaStr);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            if(carnumStr != "")
                builder.addFormDataPart("plateNo",carnumStr);
        }catch (Exception e){
            e.printStackTrace();
        }

        System.out.println("months" + daitimeStr);
        System.out.println("date" + daistartStr);

        System.out.println("身份数组" + sfphotobackList.size());
        // Each owner photo file becomes its own part named consumerPhotos, with a fixed file name
        // and image/jpeg type; three files give three parts with the same name. OkHttp reads the
        // file when it writes the body, so the file must still exist then.
        for(int i = 0; i < sfphotobackList.size(); i++){
            LocalMedia m = sfphotobackList.get(i);
            System.out.println("身份数组" + m.getPath());
            File file = new File(m.getPath());
            builder.addFormDataPart("consumerPhotos", "consumerPhotos.jpeg", RequestBody.create(MediaType.parse("image/jpeg"), file));
        }

        System.out.println("车辆数组" + carphotobackList.size());
        // Vehicle photos are added the same way, under the part name vehiclePhotos.
        for(int i = 0; i < carphotobackList.size();i++){
            LocalMedia m = carphotobackList.get(i);
            System.out.println("车辆数组" + m.getPath());
            File file = new File(m.getPath());
            builder.addFormDataPart("vehiclePhotos", "vehicleCertPhotos.jpeg", RequestBody.create(MediaType.parse("image/jpeg"), file));
        }


        // The built body is split back into parts because the Retrofit method takes a list of
        // parts.
        List<MultipartBody.Part> parts = builder.build().parts();

        // enqueue runs the call asynchronously. Retrofit on Android delivers the callbacks on the
        // main thread, so they may touch views and the loader.
        NetWork.getRetrofit().create(NetInterface.class).upLoading(parts).enqueue(new Callback<uploadResultModel>() {
            @Override
            public void onResponse(Call<uploadResultModel> call, Response<uploadResultModel> response) {
                LoadingUtils.hidenLoading();
                // A non-2xx response only hides the loader; no message is shown.
                if(response.isSuccessful()){
                    if(response.body().rslt.isSuc){
                        ToastUtils.show("保存成功");
                        // Reloading rebuilds the pages from what the server now holds.
                        getcarinfoRequest();
                    }else {
                        ToastUtils.show(response.body().rslt.msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<uploadResultModel> call, Throwable t) {
                LoadingUtils.hidenLoading();
                ToastUtils.show("保存失败,请稍后再试");
                System.out.println("网络不可用" + t);
            }
        });

    }

    /**
     * Creates a new record from the fields. Unlike uploadRequest, it sends empty observeObjId and
     * consumer.id and adds observeObj.deviceIds from the launching Intent. It turns an empty term
     * or state code into "0" and leaves an unmatched loan type as an empty code. On success it
     * returns RESULT_OK to the caller and closes the screen.
     */
    public void addRequest(){
        LoadingUtils.showLoading(this,"保存中...");
        String color = carcolorStr;
        String cartype = carleixingStr;
        String daitypeCode = "";
        String daistateCode = "";
        String loginStr = "false";

        if (daitypeStr.equals("直租")){
            daitypeCode = "0";
        }else if(daitypeStr.equals("回租")){
            daitypeCode = "1";
        }
        if (daistateStr.equals("正常")){
            daistateCode = "0";
        }else if(daistateStr.equals("逾期")){
            daistateCode = "1";
        }else if(daistateStr.equals("催收")){
            daistateCode = "2";
        }else if(daistateStr.equals("清账")){
            daistateCode = "3";
        }
        if (canlogin){
            loginStr = "true";
        }else {
            loginStr = "false";
        }

        // observeGrpId here is the default group of the chosen organisation once the group lookup
        // has answered; before that it still holds its earlier value.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("observeObjId", "")
                .addFormDataPart("observeObj.observeGrpId", String.format("%d", observeGrpId))
                .addFormDataPart("login",loginStr)
                .addFormDataPart("color",color)
                .addFormDataPart("brand",carxinghaoStr == null ? "" : carxinghaoStr)
                .addFormDataPart("type",cartype)
                .addFormDataPart("rmk","")
                .addFormDataPart("consumer.id","")
                .addFormDataPart("consumer.name",nameStr == null ? "" : nameStr)
                .addFormDataPart("consumer.idCard",idcardStr == null ? "" : idcardStr)
                .addFormDataPart("consumer.addr",addressStr == null ? "" : addressStr)
                .addFormDataPart("consumer.office",officeStr == null ? "" : officeStr)
                .addFormDataPart("consumer.job",jobStr == null ? "" : jobStr)
                .addFormDataPart("consumer.mobiles",phoneStr == null ? "" : phoneStr)
                .addFormDataPart("consumer.phones",phoneStr == null ? "" : phoneStr)
                .addFormDataPart("consumer.rmk","")
                .addFormDataPart("loan.amt",daijineStr == null ? "" : daijineStr)
                .addFormDataPart("loan.type",daitypeCode)
                .addFormDataPart("loan.startDate",daistartStr == null ? "1900-1-1" : daistartStr)
                .addFormDataPart("loan.life.months",daitimeStr.equals("") ? "0" : daitimeStr)
                .addFormDataPart("loan.stat",daistateCode.equals("") ? "0" : daistateCode)
                .addFormDataPart("loan.sales",yewuyuanStr)
                .addFormDataPart("loan.surveillant",fengkongtr)
                .addFormDataPart("loan.insuranceYears",baodantimeStr)
                .addFormDataPart("loan.rmk","")
                .addFormDataPart("observeObj.deviceIds",String.format("%d", deviceid));

        // As in uploadRequest, plate and VIN parts are added only under these checks.
        if(carjiaStr != "")
            builder.addFormDataPart("vinNo",carjiaStr);
        if(carnumStr != "")
            builder.addFormDataPart("plateNo",carnumStr);

        System.out.println("months" + daitimeStr);
        System.out.println("新建date" + daistartStr);

        System.out.println("身份数组" + sfphotobackList.size());
        for(int i = 0; i < sfphotobackList.size(); i++){
            LocalMedia m = sfphotobackList.get(i);
            System.out.println("身份数组" + m.getPath());
            File file = new File(m.getPath());
            builder.addFormDataPart("consumerPhotos", "consumerPhotos.jpeg", RequestBody.create(MediaType.parse("image/jpeg"), file));
        }

        System.out.println("车辆数组" + carphotobackList.size());
        for(int i = 0; i < carphotobackList.size();i++){
            LocalMedia m = carphotobackList.get(i);
            System.out.println("车辆数组" + m.getPath());
            File file = new File(m.getPath());
            builder.addFormDataPart("vehiclePhotos", "vehicleCertPhotos.jpeg", RequestBody.create(MediaType.parse("image/jpeg"), file));
        }


        List<MultipartBody.Part> parts = builder.build().parts();

        // Posts to the create endpoint addcarRequest instead of upLoading.
        NetWork.getRetrofit().create(NetInterface.class).addcarRequest(parts).enqueue(new Callback<uploadResultModel>() {
            @Override
            public void onResponse(Call<uploadResultModel> call, Response<uploadResultModel> response) {
                LoadingUtils.hidenLoading();
                if(response.isSuccessful()){
                    if(response.body().rslt.isSuc){
                        ToastUtils.show("保存成功");
                        // An empty result Intent with RESULT_OK lets the caller tell that a record
                        // was created.
                        Intent intent = new Intent();
                        setResult(RESULT_OK,intent);
                        finish();
                    }else {
                        // A rejected save keeps the screen open with the server's message, so the
                        // user can correct the fields.
                        ToastUtils.show(response.body().rslt.msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<uploadResultModel> call, Throwable t) {
                LoadingUtils.hidenLoading();
                ToastUtils.show("保存失败,请稍后再试");
                System.out.println("网络不可用" + t);
            }
        });

    }

    /**
     * Looks up the groups of organisation orgid and stores in observeGrpId the id of the group
     * whose name equals the default group label. With several matches the last one wins; with
     * none, observeGrpId keeps its value. The reply is asynchronous, so observeGrpId changes only
     * when it arrives.
     */
    private void getGroupRequest(long orgid){
        Map<String, Object> map = new ArrayMap<>();
        map.put("orgId",orgid);

        NetworkHelper.getGroupRequest(map, new DataSource.CallBack<gropModel>() {
            @Override
            public void onSuccess(gropModel data) {
                System.out.println("成功" + data);


                if (data.rslt.data == null){
                    System.out.println("数组个数0");

                }else{
                    // Groups are read only when the server reports success.
                    if (data.rslt.isSuc){

                        for (int i = 0;i<data.rslt.data.size();i++) {
                            gropDataModel temp = new gropDataModel();
                            temp = data.rslt.data.get(i);
                            if (temp.name.equals("默认分组")){
                                observeGrpId = temp.id;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int errCode) {
                ToastUtils.show("网络错误");
                LoadingUtils.hidenLoading();
            }
        });
    }

    /**
     * Binds the title view and back button. The title starts as the edit title, and onCreate
     * replaces it in create mode.
     */
    private void initNavView() {
        titleView = findViewById(R.id.nav_title);
        ImageButton backBtn = findViewById(R.id.nav_back);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the back button also reports RESULT_OK, with an empty Intent.
                Intent intent = new Intent();
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        titleView.setText("编辑车辆");
    }


    /**
     * Receives picker results: 3 for the organisation, 1 for vehicle photos, 2 for owner ID
     * photos. Any other code, or a result other than RESULT_OK, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 3://组织列表
            {
                if (resultCode == RESULT_OK) {
                    // The organisation id comes back as a string and is parsed as an int, so "42"
                    // becomes 42, then widened to long for the group lookup.
                    String orgid = data.getStringExtra("zuzhisearchBack");
                    String orgName = data.getStringExtra("zuzhiNameBack");
                    System.out.println("返回" + orgid);

                    Orgname = orgName;
                    // The group lookup starts before the row is updated and finishes later on its
                    // own.
                    getGroupRequest(Integer.parseInt(orgid));
                    for(int i = 0; i < beanList1.size();i++){
                        carinfoBean b = beanList1.get(i);
                        if(b.getText().equals("所属组织")){
                            b.setDesText(Orgname);
                            break;
                        }
                    }
                    Adapter1.notifyDataSetChanged();
                }
            }
            break;

            case 1://车辆照片
            {
                if (resultCode == RESULT_OK) {

                    carphotobackList.clear();

                    List<LocalMedia> photo =new ArrayList<>();
                    // The picker returns its whole selection as one serialized list, with local
                    // files and remote URLs mixed.
                    photo = (List<LocalMedia>)data.getSerializableExtra("carPhotoBack");

                    // Remote entries, whose paths start with http, go to changeNetWorkImage and
                    // are removed. Stepping i back one keeps the next element from being skipped.
                    // With [local A, remote B, local C], B is removed at i = 1, i becomes 0, the
                    // loop makes it 1 and C is checked.
                    for (int i = 0;i<photo.size();i++) {
                        LocalMedia m = photo.get(i);
                        if(m.getPath().startsWith("http")){
                            // Type 2 sends the downloaded copy to the vehicle list.
                            changeNetWorkImage(m.getPath(),2);
                            photo.remove(i);
                            i = i - 1;
                        }

                    }

                    // The list is replaced here, while changeNetWorkImage threads may still be
                    // running; they add their copies on the main thread after this method returns,
                    // so every download lands in the new list.
                    carphotobackList = photo;

                    System.out.println("返回" + carphotobackList.size());

                    // When every returned photo was remote, the list is empty at this point and
                    // the row text is left unchanged, even though the copies arrive later.
                    if(carphotobackList.size() >0) {
                        for (int i = 0; i < beanList1.size(); i++) {
                            carinfoBean b = beanList1.get(i);
                            System.out.println(b.getText());
                            if (b.getText().equals("车辆照片")) {
                                b.setDesText("已选择");
                                break;
                            }
                        }
                        Adapter1.notifyDataSetChanged();
                    }
                }
            }
                break;
            case 2://身份证照
            {
                // Same handling as case 1, but for the owner ID photos; type 1 sends downloaded
                // copies to sfphotobackList.
                if (resultCode == RESULT_OK) {
                    sfphotobackList.clear();

                    List<LocalMedia> photo =new ArrayList<>();
                    photo = (List<LocalMedia>)data.getSerializableExtra("shefenPhotoBack");

                    System.out.println("返回" + photo.size());

                    for (int i = 0;i<photo.size();i++) {
                        LocalMedia m = photo.get(i);
                        System.out.println("返回：" + m.getPath());
                        if(m.getPath().startsWith("http")){
                            changeNetWorkImage(m.getPath(),1);
                            photo.remove(i);
                            i = i - 1;
                        }
                    }

                    sfphotobackList = photo;

                    if(sfphotobackList.size() >0) {
                        for (int i = 0; i < beanList2.size(); i++) {
                            carinfoBean b = beanList2.get(i);
                            if (b.getText().equals("身份证照")) {
                                b.setDesText("已选择");
                                break;
                            }
                        }
                        Adapter2.notifyDataSetChanged();
                    }
                }
            }
                break;
        }


    }

    /**
     * Copies a remote photo to a local JPEG and adds it as a LocalMedia: type 1 to the owner list,
     * any other value to the vehicle list. The file is named with the current time in milliseconds
     * plus .jpeg.
     */
    public void changeNetWorkImage(String data,int type) {
        // Raised on the calling thread, which in this activity is the main thread inside
        // onActivityResult, before the worker starts. A save attempt right after the picker
        // returns therefore already sees the download.
        downloads++;

        // Network access cannot run on the main thread on Android, so the download and save happen
        // on a plain Thread; the result is appended to a list field on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // returnBitMap returns null when the download throws IOException, and saveFile
                    // then throws IOException, so the photo is left out.
                    Bitmap bitmap = carInfoActivity.ToImg3.returnBitMap(data);
                    File fl = carInfoActivity.ToImg4.saveFile(bitmap,System.currentTimeMillis()+".jpeg");
                    LocalMedia m = new LocalMedia();
                    m.setPath(fl.getPath());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(type == 1)
                                sfphotobackList.add(m);
                            else
                                carphotobackList.add(m);
                        }
                    });
                    // Logs the saved file's path.
                    Log.e("download", fl + "");
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Counted down on the main thread, after the copy (if any) was added.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloads--;
                        }
                    });
                }

            }
        }).start();

    }

    /**
     * Downloads a URL into a Bitmap with HttpURLConnection and returns null if an IOException
     * occurs. BitmapFactory.decodeStream also returns null when the bytes do not decode as an
     * image.
     */
    public static class ToImg3 {
        public static final Bitmap returnBitMap(String url) {

            Bitmap bitmap = null;
            try {
                URL myFileUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) myFileUrl
                        .openConnection();
                // Allows the response body to be read from the connection.
                conn.setDoInput(true);

                int length = conn.getContentLength();

                // 开始连接
                conn.connect();

                // 获取图片的数据
                InputStream is = conn.getInputStream();
                // The buffer size is taken from the Content-Length read before connect(); when the
                // server sends no length, getContentLength returns -1 and the default size is used.
                BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 1 decodes the image at full resolution.
                options.inSampleSize = 1;

                // The Rect receives the image's padding, if any; it is not read afterwards.
                bitmap = BitmapFactory.decodeStream(bis, new Rect(0, 0, 0, 0), options);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;




        }


    }

    /**
     * Writes a bitmap as a JPEG into the beidouDownload folder under the external storage root and
     * returns the new file.
     */
    public static class ToImg4 {
        public static File saveFile(Bitmap bm, String fileName) throws IOException {
            // A null bitmap, as from a failed download, becomes an IOException, so the caller's
            // catch leaves the photo out.
            if (bm == null) {
                throw new IOException("no image to save as " + fileName);
            }
            String path = getSDPath() + "/beidouDownload/";
            File dirFile = new File(path);
            // mkdir creates only the last folder, so the storage root must already exist.
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }
            File myCaptureFile = new File(path + fileName);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            // Quality 80 on the 0 to 100 JPEG scale.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            // Flushed and closed before returning, so the file is complete when the upload reads
            // it.
            bos.flush();
            bos.close();

            return myCaptureFile;
        }


        /**
         * Returns the external storage root path; the root is looked up only when the storage
         * state is mounted.
         */
        public static String getSDPath() {
            File sdDir = null;
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断SD卡是否存在
            if (sdCardExist) {
                sdDir = Environment.getExternalStorageDirectory();//获取根目录
            }
            return sdDir.toString();
        }


    }

    /**
     * Hides the dialog stored in commentDialog. Every text-dialog listener in click calls it after
     * storing its value.
     */
    private void hidendialog(){
        commentDialog.hide();
    }

}
