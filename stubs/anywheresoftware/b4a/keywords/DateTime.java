// Stand-in for the B4J runtime's DateTime keywords: ticks are milliseconds, fields in the local time zone.
package anywheresoftware.b4a.keywords;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

public class DateTime {
	public static long getNow() {
		return System.currentTimeMillis();
	}

	private static LocalDateTime at(long ticks) {
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(ticks), ZoneId.systemDefault());
	}

	public static int GetYear(long ticks) {
		return at(ticks).getYear();
	}

	public static int GetMonth(long ticks) {
		return at(ticks).getMonthValue();
	}

	public static int GetDayOfMonth(long ticks) {
		return at(ticks).getDayOfMonth();
	}

	public static int GetHour(long ticks) {
		return at(ticks).getHour();
	}

	public static int GetMinute(long ticks) {
		return at(ticks).getMinute();
	}
}
