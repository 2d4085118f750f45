package norritro.toolbar;

import java.awt.Component;
import java.awt.Dimension;

/**
 * A separator between toolbar items; layouts keep its width.
 */
public class FixedSizeComponent extends Component {

  public Dimension getPreferredSize() {
    return new Dimension(4, 0);
  }
}
