/*
 * Accumulates three category counts, their running total and a set of distinct names. Instances
 * are fetched from a connection's property map under fixed table and column keys. run does
 * nothing, so the object can sit wherever an Action is expected.
 */
package TalteTor;

import java.util.HashSet;

public final
class InterningMetrics
implements Action {

  private final HashSet<String> names = new HashSet();

  private int totalCount;
  private int thirdCount;
  private int firstCount;
  private int secondCount;

  public static
  InterningMetrics tableInfo(ConnectionInfo context) {
    return (InterningMetrics) context.getProperties()
      .get("cdata:metadata:extrainfo:interning-metrics:tableinfo");
  }

  public static
  InterningMetrics columnInfo(ConnectionInfo context) {
    return (InterningMetrics) context.getProperties()
      .get("cdata:metadata:extrainfo:interning-metrics:columninfo");
  }

  public
  void addCounts(int firstCount, int secondCount, int thirdCount) {
    this.firstCount += firstCount;
    this.secondCount += secondCount;
    this.thirdCount += thirdCount;
    // The parameters shadow the fields, so the total grows by exactly this call's three counts.
    totalCount = firstCount + (secondCount + (thirdCount + totalCount));
  }

  public
  void addName(String name) {
    names.add(name);
  }

  @Override
  public
  void run() {}
}
