/*
 * Holds compile-time int constants, each an Android resource identifier in the packed form
 * 0xPPTTEEEE: package byte 0x7f, type byte 0x08, and a 16-bit entry index in the low half. The
 * class has no methods and no mutable state; callers only read the fields. Each field is a static
 * final int with a constant initializer, so javac copies its value into every caller's bytecode,
 * and a changed value here reaches callers only after they are recompiled. Two naming schemes
 * cover the same entries: the letter-named fields, and the descriptive fields at the end, whose
 * decimal values equal some of the letter-named hex values, so one resource can be reached under
 * either name.
 */
package app.res;

/**
 * Generated Android resource identifiers of one resource type (0x7f08).
 */
public final class PrimaryResourceIds {

	/**
	 * Letter-named fields come in blocks by suffix (none, 0, 1, 2), and each block lists
	 * upper-case names before lower-case ones. Reading the lower-case block first and then the
	 * upper-case block for each suffix, the values strictly increase and never repeat. For
	 * example, resIdLowerZ is 0x7f0801ba and resIdA is 0x7f0801bb. This unsuffixed upper-case
	 * block covers entries 0x1bb to 0x1d5.
	 */
	public static final int resIdA = 0x7f0801bb;
	public static final int resIdB = 0x7f0801bc;
	public static final int resIdC = 0x7f0801bd;
	public static final int resIdD = 0x7f0801be;
	public static final int resIdE = 0x7f0801bf;
	public static final int resIdF = 0x7f0801c0;
	public static final int resIdG = 0x7f0801c1;
	public static final int resIdH = 0x7f0801c2;
	/**
	 * Entry 0x1c3 has no field, so resIdH + 1 does not equal resIdI. An identifier cannot be
	 * derived by adding an offset to a neighbouring field.
	 */
	public static final int resIdI = 0x7f0801c4;
	public static final int resIdJ = 0x7f0801c5;
	public static final int resIdK = 0x7f0801c6;
	public static final int resIdL = 0x7f0801c7;
	public static final int resIdM = 0x7f0801c8;
	public static final int resIdN = 0x7f0801c9;
	public static final int resIdO = 0x7f0801ca;
	public static final int resIdP = 0x7f0801cb;
	public static final int resIdQ = 0x7f0801cc;
	public static final int resIdR = 0x7f0801cd;
	public static final int resIdS = 0x7f0801ce;
	public static final int resIdT = 0x7f0801cf;
	public static final int resIdU = 0x7f0801d0;
	public static final int resIdV = 0x7f0801d1;
	public static final int resIdW = 0x7f0801d2;
	public static final int resIdX = 0x7f0801d3;
	public static final int resIdY = 0x7f0801d4;
	public static final int resIdZ = 0x7f0801d5;
	/**
	 * These values sit below the upper-case block. The first six are scattered from 0x087 to
	 * 0x0e7. resIdLowerG through resIdLowerY then run contiguously from 0x1a0 to 0x1b2, and
	 * resIdLowerZ jumps to 0x1ba. resIdLowerA through resIdLowerV also appear under descriptive
	 * names at the end of the class.
	 */
	public static final int resIdLowerA = 0x7f080087;
	public static final int resIdLowerB = 0x7f0800ac;
	public static final int resIdLowerC = 0x7f0800b3;
	public static final int resIdLowerD = 0x7f0800c3;
	public static final int resIdLowerE = 0x7f0800ca;
	public static final int resIdLowerF = 0x7f0800e7;
	public static final int resIdLowerG = 0x7f0801a0;
	public static final int resIdLowerH = 0x7f0801a1;
	public static final int resIdLowerI = 0x7f0801a2;
	public static final int resIdLowerJ = 0x7f0801a3;
	public static final int resIdLowerK = 0x7f0801a4;
	public static final int resIdLowerL = 0x7f0801a5;
	public static final int resIdLowerM = 0x7f0801a6;
	public static final int resIdLowerN = 0x7f0801a7;
	public static final int resIdLowerO = 0x7f0801a8;
	public static final int resIdLowerP = 0x7f0801a9;
	public static final int resIdLowerQ = 0x7f0801aa;
	public static final int resIdLowerR = 0x7f0801ab;
	public static final int resIdLowerS = 0x7f0801ac;
	public static final int resIdLowerT = 0x7f0801ad;
	public static final int resIdLowerU = 0x7f0801ae;
	public static final int resIdLowerV = 0x7f0801af;
	public static final int resIdLowerW = 0x7f0801b0;
	public static final int resIdLowerX = 0x7f0801b1;
	public static final int resIdLowerY = 0x7f0801b2;
	public static final int resIdLowerZ = 0x7f0801ba;
	/**
	 * Numerically these follow the suffix-0 lower-case block, which ends at 0x1f0, and they span
	 * 0x1f1 to 0x218. Entry 0x1f5 is skipped before resIdE0, and resIdU0 jumps from 0x205 to
	 * 0x213, so letter order does not imply consecutive values.
	 */
	public static final int resIdA0 = 0x7f0801f1;
	public static final int resIdB0 = 0x7f0801f2;
	public static final int resIdC0 = 0x7f0801f3;
	public static final int resIdD0 = 0x7f0801f4;
	public static final int resIdE0 = 0x7f0801f6;
	public static final int resIdF0 = 0x7f0801f7;
	public static final int resIdG0 = 0x7f0801f8;
	public static final int resIdH0 = 0x7f0801f9;
	public static final int resIdI0 = 0x7f0801fa;
	public static final int resIdJ0 = 0x7f0801fb;
	public static final int resIdK0 = 0x7f0801fc;
	public static final int resIdL0 = 0x7f0801fd;
	public static final int resIdM0 = 0x7f0801fe;
	public static final int resIdN0 = 0x7f0801ff;
	public static final int resIdO0 = 0x7f080200;
	public static final int resIdP0 = 0x7f080201;
	public static final int resIdQ0 = 0x7f080202;
	public static final int resIdR0 = 0x7f080203;
	public static final int resIdS0 = 0x7f080204;
	public static final int resIdT0 = 0x7f080205;
	public static final int resIdU0 = 0x7f080213;
	public static final int resIdV0 = 0x7f080214;
	public static final int resIdW0 = 0x7f080215;
	public static final int resIdX0 = 0x7f080216;
	public static final int resIdY0 = 0x7f080217;
	public static final int resIdZ0 = 0x7f080218;
	/**
	 * This block is contiguous from 0x1d6, directly after resIdZ at 0x1d5. The only gap is 0x1ea,
	 * skipped before resIdLowerU0, and resIdLowerZ0 at 0x1f0 sits one below resIdA0.
	 */
	public static final int resIdLowerA0 = 0x7f0801d6;
	public static final int resIdLowerB0 = 0x7f0801d7;
	public static final int resIdLowerC0 = 0x7f0801d8;
	public static final int resIdLowerD0 = 0x7f0801d9;
	public static final int resIdLowerE0 = 0x7f0801da;
	public static final int resIdLowerF0 = 0x7f0801db;
	public static final int resIdLowerG0 = 0x7f0801dc;
	public static final int resIdLowerH0 = 0x7f0801dd;
	public static final int resIdLowerI0 = 0x7f0801de;
	public static final int resIdLowerJ0 = 0x7f0801df;
	public static final int resIdLowerK0 = 0x7f0801e0;
	public static final int resIdLowerL0 = 0x7f0801e1;
	public static final int resIdLowerM0 = 0x7f0801e2;
	public static final int resIdLowerN0 = 0x7f0801e3;
	public static final int resIdLowerO0 = 0x7f0801e4;
	public static final int resIdLowerP0 = 0x7f0801e5;
	public static final int resIdLowerQ0 = 0x7f0801e6;
	public static final int resIdLowerR0 = 0x7f0801e7;
	public static final int resIdLowerS0 = 0x7f0801e8;
	public static final int resIdLowerT0 = 0x7f0801e9;
	public static final int resIdLowerU0 = 0x7f0801eb;
	public static final int resIdLowerV0 = 0x7f0801ec;
	public static final int resIdLowerW0 = 0x7f0801ed;
	public static final int resIdLowerX0 = 0x7f0801ee;
	public static final int resIdLowerY0 = 0x7f0801ef;
	public static final int resIdLowerZ0 = 0x7f0801f0;
	/**
	 * These values run from 0x235 to 0x24f, with 0x241 skipped before resIdM1. resIdZ1 at 0x24f is
	 * followed numerically by resIdLowerA2 at 0x250, which continues the ascending chain into the
	 * suffix-2 blocks.
	 */
	public static final int resIdA1 = 0x7f080235;
	public static final int resIdB1 = 0x7f080236;
	public static final int resIdC1 = 0x7f080237;
	public static final int resIdD1 = 0x7f080238;
	public static final int resIdE1 = 0x7f080239;
	public static final int resIdF1 = 0x7f08023a;
	public static final int resIdG1 = 0x7f08023b;
	public static final int resIdH1 = 0x7f08023c;
	public static final int resIdI1 = 0x7f08023d;
	public static final int resIdJ1 = 0x7f08023e;
	public static final int resIdK1 = 0x7f08023f;
	public static final int resIdL1 = 0x7f080240;
	public static final int resIdM1 = 0x7f080242;
	public static final int resIdN1 = 0x7f080243;
	public static final int resIdO1 = 0x7f080244;
	public static final int resIdP1 = 0x7f080245;
	public static final int resIdQ1 = 0x7f080246;
	public static final int resIdR1 = 0x7f080247;
	public static final int resIdS1 = 0x7f080248;
	public static final int resIdT1 = 0x7f080249;
	public static final int resIdU1 = 0x7f08024a;
	public static final int resIdV1 = 0x7f08024b;
	public static final int resIdW1 = 0x7f08024c;
	public static final int resIdX1 = 0x7f08024d;
	public static final int resIdY1 = 0x7f08024e;
	public static final int resIdZ1 = 0x7f08024f;
	/**
	 * This block starts at 0x219, right after resIdZ0 at 0x218, skips 0x221 before resIdLowerI1,
	 * and ends at 0x233, below resIdA1 at 0x235.
	 */
	public static final int resIdLowerA1 = 0x7f080219;
	public static final int resIdLowerB1 = 0x7f08021a;
	public static final int resIdLowerC1 = 0x7f08021b;
	public static final int resIdLowerD1 = 0x7f08021c;
	public static final int resIdLowerE1 = 0x7f08021d;
	public static final int resIdLowerF1 = 0x7f08021e;
	public static final int resIdLowerG1 = 0x7f08021f;
	public static final int resIdLowerH1 = 0x7f080220;
	public static final int resIdLowerI1 = 0x7f080222;
	public static final int resIdLowerJ1 = 0x7f080223;
	public static final int resIdLowerK1 = 0x7f080224;
	public static final int resIdLowerL1 = 0x7f080225;
	public static final int resIdLowerM1 = 0x7f080226;
	public static final int resIdLowerN1 = 0x7f080227;
	public static final int resIdLowerO1 = 0x7f080228;
	public static final int resIdLowerP1 = 0x7f080229;
	public static final int resIdLowerQ1 = 0x7f08022a;
	public static final int resIdLowerR1 = 0x7f08022b;
	public static final int resIdLowerS1 = 0x7f08022c;
	public static final int resIdLowerT1 = 0x7f08022d;
	public static final int resIdLowerU1 = 0x7f08022e;
	public static final int resIdLowerV1 = 0x7f08022f;
	public static final int resIdLowerW1 = 0x7f080230;
	public static final int resIdLowerX1 = 0x7f080231;
	public static final int resIdLowerY1 = 0x7f080232;
	public static final int resIdLowerZ1 = 0x7f080233;
	/**
	 * Only A2 through M2 exist in this block, with no N2 to Z2. The values are sparse, from 0x350
	 * up to 0x76b, and they are the highest in the class.
	 */
	public static final int resIdA2 = 0x7f080350;
	public static final int resIdB2 = 0x7f080351;
	public static final int resIdC2 = 0x7f080358;
	public static final int resIdD2 = 0x7f08036a;
	public static final int resIdE2 = 0x7f080371;
	public static final int resIdF2 = 0x7f080372;
	public static final int resIdG2 = 0x7f080373;
	public static final int resIdH2 = 0x7f080374;
	public static final int resIdI2 = 0x7f080411;
	public static final int resIdJ2 = 0x7f080447;
	public static final int resIdK2 = 0x7f080448;
	public static final int resIdL2 = 0x7f080731;
	public static final int resIdM2 = 0x7f08076b;
	/**
	 * This block is also sparse: 0x250 to 0x252, then 0x282 onward with a gap at 0x290, then
	 * isolated entries, ending at 0x335 just below resIdA2 at 0x350.
	 */
	public static final int resIdLowerA2 = 0x7f080250;
	public static final int resIdLowerB2 = 0x7f080251;
	public static final int resIdLowerC2 = 0x7f080252;
	public static final int resIdLowerD2 = 0x7f080282;
	public static final int resIdLowerE2 = 0x7f080283;
	public static final int resIdLowerF2 = 0x7f080284;
	public static final int resIdLowerG2 = 0x7f080285;
	public static final int resIdLowerH2 = 0x7f080286;
	public static final int resIdLowerI2 = 0x7f080287;
	public static final int resIdLowerJ2 = 0x7f080288;
	public static final int resIdLowerK2 = 0x7f080289;
	public static final int resIdLowerL2 = 0x7f08028a;
	public static final int resIdLowerM2 = 0x7f08028b;
	public static final int resIdLowerN2 = 0x7f08028c;
	public static final int resIdLowerO2 = 0x7f08028d;
	public static final int resIdLowerP2 = 0x7f08028e;
	public static final int resIdLowerQ2 = 0x7f08028f;
	public static final int resIdLowerR2 = 0x7f080291;
	public static final int resIdLowerS2 = 0x7f080292;
	public static final int resIdLowerT2 = 0x7f0802c4;
	public static final int resIdLowerU2 = 0x7f0802c6;
	public static final int resIdLowerV2 = 0x7f0802ca;
	public static final int resIdLowerW2 = 0x7f0802d7;
	public static final int resIdLowerX2 = 0x7f0802d8;
	public static final int resIdLowerY2 = 0x7f080334;
	public static final int resIdLowerZ2 = 0x7f080335;

    /** Named members that callers use; each value is pinned to a resource of that name in res/values/public.xml. */
    public static final int multiplyBlend10 = 2131230855;
    /**
     * Worked check: 0x7f080000 is 2131230720, and 2131230892 − 2131230720 = 172 = 0xac, which is
     * resIdLowerB. In the same way, multiplyBlend10's 2131230855 gives 0x87, which is resIdLowerA.
     */
    public static final int multiplyBlend11 = 2131230892;
    public static final int multiplyBlend12 = 2131230899;
    public static final int multiplyBlend13 = 2131230915;
    public static final int multiplyBlend14 = 2131230922;
    public static final int multiplyBlend15 = 2131230951;
    public static final int multiplyBlend16 = 2131231136;
    public static final int multiplyBlend17 = 2131231137;
    public static final int multiplyBlend18 = 2131231138;
    /**
     * The descriptive values rise in the string order of their names. That is why multiplyBlend10
     * through multiplyBlend18 come before multiplyBlend5, whose 2131231139 is entry 0x1a3, equal
     * to resIdLowerJ. Because two fields here hold one value, only one of them can be a case label
     * in a given switch; javac rejects duplicate case labels.
     */
    public static final int multiplyBlend5 = 2131231139;
    public static final int multiplyBlend6 = 2131231140;
    public static final int multiplyBlend7 = 2131231141;
    public static final int multiplyBlend8 = 2131231142;
    public static final int multiplyBlend9 = 2131231143;
    /**
     * particle1 through particle8 are entries 0x1a8 to 0x1af, the same values as resIdLowerO
     * through resIdLowerV in the same order.
     */
    public static final int particle1 = 2131231144;
    public static final int particle2 = 2131231145;
    public static final int particle3 = 2131231146;
    public static final int particle4 = 2131231147;
    public static final int particle5 = 2131231148;
    public static final int particle6 = 2131231149;
    public static final int particle7 = 2131231150;
    /**
     * This is the last descriptive field. All 22 descriptive fields map one-to-one and in order
     * onto resIdLowerA through resIdLowerV, and none of them shares a value with an upper-case or
     * suffixed field.
     */
    public static final int particle8 = 2131231151;
}
