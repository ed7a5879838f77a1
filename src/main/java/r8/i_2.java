package r8;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.internal.Ref;

/**
 * Holds state for the suspended first call named in the annotation. invokeSuspend keeps the result
 * in u and sets the top bit of v before re-entering a6.j_2.f.
 */
@DebugMetadata( c = "kotlinx.coroutines.flow.FlowKt__ReduceKt",
         f = "Reduce.kt",
         l = 183,
         m = "first")
public final class i_2<T> extends ContinuationImpl
{
    public Ref.ObjectRef s;
    public h_2 t;
    public Object u;
    public int v;

    public i_2( Continuation<? super i_2> completion)
    {
        super( (Continuation) completion );
    }

    @Override
    public final Object invokeSuspend( Object result )
    {
        this.u = result;
        this.v |= 0x80000000;
        return a6.j_2.f( null, this );
    }
}
