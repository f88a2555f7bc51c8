/*
 * Maps a MagicFilterType value to a newly built filter object, always returned as AdjustFilter or
 * null. createAdjustFilter covers the fourteen Adjust* tuning types and reads or writes no state.
 * createFilter covers the look, blend, lookup and effect types: it records the requested type in a
 * static field and passes an assets name to a subset of constructors. Many types share one filter
 * class and differ only in the type tag or in constructor arguments such as resource ids, integers
 * or floats. Every non-null result is a fresh instance, nothing is cached, and the two methods can
 * be called in any order.
 */
package app.filter.factory;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import app.filter.adjust.BrightnessFilter;
import app.filter.adjust.BulgeFilter;
import app.filter.adjust.ContrastFilter;
import app.filter.adjust.CurveFilter;
import app.filter.adjust.EdgeGlowFilter;
import app.filter.adjust.ExposureFilter;
import app.filter.adjust.GrainFilter;
import app.filter.adjust.HighlightFilter;
import app.filter.adjust.HueFilter;
import app.filter.adjust.SaturationFilter;
import app.filter.adjust.SeparationFilter;
import app.filter.adjust.SharpenFilter;
import app.filter.adjust.VignetteFilter;
import app.filter.adjust.WhiteBalanceFilter;
import filter.AdjustFilter;
import app.filter.base.LookupFilter;
import app.filter.color.HudsonFilter;
import app.filter.color.LolitaFilter;
import app.filter.color.LomoFilter;
import app.filter.color.N1977Filter;
import app.filter.color.NashvilleFilter;
import app.filter.color.NostalgiaFilter;
import app.filter.color.PinkFilter;
import app.filter.color.RetroFilter;
import app.filter.color.RococoFilter;
import app.filter.color.RomanceFilter;
import app.filter.color.RosyFilter;
import app.filter.color.SkinWhitenFilter;
import app.filter.color.SunriseFilter;
import app.filter.color.SunsetFilter;
import app.filter.color.VintageFilter;
import app.filter.color.YellowFilter;
import app.filter.color.EveningGlowFilter;
import app.filter.color.HighWarmFilter;
import app.filter.mood.AdoreFilter;
import app.filter.mood.BleachFilter;
import app.filter.mood.BlueCrushFilter;
import app.filter.mood.FairytaleFilter;
import app.filter.mood.InstantFilter;
import app.filter.mood.LunVintageFilter;
import app.filter.mood.ProcessFilter;
import app.filter.mood.PunchFilter;
import app.filter.mood.WashoutFilter;
import app.filter.mood.WashoutColorFilter;
import app.filter.overlay.MultiplyBlendFilter;
import app.filter.bw.BW1Filter;
import app.filter.bw.BW2Filter;
import app.filter.bw.BW3Filter;
import app.filter.bw.BW4Filter;
import app.filter.bw.BW5Filter;
import app.filter.bw.InkwellFilter;
import app.filter.bw.SelectiveColorFilter;
import app.filter.bw.SteelFilter;
import app.filter.bw.YellowingFilter;
import app.filter.effect.BlueOrangeFilter;
import app.filter.effect.CrayonFilter;
import app.filter.effect.DistanceFilter;
import app.filter.effect.EdgeDetectionFilter;
import app.filter.effect.FrostedFilter;
import app.filter.effect.InkFilter;
import app.filter.effect.InterferenceFilter;
import app.filter.effect.InvertFilter;
import app.filter.effect.LogefiedFilter;
import app.filter.effect.NoiseWarpFilter;
import app.filter.effect.PixelizeFilter;
import app.filter.effect.ReliefFilter;
import app.filter.effect.SketchFilter;
import app.filter.effect.ThermalFilter;
import app.filter.effect.TileMosaicFilter;
import app.filter.effect.ToonFilter;
import app.filter.effect.TrianglesFilter;
import app.filter.effect.WaveFilter;
import app.filter.tone.BrannanFilter;
import app.filter.tone.CalmFilter;
import app.filter.tone.CrackeFilter;
import app.filter.tone.HefeFilter;
import app.filter.tone.NormalWarmFilter;
import app.filter.style.AntiqueFilter;
import app.filter.style.BlackCatFilter;
import app.filter.style.BrooklynFilter;
import app.filter.style.ContractFilter;
import app.filter.style.CoolFilter;
import app.filter.style.DayLightFilter;
import app.filter.style.FogFilter;
import app.filter.style.FreudFilter;
import app.filter.style.HeightLightFilter;
import app.filter.style.LatteFilter;
import app.filter.style.NashvilleGreenFilter;
import app.filter.style.NashvillePinkFilter;
import app.filter.style.SutroFilter;
import app.filter.style.SweetsFilter;
import app.filter.style.WhiteCatFilter;
import app.filter.AmaroFilter;
import app.filter.BrannanBlowoutFilter;
import app.filter.Amaro2Filter;
import app.filter.EarlyBirdFilter;
import app.filter.EmeraldFilter;
import app.filter.EvergreenFilter;
import app.filter.HealthyFilter;
import app.filter.KevinFilter;
import app.filter.PixarCurvesFilter;
import app.filter.RiseFilter;
import app.filter.SakuraFilter;
import app.filter.TenderFilter;
import app.filter.ToasterFilter;
import app.filter.WaldenFilter;
import app.filter.Walden1Filter;
import gpu.filters.TexelOffsetFilter;
import gpu.filters.SingleStepOffsetFilter;
import gpu.filters.FloatParamsFilter;
import app.res.PrimaryResourceIds;
import app.res.SecondaryResourceIds;

/**
 * Holds only static members, so callers use the class directly and never need an instance. The one
 * shared value is the static type field below, which createFilter overwrites on every non-null
 * call.
 */
public class MagicFilterFactory {

    /**
     * Last non-null type passed to createFilter, starting as NONE until the first such call.
     * Because it is static, all callers in the process share it. It is written before the switch
     * runs, so it holds the requested type even when createFilter returns null for that type.
     * createAdjustFilter never touches it.
     */
    private static MagicFilterType currentFilterType = MagicFilterType.NONE;

    /**
     * Builds the filter for one of the fourteen Adjust* types, each through a no-argument
     * constructor, so none of the returned filters is tagged with the type that selected it.
     * Unlike createFilter, it takes no assets name and leaves the remembered current type
     * unchanged. That makes it suitable for building a tuning filter without disturbing the type
     * that createFilter last recorded.
     */
    public static AdjustFilter createAdjustFilter(MagicFilterType type) {
        // Switching on a null enum reference throws NullPointerException in Java, so a null type
        // fails here rather than returning null. createFilter guards against this case first.
        switch (type) {
            case AdjustBrightness:
                return new BrightnessFilter();
            case AdjustContrast:
                return new ContrastFilter();
            case AdjustHue:
                return new HueFilter();
            case AdjustSaturation:
                return new SaturationFilter();
            case AdjustExposure:
                return new ExposureFilter();
            case AdjustHighlight:
                return new HighlightFilter();
            case AdjustWhiteBalance:
                return new WhiteBalanceFilter();
            case AdjustVignette:
                return new VignetteFilter();
            case AdjustSharpen:
                return new SharpenFilter();
            case AdjustGrain:
                return new GrainFilter();
            case AdjustBulge:
                return new BulgeFilter();
            case AdjustCurve:
                return new CurveFilter();
            case AdjustSeparation:
                return new SeparationFilter();
            case AdjustEdgeGlow:
                return new EdgeGlowFilter();
        }
        // Any type outside the Adjust* list ends here and yields null, so callers must check the
        // result. For example, Sunrise or NONE give null here, while createFilter returns a filter
        // for both.
        return null;
    }


    /**
     * Creates the filter for the given type and remembers it as the current type.
     * Returns null for a null or unsupported type.
     */
    public static AdjustFilter createFilter(MagicFilterType type, String assetsName) {
        // The guard comes before the assignment below, so a null never replaces the remembered
        // type and the switch never sees a null reference.
        if (type == null) {
            return null;
        }
        // The assignment runs before any case is matched, so unsupported types still become
        // current. For example, createFilter(AdjustContrast, name) returns null from the final
        // statement, yet currentFilterType is then AdjustContrast.
        currentFilterType = type;
        switch (type) {
            // Cases with a single label pass a constant equal to that label. Grouped cases pass
            // the incoming type, so the filter carries whichever of the two labels was requested.
            case Normalwarm:
                return new NormalWarmFilter(MagicFilterType.Normalwarm);
            // HighWarm and PopularHighWarm share one constructor call that passes type.
            // createFilter(PopularHighWarm, x) therefore builds a HighWarmFilter tagged
            // PopularHighWarm, not HighWarm. The same pattern holds for every grouped Popular*
            // label below.
            case HighWarm:
            case PopularHighWarm:
                return new HighWarmFilter(type);
            case Yellow:
                return new YellowFilter(MagicFilterType.Yellow);
            case Nostalgia:
            case PopularNostalgia:
                return new NostalgiaFilter(type);
            case EveningGlow:
            case PopularEveningGlow:
                return new EveningGlowFilter(type);
            case N1977:
                return new N1977Filter(MagicFilterType.N1977);
            case SkinWhiten:
            case PopularSkinWhiten:
                return new SkinWhitenFilter(type);
            case Sunrise:
                return new SunriseFilter(MagicFilterType.Sunrise);
            case Sunset:
                return new SunsetFilter(MagicFilterType.Sunset);
            case Romance:
                return new RomanceFilter(MagicFilterType.Romance);
            case Nashville:
                return new NashvilleFilter(MagicFilterType.Nashville);
            case Lomo:
                return new LomoFilter(MagicFilterType.Lomo);
            case Pink:
                return new PinkFilter(MagicFilterType.Pink);
            case Hudson:
                return new HudsonFilter(MagicFilterType.Hudson);
            case Vintage:
                return new VintageFilter(MagicFilterType.Vintage);
            case Retro:
                return new RetroFilter(MagicFilterType.Retro);
            case Lolita:
                return new LolitaFilter(MagicFilterType.Lolita);
            case Rococo:
                return new RococoFilter(MagicFilterType.Rococo);
            case Rosy:
                return new RosyFilter(MagicFilterType.Rosy);

            //===========================Beautify===========================
            // Filters for Beautify
            case Beauty1:
                // Beauty1 and PopularBEAUTY are both served by TexelOffsetFilter, each tagged with
                // its own constant.
                return new TexelOffsetFilter(MagicFilterType.Beauty1);
            case Beauty2:
                // Beauty2 and Beauty3 both build SingleStepOffsetFilter, with 5 and 3 as its
                // integer argument.
                return new SingleStepOffsetFilter(MagicFilterType.Beauty2, 5);
            case Beauty3:
                return new SingleStepOffsetFilter(MagicFilterType.Beauty2, 3);
            case Beauty4:
                // Beauty4 through Beauty12 all build FloatParamsFilter with four floats and differ
                // only in those values. Beauty4 and Beauty5 differ only in the fourth value (0.35f
                // against 0.6f). Beauty4 and Beauty6 differ only in the third value (0.4f against
                // 0.7f). Keep the argument order when adding a variant.
                return new FloatParamsFilter(MagicFilterType.Beauty4, 0.33f, 0.63f, 0.4f, 0.35f);
            case Beauty5:
                return new FloatParamsFilter(MagicFilterType.Beauty5, 0.33f, 0.63f, 0.4f, 0.6f);
            case Beauty6:
                return new FloatParamsFilter(MagicFilterType.Beauty6, 0.33f, 0.63f, 0.7f, 0.35f);
            case Beauty7:
                return new FloatParamsFilter(MagicFilterType.Beauty7, 0.33f, 0.63f, 0.7f, 0.6f);
            case Beauty8:
                // Beauty8 keeps the first, third and fourth values of Beauty7 and lowers only the
                // second from 0.63f to 0.3f.
                return new FloatParamsFilter(MagicFilterType.Beauty8, 0.33f, 0.3f, 0.7f, 0.6f);
            case Beauty9:
                // Beauty9 is the only Beauty variant whose first value is not 0.33f. It uses 0.00f
                // and 0.99f for the first pair.
                return new FloatParamsFilter(MagicFilterType.Beauty9, 0.00f, 0.99f, 0.7f, 0.6f);
            case Beauty10:
                // Beauty10 and Beauty11 both end in 0.0f and differ in the third value (0.4f
                // against 1.0f). Beauty12 pairs 0.4f with a fourth value of 1.0f.
                return new FloatParamsFilter(MagicFilterType.Beauty10, 0.33f, 0.63f, 0.4f, 0.0f);
            case Beauty11:
                return new FloatParamsFilter(MagicFilterType.Beauty11, 0.33f, 0.63f, 1.0f, 0.0f);
            case Beauty12:
                return new FloatParamsFilter(MagicFilterType.Beauty12, 0.33f, 0.63f, 0.4f, 1.0f);

            //===========================Blend===========================
            // Filters for Blend
            case MultiplyBlend1:
                // MultiplyBlend1 to MultiplyBlend4 take their resource from SecondaryResourceIds
                // with the integer 200. A new blend entry needs both the resource holder and the
                // integer chosen to match one of the two groups.
                return new MultiplyBlendFilter(MagicFilterType.MultiplyBlend1,
                        SecondaryResourceIds.multiplyBlend1, 200);
            case MultiplyBlend2:
                return new MultiplyBlendFilter(MagicFilterType.MultiplyBlend2,
                        SecondaryResourceIds.multiplyBlend2, 200);
            case MultiplyBlend3:
                return new MultiplyBlendFilter(MagicFilterType.MultiplyBlend3,
                        SecondaryResourceIds.multiplyBlend3, 200);
            case MultiplyBlend4:
                return new MultiplyBlendFilter(MagicFilterType.MultiplyBlend4,
                        SecondaryResourceIds.multiplyBlend4, 200);
            // From MultiplyBlend5 through MultiplyBlend18, each case takes the matching field of
            // PrimaryResourceIds, for example multiplyBlend9 for MultiplyBlend9, together with the
            // integer 100.
            case MultiplyBlend5:
                return new MultiplyBlendFilter(MagicFilterType.MultiplyBlend5,
                        PrimaryResourceIds.multiplyBlend5, 100);
            case MultiplyBlend6:
                return new MultiplyBlendFilter(MagicFilterType.MultiplyBlend6,
                        PrimaryResourceIds.multiplyBlend6, 100);
            case MultiplyBlend7:
                return new MultiplyBlendFilter(MagicFilterType.MultiplyBlend7,
                        PrimaryResourceIds.multiplyBlend7, 100);
            case MultiplyBlend8:
                return new MultiplyBlendFilter(MagicFilterType.MultiplyBlend8,
                        PrimaryResourceIds.multiplyBlend8, 100);
            case MultiplyBlend9:
                return new MultiplyBlendFilter(MagicFilterType.MultiplyBlend9,
                        PrimaryResourceIds.multiplyBlend9, 100);
            case MultiplyBlend10:
                return new MultiplyBlendFilter(MagicFilterType.MultiplyBlend10,
                        PrimaryResourceIds.multiplyBlend10, 100);
            case MultiplyBlend11:
                return new MultiplyBlendFilter(MagicFilterType.MultiplyBlend11,
                        PrimaryResourceIds.multiplyBlend11, 100);
            case MultiplyBlend12:
                return new MultiplyBlendFilter(MagicFilterType.MultiplyBlend12,
                        PrimaryResourceIds.multiplyBlend12, 100);
            case MultiplyBlend13:
                return new MultiplyBlendFilter(MagicFilterType.MultiplyBlend13,
                        PrimaryResourceIds.multiplyBlend13, 100);
            case MultiplyBlend14:
                return new MultiplyBlendFilter(MagicFilterType.MultiplyBlend14,
                        PrimaryResourceIds.multiplyBlend14, 100);
            case MultiplyBlend15:
                return new MultiplyBlendFilter(MagicFilterType.MultiplyBlend15,
                        PrimaryResourceIds.multiplyBlend15, 100);
            case MultiplyBlend16:
                return new MultiplyBlendFilter(MagicFilterType.MultiplyBlend16,
                        PrimaryResourceIds.multiplyBlend16, 100);
            case MultiplyBlend17:
                return new MultiplyBlendFilter(MagicFilterType.MultiplyBlend17,
                        PrimaryResourceIds.multiplyBlend17, 100);
            case MultiplyBlend18:
                return new MultiplyBlendFilter(MagicFilterType.MultiplyBlend18,
                        PrimaryResourceIds.multiplyBlend18, 100);

            // These ten grouped cases, from Adore to Washout, are the only ones that forward
            // assetsName. For every other type, this method never uses that argument. Each case
            // also passes type, so a Popular label reaches the same class under its own tag.
            case Adore:
            case PopularAdore:
                return new AdoreFilter(type, assetsName);
            case Fairytale:
            case PopularFairytale:
                return new FairytaleFilter(type, assetsName);
            case LunVintage:
            case PopularLunVintage:
                return new LunVintageFilter(type, assetsName);
            case WashoutColor:
            case PopularWashoutColor:
                return new WashoutColorFilter(type, assetsName);
            case Bleach:
            case PopularBleach:
                return new BleachFilter(type, assetsName);
            case BlueCrush:
            case PopularBlueCrush:
                return new BlueCrushFilter(type, assetsName);
            case Instant:
            case PopularInstant:
                return new InstantFilter(type, assetsName);
            case Process:
            case PopularProcess:
                return new ProcessFilter(type, assetsName);
            case Punch:
            case PopularPunch:
                return new PunchFilter(type, assetsName);
            case Washout:
            case PopularWashout:
                return new WashoutFilter(type, assetsName);
            // HeightLight and WhiteCat have no Popular partner in this block and pass their own
            // constant.
            case HeightLight:
                return new HeightLightFilter(MagicFilterType.HeightLight);
            case WhiteCat:
                return new WhiteCatFilter(MagicFilterType.WhiteCat);
            case BlackCat:
            case PopularBlackCat:
                // BlackCat and Fog are grouped with their Popular labels and pass type, while
                // DayLight, Sutro and Sweets pass fixed constants.
                return new BlackCatFilter(type);
            case DayLight:
                return new DayLightFilter(MagicFilterType.DayLight);
            case Fog:
            case PopularFog:
                return new FogFilter(type);
            case Sutro:
                return new SutroFilter(MagicFilterType.Sutro);
            case Sweets:
                return new SweetsFilter(MagicFilterType.Sweets);
            case Freud:
                // Freud passes type, which on this single-label case can only be Freud.
                // PopularPORTRAIT reaches the same class further down.
                return new FreudFilter(type);
            case Contract:
                return new ContractFilter(MagicFilterType.Contract);
            // Antique and Antique1 share AntiqueFilter and differ in the float argument, 0.85098f
            // and 0.1f. PopularANTIQUE later reuses 0.85098f.
            case Antique:
                return new AntiqueFilter(MagicFilterType.Antique, 0.85098f);
            case Antique1:
                return new AntiqueFilter(MagicFilterType.Antique, 0.1f);
            case Cool:
                return new CoolFilter(MagicFilterType.Cool);
            case Brooklyn:
                return new BrooklynFilter(MagicFilterType.Brooklyn);
            // Latte and Latte1 share LatteFilter with floats 0.15f and 0.8f. PopularLATTE later
            // reuses 0.15f.
            case Latte:
                return new LatteFilter(MagicFilterType.Latte, 0.15f);
            case Latte1:
                return new LatteFilter(MagicFilterType.Latte1, 0.8f);
            case NashvilleGreen:
                return new NashvilleGreenFilter(MagicFilterType.NashvilleGreen);
            case NashvillePink:
                return new NashvillePinkFilter(MagicFilterType.NashvillePink);
            // BW1 is the only numbered black-and-white type grouped with a Popular label. BW2
            // through BW5 each pass their own constant.
            case BW1:
            case PopularBW1:
                return new BW1Filter(type);
            case BW2:
                return new BW2Filter(MagicFilterType.BW2);
            case BW3:
                return new BW3Filter(MagicFilterType.BW3);
            case BW4:
                return new BW4Filter(MagicFilterType.BW4);
            case BW5:
                return new BW5Filter(MagicFilterType.BW5);
            case Steel:
                return new SteelFilter(MagicFilterType.Steel);
            case Inkwell:
                return new InkwellFilter(MagicFilterType.Inkwell);
            // From Yellowing down, most effect types are grouped with a Popular label and pass
            // type. Crayon, Pixelize, Invert, Sketch and Cracke are single-label cases whose
            // Popular counterparts, where present, appear in the Popular block.
            case Yellowing:
            case PopularYellowing:
                return new YellowingFilter(type);
            case SelectiveColor:
            case PopularSelectiveColor:
                return new SelectiveColorFilter(type);
            case Thermal:
            case PopularThermal:
                return new ThermalFilter(type);
            case Ink:
            case PopularInk:
                return new InkFilter(type);
            case Relief:
            case PopularRelief:
                return new ReliefFilter(type);
            case Crayon:
                return new CrayonFilter(MagicFilterType.Crayon);
            case Frosted:
            case PopularFrosted:
                return new FrostedFilter(type);
            case Pixelize:
                return new PixelizeFilter(MagicFilterType.Pixelize);
            case TileMosaic:
            case PopularTileMosaic:
                return new TileMosaicFilter(type);
            case NoiseWarp:
            case PopularNoiseWarp:
                return new NoiseWarpFilter(type);
            case Triangles:
            case PopularTriangles:
                return new TrianglesFilter(type);
            case Logefied:
            case PopularLogefied:
                return new LogefiedFilter(type);
            case Wave:
            case PopularWave:
                return new WaveFilter(type);
            case EdgeDetection:
            case PopularEdgeDetection:
                return new EdgeDetectionFilter(type);
            case Distance:
            case PopularDistance:
                return new DistanceFilter(type);
            case BlueOrange:
            case PopularBlueOrange:
                return new BlueOrangeFilter(type);
            case Invert:
                return new InvertFilter(MagicFilterType.Invert);
            case Interference:
            case PopularInterference:
                return new InterferenceFilter(type);
            case Sketch:
                return new SketchFilter(MagicFilterType.Sketch);
            case Toon:
            case PopularToon:
                return new ToonFilter(type);
            case Cracke:
                return new CrackeFilter(MagicFilterType.Cracke);
            //===========================Lookup===========================
            case Lookup:
                // Each LookupN builds the same LookupFilter, paired with the field of the same
                // number in SecondaryResourceIds, for example Lookup7 with lookup7. Adding a table
                // means adding both an enum constant and a matching resource field.
                return new LookupFilter(MagicFilterType.Lookup, SecondaryResourceIds.lookup);
            case Lookup1:
                return new LookupFilter(MagicFilterType.Lookup1, SecondaryResourceIds.lookup1);
            case Lookup2:
                return new LookupFilter(MagicFilterType.Lookup2, SecondaryResourceIds.lookup2);
            case Lookup3:
                return new LookupFilter(MagicFilterType.Lookup3, SecondaryResourceIds.lookup3);
            case Lookup4:
                return new LookupFilter(MagicFilterType.Lookup4, SecondaryResourceIds.lookup4);
            case Lookup5:
                return new LookupFilter(MagicFilterType.Lookup5, SecondaryResourceIds.lookup5);
            case Lookup6:
                return new LookupFilter(MagicFilterType.Lookup6, SecondaryResourceIds.lookup6);
            case Lookup7:
                return new LookupFilter(MagicFilterType.Lookup7, SecondaryResourceIds.lookup7);
            case Lookup8:
                return new LookupFilter(MagicFilterType.Lookup8, SecondaryResourceIds.lookup8);
            case Lookup9:
                return new LookupFilter(MagicFilterType.Lookup9, SecondaryResourceIds.lookup9);
            case Lookup10:
                return new LookupFilter(MagicFilterType.Lookup10, SecondaryResourceIds.lookup10);
            case Lookup11:
                return new LookupFilter(MagicFilterType.Lookup11, SecondaryResourceIds.lookup11);
            case Lookup12:
                return new LookupFilter(MagicFilterType.Lookup12, SecondaryResourceIds.lookup12);
            case Lookup13:
                return new LookupFilter(MagicFilterType.Lookup13, SecondaryResourceIds.lookup13);
            case Lookup14:
                return new LookupFilter(MagicFilterType.Lookup14, SecondaryResourceIds.lookup14);
            case Lookup15:
                return new LookupFilter(MagicFilterType.Lookup15, SecondaryResourceIds.lookup15);
            case Lookup16:
                return new LookupFilter(MagicFilterType.Lookup16, SecondaryResourceIds.lookup16);
            case Lookup17:
                return new LookupFilter(MagicFilterType.Lookup17, SecondaryResourceIds.lookup17);
            case Lookup18:
                return new LookupFilter(MagicFilterType.Lookup18, SecondaryResourceIds.lookup18);
            case Lookup19:
                return new LookupFilter(MagicFilterType.Lookup19, SecondaryResourceIds.lookup19);
            case Lookup20:
                return new LookupFilter(MagicFilterType.Lookup20, SecondaryResourceIds.lookup20);
            case Lookup21:
                return new LookupFilter(MagicFilterType.Lookup21, SecondaryResourceIds.lookup21);
            case Lookup22:
                return new LookupFilter(MagicFilterType.Lookup22, SecondaryResourceIds.lookup22);
            case Lookup23:
                return new LookupFilter(MagicFilterType.Lookup23, SecondaryResourceIds.lookup23);
            case Lookup24:
                return new LookupFilter(MagicFilterType.Lookup24, SecondaryResourceIds.lookup24);
            case Lookup25:
                return new LookupFilter(MagicFilterType.Lookup25, SecondaryResourceIds.lookup25);
            case Lookup26:
                return new LookupFilter(MagicFilterType.Lookup26, SecondaryResourceIds.lookup26);
            case Lookup27:
                return new LookupFilter(MagicFilterType.Lookup27, SecondaryResourceIds.lookup27);
            case Lookup28:
                return new LookupFilter(MagicFilterType.Lookup28, SecondaryResourceIds.lookup28);
            case Lookup29:
                return new LookupFilter(MagicFilterType.Lookup29, SecondaryResourceIds.lookup29);
            // The following cases build single-purpose classes. Pixar, Amaro, Walden, EarlyBird
            // and Evergreen are grouped with Popular labels and pass type, and the rest pass fixed
            // constants.
            case Sakura:
                return new SakuraFilter(MagicFilterType.Sakura);
            case Pixar:
            case PopularPixar:
                return new PixarCurvesFilter(type);
            case Healthy:
                return new HealthyFilter(MagicFilterType.Healthy);
            case Amaro:
            case PopularAmaro:
                return new AmaroFilter(type);
            case Amaro1:
                // Amaro1 is served by BrannanBlowoutFilter, while Amaro and Amaro2 each have their
                // own class.
                return new BrannanBlowoutFilter(MagicFilterType.Amaro1);
            case Amaro2:
                return new Amaro2Filter(MagicFilterType.Amaro2);
            case Calm:
                return new CalmFilter(MagicFilterType.Calm);
            case Brannan:
                return new BrannanFilter(MagicFilterType.Brannan);
            case Rise:
                return new RiseFilter(MagicFilterType.Rise);
            case Walden:
            case PopularWalden:
                return new WaldenFilter(type);
            case Walden1:
                return new Walden1Filter(MagicFilterType.Walden1);
            case Hefe:
                return new HefeFilter(MagicFilterType.Hefe);
            case EarlyBird:
            case PopularEarlyBird:
                return new EarlyBirdFilter(type);
            case Kevin:
                return new KevinFilter(MagicFilterType.Kevin);
            case Toaster:
                return new ToasterFilter(MagicFilterType.Toaster);
            case Tender:
                return new TenderFilter(MagicFilterType.Tender);
            case Emerald:
                return new EmeraldFilter(MagicFilterType.Emerald);
            case Evergreen:
            case PopularEvergreen:
                return new EvergreenFilter(type);

            //===========================Popular===========================
            // Popular
            case PopularBEAUTY:
                // These Popular constants are not grouped with a base label, so each one is
                // handled separately. It gets the same class as its base type, tagged with the
                // Popular constant. For example, PopularHUDSON builds a HudsonFilter tagged
                // PopularHUDSON, while Hudson builds one tagged Hudson.
                return new TexelOffsetFilter(MagicFilterType.PopularBEAUTY);
            case PopularANTIQUE:
                // Uses the same float as the plain Antique case, so both labels configure
                // AntiqueFilter identically apart from the tag.
                return new AntiqueFilter(MagicFilterType.PopularANTIQUE, 0.85098f);
            case PopularCOOL:
                return new CoolFilter(MagicFilterType.PopularCOOL);
            case PopularBRANNAN:
                return new BrannanFilter(MagicFilterType.PopularBRANNAN);
            case PopularSKETCH:
                return new SketchFilter(MagicFilterType.PopularSKETCH);
            case PopularPORTRAIT:
                // PopularPORTRAIT has no class of its own and is served by FreudFilter, as is
                // Freud.
                return new FreudFilter(MagicFilterType.PopularPORTRAIT);
            case PopularHEFE:
                return new HefeFilter(MagicFilterType.PopularHEFE);
            case PopularRETRO:
                return new RetroFilter(MagicFilterType.PopularRETRO);
            case PopularHUDSON:
                return new HudsonFilter(MagicFilterType.PopularHUDSON);
            // PopularPopularINKWELL is the enum's own spelling and maps to InkwellFilter, like
            // Inkwell.
            case PopularPopularINKWELL:
                return new InkwellFilter(MagicFilterType.PopularPopularINKWELL);
            case PopularN1977:
                return new N1977Filter(MagicFilterType.PopularN1977);
            case PopularNASHVILLE:
                return new NashvilleFilter(MagicFilterType.PopularNASHVILLE);
            case PopularWARM:
                // PopularWARM maps to NormalWarmFilter and PopularCRACKED to CrackeFilter. Their
                // base labels are Normalwarm and Cracke.
                return new NormalWarmFilter(MagicFilterType.PopularWARM);
            case PopularCRACKED:
                return new CrackeFilter(MagicFilterType.PopularCRACKED);
            case PopularSWEETY:
                // PopularSWEETY maps to SweetsFilter, the class used by Sweets.
                return new SweetsFilter(MagicFilterType.PopularSWEETY);
            case PopularROSY:
                return new RosyFilter(MagicFilterType.PopularROSY);
            case PopularLOLITA:
                return new LolitaFilter(MagicFilterType.PopularLOLITA);
            case PopularPINK:
                return new PinkFilter(MagicFilterType.PopularPINK);
            case PopularSUNRISE:
                return new SunriseFilter(MagicFilterType.PopularSUNRISE);
            case PopularSUNSET:
                return new SunsetFilter(MagicFilterType.PopularSUNSET);
            case PopularVINTAGE:
                return new VintageFilter(MagicFilterType.PopularVINTAGE);
            case PopularROCOCO:
                return new RococoFilter(MagicFilterType.PopularROCOCO);
            case PopularROMANCE:
                return new RomanceFilter(MagicFilterType.PopularROMANCE);
            case PopularLOMO:
                return new LomoFilter(MagicFilterType.PopularLOMO);
            case PopularLATTE:
                return new LatteFilter(MagicFilterType.PopularLATTE, 0.15f);
            case PopularCALM:
                return new CalmFilter(MagicFilterType.PopularCALM);
            case PopularINVERTCOLOR:
                // PopularINVERTCOLOR maps to InvertFilter, the class used by Invert.
                return new InvertFilter(MagicFilterType.PopularINVERTCOLOR);
            case PopularPIXELIZE:
                return new PixelizeFilter(MagicFilterType.PopularPIXELIZE);
            case NONE:
                // NONE returns a plain AdjustFilter instead of null, so selecting no look still
                // yields a usable filter object. The remembered type is also reset to NONE by the
                // assignment above.
                return new AdjustFilter();
        }

        // Types with no case in this switch reach this point, including every Adjust* type, which
        // is handled only by createAdjustFilter. By this time the remembered type has already been
        // overwritten, so a null result does not mean the state is unchanged.
        return null;
    }
}
