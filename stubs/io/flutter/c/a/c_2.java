// Stand-in for the Flutter engine's binary messenger interface; the app calls none of its members.
package io.flutter.c.a;

/**
 * Flutter's binary messenger declares send and setMessageHandler; this stub declares nothing.
 */
public interface c_2 {
}
