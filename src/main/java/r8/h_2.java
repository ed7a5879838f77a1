package r8;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref;

/**
 * The thrown s8.a_2 carries this instance, and the value stays readable through firstValue after
 * the throw.
 */
public final class h_2 implements c_2<Object>
{
    public final Ref.ObjectRef firstValue;

    public h_2( Ref.ObjectRef ref)
    {
        this.firstValue = ref;
    }

    // Keeps the received value and aborts the collection
    @Override
    public final Object a( Object value, Continuation<? super Unit> continuation)
    {
        this.firstValue.element = value;
        throw new s8.a_2( this );
    }
}
