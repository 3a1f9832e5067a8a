/*
 * Drives the invite query end to end against the in-process server. Launcher writes the server URL
 * and the optional award setting, and MainActivity schedules the query. The test advances the main
 * looper's clock and waits for the request thread. It then reads the posted notifications and the
 * counts saved in com.game.app.v2.playerprefs. The local hour is 12 by default, or 3 to fall
 * outside the notification window.
 */
package io.flutter.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import device.Launcher;

import io.flutter.facade.MainActivity;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class GameCenterInvitesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);
    private GameCenterServer server;
    /**
     * Set by configure in each test; invite and assertRequest use it as the inviter and requester.
     */
    private String clientId;

    @Before
    public void startServer() throws Exception {
        server = new GameCenterServer();
        // Noon local time, which the notifying tests treat as inside the window.
        setLocalHour(12);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Picks the default time zone in which the local hour is now the given one. */
    private static void setLocalHour(int hour) {
        // floorMod keeps the offset within 0..23, where % could go negative. For hour 3 at 22:00
        // UTC: floorMod(3 - 22, 24) = floorMod(-19, 24) = 5, so GMT+5.
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + offset));
    }

    private void invite(int friends) {
        for (int i = 0; i < friends; i++) {
            // Fresh random ids, so each one counts once for this client on the server.
            server.record(Launcher.GAME_ID, UUID.randomUUID().toString(), clientId);
        }
    }

    private void queryAgain() throws InterruptedException {
        // Clears older notifications so posted() shows only this query's result. The direct call
        // skips the 1 s delay, then the 5 s delay is run off.
        notifications.cancelAll();
        GameCenterInvites.queryInvites(context);
        Launcher.awaitLoader();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private List<Notification> posted() {
        return shadowOf(notifications).getAllNotifications();
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private SharedPreferences counts() {
        return context.getSharedPreferences("com.game.app.v2.playerprefs", Context.MODE_PRIVATE);
    }

    /** Asserts that the server got a POST to the path whose JSON body holds this client and the report. */
    private JSONObject assertRequest(String path) throws Exception {
        // Each entry is "path body" as the server queued it; a missing request makes the next line
        // fail on null.
        String request = server.requests.poll();
        // The request itself is the failure message.
        assertTrue(request, request.startsWith(path + " "));
        // Skips the path and the space to parse the JSON body.
        JSONObject body = new JSONObject(request.substring(path.length() + 1));
        assertEquals(clientId, body.getString("clientId"));
        for (String key : List.of("location", "device", "appInfo")) {
            assertTrue(key, body.has(key));
        }
        return body;
    }

    @Test
    public void newInvitesInTheWindowAreNotifiedOnce() throws Exception {
        clientId = Launcher.configure(context, server.url(), null);
        invite(2);
        Launcher.launch();
        // 999 ms is just under the query's 1 s delay, so nothing has been sent yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(server.requests.isEmpty());
        Launcher.passDelays();
        assertRequest("/v1/comGameApp/invite/get");
        assertEquals(1, posted().size());
        assertEquals("Reward notification", posted().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // With no award setting, the text names only the friend count and no coin amount.
        assertEquals(" Oh！the rewards has sent to you for 2 friends that invited,please get it", text(posted().get(0)));
        // The saved total counts every invite seen so far: 2 after the first query.
        assertEquals(2, counts().getInt("total_invite_number", 0));

        // Adds award 50; the client id stays the same because AppConfig.init keeps an existing
        // one.
        Launcher.configure(context, server.url(), "50");
        invite(1);
        queryAgain();
        assertEquals("Oh！50 coins has sent to you for 1 friends that invited,please get it 。", text(posted().get(0)));
        assertEquals(3, counts().getInt("total_invite_number", 0));
        // One new invite: the total rises from 2 to 3, and this_time_invite_number holds just the
        // 1 new invite.
        assertEquals(1, counts().getInt("this_time_invite_number", 0));

        // The server still reports 3, equal to the saved total, and no notification follows.
        queryAgain();
        assertTrue(posted().isEmpty());
    }

    @Test
    public void outsideTheWindowCountsAreSavedWithoutNotification() throws Exception {
        // Hour 3 lies outside the window, so the counts are saved and nothing is posted.
        setLocalHour(3);
        clientId = Launcher.configure(context, server.url(), "50");
        invite(3);
        Launcher.launch();
        Launcher.passDelays();
        assertTrue(posted().isEmpty());
        assertEquals(3, counts().getInt("total_invite_number", 0));
        // All 3 invites are new, so this_time_invite_number equals the total of 3.
        assertEquals(3, counts().getInt("this_time_invite_number", 0));
    }

    @Test
    public void tapOpensMainActivityOnTabOneOrTheLaunchIntent() throws Exception {
        clientId = Launcher.configure(context, server.url(), null);
        invite(1);
        ActivityController<? extends Activity> controller = Launcher.launch();
        Launcher.passDelays();
        // Gives the intent wrapped by the notification's PendingIntent.
        Intent tap = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // While MainActivity lives, a tap targets it with the string extras tab_index "1" and from
        // "push".
        assertEquals("1", tap.getStringExtra("tab_index"));
        assertEquals("push", tap.getStringExtra("from"));

        invite(1);
        notifications.cancelAll();
        GameCenterInvites.queryInvites(context);
        Launcher.awaitLoader();
        // Destroyed after the answer arrived but before the 5 s delay ran. The tap then becomes a
        // launch intent with int from 1 and no tab_index, so the choice is made when the
        // notification is built.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        tap = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_MAIN, tap.getAction());
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("from", 0));
        assertFalse(tap.hasExtra("tab_index"));
    }

    @Test
    public void reportInviteRecordsTheInviter() throws Exception {
        clientId = Launcher.configure(context, server.url(), null);
        GameCenterInvites.reportInvite(context, "inviter");
        Launcher.awaitLoader();
        // The report body carries the inviter as invite_cid, and the server then counts one invite
        // for it.
        assertEquals("inviter", assertRequest("/v1/comGameApp/invite/report").getString("invite_cid"));
        assertEquals(1, server.count(Launcher.GAME_ID, "inviter"));

        GameCenterInvites.reportInvite(context, "");
        Launcher.awaitLoader();
        // An empty inviter id leaves nothing recorded under "".
        assertEquals(0, server.count(Launcher.GAME_ID, ""));
    }

    @Test
    public void failingServerSavesAndShowsNothing() throws Exception {
        // Answers every request with status 200, error_code 2 and a count of 3. The test shows
        // that a non-zero error_code counts as failure despite the status and the count.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] answer = "{\"error_code\":2,\"data\":{\"count\":3}}".getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        refusing.start();
        clientId = Launcher.configure(context, "http://127.0.0.1:" + refusing.getAddress().getPort(), null);
        Launcher.launch();
        Launcher.passDelays();
        // Once it stops, queryAgain's request cannot connect, which must also save and post
        // nothing.
        refusing.stop(0);
        queryAgain();
        assertTrue(posted().isEmpty());
        // Not even total_invite_number is written.
        assertTrue(counts().getAll().isEmpty());
    }
}
