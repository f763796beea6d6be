/*
 * Single-method contract that returns a yes-or-no answer from method, task and connection info.
 */
package TalteTor;

public interface BoolPredicate
{
    boolean test(MethodInfo methodInfo, TaskContext task, ConnectionInfo connection);
}
