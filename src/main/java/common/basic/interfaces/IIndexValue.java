/*
 * A visitor for each element that receives the index and the value together.
 */
package common.basic.interfaces;

/**
 * Called once per element with its index, e.g. by Dollar.each.
 */
public interface IIndexValue<T> {
    void execute(int index, T value);
}
