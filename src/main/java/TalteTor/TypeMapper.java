package TalteTor;

import java.sql.Types;

/** The SQL type of an entity model (Edm) type or of a column's DataTypeName; and the DataTypeName of a SQL type. */
public class TypeMapper
{
	public static int toSqlType(String edmType)
	{
		if (edmType == null)
			return Types.VARCHAR;
		switch (edmType.substring(edmType.lastIndexOf('.') + 1).toLowerCase())
		{
			case "boolean": case "bool": return Types.BOOLEAN;
			case "byte": case "sbyte": case "int16": case "smallint": return Types.SMALLINT;
			case "int32": case "int": return Types.INTEGER;
			case "int64": case "long": return Types.BIGINT;
			case "single": case "float": return Types.REAL;
			case "double": return Types.DOUBLE;
			case "decimal": return Types.DECIMAL;
			case "datetimeoffset": case "datetime": return Types.TIMESTAMP;
			case "date": return Types.DATE;
			case "timeofday": case "time": return Types.TIME;
			case "binary": case "stream": return Types.VARBINARY;
			default: return Types.VARCHAR;
		}
	}

	public static String toTypeName(int sqlType)
	{
		switch (sqlType)
		{
			case Types.BOOLEAN: return "bool";
			case Types.SMALLINT: return "smallint";
			case Types.INTEGER: return "int";
			case Types.BIGINT: return "long";
			case Types.REAL: return "float";
			case Types.DOUBLE: return "double";
			case Types.DECIMAL: return "decimal";
			case Types.TIMESTAMP: return "datetime";
			case Types.DATE: return "date";
			case Types.TIME: return "time";
			case Types.VARBINARY: return "binary";
			default: return "string";
		}
	}
}
