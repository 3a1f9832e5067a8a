/*
 * Describes one game-center call. The URL is a configurable base plus the given path, and writeTo
 * serialises a fresh ReportInfo snapshot, merged with the caller's params, as UTF-8 JSON.
 */
package io.flutter.gamecenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import core.config.AppConfig;
import core.request.BaseRequest;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.BufferedSink;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCenterRequest extends BaseRequest {

    private Map<String, String> params;

    private String path;

    private Context context;

    public GameCenterRequest(Context context, String path, Map<String, String> params) {
        this.context = context;

        this.path = path;

        this.params = params;
    }

    @Override
    public String getUrl() {

        // The base URL comes from AppConfig with a built-in default, and the empty check below
        // also covers a config that returns an empty string.
        String url = AppConfig.getString("oZQUpi", "https://game-center.example");
        if(!TextUtils.isEmpty(url)) {
            Log.d("GameCenterNetManager","获取云控地址为:"+url);
            return url + path;
        } else {
            Log.d("GameCenterNetManager","获取云控地址为空");
            return "https://game-center.example" + path;
        }

    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new ReportInfo is built on every write, so its time fields reflect when the body is
        // written, not when the request was created.
        ReportInfo reportInfo = new ReportInfo(context);

        JSONObject bodyJsonObj = reportInfo.toJson();

        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                try {
                    // Params are put at the top level beside location, device and appInfo, so a
                    // param with one of those names would overwrite that section.
                    bodyJsonObj.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        String content = bodyJsonObj.toString();

        sink.writeString(content, Util.UTF_8);
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/json");
    }

    @Override
    public String getName() {
        return "gamecenter";
    }
}
