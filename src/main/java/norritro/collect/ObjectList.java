package norritro.collect;

import norritro.ui.Globals;
import norritro.ui.TextBuffer;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * An ObjectList is a growable array of objects, the data analog of a TextBuffer.
 */

public class ObjectList
   implements Cloneable, Serializable {

    /**
     * The array that backs this list.
     */
    protected Object[] data;
   /**
	 * The number of elements in the list.
	 */
    protected int size;
   /**
	 * The growth quantity for the dynamic-resize.
	 */
    protected int growth;
   /**
	 * A shared counter checked by the list loops.
	 */
    public static int modCount = 0;

   /**
	 * Create a list with the indicated capacity.
	 *
	 * @param capacity	the initial storage allocation.
	 * @param growth	the resize-quantity, 0 defaults to double-resize.
	 */
    public ObjectList(int capacity, int growth) {
	data = new Object[capacity];
	this.growth = growth;
   }

   /**
	 * Create a list with the indicated capacity.
	 *
	 * @param capacity	the initial storage allocation.
	 */
    public ObjectList(int capacity) {
	this(capacity, 0);
   }

   /**
	 * Create a list with a capacity of 10.
	 */
   public ObjectList() {
	this(10);
   }

   /**
	 * Double the list capacity, or increase it by the
	 * growth quantity. Copy the underlying array.
	 */
   private void ensureCapacity(int need) {
   Object[] oldData;
   int newCapacity;

	newCapacity = data.length;
	oldData = data;
	if (growth > 0)
	    newCapacity += growth;
	else
	    newCapacity *= 2;
	if (newCapacity < need)
	    newCapacity = need;
	data = new Object[newCapacity];
	System.arraycopy(oldData, 0, data, 0, size);
   }

   /**
	 * Obtain the current number of objects.
	 *
	 * @return the count.
	 */
   public final int size() {
	return size;
   }

   /**
	 * Determine if the list is empty.
	 *
	 * @return	true if so.
	 */
   public final boolean isEmpty() {
	return size == 0;
   }

   /**
	 * Return an objectlist enumeration.
	 *
	 * @return the enumeration.
	 */
   final public Enumeration elements() {
	return new ObjectListEnumerator(this);
   }

   /**
	 * Determine if any element .equals obj.
	 *
	 * @param obj	the object to return the index of.
	 */
   final public int indexOf(Object obj) {
	return indexOf(obj, 0);
   }

   /**
	 * Determine if any element from index .equals obj.
	 *
	 * @param obj 	the object to return the index of.
	 * @param index	the element number to start at.
	 */
   final public int indexOf(Object obj,
			    int index) {
   boolean bbool;

	bbool = (modCount == 0);
	while (bbool ?
	      (index < size) :
	      true) {
	 bbool = false;

	 if (obj.equals(data[index]))
	    return index;
	 bbool = true;
	 index++;
	}
	return -1;
   }

   /**
	 * Return the object at index.
	 *
	 * @param index	the location of the object.
	 * @return the object.
	 */
   final public Object elementAt(int index) {

	if (index >= size)
	   throw new ArrayIndexOutOfBoundsException(index + msgs[0] + size);
	try {

	   return data[index];

	} catch (ArrayIndexOutOfBoundsException e) {
	   throw new ArrayIndexOutOfBoundsException(index + msgs[1]);
	}
   }

   /**
	 * Remove the object at index.
	 *
	 * @param index	the location of the object.
	 * @return the object.
	 */
   final public Object removeAt(int index) {
   int len;
   Object obj;

	int saved = modCount;

	if (index >= size)
	    throw new ArrayIndexOutOfBoundsException(index + msgs[0] + size);
	if (index < 0)
	   throw new ArrayIndexOutOfBoundsException(index);

	obj = data[index];
	len = size - index - 1;
	if (len > 0)
	    System.arraycopy(data, index + 1, data, index, len);
	size--;
	// release the vacated slot
	data[size] = null;

	if (saved != 0)
	   Globals.modCount++;

	return obj;
   }

   /**
	 * Append the object.
	 *
	 * @param obj 	the object.
	 */
   final public void addElement(Object obj) {
   int newSize;

	newSize = size + 1;
	if (newSize > data.length)
	    ensureCapacity(newSize);
	data[size++] = obj;
   }

   /**
	 * Reset the list size, while null'ing all the
	 * elements.
	 */
    final public void removeAll() {
    boolean bbool;
    int i = 0;

       bbool = (modCount == 0);
       while (bbool ?
	  (i < size) :
	  true) {
	 bbool = false;
	 data[i] = null;
	 bbool = true;
	 i++;
	}
	size = 0;
   }

   /**
	 * Clone the list, copying the backing array.
	 *
 	*/
    public Object clone() {
       try {
        ObjectList copy = (ObjectList) super.clone();

	copy.data = new Object[size];
	System.arraycopy(data, 0, copy.data, 0, size);
	return copy;

      } catch (CloneNotSupportedException e) {
	throw new InternalError();
      }
   }

   /**
	 * Iterate through the list items, call .toString on each
	 * one, and return the concatenated buffer.
	 */
   final public String toString() {
   TextBuffer buf;
   int i, last;
   Enumeration iter;
   boolean bbool;

	i = 0;
	int saved = modCount;
	last = size() - 1;
	iter = elements();
	buf = new TextBuffer();

	buf.append("");

	bbool = (modCount == 0);
        while (bbool ?
		(i <= last) :
		true) {

		bbool = false;

		buf.append(iter.nextElement().toString());
		if (i < last)
		    buf.append(msgs[2]);
		bbool = true;
		i++;
	}

	buf.append("");


	String val = buf.toString();

	if (Globals.modCount != 0)
	   modCount = saved + 1;
	return val;
   }

   /**
	 * Return the object at index.
	 *
	 * @param index	the location of the object.
	 * @return the object.
	 */
    public Object get(int i) {
	return elementAt(i);
    }

   /**
	 * Append the object.
	 *
	 * @param obj 	the object.
	 */
    public void add(Object obj) {
	addElement(obj);
    }

    private static char[] crypt1(String sss) {
	char buf[] = sss.toCharArray();
	int length = buf.length;

	if (length == 1)
	    buf[0] ^= 107;
	return buf;
   }

    private static String crypt2(char buf[]) {

	int length = buf.length;

	for (int i = 0; i < length; i++) {
	    switch (i % 5) {
	    case 0:
		buf[i] ^= 118;
		break;

	    case 1:
		buf[i] ^= 'a';
		break;

	    case 2:
		buf[i] ^= '1';
		break;

	    case 3:
		buf[i] ^= 'T';
		break;

	    case 4:
		buf[i] ^= 'k';
		break;
      }
    }
     return (new String(buf)).intern();
    }
    private static String[] msgs =
			{
			   crypt2(crypt1("")),
			   crypt2(crypt1("")),
			   crypt2(crypt1("")),
			};
}
