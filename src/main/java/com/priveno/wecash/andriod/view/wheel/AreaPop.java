/*
 * A bottom popup with three linked wheels for picking a province, a city and a district. The
 * one-time static initData reads the asset "area.code.json" into a flat list of areas, and each
 * area points to its parent through pValCode. Turning the province wheel rebuilds the city wheel,
 * and turning the city wheel rebuilds the district wheel. The codes of the current selection live
 * in static fields. When the user confirms, a listener set by showPop or showPopS fills the
 * caller's code array and calls the static result listener. initData must run before any popup is
 * built or any lookup is made.
 */
package com.priveno.wecash.andriod.view.wheel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.bean.AreaModel;
import com.priveno.wecash.andriod.view.wheel.widget.OnWheelChangedListener;
import com.priveno.wecash.andriod.view.wheel.widget.WheelView;
import com.priveno.wecash.andriod.view.wheel.widget.adapters.ArrayWheelAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * S是半省 类型比如 河南 开封 xxx附近
 * 选择地址弹出框
 */

public class AreaPop extends PopupWindow implements OnWheelChangedListener, View.OnClickListener {
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private TextView mBtnConfirm;
    private TextView btn_undo;
    private TextView textView;
    /**
     * The single instance that showPop and showPopS reuse; newInstance replaces it when the
     * context changes.
     */
    private static AreaPop nowAreaPop;
    /**
     * A flat list of every area, shared by all instances and filled only once by initData; it is
     * null until then.
     */
    private static ArrayList<AreaModel> areadata;

    /**
     * Province names, in the same order as provinceData, used as the province wheel's items.
     */
    private String[] mProvinceDatas;
    /**
     * 所有省对应的城市
     */
    private String[] mCitisDatasMap;
    /**
     * 所有城市对应的地区
     */
    private String[] mDistrictDatasMap;

    /**
     * These lists hold the entries behind each wheel, and a wheel's item index is also the index
     * into its list.
     */
    private ArrayList<AreaModel> provinceData = new ArrayList<AreaModel>();
    private ArrayList<AreaModel> citisDatas = new ArrayList<AreaModel>();
    private ArrayList<AreaModel> districtDatas = new ArrayList<AreaModel>();

    private String mCurrentProviceName;
    private String mCurrentCityName;
    private String mCurrentAreaName;
    /**
     * These are static, so the callbacks built in showPop read the latest selection of whichever
     * popup set them.
     */
    private static String pvalCode;
    private static String cvalCode;
    private static String dvalCode;

    private SelectAddressInterface selectAddressInterface;
    private SelectAddressInterfaceS selectAddressInterfaceS;
    /**
     * This must be set with setSelectAddressResult before the user confirms, because both confirm
     * callbacks call it directly.
     */
    public static SelectAddressResult selectAddressResult1;

    /**
     * When true, confirm reports only the province and the city through selectAddressInterfaceS,
     * and the flag then goes back to false.
     */
    private static boolean isflage = false;
    private Context context;
    /**
     * The raw array parsed from the asset; it stays unchanged if reading or parsing fails.
     */
    private static JSONArray mJsonObj;

    /**
     * The order matters: views are inflated before listeners attach, and the data setup needs
     * areadata from initData.
     */
    private AreaPop(Context context) {
        this.context = context;
        init();
        setUpListener();
        setUpData();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.areapop_view, null);
        mViewProvince = (WheelView) view.findViewById(R.id.id_province);
        mViewCity = (WheelView) view.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) view.findViewById(R.id.id_district);
        mBtnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        btn_undo = (TextView) view.findViewById(R.id.btn_undo);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.popanim);
        // 点击弹出框上方的空白区域时关闭
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // The top of pop_layout in root-view coordinates; a touch released above it is in
                // the empty area.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true so the root view takes every touch, not only the ones that dismiss.
                return true;
            }
        });
    }

    private void setUpListener() {
        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        // 添加change事件
        mViewDistrict.addChangingListener(this);
        // 添加onclick事件
        mBtnConfirm.setOnClickListener(this);

        btn_undo.setOnClickListener(this);
    }

    private void setUpData() {
        // Fills the province wheel first, so updateCities can read its current item.
        initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, mProvinceDatas));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(5);
        mViewProvince.setCyclic(true);
        mViewCity.setVisibleItems(5);
        mViewCity.setCyclic(true);
        mViewDistrict.setVisibleItems(5);
        mViewDistrict.setCyclic(true);
        updateCities();
        updateAreas();
    }

    /**
     * Synchronized, so concurrent first calls parse only once. Once areadata is non-null, later
     * calls do nothing, and the method always returns true. It reads mJsonObj right after
     * getAssets.
     */
    public static synchronized boolean initData(Context context) {
        if (areadata == null) {
            areadata = new ArrayList<>();
            getAssets(context);
            for (int i = 0; i < mJsonObj.length(); i++) {
                AreaModel areaModel = new AreaModel();
                JSONObject jsonobj = mJsonObj.optJSONObject(i);
                areaModel.setpValCode(jsonobj.optString("pValCode"));
                areaModel.setValCode(jsonobj.optString("valCode"));
                areaModel.setValName(jsonobj.optString("valName"));
                areadata.add(areaModel);
            }
        }
        return true;
    }

    /**
     * A linear scan that returns the name of the first entry whose code matches. It returns "" for
     * an empty code or no match.
     */
    public static String getAddress(String valcode) {
        if (!TextUtils.isEmpty(valcode)) {
            for (int p = 0; p < areadata.size(); p++) {
                if (areadata.get(p).getValCode().equals(valcode)) {
                    return areadata.get(p).getValName();
                }
            }
        }
        return "";
    }

    /**
     * The reverse lookup. When two areas share a name, the code of the first one in the list is
     * returned.
     */
    public static String getAddressCode(String valName) {
        if (!TextUtils.isEmpty(valName)) {
            for (int p = 0; p < areadata.size(); p++) {
                if (areadata.get(p).getValName().equals(valName)) {
                    return areadata.get(p).getValCode();
                }
            }
        }
        return "";
    }

    /**
     * Province entries are the ones whose parent code is "999999". For example, entries with
     * pValCode "999999" become the province wheel items, in file order.
     */
    private void initProvinceDatas() {
        provinceData.clear();
        for (int p = 0; p < areadata.size(); p++) {
            if (areadata.get(p).getpValCode().equals("999999")) {
                provinceData.add(areadata.get(p));
            }
        }
        mProvinceDatas = new String[provinceData.size()];
        for (int sp = 0; sp < provinceData.size(); sp++) {
            mProvinceDatas[sp] = provinceData.get(sp).getValName();
        }
    }

    /**
     * Takes the province at the wheel's current index and stores its name and code. It then
     * gathers the entries whose pValCode equals that code, resets the city wheel to its first
     * item, and refreshes the districts.
     */
    private void updateCities() {
        citisDatas.clear();
        int pCurrent = mViewProvince.getCurrentItem();
        String pValCode = provinceData.get(pCurrent).getValCode();
        mCurrentProviceName = provinceData.get(pCurrent).getValName();
        pvalCode = provinceData.get(pCurrent).getValCode();

        for (int i = 0; i < areadata.size(); i++) {
            if (areadata.get(i).getpValCode().equals(pValCode)) {
                citisDatas.add(areadata.get(i));
            }
        }
        mCitisDatasMap = new String[citisDatas.size()];
        for (int c = 0; c < citisDatas.size(); c++) {
            mCitisDatasMap[c] = citisDatas.get(c).getValName();
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, mCitisDatasMap));
        // Resets to the first item so the city index stays valid for the new, possibly shorter
        // list.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    private void updateAreas() {
        districtDatas.clear();
        // The current city index picks the parent whose code selects the districts.
        int pCurrent = mViewCity.getCurrentItem();
        String pValCode = citisDatas.get(pCurrent).getValCode();//获取城市编号
        mCurrentCityName = citisDatas.get(pCurrent).getValName();
        cvalCode = citisDatas.get(pCurrent).getValCode();

        for (int i = 0; i < areadata.size(); i++) {
            if (areadata.get(i).getpValCode().equals(pValCode)) {
                districtDatas.add(areadata.get(i));
            }
        }
        mDistrictDatasMap = new String[districtDatas.size()];
        for (int d = 0; d < districtDatas.size(); d++) {
            mDistrictDatasMap[d] = districtDatas.get(d).getValName();
        }
        // Defaults to the first district. The city must have at least one district, otherwise
        // index 0 is out of range.
        mCurrentAreaName = mDistrictDatasMap[0];
        dvalCode = districtDatas.get(0).getValCode();//获取地区编号
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(context, mDistrictDatasMap));
        mViewDistrict.setCurrentItem(0);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change rebuilds the cities and the districts, and a city change rebuilds only
        // the districts. A district change just records the name and code at newValue, its index
        // in districtDatas.
        if (wheel == mViewProvince) {
            updateCities();
            updateAreas();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            mCurrentAreaName = districtDatas.get(newValue).getValName();
            dvalCode = districtDatas.get(newValue).getValCode();
        }
    }

    public interface SelectAddressInterface {
        public void selectaddress(String address);
    }

    public void setSelectAddressInterface(SelectAddressInterface selectAddressInterface) {
        this.selectAddressInterface = selectAddressInterface;
    }

    public interface SelectAddressInterfaceS {
        public void selectaddressS(String addressS);
    }

    public void setSelectAddressInterfaceS(SelectAddressInterfaceS selectAddressInterfaceS) {
        this.selectAddressInterfaceS = selectAddressInterfaceS;
    }

    public interface SelectAddressResult {
        public void selectaddressS(String address, String validCodes[]);
    }

    public static void setSelectAddressResult(SelectAddressResult selectAddressResult) {
        AreaPop.selectAddressResult1 = selectAddressResult;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//            默认点击事件
            case R.id.btn_confirm:
//                省市事件
                if (isflage == true) {
                    isflage = false;
                    // In two-level mode the address is "Province City", joined by one space;
                    // otherwise the district is appended the same way.
                    String address = mCurrentProviceName + " " + mCurrentCityName;
                    selectAddressInterfaceS.selectaddressS(address);
                } else {
                    String address = mCurrentProviceName + " " + mCurrentCityName + " " + mCurrentAreaName;
                    selectAddressInterface.selectaddress(address);
                }
                break;
//                取消点击事件
            case R.id.btn_undo:
                // Closes the static instance, which is this popup whenever it was obtained through
                // newInstance.
                if (nowAreaPop != null) {
                    nowAreaPop.dismiss();
                }
                break;
        }
    }

    //    读取地址
    public static void getAssets(Context context) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream is = context.getAssets().open("area.code.json");
            int len = -1;
            byte[] buf = new byte[1024 * 50];
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            is.close();
            mJsonObj = new JSONArray(out.toString("UTF-8"));
            // Logs the entire parsed array at error level.
            Log.e("mJsonObj", mJsonObj.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 单例（换了页面就按新页面重建，不沿用已关闭页面的弹出框）
     */
    public static AreaPop newInstance(Context context) {
        // Instances are compared by reference, so any other context object gets a new popup built
        // for it.
        if (nowAreaPop == null || nowAreaPop.context != context) {
            nowAreaPop = new AreaPop(context);
        }
        return nowAreaPop;
    }

    /**
     * 选择地址弹出框
     */
    public static String[] showPop(Context context, final TextView textView) {
        // Resets the two-level flag so that confirm takes the three-level path. Each call toggles
        // visibility and registers a fresh callback.
        isflage = false;
        nowAreaPop = newInstance(context);
        // Returned empty right away; the callback fills it only when confirm is pressed, so the
        // caller sees the codes after that.
        final String code[] = new String[3];

        if (!nowAreaPop.isShowing()) {
            nowAreaPop.showAtLocation(textView, Gravity.BOTTOM, 0, 0);
        } else {
            nowAreaPop.dismiss();
        }
        nowAreaPop.setSelectAddressInterface(new SelectAddressInterface() {
            @Override
            public void selectaddress(String address) {
                textView.setText(address);
                code[0] = pvalCode;
                code[1] = cvalCode;
                code[2] = dvalCode;
                // Passes the same array that showPop returned, so both the caller and the result
                // listener see the three codes.
                selectAddressResult1.selectaddressS(address, code);
                nowAreaPop.dismiss();
            }
        });
        return code;
    }

    /**
     * 选择地址弹出框 S
     */
    public static String[] showPopS(Context context, final TextView textView, boolean isflag) {
        // When isflag is false, confirm calls the three-level interface, which showPop registers,
        // not the callback registered here.
        isflage = isflag;
        nowAreaPop = newInstance(context);
        final String code[] = new String[3];
        if (!nowAreaPop.isShowing()) {
            nowAreaPop.showAtLocation(textView, Gravity.BOTTOM, 0, 0);
        } else {
            nowAreaPop.dismiss();
        }
        nowAreaPop.setSelectAddressInterfaceS(new SelectAddressInterfaceS() {
            @Override
            public void selectaddressS(String addressS) {
                textView.setText(addressS);
                code[0] = pvalCode;
                // code[2] stays null, because the two-level result has no district.
                code[1] = cvalCode;
                selectAddressResult1.selectaddressS(addressS, code);
                nowAreaPop.dismiss();
            }
        });
        return code;
    }

}
