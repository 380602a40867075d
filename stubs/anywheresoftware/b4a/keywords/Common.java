// Stand-in for the B4J runtime's Common keywords called by the program.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.BA;

/**
 * setDensity stores dpi / 96, so 144 dpi gives a Density of 1.5.
 */
public class Common {
	public static final Object Null = null;
	public static double Density = 1;

	public static void setDensity(double dpi) {
		Density = dpi / 96;
	}

	public static void Log(String message) {
		System.out.println(message);
	}

	public static void LogDebug(String message) {
		Log(message);
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static long Round(double value) {
		return Math.round(value);
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object sender) {
		ba.waitFor(event, sub, sender);
	}
}
