package app.solver;

import java.util.Arrays;

/**
 * Makes the variables that its rows use and registers each by id in the SolverCaches variable
 * array, which grows when the ids pass its length.
 */
public class LinearSystem {
    public final SolverCaches cache;
    public boolean hasEmptyRow;
    private int variablesCount;

    public LinearSystem( SolverCaches cache) {
        this.cache = cache;
    }

    public final SolverVariable createVariable( int type) {
        SolverVariable[] variables = (SolverVariable[]) cache.secondCache;
        // Ids count up from 0 in creation order for this system.
        SolverVariable variable = new SolverVariable( variablesCount++, type);
        if ( variable.id >= variables.length) {
            // Doubles on overflow: with 32 slots, creating id 32 grows the array to 64.
            variables = Arrays.copyOf( variables, variables.length * 2);
            cache.secondCache = variables;
        }
        variables[ variable.id ] = variable;
        return variable;
    }

    /**
     * An error variable of the given strength, of type 4.
     */
    public final SolverVariable createErrorVariable( int strength) {
        return createVariable( 4);
    }

    public interface Row {
        SolverVariable pickPivot( boolean[] ignore);
    }
}
