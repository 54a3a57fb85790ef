/*
 * Singleton HTTP client that reads device facts once from the application context and sends them
 * with requests for feedback, update checks, statistics reports and device-model lookups. The
 * constructor records the IMEI, model, version code, channel id, screen size, SDK level and client
 * id. buildStatisticsJson adds a MAC address it looks up when needed, plus each Task's fields.
 * Every public call creates its own HttpDataFetch, waits for a single response and shuts the
 * fetcher down, so these calls belong on a background thread; DeviceFetchTask does this for
 * fetchDeviceModel. The static deviceName is shared state: the constructor seeds it, and
 * fetchDeviceModel replaces it, which changes what later feedback and statistics requests send.
 */
package com.lansavik.rootmaster.api;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.lansavik.shua.model.Task;
import com.lansavik.shua.model.UpdateResult;
import com.lansavik.shua.util.ConfigUtils;
import com.lansavik.shua.util.DevicePrefs;
import com.lansavik.shua.util.GsonFactory;
import com.zalneren.util.DeviceIdUtils;
import com.zalneren.util.LogHelper;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import z.hol.net.http.HttpDataFetch;
import z.hol.net.http.Response;
import z.hol.utils.PhoneState;
import z.hol.utils.Utils;

/**
 * Rom大师的接口客户端
 *
 */
public final class ApiClient implements ApiService {

    private static ApiClient instance;

    /**
     * Holds the application context, so the long-lived singleton does not keep an Activity alive.
     */
    private Context context;

	private String imei = null;
	/**
	 * Static and written by both the constructor and fetchDeviceModel; feedback and statistics
	 * send whichever value was set last.
	 */
	private static String deviceName = null;
	private String phoneModel = null;
	private String phoneType = null;
	private int versionCode = 0;
	private int channelId = 0;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private String clientId;
	private Gson gson = null;
	private int sdkVersion = 7;
    /**
     * Filled on the first statistics build. Lookups run again on later builds while it is null
     * (Wi-Fi, then fallback) or empty (fallback only).
     */
    private String macAddress;
	
	/**
	 * Every device fact is read here once and stays fixed for the singleton's life, except
	 * deviceName, which fetchDeviceModel can replace.
	 */
	private ApiClient(Context context) {
        this.context = context.getApplicationContext();
        DevicePrefs deviceStore = DevicePrefs.getInstance(this.context);
        
		gson = GsonFactory.getGson();
		
		imei = PhoneState.get(this.context).getPhoneId();
		phoneType = PhoneState.phoneType2String(PhoneState.get(this.context).getPhoneType());
		phoneModel = PhoneState.getPhoneModel();
		versionCode = Utils.getVersionCode(this.context);
		deviceName = PhoneState.getDevice();
		channelId = ConfigUtils.getInt(this.context, "xinyi_id");
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		sdkVersion = Build.VERSION.SDK_INT;
		clientId = DeviceIdUtils.getClientId(this.context);
		
		// A name saved earlier by fetchDeviceModel overrides the build device name assigned above,
		// so a resolved model survives process restarts.
		String deviceNameInPref = deviceStore.getDeviceName();
		if(TextUtils.isEmpty(deviceNameInPref)){
			deviceName = PhoneState.getDevice();
		}else{
			deviceName = deviceNameInPref;
		}
	}
	

	/**
	 * Only the first caller's context is used; later calls get the same client whatever context
	 * they pass.
	 */
	public static ApiClient getInstance(final Context context) {
		if (instance == null) {
			instance = new ApiClient(context);
		}
		return instance;
	}

	/**
	 * Returns null only if a JSONException stops the build; reportStatistics then sends nothing.
	 */
	private String buildStatisticsJson(Task task) {

        String result = null;
		try {

            if ( macAddress == null ) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if ( wifiManager != null ) {
                    WifiInfo info = wifiManager.getConnectionInfo();
                    if ( info != null ) {
                        macAddress = info.getMacAddress();
                        if ( macAddress != null ) {
                            // Colons are removed, so a colon-separated MAC is sent as one unbroken
                            // string.
                            macAddress = macAddress.replaceAll(":", "");
                        }
                    }
                }
            }


            // Covers both a failed Wi-Fi lookup and an empty result, using DeviceIdUtils as a
            // second source with the same colon stripping.
            if ( TextUtils.isEmpty(macAddress) ) {
                String fallbackMac = DeviceIdUtils.getMacAddress(context);
                if ( ! TextUtils.isEmpty(fallbackMac) ) {
                    macAddress = fallbackMac.replaceAll(":", "");
                }
            }

			// Device fields come first, then the Task's fields under the server's short keys. A
			// null mac is left out, because JSONObject.put with a null value removes the key.
			JSONObject object = new JSONObject();
            object.put("imei", imei);
            object.put("disnum", channelId);
            object.put("model", deviceName);
            object.put("version", versionCode);
            object.put("mac", macAddress);
            object.put("sdkversion", sdkVersion);

            object.put("type", task.eventType);
            object.put("time", task.timestamp);
            object.put("msg", task.detail);
            object.put("net", task.network);
			object.put("id", task.id);
            object.put("suba", task.value);
            object.put("subb", task.sequence);
            object.put("subc", task.retryCount);
			object.put("count", task.priority);
			object.put("pkg", task.payload);

            result = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

    @Override
    public final ApiResult submitFeedback(String userName, String content) {
        String url = "http://feedback.example/Account/Feedback";
        HttpDataFetch dataFetch = new HttpDataFetch();
        Response response = dataFetch.httpPost(0, url, HttpDataFetch.createNameValuePairs(
                new String[]{"device", "username", "content"}, new String[]{deviceName, userName, content}), true);
        // Stays null when there is no response or the status is not 200; otherwise ApiResult.parse
        // decides success from the body.
        ApiResult apiResult = null;
        if ( response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK ) {
            apiResult = ApiResult.parse(response.getUtf8ContentString());
        }

        dataFetch.shutdown();
        return apiResult;
    }

	@Override
	public final UpdateResult getUpdateInfo() {
        // Reads the version code fresh instead of using the versionCode field cached at
        // construction.
        int version = Utils.getVersionCode(context);
        String url = "http://update.example/api/checkupdate";
		HttpDataFetch dataFetch = new HttpDataFetch();
		Response response = dataFetch.httpGet(0, url, HttpDataFetch.createNameValuePairs(
                new String[]{"productCode", "versionCode", "pcid"},
                new String[]{"vrootmobile", String.valueOf(version), imei}));
		// Stays null when the request fails or the status is not 200, so callers can tell that
		// case apart from a "no update" result.
		UpdateResult result = null;
		
		if ( response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK ) {
			String content = response.getUtf8ContentString();
			LogHelper.debug("API", content);
			try {
				JSONObject object = new JSONObject(content);
				if ( object.has("data") && !object.isNull("data") ) {
					JSONObject data = object.optJSONObject("data");
                    boolean needUpdate = data.optBoolean("needUpdate", false);
                    boolean forceUpdate = data.optBoolean("ForceUpdate", false);
					int versionCode = data.optInt("VersionCode", -1);
					String versionName = data.optString("Version", null);
					String summary = data.optString("UpdateInfoHtml");
					// getString throws when DownUrl is absent, so a data block without it falls
					// into the catch and is treated as no update.
					String downloadUrl = data.getString("DownUrl");
                    // Worked case: installed 10 and server 12 gives needUpdate true whatever the
                    // server's flag said, while installed 12 and server 12 keeps the server's
                    // flag. A missing VersionCode (-1) skips the comparison.
                    if ( versionCode != -1 ) {
                        // 服务器版本更高时需要升级
                        int currentVersion = Utils.getVersionCode(context);
                        needUpdate = currentVersion >= versionCode ? needUpdate : true;
                    }

					result = new UpdateResult();
					result.setState(needUpdate);
					// ForceUpdate replaces the state set from needUpdate with 2, even when
					// needUpdate is false.
					if ( forceUpdate ) {
						result.state = 2;
					}
					result.versionName = versionName;
					// The HTML summary is stored in the hash field.
					result.hash = summary;
					result.url = downloadUrl;
				} else {
					// 返回的data为空代表不需要更新该项目
					result = new UpdateResult();
					result.setState(false);
				}
			} catch (JSONException e) {
				// 捕获异常的话代表该项目返回的不是正常的数据
				e.printStackTrace();
				result = new UpdateResult();
				result.setState(false);
			}
		}
		
		dataFetch.shutdown();

        // The check time is recorded for any 200 response, including malformed JSON, but not when
        // the request itself fails.
        if ( result != null ) {
            DevicePrefs.getInstance(context).setLastUpdateCheckTime(System.currentTimeMillis());
        }
		
		return result;
	}

	/**
	 * Returns false only for a missing response or a non-200 status. When the payload could not be
	 * built, it logs, sends nothing and returns true.
	 */
	public final boolean reportStatistics(Task task) {
		String content = buildStatisticsJson(task);
		boolean result = true;
		if (content == null) {
            LogHelper.error("API", "statis error");
			return result;
		}
		
		String url = "http://stats.example/Log/Report";
		HttpDataFetch fetch = new HttpDataFetch();
		Response response = fetch.httpPost(0, url, HttpDataFetch.createNameValuePairs(
                new String[]{"LogType", "SubType", "UserData"},
                new String[]{"vrootmobile", "1", content}), true);

        if ( response != null ) {
            LogHelper.debug("API", "statise code " + response.getStatusCode());
        } else {
            LogHelper.debug("API", "statise no response");
        }

		if ( response == null || response.getStatusCode() != HttpURLConnection.HTTP_OK ) {
			result = false;
		}
		
		fetch.shutdown();
		return result;
	}

    @Override
    public final String fetchDeviceModel() {
        HttpDataFetch fetch = new HttpDataFetch();
        String url = "http://models.example/Models/api/Adaptation";
        String product = Build.PRODUCT;
        Response response = fetch.httpGet(
                0, url, HttpDataFetch.createNameValuePairs(
                        new String[]{"device", "model", "product"}, new String[]{PhoneState.getDevice(), phoneModel, product}));
        // Stays null unless a 200 body decodes to a non-empty string.
        String nameRet = null;
        if ( response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK ) {
            String name = response.getUtf8ContentString();
            LogHelper.debug("API", "dev" + name);
            // Gson decodes the body as a JSON string value, so a quoted string yields its
            // contents.
            name = gson.fromJson(name, String.class);
            if ( ! TextUtils.isEmpty(name) ) {
                // Saving the name lets DeviceLoader skip the network on later loads and lets the
                // constructor restore it in future processes.
                DevicePrefs.getInstance(context).setDeviceName(name);
                nameRet = name;

                if ( TextUtils.isEmpty(name) ) {
                    deviceName = PhoneState.getDevice();
                } else {
                    deviceName = name;
                }
            }
        }

        fetch.shutdown();
        return nameRet;
    }
}
