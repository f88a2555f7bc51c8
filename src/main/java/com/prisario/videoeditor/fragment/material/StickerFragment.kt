/*
 * Shows a scrolling list of sticker groups that is filled in the background once a download flow
 * first emits, and lets the user open a group's details screen or choose a group. The inner
 * adapter fills each row in three steps: bindPosition sets the texts, refreshImage loads the
 * preview through a Fresco controller or ThemeImageLoader, and refreshState finds the download
 * state in a coroutine. Detail screens return through onActivityResult, which sends a returned
 * group to openGroup and repaints every row's state. When frescoEnabled is true, pausing clears
 * the row previews and resuming reloads them, and needsReload makes these two steps alternate.
 */
package com.prisario.videoeditor.fragment.material

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.photoeditor.entity.ResourceBean.GroupBean
import com.prisario.photoeditor.view.NewTagView
import com.prisario.videoeditor.activity.PagShopDetailsActivity
import com.prisario.videoeditor.activity.PhotoLibShopDetailsActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.StickerGifEntity
import com.prisario.videoeditor.model.download.ButtonProgressView
import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.model.StickerGifManager
import com.prisario.videoeditor.model.ThemeNameResolver
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import com.prisario.videoeditor.utils.ThemeImageLoader
import com.prisario.videoeditor.utils.FontManager
import com.prisario.videoeditor.view.recyclerview.LinearItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.WeakHashMap
import com.prisario.videoeditor.utils.GroupNameUtils
import media.moviestudio.video.maker.R
import app.filecache.StickerResourcePaths
import app.filecache.PathConfig
import app.filecache.PrefixedHashMapper
import config.ResourceUrlConfig
import app.permission.ParticleController
import com.prisario.videoeditor.utils.DensityUtils
import util.Logger
import config.FeatureConfig
import com.facebook.imagepipeline.common.ImageDecodeOptions
import image.FrescoHelper
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.prisario.videoeditor.Event.AppBus

/** 贴纸列表Fragment */
class StickerFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

  companion object

  /**
   * Passed to startActivityForResult in openDetails and matched in onActivityResult; results with
   * any other code still trigger the download_state repaint.
   */
  val requestCode = 101
  private var adapter: ShopResourcesAdapter? = null
  /**
   * Null until the background load in onViewReady finishes; it then holds only entries that are
   * neither isShopHide nor isLocal.
   */
  private var stickerList: List<StickerGifEntity>? = null
  lateinit var rvSticker: RecyclerView
  /**
   * Assigned in handleArguments, and openGroup reads it, so the arguments must be handled before
   * any row can be clicked.
   */
  lateinit var mode: String
  /**
   * Read from FeatureConfig on first access and then fixed for the fragment's lifetime.
   */
  private val frescoEnabled by lazy { checkFrescoSupport() }
  private val scope = ParticleController.create(this)
  /**
   * True from a clearFresco until the next reloadFrescoImages; each of them checks it, so a
   * repeated clear or reload does nothing.
   */
  private var needsReload = false

    private fun checkFrescoSupport(): Boolean = FeatureConfig.instance.isLowMemoryDevice()

  // 启动选择视频clip
  private fun startSelectClip(groupName: String) {
    val intent = Intent(requireContext(), SelectClipActivity::class.java)
    // The menu configuration is applied before the group extra is added.
    EditorMenuConfig.configureIntent(intent)
    intent.putExtra("group", groupName)
    startActivity(intent)
  }

  fun isFrescoEnabled() = frescoEnabled

  fun reloadFrescoImages() {
    if (!isFrescoEnabled() || !needsReload) return
    Logger.log("Webp", "reloadFresco ${hashCode()}")
    // The "refresh_render" payload makes the adapter's payload overload run only refreshImage on
    // each bound row, not a full rebind.
    adapter?.notifyItemRangeChanged(0, adapter!!.itemCount, "refresh_render")
    needsReload = false
  }

  fun openGroup(groupName: String) {
    // "default" is also the value when the arguments are null or have no mode key.
    if (mode == "default") {
      scope.checkPermissionOrDo(lifecycleScope) { startSelectClip(groupName) }
    } else {
      // In any other mode the group name goes back to the calling activity under "group", and that
      // activity finishes.
      requireActivity().apply {
        setResult(Activity.RESULT_OK, Intent().putExtra("group", groupName))
        finish()
      }
    }
  }

  /**
   * isFromResult is not read, and a null key does nothing.
   */
  fun handleGroupResult(key: String?, isFromResult: Boolean) {
    if (key != null) {
      openGroup(key)
    }
  }

  override fun handleArguments(args: Bundle?) {
    super.handleArguments(args)
    mode = args?.getString("mode", "default") ?: "default"
  }

  override fun getLayoutId() = R.layout.vm_layout_resources_pager

  override fun onViewReady(container: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
    AppBus.getInstance().register(this)
    // The container must be non-null and must contain rv_resources, or the !! throws.
    rvSticker = container?.findViewById<RecyclerView>(R.id.rv_resources)!!
    rvSticker.layoutManager = LinearLayoutManager(getBaseActivity())
    val padding8 = DensityUtils.dp2px(getBaseActivity(), 8f)
    rvSticker.addItemDecoration(LinearItemDecoration(padding8, false, true, padding8, padding8))
    // Starts with an empty list so the RecyclerView has an adapter before the data arrives.
    adapter = ShopResourcesAdapter(1, emptyList())
    rvSticker.adapter = adapter

    // Suspends until pagstickerFlow emits once, reads StickerGifManager.stickers on IO, and then
    // switches to Main. Setting items does not notify the adapter, so the adapter is set on the
    // RecyclerView again to redraw the rows.
    lifecycleScope.launch(Dispatchers.IO) {
      DownloadDataHelperKt.pagstickerFlow.first()
      stickerList = StickerGifManager.stickers.filter { !it.isShopHide && !it.isLocal }
      withContext(Dispatchers.Main) {
        adapter?.items = stickerList
        rvSticker.adapter = adapter
      }
    }
    // The layout's root view must be a SwipeRefreshLayout, or this cast throws.
    val swipeRefreshLayout = container as SwipeRefreshLayout
    swipeRefreshLayout.setOnRefreshListener(this)
    // Pull-to-refresh starts disabled, so the gesture does not reach onRefresh.
    swipeRefreshLayout.isEnabled = false
    if (isFrescoEnabled()) {
      // Registered on the view lifecycle, so clear and reload follow the view's pause and resume.
      viewLifecycleOwner.lifecycle.addObserver(
        LifecycleEventObserver { _, event ->
          when (event) {
            Lifecycle.Event.ON_RESUME -> reloadFrescoImages()
            Lifecycle.Event.ON_PAUSE -> clearFresco()
            else -> {}
          }
        }
      )
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
      // A successful result is expected to carry data; its key_use_group extra is sent to
      // openGroup.
      handleGroupResult(data!!.getStringExtra("key_use_group"), true)
    }
    // Runs after every result, so each row recomputes its download state after a detail screen
    // closes.
    adapter?.notifyItemRangeChanged(0, adapter!!.itemCount, "download_state")
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Matches the register call in onViewReady.
    AppBus.getInstance().unregister(this)
  }

  /**
   * Shows the spinner, runs FontManager.startup on IO, waits one more second, and then hides the
   * spinner; rootView must be a SwipeRefreshLayout.
   */
  override fun onRefresh() {
    (rootView as SwipeRefreshLayout).isRefreshing = true
    lifecycleScope.launch {
      withContext(Dispatchers.IO) {
        FontManager.startup()
        delay(1000)
      }
      (rootView as SwipeRefreshLayout).isRefreshing = false
    }
  }

  override fun onResume() {
    super.onResume()
    // A full rebind on every resume, separate from the lifecycle observer's render reload.
    adapter?.notifyDataSetChanged()
  }

  fun clearFresco() {
    // Returns when no view exists yet or when the previews are already cleared.
    if (!isFrescoEnabled() || rootView == null || needsReload) return
    Logger.log("Webp", "clearFresco ${hashCode()}")
    // Only holders still held by the weak map are cleared: each animation is stopped and each
    // image is released by setting a null URI.
    adapter?.holders?.forEach { (holder, _) ->
      holder.controller?.animatable?.stop()
      (holder.previewImage as SimpleDraweeView).setImageURI(null as Uri?)
    }
    needsReload = true
  }

  /**
   * type picks the count string and folder in bindPosition, with 0 for backgrounds and 1 for
   * stickers; this fragment creates it with 1.
   */
  inner class ShopResourcesAdapter(private val type: Int, var items: List<StickerGifEntity>?) :
    RecyclerView.Adapter<ShopResourcesAdapter.ResourcesHolder>() {

    private var clickedPosition = 0

    override fun getItemCount() = items?.size ?: 0

    /**
     * One builder is shared by every holder, and each refreshImage call sets a new old controller
     * and request on it; animations play automatically and the last image is kept when loading
     * fails.
     */
    private val controllerBuilder: PipelineDraweeControllerBuilder by lazy {
      FrescoHelper.newDraweeControllerBuilder().setAutoPlayAnimations(true).setRetainImageOnFailure(true)
    }

    /**
     * Forcing static images is turned off, so animated previews decode as animations.
     */
    val imageOptions: ImageDecodeOptions by lazy {
      ImageDecodeOptions.newBuilder().setForceStaticImage(false).build()
    }

    /**
     * The keys are weak, so discarded holders can be garbage-collected; only the keys are used, by
     * clearFresco.
     */
    val holders = WeakHashMap<ResourcesHolder, Any>()

    inner class ResourcesHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
      View.OnClickListener {
      private val newTag = itemView.findViewById<NewTagView>(R.id.newTagView)
      val previewImage = itemView.findViewById<ImageView>(R.id.group_image_preview)
      private val groupNameText = itemView.findViewById<TextView>(R.id.group_name)
      private val groupSizeText = itemView.findViewById<TextView>(R.id.group_size)
      private val downloadButton = itemView.findViewById<ButtonProgressView>(R.id.group_download)
      private var imageUrl: String? = null
      private var dataBean: StickerGifEntity? = null
      var controller: DraweeController? = null
      private var stateJob: Job? = null

      init {
        itemView.setOnClickListener(this)
        downloadButton.setOnClickListener(this)

        // The failure image is set under the same condition that makes refreshImage use Fresco.
        if (EditorMenuConfig.isTrimEnabled())
          (previewImage as SimpleDraweeView).hierarchy.setFailureImage(R.mipmap.sticker_load_fail)
      }

      override fun onClick(v: View) {
        val position = adapterPosition
        if (v.id == R.id.group_download) {
          // Button state 0 opens the details screen, and state 2, set by refreshState when the
          // lookup returns 3, chooses the group; any other state does nothing.
          if (downloadButton.state == 0) {
            openDetails(position)
          } else if (downloadButton.state == 2) {
            handleGroupResult(
              (dataBean as? GroupBean)?.group_name,
              false
            )
          }
        } else {
          openDetails(position)
        }
      }

      fun openDetails(position: Int) {
        this@ShopResourcesAdapter.clickedPosition = position
        // Entities without a path open PhotoLibShopDetailsActivity, and those with a path open
        // PagShopDetailsActivity; the entity itself is passed, so it must be Serializable.
        val intent = if (dataBean?.path == null) {
          Intent(activity, PhotoLibShopDetailsActivity::class.java)
        } else {
          Intent(activity, PagShopDetailsActivity::class.java)
        }.apply {
          putExtra("key_resource_type", type)
          putExtra("key_group_bean", dataBean as java.io.Serializable)
        }
        startActivityForResult(intent, requestCode)
      }

      fun bindPosition(position: Int) {
        dataBean = items?.get(position)
        downloadButton.setVip(dataBean?.isVip ?: false)
        dataBean?.let { entity ->
          if (entity.path != null) {
            // Treats displayName as a string resource name. If no such resource exists,
            // getIdentifier returns 0 and getString throws, so the raw displayName is shown.
            val displayName =
              try {
                val pack = entity.displayName
                val resId =
                  resources.getIdentifier(pack, "string", MyApplication.instance.packageName)
                getString(resId)
              } catch (e: Exception) {
                entity.displayName
              }
            groupNameText.setText(ThemeNameResolver.replaceYear(displayName!!))
            groupSizeText.setText(
              String.format(activity!!.getString(R.string.p_sticker_amount), entity.count)
            )
            refreshImage()
            // Assigned after refreshImage, which does not read it; refreshState reads imageUrl
            // only in its mapper branch.
            imageUrl = StickerResourcePaths.getHashedCachePath(entity.url)
            // Skips the GroupBean branch but still reaches refreshState below.
            return@let
          }
          val groupBean = dataBean as? GroupBean
          groupBean?.let {
            // For group_name "x", type 0 gives downloadDir + "/Background/x" and type 1 gives
            // downloadDir + "/Sticker/x"; other types leave imageUrl unchanged and the count text
            // null.
            val countText =
              when (type) {
                0 -> {
                  imageUrl = StickerResourcePaths.downloadDir + "/Background/" + it.group_name
                  String.format(
                    activity!!.getString(R.string.p_background_amount),
                    it.dataList.size
                  )
                }
                1 -> {
                  imageUrl = StickerResourcePaths.downloadDir + "/Sticker/" + it.group_name
                  String.format(activity!!.getString(R.string.p_sticker_amount), it.dataList.size)
                }
                else -> null
              }
            MediaSdkUtils.ensureInit()
            groupNameText.setText(
              ThemeNameResolver.replaceYear(
                GroupNameUtils.getDisplayName(activity, it.group_name)
              )
            )
            groupSizeText.setText(countText)
            refreshImage()
          }
        }
        // Runs on every bind, even when dataBean is null.
        refreshState()
      }

      fun refreshImage() {
        val entity = dataBean

        if (EditorMenuConfig.isTrimEnabled()) {
          // Path entities use the local banner under rootDir/pag_sticker, and others use baseUrl
          // plus preview_bg_url; a null entity returns and leaves the old image. For example,
          // ".../pag_sticker/My Pack_banner4" becomes ".../pag_sticker/My%20Pack_banner4".
          val imageUri =
            when {
              entity?.path != null -> {
                PathConfig.rootDir + "/pag_sticker/" + (entity as GroupBean).group_name + "_banner4"
              }
              entity != null -> {
                ResourceUrlConfig.baseUrl + (entity as GroupBean).preview_bg_url
              }
              else -> return
            }
          // 只对最后一段文件名做URL编码
          controller =
            controllerBuilder
              .setOldController((previewImage as SimpleDraweeView).controller)
              .setImageRequest(
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUri.substring(0, imageUri.lastIndexOf("/")) + "/" + Uri.encode(imageUri.substring(imageUri.lastIndexOf("/") + 1))))
                  .setImageDecodeOptions(imageOptions)
                  .build()
              )
              .build()
          (previewImage as SimpleDraweeView).controller = controller
        } else {
          when {
            entity?.path != null -> {
              ThemeImageLoader.load(
                activity!!,
                PathConfig.rootDir + "/pag_sticker/" + (entity as GroupBean).group_name + "_banner4",
                previewImage,
                0
              )
            }
            entity != null -> {
              ThemeImageLoader.load(
                activity!!,
                ResourceUrlConfig.baseUrl + (entity as GroupBean).preview_bg_url,
                previewImage,
                0
              )
            }
            else -> return
          }
        }
      }

      fun refreshState() {
        // Cancels the previous lookup so that an older job cannot set the button after the holder
        // has been rebound to another entity.
        stateJob?.cancel()
        stateJob =
          viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val urls = ArrayList<String>()
            // False only for an entity with a path, whose single url is collected; otherwise the
            // url of every dataList item is collected with baseUrl in front of it.
            var but =
              dataBean
                ?.let {
                  if (it.path != null) {
                    urls.add(it.url)
                    return@let false
                  }
                  true
                   }
                ?: true
            if (but) {
              for (bean in (dataBean as GroupBean).dataList) urls.add(
                ResourceUrlConfig.baseUrl + bean.url
              )
            }
            val state =
              withContext(Dispatchers.IO) {
                val entity = dataBean
                if (entity != null && entity.path != null) {
                  StickerResourcePaths.fetchDefault(entity.url)
                } else {
                  StickerResourcePaths.fetchWithMapper(dataBean!!.group_name, urls, PrefixedHashMapper(imageUrl))
                }
              }
            // A lookup result of 3 becomes button state 2, which chooses the group; every other
            // result becomes 0, which opens the details screen.
            downloadButton.setState(
              when (state) {
                1,
                2,
                0 -> 0
                3 -> 2
                else -> 0
              }
            )
            // Uses the raw lookup result, not the button state, and compares uploadTime in
            // milliseconds against the current time.
            dataBean?.let {
              // 上传30天内且状态不为3时显示New标签
              val isNew = System.currentTimeMillis() - (it as GroupBean).uploadTime < 2592000000L
              newTag.visibility =
                if (isNew && state != 3) View.VISIBLE else View.GONE
            }
          }
      }
    }

    override fun onBindViewHolder(holder: ResourcesHolder, position: Int) {
      holder.bindPosition(position)
    }

    override fun onBindViewHolder(
      holder: ResourcesHolder,
      position: Int,
      payloads: MutableList<Any>
    ) {
      // Checked in order, so "refresh_render" wins when both payloads are present; any other
      // payload list goes to super, which performs a full bind.
      when {
        payloads.contains("refresh_render") -> holder.refreshImage()
        payloads.contains("download_state") -> holder.refreshState()
        else -> super.onBindViewHolder(holder, position, payloads)
      }
    }

    /**
     * Each new holder is recorded in holders so that clearFresco can reach it later.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
      ResourcesHolder(
        LayoutInflater.from(activity).inflate(R.layout.vm_item_more_group, parent, false)
      )
        .also { holders[it] = this@ShopResourcesAdapter }

    override fun onViewRecycled(holder: ResourcesHolder) {
      super.onViewRecycled(holder)
      // Detaches the Fresco controller from recycled rows so that clearFresco never stops an
      // animation left from a stale binding.
      if (EditorMenuConfig.isTrimEnabled()) {
        (holder.previewImage as SimpleDraweeView).controller = null
        holder.controller = null
      }
    }
  }
}
