/*
 * Shows and edits one monitored vehicle's record: the owner's details, the loan terms, the vehicle
 * data and two photo sets. getcarinfoRequest loads the record by observeObjId, copies each value
 * into a String field, and builds a fixed-order list of carinfoBean rows for the RecyclerView.
 * click maps a tapped row's position to a text dialog, an action sheet, a date picker or the photo
 * picker activity. Each editor writes the matching String field and relabels the row that has the
 * same label text. Picked photos come back through onActivityResult; remote ones are downloaded on
 * background threads, and the downloads counter blocks saving until they finish. uploadRequest
 * turns the String fields and the local photo files into one multipart form and posts it, closing
 * the screen when the server reports success.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.widget.BasisDialog;
import com.aries.ui.widget.action.sheet.UIActionSheetDialog;
import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.Interface.NetInterface;
import com.velrotia.beidou.Net.Api.Interface.NetworkHelper;
import com.velrotia.beidou.Net.Api.NetWork;
import com.velrotia.beidou.Net.Bean.carInfo.carinfoBean;
import com.velrotia.beidou.Net.Bean.carInfo.carinfoDataModel;
import com.velrotia.beidou.Net.Bean.carInfo.carinfoModel;
import com.velrotia.beidou.Net.Bean.carInfo.photoDataModel;
import com.velrotia.beidou.Net.Bean.carInfo.photoModel;
import com.velrotia.beidou.Net.Bean.carInfo.uploadResultModel;
import com.velrotia.beidou.Net.Bean.consumerModel;
import com.velrotia.beidou.R;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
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
 * Row taps reach this activity through carinfoAdapter.carinfoCallBack.click, because the adapter
 * is built with this activity as its callback; onItemClick from AdapterView.OnItemClickListener
 * only shows a toast.
 */
public class carInfoActivity extends Activity implements AdapterView.OnItemClickListener, carinfoAdapter.carinfoCallBack {

    /**
     * Assigned only when the record request returns data, so onActivityResult and the edit
     * listeners can rely on it only after the list has been shown.
     */
    private carinfoAdapter mAdapter;
    /**
     * The list built from beanList; click converts a tapped child view back into its layout
     * position here.
     */
    private RecyclerView mRecyclerView;
    /**
     * Rows in the order getcarinfoRequest adds them, 0 for the name through 19 for vehicle photos.
     * click relies on that order, while the editors find their row by comparing its label text.
     */
    public List<carinfoBean> beanList;
    /**
     * Read from the launching Intent, with 0 when an extra is missing; observeObjId selects the
     * record to load, and both ids are sent back as form fields when saving.
     */
    private int observeObjId, observeGrpId;
    /**
     * Created and shown in getcarinfoRequest and shown again by uploadRequest for the save, so the
     * load must be started before the save button can work; onCreate does this.
     */
    private SVProgressHUD hud;

    //选择身份照片界面 参数
    private String shenfenphotoStr = "";
    /**
     * Comma-joined URLs of the vehicle photos already on the server, filled by getcarphotoRequest
     * and passed to the picker as its "url" extra; it stays empty until that request succeeds.
     */
    private String carphotoStr = "";
    /**
     * Photo ids of the owner, copied from consumer.photoIds and sent as ext.ids to fetch the ID
     * photo URLs.
     */
    private List<String> shenfenids;
    /**
     * Photo ids of the vehicle, copied from the record's photoIds and sent as ext.ids to fetch the
     * vehicle photo URLs.
     */
    private List<String> carphotoids;
    /**
     * Only local files: onActivityResult keeps the picker's local entries, and changeNetWorkImage
     * adds a local copy of each remote one. uploadRequest sends each entry as a consumerPhotos
     * part.
     */
    public List<LocalMedia> sfphotobackList = new ArrayList<>();//选择完的照片数组
    /**
     * Filled the same way as sfphotobackList, for request code 2; each entry becomes a
     * vehiclePhotos part in uploadRequest.
     */
    public List<LocalMedia> carphotobackList = new ArrayList<>();//选择完的车辆照片数组
    public List<String> strList = new ArrayList<>();
    /**
     * Raised by changeNetWorkImage on the calling thread and lowered on the main thread when a
     * download ends, whether or not it succeeded; uploadRequest refuses to save while it is above
     * zero.
     */
    private int downloads;//下载中的网络照片数

    //弹窗
    private CommentDialog commentDialog;

    //保存请求参数
    private consumerModel Currentconsumermodel;

    /**
     * These String fields hold the value shown in each row and the value sent on save; the load
     * copies several of them straight from server fields that may be null, and uploadRequest
     * replaces null with an empty string for most of them.
     */
    private String nameStr = "";
    private String idcardStr = "";
    private String phoneStr = "";
    private String jobStr = "";
    private String officeStr = "";
    private String addressStr = "";
    /**
     * Status text for the ID photo row: "已上传" when the loaded owner has at least one photo,
     * otherwise "未上传".
     */
    private String sfphotodesStr = "";//是否已上传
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
    /**
     * Status text for the vehicle photo row, set by the same rule as sfphotodesStr.
     */
    private String carphotodesStr = "";
    private String 暂时无法编辑;


    /**
     * Sets up the screen, reads the two ids, starts the record request and then wires the back and
     * save buttons; the list itself appears only when the request answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // White status and navigation bars with dark icons and text.
        ImmersionBar.with(this)
                .barColor(R.color.colorWhite)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.carinfo_activity);
        mRecyclerView = findViewById(R.id.carinfo_list);

        Intent intent = getIntent();
        // Both ids must be present in the Intent; a missing extra gives 0, which is then used in
        // the load query and in the saved form.
        observeObjId = intent.getIntExtra("observeObjId", 0);
        observeGrpId = intent.getIntExtra("observeGrpId", 0);
        //基本信息请求
        getcarinfoRequest();

        //关闭页面
        ImageButton backBtn = findViewById(R.id.carinfo_back);
        // Leaves without saving; edits held in the String fields and picked photos are discarded
        // with the activity.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //保存
        Button saveBtn = findViewById(R.id.carinfo_savebtn);
        // Saving runs uploadRequest, which returns at once with a toast while any photo download
        // is still running.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadRequest();
            }
        });
    }


    /**
     * Receives the result of carinfoSelectPhontoAC, started by click with request code 1 for ID
     * photos and 2 for vehicle photos. Only RESULT_OK is handled; any other request code does
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Empties the old list before it is replaced, so photos from an earlier pick
                    // are not sent together with the new ones.
                    sfphotobackList.clear();
                    List<LocalMedia> resultList = new ArrayList<>();
                    // The picker returns its whole selection as a serialized list of LocalMedia
                    // under the "shefenPhotoBack" key.
                    resultList = (List<LocalMedia>) data.getSerializableExtra("shefenPhotoBack");
                    System.out.println("返回"+resultList.size());
                    // Entries whose path starts with "http" are removed and downloaded instead;
                    // after each removal i steps back by one so the element that slid into
                    // position i is checked. For [local A, http B, http C, local D] this leaves
                    // [A, D] and starts two downloads.
                    for (int i = 0; i < resultList.size(); i++) {
                        LocalMedia media = resultList.get(i);
                        System.out.println("返回："+ media.getPath());
                        if (media.getPath().startsWith("http")) {
                            changeNetWorkImage(media.getPath(),1);
                            resultList.remove(i);
                            i--;
                        }
                    }
                    // The list is replaced rather than filled. Downloads add their copies on the
                    // main thread after this method returns, so they land in this list.
                    sfphotobackList = resultList;
                    //修改描述
                    if (resultList.size() > 0) {
                        // When every pick was a remote URL the list is empty at this point, so the
                        // row text stays as it was even though the downloads will add copies
                        // later.
                        for (int i = 0; i < beanList.size(); i++) {
                            carinfoBean bean = beanList.get(i);
                            // Rows are found by label text, and only the first match is changed.
                            if (bean.getText().equals("身份证照")) {
                                bean.setDesText("已选择");
                                break;
                            }
                        }
                        //更新列表
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // Same steps as case 1, for the vehicle photos under the "carPhotoBack" key.
            case 2:
                if (resultCode == RESULT_OK) {
                    carphotobackList.clear();
                    List<LocalMedia> resultList = new ArrayList<>();
                    resultList = (List<LocalMedia>) data.getSerializableExtra("carPhotoBack");
                    // As in case 1, remote entries are downloaded and removed, and i steps back
                    // after each removal so no entry is skipped.
                    for (int i = 0; i < resultList.size(); i++) {
                        LocalMedia media = resultList.get(i);
                        if (media.getPath().startsWith("http")) {
                            changeNetWorkImage(media.getPath(),2);
                            resultList.remove(i);
                            i--;
                        }
                    }
                    // carphotobackList is replaced by resultList; the downloads started above add
                    // their copies on the main thread after this method returns, so they land in
                    // the new list.
                    carphotobackList = resultList;
                    System.out.println("返回"+carphotobackList.size());
                    //修改描述
                    if (carphotobackList.size() > 0) {
                        // The vehicle photo row is relabelled only when at least one local file is
                        // already in the list.
                        for (int i = 0; i < beanList.size(); i++) {
                            carinfoBean bean = beanList.get(i);
                            if (bean.getText().equals("车辆照片")) {
                                bean.setDesText("已选择");
                                break;
                            }
                        }
                        //更新列表
                        mAdapter.notifyDataSetChanged();
                    }

                }
                break;
        }
    }

    //地址网络转本地
    public static class ToImg3 {
        /**
         * Blocking network download that must run off the main thread, as changeNetWorkImage does.
         * It returns null when an IOException occurs, and also when BitmapFactory cannot decode
         * the stream.
         */
        public final static Bitmap returnBitMap(final String url) {
            Bitmap bitmap = null;
            try {
                URL myFileUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                // Input is enabled so the response body can be read through getInputStream.
                conn.setDoInput(true);
                // The content length is read before connect(); it is then used as the buffer size.
                // When the length is unknown it is -1, and the default buffer size is used.
                int len = conn.getContentLength();//获取文件大小
                conn.connect();
                InputStream is = conn.getInputStream();
                // A positive content length becomes the buffer size, so a small image is read into
                // one buffer of its own size.
                BufferedInputStream bis = len > 0 ? new BufferedInputStream(is, len) : new BufferedInputStream(is);//缓冲
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 1 decodes the image at full size, with no downscaling.
                options.inSampleSize = 1;//缩放比
                // The Rect is passed as the outPadding argument, into which BitmapFactory writes
                // any padding it finds; the result here is not read.
                bitmap = BitmapFactory.decodeStream(bis, new Rect(0, 0, 0, 0), options);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }
    }

    /**
     * Writes downloaded bitmaps to external storage so they can be uploaded as ordinary files.
     */
    public static class ToImg4 {

        /**
         * Writes the bitmap as a JPEG at quality 80 into the "beidouDownload" folder under the
         * external storage root and returns that file. mkdir creates only the last folder level.
         * A null bitmap (a failed download) throws IOException.
         */
        public static File saveFile(Bitmap bm, String fileName) throws IOException {
            if (bm == null) {
                throw new IOException("no image to save as " + fileName);
            }
            // Every download goes into this one folder; the file name from the caller makes each
            // copy distinct.
            String path = getSDPath()+"/beidouDownload/";
            File f = new File(path);
            if (!f.exists()) {
                // The result of mkdir is not checked. If the folder is still missing, the
                // FileOutputStream below throws FileNotFoundException, which is an IOException and
                // so reaches the caller.
                f.mkdir();
            }
            File myCaptureFile = new File(path+fileName);
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(myCaptureFile));
            // JPEG at quality 80 re-encodes the image, so the saved file is not a byte copy of the
            // download.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            // flush pushes the buffered bytes to the file before close; the File is returned only
            // after both succeed.
            bos.flush();
            bos.close();
            return myCaptureFile;
        }
        /**
         * Returns the external storage root when its state equals MEDIA_MOUNTED.
         */
        public static String getSDPath(){
            File sdDir = null;
            String flag = Environment.MEDIA_MOUNTED;//判断sd卡是否存在
            if (flag.equals(Environment.getExternalStorageState())) {
                sdDir = Environment.getExternalStorageDirectory();//获取跟目录
            }
            return sdDir.toString();
        }

    }

    /**
     * Runs on a background thread. index 1 adds the downloaded copy to the ID photo list, and any
     * other value adds it to the vehicle photo list; the copy is added on the main thread, which
     * also reads the lists.
     */
    public void changeNetWorkImage(String path, final int index) {
        // Counted up before the thread starts and on the caller's thread, which is the main thread
        // from onActivityResult, so a save attempt right after picking already sees the pending
        // download.
        downloads++;
        // One new thread per remote photo; several photos download at the same time, and each adds
        // to its list in the order it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // May be null; saveFile then throws and the catch below drops the photo.
                    final Bitmap bitmap = ToImg3.returnBitMap(path);
                    // The file name is the current time in milliseconds, so two downloads in the
                    // same millisecond would write to the same file. If returnBitMap returned
                    // null, saveFile throws an IOException and the photo is left out.
                    File f = ToImg4.saveFile(bitmap, System.currentTimeMillis()+".jpeg");
                    // The picker entry is rebuilt with only the local file path, which is all
                    // uploadRequest reads from it.
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(f.getPath());
                    // Posted before the countdown in finally; the main thread runs posted tasks in
                    // order, so uploadRequest never sees downloads at zero while an add is still
                    // waiting.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The index chooses the list when the copy is added, so it goes into
                            // whichever list object the field holds at that moment.
                            if (index ==1){
                                sfphotobackList.add(localMedia);
                            }else {
                                carphotobackList.add(localMedia);
                            }
                        }
                    });
                    // Logs the saved file path.
                    Log.e("download", "" + f);

                } catch (IOException e) {
                    // Only IOException is caught; the photo is then missing from the list, and the
                    // finally block still lowers the counter.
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
        }).
                start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shows a toast with the clicked position and changes nothing else.
        Toast.makeText(this, "listview的item被点击了！，点击的位置是-->" + position, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void click(View v) {

        // Layout position of the tapped child view, which is how a view maps back to its row in
        // beanList.
        int index = mRecyclerView.getChildLayoutPosition(v);
        RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
        View view = holder.itemView;
        // Reads the value currently shown in the row, so each text dialog opens with that value
        // already filled in.
        TextView desTV = view.findViewById(R.id.carinfo_itemdes);
        System.out.println(desTV.getText());
        String content = desTV.getText().toString();
        if (index == 0) {
            // Every text branch follows this pattern: a new CommentDialog with a hint and the
            // current text; on submit it stores the text in its field, relabels the row with the
            // same label, hides the dialog and redraws the list.
            commentDialog = new CommentDialog(this)
                    .setplaceholder("请输入姓名").setText(content).setListener(new CommentDialog.Listener() {
                        @Override
                        public void commentContent(String comment) {
                            nameStr = comment;
                            for (int i = 0; i < beanList.size(); i++) {
                                carinfoBean bean = beanList.get(i);
                                if (bean.getText().equals("姓名")) {
                                    bean.setDesText(comment);
                                    break;
                                }
                            }
                            //隐藏dialog
                            hidendialog();
                            //更新列表
                            mAdapter.notifyDataSetChanged();

                        }
                    });
            commentDialog.show();
        } else if (index == 1) {
            // The typed text is stored as entered; the 18-character hint is not checked in this
            // method.
            commentDialog = new CommentDialog(this)
                    .setplaceholder("请输入身份证号(18位)").setText(content).setListener(new CommentDialog.Listener() {
                        @Override
                        public void commentContent(String comment) {
                            idcardStr = comment;
                            for (int i = 0; i < beanList.size(); i++) {
                                carinfoBean bean = beanList.get(i);
                                if (bean.getText().equals("身份证号")) {
                                    bean.setDesText(comment);
                                    break;
                                }
                            }
                            //隐藏dialog
                            hidendialog();
                            //更新列表
                            mAdapter.notifyDataSetChanged();

                        }
                    });
            commentDialog.show();
        } else if (index == 2) {
            // Stored as typed into phoneStr, which uploadRequest sends as both consumer.mobiles
            // and consumer.phones; the 11-digit hint is not enforced here.
            commentDialog = new CommentDialog(this)
                    .setplaceholder("请输入手机号(11位)").setText(content).setListener(new CommentDialog.Listener() {
                        @Override
                        public void commentContent(String comment) {
                            phoneStr = comment;
                            for (int i = 0; i < beanList.size(); i++) {
                                carinfoBean bean = beanList.get(i);
                                if (bean.getText().equals("手机")) {
                                    bean.setDesText(comment);
                                    break;
                                }
                            }
                            //隐藏dialog
                            hidendialog();
                            //更新列表
                            mAdapter.notifyDataSetChanged();

                        }
                    });
            commentDialog.show();
        } else if (index == 3) {
            // Free text stored in jobStr and sent as consumer.job.
            commentDialog = new CommentDialog(this)
                    .setplaceholder("请输入工作").setText(content).setListener(new CommentDialog.Listener() {
                        @Override
                        public void commentContent(String comment) {
                            jobStr = comment;
                            for (int i = 0; i < beanList.size(); i++) {
                                carinfoBean bean = beanList.get(i);
                                if (bean.getText().equals("工作")) {
                                    bean.setDesText(comment);
                                    break;
                                }
                            }
                            //隐藏dialog
                            hidendialog();
                            //更新列表
                            mAdapter.notifyDataSetChanged();

                        }
                    });
            commentDialog.show();
        } else if (index == 4) {
            // Stored in officeStr and sent as consumer.office.
            commentDialog = new CommentDialog(this)
                    .setplaceholder("请输入工作地址").setText(content).setListener(new CommentDialog.Listener() {
                        @Override
                        public void commentContent(String comment) {
                            officeStr = comment;
                            for (int i = 0; i < beanList.size(); i++) {
                                carinfoBean bean = beanList.get(i);
                                if (bean.getText().equals("工作地址")) {
                                    bean.setDesText(comment);
                                    break;
                                }
                            }
                            //隐藏dialog
                            hidendialog();
                            //更新列表
                            mAdapter.notifyDataSetChanged();

                        }
                    });
            commentDialog.show();
        } else if (index == 5) {
            // Stored in addressStr and sent as consumer.addr.
            commentDialog = new CommentDialog(this)
                    .setplaceholder("请输入家庭地址").setText(content).setListener(new CommentDialog.Listener() {
                        @Override
                        public void commentContent(String comment) {
                            addressStr = comment;
                            for (int i = 0; i < beanList.size(); i++) {
                                carinfoBean bean = beanList.get(i);
                                if (bean.getText().equals("家庭地址")) {
                                    bean.setDesText(comment);
                                    break;
                                }
                            }
                            //隐藏dialog
                            hidendialog();
                            //更新列表
                            mAdapter.notifyDataSetChanged();

                        }
                    });
            commentDialog.show();
        } else if (index == 6) {
            //身份证图片
            System.out.println(shenfenphotoStr);

            // Opens the photo picker titled for ID photos, passing the comma-joined server URLs as
            // "url". If getshenfenphotoRequest has not answered yet, that string is still empty.
            // Request code 1 routes the result to case 1 of onActivityResult.
            Intent intent = new Intent();
            intent.putExtra("titlestr", "身份证照片");
            intent.putExtra("url", shenfenphotoStr);
            intent.setClass(this, carinfoSelectPhontoAC.class);
            startActivityForResult(intent,1);
        } else if (index == 7) {
            // The amount is kept as typed, in the unit the hint shows, and sent unchanged as
            // loan.amt with no number check here.
            commentDialog = new CommentDialog(this)
                    .setplaceholder("请输入贷款金额(万)").setText(content).setListener(new CommentDialog.Listener() {
                        @Override
                        public void commentContent(String comment) {
                            daijineStr = comment;
                            for (int i = 0; i < beanList.size(); i++) {
                                carinfoBean bean = beanList.get(i);
                                if (bean.getText().equals("贷款金额")) {
                                    bean.setDesText(comment);
                                    break;
                                }
                            }
                            //隐藏dialog
                            hidendialog();
                            //更新列表
                            mAdapter.notifyDataSetChanged();

                        }
                    });
            commentDialog.show();
        } else if (index == 8) {
            // Action sheet for the loan status. Positions 0 to 3 map to four labels, and
            // uploadRequest maps those labels back to codes "0" to "3", so the order of
            // R.array.arrays_daikuanState must match. Any other position keeps the previous value.
            UIActionSheetDialog.ListWeChatBuilder build = new UIActionSheetDialog.ListWeChatBuilder(this)
                    .addItems(R.array.arrays_daikuanState)
                    .setItemsTextColorResource(R.color.colorActionSheetWeiXinText)
                    .setTitle("选择贷款状态")
                    .setCancelTextColorResource(R.color.colorActionSheetWeiXinText)
                    .setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
                        @Override
                        public void onClick(BasisDialog dialog, View v, int position) {
                            if (position == 0) {
                                daistateStr = "正常";
                            }
                            if (position == 1) {
                                daistateStr = "逾期";
                            }
                            if (position == 2) {
                                daistateStr = "催收";
                            }
                            if (position == 3) {
                                daistateStr = "清账";
                            }
                            // The status row is relabelled even when no position matched, showing
                            // whatever daistateStr already held.
                            for (int i = 0; i < beanList.size(); i++) {
                                carinfoBean bean = beanList.get(i);
                                if (bean.getText().equals("贷款状态")) {
                                    bean.setDesText(daistateStr);
                                    break;
                                }
                            }
                            //更新列表
                            mAdapter.notifyDataSetChanged();
                        }
                    });
            // The sheet dims the screen behind it by 0.6.
            UIActionSheetDialog dialog = build.create().setDimAmount(0.6f);
            dialog.show();
        } else if (index == 9) {


            // Loan type sheet: position 0 becomes "直租" and position 1 becomes "回租", which
            // uploadRequest sends as "0" and "1". Any other position keeps the previous value.
            UIActionSheetDialog.ListWeChatBuilder build = new UIActionSheetDialog.ListWeChatBuilder(this)
                    .addItems(R.array.arrays_daikuanType)
                    .setItemsTextColorResource(R.color.colorActionSheetWeiXinText)
                    .setTitle("选择贷款类型")
                    .setCancelTextColorResource(R.color.colorActionSheetWeiXinText)
                    .setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
                        @Override
                        public void onClick(BasisDialog dialog, View v, int position) {
                            if (position == 0) {
                                daitypeStr = "直租";
                            }
                            if (position == 1) {
                                daitypeStr = "回租";
                            }
                            // As with the status sheet, the row is relabelled with the current
                            // daitypeStr.
                            for (int i = 0; i < beanList.size(); i++) {
                                carinfoBean bean = beanList.get(i);
                                if (bean.getText().equals("贷款类型")) {
                                    bean.setDesText(daitypeStr);
                                    break;
                                }
                            }
                            //更新列表
                            mAdapter.notifyDataSetChanged();
                        }
                    });
            UIActionSheetDialog dialog = build.create().setDimAmount(0.6f);
            dialog.show();
        } else if (index == 10) {
            commentDialog = new CommentDialog(this)
                    .setplaceholder("请输入业务员姓名").setText(content).setListener(new CommentDialog.Listener() {
                        @Override
                        public void commentContent(String comment) {
                            yewuyuanStr = comment;
                            for (int i = 0; i < beanList.size(); i++) {
                                carinfoBean bean = beanList.get(i);
                                if (bean.getText().equals("业务员")) {
                                    bean.setDesText(comment);
                                    break;
                                }
                            }
                            //隐藏dialog
                            hidendialog();
                            //更新列表
                            mAdapter.notifyDataSetChanged();

                        }
                    });
            commentDialog.show();
        } else if (index == 11) {
            // Date picker for the loan start date, limited to 10 years before and after, showing
            // year, month and day only.
            DatePickDialog dialog = new DatePickDialog(this);
            //设置上下年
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
                // Called with the confirmed Date. It is formatted as yyyy-MM-dd, the same pattern
                // the server date is shown in, and the result is both displayed and sent as
                // loan.startDate.
                @Override
                public void onSure(Date date) {
                    // SimpleDateFormat uses the device's default time zone, so the stored day is
                    // the picked day in local time.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    daistartStr = sdf.format(date);
                    for (int i = 0; i < beanList.size(); i++) {
                        carinfoBean bean = beanList.get(i);
                        if (bean.getText().equals("贷款开始日")) {
                            bean.setDesText(daistartStr);
                            break;
                        }
                    }
                    //更新列表
                    mAdapter.notifyDataSetChanged();
                }
            });
            dialog.show();
        } else if (index == 12) {
            // Stored in fengkongtr and sent as loan.surveillant.
            commentDialog = new CommentDialog(this)
                    .setplaceholder("请输入风控人员姓名").setText(content).setListener(new CommentDialog.Listener() {
                        @Override
                        public void commentContent(String comment) {
                            fengkongtr = comment;
                            for (int i = 0; i < beanList.size(); i++) {
                                carinfoBean bean = beanList.get(i);
                                if (bean.getText().equals("风控人员")) {
                                    bean.setDesText(comment);
                                    break;
                                }
                            }
                            //隐藏dialog
                            hidendialog();
                            //更新列表
                            mAdapter.notifyDataSetChanged();

                        }
                    });
            commentDialog.show();
        } else if (index == 13) {
            // The term is a month count typed as text; it is sent as loan.life.months, the same
            // unit the load converts years and months into.
            commentDialog = new CommentDialog(this)
                    .setplaceholder("请输入贷款期限(月)").setText(content).setListener(new CommentDialog.Listener() {
                        @Override
                        public void commentContent(String comment) {
                            daitimeStr = comment;
                            for (int i = 0; i < beanList.size(); i++) {
                                carinfoBean bean = beanList.get(i);
                                if (bean.getText().equals("贷款期限")) {
                                    bean.setDesText(comment);
                                    break;
                                }
                            }
                            //隐藏dialog
                            hidendialog();
                            //更新列表
                            mAdapter.notifyDataSetChanged();

                        }
                    });
            commentDialog.show();
        } else if (index == 14) { //设置车辆信息
            // Vehicle rows start here. The plate number is stored as typed; the 7 to 8 character
            // hint is not checked.
            commentDialog = new CommentDialog(this)
                    .setplaceholder("请输入车牌号(7-8位)").setText(content).setListener(new CommentDialog.Listener() {
                        @Override
                        public void commentContent(String comment) {
                            carnumStr = comment;
                            for (int i = 0; i < beanList.size(); i++) {
                                carinfoBean bean = beanList.get(i);
                                if (bean.getText().equals("车牌号")) {
                                    bean.setDesText(comment);
                                    break;
                                }
                            }
                            //隐藏dialog
                            hidendialog();
                            //更新列表
                            mAdapter.notifyDataSetChanged();

                        }
                    });
            commentDialog.show();
        } else if (index == 15) {
            // The frame number is stored as typed; the 6 to 17 character hint is not checked.
            commentDialog = new CommentDialog(this)
                    .setplaceholder("请输入车架号(6-17位)").setText(content).setListener(new CommentDialog.Listener() {
                        @Override
                        public void commentContent(String comment) {
                            carjiaStr = comment;
                            for (int i = 0; i < beanList.size(); i++) {
                                carinfoBean bean = beanList.get(i);
                                if (bean.getText().equals("车架号")) {
                                    bean.setDesText(comment);
                                    break;
                                }
                            }
                            //隐藏dialog
                            hidendialog();
                            //更新列表
                            mAdapter.notifyDataSetChanged();

                        }
                    });
            commentDialog.show();
        } else if (index == 16) {
            // Stored in carcolorStr and sent as color.
            commentDialog = new CommentDialog(this)
                    .setplaceholder("请输入车辆颜色").setText(content).setListener(new CommentDialog.Listener() {
                        @Override
                        public void commentContent(String comment) {
                            carcolorStr = comment;
                            for (int i = 0; i < beanList.size(); i++) {
                                carinfoBean bean = beanList.get(i);
                                if (bean.getText().equals("车辆颜色")) {
                                    bean.setDesText(comment);
                                    break;
                                }
                            }
                            //隐藏dialog
                            hidendialog();
                            //更新列表
                            mAdapter.notifyDataSetChanged();

                        }
                    });
            commentDialog.show();
        } else if (index == 17) {
            // Stored in carxinghaoStr and sent as brand.
            commentDialog = new CommentDialog(this)
                    .setplaceholder("请输入品牌").setText(content).setListener(new CommentDialog.Listener() {
                        @Override
                        public void commentContent(String comment) {
                            carxinghaoStr = comment;
                            for (int i = 0; i < beanList.size(); i++) {
                                carinfoBean bean = beanList.get(i);
                                if (bean.getText().equals("厂牌型号")) {
                                    bean.setDesText(comment);
                                    break;
                                }
                            }
                            //隐藏dialog
                            hidendialog();
                            //更新列表
                            mAdapter.notifyDataSetChanged();
                        }
                    });
            commentDialog.show();

        } else if (index == 18) {
            // Stored in carleixingStr and sent as type.
            commentDialog = new CommentDialog(this)
                    .setplaceholder("请输入车辆类型").setText(content).setListener(new CommentDialog.Listener() {
                        @Override
                        public void commentContent(String comment) {
                            carleixingStr = comment;
                            for (int i = 0; i < beanList.size(); i++) {
                                carinfoBean bean = beanList.get(i);
                                if (bean.getText().equals("车辆类型")) {
                                    bean.setDesText(comment);
                                    break;
                                }
                            }
                            //隐藏dialog
                            hidendialog();
                            //更新列表
                            mAdapter.notifyDataSetChanged();
                        }
                    });
            commentDialog.show();


        }else {
            //车辆图片
            Intent intent = new Intent();
            // Same picker as for ID photos, titled for vehicle photos and given the comma-joined
            // server URLs from getcarphotoRequest.
            intent.putExtra("titlestr", "车辆图片");
            intent.putExtra("url", carphotoStr);
            intent.setClass(this, carinfoSelectPhontoAC.class);
            // Request code 2 routes the result to case 2 of onActivityResult.
            startActivityForResult(intent,2);
        }

    }

    /**
     * 隐藏输入框
     */
    private void hidendialog() {
        // Hides the dialog held in commentDialog. Only a shown dialog's listener calls this, so
        // the field is set by then; the next text edit replaces it with a new dialog.
        commentDialog.hide();
    }

    /**
     * 获取车辆/人员基本信息
     */
    private void getcarinfoRequest() {
        // The HUD is created here and kept in a field, because uploadRequest shows the same
        // instance again when saving.
        hud = new SVProgressHUD(this);
        // The Clear mask type is passed while loading.
        hud.showWithStatus("加载中...", SVProgressHUD.SVProgressHUDMaskType.Clear);
        // The query asks for the record with this observeObjId, with deleted set to false.
        Map<String, Object> map = new ArrayMap<>();
        map.put("deleted", false);
        map.put("observeObjId", observeObjId);

        // On error only a toast appears and the HUD closes; no list or adapter is built, so the
        // screen stays empty.
        NetworkHelper.getcarinfoRequest(map, new DataSource.CallBack<carinfoModel>() {
            @Override
            public void onError(int errorCode) {
                ToastUtils.show("网络错误");
                hud.dismiss();
            }

            @Override
            public void onSuccess(carinfoModel data) {
                System.out.println("基本信息成功" + data);
                // Posted to the main thread because it creates the adapter and changes views and
                // fields that the click handlers also use.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        carinfoBean tempbean;
                        // When the result has no data, nothing is built; only the HUD is dismissed
                        // below.
                        if (data.rslt.data == null) {

                        } else {
                            carinfoDataModel tempdatamodel = data.rslt.data;
                            //保存请求参数
                            Currentconsumermodel = tempdatamodel.consumer;
                            beanList = new ArrayList<>();

                            // With no owner record, every owner field is blank and the ID photo
                            // row shows "未上传". Currentconsumermodel is then null.
                            if (tempdatamodel.consumer == null) {
                                nameStr = "";
                                idcardStr = "";
                                phoneStr = "";
                                jobStr = "";
                                addressStr = "";
                                officeStr = "";
                                sfphotodesStr = "未上传";

                            } else {
                                // These copy the server values directly, so any that are null stay
                                // null; the null checks in uploadRequest cover them.
                                nameStr = tempdatamodel.consumer.name;
                                idcardStr = tempdatamodel.consumer.idCard;
                                jobStr = tempdatamodel.consumer.job;
                                addressStr = tempdatamodel.consumer.addr;
                                officeStr = tempdatamodel.consumer.office;
                                // Only the first phone number is shown and edited; a null or empty
                                // list gives an empty string.
                                if (tempdatamodel.consumer.phones == null) {
                                    phoneStr = "";
                                } else {
                                    if (tempdatamodel.consumer.phones.size() > 0) {
                                        phoneStr = tempdatamodel.consumer.phones.get(0);
                                    } else {
                                        phoneStr = "";
                                    }
                                }
                                // The status is decided by the photos list, while the URL request
                                // below uses photoIds.
                                if (tempdatamodel.consumer.photos == null) {
                                    sfphotodesStr = "未上传";
                                } else {
                                    if (tempdatamodel.consumer.photos.size() > 0) {
                                        sfphotodesStr = "已上传";
                                        // Starts a separate request that fills shenfenphotoStr
                                        // later; the row text is not changed when it answers.
                                        shenfenids = tempdatamodel.consumer.photoIds;
                                        //身份证照片请求
                                        getshenfenphotoRequest();
                                    } else {
                                        sfphotodesStr = "未上传";
                                    }
                                }

                            }
                            // The order of these additions fixes the positions click relies on:
                            // owner rows 0 to 6, loan rows 7 to 13, vehicle rows 14 to 19. The
                            // second argument is the row's section name.
                            tempbean = new carinfoBean("姓名", "车主信息", nameStr);
                            beanList.add(tempbean);
                            tempbean = new carinfoBean("身份证号", "车主信息", idcardStr);
                            beanList.add(tempbean);
                            tempbean = new carinfoBean("手机", "车主信息", phoneStr);
                            beanList.add(tempbean);
                            tempbean = new carinfoBean("工作", "车主信息", jobStr);
                            beanList.add(tempbean);
                            tempbean = new carinfoBean("工作地址", "车主信息", officeStr);
                            beanList.add(tempbean);
                            tempbean = new carinfoBean("家庭地址", "车主信息", addressStr);
                            beanList.add(tempbean);
                            /**
                             * 添加身份证照片
                             */

                            tempbean = new carinfoBean("身份证照", "车主信息", sfphotodesStr);
                            beanList.add(tempbean);

                            /**
                             * 贷/租车信息
                             */
                            if (tempdatamodel.loan.amt == null) {
                                daijineStr = "";
                            } else {
                                // The amount is turned into text with toString, so the row shows
                                // it in that number's own text form.
                                daijineStr = tempdatamodel.loan.amt.toString();
                            }
                            tempbean = new carinfoBean("贷款金额", "贷款信息", daijineStr);
                            beanList.add(tempbean);

                            // Codes 0 to 3 map to the four status labels used by the status sheet;
                            // a null code gives an empty string, and any other number leaves
                            // daistateStr as it was.
                            if (tempdatamodel.loan.stat == null) {
                                daistateStr = "";
                            } else {
                                if (tempdatamodel.loan.stat == 0) {
                                    daistateStr = "正常";
                                }
                                if (tempdatamodel.loan.stat == 1) {
                                    daistateStr = "逾期";
                                }
                                if (tempdatamodel.loan.stat == 2) {
                                    daistateStr = "催收";
                                }
                                if (tempdatamodel.loan.stat == 3) {
                                    daistateStr = "清账";
                                }
                            }
                            tempbean = new carinfoBean("贷款状态", "贷款信息", daistateStr);
                            beanList.add(tempbean);

                            // Code 0 gives "直租" and code 1 gives "回租"; null gives an empty string,
                            // and any other number leaves the previous value.
                            if (tempdatamodel.loan.type == null) {
                                daitypeStr = "";
                            } else {
                                if (tempdatamodel.loan.type == 0) {
                                    daitypeStr = "直租";
                                }
                                if (tempdatamodel.loan.type == 1) {
                                    daitypeStr = "回租";
                                }
                            }
                            tempbean = new carinfoBean("贷款类型", "贷款信息", daitypeStr);
                            beanList.add(tempbean);

                            // Copied directly, so it may be null; uploadRequest sends an empty
                            // string in that case.
                            yewuyuanStr = tempdatamodel.loan.sales;
                            tempbean = new carinfoBean("业务员", "贷款信息", yewuyuanStr);
                            beanList.add(tempbean);

                            // Copied directly and may be null; uploadRequest then sends a fixed
                            // default date string instead.
                            daistartStr = tempdatamodel.loan.startDate;
                            tempbean = new carinfoBean("贷款开始日", "贷款信息", daistartStr);
                            beanList.add(tempbean);

                            fengkongtr = tempdatamodel.loan.surveillant;
                            tempbean = new carinfoBean("风控人员", "贷款信息", fengkongtr);
                            beanList.add(tempbean);

                            // The term is shown in months: 2 years and 6 months gives 2*12+6 = 30,
                            // while 0 years and 9 months gives 9. When years is zero or less, only
                            // the months are used.
                            int timeInt = 0;
                            if (tempdatamodel.loan.life.years > 0) {
                                timeInt = tempdatamodel.loan.life.years * 12 + tempdatamodel.loan.life.months;

                            } else {
                                timeInt = tempdatamodel.loan.life.months;
                            }

                            // %d formats with the default locale.
                            daitimeStr = String.format("%d", timeInt);
                            tempbean = new carinfoBean("贷款期限", "贷款信息", daitimeStr);
                            beanList.add(tempbean);

                            // Plate and frame number are copied as-is and may be null;
                            // uploadRequest sends an empty string for null.
                            carnumStr = tempdatamodel.plateNo;
                            tempbean = new carinfoBean("车牌号", "车辆信息", carnumStr);
                            beanList.add(tempbean);

                            carjiaStr = tempdatamodel.vinNo;
                            tempbean = new carinfoBean("车架号", "车辆信息", carjiaStr);
                            beanList.add(tempbean);

                            // Color and vehicle type are changed from null to an empty string
                            // here, which is why uploadRequest sends them without a null check.
                            if (tempdatamodel.color == null) {
                                carcolorStr = "";
                            } else {
                                carcolorStr = tempdatamodel.color;
                            }
                            tempbean = new carinfoBean("车辆颜色", "车辆信息", carcolorStr);
                            beanList.add(tempbean);

                            // Copied directly and may be null; uploadRequest replaces null with an
                            // empty string.
                            carxinghaoStr = tempdatamodel.brand;
                            tempbean = new carinfoBean("厂牌型号", "车辆信息", carxinghaoStr);
                            beanList.add(tempbean);

                            carleixingStr = "";
                            if (tempdatamodel.type == null) {
                                carleixingStr = "";
                            } else {
                                carleixingStr = tempdatamodel.type;
                            }
                            tempbean = new carinfoBean("车辆类型", "车辆信息", carleixingStr);
                            beanList.add(tempbean);

                            // Same status rule as the ID photos: "已上传" is shown and the URLs are
                            // fetched only when the photo list is present and not empty.
                            if (tempdatamodel.photos != null && tempdatamodel.photos.size() > 0) {
                                carphotodesStr = "已上传";
                                carphotoids = tempdatamodel.photoIds;
                                getcarphotoRequest();

                            } else {
                                carphotodesStr = "未上传";
                            }
                            // The last row, position 19, which click handles in its final else
                            // branch.
                            tempbean = new carinfoBean("车辆照片", "车辆信息", carphotodesStr);
                            beanList.add(tempbean);

                            /**
                             * 到这里列表的数据塞完了
                             */
                            mAdapter = new carinfoAdapter(carInfoActivity.this,
                                    beanList, carInfoActivity.this);
                            // The decoration, layout manager and adapter are attached only in this
                            // success path, and getcarinfoRequest runs once per onCreate.
                            mRecyclerView.addItemDecoration(new StickHeaderDecoration(carInfoActivity.this));
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(carInfoActivity.this));


                            // From here on, row taps reach click, because the adapter was built
                            // with this activity as its callback.
                            mRecyclerView.setAdapter(mAdapter);
                        }

                        // Runs on the main thread, whether or not data was present.
                        hud.dismiss();
                    }
                });
            }
        });
    }

    /**
     * 获取身份证照片
     */
    private void getshenfenphotoRequest() {
        // The body sent is a map whose "ext" entry holds the id list under "ids"; ext is filled
        // after being put into map, which works because the map keeps the same ext object.
        Map<String, Object> map = new ArrayMap<>();
        Map<String, Object> ext = new ArrayMap<>();
        map.put("ext", ext);
        ext.put("ids", shenfenids);

        // On error only a toast is shown, shenfenphotoStr stays as it was, and the picker opens
        // without the server photos.
        NetworkHelper.getphotoRequest(map, new DataSource.CallBack<photoModel>() {
            @Override
            public void onError(int errorCode) {
                ToastUtils.show("网络错误");
            }

            @Override
            public void onSuccess(photoModel data) {
                System.out.println("身份图片成功" + data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // No data only logs a message; the URL string stays empty.
                        if (data.rslt.data == null) {
                            System.out.println("数组个数0");
                        } else {
                            // Each uri is appended to the current string with a comma before every
                            // one except the first: uris u1, u2, u3 give "u1,u2,u3" when the
                            // string starts empty.
                            for (int i = 0; i < data.rslt.data.size(); i++) {

                                photoDataModel model = data.rslt.data.get(i);
                                String str = model.uri;
                                if (i == 0) {
                                    shenfenphotoStr = shenfenphotoStr + str;
                                } else {
                                    shenfenphotoStr = shenfenphotoStr + "," + str;
                                }


                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取车辆照片
     */
    private void getcarphotoRequest() {
        Map<String, Object> map = new ArrayMap<>();
        Map<String, Object> ext = new ArrayMap<>();
        map.put("ext", ext);
        // The vehicle photo ids go under "ext.ids", as for the ID photos.
        ext.put("ids", carphotoids);

        NetworkHelper.getphotoRequest(map, new DataSource.CallBack<photoModel>() {
            @Override
            public void onError(int errorCode) {
                // On error only a toast is shown, and carphotoStr stays empty.
                ToastUtils.show("网络错误");
            }

            @Override
            public void onSuccess(photoModel data) {
                System.out.println("车辆图片成功" + data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data.rslt.data == null) {
                            System.out.println("数组个数0");
                        } else {
                            // Joins the uris with commas in the order the server returned them, as
                            // the ID photo request does.
                            for (int i = 0; i < data.rslt.data.size(); i++) {
                                photoDataModel model = data.rslt.data.get(i);
                                String str = model.uri;
                                if (i == 0) {
                                    carphotoStr = carphotoStr + str;
                                } else {
                                    carphotoStr = carphotoStr + "," + str;
                                }

                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 保存
     */
    public void uploadRequest() {

        // Photos still downloading would be left out of the save.
        if (downloads > 0) {
            ToastUtils.show("图片下载中,请稍后再试");
            return;
        }
        // Reuses the HUD created by getcarinfoRequest.
        hud.showWithStatus("保存中...", SVProgressHUD.SVProgressHUDMaskType.Clear);
        String colorStr = carcolorStr;
        String leixingStr = carleixingStr;
        String daileixingStr = "";
        // Turns the display label back into the server code: "直租" gives "0", "回租" gives "1", and
        // anything else, including an unset empty value, gives an empty string.
        if (daitypeStr.equals("直租")) {
            daileixingStr = "0";
        } else if (daitypeStr.equals("回租")) {
            daileixingStr = "1";
        } else {
            daileixingStr = "";
        }

        String dastatetypeStr = "";
        // Status labels go back to codes: "正常" gives "0", "逾期" "1", "催收" "2", "清账" "3"; anything
        // else is sent empty.
        if (daistateStr.equals("正常")) {
            dastatetypeStr = "0";
        } else if (daistateStr.equals("逾期")) {
            dastatetypeStr = "1";
        } else if (daistateStr.equals("催收")) {
            dastatetypeStr = "2";
        } else if (daistateStr.equals("清账")) {
            dastatetypeStr = "3";
        } else {
            dastatetypeStr = "";
        }

        // FORM type makes the body multipart/form-data, so text fields and files can travel in one
        // request.
        MultipartBody.Builder requestParams = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Both ids are sent as decimal text; a missing Intent extra is sent as "0".
        requestParams.addFormDataPart("observeObjId", String.format("%d", observeObjId));
        requestParams.addFormDataPart("plateNo", carnumStr == null ? "" : carnumStr);
        requestParams.addFormDataPart("vinNo", carjiaStr == null ? "" : carjiaStr);
        requestParams.addFormDataPart("observeObj.observeGrpId", String.format("%d", observeGrpId));
        // A constant "true" is sent as the login field.
        requestParams.addFormDataPart("login", "true");
        // Color and type are sent without a null check, because the load changed null to an empty
        // string.
        requestParams.addFormDataPart("color", colorStr);
        requestParams.addFormDataPart("brand", carxinghaoStr == null ? "" : carxinghaoStr);
        requestParams.addFormDataPart("type", leixingStr);
        requestParams.addFormDataPart("rmk", "");
        // Currentconsumermodel is null when the record has no owner; the id is then sent empty.
        requestParams.addFormDataPart("consumer.id", Currentconsumermodel == null ? "" : String.format("%d", Currentconsumermodel.id));
        requestParams.addFormDataPart("consumer.name", nameStr == null ? "" : nameStr);
        requestParams.addFormDataPart("consumer.idCard", idcardStr == null ? "" : idcardStr);
        requestParams.addFormDataPart("consumer.addr", addressStr == null ? "" : addressStr);
        requestParams.addFormDataPart("consumer.office", officeStr == null ? "" : officeStr);
        requestParams.addFormDataPart("consumer.job", jobStr == null ? "" : jobStr);
        // The single edited phone number fills both the mobiles and the phones field.
        requestParams.addFormDataPart("consumer.mobiles", phoneStr);
        requestParams.addFormDataPart("consumer.phones", phoneStr);
        requestParams.addFormDataPart("consumer.rmk", "");
        // The amount and the term are sent exactly as typed or as loaded, with no number check.
        requestParams.addFormDataPart("loan.amt", daijineStr);
        requestParams.addFormDataPart("loan.type", daileixingStr);
        // A null start date is sent as a fixed default date string.
        requestParams.addFormDataPart("loan.startDate", daistartStr == null ? "1900-1-1" : daistartStr);
        requestParams.addFormDataPart("loan.life.months", daitimeStr);
        // The empty string is sent when no status label matched.
        requestParams.addFormDataPart("loan.stat", dastatetypeStr);
        requestParams.addFormDataPart("loan.sales", yewuyuanStr == null ? "" : yewuyuanStr);
        requestParams.addFormDataPart("loan.surveillant", fengkongtr == null ? "" : fengkongtr);
        requestParams.addFormDataPart("loan.insuranceYears", "");
        requestParams.addFormDataPart("loan.rmk","");
        System.out.println("身份数组"+sfphotobackList.size());
        // Only local files chosen in this session are uploaded. Photos loaded from the server are
        // not sent again unless they were picked again; the save waits for their downloads above.
        for (int i = 0; i < sfphotobackList.size(); i++) {
            LocalMedia media = sfphotobackList.get(i);
            System.out.println("身份数组"+media.getPath());
            File file = new File(media.getPath());
            RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
            requestParams.addFormDataPart("consumerPhotos", "consumerPhotos" + ".jepg", body);

        }
        System.out.println("车辆数组"+carphotobackList.size());
        // Each vehicle photo becomes a vehiclePhotos part with a fixed file name, in the order of
        // carphotobackList.
        for (int i = 0; i < carphotobackList.size(); i++) {
            LocalMedia media = carphotobackList.get(i);
            System.out.println("车辆数组"+media.getPath());
            File file = new File(media.getPath());
            RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
            requestParams.addFormDataPart("vehiclePhotos", "vehicleCertPhotos" + ".jpeg", body);

        }
        // 执行网络操作
        List<MultipartBody.Part> parts = requestParams.build().parts();
        // onResponse reports success and closes the screen only when the server answers rslt.isSuc;
        // an error status or an error body leaves the screen open so the user can retry, as do
        // transport failures, which reach onFailure.
        NetWork.getRetrofit().create(NetInterface.class).upLoading(parts).enqueue(new Callback<uploadResultModel>() {
            @Override
            public void onResponse(Call<uploadResultModel> call, Response<uploadResultModel> response) {
                // The HUD closes on every HTTP response, before the result is checked.
                hud.dismiss();
                System.out.println("图片返回" + response);
                if (response.isSuccessful() && response.body().rslt.isSuc) {
                    ToastUtils.show( "保存成功");
                    finish();
                } else {
                    // A 2xx answer with isSuc false shows the server's rslt.msg; any other status
                    // shows a generic failure text.
                    ToastUtils.show(response.isSuccessful() ? response.body().rslt.msg : "保存失败,请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<uploadResultModel> call, Throwable t) {
                // Network or conversion failures close the HUD and show the same generic failure
                // text.
                hud.dismiss();
                ToastUtils.show("保存失败,请稍后再试");
                System.out.println("网络不可用" + t);

            }
        });



    }


}
