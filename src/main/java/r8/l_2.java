package r8;

/**
 * The state flow whose collectors hold m_2 slots; m_2 takes it only as the flow it belongs to.
 */
public final class l_2<T> {
}
