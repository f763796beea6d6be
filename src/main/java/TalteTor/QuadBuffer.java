/*
 * Holds four separately created text values, each built at construction, and reports only the
 * fourth one's text.
 */
package TalteTor;

public class QuadBuffer extends BaseObject
{
    private TextValue bufferA = new TextValue();
    
    private TextValue bufferB = new TextValue();
    
    private TextValue bufferC = new TextValue();
    
    private TextValue bufferD = new TextValue();
    
    public String getText() 
	{
	    return this.bufferD.getText();
	}    
}
