package r8;

/**
 * Holds state for the suspended call named in the annotation. m stores the result in t and sets
 * the top bit of u before re-entering a6.j_2.d.
 */
@a8.e_2( c = "kotlinx.coroutines.flow.FlowKt__ErrorsKt",
         f = "Errors.kt",
         l = 156,
         m = "catchImpl")
public final class e_2<T> extends a8.c_2
{
    public g8.p_2 s;
    public Object t;
    public int u;

    public e_2( y7.d_2<? super e_2> completion)
    {
        super( (y7.d_2) completion );
    }

    @Override
    public final Object m( Object result )
    {
        this.t = result;
        this.u |= 0x80000000;
        return a6.j_2.d( this, null, null );
    }
}
