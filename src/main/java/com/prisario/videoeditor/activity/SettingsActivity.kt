/*
 * Drives the settings screen: initEventAndData wires each listed row to onClick, keeps the gift
 * and app-wall views in step with BillingHelper.showAds, shows the save folder and current
 * language, and tracks whether the language changed. The language flag is set by the language
 * launcher's result, survives recreation through the saved-state bundle, and becomes the result
 * code in finish. Billing updates reach the screen only between ON_RESUME and ON_PAUSE, while
 * billingCallback is registered. Cache clearing shows a loader, runs deleteUnusedDoodleFiles on an
 * executor thread, then returns to the UI thread to report and hide the loader.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.privacy.PrivacyPolicyActivity
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.SettingsActivityBinding
import com.prisario.videoeditor.entity.BitmapStickerItemInfo
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.Project
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.PermissionHelper
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.util.LanguageUtils
import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.utils.LanguagePreferenceProxy
import com.prisario.videoeditor.utils.PathManager
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.SimpleDialogs
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import media.moviestudio.video.maker.R
import picker.SaveDirectoryPicker
import executor.ExecutorHolder
import app.billing.BillingManager
import app.billing.ProductCallback
import app.billing.ProductInfo
import privacy.PrivacyConfig
import update.UpdateCheckResult
import update.UpdateManager
import language.LanguageSwitcher
import util.NumberParser
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.prisario.videoeditor.entity.clearHistoryCrashData
import java.io.File
import java.util.Locale

class SettingsActivity : ViewBindingActivity<SettingsActivityBinding>(),
    View.OnClickListener {

    /**
     * Set true only by a positive language result or a restored bundle and never reset, so one
     * change in the session makes finish report -1.
     */
    private var languageChanged = false
    /**
     * The safe call in onClick skips launching while this is still null.
     */
    private var languageLauncher: ActivityResultLauncher<Unit>? = null

    init {
        edgeToEdge = true
    }


    override fun initEventAndData(b1: Bundle?) {
        super.initEventAndData(b1)
        // The launcher's Boolean result is routed to onLanguageResult, which alone decides whether
        // languageChanged flips.
        languageLauncher = registerForActivityResult(LaunchLanguageActivity.ChangeLanguageContact()) {
            onLanguageResult(it)
        }
        // Navigation bar padding is allowed only when no ads show; onLayoutChanged reapplies the
        // same rule.
        binding.root.setAllowNavigationBarPadding(!shouldShowAds())
        binding.mainAdvBannerLayout.setAdEnable(true)

        // 设置礼物列表和轮播动画的显示状态
        val shouldShow = BillingHelper.showAds
        // Initial state only; the ON_RESUME branch repeats this because billing may change while
        // the callback is unregistered during pause.
        binding.lineGift.visibility = if (shouldShow) View.VISIBLE else View.GONE
        binding.giftLayout.root.visibility = if (shouldShow) View.VISIBLE else View.GONE
        binding.appwallAnimLayout.visibility = if (shouldShow) View.VISIBLE else View.GONE

        // 监听计费状态变化
        lifecycle.addObserver(LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    val showAds = BillingHelper.showAds
                    binding.lineGift.visibility = if (showAds) View.VISIBLE else View.GONE
                    binding.giftLayout.root.visibility = if (showAds) View.VISIBLE else View.GONE
                    binding.appwallAnimLayout.visibility = if (showAds) View.VISIBLE else View.GONE
                    // Refreshing visibility before adding the callback covers changes made while
                    // paused; the matching remove on ON_PAUSE keeps it registered only while the
                    // screen is in front.
                    BillingManager.getInstance().listeners.add(billingCallback)
                }

                Lifecycle.Event.ON_PAUSE -> {
                    BillingManager.getInstance().listeners.remove(billingCallback)
                }

                else -> {}
            }
        })

        if (b1 != null) {
            // Restores the flag written by onSaveInstanceState so a recreated screen still reports
            // the change in finish.
            languageChanged = b1.getBoolean("language")
        }
        for (view in arrayOf(
            binding.llRate,
            binding.llShare,
            binding.llPrivacy,
            binding.llClear,
            binding.llEnglish,
            binding.llUpdate,
            binding.llUpdateRemind,
            binding.llSavePath,
            binding.llFeedback,
            binding.llBilling
        )) {
            view.setOnClickListener(this)
        }
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }

        // The switch mirrors the stored remind setting; the ll_update_remind click toggles both
        // together.
        binding.ivUpdateRemindSwitch.isSelected = UpdateManager.getInstance().isUpdateRemindEnabled()

        // Bound to this activity's lifecycle; the ivUpdate badge shows only while the latest
        // result has an update.
        UpdateManager.getInstance().observeCheckResult(this) { checkUpdateResult: UpdateCheckResult ->
            if (checkUpdateResult.hasUpdate()) {
                binding.ivUpdate.visibility =View.VISIBLE
            } else {
                binding.ivUpdate.visibility =View.GONE
            }
        }

        val sb = StringBuilder(PathManager.videoMakerMoviesDir)
        // "/storage/emulated/0" is 19 characters, so replace(0, 19, ...) swaps exactly that
        // prefix: "/storage/emulated/0/Movies/X/" becomes the internal storage label plus
        // "/Movies/X/", and the next step trims the trailing separator to give ".../Movies/X".
        if (sb.startsWith("/storage/emulated/0")) {
            sb.replace(0, 19, getString(R.string.internal_storage))
        }
        if (sb.endsWith(File.separator)) {
            sb.delete(
                sb.length - File.separator.length,
                sb.length
            )
        }
        binding.tvSavePath.text= getString(R.string.settingsavepath)

        binding.tvSavePathValue.text=sb
        // Creating the folder runs off the main thread; the label above is built from the path
        // whether or not the folder exists yet.
        lifecycleScope.launch(Dispatchers.IO) {
            val file = File(PathManager.videoMakerMoviesDir)
            if (!file.exists()) {
                file.mkdirs()
            }
        }


        lifecycleScope.launch {
            // Each emission of the preference store is mapped to a Locale, so the language label
            // updates whenever the saved language changes while this collector runs.
            SharedPreferencesUtil.startUpOptionsStore.data.map { prefs ->
                val langCode = prefs[LanguagePreferenceProxy.languageKey()]
                val countryCode = prefs[LanguagePreferenceProxy.countryKey()]

                // 根据语言和国家代码构建 Locale
                if (NumberParser.isEmpty(langCode)) {
                    Locale.ROOT  // 如果没有设置语言，使用 Root Locale
                } else {
                    Locale(langCode!!, countryCode!!) // 使用已保存的语言和国家代码
                }
            }.collect { currentLocale ->
                val displayName = LanguageUtils.getDisplayName(currentLocale)
                binding.tvLanguageValue.text = displayName

            }
        }


    }

    override fun shouldShowAds(): Boolean {
        // Ads count as shown only when the menu config enables them and billing also says to show
        // them.
        return EditorMenuConfig.isAdEnabled() && BillingHelper.showAds
    }

    override fun createBinding(): SettingsActivityBinding {
        return SettingsActivityBinding.inflate(layoutInflater)
    }

    override fun initView(bundle: Bundle?) {

    }

    override fun isStatusBarTranslucent(): Boolean {
        return true
    }

    override fun finish() {
        // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED, so the caller sees OK only when the
        // language changed during this session.
        setResult(
            if (languageChanged) -1 else 0
        )
        super.finish()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_rate -> {
                PermissionHelper.showPrivacyDialog(this)
            }

            R.id.ll_share -> shareApp()
            R.id.ll_privacy -> openPrivacyPolicy()
            // The confirm dialog is the only path to clearCache; the dialog closes right after the
            // work starts, and the loader stays up until the background deletion finishes.
            R.id.ll_clear -> {
                val viewClear =
                    layoutInflater.inflate(R.layout.dialog_work_delete_layout, null)
                val dialog = SimpleDialogs.showViewDialog(this, viewClear)
                viewClear.findViewById<TextView>(R.id.title_delete).text =
                    getString(R.string.clear_cache)
                viewClear.findViewById<TextView>(androidx.transition.R.id.content).text =
                    getString(R.string.clear_cache_content)
                val yes = viewClear.findViewById<TextView>(R.id.yes)
                val no = viewClear.findViewById<TextView>(R.id.no)
                yes.text = getString(R.string.clear)

                yes.setOnClickListener {
                    clearCache()
                    dialog.dismiss()
                }

                no.setOnClickListener { dialog.dismiss() }
            }

            R.id.ll_english ->
                languageLauncher?.launch(Unit)

            R.id.ll_update -> UpdateManager.getInstance().checkUpdate(this)
            R.id.ll_update_remind -> {
                // The new state is derived from the view's current selection, persisted first,
                // then shown.
                val selected = !binding.ivUpdateRemindSwitch.isSelected
                UpdateManager.getInstance().setUpdateRemindEnabled(selected)
                binding.ivUpdateRemindSwitch.isSelected = selected
            }

            R.id.ll_save_path  -> {
                openSavePathPicker()
            }
            R.id.ll_feedback ->  openActivity(ActivityFeedback::class.java)
            R.id.ll_billing ->  openActivity(SubscriptionManagerActivity::class.java)
        }
    }

    private fun openSavePathPicker() {
        // On Android 10 and later a document tree opens at the movies folder; older versions use
        // the folder picker plus a toast naming that folder's last path segment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            SaveDirectoryPicker.openDocumentTree(
                this,
                File(PathManager.videoMakerMoviesDir)
            )
        } else {
            SaveDirectoryPicker.openFolderPicker(this, videosSaveFilePickerImpl)
            ToastUtils.show(
                this,
                getString(R.string.select_folder_toast, File(PathManager.videoMakerMoviesDir).name)
            )
        }

    }
    private fun onLanguageResult(b: Boolean) {
        // A false result leaves both the flag and the applied language untouched.
        if (b) {
            languageChanged = true
            LanguageSwitcher.applyLanguage(this)
        }
    }


    private fun openPrivacyPolicy() {
        PrivacyPolicyActivity.start(
            this,
            PrivacyConfig()
                .setTitle(getString(R.string.privacy_policy_title))
                .setAgreementUrlCn("https://policy.example/app/AppPrivacy_cn.html")
                .setAgreementUrl("https://policy.example/app/AppPrivacy.html")
                .setPolicyUrl("AppPrivacy.html")
                .setPolicyUrlCn("AppPrivacy_cn.html")
        )
    }

    private fun shareApp() {
        val intent = Intent("android.intent.action.SEND")
        intent.type = "text/plain"
        intent.putExtra("android.intent.extra.SUBJECT", "share")
        intent.putExtra(
            "android.intent.extra.TEXT",
            "https://play.google.com/store/apps/details?id=com.example.app"
        )
        startActivity(Intent.createChooser(intent, "Share URL"))
    }

    private fun clearCache() {
        // This loader is hidden only at the end of deleteUnusedDoodleFiles, on the UI thread.
        showLoading( "")
        ExecutorHolder.getInstance().execute {
            deleteUnusedDoodleFiles(this)
        }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // The key is written only when true; getBoolean's false default covers its absence on
        // restore.
        if (languageChanged) {
            bundle.putBoolean("language", true)
        }
    }

    override fun onLayoutChanged(bundle: Bundle?) {
        super.onLayoutChanged(bundle)
        // Re-applies the padding rule from initEventAndData after a layout change, using the
        // current ad state.
        if (binding != null) binding.root.setAllowNavigationBarPadding(!shouldShowAds())
    }

    companion object {

        /**
         * Passed as the second argument to openFolderPicker on versions below Q.
         */
        private val videosSaveFilePickerImpl = "videos_root"

        /**
         * Runs on the executor thread; runBlocking makes the suspend clearHistoryCrashData finish
         * before any file is deleted.
         */
        private fun deleteUnusedDoodleFiles(settingsActivity: SettingsActivity) {
            runBlocking { clearHistoryCrashData() }

            FileUtils.delete(
                PathManager.trimDirPath()
            )
            // Candidates are files in DCIM whose name contains "doodle" and whose absolute path
            // has no dot: DCIM/doodle_17 qualifies, DCIM/doodle_17.png and directories do not.
            // listFiles may return null, which orEmpty below treats as no files.
            val deleteFiles =
                File(Environment.getExternalStorageDirectory().absolutePath + "/DCIM/").listFiles { dir: File? ->
                    if (dir!!.name.contains("doodle")) {
                        if (dir.isFile) {
                            return@listFiles !dir.absolutePath.contains(".")
                        }
                    }
                    false
                }
            // Gathers every path still referenced by a project; project 5's list is read under the
            // key "save_local_bitmap_doodle5".
            val projectList: List<Project> = SqliteDataFetchHelper.loadProjects().filterNotNull()
            var savePathList: ArrayList<BitmapStickerItemInfo?> =
                ArrayList<BitmapStickerItemInfo?>()
            if (!ListUtils.isEmpty(projectList)) {
                for (project in projectList) {
                    savePathList.addAll(
                        SharedPreferencesUtil.getDataList(
                            "save_local_bitmap_doodle" + project.projectId,
                            BitmapStickerItemInfo::class.java
                        )
                    )
                }
            }
            // A candidate is deleted only if its absolute path exactly equals no saved path; each
            // file is checked against the whole list, so cost grows with files times saved
            // entries.
            for (deleteFile in deleteFiles.orEmpty()) {
                var isDelete = true
                for (info in savePathList) {
                    //不需要删除
                    if (info!!.path == deleteFile.absolutePath) {
                        isDelete = false
                        break
                    }
                }
                if (isDelete) FileUtils.delete(deleteFile.path)
            }

            // The toast and hideLoading touch views, so they are posted back to the main thread
            // once all deletions are done.
            settingsActivity.runOnUiThread {
                ToastUtils.show(
                    settingsActivity,
                    settingsActivity.getString(R.string.clean_success)
                )
                settingsActivity.hideLoading()
            }
        }


    }

    /**
     * 监听计费状态变化
     */
    private val billingCallback = ProductCallback { type: Int, info: ProductInfo? ->
        // 根据计费状态更新礼物列表和轮播动画的显示
        val shouldShow = BillingHelper.showAds
        // The property is initialized during construction, before any lifecycle event, so the
        // observer always adds a non-null callback; the type and info arguments are ignored and
        // the state is reread from BillingHelper.
        binding.lineGift.visibility = if (shouldShow) View.VISIBLE else View.GONE
        binding.giftLayout.root.visibility = if (shouldShow) View.VISIBLE else View.GONE
        binding.appwallAnimLayout.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

}
