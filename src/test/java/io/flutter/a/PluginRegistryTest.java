/*
 * Tests a_2 under Robolectric, using the stub native view and platform-views controller. It covers
 * one-time registration of a plugin key and what that key's registrar returns. It also checks how
 * listeners accumulate and how attach and detach reach the platform views.
 */
package io.flutter.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import io.flutter.c.a.m;
import io.flutter.c.c.g;
import io.flutter.view.c_2;
import io.flutter.view.e_2;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginRegistryTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    private final c_2 nativeView = new c_2(activity);
    /**
     * Built fresh for each test from the same activity and native view that the registrar
     * assertions compare against.
     */
    private final a_2 registry = new a_2(nativeView, activity);

    @Test
    public void keyRegistersOnceAndItsRegistrarServesThePlugin() throws Exception {
        // A key starts unregistered; registering it marks it, and registering the same key again
        // throws IllegalStateException.
        assertFalse(registry.a("plugin"));
        m.a_2 registrar = registry.b("plugin");
        assertTrue(registry.a("plugin"));
        assertThrows(IllegalStateException.class, () -> registry.b("plugin"));

        // The registrar hands back the activity given to a_2 as its context and the native view as
        // its messenger.
        assertSame(activity, registrar.a());
        assertSame(nativeView, registrar.b());
        m.b_2 listener = new m.b_2() {
        };
        // Adding a listener returns the registrar, so calls chain. The same listener added twice
        // is kept twice, in order, as the private listeners field then shows.
        assertSame(registrar, registrar.a(listener).a(listener));
        Field listeners = a_2.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertEquals(List.of(listener, listener), listeners.get(registry));
    }

    @Test
    public void attachAndDetachReachThePlatformViews() {
        e_2 flutterView = new e_2(activity);
        // Attaching passes the activity on, and passes the one view as both texture registry and
        // messenger.
        registry.a(flutterView, activity);
        g platformViews = registry.a();
        assertSame(activity, platformViews.context);
        assertSame(flutterView, platformViews.textureRegistry);
        assertSame(flutterView, platformViews.messenger);
        // Detaching clears the controller's fields, so the reference taken earlier now reads null.
        registry.b();
        assertNull(platformViews.context);
    }
}
