package r8;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

/**
 * A collector with a subscription action. b runs the action on the downstream collector, then
 * the action of a subscribed collector nested below; values pass on to the downstream collector.
 */
public final class o<T> implements c_2<T>
{
    public final c_2<T> collector;
    public final Function2<c_2<T>, Continuation<? super Unit>, Object> action;

    public o( c_2<T> collector, Function2<c_2<T>, Continuation<? super Unit>, Object> action)
    {
        this.collector = collector;
        this.action = action;
    }

    @Override
    public final Object a( T value, Continuation<? super Unit> continuation)
    {
        return collector.a( value, continuation);
    }

    /**
     * Suspends through n_2: label 1 waits on the action, label 2 on the nested collector.
     */
    public final Object b( Continuation<? super Unit> continuation)
    {
        n_2 frame;
        // The top bit marks a resumption of this call, so its frame is reused and the bit cleared.
        if ( continuation instanceof n_2 && ( ( (n_2) continuation).w & Integer.MIN_VALUE) != 0) {
            frame = (n_2) continuation;
            frame.w -= Integer.MIN_VALUE;
        } else {
            frame = new n_2( (o<Object>) this, (Continuation) continuation);
        }

        if ( frame.w == 0) {
            // Kept in the frame so the nested step reads the collector after a resume.
            frame.s = this;
            frame.t = new s8.f_2( collector);
            // Label 1 is set before the action runs, so a resume continues past it.
            frame.w = 1;
            if ( action.invoke( frame.t, frame) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
        } else {
            ResultKt.throwOnFailure( frame.u);
            // Label 2 means the nested collector's b has finished, so there is nothing left to
            // run.
            if ( frame.w == 2) {
                return Unit.INSTANCE;
            }
        }

        // Only a nested o carries an action. Any other collector ends the chain.
        if ( frame.s.collector instanceof o) {
            frame.w = 2;
            // The nested call wraps this frame, so its completion resumes here at label 2.
            return ( (o) frame.s.collector).b( frame);
        }
        return Unit.INSTANCE;
    }
}
