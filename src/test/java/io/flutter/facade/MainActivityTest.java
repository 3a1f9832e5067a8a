/*
 * Launches the app as a home-screen launcher would and checks that MainActivity in package
 * com.game.app is what starts. It also checks that the started flag is true while the activity
 * lives and false once it is destroyed.
 */
package io.flutter.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import device.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherStartsMainActivityUntilDestroyed() throws Exception {
        ActivityController<? extends Activity> controller = Launcher.launch();
        assertTrue(controller.get() instanceof MainActivity);
        assertEquals("com.game.app", controller.get().getPackageName());
        assertTrue(GameCenterManager.isMainActivityStarted);
        // destroy runs onDestroy, which lowers the flag.
        controller.destroy();
        assertFalse(GameCenterManager.isMainActivityStarted);
    }
}
