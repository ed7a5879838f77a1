/*
 * Holds a single _state field. a stores nt.E only when the field is null and reports whether it
 * did, while b sets it back to null without using its argument.
 */
package r8;

import com.google.android.gms.internal.ads.nt;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class m_2 extends s8.c_2
{
    public static final AtomicReferenceFieldUpdater STATE = AtomicReferenceFieldUpdater.newUpdater( m_2.class, Object.class,
            "_state" );
    private volatile Object _state;

    // Claims the slot only while it is free
    @Override
    public final boolean a( Object flow )
    {
        if ( STATE.get( this ) != null )
        {
            return false;
        }
        else
        {
            STATE.set( this, nt.E );
            return true;
        }
    }

    public final void b( l_2 flow )
    {
        STATE.set( this, null );
    }
}
