package model;

/**
 * One side of the game: the time it has left in milliseconds and the moves counted for it.
 */
public class PlayerClock {
  /**
   * Rewritten on every tick of PlayerCountDownTimer while that side runs.
   */
  public long timeLeft;
  public int movements;
}
