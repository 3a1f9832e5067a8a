/*
 * One static flag for the whole process; MainActivity writes it and the tests read it.
 */
package io.flutter.facade;

public class GameCenterManager {
    /** True while MainActivity is created and not yet destroyed. */
    public static boolean isMainActivityStarted;
}
