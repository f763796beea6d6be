/*
 * Checked exception raised when a query modification step cannot proceed. It carries a kind from
 * the nested enum and an untyped payload, both set once in the constructor and read through
 * getters, while toString reports only the kind and leaves the payload out.
 */
package TalteTor;

public class QueryModificationException extends Exception
{
    private QueryModificationException.ModificationKind kind = null;
    private Object payload = null;

    public QueryModificationException(QueryModificationException.ModificationKind kind, Object payload)
    {
        this.kind = kind;
        this.payload = payload;
    }

    public QueryModificationException.ModificationKind getKind()
    {
        return kind;
    }

    public Object getPayload()
    {
        return payload;
    }

    @Override
    public String toString()
    {
        return "Internal query modification error: " + kind;
    }

    public enum ModificationKind
    {
        JOIN_INVERSION,
        JOIN_SUBQUERY_FILTER_EXECUTION,
        MERGE_JOIN_IMPOSSIBLE,
        JOIN_TYPE_CONVERSION,
        CUSTOM_MODIFICATION;
    }
}
