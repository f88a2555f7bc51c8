/*
 * Shows a rating dialog that uses a portrait or landscape layout to match the device. It has five
 * stars, a rating icon that pops on each pick, a submit button and an optional app-wall gift card.
 * Star picks come from RateStarGroup into onStarSelected. A pick at or past getLastIndex, made
 * directly or through submit, marks the app rated, shows the preloaded interstitial and reports to
 * the Callback after a delay. The static current field holds the last shown dialog so other code
 * can dismiss it, and orientation changes seen through the root layout or window focus rebuild the
 * content.
 */
package app.rate;

import ads.AdManager;
import media.moviestudio.video.maker.R;
import app.resources.ResourceIds;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.ColorUtils;

import com.prisario.appwall.GiftEntity;
import com.lb.library.configuration.ConfigurationLinearLayout;

import anim.InterpolatorUtils;

import i4.AdConfigManager;
import adconfig.AdDialogOptions;
import app.appwall.AppWallManager;
import helper.ImageLoader;
import gift.GiftQuery;

import dialog.BaseDialog;
import config.ConfigurationChangeListener;

import ro.Scheduler;
import util.DeviceUtils;
import common.ThemeUtils;
import toast.ToastUtils;
import com.prisario.videoeditor.utils.DensityUtils;
import util.DrawableUtils;
import util.RippleUtils;
import com.prisario.videoeditor.view.ViewUtils;
import util.Logger;

public class RateDialog extends BaseDialog implements DialogInterface.OnDismissListener, View.OnClickListener, DialogInterface.OnShowListener,
		ConfigurationChangeListener {

	/**
	 * Last dialog created by showDialog; set back to null by onDismiss, by dismissCurrent and, for
	 * a matching activity, by dismissIfOwnedBy.
	 */
	private static RateDialog current;

	/**
	 * Every call in this class passes true for closedAd; rated is true only when the pick reached
	 * getLastIndex.
	 */
	public interface Callback {
		void onResult(boolean rated, boolean closedAd);
	}

	private final Activity activity;
	private final GiftEntity gift;
	private final Callback callback;
	/**
	 * Passed on to the interstitial's show call in showAdAndClose.
	 */
	private final boolean inAppMode;
	/**
	 * Orientation that getLayoutId picks the layout from; updated when a configuration change or
	 * regained focus shows a different orientation.
	 */
	private boolean landscape;

	private ImageView ratingImage; // 评分表情图标
	private RateStarGroup starGroup; // 5 个星星评分
	private ScaleAnimation scaleAnimation; // 评分图标弹出动画
	/**
	 * Indexed by star index; a cleared selection (-1) shows the last icon.
	 */
	private final int[] ratingIcons = { R.drawable.rating_icon1, R.drawable.rating_icon2, R.drawable.rating_icon3, R.drawable.rating_icon4, R.drawable.rating_icon5 };
	private TextView submitButton;

	public RateDialog(@NonNull Activity activity, @NonNull AdDialogOptions adPlacement, boolean withGift, boolean inAppMode, @Nullable Callback callback) {
		super(activity, adPlacement);
		this.activity = activity;
		this.inAppMode = inAppMode;
		this.callback = callback;

		// The gift is looked up only when requested and the app wall is enabled; otherwise it
		// stays null and initContent inflates no gift card.
		if (withGift && AppWallManager.getInstance().getConfig().isEnabled()) {
			this.gift = AppWallManager.getInstance().getGiftRepository().findGift(new GiftQuery(true));
		} else {
			this.gift = null;
		}
		// landscape is set here, before refreshContent, and getLayoutId chooses the portrait or
		// landscape layout from it.
		landscape = DeviceUtils.isLandscape(activity.getResources().getConfiguration());
		refreshContent();
		setOnDismissListener(this);
		setOnShowListener(this);
		// 预加载插屏广告
		AdManager.getInstance().getInterstitialAd().load(activity.getApplicationContext());
	}

	// 根据 ThemeSettings.isHighlighted() 的状态设置各视图的样式
	private void styleView(View view, int id, boolean focused) {
		// Each branch matches one resource id, and views with other ids are left unchanged.
		// focused comes from ThemeSettings.isHighlighted() through onFocusKey, not from real view
		// focus.
		if (id == ResourceIds.buttonGradient) {
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setColor(focused ? 0x1AFFFFFF : 0xFFCCCCCC);
			// GradientDrawable radii come in x/y pairs ordered top-left, top-right, bottom-right,
			// bottom-left, so only one top corner gets this 10 dp radius.
			int r = DensityUtils.dp2px(view.getContext(), 10);
			float[] radius = new float[8];
			boolean isRtl = ThemeUtils.isRtl(activity);
			// Landscape with left-to-right text, or portrait with right-to-left text, rounds the
			// top-left corner (indices 0 and 1); the other two cases round the top-right corner
			// (indices 2 and 3).
			if ((landscape && !isRtl) || (!landscape && isRtl)) {
				radius[0] = radius[1] = r;
			} else {
				radius[2] = radius[3] = r;
			}
			gradientDrawable.setCornerRadii(radius);
			ViewUtils.setBackground(view, gradientDrawable);
			((TextView) view).setTextColor(0xFFFFFFFF);
		} else if (id == ResourceIds.giftTitle) {
			int color = ThemeUtils.getColor(view.getContext(), focused ? R.color.rate_title_selected : R.color.rate_title_normal);
			((TextView) view).setTextColor(color);
		} else if (id == ResourceIds.giftDesc) {
			int color = ThemeUtils.getColor(view.getContext(), focused ? R.color.rate_desc_selected : R.color.rate_desc_normal);
			((TextView) view).setTextColor(color);
		} else if (id == ResourceIds.starBackground) {
			// The 40 dp radius goes to the overlay drawable together with a translucent white
			// layer.
			int r = DensityUtils.dp2px(view.getContext(), 40);
			int bgColor = ThemeUtils.getColor(view.getContext(), focused ? R.color.rate_circle_selected : R.color.rate_circle_normal);
			Drawable overlay = DrawableUtils.createOverlay(bgColor, 0x26FFFFFF, r);
			ViewUtils.setBackground(view, overlay);
		} else if (id == ResourceIds.ratingTitle) {
			int color = ThemeUtils.getColor(view.getContext(), focused ? R.color.rate_title_selected : R.color.rate_title_normal);
			((TextView) view).setTextColor(color);
		} else if (id == ResourceIds.ratingDesc) {
			int color = ThemeUtils.getColor(view.getContext(), focused ? R.color.rate_desc_selected : R.color.rate_desc_normal);
			((TextView) view).setTextColor(color);
		} else if (id == ResourceIds.submitButton) {
			// Both drawables are built from the accent color; the second uses the accent color at
			// alpha 0x80 of 0xFF.
			view.setBackground(
					RippleUtils.createRipple(DrawableUtils.createOverlay(ThemeSettings.getAccentColor(), 0x33FFFFFF, 1000), DrawableUtils.createRoundRect(1000, ColorUtils.setAlphaComponent(ThemeSettings.getAccentColor(), 0x80))));
			((TextView) view).setTextColor(0xFFFFFFFF);
		} else if (id == ResourceIds.card) {
			((CardView) view).setCardBackgroundColor(focused ? 0xFF3A3A42 : 0xFFFFFFFF);
		} else if (id == ResourceIds.headerBackground) {
			int r = DensityUtils.dp2px(view.getContext(), 16);
			GradientDrawable gradientDrawable = new GradientDrawable();
			// Only the top-left and top-right corners get the 16 dp radius; the bottom corners
			// stay square.
			gradientDrawable.setCornerRadii(new float[] { r, r, r, r, 0, 0, 0, 0 });
			gradientDrawable.setColor(focused ? 0xFF24242C : 0xFFFFFFFF);
			view.setBackground(gradientDrawable);
		}
	}

	/**
	 * Built once and reused for every pick; it scales the icon from 0 to full size about its
	 * center over 300 ms.
	 */
	private Animation getPopAnimation() {
		if (scaleAnimation == null) {
			scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setInterpolator(new Interpolator() {
				@Override
				public float getInterpolation(float input) {
					// The interpolation is split at input 0.5: the first half is mapped through
					// InterpolatorUtils between 1.0 and 0.5, and the second half between 0.5 and
					// 1.0.
					if (input < 0.5f) {
						return InterpolatorUtils.lerp(1.0f, 0.5f, InterpolatorUtils.normalize(0.0f, 0.5f, input));
					}
					return InterpolatorUtils.lerp(0.5f, 1.0f, InterpolatorUtils.normalize(0.5f, 1.0f, input));
				}
			});
			scaleAnimation.setDuration(300L);
		}
		return scaleAnimation;
	}

	/**
	 * current is cleared in finally, so it ends up null even when dismiss throws.
	 */
	public static void dismissCurrent() {
		try {
			if (current != null) {
				current.dismiss();
			}
		} catch (Exception e) {
			Logger.error("RateDialog", e);
		} finally {
			current = null;
		}
	}

	/**
	 * Dismisses only a dialog shown over the given activity; for any other activity, or when
	 * dismiss throws, current is left as it is.
	 */
	public static void dismissIfOwnedBy(Activity activity) {
		try {
			if (current != null && current.activity == activity) {
				current.dismiss();
				current = null;
			}
		} catch (Exception e) {
			Logger.error("RateDialog", e);
		}
	}

	/**
	 * The gift is stored as a view tag under the giftImage id, so onClick can find it and open it
	 * through AppWallManager.
	 */
	private void bindGift(GiftEntity giftEntity, View view) {
		ImageView image = view.findViewById(ResourceIds.giftImage);
		TextView giftTitle = view.findViewById(ResourceIds.giftTitle);
		TextView giftDesc = view.findViewById(ResourceIds.giftDesc);
		ImageLoader.load(image, giftEntity.getIconPath());
		giftTitle.setText(giftEntity.getTitle());
		giftDesc.setText(giftEntity.getDescription());
		view.setTag(ResourceIds.giftImage, giftEntity);
		view.setOnClickListener(this);
	}

	/**
	 * Lowest star index that triggers the rated path. Example: with a count of 5 this is 4, so
	 * only the fifth star qualifies.
	 */
	private int getLastIndex() {
		return AdConfigManager.getInstance().getCount() - 1;
	}

	/**
	 * Reached only through notifyDelayed, which skips a null callback.
	 */
	private void notifyCallback(boolean rated, boolean closedAd) {
		callback.onResult(rated, closedAd);
	}

	/**
	 * Runs on every star click with the new index, or with -1 when the selected star was clicked
	 * again to clear it.
	 */
	private void onStarSelected(int index) {
		// Example: index 2 shows rating_icon3, while index -1 falls back to rating_icon5 and also
		// disables submit.
		int icon = ratingIcons[4];
		if (index >= 0) {
			icon = ratingIcons[index % ratingIcons.length];
		}
		ratingImage.setImageResource(icon);
		ratingImage.startAnimation(getPopAnimation());
		submitButton.setEnabled(index >= 0);
		// A pick at or past the last index finishes at once without submit: the dialog closes, the
		// rated flag is set, the interstitial is shown and the callback gets (true, true) 1.5 s
		// later.
		if (index >= getLastIndex()) {
			dismissCurrent();
			AdConfigManager.setRated(true);
			showAdAndClose();
			notifyDelayed(true, true, 1500);
		}
	}

	/**
	 * Styles each view that has an id and always returns false; the focused argument is not used,
	 * because styleView gets the theme's highlighted state instead.
	 */
	private boolean onFocusKey(View view, boolean focused) {
		if (view.getId() != 0) {
			styleView(view, view.getId(), ThemeSettings.isHighlighted());
		}
		return false;
	}

	/**
	 * The result is posted through Scheduler after delay ms instead of being sent at once; nothing
	 * is posted when callback is null.
	 */
	private void notifyDelayed(boolean rated, boolean closedAd, long delay) {
		if (callback != null) {
			Scheduler.getInstance().postDelayed(() -> notifyCallback(rated, closedAd), delay);
		}
	}

	private void showAdAndClose() {
		AdManager.getInstance().getInterstitialAd().show(activity, inAppMode);
	}

	/**
	 * 静态方法：显示评分对话框
	 */
	public static boolean showDialog(@NonNull Activity activity, @NonNull AdDialogOptions adPlacement, boolean withGift, boolean inAppMode, @Nullable Callback callback) {
		// A finishing or destroyed activity gets no dialog and the method returns false; otherwise
		// the new dialog becomes current and is shown.
		if (activity.isFinishing() || activity.isDestroyed()) {
			return false;
		}
		current = new RateDialog(activity, adPlacement, withGift, inAppMode, callback);
		current.show();
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfiguration) {
		boolean isLandscape = DeviceUtils.isLandscape(newConfiguration);
		if (Logger.debug) {
			Log.e("RateDialog", "onViewConfigurationChanged landscape:" + isLandscape);
		}
		// Content is rebuilt only when the orientation actually flips, so repeated calls with the
		// same orientation do nothing.
		if (landscape != isLandscape) {
			landscape = isLandscape;
			refreshContent();
		}
	}

	@Override
	protected int getLayoutId() {
		return landscape ? R.layout.dialog_rate_landscape : R.layout.dialog_rate_portrait;
	}

	@Override
	protected void initContent(@NonNull View rootView) {
		ratingImage = rootView.findViewById(ResourceIds.ratingImage);

		starGroup = new RateStarGroup((ViewGroup) findViewById(ResourceIds.starGroup));
		// Star clicks are routed to onStarSelected with the new index.
		starGroup.setListener(RateDialog.this::onStarSelected);

		submitButton = rootView.findViewById(ResourceIds.submitButton);
		// Submit stays disabled until onStarSelected gets a non-negative index.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);

		((ConfigurationLinearLayout) rootView.findViewById(ResourceIds.root)).setOnConfigurationChangeListener(this);
		// Syncs landscape with the activity's current configuration right after the listener is
		// attached.
		onConfigurationChanged(activity.getResources().getConfiguration());
		if (gift != null) {
			ViewStub viewStub = rootView.findViewById(ResourceIds.giftStub);
			// A ViewStub loses its parent once inflated, so this check keeps the gift card from
			// being inflated twice.
			if (viewStub != null && viewStub.getParent() != null) {
				View view = viewStub.inflate();
				if (view != null) {
					bindGift(gift, view);
				}
			}
		}
		// Runs onFocusKey over the content views so that styleView themes each view with a known
		// id.
		ViewUtils.applyTagStyles(contentView, RateDialog.this::onFocusKey);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// A back press reports not rated, with closedAd true, after 50 ms.
		notifyDelayed(false, true, 50);
	}

	@Override
	public void onClick(View view) {
		if (ResourceIds.submitButton == view.getId()) {
			// The selection is read before dismissCurrent closes the dialog.
			int selected = starGroup.getSelected();
			dismissCurrent();
			// Same split as onStarSelected: a top pick marks the app rated and shows the ad. A
			// lower pick counts as rate-later and shows a rate_failed toast when no ad is ready.
			if (selected >= getLastIndex()) {
				AdConfigManager.setRated(true);
				showAdAndClose();
				notifyDelayed(true, true, 1500);
			} else {
				if (!AdManager.getInstance().isAdReady(activity)) {
					ToastUtils.show(getContext(), R.string.rate_failed);
				}
				AdConfigManager.onRateLater();
				notifyDelayed(false, true, 1500);
			}
		} else {
			// Only the gift card carries this tag, set in bindGift; other clicked views do nothing
			// here.
			Object object = view.getTag(ResourceIds.giftImage);
			if (object instanceof GiftEntity) {
				GiftEntity gift = (GiftEntity) object;
				AppWallManager.getInstance().openGift(gift);
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Paired with onDialogShown in onShow; also clears current so the static dismiss methods
		// no longer reach this dialog.
		AdConfigManager.onDialogDismissed();
		current = null;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		AdConfigManager.onDialogShown();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On regaining focus the orientation is read from the activity, and as in
		// onConfigurationChanged the content is rebuilt only when it differs.
		if (hasFocus && activity != null) {
			boolean isLandscape = DeviceUtils.isLandscape(activity);
			if (Logger.debug) {
				Log.e("RateDialog", "onWindowFocusChanged landscape:" + isLandscape);
			}
			if (landscape != isLandscape) {
				landscape = isLandscape;
				refreshContent();
			}
		}
	}
}
