/*
 * AWT List whose preferred size can be pinned with setPreferredDimension; with none set, List
 * computes it as usual.
 */
package norritro.ui;

import java.awt.Dimension;
import java.awt.List;

public class PreferredSizeList extends List
{
    private Dimension preferredSize;
    
    public Dimension getPreferredSize()
    {
        if (preferredSize != null) {
            return preferredSize;
        }
        return super.getPreferredSize();
    }
    
    public void setPreferredDimension(Dimension d)
    {
        preferredSize = d;
    }
}
