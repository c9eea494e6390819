/*
 * Builds styled text one pending piece at a time. appendLine first flushes the previous piece into
 * the builder with the styles set so far, then holds the new text as pending. The setters only
 * record style fields, and create flushes the last piece and returns the builder.
 */
package com.priveno.wecash.andriod.util;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * 富文本构建工具：appendLine 追加一行，其后的 set 方法作用于刚追加的那一行，create 生成文本
 */
public class SpanUtils {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

    /**
     * Accumulates all flushed text and spans; create returns this same instance on every call.
     */
    private SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    // 当前待设置样式的文本
    private CharSequence mText;
    /**
     * -1 means no size was set, and reset restores that value.
     */
    private int fontSize;
    private boolean fontSizeIsDp;
    private boolean isBold;
    private int foregroundColor;
    private boolean hasForegroundColor;
    private Layout.Alignment alignment;

    public SpanUtils() {
        reset();
    }

    /**
     * 追加一个换行
     */
    public SpanUtils appendLine() {
        // Styles set before the first appendLine survive, because apply returns early without
        // resetting when nothing is pending; they end up on the first line.
        apply();
        mText = LINE_SEPARATOR;
        return this;
    }

    /**
     * 追加一行文字
     */
    public SpanUtils appendLine(CharSequence text) {
        apply();
        // For example, appendLine("Total").setBold() makes "Total" and its separator bold once the
        // next appendLine or create flushes it.
        mText = text + LINE_SEPARATOR;
        return this;
    }

    /**
     * 设置字体尺寸
     *
     * @param size 尺寸
     * @param isDp true 为 dp，false 为 px
     */
    public SpanUtils setFontSize(int size, boolean isDp) {
        fontSize = size;
        fontSizeIsDp = isDp;
        return this;
    }

    /**
     * 设置粗体
     */
    public SpanUtils setBold() {
        isBold = true;
        return this;
    }

    /**
     * 设置前景色
     */
    public SpanUtils setForegroundColor(int color) {
        foregroundColor = color;
        hasForegroundColor = true;
        return this;
    }

    /**
     * 设置对齐方式
     */
    public SpanUtils setAlign(Layout.Alignment align) {
        alignment = align;
        return this;
    }

    /**
     * 生成富文本
     */
    public SpannableStringBuilder create() {
        apply();
        return mBuilder;
    }

    // 把当前文本连同样式写入 builder
    private void apply() {
        if (mText == null) return;
        int start = mBuilder.length();
        mBuilder.append(mText);
        int end = mBuilder.length();
        // Exclusive-exclusive spans do not grow when text is appended at their end, so later lines
        // do not inherit this piece's style.
        int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        if (fontSize != -1) mBuilder.setSpan(new AbsoluteSizeSpan(fontSize, fontSizeIsDp), start, end, flag);
        if (isBold) mBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
        if (hasForegroundColor) mBuilder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
        if (alignment != null) mBuilder.setSpan(new AlignmentSpan.Standard(alignment), start, end, flag);
        // Clearing every style field after each flush stops the next line from picking up this
        // line's styles.
        reset();
    }

    private void reset() {
        mText = null;
        fontSize = -1;
        fontSizeIsDp = false;
        isBold = false;
        hasForegroundColor = false;
        alignment = null;
    }
}
