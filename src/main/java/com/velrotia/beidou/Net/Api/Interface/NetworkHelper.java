/*
 * Sends app requests to the server as JSON request bodies and passes the decoded replies to a
 * caller's DataSource.CallBack. Every public request method follows the same path. It builds a
 * NetInterface proxy from NetWork.getRetrofit(), serializes the params map with Gson into an
 * application/json body, and enqueues the call so it runs asynchronously. A 2xx reply reaches
 * onSuccess with the decoded body, while a non-2xx reply or a transport or parse failure reaches
 * onError with the code 0. Most methods then pass the failure to ReLoginClick, which picks a toast
 * and, for malformed JSON, sends the user back to LoginActivity, guarded by the shared counter
 * mapApplication.loginToastCount.
 */
package com.velrotia.beidou.Net.Api.Interface;

import android.content.Intent;

import com.velrotia.beidou.Login.LoginActivity;
import com.velrotia.beidou.Net.Api.DataSource;
import com.velrotia.beidou.Net.Api.NetWork;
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
import com.velrotia.beidou.mapApplication;
import com.google.gson.Gson;
import com.yechaoa.yutils.ToastUtil;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Every request method is static, so callers use it without an instance. Each one returns as soon
 * as the call is enqueued and reports later through its callback, so code placed after a call must
 * not expect the result to be ready.
 */
public class NetworkHelper {
    private int loginCount = 0;
    /**
     * Turns a failed call into user feedback by matching the text of t.toString(). By Java's
     * Throwable contract that text is the class name followed by the message, so a wrapper whose
     * message names one of these classes also matches. The branches are tried in order and only
     * the first hit acts. For example, a 401 reply wrapped by the request methods as
     * retrofit2.HttpException matches none of the three names and gets the generic toast. t must
     * not be null, because toString() is called on it.
     */
    public static void ReLoginClick(Throwable t){
        // Timeouts and unresolved host names are treated as network trouble, so these two branches
        // only show a toast and leave the session and navigation alone.
        if (t.toString().contains("java.net.SocketTimeoutException")){
            ToastUtil.showToast("网络连接超时，请稍后重试");
        }else if(t.toString().contains("java.net.UnknownHostException")){
            ToastUtil.showToast("网络连接错误，请检查网络");
        }else if(t.toString().contains("com.google.gson.stream.MalformedJsonException")){
            // The shared counter stops a burst of parallel failures from each opening
            // LoginActivity. With three requests failing together the counter goes 1, 2, 3, and
            // only the first starts the screen. Nothing in this class resets it, so once it has
            // passed 1 this branch only keeps incrementing it.
            mapApplication.loginToastCount++;
            if(mapApplication.loginToastCount ==1){
                // The activity is started from the application context rather than from an
                // Activity, which on Android requires FLAG_ACTIVITY_NEW_TASK.
                // FLAG_ACTIVITY_CLEAR_TASK removes the activities already in that task, so
                // pressing Back on the login screen cannot return to a screen built on the old
                // session.
                Intent intent = new Intent(mapApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mapApplication.getContext().startActivity(intent);
                ToastUtil.showToast("登录信息超时,请重新登录");
            }
        }else {
            // Every other throwable ends here, including the HttpException built for non-2xx
            // replies and any Gson error whose text lacks MalformedJsonException.
            ToastUtil.showToast("未知错误，请稍后重试");
        }
    }


    /*
    ================================注册所需数据
     */
    //开启联动
    public static void registerLinkRequest(Map<String ,Object> params, final DataSource.CallBack<LoginModel> rspCallBack){
        // The proxy is created fresh from NetWork.getRetrofit() on every call, and the map goes
        // through a new Gson. An empty map is sent as {}, and values are written by their runtime
        // type, so an Integer 5 stays the number 5 while the String "5" is quoted.
        Call<LoginModel> call = NetWork.getRetrofit().create(NetInterface.class).
                registerLinkRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        // enqueue returns at once and the callback runs when the reply or failure arrives. Network
        // problems never surface as a return value or an exception from this method.
        call.enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                // A response with a non-2xx status goes to onFailure as an HttpException, so the
                // caller hears of it as of any failure. This holds for every method in this class.
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        // On a 2xx reply the body is passed on exactly as decoded. Retrofit gives
                        // a null body for 204 and 205 replies, so onSuccess can receive null.
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                // This method, like closeLinkRequest, LoginRequest and the two push-flag methods,
                // reports failure only through onError(0) and shows no toast. The calling screen
                // has to tell the user.
                if(rspCallBack != null){
                    // Every failure is reported as code 0 whatever its cause, so through this
                    // value the caller cannot tell a timeout from a rejected reply.
                    rspCallBack.onError(0);
                }
            }
        });
    }

    //关闭联动
    public static void closeLinkRequest(Map<String ,Object> params, final DataSource.CallBack<LoginModel> rspCallBack){
        // The body is built exactly as in registerLinkRequest; the two methods differ only in
        // which NetInterface method they call.
        Call<LoginModel> call = NetWork.getRetrofit().create(NetInterface.class).
                closeLinkRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                // When rspCallBack is null the request is still sent, and its outcome, success or
                // failure, is silently dropped.
                if(rspCallBack != null){
                    rspCallBack.onError(0);
                }
            }
        });
    }


    /*
    ================================登录所需数据
     */
    //手机登录数据
    public static void LoginRequest(Map<String ,String> params, final DataSource.CallBack<LoginModel> rspCallBack){
        // The map is Map<String,String> here, so every value reaches the JSON as a quoted string.
        // For example, a field given as "123" is sent as "123", never as the number 123.
        Call<LoginModel> call = NetWork.getRetrofit().create(NetInterface.class).
                LoginRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                if(rspCallBack != null){
                    // The throwable is printed to standard output and not passed to ReLoginClick.
                    // A failed phone login therefore neither shows a toast from this class nor
                    // starts LoginActivity again.
                    System.out.println(t);
                    rspCallBack.onError(0);
                }
            }
        });
    }

    //修改密码
    public static void xiugaipassRequest(Map<String ,Object> params, final DataSource.CallBack<editpassModel> rspCallBack){
        // From here on most methods add ReLoginClick to their failure path. This password change
        // takes Map<String,Object>, so numeric fields keep their JSON number type.
        Call<editpassModel> call = NetWork.getRetrofit().create(NetInterface.class).
                xiugaipassRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<editpassModel>() {
            @Override
            public void onResponse(Call<editpassModel> call, Response<editpassModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<editpassModel> call, Throwable t) {
                if(rspCallBack != null){
                    // onError runs before ReLoginClick, so the caller's own failure handling runs
                    // before any toast or redirect to LoginActivity. Both calls sit inside the
                    // null check, so without a callback the user sees no toast either.
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }
    //车机修改密码
    public static void xiugaipassCarRequest(Map<String ,Object> params, final DataSource.CallBack<editpassModel> rspCallBack){
        // Follows the same flow as xiugaipassRequest through another NetInterface method. Both
        // decode into editpassModel, so one result handler can serve both.
        Call<editpassModel> call = NetWork.getRetrofit().create(NetInterface.class).
                xiugaipassCarRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<editpassModel>() {
            @Override
            public void onResponse(Call<editpassModel> call, Response<editpassModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<editpassModel> call, Throwable t) {
                if(rspCallBack != null){
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }
    //设备修改密码
    public static void xiugaipassEquipRequest(Map<String ,Object> params, final DataSource.CallBack<editpassModel> rspCallBack){
        // This is the third password-change variant. Its request building and failure path match
        // the other two line for line, so the three stay consistent only if they are edited
        // together.
        Call<editpassModel> call = NetWork.getRetrofit().create(NetInterface.class).
                xiugaipassEquipRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<editpassModel>() {
            @Override
            public void onResponse(Call<editpassModel> call, Response<editpassModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<editpassModel> call, Throwable t) {
                if(rspCallBack != null){
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }
    //车机登录数据
    public static void carLoginRequest(Map<String ,String> params, final DataSource.CallBack<LoginModel> rspCallBack){
        // Unlike LoginRequest, this login passes failures to ReLoginClick. A malformed reply
        // during car login therefore increments mapApplication.loginToastCount and, on the first
        // such failure, starts LoginActivity with a cleared task.
        Call<LoginModel> call = NetWork.getRetrofit().create(NetInterface.class).
                carLoginRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                if(rspCallBack != null){
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }
    //设备登录数据
    public static void equipmentRequest(Map<String ,String> params, final DataSource.CallBack<LoginModel> rspCallBack){
        // The public name equipmentRequest calls NetInterface.equipmentLoginRequest. Its behaviour
        // matches carLoginRequest, including the ReLoginClick call on failure.
        Call<LoginModel> call = NetWork.getRetrofit().create(NetInterface.class).
                equipmentLoginRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                if(rspCallBack != null){
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }

    //获取报表列表
    public static void baobiaoListRequest(Map<String, Object> params, final DataSource.CallBack<BaobiaoModel> rspCallBack) {
        Call<BaobiaoModel> call = NetWork.getRetrofit().create(NetInterface.class).
                baobiaoListRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        // Success is judged by HTTP status alone. A 200 reply whose body carries an error field
        // set by the server still goes to onSuccess, and the caller must inspect the model.
        call.enqueue(new Callback<BaobiaoModel>() {
            @Override
            public void onResponse(Call<BaobiaoModel> call, Response<BaobiaoModel> response) {
                if (response.isSuccessful()) {
                    if (rspCallBack != null) {
                        rspCallBack.onSuccess(response.body());
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<BaobiaoModel> call, Throwable t) {
                if (rspCallBack != null) {
                    // Both prints go to standard output only. They do not change what the caller
                    // or the user sees.
                    System.out.println("测试");
                    System.out.println(t);
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }

    //获取报表详情
    public static void baobiaoInfoRequest(Map<String, Object> params, final DataSource.CallBack<baobiaoInfoModel> rspCallBack) {
        // The detail result arrives as baobiaoInfoModel. A non-2xx reply such as 500 becomes an
        // HttpException, which gives onError(0) followed by the generic toast from ReLoginClick.
        Call<baobiaoInfoModel> call = NetWork.getRetrofit().create(NetInterface.class).
                baobiaoInfoRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<baobiaoInfoModel>() {
            @Override
            public void onResponse(Call<baobiaoInfoModel> call, Response<baobiaoInfoModel> response) {
                if (response.isSuccessful()) {
                    if (rspCallBack != null) {
                        rspCallBack.onSuccess(response.body());
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<baobiaoInfoModel> call, Throwable t) {
                if (rspCallBack != null) {
                    rspCallBack.onError(0);
                      ReLoginClick(t);
                }
            }
        });
    }

    /*
    =======================================获取当前组织名称
     */
    public static void getnowzuzhiRequest(Map<String , Object> params , final DataSource.CallBack<nowZuzhiModel> rspCallBack){
        // For one call the caller gets onSuccess or onError, not both. Retrofit invokes only one
        // of onResponse and onFailure, and the non-2xx branch routes into onFailure instead of
        // onSuccess.
        Call<nowZuzhiModel> call = NetWork.getRetrofit().create(NetInterface.class).
                getnowzuzhiRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<nowZuzhiModel>() {
            @Override
            public void onResponse(Call<nowZuzhiModel> call, Response<nowZuzhiModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<nowZuzhiModel> call, Throwable t) {
                if(rspCallBack != null){
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }

    /*
    =======================================获取筛选组织数据
     */
    public static void getGroupRequest(Map<String , Object> params , final DataSource.CallBack<gropModel> rspCallBack){
        // The enqueued Call is not returned, so the caller cannot cancel it. A screen that closes
        // before the reply arrives still has its callback invoked later.
        Call<gropModel> call = NetWork.getRetrofit().create(NetInterface.class).
                getGroupRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<gropModel>() {
            @Override
            public void onResponse(Call<gropModel> call, Response<gropModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<gropModel> call, Throwable t) {
                if(rspCallBack != null){
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }

    /**
     * Queries the equipment list for the filter screen with the same JSON-body pattern, decoding
     * into equipmentModel.
     */
    public static void getEquitmentRequest(Map<String , Object> params , final DataSource.CallBack<equipmentModel> rspCallBack){
        Call<equipmentModel> call = NetWork.getRetrofit().create(NetInterface.class).
                getEquitmentRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<equipmentModel>() {
            @Override
            public void onResponse(Call<equipmentModel> call, Response<equipmentModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<equipmentModel> call, Throwable t) {
                // This print runs before the null check, so the failure is logged even when no
                // callback was given. The toast from ReLoginClick still needs a callback.
                System.out.println("数据报错："+t);
                if(rspCallBack != null){
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }

    /**
     * Each invocation builds its own Call. Two calls in a row are therefore two independent
     * requests, and their replies may arrive in either order.
     */
    public static void getzuzhiRequest(Map<String , Object> params , final DataSource.CallBack<zuzhiModel> rspCallBack){
        Call<zuzhiModel> call = NetWork.getRetrofit().create(NetInterface.class).
                getzuzhiRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<zuzhiModel>() {
            @Override
            public void onResponse(Call<zuzhiModel> call, Response<zuzhiModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<zuzhiModel> call, Throwable t) {
                if(rspCallBack != null){
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }

    /*
    ===========================================车辆车况获取安装位置
     */
    public static void getazWeizhiRequest(Map<String , Object> params , final DataSource.CallBack<azweizhiModel> rspCallBack){
        // The request method on NetInterface is getAZWeizhiRequest, with different capitalisation
        // from this wrapper. The reply decodes into azweizhiModel.
        Call<azweizhiModel> call = NetWork.getRetrofit().create(NetInterface.class).
                getAZWeizhiRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<azweizhiModel>() {
            @Override
            public void onResponse(Call<azweizhiModel> call, Response<azweizhiModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<azweizhiModel> call, Throwable t) {
                if(rspCallBack != null){
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }

    /**
     * No retry is made here. A save that fails with a timeout may still have reached the server,
     * so onError(0) does not prove the position was left unchanged.
     */
    public static void saveazWeizhiRequest(Map<String , Object> params , final DataSource.CallBack<azweizhisaveModel> rspCallBack){
        Call<azweizhisaveModel> call = NetWork.getRetrofit().create(NetInterface.class).
                saveAZWeizhiRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<azweizhisaveModel>() {
            @Override
            public void onResponse(Call<azweizhisaveModel> call, Response<azweizhisaveModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<azweizhisaveModel> call, Throwable t) {
                if(rspCallBack != null){
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }

    /*
    ==================================================车辆车况和本机设备常用数据
     */
    public static void getcarinfoRequest(Map<String , Object> params , final DataSource.CallBack<carinfoModel> rspCallBack){
        // The MediaType carries charset=UTF-8, and OkHttp encodes the JSON string with it.
        // Non-ASCII text in the map, such as Chinese names, is therefore sent intact.
        Call<carinfoModel> call = NetWork.getRetrofit().create(NetInterface.class).
                getcarinfoRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<carinfoModel>() {
            @Override
            public void onResponse(Call<carinfoModel> call, Response<carinfoModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<carinfoModel> call, Throwable t) {
                if(rspCallBack != null){
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }

    public static void getphotoRequest(Map<String , Object> params , final DataSource.CallBack<photoModel> rspCallBack){
        // A reply that Gson cannot decode into photoModel ends up in onFailure rather than
        // onResponse. If that error's text contains MalformedJsonException, the user is sent to
        // LoginActivity.
        Call<photoModel> call = NetWork.getRetrofit().create(NetInterface.class).
                getPhotoRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<photoModel>() {
            @Override
            public void onResponse(Call<photoModel> call, Response<photoModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<photoModel> call, Throwable t) {
                if(rspCallBack != null){
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }

    public static void uploadInfoRequest(Map<String , Object> params , final DataSource.CallBack<uploadResultModel> rspCallBack){
        // The body is only the JSON form of the map, never a multipart body. Anything uploaded
        // through this method must already be a value inside the map that Gson can serialize.
        Call<uploadResultModel> call = NetWork.getRetrofit().create(NetInterface.class).
                uploadInfoRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<uploadResultModel>() {
            @Override
            public void onResponse(Call<uploadResultModel> call, Response<uploadResultModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<uploadResultModel> call, Throwable t) {
                if(rspCallBack != null){
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }
    //=====================================================获取轨迹
    public static void getguijiRequest(Map<String , Object> params , final DataSource.CallBack<guijiModel> rspCallBack){
        Call<guijiModel> call = NetWork.getRetrofit().create(NetInterface.class).
                getguijiRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        // Traced for a failure: an UnknownHostException skips onResponse, reaches onFailure, calls
        // onError(0), and then ReLoginClick shows the check-network toast.
        call.enqueue(new Callback<guijiModel>() {
            @Override
            public void onResponse(Call<guijiModel> call, Response<guijiModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<guijiModel> call, Throwable t) {
                if(rspCallBack != null){
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }


    public static void homeSearchRequest(Map<String , Object> params , final DataSource.CallBack<homeSearchModel> rspCallBack){
        // Replies to searches sent in quick succession are neither ordered nor cancelled here. An
        // older search's onSuccess can therefore arrive after a newer one's.
        Call<homeSearchModel> call = NetWork.getRetrofit().create(NetInterface.class).
                homesearchRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<homeSearchModel>() {
            @Override
            public void onResponse(Call<homeSearchModel> call, Response<homeSearchModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<homeSearchModel> call, Throwable t) {
                if(rspCallBack != null){
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }

    //车机版绑定前查找是否可以绑定
    public static void bindcarsearchRequest(Map<String , Object> params , final DataSource.CallBack<bindcarModel> rspCallBack){
        // Nothing here makes this lookup run before bindcarsurRequest; any ordering between the
        // check and the confirmation is up to the caller.
        Call<bindcarModel> call = NetWork.getRetrofit().create(NetInterface.class).
                bindsearchRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<bindcarModel>() {
            @Override
            public void onResponse(Call<bindcarModel> call, Response<bindcarModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<bindcarModel> call, Throwable t) {
                if(rspCallBack != null){
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }

    //车机版确认绑定
    public static void bindcarsurRequest(Map<String , Object> params , final DataSource.CallBack<bindCarBackModel> rspCallBack){
        // Confirms the binding and decodes the reply into bindCarBackModel. As elsewhere, only the
        // HTTP status decides between onSuccess and onError.
        Call<bindCarBackModel> call = NetWork.getRetrofit().create(NetInterface.class).
                bindcarsureRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<bindCarBackModel>() {
            @Override
            public void onResponse(Call<bindCarBackModel> call, Response<bindCarBackModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<bindCarBackModel> call, Throwable t) {
                if(rspCallBack != null){
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }

    //获取指令页面历史下发数据
    public static void zhilingXFListRequest(Map<String, Object> params, final DataSource.CallBack<zhilingDataModel> rspCallBack) {
        // The wrapper is named zhilingXFListRequest but calls NetInterface.xiafaListRequest. The
        // reply is decoded into zhilingDataModel.
        Call<zhilingDataModel> call = NetWork.getRetrofit().create(NetInterface.class).
                xiafaListRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<zhilingDataModel>() {
            @Override
            public void onResponse(Call<zhilingDataModel> call, Response<zhilingDataModel> response) {
                if (response.isSuccessful()) {
                    if (rspCallBack != null) {
                        rspCallBack.onSuccess(response.body());
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<zhilingDataModel> call, Throwable t) {
                if (rspCallBack != null) {
                    // The print concatenates the throwable, which uses the same toString() text
                    // that ReLoginClick matches against.
                    System.out.println("错误"+t);
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }

    //获取指令下发频率
    public static void zhilingXFPinlvRequest(Map<String, Object> params, final DataSource.CallBack<zhilingPinlvDataModel> rspCallBack) {
        // Uses the same failure handling as the list request, with printing, onError(0) and
        // ReLoginClick, but decodes into zhilingPinlvDataModel.
        Call<zhilingPinlvDataModel> call = NetWork.getRetrofit().create(NetInterface.class).
                xiafaPinlvRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<zhilingPinlvDataModel>() {
            @Override
            public void onResponse(Call<zhilingPinlvDataModel> call, Response<zhilingPinlvDataModel> response) {
                if (response.isSuccessful()) {
                    if (rspCallBack != null) {
                        rspCallBack.onSuccess(response.body());
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<zhilingPinlvDataModel> call, Throwable t) {
                if (rspCallBack != null) {
                    System.out.println("错误"+t);
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }


    /*
    ===================================================检测更新内容
     */
    public static void updateVersionReuqest(Map<String , Object> params , final DataSource.CallBack<versionModel> rspCallBack){
        // A version check that times out still shows the timeout toast from ReLoginClick, because
        // this method does not tell background requests from ones the user started.
        Call<versionModel> call = NetWork.getRetrofit().create(NetInterface.class).
                updateVersionRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<versionModel>() {
            @Override
            public void onResponse(Call<versionModel> call, Response<versionModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<versionModel> call, Throwable t) {
                if(rspCallBack != null){
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }
    /*
    =====================================================修改极光推送状态
     */
    public static void setJpushFlagRequest(Map<String ,Object> params, final DataSource.CallBack<editpassModel> rspCallBack){
        // Push-flag changes decode into editpassModel, the same type the password methods use.
        Call<editpassModel> call = NetWork.getRetrofit().create(NetInterface.class).
                setJpushFlagRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<editpassModel>() {
            @Override
            public void onResponse(Call<editpassModel> call, Response<editpassModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<editpassModel> call, Throwable t) {
                // No ReLoginClick here, so a failed push-flag change shows no toast and never
                // redirects. The caller learns of it only through onError(0).
                if(rspCallBack != null){
                    rspCallBack.onError(0);
                }
            }
        });
    }

    /**
     * Mirrors setJpushFlagRequest through NetInterface.delJpushFlagRequest, with the same silent
     * failure path.
     */
    public static void delJpushFlagRequest(Map<String ,Object> params, final DataSource.CallBack<editpassModel> rspCallBack){
        Call<editpassModel> call = NetWork.getRetrofit().create(NetInterface.class).
                delJpushFlagRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<editpassModel>() {
            @Override
            public void onResponse(Call<editpassModel> call, Response<editpassModel> response) {
                if(response.isSuccessful()){
                    if(rspCallBack != null){
                        rspCallBack.onSuccess(response.body());
                    }
                }else{
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<editpassModel> call, Throwable t) {
                if(rspCallBack != null){
                    rspCallBack.onError(0);
                }
            }
        });
    }

//    =======================================报警统计
public static void tongjiBaojingRequest(Map<String, Object> params, final DataSource.CallBack<tongjiBaojingModel> rspCallBack) {
    // Traced for a timeout: t.toString() begins with java.net.SocketTimeoutException, so after
    // onError(0) ReLoginClick's first branch shows the timeout toast.
    Call<tongjiBaojingModel> call = NetWork.getRetrofit().create(NetInterface.class).
            tongjiBaojingRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
    call.enqueue(new Callback<tongjiBaojingModel>() {
        @Override
        public void onResponse(Call<tongjiBaojingModel> call, Response<tongjiBaojingModel> response) {
            if (response.isSuccessful()) {
                if (rspCallBack != null) {
                    rspCallBack.onSuccess(response.body());
                }
            } else {
                onFailure(call, new HttpException(response));
            }
        }

        @Override
        public void onFailure(Call<tongjiBaojingModel> call, Throwable t) {
            if (rspCallBack != null) {
                rspCallBack.onError(0);
                ReLoginClick(t);
            }
        }
    });
}
    //=============================================设备月度统计
    public static void tongjiEqipmentMonthRequest(Map<String, Object> params, final DataSource.CallBack<tongjiCarMouthUpModel> rspCallBack) {
        // Calls NetInterface.tongjiEqiementMonthRequest and shares tongjiCarMouthUpModel with
        // tongjiCarMonthRequest, so both monthly reports decode into the same shape.
        Call<tongjiCarMouthUpModel> call = NetWork.getRetrofit().create(NetInterface.class).
                tongjiEqiementMonthRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<tongjiCarMouthUpModel>() {
            @Override
            public void onResponse(Call<tongjiCarMouthUpModel> call, Response<tongjiCarMouthUpModel> response) {
                if (response.isSuccessful()) {
                    if (rspCallBack != null) {
                        rspCallBack.onSuccess(response.body());
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<tongjiCarMouthUpModel> call, Throwable t) {
                if (rspCallBack != null) {
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }

    //=============================================车辆月度统计
public static void tongjiCarMonthRequest(Map<String, Object> params, final DataSource.CallBack<tongjiCarMouthUpModel> rspCallBack) {
    // Differs from the equipment monthly report only in the NetInterface method it calls.
    Call<tongjiCarMouthUpModel> call = NetWork.getRetrofit().create(NetInterface.class).
            tongjiCarMonthRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
    call.enqueue(new Callback<tongjiCarMouthUpModel>() {
        @Override
        public void onResponse(Call<tongjiCarMouthUpModel> call, Response<tongjiCarMouthUpModel> response) {
            if (response.isSuccessful()) {
                if (rspCallBack != null) {
                    rspCallBack.onSuccess(response.body());
                }
            } else {
                onFailure(call, new HttpException(response));
            }
        }

        @Override
        public void onFailure(Call<tongjiCarMouthUpModel> call, Throwable t) {
            if (rspCallBack != null) {
                rspCallBack.onError(0);
                ReLoginClick(t);
            }
        }
    });
}

    //=======================================切断油电
    public static void qieDuanYouDianRequest(Map<String, Object> params, final DataSource.CallBack<editpassModel> rspCallBack) {
        // onError(0) after a timeout does not mean the command was not carried out, since the
        // request may have reached the server before the client gave up. No retry or status check
        // is made here.
        Call<editpassModel> call = NetWork.getRetrofit().create(NetInterface.class).
                qieDuanYouDianRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
        call.enqueue(new Callback<editpassModel>() {
            @Override
            public void onResponse(Call<editpassModel> call, Response<editpassModel> response) {
                if (response.isSuccessful()) {
                    if (rspCallBack != null) {
                        rspCallBack.onSuccess(response.body());
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<editpassModel> call, Throwable t) {
                if (rspCallBack != null) {
                    rspCallBack.onError(0);
                    ReLoginClick(t);
                }
            }
        });
    }

    //=====================================获取消息设置列表
public static void messageSettingListRequest(Map<String, Object> params, final DataSource.CallBack<messSettingModel> rspCallBack) {
    // The settings list reply decodes into messSettingModel. Parse, transport and non-2xx failures
    // all reach the same onFailure path.
    Call<messSettingModel> call = NetWork.getRetrofit().create(NetInterface.class).
            messageSettingListRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params)));
    call.enqueue(new Callback<messSettingModel>() {
        @Override
        public void onResponse(Call<messSettingModel> call, Response<messSettingModel> response) {
            if (response.isSuccessful()) {
                if (rspCallBack != null) {
                    rspCallBack.onSuccess(response.body());
                }
            } else {
                onFailure(call, new HttpException(response));
            }
        }

        @Override
        public void onFailure(Call<messSettingModel> call, Throwable t) {
            if (rspCallBack != null) {
                rspCallBack.onError(0);
                ReLoginClick(t);
            }
        }
    });
}

//=============================================获取车况
public static void getCheKuangRequest(Map<String, Object> params, final DataSource.CallBack<carCheKuangModel> rspCallBack) {
    // The wrapping here is spread over more lines, but the request is built exactly as in every
    // other method: a Gson body from the map with the UTF-8 JSON media type.
    Call<carCheKuangModel> call = NetWork.getRetrofit().create(NetInterface.class).
            getCheKuangRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params))
    );
    call.enqueue(new Callback<carCheKuangModel>() {
        @Override
        public void onResponse(Call<carCheKuangModel> call, Response<carCheKuangModel> response) {
            if (response.isSuccessful()) {
                if (rspCallBack != null) {
                    rspCallBack.onSuccess(response.body());
                }

            } else {
                onFailure(call, new HttpException(response));
            }
        }

        @Override
        public void onFailure(Call<carCheKuangModel> call, Throwable t) {
            if (rspCallBack != null) {
                rspCallBack.onError(0);
                ReLoginClick(t);
            }
        }
    });
}
//=============================================获取行程
public static void getXingchengRequest(Map<String, Object> params, final DataSource.CallBack<carXingchengModel> rspCallBack) {
    // Trip requests follow the same rules: onError(0) with ReLoginClick on a non-2xx status or a
    // transport or parse failure.
    Call<carXingchengModel> call = NetWork.getRetrofit().create(NetInterface.class).
            getXingchengRequest(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),new Gson().toJson(params))
    );
    // The reply decodes into carXingchengModel. A null rspCallBack drops both the result and any
    // toast, just as in every other method here.
    call.enqueue(new Callback<carXingchengModel>() {
        @Override
        public void onResponse(Call<carXingchengModel> call, Response<carXingchengModel> response) {
            if (response.isSuccessful()) {
                if (rspCallBack != null) {
                    rspCallBack.onSuccess(response.body());
                }

            } else {
                onFailure(call, new HttpException(response));
            }
        }

        @Override
        public void onFailure(Call<carXingchengModel> call, Throwable t) {
            if (rspCallBack != null) {
                rspCallBack.onError(0);
                ReLoginClick(t);
            }
        }
    });
}
}
