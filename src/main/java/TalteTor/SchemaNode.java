/*
 * Describes one node of an EDI schema tree: its name, occurrence limits, order, a flag, a type
 * code and its child nodes. The typed child getters cast a child to SegmentNode, LoopNode or
 * GroupNode, and a wrong cast throws ClassCastException. reportMissing and reportOccurrenceError
 * turn a missing node or a bad occurrence count into a message for a DiagnosticHandler. They
 * choose the codes by whether the node's type is loop or segment, and return quietly when no
 * handler is given.
 */
package TalteTor;

import java.util.ArrayList;
import java.util.List;

class SchemaNode extends SchemaItem
{
	private List<SchemaNode> children = new ArrayList<SchemaNode>();
	private String name = "";
	private String value = "";
	private SchemaNode parent;
	private int minOccurs;
	private int maxOccurs;
	private boolean flagged;
	private int type; // 1 = segment, 2 = loop
	private int order;
	
	public SchemaNode()
	{
		type = 1;
		parent = null;
		minOccurs=1;
		maxOccurs=1;
		flagged = false;
		order=-1;
	}

	/**
	 * Restores every field to its constructor default except type, which the caller supplies, so
	 * the node can be reused as a segment, loop or group.
	 */
	public void reset(int type)
	{
		children.clear();
		name = "";
		value = "";
		parent = null;
		minOccurs=1;
		maxOccurs=1;
		flagged = false;
		order=-1;
		this.type = type;
	}
	
	public int getType()
	{
		return type;
	}
		
	public String getNamespace()
	{
		return "";
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String sName)
	{
		name = sName;
	}
	
	public int getMinOccurs()
	{
		return minOccurs;
	}
	
	public int getMaxOccurs()
	{
		return maxOccurs;
	}
	
	public boolean isOptional()
	{
		// A minimum of zero or less makes the node optional; the default minimum of 1 makes it
		// required.
		return getMinOccurs() <= 0;
	}

	public boolean isFlagged()
	{
		return flagged;
	}

	public int getOrder()
	{
		return order;
	}

	public String getValue()
	{
		return value;
	}

	public SchemaNode getParent()
	{
		return parent;
	}

	protected void setParent(SchemaNode p)
	{
		parent = p;
	}
		
	public int getChildCount()
	{
		return children.size();
	}

	public SchemaNode getChild(int i)
	{
		return children.get(i);
	}
	
	public SegmentNode getSegmentChild( int pos )
	{
		return (SegmentNode) getChild(pos);
	}
	
	public LoopNode getLoopChild( int pos )
	{
		return (LoopNode) getChild(pos);
	}
	
	public GroupNode getGroupChild( int pos )
	{
		return (GroupNode) getChild(pos);
	}
	
	public boolean isLoopChild(int pos)
	{
		SchemaNode child = getChild(pos);
		// getChild throws for a position outside the list, so this null test only guards null
		// entries.
		return (child != null) && (child.getType() == 2);
	}
	
	public boolean isGroupChild(int pos)
	{
		SchemaNode child = getChild(pos);
		return (child != null) && (child.getType() == 3);
	}
		
	public void reportMissing( DiagnosticHandler diagnosticHandler, int ruleViolationNumber, String offendingSegment, int ediSchemaLoopNumber, int ruleViolationPosition)
	{		
		if (diagnosticHandler == null)
			return;
		
		// Any type other than 2 is described as a segment. getNamespace returns an empty string in
		// this class, so the tag text stays empty unless a subclass overrides it.
		String sDescription = "The " + ( (getType() == 2) ? "loop" : "segment" ) + " " + getName() + " with tag " + getNamespace() + " is required, but was not found.";
		
		if(!StringUtils.isNullOrEmpty(offendingSegment))
		{
			sDescription += "(Error processing segment: " + offendingSegment + ")";
		}
		
		// Type 1 reports code 30 with "3"; every other type, loops and groups included, reports
		// code 31 with "I7".
		if(this.getType() == 1)
		{
			diagnosticHandler.report(30, sDescription, ruleViolationNumber, offendingSegment, "000", "3", "", 0, ediSchemaLoopNumber, ruleViolationPosition );
		}
		else
		{
			diagnosticHandler.report(31, sDescription, ruleViolationNumber, offendingSegment, "000", "I7", "", 0, ediSchemaLoopNumber, ruleViolationPosition );
		}
	}
	
	public void reportOccurrenceError( DiagnosticHandler diagnosticHandler, int occurrenceCount, int ruleViolationNumber, String offendingSegment, int ediSchemaLoopNumber, int ruleViolationPosition)
	{
		if (diagnosticHandler == null)
			return;
		
		String sDescription = ((getType() == 2) ? "Loop" : "Segment") + " " + getName();
		
		// Only the first excess is reported: with maxOccurs 3, a count of 4 reports code 32 and a
		// count of 5 reports nothing. A maxOccurs of 0 or less skips the upper check.
		if( ( getMaxOccurs() > 0 ) && (occurrenceCount == getMaxOccurs() + 1) )
		{
			sDescription += " has more occurrences that allowed by schema (" + getMaxOccurs() + ")";
			diagnosticHandler.report(32, sDescription, ruleViolationNumber, offendingSegment, "000", ( (getType() == 2) ? "4" : "5" ) , "", 0, ediSchemaLoopNumber, ruleViolationPosition );
		}
		else if( occurrenceCount < getMinOccurs() )
		{
			// Too few occurrences is checked only when the excess case did not match; with
			// minOccurs 2, a count of 1 reports code 33.
			sDescription += " has fewer occurrences that allowed by schema (" + getMinOccurs() + ")";
			diagnosticHandler.report( 33, sDescription, ruleViolationNumber, offendingSegment, "000", (getType() == 2) ? "I7" : "I8", "", 0, ediSchemaLoopNumber, ruleViolationPosition );
		}
	}
	
	@Override
	public String toString()
	{
		// Gives "[1,1]" for a default node, prefixed by the namespace, which is empty in this
		// class.
		return getNamespace() + "[" + getMinOccurs() + "," + getMaxOccurs() + "]";
	}
}
