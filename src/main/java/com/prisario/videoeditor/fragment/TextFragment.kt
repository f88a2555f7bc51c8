/*
 * Shows a strip of language tabs above a ViewPager2 that has one page per tab. Each page lists
 * fonts from FontLibrary, and each font row drives downloading, unzipping and picking its font.
 * Tab clicks and page swipes both write selectedIndex, then refresh the tab highlight with a
 * "check" payload and scroll the strip, so the two views stay in step. Each resume pushes a
 * "state" payload from the pager down to every page's font list, and each FontHolder then
 * re-queries its download status off the main thread. A font row acts on its button state: when
 * idle it downloads, sometimes after a reward check, and once unzipped it hands the font to the
 * hosting activity.
 */
package com.prisario.videoeditor.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prisario.photoeditor.entity.FontEntity
import com.prisario.videoeditor.activity.ListenerHolder
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.TextFontActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.download.ButtonProgressView
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.util.BillingViewHelper
import com.prisario.videoeditor.utils.PreferenceStores
import com.prisario.videoeditor.utils.config.FontDataConfigHelper
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.prisario.videoeditor.view.recyclerview.CenterLayoutManager
import com.prisario.videoeditor.view.recyclerview.LinearItemDecoration
import com.prisario.videoeditor.utils.DensityUtils
import util.NetworkUtils
import toast.ToastUtils
import download.DownloadListener
import download.DownloadManager
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.videoeditor.utils.ZipUtils
import font.FontLibrary
import helper.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R
import app.filecache.StickerResourcePaths
import config.AppConfig
import config.ResourceUrlConfig
import java.util.Locale

class TextFragment : BaseFragment() {
    private val layoutId: Int = R.layout.pvm_layout_shop_text_pager

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Horizontal padding of 14dp, converted to pixels, applied to each language tab label; it is
     * computed once on first use.
     */
    val padding by lazy { DensityUtils.dp2px(baseActivity, 14f) }

    override fun onViewReady(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        // English first, then the device language if supported, then the remaining languages
        languageTypes = buildList {
            listOf(
                "en",//英语
                "ru",//俄语
                "hi",//印地语
                "ko",//韩语
                "fa",//波斯语
                "ar",//阿拉伯语
                "ja",//日语
                "fr",//法语
                "es",//西班牙
                "pt",//葡萄牙语
                "zh",//简体中文
                "zh_TW",//繁体中文
            ).apply {
                // The first two characters of the locale string, such as "fr" from "fr_FR", decide
                // which entry moves to second place.
                val langCode = Locale.getDefault().toString()
                val lang = langCode.substring(0, 2)
                // Inside apply, this is the list of codes, while add() goes to the builder list.
                // The map keeps insertion order, and a later assignment only replaces a value, so
                // a key's first insertion fixes its position.
                val typeArray = mutableMapOf<String, String>()
                typeArray["en"] = "English"//英语
                // Example: a device locale of "ja_JP" gives lang "ja". The else branch inserts
                // "ja" with an empty value right after "en", and the later assignment fills in 日本語
                // without moving it, giving English, 日本語, Русский and so on. A device code of
                // "en", or one not in the list, keeps the default order.
                when (lang) {
                    this[0] -> {

                    }

                    "zh" -> {
                        // Only the exact strings zh_TW and zh_HK move Traditional Chinese forward;
                        // any other zh locale, such as zh_CN, moves Simplified Chinese forward.
                        if (langCode == "zh_TW" || langCode == "zh_HK") {
                            typeArray["zh_TW"] = "繁体中文"
                        } else {
                            typeArray["zh"] = "简体中文"
                        }
                    }

                    else -> {
                        if (contains(lang)) {
                            typeArray[lang] = ""
                        }
                    }
                }
                typeArray["ru"] = "Русский"//俄语
                typeArray["hi"] = "हिन्दी"//印地语
                typeArray["ko"] = "한국어"//韩语
                typeArray["fa"] = "فارسی"//波斯语
                typeArray["ar"] = "لغة عربية"//阿拉伯语
                typeArray["ja"] = "日本語"//日语
                typeArray["fr"] = "Français"//法语
                typeArray["es"] = "Español"//西班牙
                typeArray["pt"] = "Português"//葡萄牙语
                typeArray["zh"] = "简体中文"//简体中文
                typeArray["zh_TW"] = "繁体中文"//繁体中文
                // The list ends up holding display names, not codes, always twelve of them, and
                // its order is also the order of the pager pages.
                for (key in typeArray.keys) {
                    add(typeArray[key] ?: "")
                }
            }
        }
        val spaceSize = DensityUtils.dp2px(baseActivity, 8.0f)
        rvLanguageType = view!!.findViewById(R.id.rv_language_type)
        rvLanguageType.addItemDecoration(
            LinearItemDecoration(
                spaceSize,
                includeEdge = true,
                isVertical = false,
                headerSpace = spaceSize,
                footerSpace = spaceSize,
            )
        )
        // Kept in a field because both the page callback and tab clicks scroll the strip through
        // it.
        centerLayoutManager = CenterLayoutManager(baseActivity, RecyclerView.HORIZONTAL, false)
        rvLanguageType.layoutManager = centerLayoutManager
        typeAdapter = TypeAdapter(requireActivity())
        rvLanguageType.adapter = typeAdapter
        viewPager = view.findViewById(R.id.viewPager)
        fontPagerAdapter = LanguagePagerAdapter(baseActivity, fontVipData)
        viewPager.adapter = fontPagerAdapter
        // A swipe updates the shared selectedIndex; the guard skips the work when a tab click
        // already set it before calling setCurrentItem.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (selectedIndex != position) {
                    selectedIndex = position
                    typeAdapter.notifyCheckChanged()
                    centerLayoutManager.smoothScrollToPosition(rvLanguageType, RecyclerView.State(), position)
                }
            }
        })

        // Must come after fontPagerAdapter is created, since the collector calls
        // notifyDataSetChanged on it.
        loadFontVipData()

        // On each resume, every bound page gets a "state" payload, which LanguagePagerAdapter
        // passes on to its font list so rows re-check their download status without reloading the
        // font lists.
        lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                fontPagerAdapter.notifyItemRangeChanged(
                    0,
                    fontPagerAdapter.itemCount,
                    "state"
                )
            }
        })
    }

    /**
     * Collects font path sets for as long as the fragment's view lives; collectLatest drops an
     * unfinished handler when a newer set arrives. Each emission replaces fontVipData and rebinds
     * all pages, which reloads their font lists.
     */
    private fun loadFontVipData() {
        viewLifecycleOwner.lifecycleScope.launch {
            FontDataConfigHelper.fontPaths.collectLatest {
                fontVipData = it
                fontPagerAdapter.notifyDataSetChanged()
            }
        }
    }

    private lateinit var languageTypes: List<String>

    private lateinit var viewPager: ViewPager2
    private lateinit var fontPagerAdapter: LanguagePagerAdapter
    private lateinit var rvLanguageType: RecyclerView
    private lateinit var centerLayoutManager: CenterLayoutManager
    private lateinit var typeAdapter: TypeAdapter

    /**
     * Index of the highlighted tab and the current page, shared by the tab click handler, the page
     * callback and TypeHolder.updateSelected.
     */
    private var selectedIndex = 0

    inner class TypeAdapter(private val activity: Activity) :
        RecyclerView.Adapter<TypeHolder>() {
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TypeHolder {
            return TypeHolder(
                LayoutInflater.from(activity).inflate(
                    R.layout.item_rv_type,
                    viewGroup,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: TypeHolder, position: Int) {
            holder.bind(position)
        }

        /**
         * A non-empty payload, such as "check" from notifyCheckChanged, only updates the selected
         * flag and leaves the label alone; an empty one falls through to the full bind.
         */
        override fun onBindViewHolder(
            holder: TypeHolder,
            position: Int,
            payloads: MutableList<Any?>,
        ) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                holder.updateSelected(position)
            }
        }

        override fun getItemCount(): Int {
            return languageTypes.size
        }

        fun notifyCheckChanged() {
            notifyItemRangeChanged(0, itemCount, "check")
        }
    }

    inner class TypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        private val textView: TextView = itemView.findViewById(R.id.tv_type)

        init {
            // The inflate call passes the parent, so layoutParams is already set and only its
            // height is changed, to 26dp.
            val layoutParams = itemView.layoutParams as ViewGroup.LayoutParams
            layoutParams.height = DensityUtils.dp2px(baseActivity, 26.0f)
            itemView.layoutParams = layoutParams
            textView.setPadding(padding, 0, padding, 0)
            textView.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.vector_pvm_transition_tab_no_padding,
                null
            )
            itemView.setOnClickListener(this)
        }

        fun bind(position: Int) {
            textView.text = languageTypes[position]
            updateSelected(position)
        }

        fun updateSelected(position: Int) {
            textView.isSelected = selectedIndex == position
        }

        /**
         * Reads bindingAdapterPosition before changing the selection. setCurrentItem without
         * animation then fires onPageSelected, which finds selectedIndex already equal and does
         * nothing more.
         */
        override fun onClick(v: View) {
            val bindingAdapterPosition = bindingAdapterPosition
            if (selectedIndex != bindingAdapterPosition) {
                selectedIndex = bindingAdapterPosition
                viewPager.setCurrentItem(selectedIndex, false)
                typeAdapter.notifyCheckChanged()
                centerLayoutManager.smoothScrollToPosition(
                    rvLanguageType,
                    RecyclerView.State(),
                    bindingAdapterPosition
                )
            }
        }
    }

    /**
     * Font paths whose rows count as VIP; FontAdapter checks entity.fontPath against the set that
     * was handed down to its page.
     */
    var fontVipData = emptySet<String>()

    private inner class LanguagePagerAdapter(
        private val mActivity: BaseActivity,
        private val fontVipData: Set<String>,
    ) :
        RecyclerView.Adapter<ShopTextPagerItem>() {
        // One pool for all pages, so FontHolder views dropped from one page's list can be reused
        // by another page's list.
        private val sharedPool = RecyclerView.RecycledViewPool()

        override fun onBindViewHolder(holder: ShopTextPagerItem, position: Int) {
            holder.setLanguageCode(languageTypes[position])
            holder.loadData()
        }

        // A "state" payload is passed on to the page's font rows as their own payload, so only
        // refreshCheckState runs there. Only an empty payload list triggers the full bind that
        // resets the language entry and reloads the fonts.
        override fun onBindViewHolder(
            holder: ShopTextPagerItem,
            position: Int,
            payloads: MutableList<Any?>,
        ) {
            if (payloads.contains("state")) {
                holder.fontAdapter.notifyItemRangeChanged(
                    0,
                    holder.fontAdapter.itemCount,
                    "state"
                )
            }
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ShopTextPagerItem {
            val inflate =
                mActivity.layoutInflater.inflate(
                    R.layout.vm_layout_shop_text_type_pager,
                    null
                )
            // ViewPager2 requires pages to fill it with MATCH_PARENT, and inflating with a null
            // parent leaves no layout params, so both dimensions are set to -1 here.
            inflate.layoutParams = ViewGroup.LayoutParams(-1, -1)
            return ShopTextPagerItem(inflate, mActivity, fontVipData, sharedPool)
        }

        override fun getItemCount(): Int {
            return languageTypes.size
        }
    }

    /**
     * 文本类型item
     */
    class ShopTextPagerItem(
        itemView: View,
        private val mActivity: BaseActivity,
        val fontVipData: Set<String>,
        private val sharedPool: RecyclerView.RecycledViewPool,
    ) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the languageTypes entry given by the pager, which is passed unchanged to
         * FontLibrary.getFonts.
         */
        private var languageCode: String? = null
        private lateinit var rvFont: RecyclerView
        lateinit var fontAdapter: FontAdapter
        private var loadJob: Job? = null
        private var fonts = emptyList<FontEntity>()
        private val dialog: DownloadADDialog = mActivity.getAdDialog()!!
        private fun initViews() {
            val spaceSize = DensityUtils.dp2px(mActivity, 4.0f)
            rvFont = itemView.findViewById(R.id.rv_font)
            rvFont.addItemDecoration(
                LinearItemDecoration(
                    spaceSize,
                    includeEdge = false,
                    isVertical = true,
                    headerSpace = spaceSize,
                    footerSpace = spaceSize,
                )
            )
            rvFont.layoutManager = LinearLayoutManager(mActivity)
            // Uses the pager-level pool passed into the constructor.
            rvFont.setRecycledViewPool(sharedPool)
            fontAdapter = FontAdapter(mActivity)
            rvFont.adapter = fontAdapter
        }

        /**
         * Runs after the property initializers above, so rvFont and fontAdapter exist before the
         * holder is first bound.
         */
        init {
            initViews()
        }

        fun getLanguageCode(): String? {
            return languageCode
        }

        fun setLanguageCode(code: String) {
            languageCode = code
        }

        /**
         * Cancels any earlier load so a holder rebound to another page can't receive a stale list.
         * Fonts are read on the IO dispatcher and published on Main, and the scroll back to the
         * top is posted to the view's queue. The job belongs to the activity's lifecycle scope.
         */
        fun loadData() {
            loadJob?.cancel()
            loadJob = mActivity.lifecycleScope.launch(Dispatchers.Main) {
                fonts = withContext(Dispatchers.IO) {
                    FontLibrary.getInstance().getFonts(languageCode)
                }
                fontAdapter.notifyDataSetChanged()
                rvFont.post {
                    rvFont.scrollTo(0, 0)
                }
            }
        }

        inner class FontAdapter(private val mActivity: BaseActivity) :
            RecyclerView.Adapter<FontHolder>() {
            override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FontHolder {
                val view = LayoutInflater.from(mActivity)
                    .inflate(R.layout.vm_item_font_download, viewGroup, false)
                return FontHolder(view, mActivity)
            }

            override fun onBindViewHolder(holder: FontHolder, position: Int) {
                // vip is true only when the entity's fontPath is in this page's fontVipData set.
                val entity = fonts[position]
                holder.bind(
                    entity, fontVipData.contains(entity.fontPath)
                )
            }

            override fun onBindViewHolder(
                holder: FontHolder,
                position: Int,
                payloads: MutableList<Any?>,
            ) {
                // A non-empty payload, such as "state", only re-runs refreshCheckState and keeps
                // the bound entity and preview image.
                if (payloads.isEmpty()) {
                    super.onBindViewHolder(holder, position, payloads)
                } else {
                    holder.refreshCheckState()
                }
            }

            override fun getItemCount(): Int {
                return fonts.size
            }
        }
    }

    /**
     * 文本item
     */
    class FontHolder(itemView: View, val mActivity: BaseActivity) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener, DownloadListener {
        private val previewView: ImageView = itemView.findViewById(R.id.iv_preview)
        private val progressView: ButtonProgressView = itemView.findViewById(R.id.btn_download)

        /**
         * Set by bind; onClick, checkDownloaded and the download callbacks expect it to be
         * non-null by the time they run.
         */
        private var entity: FontEntity? = null
        private var vip: Boolean = false

        init {
            itemView.setOnClickListener(this)
            // getDimension already returns pixels, which is why the unit is COMPLEX_UNIT_PX.
            progressView.findViewById<TextView>(R.id.tv_progress).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                mActivity.getResources().getDimension(R.dimen.sp_12)
            )
        }

        /**
         * When ads are enabled, a VIP row in state 0 goes through BillingViewHelper.checkReward
         * first, and the download only starts in its callback. The early return keeps the click
         * from also starting it at once. Every other click goes straight to checkDownloaded.
         */
        override fun onClick(v: View) {
            if (progressView.getState() == 0
                && BillingHelper.showAds && vip
            ) {
                mActivity.lifecycleScope.launch {
                    BillingViewHelper.checkReward(
                        mActivity,
                        entity!!.fontPath,
                        PreferenceStores.instance.getEditStore(),
                        ResourceUrlConfig.baseUrl + (entity?.thumbPath),
                    ) {
                        checkDownloaded()
                    }
                }
                return
            }
            checkDownloaded()
        }

        /**
         * Resets the button to state 0 before the asynchronous refreshCheckState sets the real
         * state, so a recycled row doesn't show the previous font's state. The status query in
         * this method runs on the calling thread.
         */
        fun bind(entity: FontEntity, vip: Boolean) {
            this.entity = entity
            this.vip = vip
            progressView.setState(0)
            progressView.setVip(vip)
            val checkResult = StickerResourcePaths.fetchToFile(entity.downloadPath, entity.savePath)
            // 3: resource already downloaded
            if (checkResult == 3) {
                val fontPath = entity.unzipPath
                // If a font is downloaded but its unzip folder is missing, the row shows the
                // remote thumbnail while the archive is unzipped synchronously; later binds can
                // then load the local preview image.
                if (FileUtils.exists(fontPath)) {
                    ImageLoader.loadLocal(mActivity, "$fontPath/preview", previewView)
                } else {
                    ImageLoader.loadUrl(
                        mActivity,
                        ResourceUrlConfig.baseUrl + entity.thumbPath,
                        previewView
                    )
                    ZipUtils.unzip(entity.savePath, entity.unzipPath)
                }
            } else {
                ImageLoader.loadUrl(mActivity, ResourceUrlConfig.baseUrl + entity.thumbPath, previewView)
            }
            refreshCheckState()
        }

        /**
         * Acts on the button state: 0 starts a download and 2 hands over an unzipped font. In any
         * other state, including an active download, the click does nothing.
         */
        fun checkDownloaded() {
            if (progressView.getState() == 0) {
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    ToastUtils.show(mActivity, R.string.p_network_request_exception, 500)
                    return
                }
                progressView.setProgress(0.0f)

                // This holder is passed as the download listener, so progress and end callbacks
                // come back here and are filtered by URL.
                StickerResourcePaths.downloadToFixed(
                    entity!!.downloadPath,
                    entity!!.savePath, true, this
                )
                // When shown, the dialog also gets progress, start and end events through the
                // listener methods below.
                if (AppConfig.showDownloadDialog) {
                    val dialog = mActivity.getAdDialog()!!
                    dialog.setDownloadUrl(entity?.downloadPath)
                    dialog.updateImage(
                        ResourceUrlConfig.baseUrl + (entity?.thumbPath),
                        EditorMenuConfig.getErrorImage(false, true, false)
                    )
                    dialog.show()
                }
            } else if (progressView.getState() == 2) {
                val path = entity!!.savePath
                val fontDir = entity!!.unzipPath
                // If the archive isn't fully unzipped, the button goes back to state 0, so the
                // next click downloads again.
                if (!ZipUtils.checkUnzipped(path, fontDir)) {
                    progressView.setState(0)
                    return
                }
                // A TextFontActivity gets the entity back as the "result" extra and finishes. A
                // ListenerHolder host first runs its permission check and then opens
                // SelectClipActivity. Any other host gets no action.
                when (mActivity) {
                    is TextFontActivity -> {
                        mActivity.setResult(Activity.RESULT_OK, Intent().apply {
                            putExtra("result", entity)
                        })
                        mActivity.finish()
                    }

                    is ListenerHolder -> {
                        mActivity.getListener().checkPermissionOrDo(mActivity.lifecycleScope) {
                            openSelectClip()
                        }
                    }
                }
            }
        }

        private fun openSelectClip() {
            val intent = Intent(mActivity, SelectClipActivity::class.java)
            EditorMenuConfig.configureIntent(intent)
            // Only thumbPath is sent, under the "fontEntity" key, not the entity itself.
            intent.putExtra("fontEntity", entity!!.thumbPath)
            mActivity.startActivity(intent)
        }

        private var refreshJob: Job? = null
        /**
         * Updates are ignored unless the URL matches this holder's current entity, since a
         * recycled holder can still be registered for an earlier font's download. Example: 512000
         * of 2048000 bytes gives a progress of 25.0.
         */
        override fun onDownloadProgress(url: String, currentStart: Long, fileTotalSize: Long) {
            if (entity != null && entity!!.downloadPath != null) {
                if (entity!!.downloadPath == url) {
                    progressView.setProgress(currentStart.toFloat() / fileTotalSize * 100)
                    val dialog = mActivity.getAdDialog()
                    if (dialog != null) {
                        dialog.onDownloadProgress(url, currentStart, fileTotalSize)
                    }
                }
            }
        }

        override fun onDownloadStart(url: String) {
            if (entity != null && entity!!.downloadPath != null) {
                if (entity!!.downloadPath == url) {
                    progressView.setProgress(0f)
                    val dialog = mActivity.getAdDialog()
                    if (dialog != null) {
                        dialog.onDownloadStart(url)
                    }
                }
            }
        }

        /**
         * Result 0 unzips the archive into unzipPath. Result 2 resets the button and shows the
         * update dialog from StickerResourcePaths. Any other value shows a failure toast and
         * resets the button to state 0. For a matching URL, the result is then passed to the ad
         * dialog if the activity has one.
         */
        override fun onDownloadEnd(url: String, result: Int) {
            if (entity != null && entity!!.downloadPath != null) {
                if (entity!!.downloadPath == url) {
                    when (result) {
                        0 -> {
                            val path = entity!!.savePath
                            val fontDir = entity!!.unzipPath
                            ZipUtils.unzip(path, fontDir)
                        }

                        2 -> {
                            progressView.setState(0)
                            StickerResourcePaths.showUpdateDialog(mActivity)
                        }

                        else -> {
                            ToastUtils.show(mActivity, R.string.p_download_failed, 500)
                            progressView.setState(0)
                        }
                    }
                    val dialog = mActivity.getAdDialog()
                    if (dialog != null) {
                        dialog.onDownloadEnd(url, result)
                    }
                }
            }
        }

        /**
         * Cancels the previous query so only the latest bind decides the state. The status lookup
         * runs on IO and its result updates the button on Main. Result 2 registers this holder
         * with DownloadManager for that URL, and result 3 marks the font ready as state 2.
         */
        fun refreshCheckState() {
            refreshJob?.cancel()
            refreshJob = mActivity.lifecycleScope.launch(Dispatchers.Main) {
                when (withContext(Dispatchers.IO) {
                    StickerResourcePaths.fetchToFile(entity!!.downloadPath, entity!!.savePath)
                }) {
                    0 -> {
                        progressView.setState(0)
                    }

                    1 -> {
                        progressView.setProgress(0f)
                    }

                    2 -> {
                        DownloadManager.addListener(
                            entity!!.downloadPath,
                            this@FontHolder
                        )
                    }

                    3 -> {
                        progressView.setState(2)
                    }
                }
            }
        }
    }
}
