/*
 * Declares b, which takes a collector of T plus a continuation.
 */
package r8;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface b_2<T> {
    Object b(c_2<? super T> collector, Continuation<? super Unit> continuation);
}
