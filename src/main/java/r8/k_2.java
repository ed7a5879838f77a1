package r8;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import w0.u_2;

public final class k_2<T> extends a_2<T>
{
    public final Function2<c_2<? super T>, Continuation<? super Unit>, Object> block;

    /**
     * The cast to Function2 is checked here; its type arguments are not.
     */
    public k_2( u_2 block )
    {
        this.block = (Function2<c_2<? super T>, Continuation<? super Unit>, Object>) (Function2) block;
    }

    // Collecting runs the block with the collector
    @Override
    public final Object b( c_2<? super T> collector, Continuation<? super Unit> continuation )
    {
        return block.invoke( collector, continuation );
    }
}
