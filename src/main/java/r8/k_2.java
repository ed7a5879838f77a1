package r8;

import w0.u_2;

public final class k_2<T> extends a_2<T>
{
    public final f8.p_2<c_2<? super T>, y7.d_2<? super w7.g_2>, Object> p;

    /**
     * The cast to f8.p_2 is checked here; its type arguments are not.
     */
    public k_2( u_2 block )
    {
        this.p = (f8.p_2<c_2<? super T>, y7.d_2<? super w7.g_2>, Object>) (f8.p_2) block;
    }
}
