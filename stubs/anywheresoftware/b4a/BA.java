// Stand-in for the B4J runtime's BA: raises events by name on a class's static `_xxx` subs,
// on the FX thread, and resumes the resumable subs that wait for an event.
package anywheresoftware.b4a;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javafx.application.Platform;

/**
 * Raises events on the FX thread, reposting off-thread calls and returning null; a matching waiter
 * resumes, else the static sub _<event> from loadHtSubs runs.
 */
public class BA {
	public static String packageName;
	public final String className;
	private final HashMap<String, Method> htSubs = new HashMap<>();
	private final ArrayList<Object[]> waiting = new ArrayList<>();
	private Exception lastException;

	public BA(String packageName, String className) {
		BA.packageName = packageName;
		this.className = className;
	}

	public void loadHtSubs(Class<?> cls) {
		for (Method m : cls.getDeclaredMethods()) {
			if (Modifier.isStatic(m.getModifiers()) && m.getName().startsWith("_")) {
				htSubs.put(m.getName().toLowerCase(), m);
			}
		}
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		if (!Platform.isFxApplicationThread()) {
			Platform.runLater(() -> raiseEvent2(sender, allowDuringPause, event, throwErrorIfMissingSub, params));
			return null;
		}
		String name = event.toLowerCase();
		try {
			// The first waiter with this event and the same sender object resumes, once.
			for (Iterator<Object[]> it = waiting.iterator(); it.hasNext();) {
				Object[] w = it.next();
				if (w[0].equals(name) && w[1] == sender) {
					it.remove();
					((ResumableSub) w[2]).resume(this, params);
					return null;
				}
			}
			Method m = htSubs.get("_" + name);
			return m == null ? null : m.invoke(null, params);
		} catch (InvocationTargetException e) {
			printException(e.getCause(), true);
		} catch (Exception e) {
			printException(e, true);
		}
		return null;
	}

	public void waitFor(String event, ResumableSub sub, Object sender) {
		waiting.add(new Object[] {event.toLowerCase(), sender, sub});
	}

	public void setLastException(Exception e) {
		lastException = e;
	}

	public static void printException(Throwable e, boolean fullTrace) {
		e.printStackTrace();
	}

	public static String NumberToString(long value) {
		return String.valueOf(value);
	}

	public static String ObjectToString(Object value) {
		return String.valueOf(value);
	}

	public abstract static class ResumableSub {
		public int state;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}
}
