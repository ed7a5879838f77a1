/*
 * Robolectric tests of the solver pieces. They cover how an ArrayRow stores and merges terms,
 * variable creation and growth of the cache array, how inequality rows are signed, pivot choice
 * and substitution, and how SolverCaches builds its instances. Each test builds its rows from
 * variables made by one LinearSystem, so ids and cache slots follow the order of creation within
 * that test.
 */
package app.solver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;

import com.google.android.gms.internal.ads.ki1;
import com.google.android.gms.internal.ads.n30;
import com.google.android.gms.internal.ads.pt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SolverTest {
  /**
   * JUnit 4 makes a new instance for each test method, so each test gets its own cache with
   * variable ids counting from 0. The equality check relies on this when it expects v3 and v4
   * right after v0 to v2.
   */
  private final SolverCaches cache = new SolverCaches(0);
  private final LinearSystem system = new LinearSystem(cache);

  /**
   * Ids come out consecutive from the system's counter, so v[i] has id i when this is the test's
   * first call.
   */
  private SolverVariable[] variables(int count, int type) {
    SolverVariable[] variables = new SolverVariable[count];
    for (int i = 0; i < count; i++) {
      variables[i] = system.createVariable(type);
    }
    return variables;
  }

  /**
   * Prints the terms in storage order as vId=value; SolverVariable.toString gives the vId part.
   */
  private static String terms(ArrayRow row) {
    StringBuilder terms = new StringBuilder();
    for (int i = 0; i < row.rows.size(); i++) {
      terms.append(row.rows.variableAt(i)).append('=').append(row.rows.valueAt(i)).append(' ');
    }
    return terms.toString().trim();
  }

  @Test
  public void linkedVariablesKeepAscendingIdsAndDropCancelledEntries() {
    SolverVariable[] v = variables(4, 3);
    ArrayRow row = new ArrayRow(cache);
    row.rows.put(v[3], 3);
    row.rows.put(v[0], 1);
    // With true, add merges into an existing entry, so 2 plus 0.5 leaves v2 at 2.5.
    row.rows.add(v[2], 2, true);
    row.rows.add(v[2], 0.5f, true);
    // The terms went in as v3, v0 and v2 but read back in ascending id order.
    assertEquals("v0=1.0 v2=2.5 v3=3.0", terms(row));
    // Removing a variable that was never put returns 0.
    assertEquals(0f, row.rows.remove(v[1], true), 0f);

    // This leaves 2.5 - 2.4995 = 0.0005, which the row treats as zero. The entry is dropped, and
    // v2's usage count and its list of rows are unlinked from the row as well.
    row.rows.add(v[2], -2.4995f, true);
    assertEquals("v0=1.0 v3=3.0", terms(row));
    assertFalse(row.rows.contains(v[2]));
    assertEquals(0, v[2].usageInRowCount);
    assertFalse(v[2].rows.contains(row));

    // Dividing by 2 and then negating turns 1 into -0.5 and 3 into -1.5.
    row.rows.divide(2);
    row.rows.invert();
    assertEquals("v0=-0.5 v3=-1.5", terms(row));
    row.rows.clear();
    assertEquals(0, row.rows.size());
    assertFalse(v[0].rows.contains(row));
  }

  @Test
  public void linkedVariablesGrowPastEightAndReuseFreedSlots() {
    SolverVariable[] v = variables(10, 3);
    ArrayRow row = new ArrayRow(cache);
    ArrayLinkedVariables linked = (ArrayLinkedVariables) row.rows;
    // Putting v7 down to v0 fills the eight slots in reverse, so v7 sits in slot 0 and v4 in slot
    // 3.
    for (int i = 7; i >= 0; i--) {
      linked.put(v[i], i + 1);
    }
    assertEquals(8, linked.ROW_SIZE);
    linked.remove(v[4], true);
    // v8 reuses slot 3, which removing v4 freed, so the size stays 8.
    linked.put(v[8], 9);
    assertEquals(8, linked.ROW_SIZE);
    assertEquals(v[8].id, linked.arrayIndices[3]);
    // A ninth live entry finds no free slot, so the row doubles to 16.
    linked.put(v[9], 10);
    assertEquals(16, linked.ROW_SIZE);
    assertEquals("v0=1.0 v1=2.0 v2=3.0 v3=4.0 v5=6.0 v6=7.0 v7=8.0 v8=9.0 v9=10.0", terms(row));
  }

  @Test
  public void variablesPastThirtyTwoGrowTheCacheArray() {
    // Id 32 is past the 32 starting slots, so createVariable doubles the array to 64 before it
    // stores v32.
    SolverVariable[] v = variables(33, 3);
    assertEquals(64, ((SolverVariable[]) cache.secondCache).length);
    ArrayRow row = new ArrayRow(cache);
    row.rows.put(v[32], 1);
    assertSame(v[32], row.rows.variableAt(0));
  }

  @Test
  public void inequalitiesFollowTheirSignRules() {
    SolverVariable[] v = variables(3, 3);
    ArrayRow greater = new ArrayRow(cache);
    // With a margin of 5 the constant is 5, with v0 at -1 and v1 and v2 at +1. A margin of -5
    // flips every sign, so the constant is still 5.
    greater.addGreaterThan(v[0], v[1], v[2], 5);
    assertEquals("5.0 v0=-1.0 v1=1.0 v2=1.0", greater.constant + " " + terms(greater));
    greater = new ArrayRow(cache);
    greater.addGreaterThan(v[0], v[1], v[2], -5);
    assertEquals("5.0 v0=1.0 v1=-1.0 v2=-1.0", greater.constant + " " + terms(greater));
    ArrayRow lower = new ArrayRow(cache);
    // In addLowerThan, v2 takes the same sign as v0. With margin -2 every sign flips and the
    // constant becomes 2.
    lower.addLowerThan(v[0], v[1], v[2], 0);
    assertEquals("0.0 v0=-1.0 v1=1.0 v2=-1.0", lower.constant + " " + terms(lower));
    lower = new ArrayRow(cache);
    lower.addLowerThan(v[0], v[1], v[2], -2);
    assertEquals("2.0 v0=1.0 v1=-1.0 v2=1.0", lower.constant + " " + terms(lower));

    ArrayRow equality = new ArrayRow(cache);
    // The equality makes two new variables, v3 and v4, after v0 to v2. The second one has the
    // error type 4 and sits at index 4 of the cache array.
    equality.addSingleEquality(system, 2);
    assertEquals("v3=1.0 v4=-1.0", terms(equality));
    assertEquals(4, equality.rows.variableAt(1).type);
    assertSame(equality.rows.variableAt(1), ((SolverVariable[]) cache.secondCache)[4]);
  }

  @Test
  public void pivotIsTheMostNegativePivotableVariable() {
    // Only types 3 and 4 can be pivots. So other, at -5, is passed over, and error, at -3, is the
    // most negative that qualifies; positive, at 2, never qualifies.
    SolverVariable slack = system.createVariable(3);
    SolverVariable error = system.createVariable(4);
    SolverVariable other = system.createVariable(1);
    SolverVariable positive = system.createVariable(3);
    ArrayRow row = new ArrayRow(cache);
    row.rows.put(slack, -1);
    row.rows.put(error, -3);
    row.rows.put(other, -5);
    row.rows.put(positive, 2);
    assertSame(error, row.pickPivot(null));
    // The ignore array is indexed by variable id. Skipping error leaves slack, and excluding slack
    // as well leaves no candidate.
    boolean[] ignore = new boolean[4];
    ignore[error.id] = true;
    assertSame(slack, row.getPivotCandidate(ignore, null));
    assertNull(row.getPivotCandidate(ignore, slack));
  }

  @Test
  public void pivotingMakesTheKeyAndSubstitutesRows() {
    SolverVariable[] v = variables(4, 3);
    ArrayRow row = new ArrayRow(cache);
    row.constant = 4;
    row.rows.put(v[0], -2);
    row.rows.put(v[1], 6);
    // Pivoting on v0 divides the rest by 2, the magnitude of its -2: 4 becomes 2 and 6 becomes 3,
    // read as v0 = 2 + 3 v1.
    row.get(v[0]);
    assertSame(v[0], row.key);
    assertEquals("2.0 v1=3.0", row.constant + " " + terms(row));
    assertEquals("v0 = 2.0 + 3.0 v1", row.toString());
    // Solving v0 = 2 + 3 v1 for v1 gives v1 = (v0 - 2) / 3, which is -0.667 + 0.333 v0.
    row.get(v[1]);
    assertEquals("v1 = -0.6666667 + 0.33333334 v0", row.toString());

    ArrayRow other = new ArrayRow(cache);
    other.key = v[2];
    other.rows.put(v[1], 3);
    other.rows.put(v[3], -1);
    // Substituting v1 scales the pivot row by 3. The constant gets 3 × -0.667 = -2 and v0 gets 3 ×
    // 0.333 = 1, while v3 is unchanged. The row still has terms, so it is not done.
    other.updateFromRow(system, row, true);
    assertEquals("v2 = -2.0 + v0 - v3", other.toString());
    assertFalse(other.done);

    ArrayRow emptied = new ArrayRow(cache);
    emptied.key = v[2];
    emptied.rows.put(v[3], 2);
    v[3].isFinalValue = true;
    v[3].computedValue = 3;
    // v3's final value 3 times its coefficient 2 moves 6 into the constant. The row then has no
    // terms, so it is marked done and the system records an empty row.
    emptied.removeVariable(system, v[3], true);
    assertEquals("v2 = 6.0", emptied.toString());
    assertTrue(emptied.done);
    assertTrue(system.hasEmptyRow);
    ArrayRow negative = new ArrayRow(cache);
    negative.rows.put(v[3], -1);
    // With no key the left side prints 0. A coefficient of -1 prints as "- v3", and an empty row
    // prints its constant.
    assertEquals("0 = - v3", negative.toString());
    assertEquals("0 = 0.0", new ArrayRow(cache).toString());
  }

  @Test
  public void cachesHoldPoolsOrBuildEachInstanceOnce() {
    // Mode 0 holds Pool objects and a 32-slot variable array.
    assertTrue(cache.firstLock instanceof Pool);
    assertTrue(cache.firstCache instanceof Pool);
    assertEquals(32, ((SolverVariable[]) cache.secondCache).length);

    Application application = RuntimeEnvironment.getApplication();
    // In mode 1 each getter builds its pt once and then returns it even for different arguments.
    // So the first call's version is the one kept, and the stored context is the application
    // rather than the wrapper passed in.
    SolverCaches engines = new SolverCaches(1);
    n30 version = new n30();
    pt first = engines.getFirstCache(new ContextWrapper(application), version, new ki1());
    assertSame(first, engines.getFirstCache(application, new n30(), new ki1()));
    assertSame(application, first.context);
    assertSame(version, first.versionInfo);
    pt second = engines.getSecondCache(new ContextWrapper(application), version, new ki1());
    assertNotSame(first, second);
    assertSame(second, engines.getSecondCache(application, version, new ki1()));
    assertSame(application, second.context);
  }
}
