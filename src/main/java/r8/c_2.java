package r8;

/**
 * a takes one value and a continuation; h_2 and p_2 implement it.
 */
public interface c_2<T> {
    Object a(T value, y7.d_2<? super w7.g_2> continuation);
}
