/*
 * Holds two lock objects and two cache slots whose contents depend on the constructor mode. In
 * mode 1, getFirstCache and getSecondCache each build their pt once inside a synchronized block on
 * their own lock, then return that same instance on later calls. The first one passes a string
 * read through q_2 and the second one a string from sm.a.d(). In any other mode the slots hold
 * Pool objects and a 32-entry SolverVariable array, which ArrayLinkedVariables reads through
 * secondCache.
 */
package app.solver;

import android.content.Context;

import com.google.android.gms.internal.ads.ki1;
import com.google.android.gms.internal.ads.n30;
import com.google.android.gms.internal.ads.pt;
import com.google.android.gms.internal.ads.sm;
import com.google.android.gms.internal.ads.wk;

import i3.q_2;

public final class SolverCaches {
    public Object firstLock;
    public Object secondLock;
    public Object firstCache;
    public Object secondCache;

    // Mode 1 only sets up the locks for the lazily built instances; any other mode fills the solver pools
    public SolverCaches( int mode) {
        if ( mode != 1) {
            firstLock = new Pool( 256, 0);
            secondLock = new Pool( 256, 0);
            firstCache = new Pool( 256, 0);
            secondCache = new SolverVariable[32];
            return;
        }
        firstLock = new Object();
        secondLock = new Object();
    }
    public final pt getFirstCache( Context context,
                                       n30 versionInfoParcel, ki1 handler)
    {
        synchronized ( firstLock) {
            if ( firstCache == null) {
                // The application context is used when present, so the long-lived cached instance
                // does not keep the caller's own context.
                Context applicationContext = context.getApplicationContext();
                Context resolvedContext = applicationContext != null ? applicationContext : context;
                String configString = (String) q_2.d.c.a( wk.a);
                firstCache =  new pt( resolvedContext, versionInfoParcel, configString, handler);
            }

            return (pt) firstCache;
        }
    }

    public final pt getSecondCache( Context context,
                                        n30 versionInfoParcel, ki1 handler)
    {
        synchronized ( secondLock) {
            if ( secondCache == null) {
                Context applicationContext = context.getApplicationContext();
                if ( applicationContext == null) {
                    applicationContext = context;
                }

                secondCache =  new pt( applicationContext, versionInfoParcel,
                                                                    (String) sm.a.d(), handler);
            }

            return (pt) secondCache;
        }
    }
}
