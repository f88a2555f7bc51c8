/*
 * Catalogues the GPU filter types the editor offers: a fixed list of category entries, one list of
 * MagicFilterType values per category, and a name lookup for the scene filters. Callers reach the
 * one shared instance through getInstance and call getFilters with an integer key; each case key
 * of getFilters also appears as the last constructor argument of one entity built by
 * getFilterEntities. Each category list is a field that its getter fills the first time it finds
 * it empty, then hands back as the same live list on every later call. getTypeName, getFilterTitle
 * and getFilterEntities are static and need no instance.
 */
package com.prisario.videoeditor.theme.manager;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;
import com.prisario.videoeditor.entity.FilterEntity;

import java.util.ArrayList;
import java.util.List;

import media.moviestudio.video.maker.R;

import app.filter.FilterNames;
import app.filecache.StickerResourcePaths;

public class MagicFilterManager {

	/**
	 * Returns a display name from FilterNames.NAMES for the ten scene filters, treating each base
	 * type and its Popular twin as one filter, so Adore and PopularAdore both read index 0. Every
	 * other type returns an empty string. The indices here do not follow the order of
	 * getSceneFilters: Fairytale is second in that list but reads index 8 here, so a list position
	 * can't stand in for a name index.
	 */
	public static String getTypeName(MagicFilterType type) {
		// The null check must stay before the switch, because switching on a null enum reference
		// throws NullPointerException.
		if (type == null) {
			return "";
		}
		String name = "";
		switch (type) {
			case Adore:
			case PopularAdore:
				name = FilterNames.NAMES[0];
				break;
			case Washout:
			case PopularWashout:
				name = FilterNames.NAMES[1];
				break;
			case WashoutColor:
			case PopularWashoutColor:
				name = FilterNames.NAMES[2];
				break;
			case Bleach:
			case PopularBleach:
				name = FilterNames.NAMES[3];
				break;
			case BlueCrush:
			case PopularBlueCrush:
				name = FilterNames.NAMES[4];
				break;
			case Instant:
			case PopularInstant:
				name = FilterNames.NAMES[5];
				break;
			case Process:
			case PopularProcess:
				name = FilterNames.NAMES[6];
				break;
			case Punch:
			case PopularPunch:
				name = FilterNames.NAMES[7];
				break;
			case Fairytale:
			case PopularFairytale:
				name = FilterNames.NAMES[8];
				break;
			case LunVintage:
			case PopularLunVintage:
				name = FilterNames.NAMES[9];
				break;
			// Unmapped types leave through this early return rather than through name, so adding a
			// new case needs both the label and its index.
			default:
				return "";
		}
		return name;
	}

	/**
	 * The title is derived from the name string, not from the enum itself. A type outside the ten
	 * mapped scenes hands an empty string to getHashedCachePath.
	 */
	public static String getFilterTitle(MagicFilterType type) {
		return StickerResourcePaths.getHashedCachePath(getTypeName(type));
	}

	/**
	 * Builds a new list on each call, so a caller may change it without affecting other callers.
	 * The final argument of each entity matches a getFilters key: 90 pairs with the popular list,
	 * 3 with the scene list, and so on. Neither -1 (the none entry) nor 1 (the people entry) is a
	 * case label, so either value given to getFilters falls to the beauty default. The letters
	 * repeat (P, N and D each appear twice), so a letter alone does not identify an entry.
	 */
	public static List<FilterEntity> getFilterEntities() {
		List<FilterEntity> filterEntities = new ArrayList<>();
		filterEntities.add(new FilterEntity(R.string.filter_none, "N", R.drawable.vm_vector_filter_none, 0xCC2E2623, -1));
		filterEntities.add(new FilterEntity(R.string.filter_set_popular, "P", R.drawable.retro, 0xCC0090FF, 90));
		filterEntities.add(new FilterEntity(R.string.filter_set_people, "P", R.drawable.filter_thumb_people, 0xCC35BDC7, 1));
		filterEntities.add(new FilterEntity(R.string.filter_set_colorful, "C", R.drawable.filter_thumb_colorful, 0xCCFF994B, 2));
		filterEntities.add(new FilterEntity(R.string.filter_set_natural, "N", R.drawable.filter_thumb_natural, 0xCC59B620, 9));
		filterEntities.add(new FilterEntity(R.string.filter_set_food, "F", R.drawable.filter_thumb_food, 0xCC35BDC7, 8));
		filterEntities.add(new FilterEntity(R.string.filter_set_movie, "M", R.drawable.filter_thumb_movie, 0xCCFB8E67, 7));
		filterEntities.add(new FilterEntity(R.string.filter_set_art, "A", R.drawable.filter_thumb_art, 0xCCA3AF59, 6));
		filterEntities.add(new FilterEntity(R.string.filter_set_sky, "S", R.drawable.filter_thumb_sky, 0xCCB69D41, 4));
		filterEntities.add(new FilterEntity(R.string.filter_set_daily, "D", R.drawable.filter_thumb_daily, 0xCC57C78F, 0));
		filterEntities.add(new FilterEntity(R.string.filter_set_bw, "B", R.drawable.filter_thumb_bw, 0xCC4A4A4A, 5));
		filterEntities.add(new FilterEntity(R.string.filter_set_download, "D", R.drawable.filter_thumb_download, 0xCCD58FC7, 3));
		return filterEntities;
	}

	/**
	 * The JVM initialises this nested class only when getInstance first touches it, and class
	 * initialisation runs once. The single instance is therefore created lazily, and every later
	 * call returns that same object.
	 */
	private static class InstanceHolder {
		private static MagicFilterManager instance = new MagicFilterManager();

		static MagicFilterManager get() {
			return instance;
		}
	}

	/**
	 * Every list starts empty and is filled by its getter on first use. The capacities are only
	 * starting sizes and ArrayList grows past them; popularFilters, for example, reserves 8 slots
	 * but ends with 53 entries.
	 */
	protected final ArrayList<MagicFilterType> warmFilters = new ArrayList<>(19);
	protected final ArrayList<MagicFilterType> multiplyBlendFilters = new ArrayList<>(17);
	protected final ArrayList<MagicFilterType> instagramFilters = new ArrayList<>(18);
	protected final ArrayList<MagicFilterType> lookup2Filters = new ArrayList<>(16);
	protected final ArrayList<MagicFilterType> lookupFilters = new ArrayList<>(14);
	protected final ArrayList<MagicFilterType> effectFilters = new ArrayList<>(18);
	protected final ArrayList<MagicFilterType> bwFilters = new ArrayList<>(9);
	protected final ArrayList<MagicFilterType> vintageFilters = new ArrayList<>(17);
	protected final ArrayList<MagicFilterType> sceneFilters = new ArrayList<>(10);
	protected final ArrayList<MagicFilterType> beautyFilters = new ArrayList<>(8);
	protected final ArrayList<MagicFilterType> popularFilters = new ArrayList<>(8);

	public static MagicFilterManager getInstance() {
		return InstanceHolder.get();
	}

	/**
	 * This is the getFilters key 6 list, with 19 entries. The isEmpty test is the only guard
	 * against refilling. The returned object is the field itself, so a caller who clears it
	 * triggers a refill on the next call. A caller who adds to it stops the refill, and its
	 * additions stay visible to everyone.
	 */
	protected List<MagicFilterType> getEffectFilters() {
		if (effectFilters.isEmpty()) {
			effectFilters.add(MagicFilterType.Thermal);
			effectFilters.add(MagicFilterType.Ink);
			effectFilters.add(MagicFilterType.Relief);
			effectFilters.add(MagicFilterType.Crayon);
			effectFilters.add(MagicFilterType.Frosted);
			effectFilters.add(MagicFilterType.Pixelize);
			effectFilters.add(MagicFilterType.TileMosaic);

			effectFilters.add(MagicFilterType.NoiseWarp);
			effectFilters.add(MagicFilterType.Triangles);
			effectFilters.add(MagicFilterType.Logefied);
			effectFilters.add(MagicFilterType.Wave);
			effectFilters.add(MagicFilterType.EdgeDetection);
			effectFilters.add(MagicFilterType.Distance);
			effectFilters.add(MagicFilterType.BlueOrange);

			effectFilters.add(MagicFilterType.Invert);
			effectFilters.add(MagicFilterType.Interference);

			effectFilters.add(MagicFilterType.Sketch);
			effectFilters.add(MagicFilterType.Toon);
			effectFilters.add(MagicFilterType.Cracke);
		}
		return effectFilters;
	}

	/**
	 * Key 5 in getFilters. It uses the same fill-once pattern and holds nine types, the BW1 to BW5
	 * run followed by four other monochrome-style types.
	 */
	protected List<MagicFilterType> getBwFilters() {
		if (bwFilters.isEmpty()) {
			bwFilters.add(MagicFilterType.BW1);
			bwFilters.add(MagicFilterType.BW2);
			bwFilters.add(MagicFilterType.BW3);
			bwFilters.add(MagicFilterType.BW4);
			bwFilters.add(MagicFilterType.BW5);

			bwFilters.add(MagicFilterType.Steel);
			bwFilters.add(MagicFilterType.Inkwell);
			bwFilters.add(MagicFilterType.Yellowing);
			bwFilters.add(MagicFilterType.SelectiveColor);


		}
		return bwFilters;
	}

	/**
	 * Key 2 in getFilters. It holds MultiplyBlend1 through MultiplyBlend18 in numeric order, so
	 * the list position plus one equals the suffix.
	 */
	protected List<MagicFilterType> getMultiplyBlendFilters() {
		if (multiplyBlendFilters.isEmpty()) {
			multiplyBlendFilters.add(MagicFilterType.MultiplyBlend1);
			multiplyBlendFilters.add(MagicFilterType.MultiplyBlend2);
			multiplyBlendFilters.add(MagicFilterType.MultiplyBlend3);
			multiplyBlendFilters.add(MagicFilterType.MultiplyBlend4);
			multiplyBlendFilters.add(MagicFilterType.MultiplyBlend5);

			multiplyBlendFilters.add(MagicFilterType.MultiplyBlend6);
			multiplyBlendFilters.add(MagicFilterType.MultiplyBlend7);
			multiplyBlendFilters.add(MagicFilterType.MultiplyBlend8);
			multiplyBlendFilters.add(MagicFilterType.MultiplyBlend9);

			multiplyBlendFilters.add(MagicFilterType.MultiplyBlend10);
			multiplyBlendFilters.add(MagicFilterType.MultiplyBlend11);
			multiplyBlendFilters.add(MagicFilterType.MultiplyBlend12);
			multiplyBlendFilters.add(MagicFilterType.MultiplyBlend13);
			multiplyBlendFilters.add(MagicFilterType.MultiplyBlend14);

			multiplyBlendFilters.add(MagicFilterType.MultiplyBlend15);
			multiplyBlendFilters.add(MagicFilterType.MultiplyBlend16);
			multiplyBlendFilters.add(MagicFilterType.MultiplyBlend17);
			multiplyBlendFilters.add(MagicFilterType.MultiplyBlend18);
		}
		return multiplyBlendFilters;
	}

	/**
	 * Key 0 in getFilters, with 19 entries. Insertion order is the order the caller receives,
	 * because nothing here sorts the list.
	 */
	protected List<MagicFilterType> getWarmFilters() {
		if (warmFilters.isEmpty()) {
			warmFilters.add(MagicFilterType.HighWarm);
			warmFilters.add(MagicFilterType.Normalwarm);
			warmFilters.add(MagicFilterType.Nostalgia);
			warmFilters.add(MagicFilterType.Yellow);
			warmFilters.add(MagicFilterType.N1977);
			warmFilters.add(MagicFilterType.EveningGlow);
			warmFilters.add(MagicFilterType.SkinWhiten);
			warmFilters.add(MagicFilterType.Sunrise);
			warmFilters.add(MagicFilterType.Sunset);
			warmFilters.add(MagicFilterType.Romance);
			warmFilters.add(MagicFilterType.Nashville);
			warmFilters.add(MagicFilterType.Lomo);
			warmFilters.add(MagicFilterType.Pink);
			warmFilters.add(MagicFilterType.Hudson);

			warmFilters.add(MagicFilterType.Vintage);
			warmFilters.add(MagicFilterType.Retro);
			warmFilters.add(MagicFilterType.Lolita);
			warmFilters.add(MagicFilterType.Rococo);
			warmFilters.add(MagicFilterType.Rosy);

		}
		return warmFilters;
	}

	/**
	 * Key 3 in getFilters. These are the ten base types that getTypeName names, and their Popular
	 * twins close the popular list. The order here differs from the FilterNames index order used
	 * in getTypeName.
	 */
	protected List<MagicFilterType> getSceneFilters() {
		if (sceneFilters.isEmpty()) {
			sceneFilters.add(MagicFilterType.Adore);
			sceneFilters.add(MagicFilterType.Fairytale);
			sceneFilters.add(MagicFilterType.LunVintage);
			sceneFilters.add(MagicFilterType.Washout);
			sceneFilters.add(MagicFilterType.WashoutColor);

			sceneFilters.add(MagicFilterType.Bleach);
			sceneFilters.add(MagicFilterType.BlueCrush);
			sceneFilters.add(MagicFilterType.Instant);
			sceneFilters.add(MagicFilterType.Process);
			sceneFilters.add(MagicFilterType.Punch);
		}
		return sceneFilters;
	}

	/**
	 * Maps an integer category key to its lazily filled list. There is no case 1, so 1, -1 and any
	 * other unlisted value return the beauty list. A caller always gets the shared field, never a
	 * copy.
	 */
	public List<MagicFilterType> getFilters(int type) {
		switch (type) {
			case 0:
				return getWarmFilters();
			case 2:
				return getMultiplyBlendFilters();
			case 3:
				return getSceneFilters();
			case 4:
				return getVintageFilters();
			case 5:
				return getBwFilters();
			case 6:
				return getEffectFilters();
			case 7:
				return getLookupFilters();
			case 8:
				return getLookup2Filters();
			case 9:
				return getInstagramFilters();
			case 90:
				return getPopularFilters();
			default:
				return getBeautyFilters();
		}
	}

	/**
	 * Key 8 in getFilters. It holds Lookup14 to Lookup29, continuing where getLookupFilters stops
	 * at Lookup13. Together the two lists cover Lookup, then Lookup1 to Lookup29, with no gap or
	 * overlap.
	 */
	protected List<MagicFilterType> getLookup2Filters() {
		if (lookup2Filters.isEmpty()) {
			lookup2Filters.add(MagicFilterType.Lookup14);
			lookup2Filters.add(MagicFilterType.Lookup15);
			lookup2Filters.add(MagicFilterType.Lookup16);
			lookup2Filters.add(MagicFilterType.Lookup17);

			lookup2Filters.add(MagicFilterType.Lookup18);
			lookup2Filters.add(MagicFilterType.Lookup19);
			lookup2Filters.add(MagicFilterType.Lookup20);
			lookup2Filters.add(MagicFilterType.Lookup21);

			lookup2Filters.add(MagicFilterType.Lookup22);
			lookup2Filters.add(MagicFilterType.Lookup23);
			lookup2Filters.add(MagicFilterType.Lookup24);
			lookup2Filters.add(MagicFilterType.Lookup25);

			lookup2Filters.add(MagicFilterType.Lookup26);
			lookup2Filters.add(MagicFilterType.Lookup27);
			lookup2Filters.add(MagicFilterType.Lookup28);
			lookup2Filters.add(MagicFilterType.Lookup29);

		}
		return lookup2Filters;
	}

	/**
	 * Key 7 in getFilters, with 14 entries. The plain Lookup comes first, followed by Lookup1 to
	 * Lookup13.
	 */
	protected List<MagicFilterType> getLookupFilters() {
		if (lookupFilters.isEmpty()) {
			lookupFilters.add(MagicFilterType.Lookup);
			lookupFilters.add(MagicFilterType.Lookup1);
			lookupFilters.add(MagicFilterType.Lookup2);
			lookupFilters.add(MagicFilterType.Lookup3);

			lookupFilters.add(MagicFilterType.Lookup4);
			lookupFilters.add(MagicFilterType.Lookup5);
			lookupFilters.add(MagicFilterType.Lookup6);
			lookupFilters.add(MagicFilterType.Lookup7);

			lookupFilters.add(MagicFilterType.Lookup8);
			lookupFilters.add(MagicFilterType.Lookup9);
			lookupFilters.add(MagicFilterType.Lookup10);
			lookupFilters.add(MagicFilterType.Lookup11);
			lookupFilters.add(MagicFilterType.Lookup12);
			lookupFilters.add(MagicFilterType.Lookup13);

		}
		return lookupFilters;
	}



	/**
	 * Key 9 in getFilters, with 18 entries. The numbered variants Amaro1, Amaro2 and Walden1 are
	 * appended after the base types rather than placed next to them.
	 */
	protected List<MagicFilterType> getInstagramFilters() {
		if (instagramFilters.isEmpty()) {
			instagramFilters.add(MagicFilterType.Sakura);
			instagramFilters.add(MagicFilterType.Pixar);
			instagramFilters.add(MagicFilterType.Healthy);
			instagramFilters.add(MagicFilterType.Amaro);
			instagramFilters.add(MagicFilterType.Calm);

			instagramFilters.add(MagicFilterType.Brannan);
			instagramFilters.add(MagicFilterType.Rise);
			instagramFilters.add(MagicFilterType.Walden);
			instagramFilters.add(MagicFilterType.Hefe);
			instagramFilters.add(MagicFilterType.EarlyBird);

			instagramFilters.add(MagicFilterType.Kevin);
			instagramFilters.add(MagicFilterType.Toaster);
			instagramFilters.add(MagicFilterType.Tender);
			instagramFilters.add(MagicFilterType.Emerald);
			instagramFilters.add(MagicFilterType.Evergreen);

			instagramFilters.add(MagicFilterType.Amaro1);
			instagramFilters.add(MagicFilterType.Amaro2);
			instagramFilters.add(MagicFilterType.Walden1);
		}
		return instagramFilters;
	}

	/**
	 * This list is the default branch of getFilters, so any key without its own case returns these
	 * twelve entries, Beauty1 to Beauty12 in order.
	 */
	protected List<MagicFilterType> getBeautyFilters() {
		if (beautyFilters.isEmpty()) {
			beautyFilters.add(MagicFilterType.Beauty1);
			beautyFilters.add(MagicFilterType.Beauty2);
			beautyFilters.add(MagicFilterType.Beauty3);
			beautyFilters.add(MagicFilterType.Beauty4);

			beautyFilters.add(MagicFilterType.Beauty5);
			beautyFilters.add(MagicFilterType.Beauty6);
			beautyFilters.add(MagicFilterType.Beauty7);
			beautyFilters.add(MagicFilterType.Beauty8);

			beautyFilters.add(MagicFilterType.Beauty9);
			beautyFilters.add(MagicFilterType.Beauty10);
			beautyFilters.add(MagicFilterType.Beauty11);
			beautyFilters.add(MagicFilterType.Beauty12);
		}
		return beautyFilters;
	}

	/**
	 * Key 90 in getFilters, with 53 Popular variants. The last ten are the Popular twins of the
	 * scene filters, in the same order as getSceneFilters, and only they get a name from
	 * getTypeName. The earlier entries have no case there, so getTypeName returns an empty string
	 * for them.
	 */
	protected List<MagicFilterType> getPopularFilters() {
		if (popularFilters.isEmpty()) {
			popularFilters.add(MagicFilterType.PopularBEAUTY);
			popularFilters.add(MagicFilterType.PopularHighWarm);
			popularFilters.add(MagicFilterType.PopularNostalgia);

			popularFilters.add(MagicFilterType.PopularPINK);
			popularFilters.add(MagicFilterType.PopularEveningGlow);

			popularFilters.add(MagicFilterType.PopularSKETCH);
			popularFilters.add(MagicFilterType.PopularSkinWhiten);
			popularFilters.add(MagicFilterType.PopularSUNRISE);
			popularFilters.add(MagicFilterType.PopularSUNSET);

			popularFilters.add(MagicFilterType.PopularBW1);
			popularFilters.add(MagicFilterType.PopularROMANCE);
			popularFilters.add(MagicFilterType.PopularNASHVILLE);
			popularFilters.add(MagicFilterType.PopularYellowing);

			popularFilters.add(MagicFilterType.PopularPixar);
			popularFilters.add(MagicFilterType.PopularAmaro);
			popularFilters.add(MagicFilterType.PopularWalden);
			popularFilters.add(MagicFilterType.PopularBRANNAN);

			popularFilters.add(MagicFilterType.PopularBlackCat);
			popularFilters.add(MagicFilterType.PopularEarlyBird);
			popularFilters.add(MagicFilterType.PopularHUDSON);
			popularFilters.add(MagicFilterType.PopularCOOL);


			popularFilters.add(MagicFilterType.PopularANTIQUE);
			popularFilters.add(MagicFilterType.PopularLATTE);
			popularFilters.add(MagicFilterType.PopularEvergreen);
			popularFilters.add(MagicFilterType.PopularN1977);


			popularFilters.add(MagicFilterType.PopularSelectiveColor);
			popularFilters.add(MagicFilterType.PopularToon);
			popularFilters.add(MagicFilterType.PopularBlueOrange);
			popularFilters.add(MagicFilterType.PopularDistance);

			popularFilters.add(MagicFilterType.PopularEdgeDetection);
			popularFilters.add(MagicFilterType.PopularFog);
			popularFilters.add(MagicFilterType.PopularPORTRAIT);
			popularFilters.add(MagicFilterType.PopularFrosted);

			popularFilters.add(MagicFilterType.PopularInk);
			popularFilters.add(MagicFilterType.PopularInterference);
			popularFilters.add(MagicFilterType.PopularINVERTCOLOR);
			popularFilters.add(MagicFilterType.PopularLogefied);

			popularFilters.add(MagicFilterType.PopularNoiseWarp);
			popularFilters.add(MagicFilterType.PopularRelief);
			popularFilters.add(MagicFilterType.PopularThermal);
			popularFilters.add(MagicFilterType.PopularTileMosaic);

			popularFilters.add(MagicFilterType.PopularTriangles);
			popularFilters.add(MagicFilterType.PopularWave);

			popularFilters.add(MagicFilterType.PopularAdore);
			popularFilters.add(MagicFilterType.PopularFairytale);
			popularFilters.add(MagicFilterType.PopularLunVintage);
			popularFilters.add(MagicFilterType.PopularWashout);
			popularFilters.add(MagicFilterType.PopularWashoutColor);

			popularFilters.add(MagicFilterType.PopularBleach);
			popularFilters.add(MagicFilterType.PopularBlueCrush);
			popularFilters.add(MagicFilterType.PopularInstant);
			popularFilters.add(MagicFilterType.PopularProcess);
			popularFilters.add(MagicFilterType.PopularPunch);

		}
		return popularFilters;
	}

	/**
	 * Key 4 in getFilters, with 17 entries. It follows the same fill-once rule, so changes made to
	 * this list by any caller persist for the life of the shared instance.
	 */
	protected List<MagicFilterType> getVintageFilters() {
		if (vintageFilters.isEmpty()) {
			vintageFilters.add(MagicFilterType.HeightLight);
			vintageFilters.add(MagicFilterType.WhiteCat);
			vintageFilters.add(MagicFilterType.BlackCat);
			vintageFilters.add(MagicFilterType.DayLight);

			vintageFilters.add(MagicFilterType.Fog);
			vintageFilters.add(MagicFilterType.Sutro);
			vintageFilters.add(MagicFilterType.Sweets);
			vintageFilters.add(MagicFilterType.Freud);

			vintageFilters.add(MagicFilterType.Contract);
			vintageFilters.add(MagicFilterType.Antique);
			vintageFilters.add(MagicFilterType.Antique1);
			vintageFilters.add(MagicFilterType.Cool);

			vintageFilters.add(MagicFilterType.Brooklyn);
			vintageFilters.add(MagicFilterType.Latte);
			vintageFilters.add(MagicFilterType.Latte1);

			vintageFilters.add(MagicFilterType.NashvilleGreen);
			vintageFilters.add(MagicFilterType.NashvillePink);

		}
		return vintageFilters;
	}
}
