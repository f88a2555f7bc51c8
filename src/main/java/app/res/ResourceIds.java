/*
 * Holds named int constants and nothing else: the class has no methods and no state beyond these
 * fields. Each field is a static final int set from a literal, so javac copies its value into any
 * class that reads it, and callers built against an old value keep it until they are recompiled.
 * In the examples worked below, the hex digits after resId give the decimal value: 0x7f1200a6 is
 * 2131886080 + 166 = 2131886246.
 */
package app.res;

/**
 * The class is final, so it cannot be subclassed, and every member is static, so code reads the
 * values as ResourceIds.resId7f1200a6 and needs no instance. Because each value is a compile-time
 * constant, it can serve as a case label in a switch, where two labels with the same value would
 * fail to compile.
 */
public final class ResourceIds {
	/**
	 * The naming rule, traced: 0x7f120000 is 127 × 16777216 + 18 × 65536 = 2131886080, and 0xa6 is
	 * 166, so the value is 2131886246 as written. The compiler never compares a name with its
	 * value, so an edit that breaks the pairing still builds.
	 */
	public static final int resId7f1200a6 = 2131886246;
	/**
	 * 0xe0 is 224, and 2131886080 + 224 = 2131886304. Within a group, values rise from one line to
	 * the next but are not evenly spaced.
	 */
	public static final int resId7f1200e0 = 2131886304;
	public static final int resId7f120115 = 2131886357;
	public static final int resId7f120149 = 2131886409;
	/**
	 * 0x330 is 816, so this value is 2131886896. The line before it holds 0x149, which is
	 * 2131886409, so the values jump by 487 here.
	 */
	public static final int resId7f120330 = 2131886896;
	public static final int resId7f120364 = 2131886948;
	public static final int resId7f120398 = 2131887000;

	/**
	 * Each line in this group is one above the line in the same position of the first group. For
	 * example, resId7f1200a7 is 2131886247, one above resId7f1200a6 at 2131886246, and
	 * resId7f120399 is 2131887001, one above 2131887000.
	 */
	public static final int resId7f1200a7 = 2131886247;
	public static final int resId7f1200e1 = 2131886305;
	public static final int resId7f120116 = 2131886358;
	public static final int resId7f12014a = 2131886410;
	public static final int resId7f120331 = 2131886897;
	public static final int resId7f120365 = 2131886949;
	public static final int resId7f120399 = 2131887001;

	public static final int resId7f1200a8 = 2131886248;
	/**
	 * The step from the last group is not always one. resId7f1200e1 was 2131886305 and this one is
	 * 2131886307 (0xe3 = 227), because the name and value for 0xe2 are not declared in this class.
	 */
	public static final int resId7f1200e3 = 2131886307;
	public static final int resId7f120117 = 2131886359;
	public static final int resId7f12014b = 2131886411;
	public static final int resId7f120332 = 2131886898;
	public static final int resId7f120366 = 2131886950;
	public static final int resId7f12039a = 2131887002;

	public static final int resId7f1200a9 = 2131886249;
	public static final int resId7f1200e4 = 2131886308;
	public static final int resId7f120118 = 2131886360;
	public static final int resId7f12014c = 2131886412;
	public static final int resId7f120333 = 2131886899;
	public static final int resId7f120367 = 2131886951;
	/**
	 * The last position changes from 0x39a to 0x570 here: 2131886080 + 1392 = 2131887472. A value
	 * built by adding an offset to the previous group's 2131887002 would be 2131887003. That
	 * number matches none of the constants here, so each id has to be read by its own name.
	 */
	public static final int resId7f120570 = 2131887472;

	public static final int resId7f1200aa = 2131886250;
	public static final int resId7f1200e5 = 2131886309;
	public static final int resId7f120119 = 2131886361;
	public static final int resId7f12014d = 2131886413;
	public static final int resId7f120334 = 2131886900;
	public static final int resId7f120368 = 2131886952;
	/**
	 * 0x573 is 1395, giving 2131887475. The constant for 0x570 is 2131887472, so the step between
	 * these two groups is three.
	 */
	public static final int resId7f120573 = 2131887475;

	public static final int resId7f1200ab = 2131886251;
	public static final int resId7f1200e6 = 2131886310;
	public static final int resId7f12011a = 2131886362;
	public static final int resId7f12014e = 2131886414;
	public static final int resId7f120335 = 2131886901;
	public static final int resId7f120369 = 2131886953;
	/**
	 * 0x844 is 2116, so the value is 2131888196. From here to the end of the eight-line groups,
	 * the last position holds the largest numbers in the class, all still well below
	 * Integer.MAX_VALUE (2147483647).
	 */
	public static final int resId7f120844 = 2131888196;

	public static final int resId7f1200ac = 2131886252;
	public static final int resId7f1200e7 = 2131886311;
	public static final int resId7f12011b = 2131886363;
	/**
	 * 0x150 is 336, so this value is 2131886416. It follows resId7f12014e (2131886414) in the
	 * previous group, which is a step of two.
	 */
	public static final int resId7f120150 = 2131886416;
	public static final int resId7f120336 = 2131886902;
	public static final int resId7f12036a = 2131886954;
	public static final int resId7f120845 = 2131888197;

	public static final int resId7f1200ad = 2131886253;
	public static final int resId7f1200e8 = 2131886312;
	public static final int resId7f12011c = 2131886364;
	public static final int resId7f120151 = 2131886417;
	public static final int resId7f120337 = 2131886903;
	public static final int resId7f12036b = 2131886955;
	public static final int resId7f120846 = 2131888198;

	public static final int resId7f1200ae = 2131886254;
	public static final int resId7f1200e9 = 2131886313;
	public static final int resId7f12011d = 2131886365;
	public static final int resId7f120152 = 2131886418;
	public static final int resId7f120338 = 2131886904;
	public static final int resId7f12036c = 2131886956;
	public static final int resId7f120847 = 2131888199;

	public static final int resId7f1200af = 2131886255;
	public static final int resId7f1200ea = 2131886314;
	public static final int resId7f12011e = 2131886366;
	public static final int resId7f120153 = 2131886419;
	public static final int resId7f120339 = 2131886905;
	public static final int resId7f12036d = 2131886957;
	public static final int resId7f120848 = 2131888200;

	public static final int resId7f1200b0 = 2131886256;
	public static final int resId7f1200eb = 2131886315;
	public static final int resId7f12011f = 2131886367;
	/**
	 * The fourth position moves from 0x153 to 0x1a7 here: 0x1a7 is 423, and 2131886080 + 423 =
	 * 2131886503. In the next group it moves to 0x306, which is 2131886854.
	 */
	public static final int resId7f1201a7 = 2131886503;
	public static final int resId7f12033a = 2131886906;
	public static final int resId7f12036e = 2131886958;
	public static final int resId7f120849 = 2131888201;

	public static final int resId7f1200b1 = 2131886257;
	public static final int resId7f1200ec = 2131886316;
	public static final int resId7f120120 = 2131886368;
	/**
	 * 0x306 is 774, so the value is 2131886854. That is 351 above resId7f1201a7 in the group
	 * before.
	 */
	public static final int resId7f120306 = 2131886854;
	public static final int resId7f12033b = 2131886907;
	public static final int resId7f12036f = 2131886959;
	public static final int resId7f12084a = 2131888202;

	public static final int resId7f1200b2 = 2131886258;
	public static final int resId7f1200ed = 2131886317;
	public static final int resId7f120121 = 2131886369;
	public static final int resId7f120308 = 2131886856;
	public static final int resId7f12033c = 2131886908;
	public static final int resId7f120370 = 2131886960;
	public static final int resId7f12084b = 2131888203;

	public static final int resId7f1200b3 = 2131886259;
	public static final int resId7f1200ee = 2131886318;
	public static final int resId7f120122 = 2131886370;
	public static final int resId7f120309 = 2131886857;
	public static final int resId7f12033d = 2131886909;
	public static final int resId7f120371 = 2131886961;
	public static final int resId7f12084c = 2131888204;

	public static final int resId7f1200b4 = 2131886260;
	public static final int resId7f1200ef = 2131886319;
	public static final int resId7f120123 = 2131886371;
	public static final int resId7f12030a = 2131886858;
	public static final int resId7f12033e = 2131886910;
	public static final int resId7f120372 = 2131886962;
	public static final int resId7f12084d = 2131888205;

	public static final int resId7f1200b5 = 2131886261;
	public static final int resId7f1200f0 = 2131886320;
	public static final int resId7f120124 = 2131886372;
	public static final int resId7f12030b = 2131886859;
	public static final int resId7f12033f = 2131886911;
	public static final int resId7f120373 = 2131886963;
	public static final int resId7f12084e = 2131888206;

	/**
	 * 0xb7 is 183, giving 2131886263. The previous group ended its first position at 0xb5, which
	 * is 2131886261.
	 */
	public static final int resId7f1200b7 = 2131886263;
	public static final int resId7f1200f1 = 2131886321;
	public static final int resId7f120125 = 2131886373;
	public static final int resId7f12030c = 2131886860;
	public static final int resId7f120340 = 2131886912;
	public static final int resId7f120374 = 2131886964;
	public static final int resId7f12084f = 2131888207;

	public static final int resId7f1200b8 = 2131886264;
	public static final int resId7f1200f2 = 2131886322;
	public static final int resId7f120126 = 2131886374;
	public static final int resId7f12030d = 2131886861;
	public static final int resId7f120341 = 2131886913;
	public static final int resId7f120375 = 2131886965;
	public static final int resId7f120850 = 2131888208;

	public static final int resId7f1200b9 = 2131886265;
	public static final int resId7f1200f3 = 2131886323;
	public static final int resId7f120127 = 2131886375;
	public static final int resId7f12030e = 2131886862;
	public static final int resId7f120342 = 2131886914;
	public static final int resId7f120376 = 2131886966;
	public static final int resId7f120851 = 2131888209;

	public static final int resId7f1200bb = 2131886267;
	public static final int resId7f1200f4 = 2131886324;
	public static final int resId7f120128 = 2131886376;
	public static final int resId7f12030f = 2131886863;
	public static final int resId7f120343 = 2131886915;
	public static final int resId7f120377 = 2131886967;
	public static final int resId7f120852 = 2131888210;

	public static final int resId7f1200bc = 2131886268;
	public static final int resId7f1200f5 = 2131886325;
	public static final int resId7f120129 = 2131886377;
	public static final int resId7f120310 = 2131886864;
	public static final int resId7f120344 = 2131886916;
	public static final int resId7f120378 = 2131886968;
	/**
	 * 0x854 is 2132, giving 2131888212, two above resId7f120852 at 2131888210.
	 */
	public static final int resId7f120854 = 2131888212;

	public static final int resId7f1200bd = 2131886269;
	public static final int resId7f1200f6 = 2131886326;
	public static final int resId7f12012a = 2131886378;
	public static final int resId7f120311 = 2131886865;
	public static final int resId7f120345 = 2131886917;
	public static final int resId7f120379 = 2131886969;
	public static final int resId7f120855 = 2131888213;

	public static final int resId7f1200be = 2131886270;
	public static final int resId7f1200f7 = 2131886327;
	public static final int resId7f12012b = 2131886379;
	public static final int resId7f120312 = 2131886866;
	public static final int resId7f120346 = 2131886918;
	public static final int resId7f12037a = 2131886970;
	public static final int resId7f120856 = 2131888214;

	public static final int resId7f1200bf = 2131886271;
	public static final int resId7f1200f8 = 2131886328;
	public static final int resId7f12012c = 2131886380;
	public static final int resId7f120313 = 2131886867;
	public static final int resId7f120347 = 2131886919;
	public static final int resId7f12037b = 2131886971;
	public static final int resId7f120857 = 2131888215;

	public static final int resId7f1200c0 = 2131886272;
	public static final int resId7f1200f9 = 2131886329;
	public static final int resId7f12012d = 2131886381;
	public static final int resId7f120314 = 2131886868;
	public static final int resId7f120348 = 2131886920;
	public static final int resId7f12037c = 2131886972;
	public static final int resId7f120858 = 2131888216;

	public static final int resId7f1200c1 = 2131886273;
	public static final int resId7f1200fa = 2131886330;
	public static final int resId7f12012e = 2131886382;
	public static final int resId7f120315 = 2131886869;
	public static final int resId7f120349 = 2131886921;
	public static final int resId7f12037d = 2131886973;
	public static final int resId7f120859 = 2131888217;

	/**
	 * The groups from here down to resId7f120860 hold eight constants each. This one, 0x87 = 135,
	 * gives 2131886215, the smallest value in the class.
	 */
	public static final int resId7f120087 = 2131886215;
	public static final int resId7f1200c2 = 2131886274;
	public static final int resId7f1200fb = 2131886331;
	public static final int resId7f12012f = 2131886383;
	public static final int resId7f120316 = 2131886870;
	public static final int resId7f12034a = 2131886922;
	public static final int resId7f12037e = 2131886974;
	public static final int resId7f12085a = 2131888218;

	public static final int resId7f120088 = 2131886216;
	public static final int resId7f1200c3 = 2131886275;
	public static final int resId7f1200fc = 2131886332;
	public static final int resId7f120130 = 2131886384;
	public static final int resId7f120317 = 2131886871;
	public static final int resId7f12034b = 2131886923;
	public static final int resId7f12037f = 2131886975;
	public static final int resId7f12085b = 2131888219;

	/**
	 * 0x8a is 138, so this value is 2131886218. It is three above resId7f120087 and two above
	 * resId7f120088.
	 */
	public static final int resId7f12008a = 2131886218;
	public static final int resId7f1200c4 = 2131886276;
	public static final int resId7f1200fd = 2131886333;
	public static final int resId7f120131 = 2131886385;
	public static final int resId7f120318 = 2131886872;
	public static final int resId7f12034c = 2131886924;
	public static final int resId7f120380 = 2131886976;
	public static final int resId7f12085c = 2131888220;

	public static final int resId7f12008b = 2131886219;
	public static final int resId7f1200c5 = 2131886277;
	public static final int resId7f1200fe = 2131886334;
	public static final int resId7f120132 = 2131886386;
	public static final int resId7f120319 = 2131886873;
	public static final int resId7f12034d = 2131886925;
	public static final int resId7f120381 = 2131886977;
	public static final int resId7f12085d = 2131888221;

	public static final int resId7f12008c = 2131886220;
	public static final int resId7f1200c6 = 2131886278;
	public static final int resId7f1200ff = 2131886335;
	public static final int resId7f120133 = 2131886387;
	public static final int resId7f12031a = 2131886874;
	public static final int resId7f12034e = 2131886926;
	public static final int resId7f120382 = 2131886978;
	public static final int resId7f12085e = 2131888222;

	public static final int resId7f12008d = 2131886221;
	public static final int resId7f1200c7 = 2131886279;
	public static final int resId7f120100 = 2131886336;
	public static final int resId7f120134 = 2131886388;
	public static final int resId7f12031b = 2131886875;
	public static final int resId7f12034f = 2131886927;
	public static final int resId7f120383 = 2131886979;
	public static final int resId7f12085f = 2131888223;

	public static final int resId7f12008e = 2131886222;
	public static final int resId7f1200c8 = 2131886280;
	public static final int resId7f120101 = 2131886337;
	public static final int resId7f120135 = 2131886389;
	public static final int resId7f12031c = 2131886876;
	public static final int resId7f120350 = 2131886928;
	public static final int resId7f120384 = 2131886980;
	/**
	 * 0x860 is 2144, so the value is 2131888224, the largest in the class. The sign bit of an int
	 * is clear for any value written 0x7f…, so the value stays positive, and 2147483647 −
	 * 2131888224 leaves 15259423 to spare.
	 */
	public static final int resId7f120860 = 2131888224;

	/**
	 * The groups from here to the end hold seven constants again. 0xca is 202, so resId7f1200ca on
	 * the next line is 2131886282.
	 */
	public static final int resId7f12008f = 2131886223;
	public static final int resId7f1200ca = 2131886282;
	public static final int resId7f120102 = 2131886338;
	public static final int resId7f120136 = 2131886390;
	public static final int resId7f12031d = 2131886877;
	public static final int resId7f120351 = 2131886929;
	public static final int resId7f120385 = 2131886981;

	/**
	 * 0x93 is 147, giving 2131886227. The first position now counts up by one per group, through
	 * 0xa5 in the final group.
	 */
	public static final int resId7f120093 = 2131886227;
	public static final int resId7f1200cb = 2131886283;
	public static final int resId7f120103 = 2131886339;
	public static final int resId7f120137 = 2131886391;
	public static final int resId7f12031e = 2131886878;
	public static final int resId7f120352 = 2131886930;
	public static final int resId7f120386 = 2131886982;

	public static final int resId7f120094 = 2131886228;
	public static final int resId7f1200cd = 2131886285;
	public static final int resId7f120104 = 2131886340;
	public static final int resId7f120138 = 2131886392;
	public static final int resId7f12031f = 2131886879;
	public static final int resId7f120353 = 2131886931;
	public static final int resId7f120387 = 2131886983;

	public static final int resId7f120095 = 2131886229;
	public static final int resId7f1200ce = 2131886286;
	public static final int resId7f120105 = 2131886341;
	public static final int resId7f120139 = 2131886393;
	public static final int resId7f120320 = 2131886880;
	public static final int resId7f120354 = 2131886932;
	public static final int resId7f120388 = 2131886984;

	public static final int resId7f120096 = 2131886230;
	public static final int resId7f1200cf = 2131886287;
	public static final int resId7f120106 = 2131886342;
	public static final int resId7f12013a = 2131886394;
	public static final int resId7f120321 = 2131886881;
	public static final int resId7f120355 = 2131886933;
	public static final int resId7f120389 = 2131886985;

	public static final int resId7f120097 = 2131886231;
	public static final int resId7f1200d0 = 2131886288;
	public static final int resId7f120107 = 2131886343;
	public static final int resId7f12013b = 2131886395;
	public static final int resId7f120322 = 2131886882;
	public static final int resId7f120356 = 2131886934;
	public static final int resId7f12038a = 2131886986;

	public static final int resId7f120098 = 2131886232;
	public static final int resId7f1200d1 = 2131886289;
	public static final int resId7f120108 = 2131886344;
	public static final int resId7f12013c = 2131886396;
	public static final int resId7f120323 = 2131886883;
	public static final int resId7f120357 = 2131886935;
	public static final int resId7f12038b = 2131886987;

	public static final int resId7f120099 = 2131886233;
	public static final int resId7f1200d2 = 2131886290;
	public static final int resId7f120109 = 2131886345;
	public static final int resId7f12013d = 2131886397;
	public static final int resId7f120324 = 2131886884;
	public static final int resId7f120358 = 2131886936;
	public static final int resId7f12038c = 2131886988;

	public static final int resId7f12009a = 2131886234;
	public static final int resId7f1200d3 = 2131886291;
	public static final int resId7f12010a = 2131886346;
	public static final int resId7f12013e = 2131886398;
	public static final int resId7f120325 = 2131886885;
	public static final int resId7f120359 = 2131886937;
	public static final int resId7f12038d = 2131886989;

	public static final int resId7f12009b = 2131886235;
	public static final int resId7f1200d4 = 2131886292;
	public static final int resId7f12010b = 2131886347;
	public static final int resId7f12013f = 2131886399;
	public static final int resId7f120326 = 2131886886;
	public static final int resId7f12035a = 2131886938;
	public static final int resId7f12038e = 2131886990;

	/**
	 * 0x9d is 157, so this value is 2131886237. The line after it, resId7f1200d7, is 0xd7 = 215
	 * above the base, which is 2131886295.
	 */
	public static final int resId7f12009d = 2131886237;
	public static final int resId7f1200d7 = 2131886295;
	public static final int resId7f12010c = 2131886348;
	public static final int resId7f120140 = 2131886400;
	public static final int resId7f120327 = 2131886887;
	public static final int resId7f12035b = 2131886939;
	public static final int resId7f12038f = 2131886991;

	public static final int resId7f12009e = 2131886238;
	public static final int resId7f1200d8 = 2131886296;
	public static final int resId7f12010d = 2131886349;
	public static final int resId7f120141 = 2131886401;
	public static final int resId7f120328 = 2131886888;
	public static final int resId7f12035c = 2131886940;
	public static final int resId7f120390 = 2131886992;

	public static final int resId7f12009f = 2131886239;
	public static final int resId7f1200d9 = 2131886297;
	public static final int resId7f12010e = 2131886350;
	public static final int resId7f120142 = 2131886402;
	public static final int resId7f120329 = 2131886889;
	public static final int resId7f12035d = 2131886941;
	public static final int resId7f120391 = 2131886993;

	public static final int resId7f1200a0 = 2131886240;
	public static final int resId7f1200da = 2131886298;
	public static final int resId7f12010f = 2131886351;
	public static final int resId7f120143 = 2131886403;
	public static final int resId7f12032a = 2131886890;
	public static final int resId7f12035e = 2131886942;
	public static final int resId7f120392 = 2131886994;

	public static final int resId7f1200a1 = 2131886241;
	public static final int resId7f1200db = 2131886299;
	public static final int resId7f120110 = 2131886352;
	public static final int resId7f120144 = 2131886404;
	public static final int resId7f12032b = 2131886891;
	public static final int resId7f12035f = 2131886943;
	public static final int resId7f120393 = 2131886995;

	public static final int resId7f1200a2 = 2131886242;
	public static final int resId7f1200dc = 2131886300;
	public static final int resId7f120111 = 2131886353;
	public static final int resId7f120145 = 2131886405;
	public static final int resId7f12032c = 2131886892;
	public static final int resId7f120360 = 2131886944;
	public static final int resId7f120394 = 2131886996;

	public static final int resId7f1200a3 = 2131886243;
	public static final int resId7f1200dd = 2131886301;
	public static final int resId7f120112 = 2131886354;
	public static final int resId7f120146 = 2131886406;
	public static final int resId7f12032d = 2131886893;
	public static final int resId7f120361 = 2131886945;
	public static final int resId7f120395 = 2131886997;

	public static final int resId7f1200a4 = 2131886244;
	public static final int resId7f1200de = 2131886302;
	public static final int resId7f120113 = 2131886355;
	public static final int resId7f120147 = 2131886407;
	public static final int resId7f12032e = 2131886894;
	public static final int resId7f120362 = 2131886946;
	public static final int resId7f120396 = 2131886998;

	/**
	 * The order in which fields are declared is not the order of their values. 0xa5 is 165, giving
	 * 2131886245, which is one below resId7f1200a6 (2131886246) at the top of the class. Since the
	 * fields are independent constants, moving them around changes no value.
	 */
	public static final int resId7f1200a5 = 2131886245;
	public static final int resId7f1200df = 2131886303;
	public static final int resId7f120114 = 2131886356;
	public static final int resId7f120148 = 2131886408;
	public static final int resId7f12032f = 2131886895;
	public static final int resId7f120363 = 2131886947;
	/**
	 * 0x397 is 919, so the value is 2131886999, one below resId7f120398 (2131887000) in the first
	 * group. This confirms that the last group continues each position of the first one, counting
	 * down from the top of the class.
	 */
	public static final int resId7f120397 = 2131886999;
}
