/*
 * Contract for building a QueryResult from a FilterNode; it may throw.
 */
package TalteTor;

public interface ResultFactory {
	QueryResult create(FilterNode filter) throws Exception;
}
