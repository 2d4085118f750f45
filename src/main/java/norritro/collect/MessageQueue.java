package norritro.collect;

import java.util.Vector;

/**
 * A simple queue for objects
 */

public class MessageQueue {
	/**
	 * list of elements
	 */
    private Vector queue = new Vector();
    private static String errmsg =
	crypt2(crypt1(""));

    /**
	 * Add in. Synchronized on the
	 * queue, and notify.
	 *
	 * @param o	the object.
	 */
    public void put(Object o) {
	synchronized (queue) {
	    queue.addElement(o);
	    queue.notify();
	}
     }

    /**
	 * Remove from the top of the queue.
	 *
	 * @return NULL if interrupted, otherwise the object.
	 */
    public Object take() {

	Object item = null;

	synchronized (queue) {

	    while (queue.size() == 0) {
		try {
		    queue.wait();

		} catch (InterruptedException e) {
		    return null;
		}
	    }

	    try {
		item = queue.firstElement();
		queue.removeElementAt(0);

	    } catch (ArrayIndexOutOfBoundsException e) {

		throw new InternalError(errmsg);
	    }
	}

	return item;
   }

      private static char[] crypt1(String sss) {
	char buf[] = sss.toCharArray();
	int length = buf.length;

	if (length == 1)
	    buf[0] ^= 118;
	return buf;
    }

    private static String crypt2(char buf[]) {

	int length = buf.length;

	for (int i = 0; i < length; i++) {
	    switch (i % 5) {
	    case 0:
		buf[i] ^= '`';
		break;

	    case 1:
		buf[i] ^= '.';
		break;

	    case 2:
		buf[i] ^= '\023';
		break;

	    case 3:
		buf[i] ^= '%';
		break;

	    case 4:
		buf[i] ^= 'v';
		break;

      }
    }
     return (new String(buf)).intern();
    }

}
