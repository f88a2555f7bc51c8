package com.prisario.videoeditor.fragment.music

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.permission.MusicPermission
import config.AppConfig
import com.bumptech.glide.Glide
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.edit.CenterMusicActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentMusicCenterBinding
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.LocalMusicSource
import com.prisario.videoeditor.model.MusicLibrary
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import com.prisario.videoeditor.utils.isActivityDestroyed
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import media.moviestudio.video.maker.R
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import toast.ToastUtils

class MusicCenterFragment : ViewBindingFragment<FragmentMusicCenterBinding>() {

  val launcher = MusicPermission.create(this)

  var navigator: Navigator? = object : Navigator {

    private val listFragment by lazy {
      MusicListFragment().apply {
        musicSelectListener = (
          object : MusicListFragment.MusicSelectListener {
            override fun onMusicSelected(entity: CutMusicItem):Boolean {
              backNavigator?.provideCutMusic(entity)
              return true
            }
          }
        )
      }
    }
    // Starts disabled, so back goes to the activity until a list page has been shown.
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
      override fun handleOnBackPressed() {
        // Pops every list page pushed by show(), not just the top one, so one back press returns
        // straight to the music center.
        while (childFragmentManager.backStackEntryCount > 0) {
          childFragmentManager.popBackStackImmediate()
        }

        // Disabled again so the next back press reaches the activity; show() turns it back on.
        isEnabled = false
      }
    }

    private fun show(bundle: Bundle) {

      // The same lazily created list fragment is reused for every category, so its arguments are
      // replaced before each transaction.
      listFragment.arguments = bundle
      childFragmentManager.beginTransaction()
        .apply {
          replace(R.id.fl_containner, listFragment)
          // Each page goes on the back stack; onBackPressedCallback is what unwinds it.
          addToBackStack(null)
        }
        .commitAllowingStateLoss()
      binding.flContainner.visibility = View.VISIBLE

      onBackPressedCallback.isEnabled = true
    }


    // Registered with this fragment as owner, so the callback is removed when the fragment is
    // destroyed.
    override fun attachBackCallback(activity: Activity) {
      (activity as ComponentActivity).onBackPressedDispatcher.addCallback(this@MusicCenterFragment,onBackPressedCallback)
    }

    override fun showTypeThree() {
      show(Bundle().apply { putInt("type", 3) })
    }

    override fun showAllMusic() {
      // The list of all music is shown only from the permission callback, after the request has
      // been made.
      launcher.request(lifecycleScope, null) {
        show(Bundle().apply { putInt("type", 0) })
      }
    }

    override fun showTypeTwo() {
      show(Bundle().apply { putInt("type", 2) })
    }

    override fun showTypeFour() {
      show(Bundle().apply { putInt("type", 4) })
    }

    override fun showMusicType(musicType: String) {
      show(
        Bundle().apply {
          putInt("type", 1)
          putString("musicType", musicType)
        }
      )
    }
  }
    private set

  var backNavigator:MusicCenterNavigator?=object: MusicCenterNavigator{
    // Shared with the activity, so the flows below reach everything else using the activity's
    // EditorViewModel.
    private val viewModel:EditorViewModel by activityViewModels()

    override fun goBack() {
      baseActivity.onBackPressed()
    }

    override fun isVideoMuted(): Boolean {
      // Requires the host to be an EditorActivity; a video volume of 0 counts as muted.
      return (baseActivity as EditorActivity).getMediaPreview().videoVolume.toInt() == 0
    }

    override fun provideCutMusic(cutMusicItem: CutMusicItem) {
      lifecycleScope.launch{
        // Random music is switched off both in memory and in the per-project preference before the
        // choice is published.
        MediaDataRepository.randomMusic = false
        SharedPreferencesUtil.setRandomMusicEnabled(MediaDataRepository.projectID!!, false)
        // Emitted before leaving, so collectors receive the item before the activity handles back.
        cutMusicFlow().emit(cutMusicItem)
        // The first back closes the list pages opened over the music center, the second leaves it.
        baseActivity.onBackPressedDispatcher.onBackPressed()
        baseActivity.onBackPressed()
      }
    }

    override fun originVoiceFlow() = viewModel.position
    override fun cutMusicFlow()= viewModel.cutMusic

  }
  override fun createBinding(inflater: LayoutInflater): FragmentMusicCenterBinding =FragmentMusicCenterBinding.inflate(layoutInflater)

  override fun onViewReady(view: View,inflater: LayoutInflater, savedInstanceState: Bundle?) {
    // Starts loading the music library only when no list is held yet.
    if (MusicLibrary.musicList.isEmpty()) {
      DownloadDataHelperKt.startLoadsForFlags(32)
    }
    if (launcher.isGranted()) {
      // Runs in the activity's scope and discards the items, so the local media flow keeps being
      // collected after this view is gone.
      baseActivity.lifecycleScope.launch {
        LocalMusicSource.mediaListFlow().collect()
      }
    }

    binding.toolbar.setNavigationOnClickListener { backNavigator?.goBack() }
    // Flow 监听音乐切换
    lifecycleScope.launch {
      backNavigator?.cutMusicFlow()?.collect {
        // Updates wait until the fragment is resumed, so a value emitted while it is paused is
        // applied on return.
        withResumed {
          // A null item means the music was removed; theme mode then falls back to the theme
          // audio's title.
          val title = it?.title ?: if (AppConfig.isThemeMode()) {
            MediaDataRepository.themeAudio?.title
          } else getString(R.string.please_select_music)

          binding.tvMusicName.text =title
        }
      }
    }


    binding.ivOriginSound.setOnClickListener {
      viewLifecycleOwner.lifecycleScope.launch{
        // Emits 1 when the button is selected and 0 when it is not; the collector below sets
        // selected to (value == 0), so each click flips it.
        backNavigator?.originVoiceFlow()?.emit(if (it.isSelected) 1 else 0)
      }
    }

    lifecycleScope.launch {
      backNavigator?.originVoiceFlow()?.collect {
        withResumed {          binding.ivOriginSound.isSelected = it == 0
          if (it == 0) {
            ToastUtils.show(baseActivity, R.string.origin_voice_close)
          } else {
            ToastUtils.show(baseActivity, R.string.recover_voice_close)
          }
        }
      }
    }


    // 原声选择的控制


    binding.ivOriginSound.isSelected = backNavigator?.isVideoMuted()?: false

    // 归位按钮
    if (MediaDataRepository.hasAudio()) {
      val audioList = MediaDataRepository.audioList!!
      // The first audio being the theme audio shows the reset icon instead of the delete icon.
      if (audioList[0] == MediaDataRepository.themeAudio) {
        binding.tvMusicName.text = MediaDataRepository.themeAudio!!.title
        binding.btnMusicDelete.setImageResource(R.drawable.vector_music_center_reset)
      } else {
        binding.tvMusicName.text = MediaDataRepository.audioList!![0]!!.title
        if (MediaDataRepository.checkIsTheme()) {
          binding.btnMusicDelete.setImageResource(R.drawable.vector_music_center_reset)
        } else {
          binding.btnMusicDelete.setImageResource(R.drawable.vector_music_delete)
        }
      }
    } else {
      // With no audio, a theme that has its own audio still shows that audio and the reset icon.
      if (MediaDataRepository.checkIsTheme() && MediaDataRepository.themeAudio != null) {
        binding.tvMusicName.text = MediaDataRepository.themeAudio!!.title
        binding.btnMusicDelete.setImageResource(R.drawable.vector_music_center_reset)
      } else {
        binding.tvMusicName.text = getString(R.string.please_select_music)
        binding.btnMusicDelete.setImageResource(R.drawable.vector_music_delete)
      }
    }

    binding.musicTypeRecyclerview.adapter = MusicTypeAdapter()
    binding.musicTypeRecyclerview.layoutManager = GridLayoutManager(requireContext(), 2)

    binding.btnMusicSearch.setOnClickListener { navigator?.showTypeFour() }

    binding.ivRecent.setOnClickListener { navigator?.showTypeThree() }

    binding.ivLocal.setOnClickListener { navigator?.showAllMusic() }

    binding.ivFavorite.setOnClickListener { navigator?.showTypeTwo() }

    binding.btnMusicDelete.setOnClickListener {
      lifecycleScope.launch{
        // Null clears the chosen music; the collector above then shows the fallback title.
        backNavigator?.cutMusicFlow()?.emit(null)
      }
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    val activity=requireActivity()
    if (activity is CenterMusicActivity){
      // Under CenterMusicActivity the activity's navigator replaces the default one.
      backNavigator=activity.navigator
      AnalyticsTracker.getDefault()
    }
    navigator?.attachBackCallback(activity)
  }

  interface MusicCenterNavigator{
    fun goBack()
    fun isVideoMuted():Boolean
    fun provideCutMusic(cutMusicItem: CutMusicItem)
    fun originVoiceFlow(): MutableSharedFlow<Int>
    fun cutMusicFlow(): MutableSharedFlow<CutMusicItem?>
  }


  interface Navigator {
     fun attachBackCallback(activity:Activity)
     fun showTypeThree()
     fun showAllMusic()
     fun showTypeTwo()
     fun showTypeFour()
     fun showMusicType(musicType: String)
  }

  internal inner class MusicTypeAdapter : RecyclerView.Adapter<MusicTypeAdapter.MusicCenterTypeHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicCenterTypeHolder {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.item_music_center_type, parent, false)
      return MusicCenterTypeHolder(view)
    }

    override fun onBindViewHolder(holder: MusicCenterTypeHolder, position: Int) {
      holder.bind(MusicLibrary.typeNames[position])
    }

    override fun getItemCount(): Int {
      return MusicLibrary.typeNames.size
    }

    internal inner class MusicCenterTypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      private val previewImage: AppCompatImageView
      private val nameText: AppCompatTextView
      private var musicType: String

      fun bind(musicType: String) {
        // Skips binding once the activity is destroyed, since Glide refuses loads for a destroyed
        // activity.
        if(baseActivity.isActivityDestroyed()){
          return
        }
        this.musicType=musicType
        nameText.text = MusicLibrary.getTypeDisplayName(musicType,itemView.resources)
        Glide.with(itemView.context)
          .load(MusicLibrary.musicPreviews[musicType])
          .placeholder(R.mipmap.music_type_empty)
          .into(previewImage)
      }

      init {
        // Starts empty so the click listener has a value before the first bind.
        musicType = ""
        previewImage = itemView.findViewById(R.id.music_type_preview)
        nameText = itemView.findViewById(R.id.music_type_name)
        itemView.setOnClickListener { navigator?.showMusicType(musicType) }
      }
    }
  }

}
