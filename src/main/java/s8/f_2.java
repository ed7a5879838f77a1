package s8;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import r8.c_2;

/**
 * Wraps the downstream collector that a subscription action runs on; values pass straight on.
 */
public final class f_2<T> implements c_2<T> {
    public final c_2<T> collector;

    public f_2( c_2<T> collector) {
        this.collector = collector;
    }

    @Override
    public final Object a( T value, Continuation<? super Unit> continuation) {
        // Value and continuation pass unchanged, so a suspending collector suspends the caller
        // too.
        return collector.a( value, continuation);
    }
}
