package s8;

import java.util.concurrent.CancellationException;

/**
 * Aborts a flow's collection; a carries the collector that aborted it.
 */
public final class a_2 extends CancellationException {
    public final Object a;

    public a_2( Object owner) {
        super( "Flow was aborted, no more elements needed");
        this.a = owner;
    }
}
