/*
 * Forwards directory, path, visit, resolve and block calls to a RowSet given through setDelegate.
 * Subclasses wrap resolved values through wrapNode and wrapOther. Only getChildren and getBlock
 * tolerate a missing delegate, so setDelegate must run before the other overrides.
 */
package TalteTor;

import java.util.ArrayList;
import java.util.List;

public abstract class LazyDelegate	extends ItemBase
{
	private RowSet delegate;
	/**
	 * Cached one-element children list, built on demand from the current delegate.
	 */
	private List<RowSet> list;

	protected LazyDelegate(String path, Signature parent) {
		super(path, parent);
	}

	protected Signature getDelegate() {
		return delegate;
	}

	@Override
	public void setDelegate(RowSet sheet, RowSet delegate) throws Exception {
		this.delegate = delegate;
		// Dropping the cache makes getChildren rebuild from the new delegate; the sheet argument
		// is not used.
		this.list = null;
	}

	@Override
	public List<RowSet> getChildren() {
		// With no delegate the list stays null and null is returned, so the next call checks
		// again.
		if (list != null) {
			return list;
		}
		if (delegate != null) {
			list = new ArrayList<RowSet>();
			list.add(delegate);
		}
		return list;
	}

	@Override
	public boolean isDirectory() {
		return delegate.isDirectory();
	}

	@Override
	public String getPath() {
		return delegate.getPath();
	}

	@Override
	public void visit(Options options) throws Exception {
		delegate.visit(options);
	}

	@Override
	protected Value resolveNode(Sequence sequence) throws Exception {
		return wrapNode(delegate.resolve(sequence));
	}

	@Override
	public Value resolveOther(Sequence sequence) throws Exception {
		return wrapOther(delegate.resolveOther(sequence));
	}

	/**
	 * Subclass hooks applied to results of delegate.resolve and delegate.resolveOther
	 * respectively.
	 */
	protected abstract Value wrapNode(Value delegate) ;
	protected abstract Value wrapOther(Value delegate) ;

	@Override
	protected DataBlock getBlock(int rowNum, int columnNum)	{
		// Without a delegate, a default block for the row is used and the column is ignored.
		return delegate == null ? getDefaultBlock(rowNum) : delegate.fetchBlock(rowNum, columnNum);
	}
}
