/*
 * Represents a function call item that holds one boolean flag, reports itself as special, prints
 * itself by formatting its source call and describes its column with the name and data type from
 * the base class.
 */
package TalteTor;

public class ExtendedFunction extends NamedItem implements CallSite
{
    private boolean flag;
    
    public ExtendedFunction(final boolean flag, final FunctionCall call, final Signature signature, final TableRef table) {
        super(call, signature, table);
        this.flag = flag;
    }
    
    private ExtendedFunction(final ExtendedFunction extendedFunction, final boolean flag) throws Exception {
        super(extendedFunction);
        this.flag = flag;
    }
    
    public boolean isFlag() {
        return this.flag;
    }
    
    /**
     * Copies go through the private constructor, so the flag is kept alongside the base state
     * copied by super.
     */
    @Override
    protected QueryItem copy() throws Exception {
        return new ExtendedFunction(this, this.flag);
    }
    
    /**
     * The source call is wrapped in a one-item ArgumentList and printed by the formatter from
     * getInstance.
     */
    @Override
    public StringBuilder appendTo(final StringBuilder sb) throws Exception {
        final SqlFormatter formatter = SqlFormatter.getInstance();
        final ArgumentList list = new ArgumentList<>();
        list.add((FunctionCall)this.getSource());
        return sb.append(formatter.formatList(list));
    }
    
    @Override
    public boolean isSpecial() {
        return true;
    }
    
    @Override
    public ColumnInfo getColumnInfo(final int ordinal, final int options) {
        final MethodInfo info = super.getColumnInfo(ordinal, options);
        return ColumnInfo.create(ordinal, "", "", info.getName(), info.getDataType(), info);
    }
}
