/*
 * Feedback screen where the user picks tags, writes text and attaches images, then submits
 * everything through FeedbackManager. Submit stays disabled until the text has at least five
 * non-whitespace characters. Tapping the adapter's empty item opens the image picker; the picked
 * Uri comes back through onActivityResult, onPickResult and attachmentAddListener, which appends
 * it to the manager's image list, and tapping an existing image removes it. When the send result
 * comes back, a completion dialog is queued for the next resume. Views are styled by their tag in
 * applyStyle.
 */
package com.prisario.videoeditor.activity;

import app.feedback.TagSelector;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.OnItemClickListener;

import com.google.android.flexbox.FlexboxLayout;
import com.prisario.videoeditor.adapter.FeedbackAttachmentAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.dialog.DialogFeedbackCompleted;
import com.prisario.videoeditor.util.FeedbackManager;

import media.moviestudio.video.maker.R;

import outline.OutlineUtils;

import app.taskqueue.TaskQueue;

import com.prisario.videoeditor.utils.DensityUtils;
import util.DrawableUtils;
import common.EditTextUtils;
import util.Logger;
import util.RippleUtils;
import util.ValueProvider;
import com.prisario.videoeditor.view.ViewUtils;
import common.WindowUtils;

/**
 * 反馈页面
 * <p>
 */
public class ActivityFeedback extends BaseActivity {

	private TagSelector tagsController;
	private RecyclerView attachmentRecycler;
	private FeedbackAttachmentAdapter attachmentAdapter;
	/**
	 * Holds the attached image list and the feedback text. It is created once, so rebuilding the
	 * view keeps the user's attachments.
	 */
	private FeedbackManager feedbackBuilder;
	private TextView submitButton;
	private EditText inputEdit;

	private final ValueProvider.Callback<Uri> attachmentAddListener = new ValueProvider.Callback<Uri>() {
		@Override
		public void onResult(Uri uri) {
			// The manager's list is the single source of attachments; the adapter is reloaded from
			// it after every change.
			feedbackBuilder.getImages().add(uri);
			attachmentAdapter.setItems(feedbackBuilder.getImages());
			// getItemCount() - 1 is the last row; for example, with 3 rows the list scrolls to
			// position 2 so the new image is visible.
			attachmentRecycler.scrollToPosition(attachmentAdapter.getItemCount() - 1);
		}
	};

	private final TextWatcher inputWatcher = new TextWatcher() {

		/**
		 * 统计非空格字符数量
		 * @param s 字符序列
		 * @return 非空格字符数量
		 */
		public int countNonWhitespace(CharSequence s) {
			// Null text counts as 0, which keeps submit disabled.
			if (s == null) return 0;
			int count = 0;
			for (int i = 0; i < s.length(); i++) {
				if (!Character.isWhitespace(s.charAt(i))) {
					count++;
				}
			}
			return count;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int nonWhitespaceCount = countNonWhitespace(s);
			// For example, " ab c " counts 3 and leaves submit disabled, while "hello" counts 5
			// and enables it.
			submitButton.setEnabled(nonWhitespaceCount >= 5);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private final OnItemClickListener<Uri> attachmentClickListener = new OnItemClickListener<Uri>() {
		@Override
		public void onItemClick(Uri item, View v, int position) {
			// The placeholder row opens the picker; any other row is an attachment, and tapping it
			// removes the first equal Uri.
			if (FeedbackAttachmentAdapter.EMPTY_ITEM.equals(item)) {
				feedbackBuilder.pickImages();
			} else {
				feedbackBuilder.getImages().remove(item);
				attachmentAdapter.setItems(feedbackBuilder.getImages());
			}
		}
	};

	/**
	 * 提交反馈
	 */
	private void submitFeedback() {
		String inputText = EditTextUtils.getText(inputEdit, true);
		feedbackBuilder.setFeedbackContent(inputText);
		// The result of the send comes back in onActivityResult, where isEmailResult checks it.
		feedbackBuilder.send();
	}

	/**
	 * 返回按钮点击事件
	 * @param v 视图
	 */
	private void onBackClick(View v) {
		onBackPressed();
	}

	/**
	 * 提交按钮点击事件
	 * @param v 视图
	 */
	private void onSubmitClick(View v) {
		submitFeedback();
	}

	/**
	 * 滚动到底部
	 * @param scrollView 滚动视图
	 */
	private static void scrollToBottom(ScrollView scrollView) {
		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}

	@Override
	protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
		WindowUtils.fitStatusBar(contentView.findViewById(R.id.status_bar_space));

		Toolbar toolbar = contentView.findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.vector_back_black);
		toolbar.setTitle(R.string.feedback);
		toolbar.setTitleTextColor(Color.BLACK);
		toolbar.setNavigationOnClickListener(this::onBackClick);

		OutlineUtils.clipRoundRect(contentView.findViewById(R.id.feedback_banner), DensityUtils.dp2px(this, 10.0f));
		// initView can run again on the same instance, so the null checks here and for the adapter
		// keep the existing manager and adapter with their state.
		if (feedbackBuilder == null) {
			this.feedbackBuilder = new FeedbackManager(this)
					.setAppName(getString(R.string.app_name))
					.setAppVersion("3.5.5")
					.setFileProviderAuthority(getPackageName() + ".fileProvider")
					.setFeedbackEmail("support@feedback.example");
		}
		this.tagsController = new TagSelector(feedbackBuilder,
				(FlexboxLayout) contentView.findViewById(R.id.feedback_tags),
				(FlexboxLayout) contentView.findViewById(R.id.feedback_flex_selected_tags));
		this.tagsController.bind();
		this.submitButton = contentView.findViewById(R.id.feedback_submit);
		// Starts disabled because the input is empty; inputWatcher turns it on once there is
		// enough text.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this::onSubmitClick);

		this.inputEdit = contentView.findViewById(R.id.feedback_input);
		this.inputEdit.addTextChangedListener(inputWatcher);

		this.attachmentRecycler = contentView.findViewById(R.id.feedback_attachment_recycler);
		this.attachmentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		if (attachmentAdapter == null) {
			this.attachmentAdapter = new FeedbackAttachmentAdapter(getLayoutInflater());
			this.attachmentAdapter.setItems(null);
			this.attachmentAdapter.setItemClickListener(attachmentClickListener);
		}
		this.attachmentRecycler.setAdapter(attachmentAdapter);

		ScrollView scrollView = contentView.findViewById(R.id.feedback_scroll_view);
		// Posted so the scroll runs after layout, when the content height is known and the bottom
		// can be reached.
		scrollView.post(() -> scrollToBottom(scrollView));

		// 批量应用样式
		ViewUtils.applyTagStyles(contentView, new ViewUtils.StyleCallback() {
			@Override
			public boolean onStyle(View view, boolean selected) {
				if (view.getTag() != null) {
					applyStyle(view.getTag(), view);
				}
				return false;
			}
		});
	}

	@Override
	public boolean isLightTheme() {
		return true;
	}

	@Override
	protected void onThemeChanged(boolean isDark) {
		super.onThemeChanged(isDark);
		// The adapter is detached before the content is rebuilt. The text is read first and set
		// back afterwards, and setText fires inputWatcher, which recomputes the submit button's
		// state.
		this.attachmentRecycler.setAdapter(null);
		Editable feedbackContent = this.inputEdit.getText();
		recreateContent(new Bundle());
		this.inputEdit.setText(feedbackContent);
	}

	/**
	 * 本页面各控件的样式及颜色
	 * @param tag 控件标签
	 * @param view 控件
	 */
	public void applyStyle(Object tag, View view) {
		// Read once because several tag branches below use the accent color.
		int accentColor = getColor(R.color.colorAccent);
		if ("tagItemText".equals(tag)) {
			((TextView) view).setTextColor(RippleUtils.createSelectedTextColor(Color.BLACK, 0xFFFFFFFF));
			int height = DensityUtils.dp2px(view.getContext(), 48.0f);
			// isLightTheme always returns true here, so the light values are used: black at alpha
			// 0x0D (about 5%) and 0x1A (about 10%).
			int bg1 = isLightTheme() ? 0x0D000000 : 0x1AFFFFFF;
			int bg2 = isLightTheme() ? 0x1A000000 : 0x33FFFFFF;
			view.setBackground(RippleUtils.createRipple(
					DrawableUtils.createGradient(bg1, bg2, height),
					DrawableUtils.createGradient(accentColor, 0x33FFFFFF, height),
					null
			));
		} else if ("editBackground".equals(tag)) {
			view.setBackground(DrawableUtils.createRoundedSolid(DensityUtils.dp2px(view.getContext(), 10.0f), isLightTheme() ? 0xFFFFFFFF : 0x0DFFFFFF));
		} else if ("inputEdit".equals(tag)) {
			EditTextUtils.applyColors((EditText) view, Color.BLACK, accentColor);
		} else if ("tagDisplay".equals(tag)) {
			((TextView) view).setTextColor(accentColor);
		} else if ("buttonConfirm".equals(tag)) {
			// A radius of 1000 is far larger than the button height, so the corners fully round
			// into a pill shape.
			view.setBackground(RippleUtils.createRippleBackground(
					DrawableUtils.createGradient(accentColor, 0x33FFFFFF, 1000.0f),
					DrawableUtils.createRoundedSolid(1000.0f, ColorUtils.setAlphaComponent(accentColor, 0x4D))
			));
			((TextView) view).setTextColor(RippleUtils.createEnabledTextColor(Color.WHITE, 0x80FFFFFF));
		} else if ("activityBackgroundColor".equals(tag)) {
			view.setBackgroundColor(0xFFF8FAFD);
		}
		else if("itemTextColor".equals(tag)){
			((AppCompatTextView) view).setTextColor(Color.BLACK);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		/* 空方法 */
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Logger.debug) {
			Log.e("FeedbackManager", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
		}
		// Picker results are checked first, then the send result, and only results neither one
		// claims go to super; each handled case returns at once.
		if (feedbackBuilder.onPickResult(requestCode, resultCode, data, attachmentAddListener)) {
			return;
		}
		if (feedbackBuilder.isEmailResult(requestCode, resultCode, data)) {
			// The dialog is deferred to resume so its fragment transaction runs while the activity
			// is in the foreground rather than while it is returning from the send screen.
			addResumeTask(new TaskQueue.Task2("showFeedbackDialog") {
				@Override
				public void run() {
					DialogFeedbackCompleted.newInstance().show(getSupportFragmentManager(), null);
				}
			}, true);
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
