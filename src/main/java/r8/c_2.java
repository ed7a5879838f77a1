/*
 * Declares a, which receives one T value with a continuation.
 */
package r8;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface c_2<T> {
    Object a(T value, Continuation<? super Unit> continuation);
}
