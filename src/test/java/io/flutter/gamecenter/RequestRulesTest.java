/*
 * Checks GameCenterRequest and ReportInfo on their own. It tests how the URL comes from the oZQUpi
 * setting or a fixed fallback, and how the report gives local time, zone offset and MCC. It also
 * checks that a report survives Java serialization unchanged. AppConfig.init runs before each test
 * because the request reads its settings.
 */
package io.flutter.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import core.config.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void initConfig() {
        AppConfig.init(context);
    }

    @Test
    public void urlComesFromTheSettingOrTheFallback() {
        GameCenterRequest request = new GameCenterRequest(context, "/v1/comGameApp/invite/get", null);
        // With oZQUpi unset, the fixed fallback base is used.
        assertEquals("https://game-center.example/v1/comGameApp/invite/get", request.getUrl());
        SharedPreferences config = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        // An empty setting falls back just as an unset one does.
        config.edit().putString("oZQUpi", "").commit();
        assertEquals("https://game-center.example/v1/comGameApp/invite/get", request.getUrl());
        // A set value becomes the base, and the path is appended unchanged; getUrl reads the
        // setting on every call.
        config.edit().putString("oZQUpi", "http://127.0.0.1:8080").commit();
        assertEquals("http://127.0.0.1:8080/v1/comGameApp/invite/get", request.getUrl());
    }

    @Test
    public void reportGivesLocalTimeZoneAndMcc() throws Exception {
        // GMT+05:30 should give localZone "330": the offset in minutes, 5 × 60 + 30.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimOperator("310260");
        JSONObject report = new ReportInfo(context).toJson();
        JSONObject location = report.getJSONObject("location");
        assertEquals("330", location.getString("localZone"));
        // localTime uses the format yyyyMMddHHmmss in the default zone; parsed back in that zone,
        // it must land within 5 s of now.
        long localTime = new SimpleDateFormat("yyyyMMddHHmmss").parse(location.getString("localTime")).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - localTime) < 5000);
        // Operator "310260" gives MCC "310", its first three digits.
        assertEquals("310", report.getJSONObject("device").getString("mccCode"));

        shadowOf(context.getSystemService(TelephonyManager.class)).setSimOperator("");
        // An empty operator gives an empty mccCode; the key is still present, since getString
        // would throw on a missing one.
        assertEquals("", new ReportInfo(context).toJson().getJSONObject("device").getString("mccCode"));
    }

    @Test
    public void reportSurvivesSerialization() throws Exception {
        ReportInfo report = new ReportInfo(context);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // ReportInfo must be Serializable, or writeObject throws NotSerializableException.
        new ObjectOutputStream(bytes).writeObject(report);
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Comparing the JSON shows that every field toJson uses is restored by deserialization.
        assertEquals(report.toJson().toString(), ((ReportInfo) copy).toJson().toString());
    }
}
