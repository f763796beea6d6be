/*
 * Rewrites a parsed statement so string literals fit the column types and the connection's locale.
 * In the column list, and in comparisons between a column and a literal, coerceValue may replace
 * the literal. With AllowNormalizeBitAsBool on, 0 or 1 for a BOOLEAN column becomes false or true.
 * Otherwise, numeric literals in US format are reformatted for the target locale, using the column
 * type from the loaded table metadata. Untouched nodes go on to the base rewriter, and setColumns
 * supplies the metadata used only by the bit check.
 */
package TalteTor;

import java.sql.Types;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumericCoercionRewriter extends TreeRewriter
{
	private final MetadataClient settings;
	private ColumnDef[]	metadata;

	public NumericCoercionRewriter(MetadataClient settings)
	{
		this.settings = settings;
	}

	public void setColumns(ColumnDef[] columns)
	{
		metadata = columns;
	}

	@Override
	protected MemberDecl rewriteNode(MemberDecl cd)
	throws Exception
	{
		// A ColumnRef carrying a value in the column list has that value coerced, and the result
		// is returned without passing through the base rewriter.
		if( (clause == ClauseKind.COLUMNS) && (cd instanceof ColumnRef) )
		{
			ColumnRef md = (ColumnRef)cd;
			if(md.getValue() != null)
				return (MemberDecl)coerceValue(md, null);
		}
		return super.rewriteNode(cd);
	}

	@Override
	protected ConditionNode rewriteCondition(ConditionNode fn)
	throws Exception
	{
		if(fn instanceof ComparisonNode)
		{
			ComparisonNode cn = (ComparisonNode)fn;
			FilterNode fnLeft = cn.getLeft();
			FilterNode fnRight = cn.getRight();

			// A left-hand literal is first rebuilt from its formatted text, typed from its value
			// as null, number, boolean, or string otherwise.
			if(ExpressionUtils.isLiteral(fnLeft))
			{
				LiteralValue lv = (LiteralValue)fnLeft;
				if(lv != null)
				{
					ValueData vd = lv.getValue();
					Object val = vd.getValue();
					if(val == null)
						fnLeft = new LiteralValue(ValueData.nullValue());
					else if(ExpressionUtils.isNumber(val) || vd.getType() == ValueType.NUMBER)
						fnLeft = new LiteralValue(ValueType.NUMBER, vd.format(null));
					else if((val instanceof Boolean))
						fnLeft = new LiteralValue(ValueType.BOOLEAN, vd.format(null));
					else
						fnLeft = new LiteralValue(ValueType.STRING, vd.format(null));
				}
			}
			if((fnLeft instanceof ColumnRef) && (fnRight instanceof LiteralValue))
				fnRight = coerceValue((ColumnRef)fnLeft, (LiteralValue)fnRight);
			else
			if((fnLeft instanceof LiteralValue) && (fnRight instanceof ColumnRef))
				fnLeft = coerceValue((ColumnRef)fnRight, (LiteralValue)fnLeft);
			// Sides are compared by reference, so a new comparison is built only when a side
			// object was replaced.
			if(fnLeft != cn.getLeft() || fnRight != cn.getRight())
				return new ComparisonNode(fnLeft, cn.getOperator(), cn.getModifier(), fnRight);
		}
		return super.rewriteCondition(fn);
	}

	private FilterNode coerceValue(ColumnRef cd, LiteralValue lv)
	throws Exception
	{
		// isDef is true when a literal was passed in from a comparison, so the coerced literal
		// itself is returned. It is false for a ColumnRef's own value, so a new ColumnRef wrapping
		// the value, keeping any alias, comes back instead.
		boolean isDef = true;
		if(lv == null)
		{
			if(cd.getValue() instanceof LiteralValue)
			{
				lv = (LiteralValue)cd.getValue();
			}
			isDef = false;
		}
		if(lv != null && ! lv.isNull())
		{
			ValueData vd = lv.getValue();
			if(vd != null && (vd.getType() != ValueType.NULL))
			{
				Locale targetLocale = settings.getLocale();
				Locale sourceLocale = Locale.US;
				Object val = vd.getValue();
				String target = null;
				if((val instanceof String))
				{
					if(settings.getBoolean("AllowNormalizeBitAsBool", false))
						target = normalizeBit(cd.getName(), vd.getType(), (String)val);
					// With a German target locale, "1234.5" on a DOUBLE column becomes "1234,5"; a
					// US target skips this step.
					if((target == null) && isNumeric(vd.getType()) && !isSameLocale(targetLocale, sourceLocale))
					{
						String tableName = cd.getTable();
						TableRef tableRef = catalog.resolve(tableName);
						MetadataTable metaTable = settings.loadTables(catalog).get(tableRef.getName().toLowerCase());
						target = formatNumericString(metaTable, cd.getName(), (String)val, sourceLocale, targetLocale);
					}
				}
				// val is a String whenever target is set, since target is only assigned inside
				// that branch.
				if(target != null && !((String)val).equals(target))
				{
					LiteralValue mlv = new LiteralValue(null, new ValueData(vd.getType(), target, targetLocale));
					if(isDef)
						return mlv;
					if(cd.isAliased())
						return new ColumnRef(cd.getTable(), cd.getName(), cd.getAlias(), mlv);
					else
						return new ColumnRef(cd.getTable(), cd.getName(), mlv);
				}
			}
		}
		if(isDef)
			return lv;
		return cd;
	}

	private boolean isSameLocale(Locale locale, Locale locale1)
	{
		if(locale == null)
			return locale1 == null;
		else
			return locale.equals(locale1);
	}

	private String formatNumericString(MetadataTable table, String column, String value, Locale sourceLocale, Locale targetLocale)
	{
		// Empty values, missing metadata, unknown or non-numeric column types and parse failures
		// all return the input unchanged.
		if(value == null || value.length() <= 0 || table == null || table.size() <= 0)
			return value;
		String tmp = value;
		int columnType = Types.VARCHAR;
		if(table.hasColumn(column))
		{
			try
			{
				columnType = table.getColumnType(column);
			}
			catch(Exception ex)
			{
				return tmp;
			}
		}
		if(columnType == Types.DOUBLE)
			try
			{
				NumberFormat format = NumberFormat.getInstance(sourceLocale);
				tmp = formatDouble(format.parse(value).doubleValue(), targetLocale);
			}
		catch(Exception ex1) { }
		else
		if(columnType == Types.DECIMAL)
			try
			{
				// Parsing to BigDecimal with unlimited fraction digits keeps every decimal place
				// of a DECIMAL literal.
				DecimalFormat df = (DecimalFormat)DecimalFormat.getInstance(sourceLocale);
				df.setMaximumFractionDigits(Integer.MAX_VALUE);
				df.setParseBigDecimal(true);
				tmp = formatNumber(df.parse(tmp), targetLocale);
			}
		catch(Exception ex2) { }
		return tmp;
	}

	/**
	 * Returns "false" for 0 and "true" for 1 on a BOOLEAN column of a NUMBER literal; null in
	 * every other case means leave the literal alone.
	 */
	private String normalizeBit(String column, ValueType type, String literal)
	{
		if(type != ValueType.NUMBER)
			return null;
		MetadataTable table = metadata == null ? new MetadataTable() : new MetadataTable(metadata);
		if(!table.hasColumn(column))
			return null;
		try
		{
			int columnType = table.getColumnType(column);
			if(columnType != Types.BOOLEAN)
				return null;
		}
		catch(Exception ex)
		{
			return null;
		}
		int num = -1;
		try
		{
			num = StringUtils.toInt(literal, -1);
		}
		catch(Exception ex)
		{
			return null;
		}
		if(num == 0)
			return "false";
		if(num == 1)
			return "true";
		else
			return null;
	}

	private static boolean isNumeric(ValueType type)
	{
		return type == ValueType.NUMBER;
	}

	/**
	 * Grouping is off, so 1234567 prints without thousands separators.
	 */
	public static String formatDouble(double num, Locale locale)
	{
		NumberFormat format = NumberFormat.getInstance(locale);
		format.setGroupingUsed(false);
		return format.format(num);
	}

	public static String formatNumber(Number num, Locale locale)
	{
		NumberFormat format = NumberFormat.getInstance(locale);
		format.setGroupingUsed(false);
		return format.format(num);
	}
}
