package TalteTor;

import java.sql.SQLException;

/** Turns the product's API errors into SQLExceptions, keeping the message and the cause. */
public class DefaultSqlExceptionFactory implements SqlExceptionFactory
{
    public SQLException create(ApiException error)
    {
        return new SQLException(error.getMessage(), error.getCode(), error);
    }
}
