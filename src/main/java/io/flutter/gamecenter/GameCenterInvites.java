/*
 * Asks a game-center server how many friends the user has invited and posts a reward notification
 * when that count has grown. scheduleInviteQuery waits one second on the main-thread handler and
 * then calls queryInvites. queryInvites builds a GameCenterRequest whose path embeds a game id
 * derived from the package name, and loads it with a JsonResponseParser. The callback compares the
 * server total with the total saved in shared preferences and, between 08:00 and 22:59, schedules
 * a notification five seconds later through the same handler. reportInvite posts an invite id to a
 * sibling endpoint and does not act on the reply.
 */
package io.flutter.gamecenter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.game.app.R;

import core.config.AppConfig;

import io.flutter.facade.GameCenterManager;
import io.flutter.facade.MainActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.c.Callback;
import org.c.Loader;
import org.c.Result;
import org.json.JSONException;
import org.json.JSONObject;

public class GameCenterInvites {
    /**
     * AppConfig is read under this key for the coin amount per invite, and a missing or
     * non-numeric value leaves the award at zero.
     */
    static String preferenceKey = "XH6C80d";

    private static String capitalize(String str) {
        char[] cs = str.toCharArray();
        // Subtracting 32 turns an ASCII lowercase first letter into its uppercase form, so "game"
        // becomes "Game", and the rest of the string is unchanged.
        cs[0] -= 32;
        return String.valueOf(cs);
    }

    public static void scheduleInviteQuery(Context context) {
        Log.d("GameCenterNetManager", "延迟1秒开始执行邀请请求");
        // handler is a static field declared further down, but static initialisers run before any
        // static method is called, so it is ready here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("GameCenterNetManager", "开始执行邀请请求");
                queryInvites(context);
            }
        }, 1000);
    }

    public static void reportInvite(Context context, String invite_cid) {
        String gameId = getGameId(context);
        String path = "/v1/" + gameId + "/invite/report";
        Map<String, String> params = new HashMap<>();
        params.put("clientId", AppConfig.getClientId());
        params.put("invite_cid", invite_cid);
        GameCenterRequest bodyObj = new GameCenterRequest(context, path, params);

        Loader<JSONObject> loader = new Loader<>(context, bodyObj, new JsonResponseParser());
        loader.load(new Callback<JSONObject>() {
            @Override
            public void onFinished(Result<JSONObject> result) {
                if (result != null) {
                    JSONObject bodyJson = result.body;
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    public static void queryInvites(Context context) {
        String gameId = getGameId(context);
        String path = "/v1/" + gameId + "/invite/get";
        Map<String, String> params = new HashMap<>();
        params.put("clientId", AppConfig.getClientId());
        GameCenterRequest bodyObj = new GameCenterRequest(context, path, params);
        Loader<JSONObject> loader = new Loader<>(context, bodyObj, new JsonResponseParser());

        Log.d("GameCenterNetManager", "layer: " + "in ");
        loader.load(new Callback<JSONObject>() {
            @Override
            public void onFinished(Result<JSONObject> result) {
                Log.d("GameCenterNetManager", "onFinished() called with: result = [" + result + "]");
                // JsonResponseParser returns a null body unless error_code is 0, so this branch
                // also covers errors reported by the server.
                if (result != null && result.body != null) {
                    try {
                        JSONObject data = result.body.getJSONObject("data");
                        int countSearch = data.getInt("count");
                        Log.e("GameCenterNetManager", "onFinished: 获取邀请人数成功,人数:" + countSearch);


                        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
                        int lastTotalInviteNumber = sharedPreferences.getInt("total_invite_number", 0);
                        // For example, a server count of 7 with 5 saved from the previous run
                        // gives 2 new invites.
                        int thisTimeInviteNumber = countSearch - lastTotalInviteNumber;


                        Calendar c = Calendar.getInstance();
                        int hour = c.get(Calendar.HOUR_OF_DAY);

                        Log.e("GameCenterNetManager", "onFinished: thisTimeInviteNumber is " + thisTimeInviteNumber);


                        // 没有新的邀请时不通知也不保存
                        if (thisTimeInviteNumber <= 0) {
                            return;
                        }

                        // Outside hours 8 to 22 nothing is shown, but the new total is still saved
                        // below, so those invites are not announced by a later query either.
                        if (hour >= 8&&hour<=22) {
                            Log.e("GameCenterNetManager", "onFinished: 时间在允许范围呢 ");

                            int awardPerOne = 0;
                            try {

                                // Any parse failure is caught and leaves awardPerOne at 0, which
                                // keeps the generic message.
                                awardPerOne = Integer.parseInt(AppConfig.getString(preferenceKey, String.valueOf(0)));
                            }catch (Exception e){
                                Log.e("GameCenterNetManager", "onFinished: "+"e");
                            }

                            String s1 = " Oh！the rewards has sent to you for " + thisTimeInviteNumber + " friends that invited,please get it";
                            if (awardPerOne>0) {
                                // For example, 2 invites at 50 coins each give "Oh！100 coins has
                                // sent to you for 2 friends...".
                                s1 = "Oh！" + thisTimeInviteNumber*awardPerOne + " coins has sent to you for " + thisTimeInviteNumber + " friends that invited,please get it 。";
                            }


                            scheduleNotification(context, thisTimeInviteNumber, s1);

                        }else{
                            Log.e("GameCenterNetManager", "onFinished: 时间不在允许范围呢 "+hour);
                        }


                        // countSearch is saved as the new baseline, so each invite is counted in
                        // only one difference; the data lives in the app's ".v2.playerprefs"
                        // preferences file.
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putInt("total_invite_number", countSearch);
                        edit.putInt("this_time_invite_number", thisTimeInviteNumber);
                        edit.apply();


                    } catch (JSONException e) {

                        Log.e("GameCenterNetManager", "onFinished: 获取邀请人数成功,人数:" + e.toString());
                        e.printStackTrace();
                    }
                } else {
                    Log.d("GameCenterNetManager", "onFinished: 获取邀请人数失败");
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 5 秒后发起一个通知
     */
    private static void scheduleNotification(Context context, int what, String title) {

        Log.e("GameCenterNetManager", "createNotification start");

        // The lambda keeps a reference to the context until it runs after the 5000 ms delay.
        handler.postDelayed(() -> showNotification(context, title), 5000);

    }

    private static void showNotification(Context context, String title) {
        Log.e("GameCenterNetManager", "倒计时结束");
        // By default the notification opens the app's launch intent, tagged with the integer extra
        // from=1.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.putExtra("from", 1);

        // Once the main activity has started, a fresh intent that targets MainActivity directly
        // replaces the launch intent, and it carries tab_index "1" and from "push" as strings.
        if (GameCenterManager.isMainActivityStarted) {
            intent = new Intent();
            intent.putExtra("tab_index", "1");
            intent.putExtra("from", "push");
            intent.setClass(context, MainActivity.class);
        }


        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching pending intent, so
        // only the newest extras are delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, and creating channel "111" again does not
        // add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("111",
                    "system", NotificationManager.IMPORTANCE_LOW);// 唯一的通道ID,通道名称,重要性
            channel.setDescription("info");
            manager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "111");
        Notification notification = builder.setContentTitle("Reward notification").setContentText(title).setWhen(System.currentTimeMillis()).setAutoCancel(true).setSmallIcon(R.drawable.logo).setContentIntent(pendingIntent).build();

        // The fixed id 1 means a later reward notification replaces one still showing instead of
        // stacking.
        manager.notify(1, notification);


    }

    private static String getGameId(Context context) {
        String packageName = context.getPackageName();
        // For example, a package "a.bc.de" splits into "a", "bc" and "de" and yields "aBcDe"; the
        // first segment keeps its case.
        String[] split = packageName.split("\\.");
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < split.length; i++) {
            String s = split[i];
            if (i == 0) {
                buffer.append(s);
            } else {
                buffer.append(capitalize(s));
            }
        }
        Log.e("GameCenterNetManager", "GameId: " + buffer.toString());
        return buffer.toString();
    }
}
