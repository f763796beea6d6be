/*
 * Implements a three-argument DATEADD that shifts a time or timestamp by a whole number of units
 * named by a date-part string. The static alias table maps lowercase part names to DatePart
 * constants. evaluate lowercases the first argument and looks it up. It then branches on the third
 * argument: a TimeValue accepts only clock parts, and anything else is converted with toTimeValue
 * and also accepts calendar parts. resolveReturnType mirrors that branch, so the declared type
 * matches the kind of value evaluate returns.
 */
package TalteTor;

import java.sql.Types;
import java.util.Hashtable;

public class DateAddFunction extends BaseFunction
{
    private static final int[] paramTypes;
    /**
     * Keys are lowercase because evaluate lowercases the part before lookup. Several aliases share
     * one part; note that "y" maps to DAY_OF_YEAR rather than YEAR, and "n" maps to MINUTE.
     */
    private static final Hashtable<String, DatePart> datePartMap;
    
    static {
        paramTypes = new int[] { -99, -99, Types.TIMESTAMP };
        datePartMap = new Hashtable<String, DatePart>();
        DateAddFunction.datePartMap.put("year", DatePart.YEAR);
        DateAddFunction.datePartMap.put("yy", DatePart.YEAR);
        DateAddFunction.datePartMap.put("yyyy", DatePart.YEAR);
        DateAddFunction.datePartMap.put("quarter", DatePart.QUARTER);
        DateAddFunction.datePartMap.put("qq", DatePart.QUARTER);
        DateAddFunction.datePartMap.put("q", DatePart.QUARTER);
        DateAddFunction.datePartMap.put("month", DatePart.MONTH);
        DateAddFunction.datePartMap.put("mm", DatePart.MONTH);
        DateAddFunction.datePartMap.put("m", DatePart.MONTH);
        DateAddFunction.datePartMap.put("dayofyear", DatePart.DAY_OF_YEAR);
        DateAddFunction.datePartMap.put("dy", DatePart.DAY_OF_YEAR);
        DateAddFunction.datePartMap.put("y", DatePart.DAY_OF_YEAR);
        DateAddFunction.datePartMap.put("day", DatePart.DAY);
        DateAddFunction.datePartMap.put("dd", DatePart.DAY);
        DateAddFunction.datePartMap.put("d", DatePart.DAY);
        DateAddFunction.datePartMap.put("week", DatePart.WEEK);
        DateAddFunction.datePartMap.put("wk", DatePart.WEEK);
        DateAddFunction.datePartMap.put("ww", DatePart.WEEK);
        DateAddFunction.datePartMap.put("weekday", DatePart.WEEKDAY);
        DateAddFunction.datePartMap.put("dw", DatePart.WEEKDAY);
        DateAddFunction.datePartMap.put("hour", DatePart.HOUR);
        DateAddFunction.datePartMap.put("hh", DatePart.HOUR);
        DateAddFunction.datePartMap.put("minute", DatePart.MINUTE);
        DateAddFunction.datePartMap.put("mi", DatePart.MINUTE);
        DateAddFunction.datePartMap.put("n", DatePart.MINUTE);
        DateAddFunction.datePartMap.put("second", DatePart.SECOND);
        DateAddFunction.datePartMap.put("ss", DatePart.SECOND);
        DateAddFunction.datePartMap.put("s", DatePart.SECOND);
        DateAddFunction.datePartMap.put("millisecond", DatePart.MILLISECOND);
        DateAddFunction.datePartMap.put("ms", DatePart.MILLISECOND);
        DateAddFunction.datePartMap.put("microsecond", DatePart.MICROSECOND);
        DateAddFunction.datePartMap.put("mcs", DatePart.MICROSECOND);
        DateAddFunction.datePartMap.put("nanosecond", DatePart.NANOSECOND);
        DateAddFunction.datePartMap.put("ns", DatePart.NANOSECOND);
    }
    
    public DateAddFunction() {
        super("DATEADD", Types.TIMESTAMP, 3, 3);
    }
    
    @Override
    public int[] getParameterTypes() {
        // The shared static array is returned itself, so a caller that writes into it changes it
        // for every instance.
        return DateAddFunction.paramTypes;
    }
    
    @Override
    public int resolveReturnType(final Object[] args) {
        // A TimeValue third argument yields TIME; null args, fewer than three args or any other
        // third value yield TIMESTAMP, matching the two branches in evaluate.
        if (args != null && args.length >= 3 && args[2] instanceof TimeValue) {
            return Types.TIME;
        }
        return Types.TIMESTAMP;
    }
    
    @Override
    public Object evaluate(final EvaluationContext context, final Object[] args) throws Exception {
        this.checkArgCount(args);
        final Object date = args[2];
        // A null interval or date returns SQL null before the part is checked, so DATEADD(NULL, 1,
        // NULL) gives null rather than the quoting error.
        if (this.isNull(args[1]) || this.isNull(date)) {
            return null;
        }
        if (this.isNull(args[0])) {
            throw ErrorFactory.create("Function", ErrorFactory.text("The first parameter of function [{0}] is invalid, please make sure the first parameter is quoted."), new Object[] { this.getFunctionName() });
        }
        // The interval is read as a long with 0L as the given fallback. Most branches then cast it
        // to int, which keeps only the low 32 bits, e.g. 4294967297 becomes 1.
        final long interval = valueConverter.toLong(args[1], 0L);
        String part = valueConverter.asString(args[0], "");
        part = part.toLowerCase();
        // An unknown or empty part leaves NONE, which reaches the default case of either switch
        // and raises the invalid part error.
        DatePart dp = DatePart.NONE;
        if (DateAddFunction.datePartMap.containsKey(part)) {
            dp = DateAddFunction.datePartMap.get(part);
        }
        if (date instanceof TimeValue) {
            // Edits go to the value returned by copy(), not to the argument object.
            final TimeValue time = ((TimeValue)date).copy();
            switch (dp) {
                case HOUR: {
                    time.addHours((int)interval);
                    break;
                }
                case MINUTE: {
                    time.addMinutes((int)interval);
                    break;
                }
                case SECOND: {
                    time.addSeconds((int)interval);
                    break;
                }
                case MILLISECOND: {
                    time.addMilliseconds((int)interval);
                    break;
                }
                case MICROSECOND: {
                    throw ErrorFactory.create("Function", ErrorFactory.text("Microsecond is not yet supported."), new Object[0]);
                }
                case NANOSECOND: {
                    throw ErrorFactory.create("Function", ErrorFactory.text("Nanosecond is not yet supported."), new Object[0]);
                }
                // Calendar parts such as day or month land here for a TimeValue, so DATEADD('day',
                // 1, someTime) raises the invalid part error.
                default: {
                    throw ErrorFactory.create("Function", ErrorFactory.format("Invalid date part string [{0}],", new Object[] { part }), new Object[0]);
                }
            }
            return time;
        }
        else {
            // Every non-TimeValue date goes through toTimeValue. Seconds and milliseconds keep the
            // full long interval on this path, unlike the TimeValue path, which casts to int.
            final DateTimeValue result = this.toTimeValue(context, date, null);
            switch (dp) {
                case HOUR: {
                    result.addHours((int)interval);
                    break;
                }
                case MINUTE: {
                    result.addMinutes((int)interval);
                    break;
                }
                case SECOND: {
                    result.addSeconds(interval);
                    break;
                }
                case MILLISECOND: {
                    result.addMilliseconds(interval);
                    break;
                }
                case MICROSECOND: {
                    throw ErrorFactory.create("Function", ErrorFactory.text("Microsecond is not yet supported."), new Object[0]);
                }
                case NANOSECOND: {
                    throw ErrorFactory.create("Function", ErrorFactory.text("Nanosecond is not yet supported."), new Object[0]);
                }
                case YEAR: {
                    result.addYears((int)interval);
                    break;
                }
                case QUARTER: {
                    // Quarters become months, so interval 2 adds 6 months; the cast happens before
                    // the multiply, so the product is int arithmetic.
                    result.addMonths(3 * (int)interval);
                    break;
                }
                case MONTH: {
                    result.addMonths((int)interval);
                    break;
                }
                // Day-of-year and weekday add plain days exactly as DAY does.
                case DAY_OF_YEAR:
                case DAY:
                case WEEKDAY: {
                    result.addDays((int)interval);
                    break;
                }
                case WEEK: {
                    // Weeks become days, so interval 3 adds 21 days.
                    result.addDays(7 * (int)interval);
                    break;
                }
                default: {
                    throw ErrorFactory.create("Function", ErrorFactory.format("Invalid date part string [{0}],", new Object[] { part }), new Object[0]);
                }
            }
            return result;
        }
    }
}
