package app.solver;

import java.util.ArrayList;

/**
 * A variable of the solver, found by id in the SolverCaches variable array. Variables of type 3
 * and 4 may become a row's pivot.
 */
public class SolverVariable {
    public final int id;
    public final int type;
    public int usageInRowCount;
    /**
     * The id of the row whose key this is, -1 when none.
     */
    public int definitionId = -1;
    public boolean isFinalValue;
    public float computedValue;
    /**
     * The rows that hold this variable, each once.
     */
    public final ArrayList<ArrayRow> rows = new ArrayList<>();

    public SolverVariable( int id, int type) {
        this.id = id;
        this.type = type;
    }

    public final void addToRow( ArrayRow row) {
        // Keeps each row once. The contains check scans the whole list.
        if ( !rows.contains( row)) {
            rows.add( row);
        }
    }

    public final void removeFromRow( ArrayRow row) {
        // Removes nothing when the row is absent.
        rows.remove( row);
    }

    @Override
    public String toString() {
        // The test output relies on this form, for example "v3".
        return "v" + id;
    }
}
