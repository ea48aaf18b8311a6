package h.a.a.a.f

import android.graphics.Color

/**
 * Stand-in for the code editor library's colour schemes (the library is not served): background
 * and text colour; a() is the dark scheme, b() the light one.
 */
class c0(val background: Int, val text: Int) {
    companion object {
        @JvmStatic
        fun a() = c0(Color.rgb(0x20, 0x21, 0x24), Color.rgb(0xe8, 0xea, 0xed))

        @JvmStatic
        fun b() = c0(Color.WHITE, Color.rgb(0x20, 0x21, 0x24))
    }
}
