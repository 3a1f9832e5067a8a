// The start, standing in for the device: it starts the game-center server stand-in, points the app
// at it, records -Dinvites friends as invited by this app's client id, sets -Daward coins per
// invite when given, launches MainActivity as the launcher does, lets the 1 s and 5 s delays pass
// and prints what the app posted and saved. Run: mvn -B test -Dtest=Launcher -Dinvites=3 -Daward=50
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import core.config.AppConfig;

import java.time.Duration;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static final String GAME_ID = "comGameApp";

    @Test
    public void start() throws Exception {
        GameCenterServer server = new GameCenterServer();
        Context context = RuntimeEnvironment.getApplication();
        String clientId = configure(context, server.url(), System.getProperty("award"));
        for (int i = 0; i < Integer.getInteger("invites", 3); i++) {
            server.record(GAME_ID, UUID.randomUUID().toString(), clientId);
        }
        launch();
        passDelays();
        List<Notification> posted = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        if (posted.isEmpty()) {
            System.out.println("No notification.");
        }
        for (Notification notification : posted) {
            System.out.println("Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        System.out.println("Saved: " + context.getSharedPreferences(context.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE).getAll());
        server.stop();
    }

    /** Points the app's settings at the server, sets coins per invite when given; gives the app's client id. */
    public static String configure(Context context, String serverUrl, String award) {
        SharedPreferences.Editor config = context.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit();
        config.putString("oZQUpi", serverUrl);
        if (award != null) {
            config.putString("XH6C80d", award);
        }
        config.commit();
        AppConfig.init(context);
        return AppConfig.getClientId();
    }

    /** Launches the activity that the launcher intent of the app names. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /** Lets the query's 1 s delay pass, waits for its answer, then lets the notification's 5 s pass. */
    public static void passDelays() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitLoader();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Waits for the app's request thread to end, then runs the answer it handed to the main thread. */
    public static void awaitLoader() throws InterruptedException {
        for (int i = 0; i < 1000 && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> "gamecenter".equals(t.getName())); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
