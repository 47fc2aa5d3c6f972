/*
 * Holds a calendar day as three strings (year, month, day of month) with value equality and a
 * bracketed "[year-month-day]" text form used to prefix log lines.
 */
package tool;

import java.util.Calendar;
import java.util.Objects;

public class Time {
    private final String year;

    private final String month;

    private final String date;

    public Time(String year, String month, String date) {
        this.year = year;
        this.month = month;
        this.date = date;
    }

    /**
     * Calendar months count from zero, so one is added. Month and day are zero-padded to two
     * digits but the year is not, e.g. January 5th gives "01" and "05".
     */
    public Time(Calendar calendar) {
        this(String.valueOf(calendar.get(Calendar.YEAR)),
                String.format("%02d", calendar.get(Calendar.MONTH) + 1),
                String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDate() {
        return date;
    }

    /**
     * Compares the three strings exactly, so a month of "1" and one of "01" make unequal Times
     * even though they name the same month.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Time time = (Time) o;
        return Objects.equals(year, time.year) && Objects.equals(month, time.month) && Objects.equals(date, time.date);
    }

    @Override
    public int hashCode() {
        return Objects.hash(year, month, date);
    }

    @Override
    public String toString() {
        // For example year "2023", month "01", date "05" print as "[2023-01-05]".
        return "[" + year + "-" + month + "-" + date + "]";
    }
}
