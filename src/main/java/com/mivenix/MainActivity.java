/*
 * Bridges a Flutter UI to native Android features over one method channel named "methodChannel":
 * location fixes, address geocoding, driving-route duration, camera, photo picking and
 * compression, QR scanning, location-upload services, APK upgrade download, one-key phone-number
 * login and web pages. channelMethodCall parses each call, stores its MethodChannel.Result and a
 * prepared ResBaseDTO under the method name, then starts the native work. Replies mostly come
 * later from EventBus handlers, onActivityResult, onRequestPermissionsResult or SDK listeners,
 * which look the pending entries up by that same name and answer with Gson JSON. Because the maps
 * are keyed only by method name, a new call replaces the pending entry of an earlier call with the
 * same name.
 */
package com.mivenix;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.android.szzl.locationsdk.interfaces.OnResultListener;
import com.azhon.appupdate.listener.OnDownloadListenerAdapter;
import com.azhon.appupdate.manager.DownloadManager;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.utils.permission.PermissionUtil;
import com.jiangxzy.driver.R;
import com.mivenix.dto.ReqAutoLogin;
import com.mivenix.dto.ReqBaseDTO;
import com.mivenix.dto.ReqCamaraDTO;
import com.mivenix.dto.ReqHideAutoLogin;
import com.mivenix.dto.ReqLocationUploadDTO;
import com.mivenix.dto.ReqOmnirangeDTO;
import com.mivenix.dto.ReqPhotoDTO;
import com.mivenix.dto.ReqReverseGeoCoderDTO;
import com.mivenix.dto.ReqShandongLocationUploadDTO;
import com.mivenix.dto.ReqTrackDTO;
import com.mivenix.dto.ReqUpgradeDTO;
import com.mivenix.dto.ReqViewDirectionliteDTO;
import com.mivenix.dto.ReqWebViewDTO;
import com.mivenix.dto.ResBaseDTO;
import com.mivenix.dto.ResLocationDTO;
import com.mivenix.dto.ResViewDirectionliteDTO;
import com.mivenix.event.EventBrowser;
import com.mivenix.event.EventCameraResult;
import com.mivenix.event.EventLocationChange;
import com.mivenix.event.EventLocationReLoad;
import com.mivenix.event.EventLocationShandongUpload;
import com.mivenix.event.EventLocationUpload;
import com.mivenix.event.EventTraceChange;
import com.mivenix.event.EventWebCallback;
import com.mivenix.receiver.TrackReceiver;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.tencent.mmkv.MMKV;
import com.utils.GPSUtils;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Lives as long as the Flutter host; onCreate sets up the maps, location service, EventBus and
 * geocoder, and onDestroy and commandLogout tear down the services that later calls may create
 * again.
 */
public class MainActivity extends FlutterActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    // ready
    private final Gson mGson = new GsonBuilder()
            .create();
    // data storage
    private FlutterEngine mFlutterEngine;
    /**
     * Response DTOs keyed by method name, created per call in channelMethodCall with nextMethod
     * and nextJsonParams copied from the request, so async replies built from them echo those
     * values back to Dart.
     */
    private Map<String, ResBaseDTO> mResDTO;
    /**
     * Pending Flutter results keyed by method name; most async paths take them out with remove so
     * a second reply for the same call finds null and stops, while the geocode and driving-route
     * listeners read them with get.
     */
    private Map<String, MethodChannel.Result> mResults;
    /**
     * Created lazily by initGeoCoder, which onCreate calls, so reverseGeoCode normally reuses one
     * instance; destroyed and cleared in onDestroy.
     */
    private GeoCoder mCoder;
    /**
     * Created with its route listener on the first viewDirectionlite call and reused afterwards;
     * destroyed in onDestroy.
     */
    private RoutePlanSearch mSearch;

    // location
    private LocationService mLocationService;

    /**
     * Request codes compared in onActivityResult; they share values with the permission codes
     * below, which is harmless because the two are delivered to different callbacks.
     */
    private static final int ACTIVITY_RESULT_RQ_QRCODE = 0X01;
    private static final int ACTIVITY_RESULT_RQ_PHOTO = 0X03;

    /**
     * Request codes for requestPermissions; commandLocationPermission uses the literal 12 instead,
     * which onRequestPermissionsResult routes to a different PermissionUtil.
     */
    private static final int PERMISSION_CODE_LOCATION =  0X01;
    private static final int PERMISSION_CODE_STORAGE = 0X02;

    /**
     * Non-null only after the Shandong auth success callback has created it and bound the service;
     * the same Intent is reused for every later command, with its action and extras overwritten,
     * and it is cleared on logout and destroy.
     */
    private Intent shandongSendServiceIntent;
    /**
     * Set by the connection callbacks and checked before unbindService so the service is not
     * unbound twice.
     */
    private boolean isBound = false;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Connection state only; the IBinder is not kept, so commands reach the service
            // through startService with the shared Intent.
            isBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBound = false;
        }
    };

    /**
     * Assigned by sdkInit on each autoLogin call; it stays null until the first one, which is why
     * hideAutoLogin checks it before use.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    /**
     * True until the first sdkInit call, so setAuthSDKInfo runs once per activity instance.
     */
    private boolean isInit = true;

    /**
     * Set by the autoLogin branch just before onekeyLogin, which reads the registration agreement
     * URL from it.
     */
    private ReqAutoLogin mReqAutoLogin;

    /**
     * Created on the first successful trace start and reused; start and stop events register and
     * unregister the same receiver.
     */
    private TrackReceiver trackReceiver = null;

    public static final String WEBOPENAPP = "webOpenApp";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Maps must exist before the Flutter engine can deliver calls, and EventBus registration
        // must happen before any service posts results back to this activity.
        Log.e(TAG, "onCreate");
        // ready init
        mResults = new HashMap<>();
        mResDTO = new HashMap<>();
        // location init
        mLocationService = new LocationService(this, "LocationService");
        // LocationService is a plain object here whose onCreate is called by hand; viewUpload
        // repeats this when logout has destroyed it.
        mLocationService.onCreate();

        // regist eventbus
        EventBus.getDefault().register(this);

        // Creating the geocoder up front means a viewReverseGeoCoder call only has to start the
        // search.
        initGeoCoder();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "onRestart");
        // Tells the Flutter side the app is resumed again after returning from another screen;
        // skipped if the engine was never configured.
        if (mFlutterEngine != null) {
            mFlutterEngine.getLifecycleChannel().appIsResumed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // Keeps the engine for onRestart and routes every Dart call on the channel to
        // channelMethodCall.
        mFlutterEngine = flutterEngine;
        new MethodChannel(mFlutterEngine.getDartExecutor(), "methodChannel")
                .setMethodCallHandler(this::channelMethodCall);
    }

    /**
     * Dispatcher for every channel call: the arguments are read as a JSON string, mapped to
     * ReqBaseDTO, and the nested "request" object is attached so each branch can map it to its own
     * DTO or read keys directly; with no arguments an empty ReqBaseDTO is used.
     */
    private void channelMethodCall(MethodCall call, MethodChannel.Result result) {
        Object arguments = call.arguments();
        Log.e(TAG, StrUtil.format("channelMethodCall method is {}, arguments is {},result is {}", call.method, arguments == null?"null":arguments.toString(), result != null?"not null":"null"));

        ReqBaseDTO reqBaseDTO = null;
        if(arguments != null) {
            try {
                JSONObject argumentsJson = new JSONObject(arguments.toString());
                // Gson fills the top-level fields such as nextMethod and nextJsonParams; the
                // "request" object is set separately as a JSONObject.
                reqBaseDTO = mGson.fromJson(argumentsJson.toString(),ReqBaseDTO.class);
                reqBaseDTO.setRequest(argumentsJson.getJSONObject("request"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            reqBaseDTO = new ReqBaseDTO();
        }

        // The response carries nextMethod and nextJsonParams back unchanged, so the Dart caller
        // can chain its next step from the reply.
        ResBaseDTO resBaseDTO = new ResBaseDTO();
        resBaseDTO.setNextMethod(reqBaseDTO.getNextMethod());
        resBaseDTO.setNextJsonParams(reqBaseDTO.getNextJsonParams());
        // Both entries are stored before the switch so callbacks started by the branch can find
        // them; a repeat call with the same name overwrites the earlier ones.
        mResDTO.put(call.method, resBaseDTO);
        mResults.put(call.method, result);

        // loc
        switch (call.method) {
            // Returns a stored string for "key" from MMKV and then deletes it, so the value can be
            // read once; a second call with the same key gets the default "".
            case "commandGetValue":
                String key = null;
                try{
                    key = reqBaseDTO.getRequest().getString("key");
                } catch (JSONException e){
                    e.printStackTrace();
                }
                // A missing or empty key sends no reply at all, so the Dart future for this call
                // stays open.
                if(TextUtils.isEmpty(key)){
                    return;
                }
                String decodedString = MMKV.defaultMMKV().getString(key, "");
                result.success(mGson.toJson(mResDTO.get(call.method).setResult(decodedString)));
                MMKV.defaultMMKV().remove(key);
                break;
            // Replies 2 when GPS is off and 0 when both location permissions are already held;
            // otherwise the request goes out with code 12 and the answer (0, 1 or -1) comes from
            // onRequestPermissionsResult.
            case "commandLocationPermission":
                if(!GPSUtils.isGPSEnabled(this)){
                    // gps not open
                    result.success(mGson.toJson(mResDTO.get(call.method).setResult(2)));
                    return;
                }

                if (!hasLocationPermission()) {
                    // The tips view shown here is hidden again at the start of
                    // onRequestPermissionsResult.
                    PermissionUtil.showTipsView(this,"定位权限说明","定位权限用于计算到货距离、证件和单据图片水印、记录实际的装卸货位置");
                    com.mivenix.permission.PermissionUtil.checkAndRequestPermissionsInActivity(this, 12, locationPermission());
                } else {
                    result.success(mGson.toJson(mResDTO.get(call.method).setResult(0)));
                }
                break;
            // With permission the fix starts at once and its listener replies; without it, the
            // PERMISSION_CODE_LOCATION result starts the fix only when the grant succeeds.
            case "viewLocation":
                if (hasLocationPermission()) {
                    initLocationOption();
                } else {
                    requestLocationPermission();
                }
                break;

            case "viewPermissionStorage":
                // The reply (0 granted, 1 should-show, -1 failed) is sent from the
                // PERMISSION_CODE_STORAGE branch of onRequestPermissionsResult.
                requestStoragePermission();
                break;
            case "viewCamera":
                // ActCamera is started without a result code; its outcome returns as
                // EventCameraResult.
                viewImage(mGson.fromJson(reqBaseDTO.getRequest().toString(), ReqCamaraDTO.class));
                break;
            case "viewTrack":
                // The start or stop outcome returns as EventTraceChange, which also switches the
                // track receiver.
                viewTrack(mGson.fromJson(reqBaseDTO.getRequest().toString(), ReqTrackDTO.class));
                break;
            case "scanCode":
                // Answered in onActivityResult under ACTIVITY_RESULT_RQ_QRCODE.
                viewQRCode();
                break;
            case "viewUpload":
                // The mode field is read with fastjson before choosing the DTO type: "shandong"
                // uses the Shandong service path, any other or missing mode uses the
                // LocationService path; both reply under "viewUpload".
                String mode = JSON.parseObject(reqBaseDTO.getRequest().toString()).getString("mode");
                if(Objects.equals("shandong", mode)){
                    viewUploadShandong(mGson.fromJson(reqBaseDTO.getRequest().toString(), ReqShandongLocationUploadDTO.class));
                } else {
                    viewUpload(mGson.fromJson(reqBaseDTO.getRequest().toString(), ReqLocationUploadDTO.class));
                }
                break;
            case "viewDirectionlite":
                // The reply is sent by the driving-route listener in viewDirectionlite, carrying
                // the duration of the first route.
                ReqViewDirectionliteDTO reqViewDirectionliteDTO = mGson.fromJson(reqBaseDTO.getRequest().toString(), ReqViewDirectionliteDTO.class);
                ReqViewDirectionliteDTO.LatLng from = reqViewDirectionliteDTO.getFrom();
                ReqViewDirectionliteDTO.LatLng to = reqViewDirectionliteDTO.getTo();
                viewDirectionlite(from.getLat(), from.getLng(), to.getLat(), to.getLng());
                break;
            case "viewPhoto":
                ReqPhotoDTO reqPhotoDTO = mGson.fromJson(reqBaseDTO.getRequest().toString(), ReqPhotoDTO.class);
                int selectCount = reqPhotoDTO.getSelectCount();
                // Counts outside 1 to 9 fall back to 1; for example 0 or 12 become 1, while 5 is
                // kept.
                selectCount = selectCount >= 1 && selectCount <=9 ? selectCount : 1;
                // The album result returns to onActivityResult under ACTIVITY_RESULT_RQ_PHOTO; the
                // file provider authority is built from the package name.
                EasyPhotos.createAlbum(MainActivity.this, reqPhotoDTO.isShowCamera(), false, GlideEngine.getInstance())
                        .setFileProviderAuthority(getPackageName() + ".fileProvider")
                        .setCameraLocation(0)
                        .setCount(selectCount)
                        .setPuzzleMenu(false)
                        .start(ACTIVITY_RESULT_RQ_PHOTO);
                break;

            case "viewReverseGeoCoder":
                // Turns city plus address into coordinates; the geocode listener in initGeoCoder
                // replies.
                ReqReverseGeoCoderDTO reqReverseGeoCoderDTO = mGson.fromJson(reqBaseDTO.getRequest().toString(), ReqReverseGeoCoderDTO.class);
                reverseGeoCode(reqReverseGeoCoderDTO.getCity(), reqReverseGeoCoderDTO.getAddress());
                break;
            case "commandUpgrade":
                // With no request data only a toast is shown and no reply is sent.
                if(reqBaseDTO.getRequest() == null || TextUtils.isEmpty(reqBaseDTO.getRequest().toString())){
                    Toast.makeText(this, "服务器没更新数据...", Toast.LENGTH_SHORT).show();
                    return;
                }
                ReqUpgradeDTO reqUpgradeDTO = mGson.fromJson(reqBaseDTO.getRequest().toString(), ReqUpgradeDTO.class);
                checkoutUpgrade(reqUpgradeDTO);
                break;
            case "commandLogout":
                // Logout stops both the Shandong upload service and the location service. Later
                // viewUpload calls then start from a null intent and a new location service again.
                if (shandongSendServiceIntent != null) {
                    stopService(shandongSendServiceIntent);
                    if (isBound) {
                        unbindService(connection);
                        isBound = false;
                    }
                    shandongSendServiceIntent = null;
                }
                if(mLocationService != null){
                    mLocationService.onDestroy();
                    mLocationService = null;
                }
                break;
            case "commandInitSdk":
                // SDK setup is delegated to the application object.
                LogisticsApplication app = (LogisticsApplication) getApplication();
                app.initSdk();
                break;

            case "routeWithoutResultMapView":
                // Opens the map screen and sends no reply.
                routeMapView(mGson.fromJson(reqBaseDTO.getRequest().toString(), ReqOmnirangeDTO.class));
                break;
            case "routeResultWebView":
                // title and url are required, and a missing key throws JSONException, which is
                // logged so nothing opens; useBrowser is optional and defaults to false. The reply
                // comes from EventWebCallback or EventBrowser, whichever removes the pending entry
                // first.
                JSONObject jsonObject = reqBaseDTO.getRequest();
                try {
                    String title = jsonObject.getString("title");
                    String url = jsonObject.getString("url");
                    boolean useBrowser = false;
                    if(jsonObject.has("useBrowser")){
                        useBrowser = jsonObject.getBoolean("useBrowser");
                    }
                    if(useBrowser){
                        openWebPage(url);
                    } else {
                        routeWebView(title, url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "routeWithoutResultWebView":
                // The content string is passed to ActWebView in the same place routeResultWebView
                // passes a URL; no reply is expected.
                jsonObject = reqBaseDTO.getRequest();
                try {
                    String title = jsonObject.getString("title");
                    String content = jsonObject.getString("content");
                    routeWebView(title, content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "autoLogin":
                // Without a usable SIM the SDK is skipped and Dart gets resultCode -1 with result
                // "600007" at once, in a fresh DTO without nextMethod.
                if (!hasSimCard(getContext())) {
                    ResBaseDTO resDto = new ResBaseDTO();
                    resDto.setResultCode(-1);
                    resDto.setResult("600007");
                    result.success(mGson.toJson(resDto));
                    return;
                }
                // Stored for onekeyLogin; the token or the other-login choice is answered later
                // from the SDK callbacks.
                mReqAutoLogin = mGson.fromJson(reqBaseDTO.getRequest().toString(), ReqAutoLogin.class);
                onekeyLogin();
                break;
            case "hideAutoLogin":
                // 隐藏授权页面
                ReqHideAutoLogin reqHideAutoLoginDTO = mGson.fromJson(reqBaseDTO.getRequest().toString(), ReqHideAutoLogin.class);
                // The loading state is cleared whatever the outcome; if no login ever ran the
                // helper is still null and this is skipped.
                if (null != mPhoneNumberAuthHelper) {
                    mPhoneNumberAuthHelper.hideLoginLoading();
                }
                String msg = "请求失败";
                if (null == reqHideAutoLoginDTO) {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only code "10000" replies, with an empty ResBaseDTO, and closes the page; any
                // other code shows the message, or a fallback text when it is empty, and leaves
                // the page open with no reply.
                if (StrUtil.equals(reqHideAutoLoginDTO.getCode(), "10000")) {
                    // 成功
                    result.success(mGson.toJson(new ResBaseDTO()));
                    // 关闭授权页
                    if (null != mPhoneNumberAuthHelper) {
                        mPhoneNumberAuthHelper.quitLoginPage();
                    }
                } else {
                    msg = reqHideAutoLoginDTO.getMessage();
                    Toast.makeText(this, StrUtil.isEmpty(msg)?"请求失败":msg, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Unknown methods are logged only; their result was already stored and is never
                // answered.
                Log.e(TAG, StrUtil.format("channelMethodCall不支持的协议:{}", call.method));
                break;
        }

    }

    /**
     * 导航-道路
     */
    private void viewDirectionlite(double fromLat,double fromLng,double toLat, double toLng){
        // The search and its listener are created once; only driving results are handled, the
        // other route kinds are ignored.
        if(mSearch == null){
            mSearch = RoutePlanSearch.newInstance();
            mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
                @Override
                public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

                }

                @Override
                public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

                }

                @Override
                public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

                }

                @Override
                public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                    // The listener reads the pending result with get, so the entry stays in
                    // mResults after the reply.
                    List<DrivingRouteLine> list = drivingRouteResult.getRouteLines();
                    MethodChannel.Result result = mResults.get("viewDirectionlite");
                    if(result == null){
                        return ;
                    }
                    // An empty route list replies resultCode -1 with "没有路线" in a fresh DTO,
                    // without nextMethod.
                    if(CollUtil.isEmpty(list)){
                        result.success(mGson.toJson(new ResBaseDTO().setResultCode(-1).setResult("没有路线")));
                        return ;
                    }
                    // Only the first route's duration is returned, wrapped in
                    // ResViewDirectionliteDTO.
                    DrivingRouteLine first = list.get(0);
                    ResBaseDTO dto = mResDTO.get("viewDirectionlite").setResult(new ResViewDirectionliteDTO(first.getDuration()));
                    result.success(mGson.toJson(dto));
                }

                @Override
                public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

                }

                @Override
                public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

                }
            });
        }

        // Coordinates are cut to 6 decimals toward zero: 28.6823456789 becomes 28.682345 and
        // -1.23456789 becomes -1.234567; new BigDecimal(double) starts from the exact binary value
        // of the double.
        fromLat = Double.parseDouble(new BigDecimal(fromLat).setScale(6, RoundingMode.DOWN).toString());
        fromLng = Double.parseDouble(new BigDecimal(fromLng).setScale(6, RoundingMode.DOWN).toString());
        toLat = Double.parseDouble(new BigDecimal(toLat).setScale(6, RoundingMode.DOWN).toString());
        toLng = Double.parseDouble(new BigDecimal(toLng).setScale(6, RoundingMode.DOWN).toString());

        PlanNode from = PlanNode.withLocation(new LatLng(fromLat, fromLng));
        PlanNode to = PlanNode.withLocation(new LatLng(toLat, toLng));

        // Asynchronous; the result arrives in onGetDrivingRouteResult above.
        mSearch.drivingSearch(new DrivingRoutePlanOption()
                .from(from) // 设置起点
                .to(to));    // 设置终点
    }

    /**
     * 照片
     */
    private void viewImage(ReqCamaraDTO reqCamaraDTO){
        // The DTO's camera type and front-camera flag are passed through the intent builder; the
        // captured data returns via EventCameraResult.
        Intent intent = ActCamera.buildIntent(this, reqCamaraDTO.getCameraType(), reqCamaraDTO.isUseFrontCamera());
        startActivity(intent);
    }

    /**
     * 扫码
     */
    private void viewQRCode() {
        Intent intent = new Intent(this, ActScanQRCode.class);
        // Started for a result so onActivityResult can read the scanned text.
        startActivityForResult(intent, ACTIVITY_RESULT_RQ_QRCODE);
    }

    /**
     * 轨迹
     */
    private void viewTrack(ReqTrackDTO reqTrackDTO) {
        // A null DTO, or a type other than "start" or "stop", sends nothing, so the pending
        // viewTrack result only gets its answer from an EventTraceChange.
        if (reqTrackDTO == null) {
            return;
        }
        LogisticsApplication app = (LogisticsApplication) getApplication();
        switch (reqTrackDTO.getType()) {
            case "start":
                // The entity name from Dart is handed to the application, which owns the tracing.
                app.startTrace(reqTrackDTO.getEntityName());
                break;
            case "stop":
                app.stopTrace();
                break;
            default:
        }
    }

    /**
     * 上传
     */
    private void viewUpload(ReqLocationUploadDTO reqLocationUploadDTO) {
        // Logout destroys the location service, so the next upload creates and starts a fresh one
        // here.
        if (mLocationService == null) {
            mLocationService = new LocationService(this, "LocationService");
            mLocationService.onCreate();
        }
        try {
            // The whole request is serialized as the extra; it rides through the location fix into
            // EventLocationChange, which stamps it with the coordinates and hands it to
            // LocationService.onCommand. The boolean flag is only written to the log by
            // initLocationOption.
            initLocationOption(!StrUtil.equals(reqLocationUploadDTO.getType(), "viewSendUpload"), mGson.toJson(reqLocationUploadDTO));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 山东上传
     */
    private void viewUploadShandong(ReqShandongLocationUploadDTO reqShandongLocationUploadDTO) {
        // The intent is created only in the auth success callback. Until that callback has run,
        // every branch of the switch below sends nothing; an auth failure answers its code.
        if (shandongSendServiceIntent == null) {
            // Auth runs in debug mode when environment equals "debug", using the channel code from
            // the request; on this first pass the intent is still null, so no command is sent even
            // after success.
            MYLocationUtil2.auth(this, Objects.equals("debug",reqShandongLocationUploadDTO.getAuthInfo().getEnvironment()),
                    reqShandongLocationUploadDTO.getAuthInfo().getChannelCode(), new OnResultListener() {
                        @Override
                        public void onSuccess(Map<String, String> map) {
                            // Binding with BIND_AUTO_CREATE creates the service; later calls send
                            // their commands through this same Intent with startService.
                            shandongSendServiceIntent = new Intent(MainActivity.this, LocationShandongService.class);
                            bindService(shandongSendServiceIntent, connection, Context.BIND_AUTO_CREATE);
                        }

                        @Override
                        public void onFailure(String code, String errMsg) {
                            // The pending viewUpload result is removed and answered with the
                            // failure code as its result.
                            MethodChannel.Result result = mResults.remove("viewUpload");
                            if (result != null) {
                                result.success(mGson.toJson(mResDTO.get("viewUpload").setResult(code)));
                            }
                        }
                    });
        }
        // All three cases copy the same waybill fields into the shared Intent and differ only in
        // the action; an unmatched type sends nothing.
        String type = reqShandongLocationUploadDTO.getType();
        ReqShandongLocationUploadDTO.WaybillInfo waybillInfo = reqShandongLocationUploadDTO.getWaybillInfo();
        String shipmentNo = waybillInfo.getShipmentNo();
        String plateNo = waybillInfo.getPlateNo();
        String driverIDNo = waybillInfo.getDriverIDNo();
        switch (type) {
            case "viewSendUpload":
                if (shandongSendServiceIntent != null) {
                    // The same Intent object is reused, so each command replaces the action and
                    // extras of the previous one; the outcome returns as
                    // EventLocationShandongUpload.
                    shandongSendServiceIntent.setAction("send_upload");
                    shandongSendServiceIntent.putExtra(LocationShandongService.KEY_SHIPMENTNO, shipmentNo);
                    shandongSendServiceIntent.putExtra(LocationShandongService.KEY_PLATENO, plateNo);
                    shandongSendServiceIntent.putExtra(LocationShandongService.KEY_DRIVERIDNO, driverIDNo);
                    startService(shandongSendServiceIntent);
                }
                break;
            case "viewStartUpload":
                if (shandongSendServiceIntent != null) {
                    shandongSendServiceIntent.setAction("start_upload");
                    shandongSendServiceIntent.putExtra(LocationShandongService.KEY_SHIPMENTNO, shipmentNo);
                    shandongSendServiceIntent.putExtra(LocationShandongService.KEY_PLATENO, plateNo);
                    shandongSendServiceIntent.putExtra(LocationShandongService.KEY_DRIVERIDNO, driverIDNo);
                    startService(shandongSendServiceIntent);
                }
                break;
            case "viewStopUpload":
                if (shandongSendServiceIntent != null) {
                    shandongSendServiceIntent.setAction("stop_upload");
                    shandongSendServiceIntent.putExtra(LocationShandongService.KEY_SHIPMENTNO, shipmentNo);
                    shandongSendServiceIntent.putExtra(LocationShandongService.KEY_PLATENO, plateNo);
                    shandongSendServiceIntent.putExtra(LocationShandongService.KEY_DRIVERIDNO, driverIDNo);
                    startService(shandongSendServiceIntent);
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        // Cleanup mirrors commandLogout for the two location services, then releases the geocoder
        // and route search, which the listeners would otherwise keep.
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        
        // 停止并清理 shandongSendServiceIntent
        if (shandongSendServiceIntent != null) {
            stopService(shandongSendServiceIntent);
            if (isBound) {
                unbindService(connection);
                isBound = false;
            }
            shandongSendServiceIntent = null;
        }
        
        // 停止并清理 mLocationService
        if (mLocationService != null) {
            mLocationService.onDestroy();
            mLocationService = null;
        }
        
        // 清理 GeoCoder
        if (mCoder != null) {
            mCoder.destroy();
            mCoder = null;
        }
        
        // 清理 RoutePlanSearch
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
        
        // 取消注册 EventBus
        EventBus.getDefault().unregister(this);
    }

    // region EventBus event

    /**
     * 重新定位
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventLocationReLoad eventLocationReLoad) {
        // Starts a new one-shot fix with no extra; its listener answers a pending viewLocation if
        // there is one.
        if (eventLocationReLoad == null) {
            return;
        }
        initLocationOption();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventWebCallback eventWebCallback) throws Exception {
        if (eventWebCallback == null) {
            return;
        }
        // Sends true when the event reports no touch and false when it does; the entry is removed
        // so EventBrowser finds nothing afterwards.
        MethodChannel.Result result = mResults.remove("routeResultWebView");
        if (result != null) {
            result.success(mGson.toJson(new ResBaseDTO().setResult(!eventWebCallback.isTouch())));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventLocationUpload eventLocationUpload) {
        if (eventLocationUpload == null) {
            return;
        }
        // Answers the pending upload with "success", or with code and message joined by a comma,
        // for example code 500 and message "timeout" give "500,timeout".
        MethodChannel.Result result = mResults.remove("viewUpload");
        if (result == null) {
            return;
        }
        ResBaseDTO dto = mResDTO.get("viewUpload").setResult(eventLocationUpload.isSuccess() ? "success" : eventLocationUpload.getCode() + "," + eventLocationUpload.getMessage());
        result.success(mGson.toJson(dto));
    }

    /**
     * 山东上传结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventLocationShandongUpload eventLocationShandongUpload) {
        if (eventLocationShandongUpload == null) {
            return;
        }
        // Shares the "viewUpload" key with the plain upload path, so whichever event arrives first
        // consumes the pending result.
        MethodChannel.Result result = mResults.remove("viewUpload");
        if (result == null) {
            return;
        }
        ResBaseDTO dto = mResDTO.get("viewUpload").setResult(eventLocationShandongUpload.getMessage());
        result.success(mGson.toJson(dto));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventLocationChange eventLocationChange) {
        if (eventLocationChange == null) {
            return;
        }
        // Every fix posts this event; a plain viewLocation fix carries no extra and stops here, so
        // only upload requests go on to the service.
        String extra = eventLocationChange.getExtra();
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        try {
            ReqLocationUploadDTO reqLocationUploadDTO = mGson.fromJson(extra, ReqLocationUploadDTO.class);
            // Only a DTO with a type is forwarded, stamped with the fix's 6-decimal coordinates.
            if(StringUtils.isNotEmpty(reqLocationUploadDTO.getType())){
                reqLocationUploadDTO.setCurrentLatitude(eventLocationChange.getLatitude());
                reqLocationUploadDTO.setCurrentLongitude(eventLocationChange.getLongitude());
                mLocationService.onCommand(reqLocationUploadDTO);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventCameraResult eventCameraResult) {
        if (eventCameraResult == null) {
            return;
        }
        // Null data replies resultCode 1, otherwise the data string is the result.
        MethodChannel.Result result = mResults.remove("viewCamera");
        if (result == null) {
            return;
        }
        String data = eventCameraResult.getData();
        if (data == null) {
            result.success(mGson.toJson(mResDTO.get("viewCamera").setResultCode(1)));
        } else {
            result.success(mGson.toJson(mResDTO.get("viewCamera").setResult(data)));
        }
    }

    /**
     * 网页返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBrowser eventBrowser) {
        if (eventBrowser == null) {
            return;
        }
        MethodChannel.Result result = mResults.remove("routeResultWebView");
        if (result == null) {
            return;
        }
        // Replies with the stored DTO as is, carrying only the echoed nextMethod and
        // nextJsonParams.
        result.success(mGson.toJson(mResDTO.get("routeResultWebView")));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventTraceChange eventTraceChange) {
        if (eventTraceChange == null) {
            return;
        }
        // Success replies the message and, for action 0, registers the track receiver or, for
        // action 1, unregisters it; failure replies resultCode -1 and leaves the receiver alone.
        MethodChannel.Result result = mResults.remove("viewTrack");
        if (result == null) {
            return;
        }
        if (eventTraceChange.isSuccess()) {
            result.success(mGson.toJson(new ResBaseDTO().setResult(eventTraceChange.getMessage())));
            if (eventTraceChange.getAction() == 0) {
                registerPowerReceiver();
            } else if (eventTraceChange.getAction() == 1) {
                unregisterPowerReceiver();
            }
        } else {
            result.success(mGson.toJson(new ResBaseDTO().setResultCode(-1).setResult(eventTraceChange.getMessage())));
        }
    }

    // endregion EventBus event

    private void routeWebView(String title, String content) {
        // The two strings are wrapped in ReqWebViewDTO and passed through the intent builder.
        Intent intent = ActWebView.buildIntent(this, new ReqWebViewDTO(title, content));
        startActivity(intent);
    }

    /**
     * 打开默认浏览器
     */
    private void openWebPage(String url) {
        Uri webpageUri = Uri.parse(url);
        // ACTION_VIEW leaves the choice of app to the system, normally the default browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, webpageUri);
        startActivity(intent);
    }

    /**
     * 路由-地图
     */
    private void routeMapView(ReqOmnirangeDTO options) {
        // The options DTO is handed to the map screen through its intent builder.
        Intent intent = ActOmnirange.buildIntent(this, options);
        startActivity(intent);
    }

    // 定位-位置

    public void initLocationOption() {
        try {
            // The checked exception from the two-argument form is rethrown unchecked.
            initLocationOption(true, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 定位
     *
     */
    public void initLocationOption(boolean isCallback, String extra) throws Exception {
        // Creates a new LocationClient for each request; its listener stops it after the first
        // fix, matching the once-location option below.
        Log.i(TAG, StrUtil.format("initLocationOption needCallback={},eventExtra={} ", isCallback, extra));
        //定义一个LocationClient类的对象
        LocationClient locationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        locationClient.registerLocationListener(location -> {
            // Stopping in the first callback makes each client deliver at most one fix.
            locationClient.stop();
            Log.i(TAG, StrUtil.format("LocationListener location={} ", location.toString()));

            // The double is first turned into its decimal string and then cut to 6 places toward
            // zero, so 30.1234567 gives "30.123456".
            String latitude = new BigDecimal(Double.toString(location.getLatitude())).setScale(6, RoundingMode.DOWN).toString();
            String longitude = new BigDecimal(Double.toString(location.getLongitude())).setScale(6, RoundingMode.DOWN).toString();
            // Posted before the viewLocation reply so upload requests carried in extra get the
            // same coordinates.
            EventBus.getDefault().post(new EventLocationChange(extra, latitude, longitude));
            String country = location.getCountry();
            String province = location.getProvince();
            String city = location.getCity();
            String district = location.getDistrict();
            String street = location.getStreet();
            String streetNumber = location.getStreetNumber();
            // The address is the parts joined with no separators.
            String address = country + province + city + district + street + streetNumber;

            // Any pending viewLocation is answered by whichever fix arrives, including fixes
            // started for uploads or reloads.
            MethodChannel.Result result = mResults.remove("viewLocation");
            if (result != null) {
                // ResLocationDTO takes longitude first, then latitude, area code and joined
                // address.
                result.success(mGson.toJson(mResDTO.get("viewLocation").setResult(new ResLocationDTO(longitude, latitude, location.getAdCode(), address))));
            }
        });
        //配置定位参数
        LocationClientOption option = new LocationClientOption();
        // bd09ll is the coordinate system the map SDK uses, and the address and POI options feed
        // the address fields read in the listener.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setOnceLocation(true);
        option.setIsNeedAddress(true);// 是否需要返回地址信息
        option.setIsNeedLocationDescribe(true);// 设置是否需要位置语义化结果
        option.setNeedDeviceDirect(false);// 设置是否需要设备方向
        option.setLocationNotify(true);//设置GPS有效时是否输出GPS结果
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果
        option.SetIgnoreCacheException(false);
        option.setOpenGps(true);//设置是否开启GPS
        locationClient.setLocOption(option);
        //开始定位
        locationClient.start();
    }

    private boolean hasLocationPermission() {
        // Both fine and coarse permissions must be granted; one missing gives false.
        for (String permission : locationPermission()) {
            if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取定位权限
     */
    private String[] locationPermission() {
        // Shared by hasLocationPermission and commandLocationPermission's request, so both use the
        // same two permissions.
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    /**
     * 申请定位权限相关
     */
    private void requestLocationPermission(){
        // Requests only the permissions still missing and shows the tips view only when deniedLog
        // returned false for every one of them; the tips are hidden in onRequestPermissionsResult.
        List<String> permissionsNeeded = new ArrayList<>(2);
        if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!permissionsNeeded.isEmpty()) {
            String[] permissions = permissionsNeeded.toArray(new String[permissionsNeeded.size()]);
            boolean alwaysFailure = false;
            for (int i = 0; i < permissions.length; i++) {
                alwaysFailure = alwaysFailure | PermissionUtil.deniedLog(this, permissions[i]);
            }
            if(!alwaysFailure){
                PermissionUtil.showTipsView(this,"定位权限说明","定位权限用于计算到货距离、证件和单据图片水印、记录实际的装卸货位置");
            }
            // Answered in the PERMISSION_CODE_LOCATION branch, which starts a fix on success.
            requestPermissions(permissions, PERMISSION_CODE_LOCATION);
        }
    }
    /**
     * 存储卡权限申请
     */
    private void requestStoragePermission(){
        // Same pattern as requestLocationPermission for the two storage permissions; if both are
        // already held nothing is requested.
        List<String> permissionsNeeded = new ArrayList<>(2);
        if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permissionsNeeded.isEmpty()) {
            String[] permissions = permissionsNeeded.toArray(new String[permissionsNeeded.size()]);
            boolean alwaysFailure = false;
            for (int i = 0; i < permissions.length; i++) {
                alwaysFailure = alwaysFailure | PermissionUtil.deniedLog(this, permissions[i]);
            }
            if(!alwaysFailure){
                PermissionUtil.showTipsView(this, "访问存储设备权限说明", "访问存储设备中的文件，选择文件用于作为合同的附件说明");
            }
            requestPermissions(permissions, PERMISSION_CODE_STORAGE);
        }
    }

    /**
     * 升级
     */
    private void checkoutUpgrade(ReqUpgradeDTO reqUpgradeDTO) {
        // All four strings must be non-empty or the method returns silently; the version code is
        // not part of that check.
        String serverUrlPath = reqUpgradeDTO.getUrl();
        String description = reqUpgradeDTO.getDescription();
        String versionName = reqUpgradeDTO.getVersionName();
        int versionCode = reqUpgradeDTO.getVersionCode();
        String size = reqUpgradeDTO.getSize();
        if (!StrUtil.isAllNotEmpty(serverUrlPath, description, versionName, size)) {
            return;
        }
        PackageManager packageManager = getPackageManager();
        // 获取当前应用的包信息
        PackageInfo packInfo = null;
        try {
            // The app's own package always exists, so the lookup failure is rethrown unchecked.
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        // With needTips set and the same version name, the user is told it is already current.
        if(reqUpgradeDTO.isNeedTips() && StrUtil.equals(versionName, packInfo.versionName)){
            Toast.makeText(this, "当前版本已经是最新版本", Toast.LENGTH_SHORT).show();
        }

        // Versions are compared only by name equality, so any different name downloads, for
        // example "1.2.0" against an installed "1.3.0".
        if (StrUtil.equals(versionName, packInfo.versionName)) {
            return ;
        }

        // A forced upgrade that shows a notification, jumps to the install page and names the APK
        // after the application class name plus ".apk".
        DownloadManager manager = new DownloadManager.Builder(this)
                .apkUrl(serverUrlPath)
                .apkName(packInfo.applicationInfo.name + ".apk")
                .showNewerToast(false)
                .smallIcon(R.mipmap.ic_launcher)
                .apkVersionCode(versionCode)
                .apkVersionName(versionName)
                .forcedUpgrade(true)
                .apkDescription(description)
                .apkSize(size)
                .enableLog(true)
                .jumpInstallPage(true)
                .showNotification(true)
                .showBgdToast(false)
                .onDownloadListener(new OnDownloadListenerAdapter() {
                    @Override
                    public void downloading(int max, int progress) {
                        super.downloading(max, progress);

                    }
                }).build();
        manager.download();// 开始下载
    }

    /**
     * 自动登陆
     */
    private void onekeyLogin() {
        //one
        sdkInit("");
        //two
        mPhoneNumberAuthHelper.setAuthPageUseDayLight(false);
        //three
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setNavHidden(true)
                .setLogoImgDrawable(getDrawable(R.mipmap.logo))
                .setLogoWidth(180)
                .setLogoHeight(44)
                .setSloganHidden(true)
                .setNumFieldOffsetY(160)
                .setNumberSizeDp(21)
                .setLogBtnOffsetY(220)
                .setNumberColor(0xFF333333)
                .setPrivacyOffsetY(360)
                .setSwitchAccHidden(true)
                .setLogBtnTextColor(0xFFFFFFFF)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextSizeDp(17)
                .setLogBtnBackgroundDrawable(getDrawable(R.drawable.button))
                .setPageBackgroundDrawable(getDrawable(R.drawable.bg_qiye))
                .setAppPrivacyColor(0xFF999999, 0xFF999999)
                .setUncheckedImgDrawable(getDrawable(R.drawable.checkbox_normal))
                .setCheckedImgDrawable(getDrawable(R.drawable.checkbox_checked))
                .setAppPrivacyOne("《注册协议》", mReqAutoLogin.getRegisterAgreementUrl())
                .setPrivacyTextSizeDp(13)
                .setProtocolGravity(Gravity.LEFT)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setStatusBarColor(0xFFbfbfbf)
                .create());

        // The custom layout's "other login" view answers a pending autoLogin, or else
        // hideAutoLogin, with resultCode -1 and closes the page.
        AbstractPnsViewDelegate viewDelegate = new AbstractPnsViewDelegate() {
            @Override
            public void onViewCreated(View view) {
                View otherLogin = view.findViewById(R.id.tv_other_login);
                otherLogin.setOnClickListener(v -> {
                    // autoLogin is tried first; the key follows the removed entry so the matching
                    // stored DTO is used.
                    MethodChannel.Result result = mResults.remove("autoLogin");
                    String key = "autoLogin";
                    if(result == null){
                        result = mResults.remove("hideAutoLogin");
                        key = "hideAutoLogin";
                    }
                    if (result == null) {
                        return;
                    }
                    result.success(mGson.toJson(mResDTO.get(key).setResultCode(-1)));
                    mPhoneNumberAuthHelper.quitLoginPage();
                });
                TextView version = view.findViewById(R.id.tv_version);
                version.setText("6.9.60");
            }
        };

        //four
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        // The custom layout contains tv_other_login and tv_version, which the delegate above wires
        // up once the view is created.
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.layout_onkey_version, viewDelegate)
                .build());
        //five
        mPhoneNumberAuthHelper.quitLoginPage();
        // Any open page is closed first; the token then arrives in the listener set up by sdkInit,
        // with 5000 given as the timeout.
        mPhoneNumberAuthHelper.getLoginToken(this, 5000);
    }

    public void sdkInit(String sdkInfo) {
        // A new listener is built for every login attempt and passed to getInstance.
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    // Only code "600000" replies, with the token as result; other codes reaching
                    // this callback leave the entry pending.
                    if ("600000".equals(tokenRet.getCode())) {
                        MethodChannel.Result result = mResults.remove("autoLogin");
                        String key = "autoLogin";
                        if(result == null){
                            result = mResults.remove("hideAutoLogin");
                            key = "hideAutoLogin";
                        }
                        if (result == null) {
                            return;
                        }
                        result.success(mGson.toJson(mResDTO.get(key).setResult(tokenRet.getToken())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                // Failure hides the loading state and shows the SDK message, but sends nothing
                // back to Dart.
                mPhoneNumberAuthHelper.hideLoginLoading();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    Toast.makeText(getActivity(), tokenRet.getMsg(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener);
        //可选，原生SDK状态日志，排查问题打开
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        // The SDK info, an empty string from onekeyLogin, is set only on the first call per
        // activity.
        if (isInit) {
            mPhoneNumberAuthHelper.setAuthSDKInfo(sdkInfo);
            isInit = false;
        }
    }

    /**
     * 判断是否有SIM卡
     *
     * @return 状态为无卡或未知时返回false，否则返回true
     */
    public static boolean hasSimCard(Context context) {
        // Only the absent and unknown states count as no SIM; every other state, including locked
        // states, returns true.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //获取当前的SIM卡的状态
        int simState = manager.getSimState();
        boolean result = true;
        if (simState == TelephonyManager.SIM_STATE_ABSENT
                ||simState == TelephonyManager.SIM_STATE_UNKNOWN) {
            result = false; // 没有SIM卡
        }
        Log.d("try",result?"有SIM卡":"无SIM卡");
        return result;
    }

    private void registerPowerReceiver() {
        // Created on first use and registered on every successful trace start.
        if (trackReceiver == null) {
            trackReceiver = new TrackReceiver(this);
        }
        trackReceiver.registerReceiver();
    }

    private void unregisterPowerReceiver() {
        // Nothing happens if no trace start ever created the receiver.
        if (trackReceiver == null) {
            return;
        }
        trackReceiver.unregisterReceiver();
    }

    /**
     * 申请权限后的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tips view from the request methods is hidden for every request code before the
        // result is handled.
        PermissionUtil.hideTipsView(this);
        switch (requestCode) {
            case PERMISSION_CODE_LOCATION:
                // Only a grant leads anywhere, by starting a fix that answers viewLocation;
                // should-show and failure send nothing, so that call stays pending.
                PermissionUtil.onPermissionResult(this, permissions, grantResults, new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        try {
                            initLocationOption();
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                    @Override
                    public void onShouldShow() {
                    }
                    @Override
                    public void onFailed() {
                    }
                });
                break;
            case PERMISSION_CODE_STORAGE:
                // Maps the outcome to 0 for granted, 1 for should-show and -1 for failed, removing
                // the pending viewPermissionStorage result.
                PermissionUtil.onPermissionResult(this, permissions, grantResults, new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        MethodChannel.Result result = mResults.remove("viewPermissionStorage");
                        if (result == null) {
                            return;
                        }
                        result.success(mGson.toJson(mResDTO.get("viewPermissionStorage").setResult(0)));
                    }
                    @Override
                    public void onShouldShow() {
                        MethodChannel.Result result = mResults.remove("viewPermissionStorage");
                        if (result == null) {
                            return;
                        }
                        result.success(mGson.toJson(mResDTO.get("viewPermissionStorage").setResult(1)));
                    }

                    @Override
                    public void onFailed() {
                        MethodChannel.Result result = mResults.remove("viewPermissionStorage");
                        if (result == null) {
                            return;
                        }
                        result.success(mGson.toJson(mResDTO.get("viewPermissionStorage").setResult(-1)));
                    }
                });
                break;
            case 12:
                // Code 12 comes from commandLocationPermission and uses the app's own
                // PermissionUtil with the same 0, 1 and -1 mapping.
                com.mivenix.permission.PermissionUtil.onPermissionResult(this, permissions, grantResults, new com.mivenix.permission.PermissionUtil.PermissionCallBack() {

                    @Override
                    public void onSuccess() {
                        // 业务逻辑
                        MethodChannel.Result result = mResults.remove("commandLocationPermission");
                        if (result == null) {
                            return;
                        }
                        result.success(mGson.toJson(mResDTO.get("commandLocationPermission").setResult(0)));
                    }

                    @Override
                    public void onShouldShow() {
                        MethodChannel.Result result = mResults.remove("commandLocationPermission");
                        if (result == null) {
                            return;
                        }
                        result.success(mGson.toJson(mResDTO.get("commandLocationPermission").setResult(1)));
                    }

                    @Override
                    public void onFailed() {
                        MethodChannel.Result result = mResults.remove("commandLocationPermission");
                        if (result == null) {
                            return;
                        }
                        result.success(mGson.toJson(mResDTO.get("commandLocationPermission").setResult(-1)));
                    }

                });
                break;
        }
    }


    /**
     * 注册Activity 返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 扫一扫
            case ACTIVITY_RESULT_RQ_QRCODE:
                // A result that is not cancelled and has data replies the "data_qrcode" extra;
                // anything else replies resultCode 1.
                if (resultCode != RESULT_CANCELED&&data!=null) {
                    MethodChannel.Result result = mResults.remove("scanCode");
                    if (result == null) {
                        return;
                    }
                    result.success(mGson.toJson(mResDTO.get("scanCode").setResult(data.getStringExtra("data_qrcode"))));
                } else {
                    MethodChannel.Result result = mResults.remove("scanCode");
                    if (result == null) {
                        return;
                    }
                    result.success(mGson.toJson(mResDTO.get("scanCode").setResultCode(1)));
                }
                break;
            case ACTIVITY_RESULT_RQ_PHOTO:

                // Cancel, missing data or an empty selection replies resultCode 1.
                if (resultCode == RESULT_CANCELED || data == null || CollUtil.isEmpty(data.getParcelableArrayListExtra("keyOfEasyPhotosResult"))) {
                    MethodChannel.Result result = mResults.remove("viewPhoto");
                    if (result == null) {
                        return;
                    }
                    result.success(mGson.toJson(mResDTO.get("viewPhoto").setResultCode(1)));
                } else {
                    // Only the first selected photo is compressed; the reply comes from
                    // compressImage's listener.
                    compressImage(data.getParcelableArrayListExtra("keyOfEasyPhotosResult").stream().map(it -> ((Photo) it).getPath()).collect(Collectors.toList()).get(0));
                }
                break;
            default:
        }
    }

    /**
     * Compresses one image into the app's external pictures directory and answers viewPhoto with a
     * one-element list holding the new file's path; ignoreBy(100) and the predicate below decide
     * which files Luban compresses.
     */
    private void compressImage(String selectPath) {
        // 图片压缩
        Luban.with(this)
                .load(selectPath)
                .ignoreBy(100)
                .setTargetDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and paths ending in ".gif", in any letter case, are excluded
                        // from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The result is a list even though it holds one path, so Dart reads the
                        // same shape as a multi-photo reply.
                        MethodChannel.Result result = mResults.remove("viewPhoto");
                        if (result == null) {
                            return;
                        }
                        ResBaseDTO dto = mResDTO.get("viewPhoto").setResult(Arrays.asList(file.getAbsolutePath()));
                        result.success(mGson.toJson(dto));
                    }

                    @Override
                    public void onError(Throwable e) {//压缩出错回调后进行功能失败处理
                        // Errors reply resultCode -1 with no path.
                        MethodChannel.Result result = mResults.remove("viewPhoto");
                        if (result == null) {
                            return;
                        }
                        ResBaseDTO dto = mResDTO.get("viewPhoto").setResultCode(-1);
                        result.success(mGson.toJson(dto));
                    }
                }).launch();
    }

    /**
     * 地址转坐标反查
     */
    private void reverseGeoCode(String city, String address) {
        // Makes sure the geocoder and its listener exist before searching.
        initGeoCoder();
        mCoder.geocode(new GeoCodeOption()
                .city(city)// 城市的
                .address(address));// 详细地址
    }

    private GeoCoder initGeoCoder() {
        // Idempotent: returns the existing coder, so the listener is attached once.
        if (mCoder != null) {
            return mCoder;
        }
        mCoder = GeoCoder.newInstance();
        //设置地理编码检索监听者
        mCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            //反地理编码查询结果回调函数
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            }

            //地理编码查询结果回调函数
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // A null result, a missing location or a search error answers resultCode -1. The
                // entry is read with get, so it stays in mResults.
                if (result == null || result.getLocation() == null) {
                    ResBaseDTO dto = mResDTO.get("viewReverseGeoCoder").setResultCode(-1);
                    mResults.get("viewReverseGeoCoder").success(mGson.toJson(dto));
                } else {
                    // Errors from the search give resultCode -1, like the null case above.
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        ResBaseDTO dto = mResDTO.get("viewReverseGeoCoder").setResultCode(-1);
                        mResults.get("viewReverseGeoCoder").success(mGson.toJson(dto));
                    } else {
                        double latitude = result.getLocation().latitude;
                        double longitude = result.getLocation().longitude;
                        // Objects.toString gives the full double text, not the 6-decimal cut used
                        // for location fixes; area code and address are left empty.
                        ResBaseDTO dto = mResDTO.get("viewReverseGeoCoder").setResult(new ResLocationDTO(Objects.toString(longitude), Objects.toString(latitude), "", ""));
                        mResults.get("viewReverseGeoCoder").success(mGson.toJson(dto));
                    }
                }
            }
        });
        return mCoder;
    }
}
