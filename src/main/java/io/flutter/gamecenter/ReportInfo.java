/*
 * Gathers a snapshot of time, device and app details and renders it as nested JSON under
 * "location", "device" and "appInfo". The time fields are fixed when the object is created, and
 * the device and app fields are filled from the context in the constructor. Each nested class
 * builds its own JSONObject, and the outer toJson puts them together.
 */
package io.flutter.gamecenter;

import android.content.Context;
import android.text.TextUtils;

import core.config.AppConfig;
import core.utils.DeviceUtils;
import core.utils.PackageUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportInfo implements Serializable {

    private static final long serialVersionUID = -7532524071570643820L;
    /**
     * The field initialiser runs before the constructor body, so the recorded time is the moment
     * of construction.
     */
    private TimeInfo timeInfo = new TimeInfo();

    private DeviceInfo deviceInfo;

    private AppInfo appInfo;


    public ReportInfo(Context context) {
        deviceInfo = new DeviceInfo(context);
        appInfo = new AppInfo(context);
    }


    /**
     * 设备信息
     */
    public static class DeviceInfo implements Serializable {
        /**
         * 客户端ID
         */
        private String clientId = AppConfig.getClientId();

        /**
         * app当前语言环境
         */
        private String locale;

        /**
         * 新闻地区信息
         */
        private String newsCountry;

        private String ip;

        private String mccCode;

        DeviceInfo(Context context) {

            this.mccCode = DeviceUtils.getMccCode(context);

            /**
             * 地区信息
             */
            Locale locale = Locale.getDefault();
            // this.locale is always null at this point, so the default locale's toString, such as
            // "en_US", is always taken.
            if (TextUtils.isEmpty(this.locale)) {
                this.locale = locale.toString();
            }

            // newsCountry and ip are sent as empty strings.
            this.newsCountry = "";
            this.ip = "";
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("clientId", clientId);
                json.put("locale", locale);
                json.put("newsCountry", newsCountry);
                json.put("ip", ip);
                json.put("mccCode", mccCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }


    }

    /**
     * app信息
     */
    public static class AppInfo implements Serializable {

        /**
         * 产品id
         */
        private int productId = 22210;

        /**
         * 模块id 默认为 1
         */
        private int moduleId = 1;

        /**
         * 渠道号
         */
        private String channelId;

        private String packageName;

        private String versionName;

        private String versionCode;

        private long installTime;

        private long updateTime;

        AppInfo(Context context) {

            // Any failure, such as the package not being found, is swallowed, and fields not yet
            // assigned stay null or 0.
            try {
                packageName = context.getPackageName();

                channelId = AppConfig.getChannelId();
                // versionCode is stored and sent as a string, while installTime and updateTime
                // stay numeric.
                versionCode = String.valueOf(PackageUtils.getVersionCode(context, context.getPackageName()));
                versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
                installTime = PackageUtils.getInstallTime(context, packageName);
                updateTime = PackageUtils.getUpdateTime(context, packageName);
            } catch (Exception e) {
            }

        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("product", productId);
                json.put("module", moduleId);
                json.put("packageName", packageName);
                json.put("channelId", channelId);
                json.put("versionCode", versionCode);
                json.put("versionName", versionName);
                json.put("installTime", installTime);
                json.put("updateTime", updateTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }


    /**
     * 请求时的时间信息
     */
    public static class TimeInfo implements Serializable {

        /**
         * 当前时间
         */
        private String localTime;

        /**
         * 当前时间与 GMT 时间的差值（分钟）
         */
        private String localZone;

        TimeInfo() {
            // Locale.US keeps the digits ASCII, and the pattern gives 14 digits from year to
            // seconds with no separators.
            localTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis()));

            Calendar mCalendar = Calendar.getInstance();
            // getOffset includes daylight saving at that instant, and dividing the milliseconds by
            // 1000 and then by 60 gives minutes, so UTC+8 gives 480 and UTC−5 gives -300.
            int time = mCalendar.getTimeZone().getOffset(mCalendar.getTimeInMillis()) / 1000 / 60;
            localZone = "" + time;

        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                // localZone is sent as a string of minutes, such as "480", not as a number.
                json.put("localTime", localTime);
                json.put("localZone", localZone);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // The time data goes under the key "location".
            json.put("location", timeInfo.toJson());
            json.put("device", deviceInfo.toJson());
            json.put("appInfo", appInfo.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
