/*
 * Orders the app's start: settings first, then the Flutter view and its registry, then the flag
 * and the invite query. Teardown clears the flag and detaches the registry before the activity
 * itself goes.
 */
package io.flutter.facade;

import android.app.Activity;
import android.os.Bundle;

import core.config.AppConfig;

import io.flutter.a.a_2;
import io.flutter.gamecenter.GameCenterInvites;
import io.flutter.view.c_2;
import io.flutter.view.e_2;

/**
 * The app's start: it shows the Flutter view with its plugin registry and schedules the invite
 * query.
 */
public class MainActivity extends Activity {
    private a_2 registry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes first so that the client id and settings exist before the scheduled invite query
        // reads them.
        AppConfig.init(this);
        e_2 flutterView = new e_2(this);
        registry = new a_2(new c_2(this), this);
        // Attaches the registry's platform views to this view and activity; b() in onDestroy
        // detaches them again.
        registry.a(flutterView, this);
        setContentView(flutterView);
        // Raised before the query is scheduled; MainActivityTest checks that it stays true until
        // destroy.
        GameCenterManager.isMainActivityStarted = true;
        GameCenterInvites.scheduleInviteQuery(this);
    }

    @Override
    protected void onDestroy() {
        GameCenterManager.isMainActivityStarted = false;
        registry.b();
        super.onDestroy();
    }
}
