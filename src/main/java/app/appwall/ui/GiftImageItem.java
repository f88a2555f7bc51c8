/*
 * Builds an exit-screen item showing a gift's icon, name and description, plus a poster image in
 * portrait only. The view is inflated once, but the poster is rebound on every getView call, so
 * turning to landscape hides it and turning back shows it again if the bitmap loads. Every
 * clickable part, including the poster when bound, calls AppWallManager.openGift with the gift.
 */
package app.appwall.ui;

import app.resources.ResourceIds;
import media.moviestudio.video.maker.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.view.SquareImageView;

import app.appwall.AppWallManager;

import helper.ImageLoader;

import com.prisario.videoeditor.view.ViewUtils;

public class GiftImageItem extends BaseItem implements View.OnClickListener {

    private final GiftEntity gift;
    private SquareImageView image;
    private TextView title;

    public GiftImageItem(Context context, GiftEntity gift) {
        super(context);
        this.gift = gift;
    }

    /**
     * Returns true only in portrait with a poster path, hasPoster true and a loaded bitmap whose
     * width is above zero; otherwise it leaves the image untouched and returns false, so getView
     * hides it.
     */
    private boolean bindImage(SquareImageView image, boolean landscape) {
        if (!landscape && gift.getPosterPath() != null && gift.hasPoster()) {
            Bitmap bitmap = ImageLoader.getBitmap(gift.getPosterPath());
            if (bitmap != null && bitmap.getWidth() > 0) {
                image.setImageBitmap(bitmap);
                image.setRatio(0.5f);
                // The poster gets the click listener only once a bitmap is bound; other targets
                // are set in createView.
                image.setOnClickListener(this);
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(boolean landscape) {
        View view = super.getView(landscape);
        // Runs on every call, not only when the view is built, so poster visibility follows the
        // current orientation.
        if (!bindImage(image, landscape)) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
        }
        if (title != null) {
            ViewUtils.applyOrientation(title, landscape);
        }
        return view;
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, boolean landscape) {
        View view = layoutInflater.inflate(R.layout.exit_gift_image_item, null);
        image = view.findViewById(ResourceIds.giftPoster);
        ImageView icon = view.findViewById(ResourceIds.giftIcon);
        TextView name = view.findViewById(ResourceIds.giftName);
        title = view.findViewById(ResourceIds.giftDescription);
        ImageLoader.load(icon, gift.getIconPath());
        name.setText(gift.getTitle());
        title.setText(gift.getDescription());

        // Five views share one listener, so a tap on any of them opens the same gift.
        icon.setOnClickListener(this);
        name.setOnClickListener(this);
        title.setOnClickListener(this);
        view.findViewById(ResourceIds.giftButton).setOnClickListener(this);
        view.findViewById(ResourceIds.giftLayout).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        AppWallManager.getInstance().openGift(gift);
    }

}
