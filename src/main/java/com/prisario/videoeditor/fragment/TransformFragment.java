/*
 * Lets the user straighten a cropped photo by skewing it along X, skewing it along Y or rotating
 * it, then writes the result back. The bitmap comes from the CropPhotoActivity, or from the
 * activity of cropFragment when that is set. It is fitted into the center frame once layout is
 * done. Each change rebuilds resultMatrix in one order: base fit, X skew, rotation, Y skew. The
 * seek bar and the rotate gesture both feed the transform of whichever mode button is selected. OK
 * renders the transformed bitmap on a background executor and hands it back on the UI thread
 * before closing.
 */
package com.prisario.videoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.fragment.CropFragment;
import com.prisario.photoeditor.view.editor.transform.GuideImageView;
import com.prisario.videoeditor.activity.CropPhotoActivity;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.view.CursorSeekBar;

import executor.ExecutorHolder;
import media.moviestudio.video.maker.R;

public class TransformFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener,
    CursorSeekBar.ScrollListener {
  private BaseActivity activity;
  private CursorSeekBar seekBar;
  private TextView tvAngle;
  private LinearLayout layoutX, layoutY, layoutRotate;
  private GuideImageView imageView;
  private View selectedLayout;

  private Bitmap bitmap;
  /**
   * Displayed size of the image view, set once the fit runnable runs and zero before that; used as
   * rotation pivot and skew extent.
   */
  private float width;
  private float height;
  /**
   * Last value per mode, so switching buttons can move the seek bar back to that mode's angle.
   */
  private float rotation;
  private float xAngle;
  private float yAngle;
  /**
   * baseMatrix holds only the fit-to-frame scale; the other three hold one edit each so any one
   * can be reset alone before recomposing into resultMatrix.
   */
  private Matrix baseMatrix = new Matrix();
  private Matrix resultMatrix = new Matrix();
  private Matrix rotateMatrix = new Matrix();
  private Matrix xMatrix = new Matrix();
  private Matrix yMatrix = new Matrix();
  private CropFragment cropFragment;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    activity = (BaseActivity) context;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.vm_fragment_transform;
  }

  @Override
  protected void initViews(final View view, LayoutInflater inflater,
      Bundle savedInstanceState) {
    view.setOnTouchListener(this);
    // When cropFragment is set, its activity supplies the bitmap and later receives the result
    // instead of this fragment's activity.
    if (cropFragment != null) {
      bitmap = ((CropPhotoActivity) cropFragment.requireActivity()).getCroppedBitmap();
    } else {
      bitmap = ((CropPhotoActivity) activity).getCroppedBitmap();
    }
    view.findViewById(R.id.cancel_btn).setOnClickListener(this);
    view.findViewById(R.id.ok_btn).setOnClickListener(this);
    imageView = view.findViewById(R.id.guideImageView);
    view.findViewById(R.id.btn_reset).setOnClickListener(this);
    tvAngle = view.findViewById(R.id.tv_angle);
    seekBar = view.findViewById(R.id.transformSeekBar);
    seekBar.setListener(this);
    layoutX = view.findViewById(R.id.layout_x);
    layoutX.setOnClickListener(this);
    ((ImageView) layoutX.findViewById(R.id.btn_icon))
        .setImageResource(R.drawable.vector_transform_x);
    ((TextView) layoutX.findViewById(R.id.btn_name)).setText("X");

    layoutY = view.findViewById(R.id.layout_y);
    layoutY.setOnClickListener(this);
    ((ImageView) layoutY.findViewById(R.id.btn_icon))
        .setImageResource(R.drawable.vector_transform_y);
    ((TextView) layoutY.findViewById(R.id.btn_name)).setText("Y");

    layoutRotate = view.findViewById(R.id.layout_rotate);
    layoutRotate.setOnClickListener(this);
    ((ImageView) layoutRotate.findViewById(R.id.btn_icon))
        .setImageResource(R.drawable.vector_transform_rotate);
    ((TextView) layoutRotate.findViewById(R.id.btn_name)).setText(activity.getString(R.string.p_rotate));

    // X starts selected, with no previous button to un-highlight.
    selectedLayout = layoutX;
    highlightLayout(null, selectedLayout);

    // Posted so the sizes below are read after layout; before that, layoutCenter would report zero
    // width and height.
    imageView.post(new Runnable() {
      @Override
      public void run() {
        FrameLayout layoutCenter = view
            .findViewById(R.id.layout_center);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView
            .getLayoutParams();
        float imageRatio = bitmap.getWidth() * 1.0f / bitmap.getHeight();
        float screenRatio = layoutCenter.getWidth() * 1.0f
            / layoutCenter.getHeight();
        float scale;
        // Fits the image inside the frame by its limiting side. Example: a 2000x1000 bitmap (ratio
        // 2) in a 1000x1000 frame (ratio 1) gets 1000x500 and scale 0.5.
        if (imageRatio > screenRatio) {
          params.width = layoutCenter.getWidth();
          params.height = (int) (layoutCenter.getWidth() / imageRatio);
          scale = params.width * 1.0f / bitmap.getWidth();
        } else {
          params.height = layoutCenter.getHeight();
          params.width = (int) (layoutCenter.getHeight() * imageRatio);
          scale = params.height * 1.0f / bitmap.getHeight();
        }
        width = params.width;
        height = params.height;
        imageView.setLayoutParams(params);
        Matrix tmpMatrix = imageView.getMatrix();
        baseMatrix.set(tmpMatrix);
        baseMatrix.postScale(scale, scale);
        imageView.setImageMatrix(baseMatrix);
        imageView.setShowGuide(true);
        imageView.setImageBitmap(bitmap);
      }
    });

    imageView.setOnRotateListener(new GuideImageView.OnRotateListener() {
      @Override
      public void onRotate(float dAngle) {
        // Gesture deltas add up and are clamped to plus or minus 25 degrees, and the seek bar is
        // moved to match.
        rotation += dAngle;
        if (rotation > 25.0f) {
          rotation = 25.0f;
        } else if (rotation < -25.0f) {
          rotation = -25.0f;
        }
        highlightLayout(selectedLayout, layoutRotate);
        seekBar.animateToProgress(rotation, false);
        rotateMatrix.setRotate(rotation, width / 2, height / 2);
        // Scale up so the rotated image still fills the view
        float scale;
        // Grows the rotated image around its center so the view's corners stay covered, using the
        // shorter side as base. Example: width 1000, height 500, 10 degrees gives (500/0.985 +
        // (1000 - 500*0.176)*0.174)/500, about 1.33; at 0 degrees the scale is 1.
        if (width >= height) {
          scale = (float) ((height
              / Math.cos(Math.abs(Math.PI * rotation / 180))
              + (width - height * Math.tan(Math.abs(Math.PI * rotation / 180)))
              * Math.sin(Math.abs(Math.PI * rotation / 180))) / height);
        } else {
          scale = (float) ((width
              / Math.cos(Math.abs(Math.PI * rotation / 180))
              + (height - width * Math.tan(Math.abs(Math.PI * rotation / 180)))
              * Math.sin(Math.abs(Math.PI * rotation / 180))) / width);
        }
        rotateMatrix.postScale(scale, scale, width / 2, height / 2);
        // Same composition order as every other update; changing it here alone would make the
        // preview jump when another control is used.
        resultMatrix.set(baseMatrix);
        resultMatrix.postConcat(xMatrix);
        resultMatrix.postConcat(rotateMatrix);
        resultMatrix.postConcat(yMatrix);
        imageView.setImageMatrix(resultMatrix);
      }
    });
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Consumes every touch on the root view so it does not reach views behind this fragment.
    return true;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.cancel_btn) {
      closeFragment();
    } else if (id == R.id.ok_btn) {
      activity.showProgressDialog("");
      ExecutorHolder.getExecutor()
          .execute(new Runnable() {

            @Override
            public void run() {
              // Converts view-space transforms to full resolution. Example: a 2000-pixel-wide
              // bitmap shown 1000 pixels wide gives ratio 2.
              float ratio = (float) bitmap.getWidth()
                  / imageView.getWidth();
              bitmap = imageView.getTransformedBitmap(ratio,
                  bitmap.getWidth(), bitmap.getHeight());
              // Hides the dialog, delivers the bitmap and closes on the UI thread, because these
              // touch views.
              activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                  activity.hideProgressDialog();
                  if (cropFragment != null) {
                    cropFragment.setBitmap(bitmap);
                  } else {
                    ((CropPhotoActivity) activity).setSourceBitmap(bitmap);
                  }
                  closeFragment();
                }
              });
            }
          });

    } else if (id == R.id.btn_reset) {
      // Only the selected mode's matrix is cleared; the other two edits stay in the recomposed
      // result.
      if (selectedLayout == layoutX) {
        xMatrix.reset();
      }
      if (selectedLayout == layoutY) {
        yMatrix.reset();
      }
      if (selectedLayout == layoutRotate) {
        rotateMatrix.reset();
      }
      resultMatrix.set(baseMatrix);
      resultMatrix.postConcat(xMatrix);
      resultMatrix.postConcat(rotateMatrix);
      resultMatrix.postConcat(yMatrix);
      imageView.setImageMatrix(resultMatrix);
      seekBar.animateToProgress(0, false);
    } else if (id == R.id.layout_x) {
      // Tapping the already selected button does nothing; otherwise the seek bar moves to the
      // stored angle for the new mode.
      if (selectedLayout == layoutX) {
        return;
      }
      highlightLayout(selectedLayout, layoutX);
      seekBar.animateToProgress(xAngle, false);

    } else if (id == R.id.layout_y) {
      if (selectedLayout == layoutY) {
        return;
      }
      highlightLayout(selectedLayout, layoutY);
      seekBar.animateToProgress(yAngle, false);

    } else if (id == R.id.layout_rotate) {
      if (selectedLayout == layoutRotate) {
        return;
      }
      highlightLayout(selectedLayout, layoutRotate);
      seekBar.animateToProgress(rotation, false);
    }
  }

  /**
   * Tints the previous button back to the neutral color and the new one with the primary color,
   * then records the new selection. LightingColorFilter with multiplier 0 turns every icon pixel
   * into the added color.
   */
  public void highlightLayout(View view, View newLayout) {
    if (view != null) {
      ((ImageView) view.findViewById(R.id.btn_icon))
          .setColorFilter(new LightingColorFilter(0,
              getResources().getColor(R.color.vm_image_color)));
      ((TextView) view.findViewById(R.id.btn_name)).setTextColor(getResources()
          .getColor(R.color.vm_image_color));
    }
    if (newLayout != null) {
      ((ImageView) newLayout.findViewById(R.id.btn_icon))
          .setColorFilter(new LightingColorFilter(0,
              ContextCompat.getColor(activity, R.color.colorPrimary)));
      ((TextView) newLayout.findViewById(R.id.btn_name)).setTextColor(
          ContextCompat.getColor(activity, R.color.colorPrimary));
    }
    selectedLayout = newLayout;
  }

  @Override
  public void onTouchStart(CursorSeekBar variableBar) {

  }

  @Override
  public void onProgressChanged(CursorSeekBar variableBar, float present, boolean fromUser) {
    // The label shows the angle truncated toward zero, so 12.9 reads as 12 degrees.
    tvAngle.setText((int) present + "\u00b0");
    if (selectedLayout == layoutX) {
      xAngle = present;
      // Despite the name, this is the tangent of the absolute angle in radians.
      double radian = Math.tan(Math.PI * Math.abs(present) / 180);
      float scale = 0.5f;
      // Skew reach grows linearly with the angle, up to half the width at 25 degrees. Example:
      // width 1000 at 25 gives dis 500 and y = 1500 * 0.466, about 699.
      float dis = Math.abs(present / 25 * width * scale);
      float y = (float) ((width + dis) * radian);
      // Skew horizontally by moving the corners of one side
      float[] src = new float[] {
          0, 0, width, 0, 0, height, width, height
      };
      float[] dst;
      // Positive angles push the right edge out by dis and spread its corners apart vertically.
      // Negative angles do the same to the left edge, leaving the right edge fixed.
      if (present >= 0) {
        dst = new float[] {
            0, 0, (width + dis), -y, 0, height, (width + dis), (height + y)
        };
      } else {
        dst = new float[] {
            -dis, -y, width, 0, -dis, (height + y), width, height
        };
      }
      resultMatrix.set(baseMatrix);
      // Maps the four corners of the displayed rectangle onto dst, giving a perspective warp
      // rather than a plain shear.
      xMatrix.setPolyToPoly(src, 0, dst, 0, 4);
      resultMatrix.postConcat(xMatrix);
      resultMatrix.postConcat(rotateMatrix);
      resultMatrix.postConcat(yMatrix);
      imageView.setImageMatrix(resultMatrix);
    }
    if (selectedLayout == layoutRotate) {
      // This branch stores the seek bar value as it comes, with no clamp; the ±25 clamp is applied
      // only to the gesture deltas.
      rotation = present;
      rotateMatrix.setRotate(rotation, width / 2, height / 2);

      // Scale up so the rotated image still fills the view
      float scale;
      if (width >= height) {
        scale = (float) ((height / Math.cos(Math.abs(Math.PI * present / 180))
            + (width - height * Math.tan(Math.abs(Math.PI * present / 180)))
            * Math.sin(Math.abs(Math.PI * present / 180))) / height);
      } else {
        scale = (float) ((width / Math.cos(Math.abs(Math.PI * present / 180))
            + (height - width * Math.tan(Math.abs(Math.PI * present / 180)))
            * Math.sin(Math.abs(Math.PI * present / 180))) / width);
      }
      // Applied after the rotation and about the same center, so the enlarged image stays
      // centered.
      rotateMatrix.postScale(scale, scale, width / 2f, height / 2);

      resultMatrix.set(baseMatrix);
      resultMatrix.postConcat(xMatrix);
      resultMatrix.postConcat(rotateMatrix);
      resultMatrix.postConcat(yMatrix);
      imageView.setImageMatrix(resultMatrix);
    }
    if (selectedLayout == layoutY) {
      yAngle = present;
      double radian = Math.tan(Math.PI * Math.abs(present) / 180);
      float scale = 0.5f;
      // Mirrors the X skew on the vertical axis: dis scales with height, and x is how far the
      // moved edge's corners spread sideways.
      float dis = Math.abs(present / 25 * height * scale);
      float x = (float) ((height + dis) * radian);
      // Skew vertically by moving the corners of one edge
      float[] src = new float[] {
          0, 0, width, 0, 0, height, width, height
      };
      float[] dst;
      // Positive angles lift the top edge by dis and widen it; negative angles drop and widen the
      // bottom edge.
      if (present >= 0) {
        dst = new float[] {
            -x, -dis, (width + x), -dis, 0, height, width, height
        };
      } else {
        dst = new float[] {
            0, 0, width, 0, -x, (height + dis), (width + x), (height + dis)
        };
      }
      resultMatrix.set(baseMatrix);
      yMatrix.setPolyToPoly(src, 0, dst, 0, 4);
      resultMatrix.postConcat(xMatrix);
      resultMatrix.postConcat(rotateMatrix);
      resultMatrix.postConcat(yMatrix);
      imageView.setImageMatrix(resultMatrix);
    }
  }

  @Override
  public void onTouchEnd(CursorSeekBar variableBar) {

  }
}
