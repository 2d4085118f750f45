/*
 * Comparison callback over plain Objects; equals has the same signature as Object.equals, so every
 * implementation already has it.
 */
package norritro.ui;

public interface ObjectComparator
{
    int compare(Object a, Object b);
    
    boolean equals(Object a);
}
