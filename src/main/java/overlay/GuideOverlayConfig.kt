package overlay

import androidx.annotation.LayoutRes

/**
 * The tip shown beside a guide highlight: its layout, where it sits against the highlighted view
 * (Gravity.BOTTOM below it, Gravity.TOP above it, else centred on it) and a vertical shift in px.
 */
class GuideOverlayConfig(@LayoutRes val layoutRes: Int, val gravity: Int, val offset: Int)
