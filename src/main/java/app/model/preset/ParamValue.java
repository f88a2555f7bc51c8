/*
 * Holds an integer code and a float amount, which defaults to 0 when omitted; equality and hashing
 * use both fields.
 */
package app.model.preset;

import java.util.Objects;

public class ParamValue {
  private int code;
  private float amount;

  public ParamValue(int value) {
    this.code = value;
  }

  public ParamValue(int val, float amount) {
    this.code = val;
    this.amount = amount;
  }

  public int getCode() {
    return code;
  }

  public float getAmount() {
    return amount;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ParamValue that = (ParamValue) o;
    // Float.compare makes NaN equal NaN and 0.0 differ from -0.0.
    return this.code == that.code && Float.compare(that.amount, amount) == 0;
  }

  @Override
  public int hashCode() {
    return Objects.hash(code, amount);
  }
}
