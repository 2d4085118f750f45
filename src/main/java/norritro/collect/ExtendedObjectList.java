package norritro.collect;

/**
 * This is identical to an ObjectList.
 */

public class ExtendedObjectList extends BasicObjectList {

   /**
	 * Create a list with a capacity of 10.
	 */
   public ExtendedObjectList() {
	super();
   }

   /**
	 * Create a list with the indicated capacity.
	 *
	 * @param capacity	the initial storage allocation.
	 */
   public ExtendedObjectList(int capacity) {
	super(capacity);
   }
}
