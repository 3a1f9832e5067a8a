// Stand-in for the Flutter view (the engine's renderer): a plain, empty Android view.
package io.flutter.view;

import android.content.Context;
import android.view.View;

public class e_2 extends View {
    /**
     * Creates and attaches no native view, unlike Flutter's view constructor.
     */
    public e_2(Context context) {
        super(context);
    }
}
