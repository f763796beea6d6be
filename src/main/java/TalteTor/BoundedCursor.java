/*
 * Wraps a ResultTable so that forward navigation stops after limit rows. Moves are counted in
 * position, while column, value and count reads pass straight to the delegate.
 */
package TalteTor;

class BoundedCursor implements ResultTable {
    private ResultTable delegate;
    /**
     * Rows moved past so far: 0 before the first next, n after the n-th.
     */
    private int position;
    private int limit;

    public BoundedCursor(ResultTable delegate, int limit) {
        // A negative limit becomes 0, so next never succeeds.
        if (limit < 0) {
            limit = 0;
        }
        this.delegate = delegate;
        this.limit = limit;
        this.position = 0;
    }

    private boolean moveBack() {
        this.position--;
        if (this.position < 0) {
            this.position = 0;
        }
        return true;
    }

    private boolean moveForward() {
        if (this.position >= this.limit) {
            return false;
        }
        this.position++;
        return true;
    }

    private boolean seekTo(int index) {
        if (index < 0) {
            // Negative indexes act as -1 and leave position at 0, but the delegate still receives
            // the original index.
            index = -1;
        }
        if (index >= this.limit) {
            return false;
        }
        this.position = index + 1;
        return true;
    }

    @Override
    public boolean previous() throws Exception {
        // The delegate moves first, and position drops only if it did, never below 0.
        return this.delegate.previous() && moveBack();
    }

    @Override
    public boolean next() throws Exception {
        // moveForward runs first so the delegate is not advanced past the cap; with limit 2, the
        // third next returns false without calling delegate.next.
        return moveForward() && this.delegate.next();
    }

    @Override
    public boolean setPosition(int index) throws Exception {
        return seekTo(index) && this.delegate.setPosition(index);
    }

    @Override
    public void reset() throws Exception {
        this.delegate.reset();
        this.position = 0;
    }

    @Override
    public MethodInfo[] getColumns() throws Exception {
        return this.delegate.getColumns();
    }

    @Override
    public Object getValue(int column) throws Exception {
        return this.delegate.getValue(column);
    }

    @Override
    public Object getValueAt(int row, int column) throws Exception {
        return this.delegate.getValueAt(row, column);
    }

    @Override
    public int getCount() {
        // Counts come from the delegate and are not capped by limit.
        return this.delegate.getCount();
    }

    @Override
    public int getTotal() throws Exception {
        return this.delegate.getTotal();
    }

    @Override
    public void setListener(CursorListener listener) {
        this.delegate.setListener(listener);
    }
}
