/*
 * Wraps an InheritableThreadLocal, so a value set in one thread is seen by threads that it later
 * creates.
 */
package TalteTor;

import java.io.Serializable;

public class ThreadLocalHolder<T extends Serializable> {

	private final InheritableThreadLocal<T> holder = new InheritableThreadLocal<T>();    

    public T get() {
        return holder.get();
    }

    public void set(T value) {
        holder.set(value);
    }

}
