package r8;

/**
 * Holds state for the onSubscription call named in the annotation. m keeps the result in u, sets
 * the top bit of w and re-enters the owner v.
 */
@a8.e_2( c = "kotlinx.coroutines.flow.SubscribedFlowCollector",
         f = "Share.kt",
         l = {419, 423},
         m = "onSubscription")
public final class n_2 extends a8.c_2
{
    public o s;
    public s8.f_2 t;
    public Object u;
    public int w;
    public final o<Object> v;

    public n_2( o<Object> owner, y7.d_2<? super n_2> completion)
    {
        super( (y7.d_2) completion );
        this.v = owner;
    }

    @Override
    public final Object m( Object result )
    {
        this.u = result;
        this.w |= 0x80000000;
        return v.b( this );
    }
}
