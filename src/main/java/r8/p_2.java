package r8;

/**
 * Every call to a throws, since throw null raises a NullPointerException.
 */
public final class p_2 implements c_2<Object>
{
    @Override
    public final Object a( Object value, y7.d_2<? super w7.g_2> continuation)
    {
        throw null;
    }
}
