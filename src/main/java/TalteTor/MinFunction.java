/*
 * Aggregate registered as MIN; evaluate returns its first argument, or null when none are given.
 */
package TalteTor;

class MinFunction extends AggregateFunction {
    public MinFunction(boolean distinct) {
        super("MIN", -99, distinct);
    }

    @Override
    public Object evaluate(DataRow row, Object[] args) throws Exception {
        if (args == null || args.length <= 0) {
            return null;
        }
        return args[0];
    }
}
