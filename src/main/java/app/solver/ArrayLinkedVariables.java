/*
 * Sparse row of solver coefficients kept as a singly linked list threaded through three parallel
 * arrays. arrayIndices holds variable ids, arrayValues holds coefficients and arrayNextIndices
 * holds the next slot. candidate is the head slot, and -1 ends the list. A freed slot is marked by
 * an id of -1 and can be reused; used and flag steer where the next free slot is sought, and the
 * arrays double when none is found. Each insertion or removal also updates the variable's
 * usageInRowCount and calls addToRow or removeFromRow with the owner row. Ids are turned back into
 * variables through the SolverVariable array in cache.secondCache.
 */
package app.solver;

import java.util.Arrays;

// Entries form a linked list kept in ascending order of variable id
public final class ArrayLinkedVariables implements ArrayRow.RowVariables
{
    /**
     * Number of live entries. Every walk stops after this many nodes as well as at a -1 link.
     */
    public int currentSize;
    /**
     * Capacity of the three arrays; it starts at 8 and doubles when no free slot is found.
     */
    public int ROW_SIZE;
    public int[] arrayIndices;
    public int[] arrayNextIndices;
    public float[] arrayValues;
    /**
     * Slot of the list head, or -1 when the list is empty.
     */
    public int candidate;
    /**
     * While flag is false, this is the highest slot handed out so far. Once flag is true, it is
     * instead the slot freed by the latest removal, tried first on the next insertion.
     */
    public int used;
    /**
     * Set once the arrays have filled, which switches allocation from appending after used to
     * reusing freed slots.
     */
    public boolean flag;
    public final ArrayRow owner;
    public final SolverCaches cache;

    public ArrayLinkedVariables(ArrayRow row, SolverCaches cache) {
        currentSize = 0;
        ROW_SIZE = 8;
        arrayIndices = new int[ROW_SIZE];
        arrayNextIndices = new int[ROW_SIZE];
        arrayValues = new float[ROW_SIZE];
        candidate = -1;
        used = -1;
        flag = false;
        owner = row;
        this.cache = cache;
    }

    @Override
    public final void clear() {
        // Detaches the owner row from each live variable, then resets head and counters. Slot
        // contents are not cleared, but with flag false and used at -1 the next insertions
        // overwrite from slot 0 upward.
        for (int i = candidate, count = 0; i != -1 && count < currentSize; count++) {
            SolverVariable variable = ( (SolverVariable[]) cache.secondCache )[ arrayIndices[i] ];
            if (variable != null) {
                variable.removeFromRow( owner );
            }
            i = arrayNextIndices[i];
        }

        candidate = -1;
        used = -1;
        flag = false;
        currentSize = 0;
    }

    @Override
    public final void divide( float value) {
        // Divides each live coefficient in place; under float rules a divisor of 0 yields
        // infinities or NaN.
        int i = candidate;

        for (int count = 0; i != -1 && count < currentSize; count++) {
            arrayValues[ i ] /= value;
            i = arrayNextIndices[ i ];
        }
    }

    @Override
    public final void invert() {
        int i = candidate;

        for (int count = 0; i != -1 && count < currentSize; count++) {
            arrayValues[ i ] *= -1.0F;
            i = arrayNextIndices[ i ];
        }
    }

    @Override
    public final int size() {
        return currentSize;
    }

    @Override
    public final SolverVariable variableAt( int index) {
        // index is a position in list order, not a slot, so each lookup walks from the head; a
        // position past the end gives null.
        int i = candidate;
        int count = 0;

        while ( true) {
            if ( i == -1 || count >= currentSize) {
                return null;
            }

            if ( count == index) {

                return ( (SolverVariable[]) cache.secondCache )[
                                                               arrayIndices[ i ] ];
            }

            i = arrayNextIndices[ i ];
            count++;
        }
    }

    @Override
    public final float valueAt( int index) {
        // Same positional walk as variableAt; a position past the end reads as 0.
        int i = candidate;
        int count = 0;

        while ( true) {
            if ( i == -1 || count >= currentSize) {
                return 0.0F;
            }

            if ( count == index) {
                break;
            }

            i = arrayNextIndices[ i ];
            count++;
        }

        return arrayValues[ i ];
    }

    @Override
    public final float get( SolverVariable variable) {
        // Linear search by id; an absent variable reads as 0, the same as a zero coefficient.
        int i = candidate;
        int count = 0;

        while ( true) {
            if ( i == -1 || count >= currentSize) {
                return 0.0F;
            }

            if ( arrayIndices[ i ] == variable.id) {
                return arrayValues[ i ];
            }

            i = arrayNextIndices[ i ];
            count++;
        }
    }

    @Override
    public final void put( SolverVariable variable, float value) {
        // A zero value deletes the entry instead of storing it, so put never leaves an explicit
        // zero in the list.
        if ( value == 0.0F) {
            remove( variable, true);
        } else {
            if ( candidate == -1) {
                // First entry of an empty list always takes slot 0
                candidate = 0;
                arrayValues[ 0 ] = value;
                arrayIndices[ 0 ] = variable.id;
                arrayNextIndices[ 0 ] = -1;
                variable.usageInRowCount++;
                variable.addToRow( owner);
                currentSize++;
                // Moves used from -1 to 0 to record slot 0 as taken.
                if ( !flag) {
                    ++used;
                    if ( used >= arrayIndices.length) {
                        flag = true;
                        used = arrayIndices.length - 1;
                    }
                }
                return;
            }

            int i = candidate;
            int last = -1;
            int count = 0;

            // The walk either overwrites an existing entry for this id, or ends with last on the
            // final slot whose id is smaller than the new one, which is where the new node is
            // linked.
            while ( true) {
                if ( i == -1 || count >= currentSize) {
                    int current;
                    // Chooses a slot: after the arrays have filled, used is reused if its id is
                    // -1; otherwise the slot after used is taken. ROW_SIZE here means no slot has
                    // been found yet.
                    if ( flag) {
                        current = used;
                        if ( arrayIndices[ used ] != -1) {
                            current = ROW_SIZE;
                        }
                    } else {
                        current = used + 1;
                    }

                    // Fallback scan for any slot marked -1, tried only while fewer than ROW_SIZE
                    // entries are live.
                    if ( current >= ROW_SIZE && currentSize < ROW_SIZE) {
                        for ( i = 0; i < ROW_SIZE; ++i) {
                            if ( arrayIndices[ i ] == -1) {
                                current = i;
                                break;
                            }
                        }
                    }

                    // Growth: the new entry takes slot ROW_SIZE and capacity doubles. For example,
                    // with 8 live entries it goes into slot 8 of arrays now 16 long. Arrays.copyOf
                    // pads the added slots with 0.
                    if ( current >= ROW_SIZE) {
                        current = ROW_SIZE;
                        ROW_SIZE *= 2;
                        flag = false;
                        used = current - 1;
                        arrayValues = Arrays.copyOf( arrayValues, ROW_SIZE);
                        arrayIndices = Arrays.copyOf( arrayIndices, ROW_SIZE);
                        arrayNextIndices = Arrays.copyOf( arrayNextIndices, ROW_SIZE);
                    }

                    arrayIndices[ current ] = variable.id;
                    arrayValues[ current ] = value;
                    // Inserting after last keeps ids ascending; with no smaller id the node
                    // becomes the head. For example, with ids 2 then 7, inserting 5 sets last to
                    // the slot of 2, giving 2, 5, 7.
                    if ( last != -1) {
                        arrayNextIndices[ current ] = arrayNextIndices[ last ];
                        arrayNextIndices[ last ] = current;
                    } else {
                        arrayNextIndices[ current ] = candidate;
                        candidate = current;
                    }

                    variable.usageInRowCount++;
                    variable.addToRow( owner);
                    ++currentSize;
                    if ( !flag) {
                        ++used;
                    }

                    // Once the live count reaches capacity, allocation switches to reusing freed
                    // slots.
                    if ( currentSize >= arrayIndices.length) {
                        flag = true;
                    }

                    if ( used >= arrayIndices.length) {
                        flag = true;
                        used = arrayIndices.length - 1;
                    }

                    break;
                }

                if ( arrayIndices[ i ] == variable.id) {
                    arrayValues[ i ] = value;
                    break;
                }

                if ( arrayIndices[ i ] < variable.id) {
                    last = i;
                }

                i = arrayNextIndices[ i ];
                ++count;
            }
        }

    }

    @Override
    public final float remove( SolverVariable variable, boolean removeFromDefinition) {
        if ( candidate == -1) {
            return 0.0F;
        }

        // Unlinks the first node with this id from its predecessor or the head, marks its slot -1,
        // and after the arrays have filled records it in used. Returns the removed coefficient, or
        // 0 when the variable is absent.
        for (int prev = -1, count = 0, i = candidate; i != -1 && count < currentSize; ++count) {
            if ( arrayIndices[ i ] == variable.id) {
                if ( i == candidate) {
                    candidate = arrayNextIndices[ i ];
                } else {
                    arrayNextIndices[ prev ] = arrayNextIndices[ i ];
                }

                if ( removeFromDefinition) {
                    variable.removeFromRow( owner);
                }

                variable.usageInRowCount--;
                currentSize--;
                arrayIndices[ i ] = -1;
                if ( flag) {
                    used = i;
                }

                return arrayValues[ i ];
            }

            prev = i;
            i = arrayNextIndices[ i ];
        }

        return 0.0F;
    }

    @Override
    public final void add( SolverVariable variable, float value,
                           boolean removeFromDefinition) {
        // Values within 0.001 of zero are dropped, so tiny float residues never create entries.
        if ( !( value > -0.001F && value < 0.001F)) {
            if ( candidate == -1) {
                // First entry of an empty list always takes slot 0
                candidate = 0;
                arrayValues[ 0 ] = value;
                arrayIndices[ 0 ] = variable.id;
                arrayNextIndices[ 0 ] = -1;
                variable.usageInRowCount++;
                variable.addToRow( owner);
                currentSize++;
                if ( !flag) {
                    ++used;
                    if ( used >= arrayIndices.length) {
                        flag = true;
                        used = arrayIndices.length - 1;
                    }
                }
                return;
            }

            int i = candidate;
            int last = -1;
            int count = 0;

            while ( true) {
                if ( i == -1 || count >= currentSize) {
                    int current;
                    if ( flag) {
                        current = used;
                        if ( arrayIndices[ used ] != -1) {
                            current = ROW_SIZE;
                        }
                    } else {
                        current = used + 1;
                    }

                    if ( current >= ROW_SIZE && currentSize < ROW_SIZE) {
                        for ( i = 0; i < ROW_SIZE; ++i) {
                            if ( arrayIndices[ i ] == -1) {
                                current = i;
                                break;
                            }
                        }
                    }

                    if ( current >= ROW_SIZE) {
                        current = ROW_SIZE;
                        ROW_SIZE *= 2;
                        flag = false;
                        used = current - 1;
                        arrayValues = Arrays.copyOf( arrayValues, ROW_SIZE);
                        arrayIndices = Arrays.copyOf( arrayIndices, ROW_SIZE);
                        arrayNextIndices = Arrays.copyOf( arrayNextIndices, ROW_SIZE);
                    }

                    arrayIndices[ current ] = variable.id;
                    arrayValues[ current ] = value;
                    if ( last != -1) {
                        arrayNextIndices[ current ] = arrayNextIndices[ last ];
                        arrayNextIndices[ last ] = current;
                    } else {
                        arrayNextIndices[ current ] = candidate;
                        candidate = current;
                    }

                    variable.usageInRowCount++;
                    variable.addToRow( owner);
                    currentSize++;
                    if ( !flag) {
                        ++used;
                    }

                    if ( used >= arrayIndices.length) {
                        flag = true;
                        used = arrayIndices.length - 1;
                    }
                    break;
                }

                // An existing entry is summed, and the sum is snapped to 0 when it falls within
                // 0.001, which removes the node. For example, -0.5004 plus 0.5 gives -0.0004,
                // which becomes 0 and takes the variable out of the row.
                if ( arrayIndices[ i ] == variable.id) {
                    arrayValues[ i ] += value;
                    if ( arrayValues[ i ] > -0.001F && arrayValues[ i ] < 0.001F) {
                        arrayValues[ i ] = 0.0F;
                    }

                    if ( arrayValues[ i ] == 0.0F) {
                        if ( i == candidate) {
                            candidate = arrayNextIndices[ i ];
                        } else {
                            arrayNextIndices[ last ] = arrayNextIndices[ i ];
                        }

                        if ( removeFromDefinition) {
                            variable.removeFromRow( owner);
                        }

                        if ( flag) {
                            used = i;
                        }

                        variable.usageInRowCount--;
                        currentSize--;
                        arrayIndices[ i ] = -1;
                    }
                    break;
                }

                if ( arrayIndices[ i ] < variable.id) {
                    last = i;
                }

                i = arrayNextIndices[ i ];
                ++count;
            }
        }

    }

    @Override
    public final float fillFrom( ArrayRow row,
                                 boolean removeFromDefinition) {
        // Substitutes row's terms for its key. It reads this row's coefficient c of row.key,
        // removes that key, then adds c times each of row's terms. For example, with 2 on the key
        // and row holding 3x and -1y, the key goes and 6x and -2y are added. c is returned so the
        // caller can scale row's constant by it.
        float value = get( row.key);

        remove( row.key, removeFromDefinition);
        ArrayRow.RowVariables variables = row.rows;
        int count = variables.size();

        for (int i = 0; i < count; ++i) {
            SolverVariable variable = variables.variableAt( i);
            add( variable, variables.get( variable) * value,
                 removeFromDefinition);
        }

        return value;
    }

    @Override
    public final boolean contains( SolverVariable variable) {
        if ( candidate == -1) {
            return false;
        }

        int i = candidate;
        int count = 0;

        while ( true) {
            if ( i == -1 || count >= currentSize) {
                return false;
            }

            if ( arrayIndices[ i ] == variable.id) {
                return true;
            }

            i = arrayNextIndices[ i ];
            ++count;
        }
    }

    @Override
    public String toString() {
        String result = "";

        // Debug text in list order, with " -> value : variable" for each entry.
        for (int i = candidate, count = 0; i != -1 && count < currentSize; count++) {
            result = result + " -> ";
            result = result + arrayValues[ i ] + " : ";
            result = result + ( (SolverVariable[]) cache.secondCache )[
                                                                       arrayIndices[ i ] ];
            i = arrayNextIndices[ i ];
        }

        return result;
    }
}
