/*
 * Picks tree icons by the type of each node's user object: catalog, schema, table and view entries
 * get their own images, and other nodes keep the default renderer's icon. Each image is loaded
 * from a classpath resource the first time a matching node is drawn and is then cached in a field,
 * so later repaints reuse it. The table branch loads both the table and view images and picks
 * between them by the entry's type string.
 */
package TalteTor;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class TreeNodeIconRenderer extends DefaultTreeCellRenderer
{
    private ImageIcon catalogIcon;
    private ImageIcon schemaIcon;
    private ImageIcon tableIcon;
    private ImageIcon viewIcon;
    
    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean sel, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
        // The superclass call sets the text, colors and default icon first, so the icon is
        // replaced only for recognized user objects.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (value instanceof DefaultMutableTreeNode) {
            final DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            if (node.getUserObject() instanceof CatalogInfo) {
                if (this.catalogIcon == null) {
                    this.catalogIcon = IconLoader.load("/resources/catalog.png");
                }
                this.setIcon(this.catalogIcon);
            }
            else if (node.getUserObject() instanceof SchemaInfo) {
                if (this.schemaIcon == null) {
                    this.schemaIcon = IconLoader.load("/resources/schema.png");
                }
                this.setIcon(this.schemaIcon);
            }
            else if (node.getUserObject() instanceof TableInfo) {
                if (this.tableIcon == null) {
                    this.tableIcon = IconLoader.load("/resources/table.png");
                }
                if (this.viewIcon == null) {
                    this.viewIcon = IconLoader.load("/resources/view.png");
                }
                // Only a type equal to TABLE, ignoring case, gets the table icon; any other type
                // string gets the view icon.
                if (((TableInfo)node.getUserObject()).getType().equalsIgnoreCase("TABLE")) {
                    this.setIcon(this.tableIcon);
                }
                else {
                    this.setIcon(this.viewIcon);
                }
            }
            else if (node.getUserObject() instanceof ViewInfo) {
                if (this.viewIcon == null) {
                    this.viewIcon = IconLoader.load("/resources/view.png");
                }
                this.setIcon(this.viewIcon);
            }
        }
        return this;
    }
}
