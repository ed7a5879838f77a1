/*
 * Combines b_2 and c_2 and adds setValue for storing a T.
 */
package r8;

public interface j_2<T> extends b_2, c_2
{
    void setValue( T value );
}
