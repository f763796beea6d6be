package TalteTor;

/** The entity a statement or scope is about: its name, table and criteria. */
public interface EntityInfo
{
	String getName();

	TableRef getTableRef();

	FilterNode getCriteria();
}
