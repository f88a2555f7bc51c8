/*
 * Shows the remove-ads purchase screen, which offers a monthly subscription and a lifetime option;
 * each has a price area that flips from a loading child to the price once billing data arrives.
 * Product updates from the BillingManager singleton pass through billingListener into
 * onPurchaseUpdate. That method records the VIP flags, fills in the prices, picks the default
 * option and switches the screen to the member view once either flag is set. initView binds the
 * lateinit views, resets the flags, feeds in the product info from getProductInfo and only then
 * registers the listener, which onDestroy removes. A horizontal feature carousel scrolls itself on
 * a main-thread handler and pauses while touched or while the activity is paused.
 */
package com.prisario.videoeditor.activity

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.BillingManager
import app.billing.ProductCallback
import app.billing.ProductInfo
import com.prisario.privacy.PrivacyPolicyActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.view.recyclerview.StartEndItemDecoration
import com.lb.library.AndroidUtil
import com.prisario.videoeditor.utils.DensityUtils as DensityUtil
import media.moviestudio.video.maker.R
import privacy.PrivacyConfig

class RemoveAdsActivity : BaseActivity(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun start(activity: BaseActivity) {
            AndroidUtil.start(activity, RemoveAdsActivity::class.java)
        }

        /**
         * Handles every product update for the activity; the Int code is not read here. The
         * lifetime flag only ever turns on, because once isLifetimeVip is true a later disabled
         * update cannot clear it, while isSubsMonth always follows the latest monthly update.
         */
        private fun onPurchaseUpdate(
            activity: RemoveAdsActivity,
            i: Int,
            e: ProductInfo
        ) {
            activity.hideLoading()

            if (e.productId == "videomakeras_subs_month") {
                val subscribeProductInfo: ProductInfo = e
                activity.isSubsMonth = subscribeProductInfo.isEnabled
            }else if (e.productId == "videomakeras_lifetime_vip") {
                val subscribeProductInfo: ProductInfo = e
                if (!activity.isLifetimeVip) {
                    activity.isLifetimeVip = subscribeProductInfo.isEnabled
                }
            }
            // Runs after either product id updates its flag, so the screen switches to the member
            // view as soon as one of the two products is enabled.
            activity.updateVipState(activity.isSubsMonth||activity.isLifetimeVip)

            if (e.productId == "videomakeras_subs_month") {
                val subscribeProductInfo: ProductInfo = e
                // The price view is revealed only when a price string is present, but the text is
                // set either way, so an empty price leaves the loading child on screen.
                if (!TextUtils.isEmpty(subscribeProductInfo.formattedPrice)) {
                    activity.subscribeViewFlipper.displayedChild = 0
                }
                activity.monthPriceText.text = subscribeProductInfo.formattedPrice
            } else if (e.productId == "videomakeras_lifetime_vip") {
                if (!TextUtils.isEmpty(e.formattedPrice)) {
                    activity.permanentViewFlipper.displayedChild = 0
                    // The lifetime option is preselected only on the first lifetime update that
                    // has a price, so later updates do not override a choice the user made in
                    // onClick.
                    if (activity.initialSelection) {
                        activity.initialSelection = false
                        activity.permanentlyLayout.isSelected = true
                        activity.vipUpgradeIcon.visibility = View.VISIBLE
                        activity.subscribeLayout.isSelected = false
                        activity.monthlyPurchaseTips.visibility = View.INVISIBLE
                    }
                }
                activity.permanentlyPriceText.text = e.formattedPrice
                // Doubles the lifetime price to produce a struck-through reference price;
                // priceMicros 4,990,000 gives 4,990,000 / 1000 / 1000 * 2 = 9.98.
                val f = (e.priceMicros / 1000.0f / 1000 * 2)
                try {
                    activity.discountLifeTimeText.visibility = View.VISIBLE
                    // Puts offerToken, or nothing when it is null, in front of the two-decimal
                    // amount; if building the text throws, the reference price is hidden instead.
                    activity.discountLifeTimeText.text = (e.offerToken ?: "") + String.format("%.2f", f)
                } catch (ex: Exception) {
                    activity.discountLifeTimeText.visibility = View.GONE
                }
            }
        }

        /**
         * Paints a horizontal two-colour gradient across the text, from x = 0 to the view's
         * current width, with CLAMP extending the end colours. It reads view.width, so it must run
         * after layout, which is why callers go through applyGradient.
         */
        private fun applyGradientShader(view: TextView) {
            val paint = view.paint
            val positions = floatArrayOf(0f, 1f)
            val colors = intArrayOf(
                Color.parseColor("#F6AB2A"),
                Color.parseColor("#F45E1E")
            )
            paint.shader = LinearGradient(
                0f,
                0f,
                view.width.toFloat(),
                0f,
                colors,
                positions,
                Shader.TileMode.CLAMP
            )
            view.invalidate()
        }
    }

    /**
     * The lateinit views are all bound in initView before any billing update can reach
     * onPurchaseUpdate or updateVipState.
     */
    private lateinit var bgImage: ImageView
    private lateinit var vipTitle1: TextView
    private lateinit var monthlyPurchaseTips: TextView
    private lateinit var subscribeLayout: View
    private lateinit var vipUpgradeIcon: TextView
    private lateinit var permanentlyLayout: View
    private lateinit var subscribeViewFlipper: ViewFlipper
    private lateinit var permanentViewFlipper: ViewFlipper
    private lateinit var monthPriceText: TextView
    private lateinit var permanentlyPriceText: TextView
    private lateinit var discountLifeTimeText: TextView

    override fun getLayoutId(): Int {
        return R.layout.activity_remove_ads
    }

    /**
     * Nullable because setupTouchListener and autoScrollTask reach it through safe calls.
     */
    private var featuresView: RecyclerView? = null

    /**
     * Turns on fitsSystemWindows for each direct child of the root rather than for the root
     * itself, then returns false to the base class.
     */
    override fun setupFitsSystemWindows(): Boolean {
        val root = rootView
        if (root is ViewGroup) {
            val viewGroup = root
            val childCount = viewGroup.childCount
            for (i in 0 until childCount) {
                viewGroup.getChildAt(i).setFitsSystemWindows(true)
            }
        }
        return false
    }

    override fun isTranslucentStatusBar(): Boolean {
        return true
    }

    override fun isLightStatusBar(): Boolean {
        // The status bar uses light styling only when BillingHelper.showAds is false.
        return !BillingHelper.showAds
    }


    override fun initData(bundle: Bundle?) {
    }

    override fun initView(view: View, bundle: Bundle?) {
        // Resets the per-screen state so the first priced lifetime update can preselect that
        // option again.
        initialSelection = true
        isLifetimeVip = false
        isSubsMonth = false
        bgImage = view.findViewById(R.id.bg_image)
        vipTitle1 = view.findViewById(R.id.vip_title1)
        monthlyPurchaseTips = view.findViewById(R.id.monthly_purchase_tips)
        monthPriceText = view.findViewById(R.id.month_price_text)
        permanentlyPriceText=view.findViewById(R.id.permanently_price_text)
        discountLifeTimeText=view.findViewById(R.id.discount_life_time_text)
        // The strike-through flag marks this text as the crossed-out reference price filled in by
        // onPurchaseUpdate.
        discountLifeTimeText.paintFlags = discountLifeTimeText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        featuresView =  view.findViewById<RecyclerView?>(R.id.rv_features)
        val rv = featuresView!!
        rv.adapter = FeaturesAdapter()
        rv.setHasFixedSize(true)
        rv.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL, false
        )
        // Adds a 15 dp start spacing to the carousel through StartEndItemDecoration.
        rv.addItemDecoration(
            StartEndItemDecoration(
                DensityUtil.dp2px(15f),
                true,
                false
            )
        )

        // 设置触摸监听
        setupTouchListener()

        subscribeLayout = findViewById(R.id.subscribe_layout)
        subscribeLayout.setOnClickListener(this)
        vipUpgradeIcon = findViewById(R.id.vip_upgrade_icon)
        permanentlyLayout = findViewById(R.id.permanently_layout)
        permanentlyLayout.setOnClickListener(this)
        findViewById<View>(R.id.close_activity_button).setOnClickListener(this)
        findViewById<View>(R.id.purchase_continue).setOnClickListener(this)
        val textView=view.findViewById<TextView>(R.id.term_of_us_text)
        textView.paint.flags=textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        textView.setOnClickListener(this)
        val privacyText=view.findViewById<TextView>(R.id.privacy_policy_text)
        privacyText.paint.flags=textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        privacyText.setOnClickListener(this)


        subscribeViewFlipper=view.findViewById(R.id.subscribe_view_flipper)
        permanentViewFlipper=view.findViewById(R.id.permanent_view_flipper)
        // Both flippers start on child 1, the loading view; onPurchaseUpdate switches to child 0
        // once a non-empty price arrives.
        subscribeViewFlipper.displayedChild=1  // loading..
        permanentViewFlipper.displayedChild=1 // loading..

        // Calls the listener directly with code 3 and the current product info, so the screen
        // reflects known state before any new callback arrives. The lifetime product goes first,
        // which lets its preselection happen before the monthly price is shown.
        billingListener.onProductResult(
            3,
            BillingManager.getInstance().getProductInfo("videomakeras_lifetime_vip")
        )
        billingListener.onProductResult(
            3,
            BillingManager.getInstance().getProductInfo("videomakeras_subs_month")
        )
        // The listener is added only after the direct calls above, and updateVipState then runs
        // with whatever flags those calls set.
        BillingManager.getInstance().reconnectIfReady()

        // 注册监听器
        BillingManager.getInstance().listeners.add(billingListener)

        // 根据VIP状态设置界面
        updateVipState(isSubsMonth || isLifetimeVip)
    }

    private fun setupTouchListener() {
        featuresView?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            // Only watches the gesture: a press stops the auto-scroll, and a release or cancel
            // restarts it after 16 ms, so manual dragging is not fought by the scroll task.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> stopAutoScroll()
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                        handler.postDelayed({ startAutoScroll() }, 16)
                }
                return false // 不拦截事件，让RecyclerView正常处理滑动
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
    }

    /**
     * The two option layouts act as a radio pair. Choosing one clears the other's selected state
     * and swaps the upgrade icon and monthly tips; the tips become INVISIBLE rather than GONE, so
     * they keep their space.
     */
    override fun onClick(v:View) {
        if (v.id == R.id.subscribe_layout) {
            subscribeLayout.isSelected = true
            permanentlyLayout.isSelected = false
            vipUpgradeIcon.visibility = View.GONE
            monthlyPurchaseTips.visibility = View.VISIBLE
        } else if (v.id == R.id.permanently_layout) {
            permanentlyLayout.isSelected = true
            vipUpgradeIcon.visibility = View.VISIBLE
            subscribeLayout.isSelected = false
            monthlyPurchaseTips.visibility = View.INVISIBLE
        }else if (v.id == R.id.close_activity_button) {
            onBackPressed()
        } else if (v.id == R.id.privacy_policy_text) {
            PrivacyPolicyActivity.start(
                this,
                PrivacyConfig().setTitle(getString(R.string.privacy_policy_title))
                .setAgreementUrlCn("https://policy.example/docs/AppPrivacy_cn.html")
                .setAgreementUrl("https://policy.example/docs/AppPrivacy.html")
                .setPolicyUrl("AppPrivacy.html")
                .setPolicyUrlCn("AppPrivacy_cn.html")
                .setBackground(ColorDrawable(Color.WHITE))
                .setTitleColor(Color.BLACK)
                .setStatusBarColor(Color.WHITE)
                .setFullScreen(false)
            )
        } else if (v.id == R.id.term_of_us_text ) {
            PrivacyPolicyActivity.start(
                this, PrivacyConfig()
                    .setPolicyUrl("Terms.html")
                    .setPolicyUrlCn("Terms_cn.html")
                    .setAgreementUrl("https://policy.example/docs/Terms.html")
                    .setAgreementUrlCn("https://policy.example/docs/Terms_cn.html")
                    .setTitle(
                        getString(R.string.terms_of_us)
                    )
                    .setBackground(ColorDrawable(Color.WHITE))
                    .setTitleColor(Color.BLACK)
                    .setStatusBarColor(Color.WHITE)
                    .setFullScreen(false)
            )
        } else if (v.id == R.id.purchase_continue) {
            // Buying the subscription is skipped when the user already holds the lifetime product.
            // If neither layout is selected, which is the state until a lifetime price arrives or
            // the user taps one, the button does nothing.
            if (subscribeLayout.isSelected) {
                if (isLifetimeVip) {
                    return
                }
                BillingManager.getInstance()
                    .launchPurchase(this, "videomakeras_subs_month")
            } else {
                if (permanentlyLayout.isSelected) {
                    BillingManager.getInstance().launchPurchase(
                        this,
                        "videomakeras_lifetime_vip"
                    )
                }
            }
        }
    }

    /**
     * These flags are written by onPurchaseUpdate and reset in initView.
     */
    private var initialSelection = true
    private var isLifetimeVip = false
    private var isSubsMonth = false

    /**
     * The handler is bound to the main looper, so autoScrollTask and the delayed restart touch the
     * RecyclerView on the UI thread.
     */
    private val handler = Handler(android.os.Looper.getMainLooper())
    private var autoScrolling = false

    /**
     * Moves the carousel 2 px every 16 ms, about 125 px per second. It reposts itself only while
     * autoScrolling is true, so clearing the flag ends the loop even if a post is already queued.
     */
    private val autoScrollTask = object : Runnable {
        override fun run() {
            if (autoScrolling) {
                featuresView?.scrollBy(2, 0)
                handler.postDelayed(this, 16) // 60fps
            }
        }
    }

    /**
     * Kept as one instance so onDestroy can remove the same object that initView added.
     */
    private val billingListener: ProductCallback = ProductCallback { i: Int, e:ProductInfo ->
        onPurchaseUpdate(this,i,e)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener stops the BillingManager singleton from calling into this
        // destroyed activity and its views.
        BillingManager.getInstance().listeners.remove(billingListener)
    }

    /**
     * On VIP it swaps the background, hides the purchase layout, shows the member layout and
     * applies the gradient to its title. Otherwise it only sets the non-VIP background.
     */
    private fun updateVipState(isVip: Boolean) {
        if (isVip) {
            // 设置VIP背景与隐藏购买布局
            bgImage.setImageResource(R.drawable.shape_billing_content_bg2)
            findViewById<View>(R.id.purchase_layout).visibility = View.GONE
            findViewById<View>(R.id.vip_member_layout).visibility = View.VISIBLE
            val titleTextView: TextView = findViewById(R.id.vip_title2)
            applyGradient(titleTextView)
        } else {
            // 确保非VIP背景
            bgImage.setImageResource(R.drawable.shape_billing_content_bg1)
        }
    }

    /**
     * The flag guard keeps a repeated start from queuing a second copy of the task, which would
     * double the scroll speed.
     */
    private fun startAutoScroll() {
        if (!autoScrolling) {
            autoScrolling = true
            handler.postDelayed(autoScrollTask, 16)
        }
    }

    /**
     * Clears the flag and drops any pending post, so the carousel stops right away.
     */
    private fun stopAutoScroll() {
        if (autoScrolling) {
            autoScrolling = false
            handler.removeCallbacks(autoScrollTask)
        }
    }

    /**
     * Stopping here and restarting in onResume keeps the handler from scrolling while the screen
     * is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        stopAutoScroll()
    }

    override fun onResume() {
        super.onResume()
        // The gradient is applied again on each resume through a post, so it uses the width
        // measured after layout.
        applyGradient(vipTitle1)
        startAutoScroll()
    }

    /**
     * Posting delays the shader until the view has been laid out and has a real width.
     */
    private fun applyGradient(view: TextView) {
        view.post { applyGradientShader(view) }
    }

    /**
     * Presents a carousel that looks endless, built from ten fixed features. featureIcons and
     * featureTitles are matched by index, so both lists must keep the same length and order.
     */
    class FeaturesAdapter :
        RecyclerView.Adapter<FeaturesAdapter.ViewHolder>() {

        private val featureIcons = listOf(
            R.drawable.feature_1,
            R.drawable.feature_2,
            R.drawable.feature_3,
            R.drawable.feature_4,
            R.drawable.feature_5,
            R.drawable.feature_6,
            R.drawable.feature_7,
            R.drawable.feature_8,
            R.drawable.feature_9,
            R.drawable.feature_10
        )

        private val featureTitles = listOf(
            R.string.banner_feature_1,
            R.string.banner_feature_2,
            R.string.banner_feature_3,
            R.string.banner_feature_4,
            R.string.banner_feature_5,
            R.string.banner_feature_6,
            R.string.banner_feature_7,
            R.string.banner_feature_8,
            R.string.banner_feature_9,
            R.string.banner_feature_10
        )

        /**
         * Uses the feature index as the view type, so position 23 gives type 23 % 10 = 3, which is
         * feature_4 with banner_feature_4.
         */
        override fun getItemViewType(position: Int): Int {
            return position % featureTitles.size
        }

        /**
         * Binds the content once at creation time. RecyclerView reuses a holder only for positions
         * with the same view type, so a recycled holder already shows the right feature.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): ViewHolder {
            val holder = ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_feature,
                    parent, false
                )
            )
            holder.getName().setText(featureTitles[viewType])
            holder.getIcon().setImageResource(featureIcons[viewType])
            return holder
        }


        /**
         * Int.MAX_VALUE positions let the auto-scroll keep going for a very long time without
         * reaching the end of the list.
         */
        override fun getItemCount(): Int = Int.MAX_VALUE

        /**
         * 列表项目绑定视图
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // do nothing, bound in onCreateViewHolder() by view type
        }

        /**
         * 列表项目绑定数据类
         */
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Looks up the two child views once per holder, so onCreateViewHolder can fill them
             * through the getters.
             */
            private val nameText: TextView = itemView.findViewById(R.id.name)
            private val iconView: ImageView = itemView.findViewById(R.id.icon)

            fun getIcon(): ImageView {
                return iconView
            }

            fun getName(): TextView {
                return nameText
            }
        }
    }

}
