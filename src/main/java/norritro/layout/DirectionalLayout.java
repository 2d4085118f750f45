/*
 * Adds a public string constraint to the layout base; DockLayout reads it from the docked panel's
 * layout.
 */
package norritro.layout;

public class DirectionalLayout extends LayoutBase
{


    public String getConstraint() {
        return constraint;
    }

    public void setConstraint(String constraint) {
        this.constraint = constraint;
    }

    public String constraint;

}
