/*
 * Holds compile-time int constants that are Android resource identifiers with package byte 0x7f
 * and type byte 0x11, with the entry index in the low 16 bits. There is no code or state: callers
 * read the fields, and javac inlines each value where it is used, so callers must be recompiled
 * when a value here changes. The letter-named fields and the descriptive fields at the end
 * overlap. Each of the 43 descriptive values equals one of altResIdLowerA through altResIdLowerZ
 * or altResIdA through altResIdQ, in the same order.
 */
package app.res;

/**
 * Generated Android resource identifiers of one resource type (0x7f11).
 */
public final class SecondaryResourceIds {

	/**
	 * This unsuffixed upper-case block is contiguous from 0x5d to 0x6e, then continues with 0x71,
	 * 0x72 and 0x74 to 0x79; entries 0x6f, 0x70 and 0x73 have no field. altResIdA at 0x7f11005d
	 * directly follows altResIdLowerZ at 0x7f11005c. Across all blocks, reading lower-case before
	 * upper-case per suffix, the values strictly increase.
	 */
	public static final int altResIdA = 0x7f11005d;
	public static final int altResIdB = 0x7f11005e;
	public static final int altResIdC = 0x7f11005f;
	public static final int altResIdD = 0x7f110060;
	public static final int altResIdE = 0x7f110061;
	public static final int altResIdF = 0x7f110062;
	public static final int altResIdG = 0x7f110063;
	public static final int altResIdH = 0x7f110064;
	public static final int altResIdI = 0x7f110065;
	public static final int altResIdJ = 0x7f110066;
	public static final int altResIdK = 0x7f110067;
	public static final int altResIdL = 0x7f110068;
	public static final int altResIdM = 0x7f110069;
	public static final int altResIdN = 0x7f11006a;
	public static final int altResIdO = 0x7f11006b;
	public static final int altResIdP = 0x7f11006c;
	public static final int altResIdQ = 0x7f11006d;
	public static final int altResIdR = 0x7f11006e;
	public static final int altResIdS = 0x7f110071;
	public static final int altResIdT = 0x7f110072;
	public static final int altResIdU = 0x7f110074;
	public static final int altResIdV = 0x7f110075;
	public static final int altResIdW = 0x7f110076;
	public static final int altResIdX = 0x7f110077;
	public static final int altResIdY = 0x7f110078;
	public static final int altResIdZ = 0x7f110079;
	/**
	 * These are the lowest values in the class, starting at entry 0: 0x00 to 0x02, 0x06 to 0x0b,
	 * and 0x0d to 0x10. In order, they equal brannanShader, cornerSwipeFragment,
	 * floatParamsShaderId and the first lookup fields.
	 */
	public static final int altResIdLowerA = 0x7f110000;
	public static final int altResIdLowerB = 0x7f110001;
	public static final int altResIdLowerC = 0x7f110002;
	public static final int altResIdLowerD = 0x7f110006;
	public static final int altResIdLowerE = 0x7f110007;
	public static final int altResIdLowerF = 0x7f110008;
	public static final int altResIdLowerG = 0x7f110009;
	public static final int altResIdLowerH = 0x7f11000a;
	public static final int altResIdLowerI = 0x7f11000b;
	public static final int altResIdLowerJ = 0x7f11000d;
	public static final int altResIdLowerK = 0x7f11000e;
	public static final int altResIdLowerL = 0x7f11000f;
	public static final int altResIdLowerM = 0x7f110010;
	/**
	 * The jump from 0x10 to 0x50 lies in the values themselves. No field in this class holds
	 * entries 0x11 to 0x4f.
	 */
	public static final int altResIdLowerN = 0x7f110050;
	public static final int altResIdLowerO = 0x7f110051;
	public static final int altResIdLowerP = 0x7f110052;
	public static final int altResIdLowerQ = 0x7f110053;
	public static final int altResIdLowerR = 0x7f110054;
	public static final int altResIdLowerS = 0x7f110055;
	public static final int altResIdLowerT = 0x7f110056;
	public static final int altResIdLowerU = 0x7f110057;
	public static final int altResIdLowerV = 0x7f110058;
	public static final int altResIdLowerW = 0x7f110059;
	public static final int altResIdLowerX = 0x7f11005a;
	public static final int altResIdLowerY = 0x7f11005b;
	public static final int altResIdLowerZ = 0x7f11005c;
	/**
	 * The suffix-0 upper-case values are sparse, from 0xa6 to 0xd9, and lie above the suffix-0
	 * lower-case block (0x7a to 0xa2). Letter order is still kept: altResIdX0 at 0xd6 precedes
	 * altResIdY0 at 0xd8.
	 */
	public static final int altResIdA0 = 0x7f1100a6;
	public static final int altResIdB0 = 0x7f1100a7;
	public static final int altResIdC0 = 0x7f1100a8;
	public static final int altResIdD0 = 0x7f1100a9;
	public static final int altResIdE0 = 0x7f1100aa;
	public static final int altResIdF0 = 0x7f1100ac;
	public static final int altResIdG0 = 0x7f1100ad;
	public static final int altResIdH0 = 0x7f1100ae;
	public static final int altResIdI0 = 0x7f1100b0;
	public static final int altResIdJ0 = 0x7f1100b2;
	public static final int altResIdK0 = 0x7f1100c3;
	public static final int altResIdL0 = 0x7f1100c5;
	public static final int altResIdM0 = 0x7f1100c7;
	public static final int altResIdN0 = 0x7f1100c9;
	public static final int altResIdO0 = 0x7f1100ca;
	public static final int altResIdP0 = 0x7f1100cb;
	public static final int altResIdQ0 = 0x7f1100cc;
	public static final int altResIdR0 = 0x7f1100cd;
	public static final int altResIdS0 = 0x7f1100d0;
	public static final int altResIdT0 = 0x7f1100d1;
	public static final int altResIdU0 = 0x7f1100d2;
	public static final int altResIdV0 = 0x7f1100d3;
	public static final int altResIdW0 = 0x7f1100d4;
	public static final int altResIdX0 = 0x7f1100d6;
	public static final int altResIdY0 = 0x7f1100d8;
	public static final int altResIdZ0 = 0x7f1100d9;
	/**
	 * This block starts at 0x7a, right after altResIdZ at 0x79. It has gaps such as 0x8f to 0x92
	 * and 0x96 to 0x99, and ends at 0xa2, below altResIdA0 at 0xa6.
	 */
	public static final int altResIdLowerA0 = 0x7f11007a;
	public static final int altResIdLowerB0 = 0x7f11007b;
	public static final int altResIdLowerC0 = 0x7f11007c;
	public static final int altResIdLowerD0 = 0x7f11007f;
	public static final int altResIdLowerE0 = 0x7f110080;
	public static final int altResIdLowerF0 = 0x7f110081;
	public static final int altResIdLowerG0 = 0x7f110082;
	public static final int altResIdLowerH0 = 0x7f110083;
	public static final int altResIdLowerI0 = 0x7f110084;
	public static final int altResIdLowerJ0 = 0x7f110086;
	public static final int altResIdLowerK0 = 0x7f110087;
	public static final int altResIdLowerL0 = 0x7f110088;
	public static final int altResIdLowerM0 = 0x7f110089;
	public static final int altResIdLowerN0 = 0x7f11008b;
	public static final int altResIdLowerO0 = 0x7f11008d;
	public static final int altResIdLowerP0 = 0x7f11008e;
	public static final int altResIdLowerQ0 = 0x7f110093;
	public static final int altResIdLowerR0 = 0x7f110094;
	public static final int altResIdLowerS0 = 0x7f110095;
	public static final int altResIdLowerT0 = 0x7f11009a;
	public static final int altResIdLowerU0 = 0x7f11009c;
	public static final int altResIdLowerV0 = 0x7f11009e;
	public static final int altResIdLowerW0 = 0x7f11009f;
	public static final int altResIdLowerX0 = 0x7f1100a0;
	public static final int altResIdLowerY0 = 0x7f1100a1;
	public static final int altResIdLowerZ0 = 0x7f1100a2;
	/**
	 * Only A1 through Y1 exist here, with no Z1. The values run from 0x103 to 0x124, skipping
	 * 0x104, 0x10a to 0x110, and 0x116, and they are the highest in the class.
	 */
	public static final int altResIdA1 = 0x7f110103;
	public static final int altResIdB1 = 0x7f110105;
	public static final int altResIdC1 = 0x7f110106;
	public static final int altResIdD1 = 0x7f110107;
	public static final int altResIdE1 = 0x7f110108;
	public static final int altResIdF1 = 0x7f110109;
	public static final int altResIdG1 = 0x7f110111;
	public static final int altResIdH1 = 0x7f110112;
	public static final int altResIdI1 = 0x7f110113;
	public static final int altResIdJ1 = 0x7f110114;
	public static final int altResIdK1 = 0x7f110115;
	public static final int altResIdL1 = 0x7f110117;
	public static final int altResIdM1 = 0x7f110118;
	public static final int altResIdN1 = 0x7f110119;
	public static final int altResIdO1 = 0x7f11011a;
	public static final int altResIdP1 = 0x7f11011b;
	public static final int altResIdQ1 = 0x7f11011c;
	public static final int altResIdR1 = 0x7f11011d;
	public static final int altResIdS1 = 0x7f11011e;
	public static final int altResIdT1 = 0x7f11011f;
	public static final int altResIdU1 = 0x7f110120;
	public static final int altResIdV1 = 0x7f110121;
	public static final int altResIdW1 = 0x7f110122;
	public static final int altResIdX1 = 0x7f110123;
	public static final int altResIdY1 = 0x7f110124;
	/**
	 * This block starts at 0xdb, two above altResIdZ0 at 0xd9, and skips 0xdd to 0xde and 0xef to
	 * 0xfa. altResIdLowerZ1 at 0x102 sits just below altResIdA1 at 0x103.
	 */
	public static final int altResIdLowerA1 = 0x7f1100db;
	public static final int altResIdLowerB1 = 0x7f1100dc;
	public static final int altResIdLowerC1 = 0x7f1100df;
	public static final int altResIdLowerD1 = 0x7f1100e0;
	public static final int altResIdLowerE1 = 0x7f1100e1;
	public static final int altResIdLowerF1 = 0x7f1100e2;
	public static final int altResIdLowerG1 = 0x7f1100e3;
	public static final int altResIdLowerH1 = 0x7f1100e4;
	public static final int altResIdLowerI1 = 0x7f1100e5;
	public static final int altResIdLowerJ1 = 0x7f1100e6;
	public static final int altResIdLowerK1 = 0x7f1100e7;
	public static final int altResIdLowerL1 = 0x7f1100e8;
	public static final int altResIdLowerM1 = 0x7f1100e9;
	public static final int altResIdLowerN1 = 0x7f1100ea;
	public static final int altResIdLowerO1 = 0x7f1100eb;
	public static final int altResIdLowerP1 = 0x7f1100ec;
	public static final int altResIdLowerQ1 = 0x7f1100ed;
	public static final int altResIdLowerR1 = 0x7f1100ee;
	public static final int altResIdLowerS1 = 0x7f1100fb;
	public static final int altResIdLowerT1 = 0x7f1100fc;
	public static final int altResIdLowerU1 = 0x7f1100fd;
	public static final int altResIdLowerV1 = 0x7f1100fe;
	public static final int altResIdLowerW1 = 0x7f1100ff;
	public static final int altResIdLowerX1 = 0x7f110100;
	public static final int altResIdLowerY1 = 0x7f110101;
	public static final int altResIdLowerZ1 = 0x7f110102;

    /** Named members that callers use; each value is pinned to a resource of that name in res/values/public.xml. */
    public static final int brannanShader = 2131820544;
    /**
     * Worked check: 0x7f110000 is 2131820544, the value of brannanShader and of altResIdLowerA. So
     * 2131820545 here is entry 1, the same as altResIdLowerB.
     */
    public static final int cornerSwipeFragment = 2131820545;
    public static final int floatParamsShaderId = 2131820546;
    /**
     * 2131820550 is entry 6, equal to altResIdLowerD. The skipped entries 3 to 5 match the gap
     * between altResIdLowerC and altResIdLowerD.
     */
    public static final int lookup = 2131820550;
    public static final int lookup1 = 2131820551;
    /**
     * The values rise in the string order of the names, not their numeric suffixes. So lookup10
     * through lookup17 fall between lookup1 and lookup18, and lookup2 (entry 0x52) comes right
     * after lookup19 (0x51).
     */
    public static final int lookup10 = 2131820552;
    public static final int lookup11 = 2131820553;
    public static final int lookup12 = 2131820554;
    public static final int lookup13 = 2131820555;
    public static final int lookup14 = 2131820557;
    public static final int lookup15 = 2131820558;
    public static final int lookup16 = 2131820559;
    public static final int lookup17 = 2131820560;
    /**
     * lookup18 jumps to 2131820624, entry 0x50, which matches the jump at altResIdLowerN.
     */
    public static final int lookup18 = 2131820624;
    public static final int lookup19 = 2131820625;
    public static final int lookup2 = 2131820626;
    public static final int lookup20 = 2131820627;
    public static final int lookup21 = 2131820628;
    public static final int lookup22 = 2131820629;
    public static final int lookup23 = 2131820630;
    public static final int lookup24 = 2131820631;
    public static final int lookup25 = 2131820632;
    public static final int lookup26 = 2131820633;
    public static final int lookup27 = 2131820634;
    public static final int lookup28 = 2131820635;
    public static final int lookup29 = 2131820636;
    /**
     * lookup3 is entry 0x5d, equal to altResIdA. From here on, the descriptive fields match the
     * upper-case block instead of the lower-case one.
     */
    public static final int lookup3 = 2131820637;
    public static final int lookup4 = 2131820638;
    public static final int lookup5 = 2131820639;
    public static final int lookup6 = 2131820640;
    public static final int lookup7 = 2131820641;
    public static final int lookup8 = 2131820642;
    public static final int lookup9 = 2131820643;
    /**
     * multiplyBlend1 to multiplyBlend4 are entries 0x64 to 0x67, equal to altResIdH through
     * altResIdK, and carry type byte 0x11. multiplyBlend5 to multiplyBlend18 are in
     * PrimaryResourceIds with type byte 0x08, so values from the two classes cannot coincide.
     */
    public static final int multiplyBlend1 = 2131820644;
    public static final int multiplyBlend2 = 2131820645;
    public static final int multiplyBlend3 = 2131820646;
    public static final int multiplyBlend4 = 2131820647;
    public static final int particleFragmentShader = 2131820648;
    public static final int particleVertexShader = 2131820649;
    public static final int pixarShader = 2131820650;
    public static final int singleStepOffsetShaderId = 2131820651;
    public static final int texelOffsetShaderId = 2131820652;
    /**
     * This is the last descriptive field: entry 0x6d, equal to altResIdQ. altResIdR at 0x6e and
     * every later letter-named field have no descriptive twin. Two fields sharing a value cannot
     * both be case labels in one switch.
     */
    public static final int waveShakeFragment = 2131820653;
}
