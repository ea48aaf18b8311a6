package io.github.rosemoe.editor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import h.a.a.a.d.c
import h.a.a.a.f.c0

/**
 * Stand-in for the code editor widget (the library is not served): it holds the text as content,
 * draws it line by line in the colour scheme, inserts at its cursor, and undoes (R) and redoes (K).
 */
class CodeEditor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val content = c()
    private val cursor = Cursor()
    var isOverScrollEnabled = true
    var editorLanguage: h.a.a.a.b.d.b = h.a.a.a.b.d.b()
        private set
    var colorScheme: c0 = c0.b()
        set(value) {
            field = value
            invalidate()
        }

    /** The insert position, as an index into the text. */
    inner class Cursor {
        var index = 0

        fun h(text: CharSequence, applyAutoIndent: Boolean) {
            content.insert(index, text)
            index += text.length
            invalidate()
        }
    }

    val text get() = content

    fun getCursor() = cursor

    fun setText(text: CharSequence) {
        content.replaceAll(text)
        cursor.index = 0
        invalidate()
    }

    fun setTypefaceText(typeface: Typeface) {
        paint.typeface = typeface
    }

    fun setTextSize(size: Float) {
        paint.textSize = size * resources.displayMetrics.scaledDensity
    }

    fun setEditorLanguage(language: h.a.a.a.b.d.b) {
        editorLanguage = language
    }

    fun R() {
        content.undo()
        cursor.index = cursor.index.coerceAtMost(content.length)
        invalidate()
    }

    fun K() {
        content.redo()
        cursor.index = cursor.index.coerceAtMost(content.length)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(colorScheme.background)
        paint.color = colorScheme.text
        content.toString().lines().forEachIndexed { i, line ->
            canvas.drawText(line, 0f, (i + 1) * paint.fontSpacing, paint)
        }
    }
}
