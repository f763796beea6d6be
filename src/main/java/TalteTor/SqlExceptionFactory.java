/*
 * Single-method contract for turning an ApiException into a JDBC SQLException.
 */
package TalteTor;

import java.sql.SQLException;

public interface SqlExceptionFactory
{
    SQLException create(ApiException error);
}
