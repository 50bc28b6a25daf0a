/*
 * Reports the device position to a remote location platform, one upload per action call. auth must
 * run first: it builds the static Baidu LocationClient for a single fix, picks the base URL, and
 * collects the channel code, signing-certificate SHA-1 and ANDROID_ID sent as request headers.
 * Each action method stores its type, shipment fields and listener in static fields and starts the
 * client. MyLocationListener then stops the client and calls postLocation, which fetches a token
 * when none is valid, SM4-encrypts the JSON payload with the token as key and posts it. Since this
 * state is static and shared, an action started before the previous fix arrives replaces that
 * action's type, fields and listener.
 */
package com.mivenix;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;

import com.android.szzl.locationsdk.gbsm.SM4Utils;
import com.android.szzl.locationsdk.interfaces.HttpCallBack;
import com.android.szzl.locationsdk.interfaces.OnResultListener;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MYLocationUtil2 {
    private MYLocationUtil2() {
    }

    /**
     * Stops the client on the first fix and posts it with the listener stored by the latest action
     * call, so each start yields one upload.
     */
    public static class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            locationClient.stop();
            postLocation(location.getLongitude(), location.getLatitude(), onResultListener);
        }
    }

    /**
     * Set by each action method and read only when the fix arrives, so the most recent action's
     * listener gets the result.
     */
    private static OnResultListener onResultListener;
    private static LocationClient locationClient;

    /**
     * locationClient is assigned only here, and every action method calls locationClient.start(),
     * so auth, which calls this, must have run before any action.
     */
    private static void initLocationOption(Context context) throws Exception {
        //定位初始化
        locationClient = new LocationClient(context);
        //通过LocationClientOption设置LocationClient相关参数
        LocationClientOption option = new LocationClientOption();
        MyLocationListener bdlistener = new MyLocationListener();
        //注册监听函数
        locationClient.registerLocationListener(bdlistener);
        //（2）设置高精度模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //（3）设置gcj02坐标系
        option.setCoorType("gcj02");
        //（4）设置可选设置
        //是否需要地址信息
        option.setIsNeedAddress(true);
        //（5）设置是否单次定位
        option.setOnceLocation(true);
        //可选，是否需要地址描述
        option.setIsNeedLocationDescribe(true);
        //可选，是否需要设备方向结果
        option.setNeedDeviceDirect(false);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        //可选，设置是否在stop的时候杀死定位进程
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationDescribe(true);
        //可选，是否需要POI列表
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);
        //可选，设置是否开启Gnss定位
        option.setOpenGnss(true);
        //可选，设置是否开启定位时的altitude高度信息
        option.setIsNeedAltitude(false);
        //定位配置
        locationClient.setLocOption(option);
    }

    /**
     * Token expiry in epoch seconds; the default 0 means no valid token and forces getToken on the
     * next post.
     */
    private static long expireTime;
    /**
     * Empty until the first getToken succeeds; it is sent as the token header and also used as the
     * SM4 key.
     */
    private static String token = "";
    private static String plateNo;
    private static String driverIDNo;
    private static String androidId = "";
    private static String packageName = "";
    private static String sha1 = "";
    private static String channelCode = "";
    private static String type;
    private static String shipmentNo;

    /**
     * Nothing is sent to the server here; the listener is told of success synchronously, with the
     * device id under deviceMac.
     */
    public static void auth(Context context, Boolean isTest, String channel, OnResultListener listener) {
        try {
            initLocationOption(context);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The system property "shandong.baseUrl" points the app at another platform server.
        if (isTest) {
            baseUrl = System.getProperty("shandong.baseUrl", "http://203.0.113.10:16060/location/");
        } else {
            baseUrl = System.getProperty("shandong.baseUrl", "http://203.0.113.10:6050");
        }
        channelCode = channel;
        getSha1(context);
        // ANDROID_ID is looked up once, and later auth calls reuse the first value.
        if (androidId.length() == 0) {
            androidId = getUniqueId(context);
        }
        Map<String, String> result = new HashMap<>();
        result.put("data", "上报成功");
        result.put("deviceMac", androidId);
        listener.onSuccess(result);
    }

    /**
     * The six action methods differ only in the type string they store, which reaches the server
     * in the payload's type field.
     */
    public static void start(String shipmentNo, String plateNo, String driverIDNo, OnResultListener onResultListener) {
        MYLocationUtil2.type = "start";
        MYLocationUtil2.shipmentNo = shipmentNo;
        MYLocationUtil2.plateNo = plateNo;
        MYLocationUtil2.driverIDNo = driverIDNo;
        MYLocationUtil2.onResultListener = onResultListener;
        // Only starts the single fix; the upload and the listener call happen later, from
        // MyLocationListener.
        locationClient.start();
    }

    public static void resume(String shipmentNo, String plateNo, String driverIDNo, OnResultListener onResultListener) {
        MYLocationUtil2.type = "resume";
        MYLocationUtil2.shipmentNo = shipmentNo;
        MYLocationUtil2.plateNo = plateNo;
        MYLocationUtil2.driverIDNo = driverIDNo;
        MYLocationUtil2.onResultListener = onResultListener;
        locationClient.start();
    }

    public static void send(String shipmentNo, String plateNo, String driverIDNo, OnResultListener onResultListener) {
        MYLocationUtil2.type = "send";
        MYLocationUtil2.shipmentNo = shipmentNo;
        MYLocationUtil2.plateNo = plateNo;
        MYLocationUtil2.driverIDNo = driverIDNo;
        MYLocationUtil2.onResultListener = onResultListener;
        locationClient.start();
    }

    public static void stop(String shipmentNo, String plateNo, String driverIDNo, OnResultListener onResultListener) {
        MYLocationUtil2.type = "stop";
        MYLocationUtil2.shipmentNo = shipmentNo;
        MYLocationUtil2.plateNo = plateNo;
        MYLocationUtil2.driverIDNo = driverIDNo;
        MYLocationUtil2.onResultListener = onResultListener;
        locationClient.start();
    }

    public static void change(String shipmentNo, String plateNo, String driverIDNo, OnResultListener onResultListener) {
        MYLocationUtil2.type = "change";
        MYLocationUtil2.shipmentNo = shipmentNo;
        MYLocationUtil2.plateNo = plateNo;
        MYLocationUtil2.driverIDNo = driverIDNo;
        MYLocationUtil2.onResultListener = onResultListener;
        locationClient.start();
    }

    public static void cancel(String shipmentNo, String plateNo, String driverIDNo, OnResultListener onResultListener) {
        MYLocationUtil2.type = "cancel";
        MYLocationUtil2.shipmentNo = shipmentNo;
        MYLocationUtil2.plateNo = plateNo;
        MYLocationUtil2.driverIDNo = driverIDNo;
        MYLocationUtil2.onResultListener = onResultListener;
        locationClient.start();
    }

    private static void postLocation(double sdkLon, double sdkLat, OnResultListener onResultListener) {
        // Refreshes when expireTime is past or within 10 seconds of now, e.g. expireTime 1000 and
        // now 995 gives 1000 < 1005, so a token is fetched first.
        if (expireTime < (System.currentTimeMillis() / 1000 + 10)) {//令牌未获取或即将过期
            // 使用匿名内部类来处理回调结果
            getToken(new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    token = result;
                    // getToken has already moved expireTime forward, so this retry takes the
                    // upload branch unless the server's expiresIn is 10 seconds or less, in which
                    // case it fetches again.
                    postLocation(sdkLon, sdkLat, onResultListener);
                }
                @Override
                public void onError(String errCode, String errMsg) {
                    onResultListener.onFailure(errCode, errMsg);
                }
            });
        } else {
            try {
                JSONObject deviceData = new JSONObject();
                // The payload takes shipment fields and type from the statics set by the last
                // action call, not from this method's parameters.
                deviceData.put("shipmentNo", shipmentNo);
                deviceData.put("plateNo", plateNo);
                deviceData.put("driverIDNo", driverIDNo);
                deviceData.put("type", type);
                deviceData.put("sdkLon", sdkLon);
                deviceData.put("sdkLat", sdkLat);
                // The whole payload is encrypted with the current token as key and sent as the
                // single encryptedParameters field.
                String encryptedParameters = encrypt(deviceData.toString());
                JSONObject parameters = new JSONObject();
                parameters.put("encryptedParameters", encryptedParameters);
                sendDataHttp("/api/sdk/location/data", parameters, new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        System.out.println("/api/sdk/location/data onSuccess result:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if ("success".equals(jsonObject.getString("state"))) {
                                Map<String, String> result = new HashMap<>();
                                result.put("data", "上报成功");
                                result.put("sdkLon", sdkLon + "");
                                result.put("sdkLat", sdkLat + "");
                                result.put("deviceMac", androidId);
                                onResultListener.onSuccess(result);
                            } else {
                                // Any non-success state clears expireTime, so the next post
                                // fetches a fresh token before uploading.
                                expireTime = 0;//上报失败，下次重新获取令牌
                                if ("01000".equals(jsonObject.getString("errCode"))) {//未获取到令牌
                                    onResultListener.onFailure("01000", "errCode");
                                } else {
                                    onResultListener.onFailure(jsonObject.getString("errCode"), jsonObject.optString("errMsg"));
                                }
                            }
                        } catch (Exception e) {
                            // Responses that are not JSON or lack state or errCode end here with
                            // code -10000; exceptions while building the request give -20000
                            // below.
                            onResultListener.onFailure("-10000", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        System.out.println("/api/sdk/location/data onError result:" + errMsg);
                        onResultListener.onFailure(errCode, errMsg);
                    }
                });
            } catch (Exception e) {
                onResultListener.onFailure("-20000", e.getMessage());
            }
        }
    }

    /**
     * Default used until auth replaces it.
     */
    private static String baseUrl = "http://203.0.113.10:6050";

    /**
     * Posts an empty JSON body; on success sets expireTime to now plus expiresIn, e.g. now 1000
     * and expiresIn 7200 gives 8200, and hands the token to the caller, which stores it.
     */
    private static void getToken(HttpCallBack httpCallBack) {
        System.out.println("====>获取token");
        sendDataHttp("/api/token/generate", null, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    System.out.println("====>onSuccess");
                    JSONObject jsonObject = new JSONObject(result);
                    if ("success".equals(jsonObject.getString("state"))) {
                        JSONObject body = jsonObject.getJSONObject("body");
                        long tokenExpireTime = body.getLong("expiresIn");
                        expireTime = (System.currentTimeMillis() / 1000) + tokenExpireTime;
                        System.out.println("====>expireTime" + expireTime);
                        httpCallBack.onSuccess(body.getString("token"));
                    } else {
                        // Token failures read the code field, while the location endpoint uses
                        // errCode; a missing field throws JSONException and is reported with an
                        // empty code.
                        String errCode = jsonObject.getString("code");
                        String errMsg = jsonObject.getString("errMsg");
                        httpCallBack.onError(errCode, errMsg);
                    }
                } catch (JSONException e) {
                    httpCallBack.onError("", e.toString());
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                System.out.println("====>onError" + errMsg);
                httpCallBack.onError(errCode, errMsg);
            }
        });
    }

    /**
     * ECB mode keyed by the current token, so it only gives usable output after a token has been
     * fetched; postLocation calls it only in that branch.
     */
    private static String encrypt(String content) {
        System.out.println("content 原==>" + content.length() + " chars");
        // 使用加密密钥创建SM4加密算法的实例
        SM4Utils sm4 = new SM4Utils();
        sm4.secretKey = token;
        sm4.hexString = true;
        System.out.println("ECB模式加密");
        String cipherText = sm4.encryptData_ECB(content);
        System.out.println("SM41111 加密内容: " + cipherText);
        return cipherText;
    }

    /**
     * ANDROID_ID is used when SDK_INT is at least CUPCAKE (API 3); below that the millisecond
     * timestamp would give a different id on each call.
     */
    private static String getUniqueId(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            return System.currentTimeMillis() + "";
        }
    }

    /**
     * Hashes the first signing certificate with SHA-1 and writes it as lowercase hex, two digits
     * per byte.
     */
    private static void getSha1(Context context) {
        try {
            packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // 签名信息
            Signature signature = signatures[0];
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(signature.toByteArray());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xFF turns a negative byte such as -1 into 255, so toHexString gives ff
                // instead of ffffffff; the zero pad below makes 0x0A into 0a rather than a.
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            sha1 = sb.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // On failure sha1 keeps its earlier value, empty on first run, and requests still send
            // it in the header.
            e.printStackTrace();
        }
    }

    /**
     * Each request is a JSON POST to baseUrl plus the path, carrying the channel, package, device
     * and SHA-1 headers.
     */
    private static void sendDataHttp(String url, JSONObject data, HttpCallBack httpCallBack) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("channelCode", channelCode);
        headers.put("packageName", packageName);
        headers.put("deviceMac", androidId);
        headers.put("SHA1", sha1);
        System.out.println("headers==>" + headers.toString());
        // The token header is added only once a token exists, so the first token request goes
        // without one.
        if (token.length() > 0) {
            headers.put("token", token);
        }
        System.out.println("packageName ==>" + packageName);
        System.out.println("sha1 ==>" + sha1);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = null;
        // A null body becomes an empty JSON object, so the POST always carries a JSON body.
        if (data != null) {
            body = RequestBody.create(mediaType, data.toString());
        } else {
            body = RequestBody.create(mediaType, new JSONObject().toString());
        }

        OkGo.<String>post(baseUrl + url)
                .cacheKey("cachePostKey")
                .cacheMode(CacheMode.NO_CACHE)
                .headers(headers)
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println("onSuccess=====>" + url);
                        httpCallBack.onSuccess(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // HTTP and network errors pass an empty error code and the response body
                        // as the message.
                        super.onError(response);
                        httpCallBack.onError("", response.body());
                    }
                });
    }
}
