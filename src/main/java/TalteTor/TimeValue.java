package TalteTor;

import java.time.LocalTime;

/** A SQL TIME value (time of day; adding wraps around midnight). */
public class TimeValue {
  private LocalTime time;

  public TimeValue(LocalTime time) {
    this.time = time;
  }

  public TimeValue copy() {
    return new TimeValue(time);
  }

  public void addHours(int hours) {
    time = time.plusHours(hours);
  }

  public void addMinutes(int minutes) {
    time = time.plusMinutes(minutes);
  }

  public void addSeconds(int seconds) {
    time = time.plusSeconds(seconds);
  }

  public void addMilliseconds(int millis) {
    time = time.plusNanos(millis * 1000000L);
  }

  @Override
  public String toString() {
    return time.toString();
  }
}
