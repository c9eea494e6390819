/*
 * A bottom popup holding one wheel of strings. Scrolling keeps the selected string and its index,
 * confirm hands both to the registered listener and closes the popup, and every dismissal restores
 * the host window's opacity to 1. The context must be an Activity for that opacity reset to work.
 */
package com.priveno.wecash.andriod.view.wheel;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.view.wheel.widget.OnWheelChangedListener;
import com.priveno.wecash.andriod.view.wheel.widget.WheelView;
import com.priveno.wecash.andriod.view.wheel.widget.adapters.ArrayWheelAdapter;

public class OneWheelPop extends PopupWindow implements OnWheelChangedListener, View.OnClickListener {

    private Context context;
    private String[] itemData;
    /**
     * These default to the first item only when the array is non-empty and its first string is not
     * empty; otherwise data is null and index is 0.
     */
    private String data;
    private int index;
    private SelectAddressInterface selectAddressInterface;
    private WheelView one_wheel;
    private TextView mBtnConfirm;
    private TextView btn_undo;

    public void setSelectAddressInterfaceS(SelectAddressInterface selectAddressInterface) {
        this.selectAddressInterface = selectAddressInterface;
    }

    public OneWheelPop(Context context, @NonNull String[] itemData) {
        this.context = context;
        this.itemData = itemData;
        if (itemData != null && itemData.length > 0 && !TextUtils.isEmpty(itemData[0])) {
            data = itemData[0];
            index = 0;
        }
        init();
        setUpListener();
        setUpData();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.one_wheel_pop_view, null);
        one_wheel = (WheelView) view.findViewById(R.id.one_wheel);
        mBtnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        btn_undo = (TextView) view.findViewById(R.id.btn_undo);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.popanim);
        // Every dismissal, whether by confirm, cancel or an outside tap, calls
        // backgroundAlpha(1f).
        setOnDismissListener(new PoponDismissListener());
        // 点击弹出框上方的空白区域时关闭
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Releasing a touch above pop_layout's top closes the popup, and returning true
                // takes every touch.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    private void setUpListener() {
        one_wheel.addChangingListener(this);
        mBtnConfirm.setOnClickListener(this);
        btn_undo.setOnClickListener(this);
    }

    private void setUpData() {
        one_wheel.setViewAdapter(new ArrayWheelAdapter<String>(context, itemData));
        one_wheel.setVisibleItems(6);
        // Non-cyclic, so scrolling stops at the first and last items.
        one_wheel.setCyclic(false);
    }

    /**
     * Shows the popup at the bottom of the window that holds the given view, or hides it if it is
     * already showing.
     */
    public void showPop(View view) {
        if (!isShowing()) {
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//            默认点击事件
            case R.id.btn_confirm:
                // The listener must be set with setSelectAddressInterfaceS first. If the wheel was
                // never turned, this sends the first item and 0.
                selectAddressInterface.selectaddress(data, index);
                dismiss();
                break;
//                取消点击事件
            case R.id.btn_undo:
                dismiss();
                break;
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is the wheel's new position, which is used directly as the index into itemData.
        data = itemData[newValue];
        index = newValue;
    }

    class PoponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    public void backgroundAlpha(float f) {
        // The cast throws ClassCastException if the context is not an Activity.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = f;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public interface SelectAddressInterface {
        public void selectaddress(String data, int index);
    }
}
