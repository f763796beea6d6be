/*
 * Evaluates a system variable named by its first parameter. Only @@ROWCOUNT, matched
 * case-insensitively, yields a value: the row count of the client's last result.
 */
package TalteTor;

import java.sql.Types;

class RowCountVariable extends BaseFunction
{
    public RowCountVariable()
    {
        super("SYSTEM_VARIABLE", Types.INTEGER, 1, 1);
    }

    @Override
    public Object evaluate(EvaluationContext context, Object[] parameters) throws Exception
    {
        if (parameters != null && parameters.length > 0) 
        {
          QueryResult resultSet = null;
          if (context != null)
          {
              MetadataClient client = context.getClient();
              if (client != null)
                  resultSet  = client.getLastResult();
          }
          if (((String)parameters[0]).equalsIgnoreCase("@@ROWCOUNT") == true)
          {
            // -1 marks a missing context, client or last result, which gives null, while a result
            // with no rows gives 0.
            int count = (resultSet != null) ? resultSet.getRowCount() : -1;
            return count > -1 ? Integer.valueOf(count) : null;            
          }
        }
        return null;
    }
}
