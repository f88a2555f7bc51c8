/*
 * Builds a fixed, ordered list of preset ParamValue entries: 49 integer codes, of which only the
 * second carries a non-zero amount. Each call to createPresets allocates and fills a new
 * ArrayList, so each caller owns its list and may reorder or change it without affecting any other
 * caller's copy.
 */
package app.model.preset;

import java.util.ArrayList;
import java.util.List;

public class ParamPresets {
  /**
   * The order of the adds is the order callers see, and nothing sorts or deduplicates the list.
   */
  public static List<ParamValue> createPresets() {
    List<ParamValue> values = new ArrayList<>();
    values.add(new ParamValue(0));
    // Same code as the entry above but with amount 20, so ParamValue.equals treats the two as
    // distinct entries; every other entry keeps the default amount 0.
    values.add(new ParamValue(0, 20));
    values.add(new ParamValue(-1));
    values.add(new ParamValue(-3));
    values.add(new ParamValue(-8));
    values.add(new ParamValue(-9));
    values.add(new ParamValue(-14));
    values.add(new ParamValue(-15));
    values.add(new ParamValue(-16));
    values.add(new ParamValue(-17));
    values.add(new ParamValue(-18));
    values.add(new ParamValue(-19));
    values.add(new ParamValue(10));
    values.add(new ParamValue(11));
    values.add(new ParamValue(12));
    values.add(new ParamValue(13));
    values.add(new ParamValue(15));
    values.add(new ParamValue(16));
    values.add(new ParamValue(17));
    values.add(new ParamValue(18));
    values.add(new ParamValue(19));
    values.add(new ParamValue(20));
    values.add(new ParamValue(21));
    values.add(new ParamValue(22));
    values.add(new ParamValue(49));
    values.add(new ParamValue(50));
    values.add(new ParamValue(54));
    values.add(new ParamValue(55));
    values.add(new ParamValue(56));
    values.add(new ParamValue(57));
    values.add(new ParamValue(60));
    values.add(new ParamValue(63));
    values.add(new ParamValue(66));
    values.add(new ParamValue(68));
    values.add(new ParamValue(69));
    values.add(new ParamValue(76));
    values.add(new ParamValue(82));
    values.add(new ParamValue(84));
    values.add(new ParamValue(94));
    values.add(new ParamValue(129));
    values.add(new ParamValue(170));
    values.add(new ParamValue(171));
    values.add(new ParamValue(172));
    values.add(new ParamValue(182));
    values.add(new ParamValue(192));
    values.add(new ParamValue(208));
    values.add(new ParamValue(223));
    values.add(new ParamValue(225));
    values.add(new ParamValue(226));
    return values;
  }
}
