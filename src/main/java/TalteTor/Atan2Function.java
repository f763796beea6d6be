package TalteTor;

public class Atan2Function extends BaseFunction
{

    public Atan2Function()
    {
        super("ATN2", 8, 2, 2);
    }

    @Override
    public Object evaluate(EvaluationContext context, Object aobj[])
        throws Exception
    {
        checkArgCount(aobj);
        if(isNull(aobj[0]) || isNull(aobj[1]))
        {
            return null;
        } else
        {
            double d = sharedPool.toDouble(aobj[0], 0.0D);
            double d1 = sharedPool.toDouble(aobj[1], 0.0D);
            return finiteOrNull(Math.atan2(d, d1));
        }
    }
}
