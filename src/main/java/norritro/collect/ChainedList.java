package norritro.collect;

/**
 * This implements a linked list on top of a ListNode.
 */

public class ChainedList {
      /**
       * The first ListNode.
       */
	public ListNode head;
	private int count = 0;

   /**
	 * Create an empty list.
	 */
   public ChainedList() {
	head = null;
   }

   /**
	 * Insert an object at item.
	 *
	 * @param obj	the object to insert
	 * @param item	the location to insert at.
	 */
    public  void insertAt(Object obj, int item) {
	int saved = ObjectList.modCount;

	if (item == 0) {
	    head = new ListNode(obj, head);
	    count++;
	    return;
      }

      ListNode current = head;
      int i = 1;
      boolean bbool = saved == 0;

      while (bbool ?
	   (i < item && i < count) :
	   true) {
	bbool = false;
	current = current.next;
	bbool = true;
	i++;
      }

      current.next = new ListNode(obj, current.next);
      count++;
   }

   /**
	 * Remove the node item, and return it.
	 *
	 * @param item	the node to remove
	 * @return the node.
	 */
    public ListNode remove(ListNode item) {
	int saved = ObjectList.modCount;

	if (item == head) {
	   head = head.next;
	   count--;

	   return item;
	}

	ListNode curr = head;
	boolean bbool = saved == 0;

	while (bbool ?
	   (curr.next != null && curr.next != item) :
	   true) {
	      bbool = false;

	      curr = curr.next;
	      bbool = true;
	}

	if (curr == head) {
	   head.next = item.next;

	   if (saved != 0)
	      curr.next = item.next;

	}
	else
	   curr.next = item.next;
	count--;

	return item;
   }

   /**
	 * Empty the list.
	 */
    public void clear() {
	  head = null;
	  count = 0;
   }

	/**
	 * Return the number of entries in the list.
	 *
	 * @return the count.
	 */
    public int size() {
         return count;
   }

	/**
	 * Append an object to the list.
	 *
	 * @param obj	the object to append
	 */
    public  void append(Object obj) {

	int saved = ObjectList.modCount;

	if (head == null) {
	 head = new ListNode(obj, null);
	  count++;
	  return;
	}

	ListNode current = head;
	boolean bbool = saved == 0;

	while (bbool ?
	   (current.next != null) :
	true) {



	  bbool = false;
	  current = current.next;
	  bbool = true;
	}

	current.next = new ListNode(obj, null);
	count++;
   }


}
