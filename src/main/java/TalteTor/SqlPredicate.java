/*
 * Single-method interface, so a lambda can implement it; its hasNext check may fail with
 * SQLException.
 */
package TalteTor;

import java.sql.SQLException;

public abstract interface SqlPredicate
{
  public abstract boolean hasNext() throws SQLException;
}
