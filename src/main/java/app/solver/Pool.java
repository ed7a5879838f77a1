package app.solver;

/**
 * A pool of reusable solver objects: room for capacity of them, size of them held.
 */
public final class Pool {
    public final Object[] items;
    public int size;

    /**
     * capacity fixes the length of items. size starts at the count given.
     */
    public Pool( int capacity, int size) {
        items = new Object[capacity];
        this.size = size;
    }
}
