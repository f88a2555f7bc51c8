/*
 * Holds integer constants that other code reads by field name, with no methods and no logic, so
 * the only thing the class guarantees is the value each field keeps. Every field is public static
 * final with a literal initializer, which makes it a compile-time constant that javac copies into
 * each class that reads it; an edited value reaches a caller only once that caller is recompiled,
 * while reflective reads at run time already see the new number. Numbered fields fill most of the
 * class and ten named fields close it, each named one repeating a value that a numbered field
 * already holds.
 */
package app.resources;

/**
 * Final, so it cannot be subclassed; it keeps the implicit public constructor, but an instance
 * would carry nothing because every field is static.
 */
public final class ResourceIdsFirst
{
	/**
	 * Numbered values lie between 2131558431 and 2131559076 and are not declared in ascending
	 * order. No initializer refers to another field, so moving a line changes no value, and code
	 * searching these numbers cannot stop at the first larger one it meets.
	 */
	public final static int firstId7f0d00de = 2131558622;
	public final static int firstId7f0d0176 = 2131558774;
	public final static int firstId7f0d01d0 = 2131558864;
	public final static int firstId7f0d00e2 = 2131558626;
	public final static int firstId7f0d0177 = 2131558775;
	public final static int firstId7f0d01d1 = 2131558865;
	public final static int firstId7f0d00e3 = 2131558627;
	public final static int firstId7f0d0178 = 2131558776;
	public final static int firstId7f0d01d4 = 2131558868;
	public final static int firstId7f0d00e4 = 2131558628;
	public final static int firstId7f0d0179 = 2131558777;
	public final static int firstId7f0d01d5 = 2131558869;
	public final static int firstId7f0d00e6 = 2131558630;
	public final static int firstId7f0d017a = 2131558778;
	public final static int firstId7f0d01d6 = 2131558870;
	public final static int firstId7f0d00ef = 2131558639;
	public final static int firstId7f0d017b = 2131558779;
	public final static int firstId7f0d01d8 = 2131558872;
	public final static int firstId7f0d00f1 = 2131558641;
	public final static int firstId7f0d017e = 2131558782;
	public final static int firstId7f0d01da = 2131558874;
	public final static int firstId7f0d00f2 = 2131558642;
	public final static int firstId7f0d017f = 2131558783;
	public final static int firstId7f0d01dc = 2131558876;
	public final static int firstId7f0d00f5 = 2131558645;
	public final static int firstId7f0d0180 = 2131558784;
	public final static int firstId7f0d01dd = 2131558877;
	public final static int firstId7f0d00f6 = 2131558646;
	public final static int firstId7f0d0182 = 2131558786;
	public final static int firstId7f0d01ea = 2131558890;
	public final static int firstId7f0d00f7 = 2131558647;
	public final static int firstId7f0d0183 = 2131558787;
	public final static int firstId7f0d01eb = 2131558891;
	public final static int firstId7f0d00f9 = 2131558649;
	public final static int firstId7f0d0184 = 2131558788;
	public final static int firstId7f0d01ec = 2131558892;
	public final static int firstId7f0d00fe = 2131558654;
	public final static int firstId7f0d0185 = 2131558789;
	public final static int firstId7f0d01f1 = 2131558897;
	public final static int firstId7f0d00ff = 2131558655;
	public final static int firstId7f0d0189 = 2131558793;
	public final static int firstId7f0d01f2 = 2131558898;
	public final static int firstId7f0d0104 = 2131558660;
	public final static int firstId7f0d018a = 2131558794;
	public final static int firstId7f0d01fd = 2131558909;
	public final static int firstId7f0d0105 = 2131558661;
	public final static int firstId7f0d018b = 2131558795;
	public final static int firstId7f0d01fe = 2131558910;
	public final static int firstId7f0d0106 = 2131558662;
	public final static int firstId7f0d018c = 2131558796;
	public final static int firstId7f0d01ff = 2131558911;
	public final static int firstId7f0d0107 = 2131558663;
	public final static int firstId7f0d018d = 2131558797;
	public final static int firstId7f0d0200 = 2131558912;
	public final static int firstId7f0d0108 = 2131558664;
	public final static int firstId7f0d018e = 2131558798;
	public final static int firstId7f0d0201 = 2131558913;
	public final static int firstId7f0d0109 = 2131558665;
	public final static int firstId7f0d018f = 2131558799;
	public final static int firstId7f0d0202 = 2131558914;
	public final static int firstId7f0d010a = 2131558666;
	public final static int firstId7f0d0190 = 2131558800;
	public final static int firstId7f0d0203 = 2131558915;
	public final static int firstId7f0d010d = 2131558669;
	public final static int firstId7f0d0199 = 2131558809;
	public final static int firstId7f0d0204 = 2131558916;
	public final static int firstId7f0d010e = 2131558670;
	public final static int firstId7f0d019e = 2131558814;
	public final static int firstId7f0d0206 = 2131558918;
	public final static int firstId7f0d0125 = 2131558693;
	public final static int firstId7f0d019f = 2131558815;
	public final static int firstId7f0d0207 = 2131558919;
	public final static int firstId7f0d012f = 2131558703;
	public final static int firstId7f0d01aa = 2131558826;
	public final static int firstId7f0d0208 = 2131558920;
	public final static int firstId7f0d0130 = 2131558704;
	public final static int firstId7f0d01ab = 2131558827;
	public final static int firstId7f0d020b = 2131558923;
	/**
	 * Holds 2131558431, the smallest value in the class and the same number as bgGradientItem, so
	 * either field compares equal to an id of that value; using both as case labels of one switch
	 * fails to compile as a duplicate label.
	 */
	public final static int firstId7f0d001f = 2131558431;
	public final static int firstId7f0d0131 = 2131558705;
	public final static int firstId7f0d01ac = 2131558828;
	public final static int firstId7f0d020d = 2131558925;
	/**
	 * Shares 2131558433 with bgGroupItem, just as the numbered fields holding 2131558434 and
	 * 2131558435 share theirs with bgImageItem and bgMatteItem; changing one side of such a pair
	 * without the other makes them stop matching.
	 */
	public final static int firstId7f0d0021 = 2131558433;
	public final static int firstId7f0d0132 = 2131558706;
	public final static int firstId7f0d01ad = 2131558829;
	public final static int firstId7f0d0265 = 2131559013;
	public final static int firstId7f0d0022 = 2131558434;
	public final static int firstId7f0d0133 = 2131558707;
	public final static int firstId7f0d01ae = 2131558830;
	public final static int firstId7f0d0266 = 2131559014;
	public final static int firstId7f0d0023 = 2131558435;
	public final static int firstId7f0d0134 = 2131558708;
	public final static int firstId7f0d01af = 2131558831;
	public final static int firstId7f0d02a2 = 2131559074;
	/**
	 * Same number, 2131558442, as colorItem, so the pair is interchangeable for callers until one
	 * of them is edited.
	 */
	public final static int firstId7f0d002a = 2131558442;
	public final static int firstId7f0d013b = 2131558715;
	public final static int firstId7f0d01b0 = 2131558832;
	public final static int firstId7f0d02a3 = 2131559075;
	/**
	 * 2131558456 is also the value of dialog_bottom_exit.
	 */
	public final static int firstId7f0d0038 = 2131558456;
	public final static int firstId7f0d013c = 2131558716;
	public final static int firstId7f0d01b1 = 2131558833;
	/**
	 * 2131559076 is the largest value in the class and still below the smallest value in
	 * ResourceIdsSecond, 2131820547, so no number declared here also appears there.
	 */
	public final static int firstId7f0d02a4 = 2131559076;
	/**
	 * This field and the numbered ones holding 2131558469, 2131558472 and 2131558473 carry the
	 * values of dialog_crop_size, dialog_custom_ratio, dialog_error_tip and dialog_font_download,
	 * in that order.
	 */
	public final static int firstId7f0d0044 = 2131558468;
	public final static int firstId7f0d013d = 2131558717;
	public final static int firstId7f0d01b2 = 2131558834;
	public final static int firstId7f0d0045 = 2131558469;
	public final static int firstId7f0d0140 = 2131558720;
	public final static int firstId7f0d01b4 = 2131558836;
	public final static int firstId7f0d0048 = 2131558472;
	public final static int firstId7f0d0142 = 2131558722;
	public final static int firstId7f0d01b5 = 2131558837;
	public final static int firstId7f0d0049 = 2131558473;
	public final static int firstId7f0d0145 = 2131558725;
	public final static int firstId7f0d01b6 = 2131558838;
	public final static int firstId7f0d0053 = 2131558483;
	public final static int firstId7f0d0147 = 2131558727;
	public final static int firstId7f0d01b8 = 2131558840;
	public final static int firstId7f0d0054 = 2131558484;
	public final static int firstId7f0d0148 = 2131558728;
	public final static int firstId7f0d01b9 = 2131558841;
	public final static int firstId7f0d0056 = 2131558486;
	public final static int firstId7f0d014e = 2131558734;
	public final static int firstId7f0d01ba = 2131558842;
	public final static int firstId7f0d0058 = 2131558488;
	public final static int firstId7f0d0153 = 2131558739;
	public final static int firstId7f0d01bb = 2131558843;
	public final static int firstId7f0d0059 = 2131558489;
	public final static int firstId7f0d0154 = 2131558740;
	public final static int firstId7f0d01bf = 2131558847;
	public final static int firstId7f0d009b = 2131558555;
	public final static int firstId7f0d0155 = 2131558741;
	public final static int firstId7f0d01c1 = 2131558849;
	public final static int firstId7f0d00a2 = 2131558562;
	public final static int firstId7f0d0158 = 2131558744;
	public final static int firstId7f0d01c3 = 2131558851;
	public final static int firstId7f0d00a3 = 2131558563;
	public final static int firstId7f0d0161 = 2131558753;
	public final static int firstId7f0d01c6 = 2131558854;
	public final static int firstId7f0d00a7 = 2131558567;
	public final static int firstId7f0d0162 = 2131558754;
	public final static int firstId7f0d01c8 = 2131558856;
	public final static int firstId7f0d00a8 = 2131558568;
	public final static int firstId7f0d0163 = 2131558755;
	public final static int firstId7f0d01c9 = 2131558857;
	public final static int firstId7f0d00ac = 2131558572;
	public final static int firstId7f0d0164 = 2131558756;
	public final static int firstId7f0d01ca = 2131558858;
	public final static int firstId7f0d00ad = 2131558573;
	public final static int firstId7f0d0169 = 2131558761;
	public final static int firstId7f0d01cb = 2131558859;
	public final static int firstId7f0d00b7 = 2131558583;
	public final static int firstId7f0d016e = 2131558766;
	public final static int firstId7f0d01cc = 2131558860;
	public final static int firstId7f0d00db = 2131558619;
	public final static int firstId7f0d016f = 2131558767;
	public final static int firstId7f0d01cd = 2131558861;
	public final static int firstId7f0d00dc = 2131558620;
	public final static int firstId7f0d0171 = 2131558769;
	public final static int firstId7f0d01ce = 2131558862;
	public final static int firstId7f0d00dd = 2131558621;
	public final static int firstId7f0d0173 = 2131558771;
	/**
	 * Last numbered field; the named fields that follow take their numbers from literals, not from
	 * these fields, so nothing but the repeated digits keeps each pair equal.
	 */
	public final static int firstId7f0d01cf = 2131558863;

    /** Named members that callers use; each value is pinned to a resource of that name in res/values/public.xml. */
    public static final int bgGradientItem = 2131558431;
    /**
     * bgGroupItem's 2131558433 sits two above bgGradientItem's 2131558431, so the named values are
     * not evenly spaced and one cannot be derived from another by a fixed offset.
     */
    public static final int bgGroupItem = 2131558433;
    public static final int bgImageItem = 2131558434;
    public static final int bgMatteItem = 2131558435;
    /**
     * colorItem at 2131558442 jumps seven above bgMatteItem's 2131558435, another place where no
     * fixed step links neighbouring names.
     */
    public static final int colorItem = 2131558442;
    public static final int dialog_bottom_exit = 2131558456;
    /**
     * The ten named values rise in declaration order, 2131558431 up to 2131558473, which is also
     * the alphabetical order of their names; a new named field keeps that pattern only if both its
     * name and its number fall in the right place.
     */
    public static final int dialog_crop_size = 2131558468;
    public static final int dialog_custom_ratio = 2131558469;
    /**
     * dialog_error_tip and dialog_font_download hold adjacent numbers, 2131558472 and 2131558473,
     * as do dialog_crop_size and dialog_custom_ratio with 2131558468 and 2131558469.
     */
    public static final int dialog_error_tip = 2131558472;
    public static final int dialog_font_download = 2131558473;
}
