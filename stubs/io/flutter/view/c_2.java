// Stand-in for the Flutter engine's native view, which serves as the plugins' messenger.
package io.flutter.view;

import android.content.Context;

public class c_2 implements io.flutter.c.a.c_2 {
    /**
     * The context is ignored and no engine is attached, unlike Flutter's native view, which
     * attaches when built.
     */
    public c_2(Context context) {
    }
}
