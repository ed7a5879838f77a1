package r8;

/**
 * The thrown s8.a_2 carries this instance, and the value stays readable through p after the throw.
 */
public final class h_2 implements c_2<Object>
{
    public final g8.p_2 p;

    public h_2( g8.p_2 ref)
    {
        this.p = ref;
    }

    // Keeps the received value and aborts the collection
    @Override
    public final Object a( Object value, y7.d_2<? super w7.g_2> continuation)
    {
        this.p.p = value;
        throw new s8.a_2( this );
    }
}
