/*
 * Rewrites query trees so that comparisons of a DATE column with a literal using <= or > fall on
 * the start of the following day: col <= D becomes col < D+1 and col > D becomes col >= D+1. Table
 * metadata is loaded from the connector on the first column-versus-literal comparison and then
 * kept for later nodes. All other nodes pass to the base rewriter unchanged.
 */
package TalteTor;

import java.sql.Types;
import java.util.Hashtable;

public final  class  DateComparisonRewriter	extends TreeRewriter
{
	private MetadataClient connector;
	/**
	 * Null until first needed; looked up by lowercased table name.
	 */
	private Hashtable<String, MetadataTable> tables;

	public DateComparisonRewriter(MetadataClient connector) {
		this.connector = connector;
		this.tables = null;
	}


	@Override
	protected MemberDecl rewriteNode(MemberDecl node) throws Exception {
		// A typed member accepted by shouldRewrite is replaced by a fresh TypedMember with the
		// same path, attributes and statement. Any other typed member is returned as is without
		// reaching the base rewriter.
		if (node instanceof TypedMember) {
			SqlStatement type = ((TypeHolder) node.getValue()).getType();
			if (shouldRewrite(type)) {
				return new TypedMember(node.getPath(), node.getAttributes(), new TypeHolder(type));
			}
			return node;
		}
		return super.rewriteNode(node);
	}

	@Override
	protected ConditionNode rewriteCondition(ConditionNode node) throws Exception 	{

		if (node instanceof ComparisonNode) {
			ComparisonNode comp = (ComparisonNode) node;
			FilterNode left = comp.getLeft();
			FilterNode right = comp.getRight();


			if (left instanceof ColumnRef) 	{
				if (right instanceof LiteralValue) {
					MemberDecl column = (MemberDecl) left;
					if (tables == null) {
						// catalog comes from the base class; the load happens at most once per
						// instance.
						tables = connector.loadTables(catalog);
					}
					TableRef info = catalog.resolve((column.getOwner() == null ? null : column.getOwner().getPath()));
					MetadataTable table = tables.get(info.getName().toLowerCase());
					// Tables or columns missing from the metadata leave the comparison unchanged.
					if (table != null) {
						int index = table.findColumn(column.getName(), column.getPath());
						if (index != -1) {
							// a DATE column compared with <= or > is rewritten against the start of the following day
							if (table.getColumn(column.getName()).getTypeCode() == Types.DATE)	{
								LiteralValue lv = (LiteralValue) right;
								ComparisonOperator op = comp.getOperator();
								LiteralValue changedLv = null;
								// Only <= and > are changed; every other operator and literal type
								// keeps the original node.
								if (op == ComparisonOperator.SMALLER_EQUAL || op == ComparisonOperator.BIGGER) {
									int type = lv.getType();
									if (type == Types.VARCHAR) {
										DateTimeValue dtv = DateTimeValue.parse(lv.getString(), false);
										dtv.addDays(1);
										// Rebuilding from year, month and day drops any time part,
										// giving midnight of the next day.
										dtv = new DateTimeValue(dtv.getYear(), dtv.getMonth(), dtv.getDay());
										changedLv = new LiteralValue(ValueType.STRING, dtv.toString());
									} else if (type == Types.DATE ||  type == Types.TIMESTAMP) {
										// Cloned so that addDays does not change the value inside
										// the original literal.
										DateTimeValue dtv = ((DateTimeValue) lv.getValue().getValue()).clone();
										dtv.addDays(1);
										dtv = new DateTimeValue(dtv.getYear(), dtv.getMonth(), dtv.getDay());
										// Keeps the literal's original DATE or TIMESTAMP type
										// code.
										changedLv = new LiteralValue(new ValueData(lv.getType(), dtv, ValueData.DEFAULT));
									}

									if (changedLv != null) {
										if (op == ComparisonOperator.BIGGER) {
											node = new ComparisonNode(left, ComparisonOperator.BIGGER_EQUAL, changedLv);
										} else if (op == ComparisonOperator.SMALLER_EQUAL) {
											node = new ComparisonNode(left, ComparisonOperator.SMALLER, changedLv);
										}
									}
								}

							}
						}
					}
				}
			}
		}
		// Both the rewritten and the original node still go through the base rewriter.
		return super.rewriteCondition(node);	

	}	
}
