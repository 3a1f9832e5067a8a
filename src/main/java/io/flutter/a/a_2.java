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

/**
 * Tracks plugin registrations by key in insertion order, plus the listeners the plugins add.
 */
public class a_2 implements m, m.b_2 {
    private final Map<String, Object> f = new LinkedHashMap<>(0);
    private final List<Object> g = new ArrayList<>(0);
    private final List<Object> h = new ArrayList<>(0);
    private final List<Object> i = new ArrayList<>(0);
    private final List<Object> j = new ArrayList<>(0);
    private final List<m.b_2> k = new ArrayList<>(0);
    private final g e;
    private Activity a;
    private e_2 d;
    private c_2 c;
    private Context b;

    public a_2(c_2 view, Context context) {
        this.c = view;
        this.b = context;
        e = new g();
    }

    public g a() {
        return e;
    }

    public void a(e_2 flutterView, Activity activity) {
        this.d = flutterView;
        this.a = activity;
        // Each call replaces the stored view and activity before passing them on to e.
        e.a(activity, flutterView, flutterView);
    }

    @Override
    public boolean a(String pluginKey) {
        return f.containsKey(pluginKey);
    }

    // Each plugin key may only be registered once.
    @Override
    public m.a_2 b(String pluginKey) {
        // Registering the same key twice throws, so check a(String) first when a key may already
        // exist.
        if (f.containsKey(pluginKey))
            throw new IllegalStateException("Plugin key " + pluginKey + " is already in use");
        // The key is stored with a null value, and only its presence is ever checked.
        f.put(pluginKey, null);
        return new a_3(pluginKey);
    }

    public void b() {
        e.b();
    }

    private class a_3 implements m.a_2 {
        private final String b;

        a_3(String pluginKey) {
            this.b = pluginKey;
        }

        @Override
        public Context a() {
            // This is the outer class's context b, not the key field b of this class.
            return io.flutter.a.a_2.this.b;
        }

        @Override
        public m.a_2 a(m.b_2 listener) {
            // Listeners are kept in the order added; adding one twice keeps both.
            k.add(listener);
            return this;
        }

        @Override
        public io.flutter.c.a.c_2 b() {
            return c;
        }

    }

}
