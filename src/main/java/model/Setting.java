package model;

/**
 * One time control row of the SETTING table. Times are in milliseconds.
 */
public class Setting {
  public long id;
  public String name;
  public long totalTime;
  public long increment;
  public long delay;
  /**
   * At most one row is selected, because the SELECTED column is unique.
   */
  public boolean selected;
  public boolean editable;
  /**
   * True for the built-in rows, which are seeded with EDITABLE 0.
   */
  public boolean defaultSetting;
}
