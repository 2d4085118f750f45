package norritro.collect;

import norritro.ui2.NamedValue;

/**
 * This is the ListNode private to a ChainedList.
 */

public class ListNode {
	/**
	 * The object
	 */
    public Object value;
     /**
	  * The next list-node.
	  */
    public ListNode next;
    private static String label = crypt2(crypt1(""));

   /**
	 * Create a list node.
	 *
	 * @param o		the object.
	 * @param next	the next list-node.
	 */
    public ListNode(Object o, ListNode next)  {
	   this.value = o;
	   this.next = next;
   }

	/**
	 * Return a displayed string for the list-node.
	 *
	 * @return the string.
	 */
     public String toString() {




	return new StringBuffer(label).append(
	    value.toString()).append(
		  "").toString();

   }

	/**
	 * Return the contained object
	 *
	 * @return the object.
	 */
public NamedValue getValue() {

     return ((NamedValue) value);

   }

      private static char[] crypt1(String sss) {
	char buf[] = sss.toCharArray();
	int length = buf.length;

	if (length == 1)
	    buf[0] ^= 41;
	return buf;
    }

    private static String crypt2(char buf[]) {

	int length = buf.length;

	for (int i = 0; i < length; i++) {
	    switch (i % 5) {
	    case 0:
		buf[i] ^= 44;
		break;

	    case 1:
		buf[i] ^= 13;
		break;

	    case 2:
		buf[i] ^= 13;
		break;

	    case 3:
		buf[i] ^= '$';
		break;

	    case 4:
		buf[i] ^= ')';
		break;

      }
    }
     return (new String(buf)).intern();
    }
}
