/*
 * Common base for expression functions. It holds a function's name, its fixed return type and its
 * argument-count bounds, answers the FunctionSpec queries from them, and leaves evaluate to
 * subclasses. A subclass's evaluate can call checkArgCount or checkArgs first. It can then use the
 * helpers to treat null-like values, turn non-finite doubles into null, read Boolean bindings and
 * obtain date-time values. Unless overridden, every function reports itself as pure, not volatile
 * and synchronous.
 */
package TalteTor;

public abstract class BaseFunction
implements FunctionSpec {

  /**
   * Shared by every instance of every subclass, since the field is static.
   */
  protected static ValueConverter valueConverter = new ValueConverter();
  private final String functionName;
  private final int returnType;
  /**
   * A bound of -1 turns off that side of the range check in checkArgCount; equal bounds mean an
   * exact count.
   */
  private final int minArgs;
  private final int maxArgs;

  public BaseFunction(String functionName, int returnType, int minArgs, int maxArgs) {
    this.functionName = functionName;
    this.returnType = returnType;
    this.minArgs = minArgs;
    this.maxArgs = maxArgs;
  }

  @Override
  public String getFunctionName() {
    return functionName;
  }

  /**
   * Returns null, so no per-parameter types are declared at this level.
   */
  public int[] getParameterTypes() {
    return null;
  }

  @Override
  public int resolveReturnType(Object[] parms) {
    return returnType;
  }

  @Override
  public int getMaxArgs() {
    return maxArgs;
  }

  @Override
  public int getMinArgs() {
    return minArgs;
  }

  @Override
  public abstract Object evaluate(EvaluationContext context, Object[] args)
  throws Exception;

  @Override
  public boolean isPure() {
    return true;
  }

  @Override
  public boolean isVolatile() {
    return false;
  }

  @Override
  public boolean isAsync() {
    return false;
  }

  protected void checkArgCount(Object[] args) throws Exception {
    // A null array counts as zero arguments, so a zero-argument function accepts both null and an
    // empty array.
    int argCount = args == null ? 0 : args.length;

    // Equal bounds require exactly that many arguments, and each count from 0 to 8 has its own
    // message.
    if (this.minArgs == this.maxArgs) {
      if ((this.minArgs == 0) && (argCount != 0)) {
        throw ErrorFactory.create(this.functionName, ErrorFactory.format("No parameters are accepted.", new Object[0]), new Object[0]);
      }
      if ((this.minArgs == 1) && (argCount != 1)) {
        throw ErrorFactory.create(this.functionName, ErrorFactory.format("You must set one parameter.", new Object[0]), new Object[0]);
      }
      if ((this.minArgs == 2) && (argCount != 2)) {
        throw ErrorFactory.create(this.functionName, ErrorFactory.format("Two parameters are required.", new Object[0]), new Object[0]);
      }
      if ((this.minArgs == 3) && (argCount != 3)) {
        throw ErrorFactory.create(this.functionName, ErrorFactory.format("You must set three parameters.", new Object[0]), new Object[0]);
      }
      if ((this.minArgs == 4) && (argCount != 4)) {
        throw ErrorFactory.create(this.functionName, ErrorFactory.format("You must set four parameters.", new Object[0]), new Object[0]);
      }
      if ((this.minArgs == 5) && (argCount != 5)) {
        throw ErrorFactory.create(this.functionName, ErrorFactory.format("You must set five parameters.", new Object[0]), new Object[0]);
      }
      if ((this.minArgs == 6) && (argCount != 6)) {
        throw ErrorFactory.create(this.functionName, ErrorFactory.format("You must set six parameters.", new Object[0]), new Object[0]);
      }
      if ((this.minArgs == 7) && (argCount != 7)) {
        throw ErrorFactory.create(this.functionName, ErrorFactory.format("You must set seven parameters.", new Object[0]), new Object[0]);
      }
      if ((this.minArgs == 8) && (argCount != 8))
        throw ErrorFactory.create(this.functionName, ErrorFactory.format("Eight parameters are required.", new Object[0]), new Object[0]);
    } else {
      // Example: with bounds 1 and 3, no arguments fail here with "You must set 1 to 3
      // parameters.", and four arguments fail on the max check below.
      if ((this.minArgs > -1) && (argCount < this.minArgs)) {
        throw ErrorFactory.create(this.functionName, ErrorFactory.format("You must set {0} to {1} parameters.", new Object[] { Integer.valueOf(this.minArgs), Integer.valueOf(this.maxArgs) }), new Object[0]);
      }
      if ((this.maxArgs > -1) && (argCount > this.maxArgs))
        throw ErrorFactory.create(this.functionName, ErrorFactory.format("You must set {0} to {1} parameters.", new Object[] { Integer.valueOf(this.minArgs), Integer.valueOf(this.maxArgs) }), new Object[0]);
    }
  }

  /**
   * Count errors still throw, but a null argument only makes this return false, so the caller can
   * produce a null result instead of failing.
   */
  protected boolean checkArgs(Object[] args, boolean checkNull) throws Exception {
    checkArgCount(args);
    if ((checkNull) && (args != null)) {
      for (Object arg : args) {
        if (isNull(arg)) {
          return false;
        }
      }
    }
    return true;
  }

  protected boolean isNull(Object val) {
    if (val == null) return true;
    // A ValueData of type NULL is treated the same as a Java null.
    return ((val instanceof ValueData)) && (((ValueData)val).getType() == ValueType.NULL);
  }

  /**
   * NaN and both infinities become null, so they are never returned as numbers.
   */
  protected Object finiteOrNull(double val) {
    if ((Double.isNaN(val)) || (Double.isInfinite(val))) return null;
    return Double.valueOf(val);
  }

  protected boolean resolveBoolean(Bindings bindings, Reference key, boolean defaultValue) {
    Object value = bindings.getValue(key);
    // Anything that is not a Boolean, including a missing value, yields the default.
    if ((value instanceof Boolean)) {
      return ((Boolean)value).booleanValue();
    }
    return defaultValue;
  }

  protected DateTimeValue toTimeValue(EvaluationContext context, Object val, DateTimeValue fallback)
  throws Exception {
    if ((val instanceof DateTimeValue)) {
      // A date-time argument is cloned, so the function works on its own copy rather than on the
      // argument object.
      return (DateTimeValue) ((DateTimeValue)val).clone();
    }
    // Other values go through the context's converter, which also receives the fallback.
    return context.converter().convert(val, fallback);
  }
}
