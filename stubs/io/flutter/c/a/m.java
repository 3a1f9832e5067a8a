// Stand-in for the Flutter engine's plugin-registry interface, with only the members the app calls.
package io.flutter.c.a;

import android.content.Context;

public interface m {
    boolean a(String pluginKey);

    a_2 b(String pluginKey);

    /** A plugin's registrar. */
    interface a_2 {
        Context a();

        a_2 a(b_2 listener);

        c_2 b();
    }

    /** A listener that a plugin adds through its registrar. */
    interface b_2 {
    }
}
