package r8;

/**
 * A flow whose subclass collects it.
 */
public abstract class a_2<T> implements b_2<T> {
}
