package a6;

import java.util.NoSuchElementException;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Ref;

import r8.b_2;
import r8.c_2;
import r8.e_2;
import r8.h_2;
import r8.i_2;

/**
 * Terminal flow operators. A call whose continuation is its own frame with the top bit of the
 * label set resumes where it left off; a call that suspends returns COROUTINE_SUSPENDED.
 */
public final class j_2 {
    // Marks that no value came, so a null value still counts as the first one.
    private static final Object NO_VALUE = new Object();

    /**
     * The first value of flow; h_2 aborts the collection once it has it. Throws
     * NoSuchElementException when the flow ends with no value.
     */
    public static Object f( b_2 flow, Continuation continuation) {
        i_2 frame;
        // The top bit marks a resumption of this call, so its frame is reused. Otherwise a new
        // frame wraps the caller.
        if ( continuation instanceof i_2 && ( ( (i_2) continuation).v & Integer.MIN_VALUE) != 0) {
            frame = (i_2) continuation;
            frame.v -= Integer.MIN_VALUE;
        } else {
            frame = new i_2( continuation);
        }

        try {
            if ( frame.v == 0) {
                frame.s = new Ref.ObjectRef();
                frame.s.element = NO_VALUE;
                frame.t = new h_2( frame.s);
                // Label 1 is set before collecting, so a resume skips the setup and reads the
                // result instead.
                frame.v = 1;
                if ( flow.b( frame.t, frame) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }
            } else {
                ResultKt.throwOnFailure( frame.u);
            }
        } catch ( s8.a_2 abort) {
            // Only the abort of this call's own collector ends the collection quietly.
            if ( abort.owner != frame.t) {
                // An abort owned by another collector belongs to an outer call and goes on up.
                throw abort;
            }
        }

        // The check is by identity against NO_VALUE, so a flow whose first value is null returns
        // null.
        if ( frame.s.element == NO_VALUE) {
            throw new NoSuchElementException( "Expected at least one element");
        }
        return frame.s.element;
    }

    /**
     * Collects flow into collector. Returns the failure of the upstream flow, or null when it
     * completes; a failure thrown by collector is thrown on.
     */
    public static Object d( Continuation continuation, b_2 flow, c_2 collector) {
        e_2 frame;
        if ( continuation instanceof e_2 && ( ( (e_2) continuation).u & Integer.MIN_VALUE) != 0) {
            frame = (e_2) continuation;
            frame.u -= Integer.MIN_VALUE;
        } else {
            frame = new e_2( continuation);
        }

        try {
            if ( frame.u == 0) {
                // Holds whatever the downstream collector threw, so the catch can tell it apart
                // from an upstream failure.
                Ref.ObjectRef fromDownstream = new Ref.ObjectRef();
                frame.s = fromDownstream;
                frame.u = 1;
                c_2 downstream = ( value, next) -> {
                    try {
                        return collector.a( value, next);
                    } catch ( Throwable e) {
                        fromDownstream.element = e;
                        throw e;
                    }
                };
                if ( flow.b( downstream, frame) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }
            } else {
                ResultKt.throwOnFailure( frame.t);
            }
        } catch ( Throwable e) {
            // Identity test: the collector's own throwable is rethrown, and anything else is
            // returned as the flow's failure.
            if ( e == frame.s.element) {
                throw e;
            }
            return e;
        }
        // null means the flow completed.
        return null;
    }
}
