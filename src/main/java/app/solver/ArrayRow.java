/*
 * One equation of the linear solver, read as key = constant plus the sum of coefficient times
 * variable, with the terms held in a RowVariables store. The builder methods add error, slack and
 * bias terms. get makes a chosen variable the key by solving for it. updateFromRow and
 * removeVariable substitute other rows or fixed values, flagging the system when the row empties.
 * getPivotCandidate picks the variable a pivot step should bring in.
 */
package app.solver;

import java.util.ArrayList;

public class ArrayRow implements LinearSystem.Row
{
    public SolverVariable key;
    public float constant;
    public final ArrayList<SolverVariable> variables;
    public boolean done;
    public RowVariables rows;

    /**
     * Leaves rows null, so a store must be assigned before any method that reads rows is used.
     */
    public ArrayRow() {
        key = null;
        constant = 0;
        variables = new ArrayList();
        done = false;
    }

    public ArrayRow( SolverCaches cache) {
        key = null;
        constant = 0;
        variables = new ArrayList();
        done = false;
        rows = new ArrayLinkedVariables( this, cache);
    }

    @Override
    public SolverVariable pickPivot( boolean[] ignore) {
        return this.getPivotCandidate( ignore, null);
    }

    /**
     * Adds two fresh error variables of the given strength, one with coefficient +1 and one with
     * -1.
     */
    public final void addSingleEquality( LinearSystem system, int strength) {
        this.rows.put( system.createErrorVariable( strength), 1.0F);
        this.rows.put( system.createErrorVariable( strength), -1.0F);
    }

    /**
     * Any nonzero strength becomes the constant as its absolute value, and a negative strength
     * flips every sign. For example, strength -3 sets constant 3 and puts slack +1, bias -1, extra
     * -1.
     */
    public final void addGreaterThan( SolverVariable slack, SolverVariable bias, SolverVariable extra,
                                      int strength)
    {
        boolean unrestricted = false;
        if ( strength != 0) {
            if ( strength < 0) {
                strength *= -1;
                unrestricted = true;
            }

            constant = strength;
        }

        if ( !unrestricted) {
            rows.put( slack, -1.0F);
            rows.put( bias, 1.0F);
            rows.put( extra, 1.0F);
        } else {
            rows.put( slack, 1.0F);
            rows.put( bias, -1.0F);
            rows.put( extra, -1.0F);
        }

    }

    /**
     * Same scheme as addGreaterThan except that extra takes the opposite sign in each case.
     */
    public final void addLowerThan( SolverVariable slack, SolverVariable bias, SolverVariable extra,
                                    int strength)
    {
        boolean unrestricted = false;
        if ( strength != 0) {
            if ( strength < 0) {
                strength *= -1;
                unrestricted = true;
            }

            constant = strength;
        }

        if ( !unrestricted) {
            rows.put( slack, -1.0F);
            rows.put( bias, 1.0F);
            rows.put( extra, -1.0F);
        } else {
            rows.put( slack, 1.0F);
            rows.put( bias, -1.0F);
            rows.put( extra, 1.0F);
        }
    }

    public boolean isEmpty() {
        return key == null && constant == 0.0F && rows.size() == 0;
    }

    /**
     * Chooses the most negative coefficient among variables that are not ignored and not the
     * excluded one. Only negative amounts qualify, so a row without one returns null. For example,
     * -2 on a type 3 and -5 on a type 2 yield the type 3 variable.
     */
    public final SolverVariable getPivotCandidate( boolean[] ignore, SolverVariable arrayRowPivotCanditate) {
        int count = rows.size();

        float value = 0.0F;
        SolverVariable pivotCandidate = null;

        for (int i = 0; i < count; ++i) {
            float amount = rows.valueAt( i);
            if ( amount < 0.0F) {
                SolverVariable variable = rows.variableAt( i);
                if ( ignore == null || !ignore[ variable.id]) {
                    if ( variable != arrayRowPivotCanditate) {
                        // Only variables of type 3 or 4 can become the pivot
                        if ( variable.type == 3 || variable.type == 4) {
                            if ( amount < value) {
                                value = amount;
                                pivotCandidate = variable;
                            }
                        }
                    }
                }
            }
        }

        return pivotCandidate;
    }

    /**
     * The old key moves into the terms with coefficient -1 and its definitionId is cleared. Then
     * v's coefficient a is removed, and the constant and terms are divided by -a. For example, 0 =
     * 4 + 2v - x gives v = -2 + 0.5x.
     */
    public final void get( SolverVariable v) {
        if ( key != null) {
            rows.put( key, -1.0F);
            key.definitionId = -1;
            key = null;
        }

        float amount = -1.0F * rows.remove( v, true);
        key = v;
        if ( amount != 1.0F) {
            constant /= amount;
            rows.divide( amount);
        }

    }

    /**
     * Only a variable with isFinalValue set is folded in: its coefficient times computedValue
     * moves into the constant. A row left with no terms is marked done and sets hasEmptyRow on the
     * system.
     */
    public final void removeVariable( LinearSystem system, SolverVariable variable,
                                      boolean removeFromDefinition)
    {
        if ( variable != null && variable.isFinalValue) {
            float value = rows.get( variable);
            constant += value * variable.computedValue;
            rows.remove( variable, removeFromDefinition);
            if ( removeFromDefinition) {
                variable.removeFromRow( this);
            }

            if ( rows.size() == 0) {
                done = true;
                system.hasEmptyRow = true;
            }
        }

    }

    /**
     * The constant grows by rowA's constant times the coefficient fillFrom returns; for example, a
     * coefficient of 2 and a rowA constant of 5 add 10. A keyed row left with no terms is marked
     * done.
     */
    public void updateFromRow( LinearSystem system, ArrayRow rowA,
                               boolean removeFromDefinition)
    {
        float value = rows.fillFrom( rowA, removeFromDefinition);
        constant += rowA.constant * value;
        if ( removeFromDefinition) {
            rowA.key.removeFromRow( this);
        }

        if ( key != null && rows.size() == 0) {
            done = true;
            system.hasEmptyRow = true;
        }

    }

    /**
     * Signs are printed apart from magnitudes and a coefficient of 1 is omitted, giving for
     * example k = 3.0 - x + 2.0 y. A row with no constant and no terms ends in 0.0.
     */
    @Override
    public String toString() {
        String s = "";
        s = s + ( key == null ? "0" : "" + key);
        s = s + " = ";
        boolean addedVar = false;
        if ( constant != 0.0F) {
            s = s + constant;
            addedVar = true;
        }

        int count = rows.size();

        for (int i = 0; i < count; ++i) {
            SolverVariable variable = rows.variableAt( i);
            if ( variable != null) {
                float amount = rows.valueAt( i);
                if ( amount != 0.0F) {
                    String name = variable.toString();
                    if ( !addedVar) {
                        if ( amount < 0.0F) {
                            s = s + "- ";
                            amount *= -1.0F;
                        }
                    } else if ( amount > 0.0F) {
                        s = s + " + ";
                    } else {
                        s = s + " - ";
                        amount *= -1.0F;
                    }

                    if ( amount == 1.0F) {
                        s = s + name;
                    } else {
                        s = s + amount;
                        s = s + " " + name;
                    }

                    addedVar = true;
                }
            }
        }

        if ( !addedVar) {
            s = s + "0.0";
        }

        return s;
    }

    /**
     * Coefficient store a row works through; variableAt and valueAt take positions from 0 to
     * size() - 1.
     */
    public interface RowVariables {
        int size();

        SolverVariable variableAt( int index);

        float valueAt( int index);

        float get( SolverVariable variable);

        void put( SolverVariable variable, float value);

        float remove( SolverVariable variable, boolean removeFromDefinition);

        void clear();

        void add( SolverVariable variable, float value,
                  boolean removeFromDefinition);

        float fillFrom( ArrayRow row, boolean removeFromDefinition);

        boolean contains( SolverVariable variable);

        void divide( float value);

        void invert();
    }
}
