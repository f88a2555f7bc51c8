/*
 * Holds fixed tables of drawable and mipmap resource ids, plus font names, for backgrounds,
 * stickers, doodles, text shaders and mosaics. Tables exposed as static fields are single shared
 * arrays, so an element written by one caller is seen by every later reader. Tables returned by
 * methods other than doodleMaterials are built anew on each call, so a caller may change its copy
 * freely. doodleMaterials builds its nested table once and returns that same object afterwards. No
 * method takes input, and that cached table is the only lazily set state.
 */
package com.prisario.videoeditor.utils;

import media.moviestudio.video.maker.R;

/**
 * Every member is static, so the class is used without creating an instance.
 */
public class MaterialResources {
    /**
     * Fourteen gradient drawables at indexes 0 to 13. The field is final, but its entries can
     * still be overwritten by any caller, which changes them for all later readers.
     */
    public static final int[] backgroundDrawables = new int[]{
            R.drawable.graduient_background0,
            R.drawable.graduient_background1,
            R.drawable.graduient_background2,
            R.drawable.graduient_background3,
            R.drawable.graduient_background4,
            R.drawable.graduient_background5,
            R.drawable.graduient_background6,
            R.drawable.graduient_background7,
            R.drawable.graduient_background8,
            R.drawable.graduient_background9,
            R.drawable.graduient_background10,
            R.drawable.graduient_background11,
            R.drawable.graduient_background12,
            R.drawable.graduient_background13,
    };

    /**
     * Fifteen sticker background mipmaps at indexes 0 to 14. That is one more than
     * backgroundDrawables, so index 14 is valid here but out of range there. A fresh array is
     * returned on each call.
     */
    public static int[] stickerBackgrounds() {
        return new int[]{
                R.mipmap.sticker_background0,
                R.mipmap.sticker_background1,
                R.mipmap.sticker_background2,
                R.mipmap.sticker_background3,
                R.mipmap.sticker_background4,
                R.mipmap.sticker_background5,
                R.mipmap.sticker_background6,
                R.mipmap.sticker_background7,
                R.mipmap.sticker_background8,
                R.mipmap.sticker_background9,
                R.mipmap.sticker_background10,
                R.mipmap.sticker_background11,
                R.mipmap.sticker_background12,
                R.mipmap.sticker_background13,
                R.mipmap.sticker_background14,
        };
    }

    /**
     * Has the same length as stickerBackgrounds, fifteen entries, and entry 0 is the very same
     * resource as there. Entries 1 to 14 are the default variants, so an index chosen against one
     * array is always in range for the other. A new array is built on each call.
     */
    public static int[] defaultStickerBackgrounds() {
        return new int[]{
                R.mipmap.sticker_background0,
                R.mipmap.sticker_background_default1,
                R.mipmap.sticker_background_default2,
                R.mipmap.sticker_background_default3,
                R.mipmap.sticker_background_default4,
                R.mipmap.sticker_background_default5,
                R.mipmap.sticker_background_default6,
                R.mipmap.sticker_background_default7,
                R.mipmap.sticker_background_default8,
                R.mipmap.sticker_background_default9,
                R.mipmap.sticker_background_default10,
                R.mipmap.sticker_background_default11,
                R.mipmap.sticker_background_default12,
                R.mipmap.sticker_background_default13,
                R.mipmap.sticker_background_default14,
        };
    }

    /**
     * Nested doodle table set by the first doodleMaterials call. It is null until then and is
     * never reset afterwards.
     */
    private static int[][] cachedDoodles;

    /**
     * Returns a table of 20 groups, each an array of 1 to 5 ids. The group sizes differ, so
     * callers must read each group's own length rather than assume a fixed one.
     */
    public static int[][] doodleMaterials() {
        // The table is null only before the first call. Later calls skip the build and return the
        // same outer and inner arrays, so an edit to them persists for the life of the process.
        if (cachedDoodles == null) {
            // Group order does not follow the numbers in the names. Index 0 holds the single
            // material2 id and index 1 the three material1 ids, then material3 through material20
            // fill indexes 2 to 19. For example, group 19 is the material20 set of five ids, the
            // largest group.
            cachedDoodles = new int[][]{
                    // 0
                    new int[]{
                            R.mipmap.doodle_material2_1,
                    },
                    new int[]{
                            R.mipmap.doodle_material1_1,
                            R.mipmap.doodle_material1_2,
                            R.mipmap.doodle_material1_3,
                    },
                    new int[]{
                            R.mipmap.doodle_material3_1,
                            R.mipmap.doodle_material3_2,
                    },
                    new int[]{
                            R.mipmap.doodle_material4_1,
                            R.mipmap.doodle_material4_2,
                            R.mipmap.doodle_material4_3,
                    },
                    new int[]{
                            R.mipmap.doodle_material5_1,
                            R.mipmap.doodle_material5_2,
                            R.mipmap.doodle_material5_3,
                    },
                    new int[]{
                            R.mipmap.doodle_material6_1,
                            R.mipmap.doodle_material6_2,
                            R.mipmap.doodle_material6_3,
                    },
                    new int[]{
                            R.mipmap.doodle_material7_1,
                            R.mipmap.doodle_material7_2,
                            R.mipmap.doodle_material7_3,
                    },
                    new int[]{
                            R.mipmap.doodle_material8_1,
                            R.mipmap.doodle_material8_2,
                    },
                    new int[]{
                            R.mipmap.doodle_material9_1,
                            R.mipmap.doodle_material9_2,
                            R.mipmap.doodle_material9_3,
                    },

                    new int[]{
                            R.mipmap.doodle_material10_1,
                            R.mipmap.doodle_material10_2,
                            R.mipmap.doodle_material10_3,
                    },
                    // 10
                    new int[]{
                            R.mipmap.doodle_material11_1,
                            R.mipmap.doodle_material11_2,
                            R.mipmap.doodle_material11_3,
                            R.mipmap.doodle_material11_4,
                    },
                    new int[]{
                            R.mipmap.doodle_material12_1,
                            R.mipmap.doodle_material12_2,
                            R.mipmap.doodle_material12_3,
                            R.mipmap.doodle_material12_4,
                    },
                    new int[]{
                            R.mipmap.doodle_material13_1,
                            R.mipmap.doodle_material13_2,
                            R.mipmap.doodle_material13_3,
                            R.mipmap.doodle_material13_4,
                    },
                    new int[]{
                            R.mipmap.doodle_material14_1,
                            R.mipmap.doodle_material14_2,
                            R.mipmap.doodle_material14_3,
                    },
                    new int[]{
                            R.mipmap.doodle_material15_1,
                            R.mipmap.doodle_material15_2,
                            R.mipmap.doodle_material15_3,
                            R.mipmap.doodle_material15_4,
                    },
                    new int[]{
                            R.mipmap.doodle_material16_1,
                            R.mipmap.doodle_material16_2,
                            R.mipmap.doodle_material16_3,
                    },
                    new int[]{
                            R.mipmap.doodle_material17_1,
                            R.mipmap.doodle_material17_2,
                    },
                    new int[]{
                            R.mipmap.doodle_material18_1,
                            R.mipmap.doodle_material18_2,
                            R.mipmap.doodle_material18_3,
                    },

                    new int[]{
                            R.mipmap.doodle_material19_1,
                            R.mipmap.doodle_material19_2,
                            R.mipmap.doodle_material19_3,
                    },
                    new int[]{
                            R.mipmap.doodle_material20_1,
                            R.mipmap.doodle_material20_2,
                            R.mipmap.doodle_material20_3,
                            R.mipmap.doodle_material20_4,
                            R.mipmap.doodle_material20_5,
                    },
            };
        }
        // Returns the cached reference itself, not a copy.
        return cachedDoodles;
    }

    /**
     * Twenty thumbnails, thumb1 to thumb20 at indexes 0 to 19. Their count matches the 20 groups
     * of doodleMaterials, so an index within one is always within the other.
     */
    public static int[] doodleThumbs() {
        return new int[]{
                R.mipmap.doodle_material_thumb1,
                R.mipmap.doodle_material_thumb2,
                R.mipmap.doodle_material_thumb3,
                R.mipmap.doodle_material_thumb4,
                R.mipmap.doodle_material_thumb5,
                R.mipmap.doodle_material_thumb6,
                R.mipmap.doodle_material_thumb7,
                R.mipmap.doodle_material_thumb8,
                R.mipmap.doodle_material_thumb9,
                R.mipmap.doodle_material_thumb10,

                R.mipmap.doodle_material_thumb11,
                R.mipmap.doodle_material_thumb12,
                R.mipmap.doodle_material_thumb13,
                R.mipmap.doodle_material_thumb14,
                R.mipmap.doodle_material_thumb15,
                R.mipmap.doodle_material_thumb16,
                R.mipmap.doodle_material_thumb17,
                R.mipmap.doodle_material_thumb18,
                R.mipmap.doodle_material_thumb19,
                R.mipmap.doodle_material_thumb20,
        };
    }

    /**
     * Four text shader images. The field is neither final nor copied, so reassigning or editing it
     * changes what every later reader gets.
     */
    public static int[] textShaderIcons = new int[]{
            R.mipmap.text_sticker_bitmap_shader_1,
            R.mipmap.text_sticker_bitmap_shader_2,
            R.mipmap.text_sticker_bitmap_shader_3,
            R.mipmap.text_sticker_bitmap_shader_4,
    };

    /**
     * Four multi-color shader images, the same count as textShaderIcons, so indexes 0 to 3 are
     * valid in both. Like that array, it is shared and can be reassigned.
     */
    public static int[] multiColorShaderIcons = new int[]{
            R.mipmap.text_sticker_multiple_color_shader_1,
            R.mipmap.text_sticker_multiple_color_shader_2,
            R.mipmap.text_sticker_multiple_color_shader_3,
            R.mipmap.text_sticker_multiple_color_shader_4,
    };

    /**
     * Nineteen entries. Index 0 is a bare family name with no folder or file extension, while
     * indexes 1 to 18 are relative paths under font/ ending in .ttf or .otf, so entry 0 has a
     * different form from the rest. Some file names contain spaces, and the spaces are part of the
     * path.
     */
    public static String[] fontPaths = new String[]{
            "sans-serif-medium",
            "font/Addict Script One.ttf",
            "font/Aemstel-LineInside.ttf",
            "font/AiDeep.otf",
            "font/babyground.ttf",
            "font/Brusher-3.ttf",
            "font/buttersans-Rounded.otf",
            "font/Concrete-2.ttf",
            "font/Cute-Aurora-2.ttf",
            "font/DoubleFeature20.ttf",
            "font/Floane-Bold-2.otf",
            "font/GiantFont-2.otf",
            "font/Jam Mono.ttf",
            "font/KaushanScript-Regular-1.otf",
            "font/Kavivanar-Regular-2.ttf",
            "font/Leira-Lite-2.ttf",
            "font/Morganite-Bold.ttf",
            "font/Remem-Bold.otf",
            "font/Repair-Bold.ttf",
    };


    /**
     * Thirty-six flower images at indexes 0 to 35, built afresh on each call.
     */
    public static int[] mosaicFlowers() {
        return new int[]{
                R.mipmap.mosaic_flower1,
                R.mipmap.mosaic_flower2,
                R.mipmap.mosaic_flower3,
                R.mipmap.mosaic_flower4,
                R.mipmap.mosaic_flower5,
                R.mipmap.mosaic_flower6,
                R.mipmap.mosaic_flower7,
                R.mipmap.mosaic_flower8,
                R.mipmap.mosaic_flower9,
                R.mipmap.mosaic_flower10,

                R.mipmap.mosaic_flower11,
                R.mipmap.mosaic_flower12,
                R.mipmap.mosaic_flower13,
                R.mipmap.mosaic_flower14,
                R.mipmap.mosaic_flower15,
                R.mipmap.mosaic_flower16,
                R.mipmap.mosaic_flower17,
                R.mipmap.mosaic_flower18,
                R.mipmap.mosaic_flower19,
                R.mipmap.mosaic_flower20,

                R.mipmap.mosaic_flower21,
                R.mipmap.mosaic_flower22,
                R.mipmap.mosaic_flower23,
                R.mipmap.mosaic_flower24,
                R.mipmap.mosaic_flower25,
                R.mipmap.mosaic_flower26,
                R.mipmap.mosaic_flower27,
                R.mipmap.mosaic_flower28,
                R.mipmap.mosaic_flower29,
                R.mipmap.mosaic_flower30,

                R.mipmap.mosaic_flower31,
                R.mipmap.mosaic_flower32,
                R.mipmap.mosaic_flower33,
                R.mipmap.mosaic_flower34,
                R.mipmap.mosaic_flower35,
                R.mipmap.mosaic_flower36,
        };
    }

    /**
     * Thirty-eight pattern icons at indexes 0 to 37. That is two more than mosaicFlowers, so the
     * two arrays cannot be indexed in step past 35. A new array is built on each call.
     */
    public static int[] mosaicPatterns() {
        return new int[]{
                R.mipmap.mosaic_pattern_icon1,
                R.mipmap.mosaic_pattern_icon2,
                R.mipmap.mosaic_pattern_icon3,
                R.mipmap.mosaic_pattern_icon4,
                R.mipmap.mosaic_pattern_icon5,
                R.mipmap.mosaic_pattern_icon6,
                R.mipmap.mosaic_pattern_icon7,
                R.mipmap.mosaic_pattern_icon8,
                R.mipmap.mosaic_pattern_icon9,
                R.mipmap.mosaic_pattern_icon10,

                R.mipmap.mosaic_pattern_icon11,
                R.mipmap.mosaic_pattern_icon12,
                R.mipmap.mosaic_pattern_icon13,
                R.mipmap.mosaic_pattern_icon14,
                R.mipmap.mosaic_pattern_icon15,
                R.mipmap.mosaic_pattern_icon16,
                R.mipmap.mosaic_pattern_icon17,
                R.mipmap.mosaic_pattern_icon18,
                R.mipmap.mosaic_pattern_icon19,
                R.mipmap.mosaic_pattern_icon20,

                R.mipmap.mosaic_pattern_icon21,
                R.mipmap.mosaic_pattern_icon22,
                R.mipmap.mosaic_pattern_icon23,
                R.mipmap.mosaic_pattern_icon24,
                R.mipmap.mosaic_pattern_icon25,
                R.mipmap.mosaic_pattern_icon26,
                R.mipmap.mosaic_pattern_icon27,
                R.mipmap.mosaic_pattern_icon28,
                R.mipmap.mosaic_pattern_icon29,
                R.mipmap.mosaic_pattern_icon30,

                R.mipmap.mosaic_pattern_icon31,
                R.mipmap.mosaic_pattern_icon32,
                R.mipmap.mosaic_pattern_icon33,
                R.mipmap.mosaic_pattern_icon34,
                R.mipmap.mosaic_pattern_icon35,
                R.mipmap.mosaic_pattern_icon36,
                R.mipmap.mosaic_pattern_icon37,
                R.mipmap.mosaic_pattern_icon38,
        };
    }
}
