/*
 * Derives the mobile country code from TelephonyManager's SIM operator string, with an empty
 * string rather than null as the fallback.
 */
package core.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtils {
    /**
     * The mobile country code: the first three digits of the SIM operator, "" without a SIM.
     */
    public static String getMccCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        // Covers a missing telephony service and short operator strings: "31" gives "", while
        // "310260" gives "310".
        if (operator == null || operator.length() < 3) {
            return "";
        }
        return operator.substring(0, 3);
    }
}
