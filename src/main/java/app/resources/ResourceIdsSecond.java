/*
 * Holds a second set of integer constants, all of them numbered fields, which other code reads by
 * name; there are no methods and no logic. Each field is public static final with a literal, so
 * javac inlines the number into every reader, and a changed value reaches only callers that are
 * recompiled. The values run from 2131820547 to 2131820840, wholly above ResourceIdsFirst's
 * largest value of 2131559076, so a number from one class never equals a number from the other and
 * fields of both can serve as case labels in one switch without clashing across classes.
 */
package app.resources;

/**
 * Final and without named fields, so callers can reach these numbers only through the numbered
 * names; the implicit public constructor remains, but an instance would hold nothing since every
 * field is static.
 */
public final class ResourceIdsSecond
{
	/**
	 * Declared out of ascending order: this first field holds 2131820589, while the smallest
	 * value, 2131820547, appears much later in secondId7f110003, so anyone scanning for a value
	 * has to check every field rather than stop early.
	 */
	public final static int secondId7f11002d = 2131820589;
	public final static int secondId7f110098 = 2131820696;
	public final static int secondId7f1100d2 = 2131820754;
	public final static int secondId7f11002e = 2131820590;
	public final static int secondId7f11009a = 2131820698;
	public final static int secondId7f1100d3 = 2131820755;
	public final static int secondId7f11002f = 2131820591;
	public final static int secondId7f11009c = 2131820700;
	public final static int secondId7f1100d4 = 2131820756;
	public final static int secondId7f110031 = 2131820593;
	public final static int secondId7f11009d = 2131820701;
	public final static int secondId7f1100d5 = 2131820757;
	/**
	 * secondId7f110047 starts a series in which each following field adds exactly one, 2131820615,
	 * 2131820616, 2131820617 and on to 2131820654 in secondId7f11006e, forty consecutive values
	 * with no gap.
	 */
	public final static int secondId7f110047 = 2131820615;
	public final static int secondId7f11009e = 2131820702;
	public final static int secondId7f1100d6 = 2131820758;
	public final static int secondId7f110048 = 2131820616;
	public final static int secondId7f11009f = 2131820703;
	public final static int secondId7f1100d7 = 2131820759;
	public final static int secondId7f110049 = 2131820617;
	public final static int secondId7f1100a0 = 2131820704;
	public final static int secondId7f1100d8 = 2131820760;
	public final static int secondId7f11004a = 2131820618;
	public final static int secondId7f1100a1 = 2131820705;
	public final static int secondId7f1100d9 = 2131820761;
	public final static int secondId7f11004b = 2131820619;
	public final static int secondId7f1100a2 = 2131820706;
	public final static int secondId7f1100da = 2131820762;
	public final static int secondId7f11004c = 2131820620;
	public final static int secondId7f1100a3 = 2131820707;
	public final static int secondId7f1100db = 2131820763;
	public final static int secondId7f11004d = 2131820621;
	public final static int secondId7f1100a4 = 2131820708;
	public final static int secondId7f1100dc = 2131820764;
	public final static int secondId7f11004e = 2131820622;
	public final static int secondId7f1100a5 = 2131820709;
	/**
	 * secondId7f1100de holds 2131820766, right after 2131820764 in its series; no field in the
	 * class holds 2131820765, so that number is free here.
	 */
	public final static int secondId7f1100de = 2131820766;
	public final static int secondId7f11004f = 2131820623;
	public final static int secondId7f1100a6 = 2131820710;
	public final static int secondId7f1100df = 2131820767;
	public final static int secondId7f110050 = 2131820624;
	public final static int secondId7f1100a7 = 2131820711;
	public final static int secondId7f1100e0 = 2131820768;
	public final static int secondId7f110051 = 2131820625;
	public final static int secondId7f1100a8 = 2131820712;
	public final static int secondId7f1100e1 = 2131820769;
	public final static int secondId7f110052 = 2131820626;
	public final static int secondId7f1100a9 = 2131820713;
	public final static int secondId7f1100e2 = 2131820770;
	public final static int secondId7f110053 = 2131820627;
	public final static int secondId7f1100aa = 2131820714;
	public final static int secondId7f1100e3 = 2131820771;
	public final static int secondId7f110054 = 2131820628;
	public final static int secondId7f1100ab = 2131820715;
	public final static int secondId7f1100e4 = 2131820772;
	public final static int secondId7f110055 = 2131820629;
	public final static int secondId7f1100ac = 2131820716;
	public final static int secondId7f1100e5 = 2131820773;
	public final static int secondId7f110056 = 2131820630;
	public final static int secondId7f1100ad = 2131820717;
	public final static int secondId7f1100e6 = 2131820774;
	public final static int secondId7f110057 = 2131820631;
	public final static int secondId7f1100ae = 2131820718;
	public final static int secondId7f1100e7 = 2131820775;
	public final static int secondId7f110058 = 2131820632;
	public final static int secondId7f1100b0 = 2131820720;
	public final static int secondId7f1100e8 = 2131820776;
	public final static int secondId7f110059 = 2131820633;
	public final static int secondId7f1100b1 = 2131820721;
	public final static int secondId7f1100e9 = 2131820777;
	public final static int secondId7f11005a = 2131820634;
	public final static int secondId7f1100b2 = 2131820722;
	public final static int secondId7f1100ea = 2131820778;
	public final static int secondId7f11005b = 2131820635;
	public final static int secondId7f1100b3 = 2131820723;
	public final static int secondId7f1100eb = 2131820779;
	public final static int secondId7f11005c = 2131820636;
	public final static int secondId7f1100b4 = 2131820724;
	public final static int secondId7f1100ec = 2131820780;
	/**
	 * secondId7f110003 holds 2131820547, the smallest value in the class and the lower end of the
	 * range that keeps it apart from ResourceIdsFirst.
	 */
	public final static int secondId7f110003 = 2131820547;
	public final static int secondId7f11005d = 2131820637;
	public final static int secondId7f1100b5 = 2131820725;
	public final static int secondId7f1100ed = 2131820781;
	public final static int secondId7f110004 = 2131820548;
	public final static int secondId7f11005e = 2131820638;
	public final static int secondId7f1100b6 = 2131820726;
	public final static int secondId7f1100ee = 2131820782;
	public final static int secondId7f110005 = 2131820549;
	public final static int secondId7f11005f = 2131820639;
	public final static int secondId7f1100b7 = 2131820727;
	public final static int secondId7f1100ef = 2131820783;
	public final static int secondId7f11000c = 2131820556;
	public final static int secondId7f110060 = 2131820640;
	public final static int secondId7f1100b8 = 2131820728;
	public final static int secondId7f1100f0 = 2131820784;
	public final static int secondId7f11000d = 2131820557;
	public final static int secondId7f110061 = 2131820641;
	public final static int secondId7f1100b9 = 2131820729;
	public final static int secondId7f1100f1 = 2131820785;
	public final static int secondId7f11000e = 2131820558;
	public final static int secondId7f110062 = 2131820642;
	public final static int secondId7f1100ba = 2131820730;
	public final static int secondId7f1100f2 = 2131820786;
	public final static int secondId7f11000f = 2131820559;
	public final static int secondId7f110063 = 2131820643;
	public final static int secondId7f1100bb = 2131820731;
	public final static int secondId7f1100f3 = 2131820787;
	public final static int secondId7f110010 = 2131820560;
	public final static int secondId7f110064 = 2131820644;
	public final static int secondId7f1100bc = 2131820732;
	public final static int secondId7f1100f4 = 2131820788;
	public final static int secondId7f110011 = 2131820561;
	public final static int secondId7f110065 = 2131820645;
	public final static int secondId7f1100bd = 2131820733;
	/**
	 * secondId7f1100f7 holds 2131820791, three above the 2131820788 of secondId7f1100f4 declared
	 * just before it in its series; the numbers 2131820789 and 2131820790 belong to no field here.
	 */
	public final static int secondId7f1100f7 = 2131820791;
	public final static int secondId7f110012 = 2131820562;
	public final static int secondId7f110066 = 2131820646;
	public final static int secondId7f1100be = 2131820734;
	public final static int secondId7f1100f8 = 2131820792;
	public final static int secondId7f110013 = 2131820563;
	public final static int secondId7f110067 = 2131820647;
	public final static int secondId7f1100c2 = 2131820738;
	public final static int secondId7f1100f9 = 2131820793;
	public final static int secondId7f110014 = 2131820564;
	public final static int secondId7f110068 = 2131820648;
	public final static int secondId7f1100c3 = 2131820739;
	public final static int secondId7f1100fa = 2131820794;
	public final static int secondId7f110015 = 2131820565;
	public final static int secondId7f110069 = 2131820649;
	public final static int secondId7f1100c4 = 2131820740;
	/**
	 * secondId7f11010b jumps from the 2131820794 of secondId7f1100fa to 2131820811, another break
	 * in this series.
	 */
	public final static int secondId7f11010b = 2131820811;
	public final static int secondId7f110016 = 2131820566;
	public final static int secondId7f11006a = 2131820650;
	public final static int secondId7f1100c5 = 2131820741;
	public final static int secondId7f11010c = 2131820812;
	public final static int secondId7f110018 = 2131820568;
	public final static int secondId7f11006b = 2131820651;
	public final static int secondId7f1100c6 = 2131820742;
	public final static int secondId7f11010d = 2131820813;
	public final static int secondId7f110019 = 2131820569;
	public final static int secondId7f11006c = 2131820652;
	public final static int secondId7f1100c7 = 2131820743;
	public final static int secondId7f11010e = 2131820814;
	public final static int secondId7f11001a = 2131820570;
	public final static int secondId7f11006d = 2131820653;
	public final static int secondId7f1100c8 = 2131820744;
	public final static int secondId7f11010f = 2131820815;
	public final static int secondId7f11001b = 2131820571;
	public final static int secondId7f11006e = 2131820654;
	public final static int secondId7f1100c9 = 2131820745;
	public final static int secondId7f110110 = 2131820816;
	public final static int secondId7f11001c = 2131820572;
	/**
	 * secondId7f11008f at 2131820687 follows 2131820654 in its series, the first break after the
	 * forty-value run that ends with secondId7f11006e.
	 */
	public final static int secondId7f11008f = 2131820687;
	public final static int secondId7f1100ca = 2131820746;
	/**
	 * secondId7f110125 holds 2131820837, a jump from the 2131820816 of secondId7f110110; the
	 * series then climbs by one to 2131820840.
	 */
	public final static int secondId7f110125 = 2131820837;
	public final static int secondId7f11001d = 2131820573;
	public final static int secondId7f110090 = 2131820688;
	public final static int secondId7f1100cb = 2131820747;
	public final static int secondId7f110126 = 2131820838;
	public final static int secondId7f11001e = 2131820574;
	public final static int secondId7f110091 = 2131820689;
	public final static int secondId7f1100cc = 2131820748;
	public final static int secondId7f110127 = 2131820839;
	public final static int secondId7f11001f = 2131820575;
	public final static int secondId7f110092 = 2131820690;
	public final static int secondId7f1100cd = 2131820749;
	/**
	 * 2131820840 is the largest value in the class and the upper end of its range.
	 */
	public final static int secondId7f110128 = 2131820840;
	/**
	 * The last fields come in groups of three where earlier ones came in groups of four; since
	 * position carries no meaning, the grouping can change without changing any value.
	 */
	public final static int secondId7f110020 = 2131820576;
	public final static int secondId7f110094 = 2131820692;
	public final static int secondId7f1100ce = 2131820750;
	public final static int secondId7f110027 = 2131820583;
	public final static int secondId7f110095 = 2131820693;
	public final static int secondId7f1100cf = 2131820751;
	public final static int secondId7f11002b = 2131820587;
	public final static int secondId7f110096 = 2131820694;
	public final static int secondId7f1100d0 = 2131820752;
	public final static int secondId7f11002c = 2131820588;
	public final static int secondId7f110097 = 2131820695;
	public final static int secondId7f1100d1 = 2131820753;
}
