/*
 * Shows the supported locales in a list, lets the user pick one, and saves its language and
 * country codes to the startup DataStore. bindView builds the adapter, then a coroutine reads the
 * stored codes, resolves selectedLocale and only then fills the adapter. Row clicks go through
 * LanguageListener back into the activity, which moves the selection and refreshes the affected
 * rows. In edit mode (the "edit" extra, set by ChangeLanguageContact) saving returns RESULT_OK;
 * otherwise it applies the language and opens MainActivity. bindView reads editMode, so it relies
 * on onHandleIntent having run first.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.adv.BannerAdsContainer
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.util.LanguageUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.lb.library.AndroidUtil
import com.welmerix.common.view.translucent.TranslucentBarLinearLayout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import language.LanguageManager
import media.moviestudio.video.maker.R
import com.prisario.mediasdk.common.utils.CollectionUtils
import com.prisario.videoeditor.utils.DensityUtils
import util.DrawableUtils
import java.util.ArrayList
import java.util.Locale

class LaunchLanguageActivity : BaseActivity() {
    companion object

    /**
     * Stays null until the coroutine in bindView resolves it; the click listener and
     * enterMainActivity read it with !!, so they rely on that having happened.
     */
    private var selectedLocale: Locale? = null
    private var adapter: LanguageAdapter? = null
    private var languages: List<Locale>? = null

    private var editMode = false
    private val listener: LanguageListener = object : LanguageListener {
        override fun onItemClick(view: View?, locale: Locale?) {
            // Looks up the old row before reassigning so both rows can be refreshed. For example,
            // moving from index 0 to index 3 notifies rows 0 and 3, and each holder rechecks its
            // box. Clicking the already selected row notifies the same row twice.
            val oldIndex = languages!!.indexOf(selectedLocale!!)
            selectedLocale = locale
            if (oldIndex != -1) {
                adapter!!.notifyItemChanged(oldIndex)
            }
            val index = languages!!.indexOf(selectedLocale!!)
            if (index != -1) {
                adapter!!.notifyItemChanged(index)
            }
        }

        override fun getSelectedLocale(): Locale? {
            return selectedLocale
        }
    }

    /**
     * Ads are shown only when the slideshow menu is enabled and billing still allows ads.
     */
    override fun shouldShowAd(): Boolean {
        return EditorMenuConfig.isSlideshowEnabled() && BillingHelper.showAds
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_first_launch_language
    }

    public override fun applyWindowInsets(savedInstanceState: Bundle?) {
        super.applyWindowInsets(savedInstanceState)
        (this.rootView as? TranslucentBarLinearLayout)?.let {
            // Bottom navigation-bar padding is allowed only when no ad is shown; bindView applies
            // the same rule again.
            it.setAllowNavigationBarPadding(!shouldShowAd())
        }
    }

    override fun bindView(contentView: View, savedInstanceState: Bundle?) {
        val parent = this.rootView
        if (parent is TranslucentBarLinearLayout) {
            parent.setAllowNavigationBarPadding(!shouldShowAd())

        }
        (findViewById<View>(R.id.main_adv_banner_layout) as BannerAdsContainer).setAdEnable(EditorMenuConfig.isSlideshowEnabled())

        val languageRecycler = contentView.findViewById<RecyclerView>(R.id.recycler_language)
        languageRecycler.layoutManager = LinearLayoutManager(this@LaunchLanguageActivity)
        adapter = LanguageAdapter(this@LaunchLanguageActivity)
        adapter!!.setListener(listener)
        languageRecycler.adapter = adapter

        languages = LanguageUtils.getSupportedLocales()
        val toolbar: Toolbar = contentView.findViewById(R.id.toolbar)
        // In edit mode the toolbar gets a back icon; on first launch no icon is set and the title
        // is pushed in by 32dp instead.
        if (editMode) {
            toolbar.setNavigationIcon(R.drawable.vector_back)
        } else {
            toolbar.setTitleMarginStart(DensityUtils.dpToPx(this@LaunchLanguageActivity, 32.0f))
        }
        if (!editMode) {
            toolbar.getNavigationIcon()
        }
        toolbar.setTitle(R.string.select_language)
        toolbar.setNavigationOnClickListener(View.OnClickListener { v: View ->
            onNavigationClick(
                v
            )
        })
        contentView.findViewById<View>(R.id.btn_start)
            .setOnClickListener(View.OnClickListener { v: View -> onStartClick(v) })
        lifecycleScope.launch {
            // Each key is read once with first(), as a snapshot rather than a continuing
            // subscription.
            val local = SharedPreferencesUtil.startUpOptionsStore.data
                .map { it[stringPreferencesKey("preference_local_language")] }
                .first()
            val country = SharedPreferencesUtil.startUpOptionsStore.data
                .map { it[stringPreferencesKey("preference_local_country")] }
                .first()
            // A locale must match the stored language. If no country is stored, the first locale
            // with that language wins; otherwise the country must match too. For example, stored
            // "pt" with "BR" skips "pt"/"PT" and picks "pt"/"BR".
            if (!TextUtils.isEmpty(local)) {
                for (locale in languages!!) {
                    if (local != locale.language) {
                        continue
                    }
                    if (TextUtils.isEmpty(country)) {
                        selectedLocale = locale
                        break
                    } else if (country == locale.country) {
                        selectedLocale = locale
                        break
                    }
                }
            } else {
                selectedLocale = languages!![0]
            }
            // Covers a stored language with no matching locale, so the first supported locale is
            // selected either way.
            if (selectedLocale == null) {
                selectedLocale = languages!![0]
            }
            // The list is handed over only after the selection is resolved, so the first bind
            // already shows the correct check.
            adapter!!.setLanguages(languages!!)
            val index = languages!!.indexOf(selectedLocale!!)
            // Row 0 is already visible, so scrolling is needed only for later rows.
            if (index > 0) {
                languageRecycler.scrollToPosition(index)
            }
        }
    }

    private fun onNavigationClick(v: View) {
        // On first launch the navigation click does nothing, since there is no back icon or screen
        // to return to.
        if (editMode) {
            onBackPressed()
        }
    }

    private fun onStartClick(v: View) {
        enterMainActivity()
    }

    private fun enterMainActivity() {
        // Both codes are written in one edit before navigating, so the next screen or caller sees
        // the new choice.
        lifecycleScope.launch {
            SharedPreferencesUtil.startUpOptionsStore.edit {
                it[stringPreferencesKey("preference_local_language")] = selectedLocale!!.language
                it[stringPreferencesKey("preference_local_country")] = selectedLocale!!.country
            }

            if (isEditMode()) {
                setResult(RESULT_OK)
                finish()
            } else {
                // The language is applied to the application using its current configuration,
                // after the codes are stored.
                LanguageManager.onConfigurationChanged(application, application.resources.configuration)
                AndroidUtil.start(this@LaunchLanguageActivity, MainActivity::class.java)
                AndroidUtil.end(this@LaunchLanguageActivity)
            }
        }
    }

    fun isEditMode(): Boolean {
        return editMode
    }

    override fun onHandleIntent(intent: Intent?) {
        super.onHandleIntent(intent)
        // A missing intent or extra means first-launch mode.
        editMode = intent?.getBooleanExtra("edit", false) ?: false
    }

    override fun onBackPressed() {
        // On first launch, back does not simply close the screen; it saves the current selection
        // and continues like Start.
        if (editMode) {
            super.onBackPressed()
        } else {
            enterMainActivity()
        }
    }

    interface LanguageListener {
        fun onItemClick(view: View?, locale: Locale?)
        fun getSelectedLocale(): Locale?
    }

    /**
     * Launches this screen in edit mode. The result is true only for RESULT_OK, which only
     * enterMainActivity sets; leaving through the back button keeps the default cancelled result,
     * which gives false.
     */
    class ChangeLanguageContact : ActivityResultContract<Unit, Boolean>() {
        override fun createIntent(
            context: Context,
            input: Unit
        ): Intent {
            return Intent(context, LaunchLanguageActivity::class.java).putExtra("edit", true)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == Activity.RESULT_OK
        }

    }

    class LanguageAdapter(private val mContext: Context) :
        RecyclerView.Adapter<LanguageHolder>() {
        private val locales: MutableList<Locale> = ArrayList<Locale>()
        private var listener: LanguageListener? = null
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): LanguageHolder {
            val holder = LanguageHolder(
                LayoutInflater.from(mContext)
                    .inflate(R.layout.item_first_launch_language, parent, false)
            )
            // The holder copies the listener at creation, so setListener must be called before the
            // RecyclerView creates holders, as bindView does.
            holder.setListener(listener)
            return holder
        }

        override fun onBindViewHolder(
            holder: LanguageHolder,
            position: Int
        ) {
            // Guards against a position outside the current list, so such a holder is left
            // unbound.
            if (position >= 0 && position < getItemCount()) {
                holder.bind(locales[position])
            }
        }

        override fun getItemCount(): Int {
            return CollectionUtils.size(locales)
        }

        /**
         * Copies the references into the adapter's own list and rebinds every row.
         */
        fun setLanguages(list: List<Locale>) {
            locales.clear()
            if (CollectionUtils.size(list) > 0) {
                locales.addAll(list)
            }
            notifyDataSetChanged()
        }

        fun setListener(listener: LanguageListener?) {
            this.listener = listener
        }
    }

    class LanguageHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        private val checkBox: AppCompatCheckBox
        private val titleView: TextView
        private var listener: LanguageListener? = null
        private var locale: Locale? = null

        init {
            titleView = itemView.findViewById(R.id.title)
            // Only the title handles clicks; the checkbox itself does not forward clicks to the
            // listener.
            titleView.setOnClickListener(this)
            checkBox = itemView.findViewById(R.id.item_check)
            LanguageUtils.setCheckBoxDrawables(
                itemView.context,
                checkBox,
                R.drawable.vector_language_item_checked,
                R.drawable.vector_language_item_uncheck
            )
            titleView.setBackground(
                DrawableUtils.createRoundedBackground(
                    0x0FFFFFFF, 0x60FFFFFF,
                    DensityUtils.dpToPx(itemView.context, 10.0f)
                )
            )
        }

        fun bind(locale: Locale) {
            this.locale = locale
            titleView.text = LanguageUtils.getDisplayName(locale)
            updateCheckState()
        }

        fun setListener(listener: LanguageListener?) {
            this.listener = listener
        }

        override fun onClick(v: View?) {
            if (listener != null) {
                listener!!.onItemClick(v, locale)
            }
        }

        fun updateCheckState() {
            // Compares by identity. This works because the selection and the bound locales are the
            // same objects from the languages list, whether the selection came from the saved
            // codes or from a row click.
            checkBox.isChecked = listener != null && locale === listener!!.getSelectedLocale()
        }
    }
}
