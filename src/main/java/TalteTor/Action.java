/*
 * Single-method callback whose step may throw any exception.
 */
package TalteTor;

public
interface Action {

  void run()
  throws Exception;
}
