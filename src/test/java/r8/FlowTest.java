/*
 * Calls suspend-style methods of the classes under test straight from Java, passing each a
 * Continuation by hand. A return of the COROUTINE_SUSPENDED marker means the call parked and will
 * report later through that continuation's resumeWith. Caller keeps what it is resumed with.
 * SuspendingFlow parks on collection and keeps the continuation it got, so a test can check that
 * continuation's class and then resume it. Failures travel as kotlin Result failure objects, built
 * by failure and unpacked by thrown.
 */
package r8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Ref;

import org.junit.Test;

public class FlowTest {
  private static final Object SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();

  /** The caller's continuation: keeps what the call completed with. */
  private static final class Caller implements Continuation<Object> {
    /**
     * Either the plain value or a Result failure object, exactly as passed to resumeWith.
     */
    Object result;

    @Override
    public CoroutineContext getContext() {
      return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
      this.result = result;
    }
  }

  /** A flow that suspends at collection and keeps the continuation to resume later. */
  private static final class SuspendingFlow implements b_2<Object> {
    Continuation<? super Unit> waiting;

    @Override
    public Object b(c_2<? super Object> collector, Continuation<? super Unit> continuation) {
      waiting = continuation;
      return SUSPENDED;
    }
  }

  private static Object failure(Throwable e) {
    // createFailure wraps the throwable in the form resumeWith takes for a failed completion.
    return ResultKt.createFailure(e);
  }

  /**
   * Returns the throwable held in a failure result, or null when the result is a plain value.
   */
  private static Throwable thrown(Object result) {
    try {
      ResultKt.throwOnFailure(result);
      return null;
    } catch (Throwable e) {
      return e;
    }
  }

  private static k_2<Object> flowOf(List<Object> emitted, Object... values) {
    return new k_2<>((collector, continuation) -> {
      for (Object value : values) {
        // Each value is recorded before it reaches the collector, so a test sees how many values
        // were produced before collection stopped.
        emitted.add(value);
        collector.a(value, continuation);
      }
      return Unit.INSTANCE;
    });
  }

  @Test
  public void blockFlowRunsItsBlockWithTheCollector() {
    List<Object> received = new ArrayList<>();
    Object result = flowOf(new ArrayList<>(), 1, 2, 3).b((value, continuation) -> {
      received.add(value);
      return Unit.INSTANCE;
    }, new Caller());
    assertSame(Unit.INSTANCE, result);
    assertEquals(List.of(1, 2, 3), received);
  }

  @Test
  public void firstReturnsTheFirstValueAndStopsTheFlow() {
    List<Object> emitted = new ArrayList<>();
    // f is expected to give the first value, 4, and stop the flow there, so 5 and 6 are never
    // produced; an empty flow throws NoSuchElementException.
    assertEquals(4, a6.j_2.f(flowOf(emitted, 4, 5, 6), new Caller()));
    assertEquals(List.of(4), emitted);
    assertThrows(NoSuchElementException.class,
        () -> a6.j_2.f(flowOf(new ArrayList<>()), new Caller()));
  }

  @Test
  public void firstPassesOnAnotherCollectorsAbort() {
    h_2 other = new h_2(new Ref.ObjectRef());
    // This flow sends its value to a different h_2, and f is expected to let the resulting s8.a_2
    // propagate with other as its owner.
    b_2<Object> flow = (collector, continuation) -> other.a(7, continuation);
    s8.a_2 abort = assertThrows(s8.a_2.class, () -> a6.j_2.f(flow, new Caller()));
    assertSame(other, abort.owner);
  }

  @Test
  public void firstResumesThroughItsFrame() {
    SuspendingFlow flow = new SuspendingFlow();
    Caller caller = new Caller();
    // f suspends with an i_2 as the stored continuation; resuming it with Unit, a completion with
    // no value, fails the caller with NoSuchElementException.
    assertSame(SUSPENDED, a6.j_2.f(flow, caller));
    assertTrue(flow.waiting instanceof i_2);
    flow.waiting.resumeWith(Unit.INSTANCE);
    assertTrue(thrown(caller.result) instanceof NoSuchElementException);
  }

  @Test
  public void catchReturnsUpstreamFailureAndThrowsDownstreamFailure() {
    IllegalStateException upstream = new IllegalStateException("upstream");
    b_2<Object> failing = (collector, continuation) -> {
      throw upstream;
    };
    // d is expected to return a throwable from the upstream, to throw one raised by the collector
    // (here p_2), and to return null when collection completes.
    assertSame(upstream, a6.j_2.d(new Caller(), failing, new p_2()));
    assertThrows(NullPointerException.class,
        () -> a6.j_2.d(new Caller(), flowOf(new ArrayList<>(), 1), new p_2()));
    List<Object> received = new ArrayList<>();
    assertNull(a6.j_2.d(new Caller(), flowOf(new ArrayList<>(), 1, 2), (value, continuation) -> {
      received.add(value);
      return Unit.INSTANCE;
    }));
    assertEquals(List.of(1, 2), received);
  }

  @Test
  public void catchResumesThroughItsFrame() {
    SuspendingFlow flow = new SuspendingFlow();
    Caller caller = new Caller();
    assertSame(SUSPENDED, a6.j_2.d(caller, flow, new p_2()));
    // After d suspends, resuming the stored e_2 with a failure completes the caller with that
    // exception itself as the value, not as a failure.
    assertTrue(flow.waiting instanceof e_2);
    IllegalStateException upstream = new IllegalStateException("upstream");
    flow.waiting.resumeWith(failure(upstream));
    assertSame(upstream, caller.result);
  }

  @Test
  public void slotIsClaimedOnceUntilFreed() {
    m_2 slot = new m_2();
    // a(null) is expected to succeed once, fail while taken, and succeed again after b frees the
    // slot.
    assertTrue(slot.a(null));
    assertFalse(slot.a(null));
    slot.b(new l_2<>());
    assertTrue(slot.a(null));
  }

  @Test
  public void subscriptionRunsActionsInOrderAndPassesValuesOn() {
    List<Object> log = new ArrayList<>();
    c_2<Object> downstream = (value, continuation) -> {
      log.add(value);
      return Unit.INSTANCE;
    };
    o<Object> inner = new o<>(downstream, (collector, continuation) -> {
      log.add("inner");
      return Unit.INSTANCE;
    });
    // outer wraps inner; outer.b is expected to run outer's block, whose 1 reaches the downstream,
    // then inner's block, while outer.a passes 2 straight on.
    o<Object> outer = new o<>(inner, (collector, continuation) -> {
      log.add("outer");
      return collector.a(1, continuation);
    });
    assertSame(Unit.INSTANCE, outer.b(new Caller()));
    outer.a(2, new Caller());
    assertEquals(List.of("outer", 1, "inner", 2), log);
  }

  @Test
  public void subscriptionResumesThroughItsFrame() {
    List<Continuation<? super Unit>> waiting = new ArrayList<>();
    List<Object> log = new ArrayList<>();
    o<Object> inner = new o<>(new p_2(), (collector, continuation) -> {
      log.add("inner");
      return Unit.INSTANCE;
    });
    o<Object> outer = new o<>(inner, (collector, continuation) -> {
      waiting.add(continuation);
      return SUSPENDED;
    });
    Caller caller = new Caller();
    // While outer's block is suspended, inner's block has not run; resuming the stored n_2 runs it
    // and completes the caller with Unit.
    assertSame(SUSPENDED, outer.b(caller));
    assertTrue(waiting.get(0) instanceof n_2);
    assertTrue(log.isEmpty());
    waiting.get(0).resumeWith(Unit.INSTANCE);
    assertEquals(List.of("inner"), log);
    assertSame(Unit.INSTANCE, caller.result);
  }

  @Test
  public void throwingCollectorThrowsOnEveryValue() {
    // p_2 is expected to throw NullPointerException for any value, which is why the catch test
    // uses it as a failing collector.
    assertThrows(NullPointerException.class, () -> new p_2().a(1, new Caller()));
  }
}
