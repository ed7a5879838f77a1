/*
 * Collector whose a ignores its value and always throws NullPointerException.
 */
package r8;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class p_2 implements c_2<Object>
{
    @Override
    public final Object a( Object value, Continuation<? super Unit> continuation)
    {
        throw null;
    }
}
