package s8;

import java.util.concurrent.CancellationException;

/**
 * Aborts a flow's collection; owner carries the collector that aborted it.
 */
public final class a_2 extends CancellationException {
    public final Object owner;

    public a_2( Object owner) {
        // Every abort carries this message. j_2 tells them apart by owner.
        super( "Flow was aborted, no more elements needed");
        this.owner = owner;
    }
}
