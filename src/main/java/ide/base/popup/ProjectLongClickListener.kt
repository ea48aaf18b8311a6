/*
 * Plain state holder for one long-press popup: its fields hold the entries, colors, pixel sizes,
 * backgrounds and the selected row. Nothing here shows or measures anything. Sizes are converted
 * from dp or sp to pixels once, when the object is built.
 */
package ide.base.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.PopupWindow

/**
 * Describes the long-press popup menu of a list (entries, look, listener) and keeps its state:
 * ProjectLongClickHandler builds and shows it, MenuItemClickListener reports the chosen entry.
 */
class ProjectLongClickListener(val context: Context) {
    interface PopupListener {
        fun onPopupListClick(contextView: View, contextPosition: Int, position: Int)

        fun onPopupListLongClick(contextView: View, anchorView: View, contextPosition: Int): Boolean
    }

    /** May veto the popup before it is shown. */
    interface Callback {
        fun beforeShow(item: Any?, view: View?, position: Int): Boolean
    }

    /** Gives each entry's label for the current selection. */
    interface TextCallback : Callback {
        fun getText(item: Any?, view: View?, position: Int, index: Int, text: String): String
    }

    /**
     * Scales by display density: at density 2.0, dp(16f) is 32f pixels.
     */
    private fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics)

    /**
     * cornerRadii takes eight values, an x and a y radius each for top-left, top-right,
     * bottom-right and bottom-left.
     */
    private fun rounded(radii: FloatArray) = GradientDrawable().apply {
        setColor(Color.rgb(0x3c, 0x40, 0x43))
        cornerRadii = radii
    }

    var anchorView: View? = null
    var menuItems: List<String> = emptyList()
    var listener: PopupListener? = null
    var headerView: View? = null
    var callback: Callback? = null
    var selectedItem: Any? = null
    var selectedView: View? = null
    /**
     * -1 is not a list position, so it marks no selection.
     */
    var selectedPosition = -1
    var popupWindow: PopupWindow? = null
    var textColor = Color.WHITE
    /**
     * Scaled by both density and the user's font scale, unlike the dp sizes.
     */
    var textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics)
    var paddingLeft = dp(16f).toInt()
    var paddingTop = dp(8f).toInt()
    var paddingRight = dp(16f).toInt()
    var paddingBottom = dp(8f).toInt()
    var pressedColor = Color.rgb(0x5f, 0x63, 0x68)
    var dividerColor = Color.rgb(0x9a, 0xa0, 0xa6)
    var dividerWidth = dp(1f).toInt()
    var dividerHeight = dp(16f).toInt()
    var extraOffset = 0
    var menuWidth = 0
    var menuHeight = 0
    var headerWidth = 0
    var headerHeight = 0
    /**
     * Declared above the three backgrounds because property initializers run in order and those
     * backgrounds read it.
     */
    private val radius = dp(6f)
    var layoutBackground: Drawable? = null
    /**
     * Rounds only the two left corners; lastBackground mirrors it on the right and
     * singleBackground rounds all four.
     */
    var firstBackground: Drawable = rounded(floatArrayOf(radius, radius, 0f, 0f, 0f, 0f, radius, radius))
    var lastBackground: Drawable = rounded(floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f))
    var singleBackground: Drawable = rounded(FloatArray(8) { radius })
}
