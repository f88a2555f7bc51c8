/*
 * Lets the user set one display duration for every photo in the shared media list, either by
 * choosing a preset radio button or by typing a custom value. On each resume, the screen reads the
 * photos' current durations, averages them, and shows that average as the matching preset or as
 * custom text. Any choice writes the duration in milliseconds to each non-video item, limits its
 * pag duration, and then asks EditorActivity to reset music and refresh. While the soft keyboard
 * is shown, the activity's tabs and banner are hidden, and on pre-R devices the pager's bottom
 * margin follows the keyboard inset.
 */
package com.prisario.videoeditor

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentDurationBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.utils.NumberUtils
import com.prisario.videoeditor.utils.ScreenUtils
import com.prisario.videoeditor.utils.SoftKeyboardWatcher
import config.ImageDurationConfig
import media.moviestudio.video.maker.R
import toast.ToastUtils

class DurationFragment : ViewBindingFragment<FragmentDurationBinding>() {
    companion object

    private var param1: String? = null
    private var param2: String? = null
    /**
     * Held in seconds; applyDurationToMedia converts it to milliseconds.
     */
    private var duration = 0f // 默认时长
    /**
     * Index i here must pair with ratios[i]; indexOf uses exact Float equality, so an average such
     * as 3.5 finds its button while 3.25 falls through to custom.
     */
    private val durationOptions = listOf(2f,2.5f, 3f,3.5f, 4f, 5f, 6f, 7f, 8f) // 预定义的时长

    lateinit var ratios: List<RadioButton> // 按钮列表
    /**
     * Computed once on first use; with a 48 px bar this is 49, so a keyboard inset must reach 50
     * before the margin is applied.
     */
    val navBarHeight by lazy {
        //底部导航栏高度
        ScreenUtils.getNavigationBarHeight(baseActivity)+1
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentDurationBinding {
        return FragmentDurationBinding.inflate(inflater)
    }

    @SuppressLint("SetTextI18n")
    fun updateDurationFromMedia() {
        val length = MediaDataRepository.dataOperate!!.size
        var photoCount = 0
        var totalImageDuration = 0L
        // Only PHOTO items count toward the average; videos keep their own length and are ignored.
        for (i in 0 until length) {
            val mediaData = MediaDataRepository.dataOperate!![i]
            if (mediaData.mediaType === MediaType.PHOTO) {
                photoCount++
                totalImageDuration += mediaData.duration
            }
        }
        // With no photos there is nothing to average, so only a toast is shown and the current
        // selection stays.
        if (photoCount == 0) {
            ToastUtils.show(baseActivity, resources.getString(R.string.video_not_support_duration))
            return
        }
        // Average photo duration in seconds, for example 7000 ms over 2 photos gives 7000 / 2000 =
        // 3.5, which selects radio3_5.
        val duration = NumberUtils.divide(totalImageDuration, photoCount * 1000L)
        if (durationOptions.contains(duration)){
            binding.radioGroup.check(ratios[durationOptions.indexOf(duration)].id)
        }else{
            binding.radioGroup.check(binding.radioCustom.id)
            binding.radioCustom.isSelected
            // Runs on resume before durationWatcher is attached, so this programmatic text does
            // not re-apply the duration to the media.
            binding.etDuration.setText("${duration}")
        }
    }

    /**
     * 应用时长到媒体文件
     */
    fun applyDurationToMedia() {
        val dataOperate = MediaDataRepository.dataOperate
        if(dataOperate!=null){
            for (i in 0 until dataOperate.size) {
                //跳过视频
                if(dataOperate[i].getMediaType()==MediaType.VIDEO){
                    continue
                }
                //检查转场动画是否存在
                dataOperate[i].transitionFilter?.let {
                    if (it.existTransition()){
                        // The return leaves the whole method, so resetMusicAndRefresh is skipped
                        // and items earlier in the list keep the new duration.
                        if(duration<0.2){
                            ToastUtils.show(baseActivity, getString(R.string.min_transition_duration))
                            return
                        }
                    }
                }
                //修改时长
                var selectData = dataOperate[i]
                // For example, 2.5 s becomes 2500 ms.
                selectData.setDuration((duration * 1000).toLong())
                //修改pag时长
                if (selectData.pagDuration > selectData.duration) {
                    selectData.pagDuration = selectData.duration
                }
            }
        }
        (baseActivity as EditorActivity).resetMusicAndRefresh()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewReady(root: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        // 初始化按钮列表
        ratios = listOf(binding.radio2,binding.radio2_5,
            binding.radio3,binding.radio3_5,
            binding.radio4 ,binding.radio5,
            binding.radio6,binding.radio7,binding.radio8)

        // The shared index ties each button's label and click value to the same durationOptions
        // entry.
        ratios.forEachIndexed { index, radioButton ->
            radioButton.text = "${durationOptions[index]} ${getString(R.string.seconds)}"
            radioButton.setOnClickListener {
                duration = durationOptions[index] // 更新时长
                applyDurationToMedia() // 应用时长
            }
        }

        binding.radioCustom.setOnClickListener {
            val string = binding.etDuration.text.toString()
            // Blank, non-numeric or zero text leaves duration unchanged.
            if (string.toFloatOrNull() == null || string.toFloat() == 0f) {
                return@setOnClickListener
            }
            duration = string.toFloat()
            applyDurationToMedia()
        }
        // The callback receives true while the keyboard is shown.
        SoftKeyboardWatcher(baseActivity).watch({
            if(it){
                (baseActivity as EditorActivity).binding.functionTabs.visibility= View.GONE
                (baseActivity as EditorActivity).binding.mainAdvBannerLayout.visibility= View.GONE
            }else{
                (baseActivity as EditorActivity).binding.functionTabs.visibility= View.VISIBLE
                (baseActivity as EditorActivity).binding.mainAdvBannerLayout.visibility= View.VISIBLE
            }
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
                view?.rootWindowInsets?.let { insets ->
                    val navInsets = WindowInsetsCompat.toWindowInsetsCompat(insets).getInsets(
                        WindowInsetsCompat.Type.ime()
                    )
                    val layoutParams =
                        (baseActivity as EditorActivity).binding.functionsViewPager.layoutParams as ViewGroup.MarginLayoutParams
                    // For example, with navBarHeight 49, an IME inset of 300 sets a 300 px margin,
                    // and an inset of 49 resets it to 0.
                    layoutParams.bottomMargin = if(navInsets.bottom>navBarHeight)navInsets.bottom else 0
                    (baseActivity as EditorActivity).binding.functionsViewPager.layoutParams=layoutParams
                }
            }
        }, baseActivity)
        // Tied to the view lifecycle, so the watcher is added on each resume and removed on each
        // pause.
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    updateDurationFromMedia()

                    binding.etDuration.addTextChangedListener(durationWatcher)
                } else if (event == Lifecycle.Event.ON_PAUSE) {

                    binding.etDuration.removeTextChangedListener(durationWatcher)
                }
            }
        })
    }
    /**
     * Any edit first switches the selection to custom; afterTextChanged only applies a value while
     * the custom button is marked selected.
     */
    val durationWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            if(!binding.radioCustom.isSelected){
                binding.radioGroup.check(binding.radioCustom.id)
                binding.radioCustom.isSelected=true
            }
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(text: Editable?) {
            if(binding.radioCustom.isSelected && text.toString().toFloatOrNull() != null){
                // Accepted values are non-zero and at most 3600 s; 4000 shows the tip toast, and
                // the previous duration stays.
                if ((text.toString().toFloat()== 0f)||text.toString().toFloat()>3600f){//最大支持1小时
                    ToastUtils.show(baseActivity,resources.getString(R.string.duration_tip,ImageDurationConfig.MAX_IMAGE_DURATION))

                    return
                }
                duration = text.toString().toFloat()
                applyDurationToMedia()
            }
        }

    }
}
