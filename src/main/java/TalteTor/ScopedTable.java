/*
 * Extends a BaseScope with a map of table entries, a case-insensitive set of seen table names, and
 * two settings, includeSelf and a Scope value. Copies are made through the constructors. Copying
 * from another ScopedTable takes its settings and duplicates its entries and seen set, while any
 * other source starts with an empty map.
 */
package TalteTor;

import java.util.HashSet;
import java.util.Iterator;

class ScopedTable
extends BaseScope {

  private EntryMap<TableEntry> entries = new EntryMap<>();
  private boolean includeSelf;
  private Scope scope = Scope.None;
  private HashSet<String> seen;

  enum Scope {
    None, Full, Immediate
  }

  public ScopedTable(BaseScope source) {
    // A source that is not a ScopedTable gives includeSelf true and Scope.None.
    this(source, !(source instanceof ScopedTable) || ((ScopedTable)source).includeSelf, !(source instanceof ScopedTable) ? Scope.None : ((ScopedTable)source).scope);
  }

  public ScopedTable(BaseScope source, boolean includeSelf, Scope scope) {
    super(source.getParent());
    this.includeSelf = includeSelf;
    this.scope = scope;
    copyFrom(source);
  }

  public EntryMap<TableEntry> entries() {
    return entries;
  }

  @Override
  public Object clone() {
    return new ScopedTable(this);
  }

  @Override
  protected void copyFrom(EntityInfo entity) {
    super.copyFrom(entity);
    if (entity instanceof ScopedTable) {
      this.entries = (EntryMap) ((ScopedTable)entity).entries.clone();
      if (((ScopedTable)entity).seen != null) {
        // Names go into a fresh set, so marking a table in one copy does not affect the other.
        this.seen = new HashSet<>();
        Iterator<String> methods = ((ScopedTable)entity).seen.iterator();
        while (methods.hasNext()) {
          this.seen.add(methods.next());
        }
      }
    } else {
      this.entries = new EntryMap<>();
    }
  }

  public boolean isIncludeSelf() {
    return includeSelf;
  }

  public boolean isScopeNone() {
    return scope == Scope.None;
  }

  public boolean isScopeFull() {
    return scope == Scope.Full;
  }

  public void markSeen(TableRef ref) {
    // The set is created even when the name is null; names are stored lowercased so that wasSeen
    // matches regardless of case.
    if (seen == null) {
      seen = new HashSet<>();
    }
    String name = ref.getName();
    if (name != null) {
      seen.add(name.toLowerCase());
    }
  }

  public boolean wasSeen(TableRef ref) {
    return seen != null && ref.getName() != null && seen.contains(ref.getName().toLowerCase());
  }
}
