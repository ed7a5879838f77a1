package w0;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import r8.c_2;

/**
 * The block of a k_2 flow: it is invoked with the collector and the continuation.
 */
public interface u_2 extends Function2<c_2<Object>, Continuation<? super Unit>, Object> {
}
