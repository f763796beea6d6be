/*
 * Package-private subclass of Wrapper that adds no members of its own.
 */
package TalteTor;

class PlainWrapper extends Wrapper {
}
