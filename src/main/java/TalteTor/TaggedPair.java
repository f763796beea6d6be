/*
 * ValuePair whose kind is set to 3 at construction.
 */
package TalteTor;

public class TaggedPair   extends   ValuePair
{

    public TaggedPair(Object a, Object b) {
        super(a, b);
        this.setKind(3);
    }

}
