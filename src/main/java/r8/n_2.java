package r8;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Holds state for the onSubscription call named in the annotation. invokeSuspend keeps the result
 * in u, sets the top bit of w and re-enters the owner v.
 */
@DebugMetadata( c = "kotlinx.coroutines.flow.SubscribedFlowCollector",
         f = "Share.kt",
         l = {419, 423},
         m = "onSubscription")
public final class n_2 extends ContinuationImpl
{
    public o s;
    public s8.f_2 t;
    public Object u;
    public int w;
    public final o<Object> v;

    public n_2( o<Object> owner, Continuation<? super n_2> completion)
    {
        super( (Continuation) completion );
        this.v = owner;
    }

    @Override
    public final Object invokeSuspend( Object result )
    {
        this.u = result;
        this.w |= 0x80000000;
        return v.b( this );
    }
}
