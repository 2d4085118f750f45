package norritro.collect;

/**
 * This is identical to an ObjectList.
 */

public class BasicObjectList extends ObjectList {
	/**
	 * Create a list with a capacity of 10.
	 */
   public BasicObjectList() {
	super();
   }

	/**
	 * Create a list with the indicated capacity.
	 *
	 * @param capacity	the initial storage allocation.
	 */
   public BasicObjectList(int capacity) {
	super(capacity);
   }
}
