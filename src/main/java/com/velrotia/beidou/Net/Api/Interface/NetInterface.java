/*
 * Declares a Retrofit service: each method POSTs to a path under lbs/monitor/app/, resolved
 * against the base URL of the Retrofit instance that builds it, and the reply is converted into
 * the model class named in its Call type. Most methods take a ready RequestBody, which Retrofit
 * sends unchanged with no converter; the last two send multipart parts. A Call does nothing until
 * it is executed or enqueued.
 */
package com.velrotia.beidou.Net.Api.Interface;

import com.velrotia.beidou.Net.Bean.Baobiao.BaobiaoModel;
import com.velrotia.beidou.Net.Bean.Baobiao.detail.baobiaoInfoModel;
import com.velrotia.beidou.Net.Bean.Filter.equipmentModel;
import com.velrotia.beidou.Net.Bean.Filter.gropModel;
import com.velrotia.beidou.Net.Bean.Filter.nowZuzhiModel;
import com.velrotia.beidou.Net.Bean.Filter.zuzhiModel;
import com.velrotia.beidou.Net.Bean.Login.LoginModel;
import com.velrotia.beidou.Net.Bean.Me.editpassModel;
import com.velrotia.beidou.Net.Bean.carAlert.carCheKuangModel;
import com.velrotia.beidou.Net.Bean.carAlert.carXingchengModel;
import com.velrotia.beidou.Net.Bean.carAlert.zhilingDataModel;
import com.velrotia.beidou.Net.Bean.carAlert.zhilingPinlvDataModel;
import com.velrotia.beidou.Net.Bean.carInfo.azweizhiModel;
import com.velrotia.beidou.Net.Bean.carInfo.azweizhisaveModel;
import com.velrotia.beidou.Net.Bean.carInfo.bindCarBackModel;
import com.velrotia.beidou.Net.Bean.carInfo.bindcarModel;
import com.velrotia.beidou.Net.Bean.carInfo.carinfoModel;
import com.velrotia.beidou.Net.Bean.carInfo.photoModel;
import com.velrotia.beidou.Net.Bean.carInfo.uploadResultModel;
import com.velrotia.beidou.Net.Bean.guiji.guijiModel;
import com.velrotia.beidou.Net.Bean.messSettingModel;
import com.velrotia.beidou.Net.Bean.search.homeSearchModel;
import com.velrotia.beidou.Net.Bean.tongjiBaojingModel;
import com.velrotia.beidou.Net.Bean.tongjiCarMouthUpModel;
import com.velrotia.beidou.Net.Bean.versionModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface NetInterface {
    /**
     * The link register and close calls are answered with the same LoginModel as the login calls.
     */
    @POST("lbs/monitor/app/registerLinkRequest.do")
    Call<LoginModel> registerLinkRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/closeLinkRequest.do")
    Call<LoginModel> closeLinkRequest(@Body RequestBody body);

    /**
     * LoginRequest, carLoginRequest and equipmentLoginRequest all return LoginModel, the type that
     * LoginActivity's shared callbacks receive.
     */
    @POST("lbs/monitor/app/LoginRequest.do")
    Call<LoginModel> LoginRequest(@Body RequestBody body);

    /**
     * Three password change calls that share editpassModel as their reply type.
     */
    @POST("lbs/monitor/app/xiugaipassRequest.do")
    Call<editpassModel> xiugaipassRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/xiugaipassCarRequest.do")
    Call<editpassModel> xiugaipassCarRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/xiugaipassEquipRequest.do")
    Call<editpassModel> xiugaipassEquipRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/carLoginRequest.do")
    Call<LoginModel> carLoginRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/equipmentLoginRequest.do")
    Call<LoginModel> equipmentLoginRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/baobiaoListRequest.do")
    Call<BaobiaoModel> baobiaoListRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/baobiaoInfoRequest.do")
    Call<baobiaoInfoModel> baobiaoInfoRequest(@Body RequestBody body);

    /**
     * Four lookups whose reply types come from the Filter bean package.
     */
    @POST("lbs/monitor/app/getnowzuzhiRequest.do")
    Call<nowZuzhiModel> getnowzuzhiRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/getGroupRequest.do")
    Call<gropModel> getGroupRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/getEquitmentRequest.do")
    Call<equipmentModel> getEquitmentRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/getzuzhiRequest.do")
    Call<zuzhiModel> getzuzhiRequest(@Body RequestBody body);

    /**
     * Reply types from the carInfo bean package; uploadInfoRequest shares uploadResultModel with
     * the two multipart calls.
     */
    @POST("lbs/monitor/app/getAZWeizhiRequest.do")
    Call<azweizhiModel> getAZWeizhiRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/saveAZWeizhiRequest.do")
    Call<azweizhisaveModel> saveAZWeizhiRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/getcarinfoRequest.do")
    Call<carinfoModel> getcarinfoRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/getPhotoRequest.do")
    Call<photoModel> getPhotoRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/uploadInfoRequest.do")
    Call<uploadResultModel> uploadInfoRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/getguijiRequest.do")
    Call<guijiModel> getguijiRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/homesearchRequest.do")
    Call<homeSearchModel> homesearchRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/bindsearchRequest.do")
    Call<bindcarModel> bindsearchRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/bindcarsureRequest.do")
    Call<bindCarBackModel> bindcarsureRequest(@Body RequestBody body);

    /**
     * Two calls whose reply types come from the carAlert bean package.
     */
    @POST("lbs/monitor/app/xiafaListRequest.do")
    Call<zhilingDataModel> xiafaListRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/xiafaPinlvRequest.do")
    Call<zhilingPinlvDataModel> xiafaPinlvRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/updateVersionRequest.do")
    Call<versionModel> updateVersionRequest(@Body RequestBody body);

    /**
     * These flag calls, like qieDuanYouDianRequest, reuse editpassModel as their reply type.
     */
    @POST("lbs/monitor/app/setJpushFlagRequest.do")
    Call<editpassModel> setJpushFlagRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/delJpushFlagRequest.do")
    Call<editpassModel> delJpushFlagRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/tongjiBaojingRequest.do")
    Call<tongjiBaojingModel> tongjiBaojingRequest(@Body RequestBody body);

    /**
     * Both monthly tongji calls are read into the same tongjiCarMouthUpModel.
     */
    @POST("lbs/monitor/app/tongjiEqiementMonthRequest.do")
    Call<tongjiCarMouthUpModel> tongjiEqiementMonthRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/tongjiCarMonthRequest.do")
    Call<tongjiCarMouthUpModel> tongjiCarMonthRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/qieDuanYouDianRequest.do")
    Call<editpassModel> qieDuanYouDianRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/messageSettingListRequest.do")
    Call<messSettingModel> messageSettingListRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/getCheKuangRequest.do")
    Call<carCheKuangModel> getCheKuangRequest(@Body RequestBody body);

    @POST("lbs/monitor/app/getXingchengRequest.do")
    Call<carXingchengModel> getXingchengRequest(@Body RequestBody body);

    @Multipart
    @POST("lbs/monitor/app/upLoading.do")
    Call<uploadResultModel> upLoading(@Part List<MultipartBody.Part> parts);

    @Multipart
    @POST("lbs/monitor/app/addcarRequest.do")
    Call<uploadResultModel> addcarRequest(@Part List<MultipartBody.Part> parts);
}
