/*
 * Shows bottom-centered toasts through the application context and keeps at most one on screen.
 * Static fields set text color, background resource or background color, and a sentinel value
 * means unset. bottomOffset converts 64 dp to pixels with rounding: density 2.0 gives 128.5, which
 * becomes 128.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import app.base.AppContextHolder;

/**
 * Toast辅助类。
 */
public final class ToastUtils {

    public static Toast toast;

    private static Handler handler = new Handler(Looper.getMainLooper());

    /** 距离屏幕底部的偏移量，以像素为单位 **/
    public static int bottomOffset = (int) (64 * AppContextHolder.instance.getResources().getDisplayMetrics().density + 0.5);

    /** 未设置颜色时的标记值 **/
    private static final int FLAG_CANCEL_BACKGROUND = 301989888;

    /** 背景色 **/
    public static int backgroundColor = FLAG_CANCEL_BACKGROUND;

    /** 背景图ID **/
    public static int backgroundResId = -1;

    /** 文字颜色 **/
    public static int textColor = FLAG_CANCEL_BACKGROUND;

    /**
     * 显示toast。
     *
     * @param text     文本
     * @param duration 显示时长
     */
    public static void show(CharSequence text, int duration) {
        // The previous toast is cancelled first, so rapid calls replace the message instead of
        // queueing.
        if (null != toast) {
            toast.cancel();
            toast = null;
        }

        /* 文字不设置颜色 */
        if (textColor == FLAG_CANCEL_BACKGROUND) {
            // Plain text is used while textColor still holds the sentinel.
            toast = Toast.makeText(AppContextHolder.instance, text, duration);
        } else {
            /* 文字设置颜色 */
            SpannableString spannableString = new SpannableString(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
            // The span covers the whole text, from 0 to length, so every character takes
            // textColor.
            spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            toast = Toast.makeText(AppContextHolder.instance, spannableString, duration);
        }

        // 是否修改了默认的背景色
        View toastView = toast.getView();
        // A background resource takes precedence. The color applies only when no resource is set
        // and the color is not the sentinel.
        if (backgroundResId != -1) {
            toastView.setBackgroundResource(backgroundResId);
        } else {
            if (backgroundColor != FLAG_CANCEL_BACKGROUND) {
                toastView.setBackgroundColor(backgroundColor);
            }
        }

        // 设置toast在底部显示
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottomOffset);
        // These utilities create toasts and run code on the calling thread, and they use no
        // Handler.
        toast.show();
    }

    /**
     * 显示toast，短时长。
     */
    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示toast。
     *
     * @param resourceId 字符串资源ID
     */
    public static void showResource(int resourceId) {
        // The resource text is converted to a plain String, which drops any styling it carried.
        show(AppContextHolder.instance.getResources().getText(resourceId).toString(), Toast.LENGTH_SHORT);
    }

    /**
     * 显示格式化后的内容。
     *
     * @param format 格式
     * @param args   参数
     */
    public static void showFormat(String format, Object... args) {
        // Formatting uses the default locale. Format and arguments must match, or String.format
        // throws before anything shows.
        show(String.format(format, args), Toast.LENGTH_SHORT);
    }
}
