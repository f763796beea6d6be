package TalteTor;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;

/** A mutable date-time value (date only when its kind is 1), with an optional UTC offset; on java.time. */
public class DateTimeValue implements Cloneable {
	private static final DateTimeFormatter PARSER = new DateTimeFormatterBuilder().parseCaseInsensitive()
			.append(DateTimeFormatter.ISO_LOCAL_DATE)
			.optionalStart().appendLiteral('T').append(DateTimeFormatter.ISO_LOCAL_TIME).optionalEnd()
			.optionalStart().appendOffset("+HH:MM", "Z").optionalEnd()
			.optionalStart().appendOffset("+HHMM", "Z").optionalEnd()
			.toFormatter();

	private LocalDateTime value;
	private ZoneOffset offset;
	private int kind;

	public DateTimeValue() {
		this.value = LocalDateTime.now();
	}

	public DateTimeValue(int year, int month, int day) {
		this.value = LocalDate.of(year, month, day).atStartOfDay();
		this.kind = 1;
	}

	public DateTimeValue(int year, int month, int day, int hour, int minute, int second) {
		this.value = LocalDateTime.of(year, month, day, hour, minute, second);
	}

	public DateTimeValue(int year, int month, int day, int hour, int minute, int second, int millis) {
		this.value = LocalDateTime.of(year, month, day, hour, minute, second, millis * 1000000);
	}

	private DateTimeValue(LocalDateTime value, ZoneOffset offset, int kind) {
		this.value = value;
		this.offset = offset;
		this.kind = kind;
	}

	public static DateTimeValue now() {
		return new DateTimeValue();
	}

	public static DateTimeValue parse(String text) {
		return parse(text, false, false);
	}

	public static DateTimeValue parse(String text, boolean local) {
		return parse(text, local, false);
	}

	/** Parses ISO text ('T' or a space between date and time); local: no zone means this machine's zone; utc: the value in UTC, no zone meaning UTC. */
	public static DateTimeValue parse(String text, boolean local, boolean utc) {
		String s = text.trim();
		if (s.length() > 10 && s.charAt(10) == ' ') {
			s = s.substring(0, 10) + 'T' + s.substring(11);
		}
		TemporalAccessor parsed = PARSER.parse(s);
		boolean hasTime = parsed.isSupported(ChronoField.HOUR_OF_DAY);
		LocalDateTime value = LocalDate.from(parsed).atTime(hasTime ? LocalTime.from(parsed) : LocalTime.MIDNIGHT);
		ZoneOffset offset = parsed.isSupported(ChronoField.OFFSET_SECONDS) ? ZoneOffset.from(parsed) : null;
		DateTimeValue result = new DateTimeValue(value, offset, hasTime ? 0 : 1);
		if (offset == null && local) {
			result.offset = ZoneId.systemDefault().getRules().getOffset(value);
		}
		if (utc) {
			return result.offset == null ? new DateTimeValue(value, ZoneOffset.UTC, result.kind) : convert(result, "UTC");
		}
		return result;
	}

	public static DateTimeValue convert(DateTimeValue v, String zone) {
		ZoneId zoneId = ZoneId.of(zone);
		Instant instant = v.toInstant();
		return new DateTimeValue(LocalDateTime.ofInstant(instant, zoneId), zoneId.getRules().getOffset(instant), 0);
	}

	private Instant toInstant() {
		return offset != null ? value.toInstant(offset) : value.atZone(ZoneId.systemDefault()).toInstant();
	}

	public long getTime() {
		return toInstant().toEpochMilli();
	}

	public int getYear() {
		return value.getYear();
	}

	public int getMonth() {
		return value.getMonthValue();
	}

	public int getDay() {
		return value.getDayOfMonth();
	}

	public int getHour() {
		return value.getHour();
	}

	public int getMinute() {
		return value.getMinute();
	}

	public int getSecond() {
		return value.getSecond();
	}

	public int getMillis() {
		return value.getNano() / 1000000;
	}

	public int getNanos() {
		return value.getNano();
	}

	public void setSubMillisecondNanos(int nanos) {
		value = value.withNano(getMillis() * 1000000 + nanos);
	}

	/** The UTC offset in seconds; Integer.MIN_VALUE when the value has none. */
	public int getOffsetSeconds() {
		return offset == null ? Integer.MIN_VALUE : offset.getTotalSeconds();
	}

	public void setOffset(int hours, int minutes, int seconds) {
		offset = ZoneOffset.ofHoursMinutesSeconds(hours, minutes, seconds);
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void addYears(int years) {
		value = value.plusYears(years);
	}

	public void addMonths(int months) {
		value = value.plusMonths(months);
	}

	public void addDays(int days) {
		value = value.plusDays(days);
	}

	public void addHours(int hours) {
		value = value.plusHours(hours);
	}

	public void addMinutes(int minutes) {
		value = value.plusMinutes(minutes);
	}

	public void addSeconds(long seconds) {
		value = value.plusSeconds(seconds);
	}

	public void addMilliseconds(long millis) {
		value = value.plusNanos(millis * 1000000);
	}

	/** Formats with a .NET-style pattern: f is a fraction digit, Z the offset ("Z" for UTC). */
	public String format(String pattern) {
		StringBuilder java = new StringBuilder();
		boolean quoted = false;
		for (char c : pattern.toCharArray()) {
			if (c == '\'') {
				quoted = !quoted;
			}
			java.append(quoted ? String.valueOf(c) : c == 'f' ? "S" : c == 'Z' ? "XXX" : String.valueOf(c));
		}
		ZoneOffset zone = offset != null ? offset : ZoneId.systemDefault().getRules().getOffset(value);
		return value.atOffset(zone).format(DateTimeFormatter.ofPattern(java.toString()));
	}

	/** Equal when they are the same instant, as the engine compares them. */
	@Override
	public boolean equals(Object other) {
		return other instanceof DateTimeValue && getTime() == ((DateTimeValue) other).getTime();
	}

	@Override
	public int hashCode() {
		return Long.hashCode(getTime());
	}

	@Override
	public DateTimeValue clone() {
		return new DateTimeValue(value, offset, kind);
	}

	@Override
	public String toString() {
		if (kind == 1) {
			return value.toLocalDate().toString();
		}
		String text = value.format(DateTimeFormatter.ofPattern(value.getNano() == 0 ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd'T'HH:mm:ss.SSSSSSS"));
		return offset == null ? text : text + (offset.getTotalSeconds() == 0 ? "Z" : offset.getId());
	}
}
