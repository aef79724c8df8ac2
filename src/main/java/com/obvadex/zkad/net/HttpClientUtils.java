/*
 * Builds ad request bodies and sends the SDK's HTTP traffic on the shared ThreadPoolManager pool,
 * logging each outcome through ZkLog. postJson is the only call that reports back: it checks the
 * JSON "result" field and posts either onSuccess or onError to ZkGlobal's handler. The upload,
 * tracker and reward-complete calls only log their results. buildAdRequestJson combines the imp,
 * device and app objects into the body that callers can pass to postJson. createImpJson reads and
 * clears the shared ZkGlobal.isFirst flag, so request order decides which request is marked as the
 * first open. TrustAllManager delegates every certificate check to the platform's default X509
 * trust manager.
 */
package com.obvadex.zkad.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.listener.IhttpCallBack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * HttpURLConnection的封装
 *
 */
public class HttpClientUtils {
    public static final String TAG = "ZkHttpClientUtils";
    /**
     * 发送POST请求，并返回JSON数据
     *
     * @param url    请求地址
     * @param json   传递的JSON数据
     * @param callBack 请求回调
     */
    public static void postJson(final String url, final String json, final IhttpCallBack callBack) {
        // The whole exchange runs on a pool thread, so postJson returns at once and the caller
        // hears back only through callBack.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Starts at 200 and is replaced only once getResponseCode succeeds, so a failure
                // before that point reports 200 to onError.
                int code = 200;
                HttpURLConnection connection = null;
                try {
                    URL u = new URL(url);
                    connection = (HttpURLConnection) u.openConnection();
                    connection.setDoOutput(true);// 使用 URL 连接进行输出
                    connection.setDoInput(true);// 使用 URL 连接进行输入
                    connection.setUseCaches(false);// 忽略缓存
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("Content-Type", "application/x-java-serialized-object");
                    // setRequestProperty replaces the value set by the line above, so the request
                    // goes out with Content-Type application/json.
                    connection.setRequestProperty("Content-Type", "application/json");
                    // Length counts UTF-8 bytes, not chars: {"a":"中"} is 9 chars but 11 bytes. A
                    // null json throws here, which lands in the outer catch with code 200.
                    connection.setRequestProperty("Content-Length", json.getBytes("UTF-8").length + "");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.connect();

                    OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
                    out.write(json + "");
                    out.flush();
                    out.close();
                    code = connection.getResponseCode();
                    // getInputStream throws IOException for statuses of 400 and above, so those go
                    // to the outer catch carrying the real status in code. No charset is given, so
                    // the platform default decodes the body, and readLine strips line breaks, so
                    // the lines are joined with nothing between them.
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String temp;
                    StringBuilder data = new StringBuilder();
                    while ((temp = buffer.readLine()) != null) {
                        data.append(temp);
                    }
                    buffer.close();
                    ZkLog.logWithSwitch(true, "Zk Server Yq 请求服务器返回的Code为：" + code);
                    ZkLog.logWithSwitch(true, "Server Yq 请求服务器返回的Content为：" + JsonFormatter.format(data.toString()));

                    String msg = "";
                    int resultCode = 0;
                    // If the body is not a JSON object, resultCode stays 0 and msg stays empty,
                    // which sends the flow to the error branch below.
                    try {
                        JSONObject object = new JSONObject(data.toString());
                        resultCode = object.optInt("result");
                        msg = object.optString("message");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    ZkLog.logWithSwitch(true, "json解析 code值：" + resultCode);
                    // Only a body "result" of exactly 1 counts as success; optInt yields 0 when
                    // the field is missing.
                    if (resultCode == 1) {
                        ZkLog.logWithSwitch(true, "引擎服务器请求成功 code值：" + resultCode);
                        final String dataString = data.toString();
                        // Callbacks are posted through the global handler, so they run on that
                        // handler's thread rather than on the pool thread.
                        ZkGlobal.getInstance().zkgLobalHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(dataString);
                            }
                        });
                    } else {
                        final String msgs = msg;
                        // onError gets the HTTP status, not the JSON result value, along with the
                        // server's message.
                        final int codes = code;
                        ZkGlobal.getInstance().zkgLobalHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onError(msgs, codes);
                            }
                        });
                    }
                    connection.disconnect();
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Holds 200 if the failure came before the response arrived; otherwise it
                    // holds the status that getResponseCode returned.
                    final int codes = code;
                    ZkLog.logDebug("YqErrror:" + ZkLog.stackTraceToString(e));
                    ZkGlobal.getInstance().zkgLobalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError("暂时无法获取服务器返回的数据，请稍后再试!", codes);
                        }
                    });
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }


    /**
     * 使用系统默认证书库校验https
     */
    public static void trustAllHttps() {
        // Sets the default socket factory for every HttpsURLConnection created afterwards in the
        // process, so it should run before the requests it is meant to cover.
        SSLContext sc = null;
        try {
            TrustManager[] tm = {new TrustAllManager()};
            sc = SSLContext.getInstance("SSL");
            sc.init(null, tm, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Throwable e) {
            // Any failure to create or init the context is rethrown unchanged, checked exceptions
            // included, with no wrapping.
            throw HttpClientUtils.<RuntimeException>sneakyThrow(e);
        }
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is not checked at run time, so a checked exception
        // escapes without a throws clause. The RuntimeException return type lets callers write
        // throw, so the compiler treats the call site as ending.
        throw (T) thrown;
    }

    /**
     * 按系统默认证书库校验https证书
     */
    public static class TrustAllManager implements TrustManager, X509TrustManager {

        /**
         * Resolved once per instance; if no X509 manager can be found, the constructor fails with
         * IllegalStateException.
         */
        private final X509TrustManager platformTrustManager = findPlatformTrustManager();

        /**
         * Initialising the factory with a null KeyStore loads the system's default trusted CAs.
         * The first X509TrustManager it returns is used.
         */
        private static X509TrustManager findPlatformTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("No X509TrustManager available");
        }

        /**
         * A rejected chain is rethrown as the original CertificateException through sneakyThrow,
         * so callers still see the checked type.
         */
        @Override
        public void checkClientTrusted(X509Certificate[] arg0, String arg1) {
            try {
                platformTrustManager.checkClientTrusted(arg0, arg1);
            } catch (CertificateException e) {
                throw HttpClientUtils.<RuntimeException>sneakyThrow(e);
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] arg0, String arg1) {
            try {
                platformTrustManager.checkServerTrusted(arg0, arg1);
            } catch (CertificateException e) {
                throw HttpClientUtils.<RuntimeException>sneakyThrow(e);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return platformTrustManager.getAcceptedIssuers();
        }

        /**
         * Returns false rather than throwing. The key algorithm of the leaf, chain[0], serves as
         * authType, e.g. "RSA" for an RSA certificate. A null or empty chain returns false before
         * the delegate is called.
         */
        public boolean verifyServerCertificates(X509Certificate[] chain) {
            if (chain == null || chain.length == 0) {
                return false;
            }
            try {
                platformTrustManager.checkServerTrusted(chain, chain[0].getPublicKey().getAlgorithm());
                return true;
            } catch (CertificateException e) {
                return false;
            }
        }

        /**
         * Client-side twin of verifyServerCertificates, with the same authType derivation and the
         * same false-on-empty rule.
         */
        public boolean verifyClientCertificates(X509Certificate[] chain) {
            if (chain == null || chain.length == 0) {
                return false;
            }
            try {
                platformTrustManager.checkClientTrusted(chain, chain[0].getPublicKey().getAlgorithm());
                return true;
            } catch (CertificateException e) {
                return false;
            }
        }
    }


    //GET方式上报，结果只打印日志
    public static void sendUploadRequest(final String uploadType, final String url) {

        // Fire-and-forget GET: nothing is returned to the caller, and any exception, including an
        // error status from getInputStream, is only printed.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpUrlConn = null;
                try {
                    URL u = new URL(url);

                    httpUrlConn = (HttpURLConnection) u.openConnection();

                    httpUrlConn.setRequestMethod("GET");
                    httpUrlConn.setConnectTimeout(10 * 1000);
                    httpUrlConn.setReadTimeout(10 * 1000);
                    httpUrlConn.connect();
                    int resultCode = httpUrlConn.getResponseCode();
                    ZkLog.logWithSwitch(true, "ZkADUpload resultCode: " + resultCode);
                    InputStream in = httpUrlConn.getInputStream();
                    String read = readStream(in);
                    in.close();
                    // The JSON is parsed only on HTTP 200. Here a "result" of 0 counts as success,
                    // unlike postJson, which needs 1.
                    if (resultCode == HttpsURLConnection.HTTP_OK) {
                        JSONObject object = new JSONObject(read);
                        int result = object.optInt("result");
                        String msg = object.optString("message");
                        if (result == 0) {
                            ZkLog.logWithSwitch(true, "UploadType:" + uploadType + "_ZkADUpload Success:");
                        } else {
                            ZkLog.logWithSwitch(true, "UploadType:" + uploadType + "_ZkADUpload fail:" + msg);
                        }
                    } else {
                        ZkLog.logWithSwitch(true, "UploadType:" + uploadType + "_zkUpload fail:" + read);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (httpUrlConn != null) {
                        httpUrlConn.disconnect();
                    }
                }
            }
        });
    }

    //激励视频完成后服务器上报
    public static void postRewardComplete(final String url) {
        // Runs on the pool. Only a 201 status whose JSON "result" is 0 is logged as success.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpUrlConn = null;
                BufferedReader buffer = null;
                OutputStreamWriter out = null;
                try {
                    URL u = new URL(url);
                    httpUrlConn = (HttpURLConnection) u.openConnection();
                    httpUrlConn.setDoOutput(true);// 使用 URL 连接进行输出
                    httpUrlConn.setDoInput(true);// 使用 URL 连接进行输入
                    httpUrlConn.setUseCaches(false);// 忽略缓存
                    httpUrlConn.setConnectTimeout(10 * 1000);
                    httpUrlConn.setReadTimeout(10 * 1000);
                    httpUrlConn.setRequestMethod("POST");
                    httpUrlConn.setRequestProperty("Charset", "UTF-8");
                    httpUrlConn.setRequestProperty("Content-Type", "application/x-java-serialized-object");
                    httpUrlConn.setRequestProperty("Content-Type", "application/json");
                    httpUrlConn.setRequestProperty("Connection", "Keep-Alive");
                    httpUrlConn.connect();

                    out = new OutputStreamWriter(httpUrlConn.getOutputStream(), "UTF-8");
                    out.flush();
                    int resultCode = httpUrlConn.getResponseCode();
                    buffer = new BufferedReader(new InputStreamReader(httpUrlConn.getInputStream()));
                    String temp;
                    StringBuilder data = new StringBuilder();
                    while ((temp = buffer.readLine()) != null) {
                        data.append(temp);
                    }
                    if (resultCode == 201) { // 当上传成功时的相应码是 201
                        JSONObject object = new JSONObject(data.toString());
                        int result = object.optInt("result");
                        String msg = object.optString("message");
                        if (result == 0) {
                            ZkLog.logWithSwitch(true, "RewardVideoComplete Upload Success :msg:" + msg);
                        } else {
                            ZkLog.logWithSwitch(true, "RewardVideoComplete Upload fail :" + data.toString());
                        }
                    } else {
                        ZkLog.logWithSwitch(true, "RewardVideoComplete Upload fail :" + data.toString());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // Writer and reader are closed in finally, each in its own try, so a failed
                    // close does not stop the connection from being disconnected.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (buffer != null) {
                        try {
                            buffer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (httpUrlConn != null) {
                        httpUrlConn.disconnect();
                    }
                }
            }
        });
    }


    //解析读取服务器返回的数据流
    public static String readStream(InputStream inStream) {
        // Decodes as UTF-8 and joins lines with no separator. Any read error yields an empty
        // string instead of an exception.
        try {
            BufferedReader buffer1 = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
            StringBuilder builder = new StringBuilder();
            String temp;
            while ((temp = buffer1.readLine()) != null) {
                builder.append(temp);
            }
            // Trims the joined text, so leading or trailing blanks in the body are lost.
            return builder.toString().trim();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Any exception while building, including runtime ones from the device helpers, turns into an
     * empty string, not a partial body.
     */
    public static String buildAdRequestJson(Context context, ZkAdRequest zkAdRequest, int w, int h, int place_attr, int adType) {
        try {
            JSONObject json = new JSONObject();

            json.put("imp", createImpJson(zkAdRequest, w, h, place_attr, adType));
            json.put("device", createDeviceJson(context));
            json.put("app", createAppJson(context));

            return json.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds the imp object from the request model and the layout arguments.
     */
    private static JSONObject createImpJson(ZkAdRequest adModel, int w, int h, int place_attr, int adType) throws JSONException {
        JSONObject img = new JSONObject();
        img.put("position", adModel.getPositionId());
        // A width or height of 0 leaves that key out entirely instead of sending 0.
        if (w != 0) {
            img.put("w", w); // 展示的宽度
        }
        if (h != 0) {
            img.put("h", h);// 展示的高度
        }

        img.put("ads_count", adModel.getCount()); // 请求返回广告的数量
        img.put("place_attribute", place_attr); // 客户端穿进来的是什么阶层
        img.put("render_type", adType);

        // Reads and clears shared global state: only the first imp built in the process gets
        // open_type 0, and every later one gets 1, whichever thread builds it.
        if (ZkGlobal.getInstance().isFirst) {
            ZkGlobal.getInstance().isFirst = false;
            img.put("open_type", 0); //第一次进入应用传0，后续传1
        } else {
            img.put("open_type", 1);
        }
        return img;
    }

    private static JSONObject createDeviceJson(Context context) throws JSONException {
        JSONObject device = new JSONObject();
        // Concatenating with "" turns a null from the helper into the text "null" instead of
        // leaving the key out.
        device.put("ip", "" + DeviceInfo.getIp(context));
        device.put("os", 2);
        device.put("make", Build.BRAND);
        device.put("model", "" + DeviceInfo.getModel(context));
        device.put("imei", DeviceInfo.getImei(context));
        device.put("androidid", "" + DeviceInfo.getAndroidId(context));
        device.put("imsi", DeviceInfo.getImsi(context));
        device.put("suuid", "" + DeviceInfo.getUuid(context));
        // Strips colons, so "AA:BB:CC:DD:EE:FF" is sent as "AABBCCDDEEFF".
        device.put("mac", "" + DeviceInfo.getMac(context).replace(":", ""));
        // parseInt throws NumberFormatException for a non-numeric carrier string, and
        // buildAdRequestJson then returns "".
        device.put("carrier", Integer.parseInt(DeviceInfo.getCarrier(context)));//运营商
        device.put("connectiontype", DeviceInfo.getConnectionType(context));//联网类型
        device.put("osv", "" + DeviceInfo.getOsVersion());
        // A null or empty oaId is sent as "", so the key is always present.
        if (TextUtils.isEmpty(ZkGlobal.getInstance().oaId)) {
            device.put("oaid", "");
        } else {
            device.put("oaid", ZkGlobal.getInstance().oaId);
        }
        device.put("w", DeviceInfo.getScreenWidth(context));
        device.put("h", DeviceInfo.getScreenHeight(context));

        device.put("appv", DeviceInfo.getAppVersion(context));
        device.put("dn_ad_sdkver", ZkGlobal.getInstance().zkVersion);

        return device;
    }

    /**
     * App identity block; the "ver" value comes from DeviceInfo.getSdkVersion.
     */
    private static JSONObject createAppJson(Context context) throws JSONException {
        JSONObject app = new JSONObject();
        app.put("name", DeviceInfo.getAppName(context));
        app.put("bundle", DeviceInfo.getBundleId(context));
        app.put("ver", DeviceInfo.getSdkVersion(context));

        return app;
    }

    /**
     * 维护URL列表，遍历上报
     */
    public static void sendTrackers(final String sid, String type, ArrayList<String> arrayList) {

        // Each non-empty URL becomes its own sendUploadRequest on the pool, so the requests run
        // independently and their order of completion is not fixed.
        try {
            // A null list throws here and is caught below, so nothing is sent.
            if (arrayList.size() > 0) {
                for (int i = 0; i < arrayList.size(); i++) {
                    final String url = arrayList.get(i);
                    if (!TextUtils.isEmpty(url))
                        HttpClientUtils.sendUploadRequest(type, url);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
