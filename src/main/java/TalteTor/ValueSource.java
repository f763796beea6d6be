/*
 * Supplies Sequence objects one per readNext call, alongside a reported count.
 */
package TalteTor;

public interface ValueSource
{
	public int getCount();

	public Sequence readNext() throws Exception;

}
