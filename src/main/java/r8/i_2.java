package r8;

/**
 * Holds state for the suspended first call named in the annotation. m keeps the result in u and
 * sets the top bit of v before re-entering a6.j_2.f.
 */
@a8.e_2( c = "kotlinx.coroutines.flow.FlowKt__ReduceKt",
         f = "Reduce.kt",
         l = 183,
         m = "first")
public final class i_2<T> extends a8.c_2
{
    public g8.p_2 s;
    public h_2 t;
    public Object u;
    public int v;

    public i_2( y7.d_2<? super i_2> completion)
    {
        super( (y7.d_2) completion );
    }

    @Override
    public final Object m( Object result )
    {
        this.u = result;
        this.v |= 0x80000000;
        return a6.j_2.f( null, this );
    }
}
