/*
 * Keeps a registry of plugin keys and hands out one Registrar per key, which exposes the context
 * and the c_2 view given to the constructor. The g instance made in the constructor receives the
 * e_2 view and activity passed to a(e_2, Activity), and b() forwards to it. Listeners added
 * through any Registrar go into one shared list.
 */
package io.flutter.a;

import android.app.Activity;
import android.content.Context;

import io.flutter.c.a.m;
import io.flutter.c.c.g;
import io.flutter.view.c_2;
import io.flutter.view.e_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class a_2 implements m, m.b_2 {
    /**
     * Keys map to null because only membership is used, and the LinkedHashMap keeps registration
     * order.
     */
    private final Map<String, Object> pluginMap = new LinkedHashMap<>(0);
    private final List<Object> g = new ArrayList<>(0);
    private final List<Object> h = new ArrayList<>(0);
    private final List<Object> i = new ArrayList<>(0);
    private final List<Object> j = new ArrayList<>(0);
    /**
     * Shared by every Registrar, and ArrayList.add does not check for duplicates, so the same
     * listener can appear twice.
     */
    private final List<m.b_2> listeners = new ArrayList<>(0);
    private final g platformViewsController;
    private Activity activity;
    private e_2 flutterView;
    private c_2 nativeView;
    private Context context;

    public a_2(c_2 view, Context context) {
        this.nativeView = view;
        this.context = context;
        platformViewsController = new g();
    }

    public g a() {
        return platformViewsController;
    }

    public void a(e_2 flutterView, Activity activity) {
        this.flutterView = flutterView;
        this.activity = activity;
        // Each call replaces the stored view and activity before passing them on to the
        // platform views controller.
        platformViewsController.a(activity, flutterView, flutterView);
    }

    @Override
    public boolean a(String pluginKey) {
        return pluginMap.containsKey(pluginKey);
    }

    // Each plugin key may only be registered once.
    @Override
    public m.a_2 b(String pluginKey) {
        // The check runs before the put, so a second b("x") throws instead of returning another
        // Registrar for the same key.
        if (pluginMap.containsKey(pluginKey))
            throw new IllegalStateException("Plugin key " + pluginKey + " is already in use");
        pluginMap.put(pluginKey, null);
        return new Registrar(pluginKey);
    }

    public void b() {
        platformViewsController.b();
    }

    private class Registrar implements m.a_2 {
        private final String pluginKey;

        Registrar(String pluginKey) {
            this.pluginKey = pluginKey;
        }

        @Override
        public Context a() {
            return context;
        }

        @Override
        public m.a_2 a(m.b_2 listener) {
            listeners.add(listener);
            return this;
        }

        @Override
        public io.flutter.c.a.c_2 b() {
            return nativeView;
        }

    }

}
