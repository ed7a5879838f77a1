package r8;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.internal.Ref;

/**
 * Holds state for the suspended call named in the annotation. invokeSuspend stores the result in t
 * and sets the top bit of u before re-entering a6.j_2.d.
 */
@DebugMetadata( c = "kotlinx.coroutines.flow.FlowKt__ErrorsKt",
         f = "Errors.kt",
         l = 156,
         m = "catchImpl")
public final class e_2<T> extends ContinuationImpl
{
    public Ref.ObjectRef s;
    public Object t;
    public int u;

    public e_2( Continuation<? super e_2> completion)
    {
        super( (Continuation) completion );
    }

    @Override
    public final Object invokeSuspend( Object result )
    {
        this.t = result;
        this.u |= 0x80000000;
        return a6.j_2.d( this, null, null );
    }
}
