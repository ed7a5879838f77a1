package s8;

/**
 * A collector's slot in a shared flow: a claims it for flow, false when it is taken.
 */
public abstract class c_2 {
    /**
     * Returns true only when this call claimed the slot for flow.
     */
    public abstract boolean a( Object flow);
}
