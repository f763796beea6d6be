/*
 * Abstract operation run from four strings, either as a single request or as a batch, with an
 * atomic reference count.
 */
package TalteTor;

import java.util.concurrent.atomic.AtomicInteger;

abstract class ReferencedOperation
{

    ReferencedOperation()
    {
        referenceCount = new AtomicInteger(0);
    }

    public abstract Object executeRequest(String s, String s1, String s2, String s3)
        throws Exception;

    public abstract Object executeBatch(String s, String s1, String s2, String s3)
        throws Exception;

    public void acquire()
    {
        referenceCount.incrementAndGet();
    }

    /**
     * Returns the count after decrementing, letting the caller see when it falls to zero.
     */
    public int release()
    {
        return referenceCount.decrementAndGet();
    }

    private AtomicInteger referenceCount;
}
