/*
 * A generic tree node holding a value, an EntityInfo context and a mutable list of child nodes.
 * visit() first hands the visitor this node's table ranges at its depth from the root, then walks
 * the tree children first, calling the subclass's handle at each TreeNode, and finally completes
 * the visitor. applyOperator likewise applies the operator to all children before this node.
 */
package TalteTor;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeNode<P> extends BaseNode<P>
{
  private P value;
  private List<Node<P>> children = new ArrayList();

  private EntityInfo context;

  protected TreeNode(P value, EntityInfo context, Node<P> parent)
  {
    super(parent);
    this.context = context;
    this.value = value;
  }

  private TableRef getCurrentRange()
  {
    return rangeOf(getContext());
  }

  P getValue()
  {
    return value;
  }

  public List<Node<P>> getChildren() {
    return children;
  }

  public EntityInfo getContext() {
    return context;
  }

  /**
   * Counts ancestors: a root gives 0 and its child gives 1.
   */
  protected int getDepth() {
    int depth = 0;
    Node parent = getParent();
    while (parent != null) {
      parent = parent.getParent();
      depth++;
    }
    return depth;
  }

  protected void resetChildren() {
    try {
      clearChildren(children);
    }
    catch (Exception ignored) {
    }
  }

  protected void clearChildren(List<Node<P>> children) {
    children.clear();
  }

  @Override
  protected <R> void applyOperator(NodeOperator<R, P> operator) throws Exception
  {
    for (Node child : getChildren()) {
      child.accept(operator);
    }
    operator.apply(this, getValue());
  }

  public void visit(NodeVisitor visitor) throws Exception
  {
    collect(visitor);
    visitChildren(0, visitor);
    visitor.complete(true);
  }

  public void collect(NodeVisitor visitor) throws Exception {
    ArrayList ranges = collectRanges(visitor, getContext());
    visitor.addRanges(getDepth(), ranges);
  }

  /**
   * Depth here counts from the node where visit started, which passes 0, not from the root as in
   * getDepth; children that are not TreeNodes are skipped.
   */
  private void visitChildren(int depth, NodeVisitor visitor)
    throws Exception
  {
    for (Node child : getChildren()) {
      if ((child instanceof TreeNode)) {
        ((TreeNode)child).visitChildren(depth + 1, visitor);
      }
    }
    handle(depth, visitor);
  }

  protected abstract void handle(int depth, NodeVisitor visitor)
    throws Exception;

  /**
   * The base form ignores both arguments and returns at most one range, the one for this node's
   * context.
   */
  protected ArrayList<TableRef> collectRanges(NodeVisitor visitor, EntityInfo context) throws Exception {
    ArrayList ranges = new ArrayList();
    TableRef range = getCurrentRange();
    if (range != null) {
      ranges.add(range);
    }
    return ranges;
  }

  protected TableRef rangeOf(EntityInfo context) {
    return context.getTableRef();
  }
}
