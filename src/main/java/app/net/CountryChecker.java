/*
 * Decides from the three-letter country code reported by ThemeUtils whether the device is outside
 * a fixed list of 30 codes; ServerSwitcher uses the answer to choose which host to try first.
 */
package app.net;

import android.content.Context;

import common.ThemeUtils;

class CountryChecker {
  public static boolean isOutsideRegion(Context context) {
    // A missing context or country code yields false, so an unknown location is treated as inside
    // the list.
    if (context == null) return false;
    String countryCode = ThemeUtils.getCountryCode(context);
    if (countryCode == null) return false;
    // Matching is exact and case-sensitive, so only the lowercase forms match; any code not listed
    // returns true, e.g. "jpn" gives true and "fra" gives false.
    return !"deu".equals(countryCode)
        && !"nld".equals(countryCode)
        && !"bel".equals(countryCode)
        && !"lux".equals(countryCode)
        && !"fra".equals(countryCode)
        && !"ita".equals(countryCode)
        && !"dnk".equals(countryCode)
        && !"irl".equals(countryCode)
        && !"grc".equals(countryCode)
        && !"esp".equals(countryCode)
        && !"prt".equals(countryCode)
        && !"swe".equals(countryCode)
        && !"fin".equals(countryCode)
        && !"aut".equals(countryCode)
        && !"cyp".equals(countryCode)
        && !"est".equals(countryCode)
        && !"lva".equals(countryCode)
        && !"ltu".equals(countryCode)
        && !"pol".equals(countryCode)
        && !"cze".equals(countryCode)
        && !"svk".equals(countryCode)
        && !"svn".equals(countryCode)
        && !"hun".equals(countryCode)
        && !"mlt".equals(countryCode)
        && !"rou".equals(countryCode)
        && !"bgr".equals(countryCode)
        && !"hrv".equals(countryCode)
        && !"che".equals(countryCode)
        && !"usa".equals(countryCode)
        && !"ind".equals(countryCode);
  }
}
