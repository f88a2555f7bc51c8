package ads;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class ResourceIds {
    public static final int adContainer = R.id.ad_container;
    public static final int adLayout = R.id.ad_layout;
    public static final int buttonGradient = R.id.button_gradient;
    public static final int card = R.id.card;
    public static final int giftButton = R.id.gift_button;
    public static final int giftContainer = R.id.gift_container;
    public static final int giftDesc = R.id.gift_desc;
    public static final int giftDescription = R.id.gift_description;
    public static final int giftIcon = R.id.gift_icon;
    public static final int giftImage = R.id.gift_image;
    public static final int giftLayout = R.id.gift_layout;
    public static final int giftName = R.id.gift_name;
    public static final int giftPoster = R.id.gift_poster;
    public static final int giftStub = R.id.gift_stub;
    public static final int giftTitle = R.id.gift_title;
    public static final int headerBackground = R.id.header_background;
    public static final int pulseView = R.id.pulse_view;
    public static final int ratingDesc = R.id.rating_desc;
    public static final int ratingImage = R.id.rating_image;
    public static final int ratingTitle = R.id.rating_title;
    public static final int root = R.id.root;
    public static final int starBackground = R.id.star_background;
    public static final int starGroup = R.id.star_group;
    public static final int starIndexTag = R.id.star_index_tag;
    public static final int submitButton = R.id.submit_button;

    private ResourceIds() {
    }
}
