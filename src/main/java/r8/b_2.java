package r8;

/**
 * b takes a c_2 collector of T or a supertype, plus a continuation.
 */
public interface b_2<T> {
    Object b(c_2<? super T> collector, y7.d_2<? super w7.g_2> continuation);
}
