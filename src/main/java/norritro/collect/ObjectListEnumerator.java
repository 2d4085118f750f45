package norritro.collect;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the elements of an ObjectList.
 */

public final class ObjectListEnumerator
	implements Enumeration {
	/**
	 * The parent list. Just a list.
	 */
    private ObjectList list;
	/**
	 * The current (next) offset to a list object.
	 */
    private int index;
    private static String exhaust =
	crypt2(crypt1(""));

	/**
	 * Create an enumerator for the object.
	 *
	 * @param list
	 */
    ObjectListEnumerator(ObjectList list) {
	this.list = list;
	index = 0;
   }

	/**
	 * Check she ain't exhausted.
	 *
	 * @return false if so.
	 */
   final public boolean hasMoreElements() {
	if (index >= list.size)
	    return false;
	return true;
    }

      /**
	* Return the current object, and increment position.
	*
	* @return the object.
	*/
    final public Object nextElement() {

	synchronized (list) {
	    if (index < list.size)
		return list.data[index++];
	}

	throw new NoSuchElementException(exhaust);
      }

   private static char[] crypt1(String sss) {
	char buf[] = sss.toCharArray();
	int length = buf.length;

	if (length == 1)
	    buf[0] ^= 1;
	return buf;
    }

    private static String crypt2(char buf[]) {

	int length = buf.length;

	for (int i = 0; i < length; i++) {
	    switch (i % 5) {
	    case 0:
		buf[i] ^= '1';
		break;

	    case 1:
		buf[i] ^= 'E';
		break;

	    case 2:
		buf[i] ^= 'r';
		break;

	    case 3:
		buf[i] ^= '\004';
		break;

	    case 4:
		buf[i] ^= '\001';
		break;

      }
    }
     return (new String(buf)).intern();
    }
}
