// Stand-in for the ManamPersianDate library, on ICU4J's Persian calendar.
package com.b4a.manamsoftware.PersianDate;

import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.ULocale;

public class ManamPersianDate {
	// the Persian date of a Gregorian one (month 1 to 12) as "yyyy/mm/dd" in Persian digits
	public String GregorianToPersian(int year, int month, int day) {
		GregorianCalendar date = new GregorianCalendar(year, month - 1, day);
		return new SimpleDateFormat("yyyy/MM/dd", new ULocale("fa_IR@calendar=persian")).format(date.getTime());
	}
}
