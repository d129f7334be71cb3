/*
 * Stand-in for the scroll listener of the outside wheel picker library "android.wheel.test" (an
 * obfuscated copy of the android-wheel picker, not available as an artifact). Same package and
 * names as the app uses.
 */
package android.wheel.test;

/**
 * Told when the user starts scrolling a WheelView (a) and when the scroll has finished and the
 * wheel rests on its new current item (b).
 */
public interface d {

	void a(WheelView wheel);

	void b(WheelView wheel);
}
