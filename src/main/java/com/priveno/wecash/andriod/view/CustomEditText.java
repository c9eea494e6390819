/*
 * An AppCompatEditText whose setErrorNotice shows the framework error popup with the given text
 * and then requests focus. The three constructors only pass through to the superclass.
 */
package com.priveno.wecash.andriod.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 输入框：校验不通过时在输入框上显示错误提示
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示错误提示并让输入框获取焦点
     *
     * @param notice 提示内容
     */
    public void setErrorNotice(String notice) {
        setError(notice);
        requestFocus();
    }
}
