// Stand-in for the Flutter engine's platform-views controller: it keeps what it is attached to.
package io.flutter.c.c;

import android.content.Context;

import io.flutter.view.e_2;

public class g {
    public Context context;
    public e_2 textureRegistry;
    public e_2 messenger;

    /**
     * A second attach just overwrites these fields, whereas Flutter's platform-views controller
     * refuses one.
     */
    public void a(Context context, e_2 textureRegistry, e_2 messenger) {
        this.context = context;
        this.textureRegistry = textureRegistry;
        this.messenger = messenger;
    }

    public void b() {
        context = null;
        textureRegistry = null;
        messenger = null;
    }
}
