/*
 * Collects the customer's basic profile and submits it: live address, marital status, education,
 * employer, work address, income and whether they live at their registered address. On start it
 * loads area data on a background thread through run(), fetches three code tables, and refills the
 * form from the cached "cust_info" JSON or, failing that, from the identity record. Picker
 * callbacks write the chosen codes into marryCode, educationCode, industryCode and the
 * newLive/newWork arrays. submitData checks the fields in a fixed order and posts the record
 * through CustAuthSubmitUtil. On the "baseInfo" success callback the record is merged into the
 * cached model, saved back, and the screen finishes with RESULT_OK.
 */
package com.priveno.wecash.andriod.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.base.BaseActivity;
import com.priveno.wecash.andriod.bean.CodeTable;
import com.priveno.wecash.andriod.bean.CustInfoModel;
import com.priveno.wecash.andriod.bean.LoanStateModel;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.presenter.CustAuthSubmitUtil;
import com.priveno.wecash.andriod.presenter.JsonAnalysis;
import com.priveno.wecash.andriod.util.NetworkUtils;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.StringEmpty;
import com.priveno.wecash.andriod.util.ToastUtils;
import com.priveno.wecash.andriod.view.CustomEditText;
import com.priveno.wecash.andriod.view.wheel.AreaPop;
import com.priveno.wecash.andriod.view.wheel.OneWheelPop;

import java.util.List;

/**
 * <p/>
 * 基础信息授权
 */
public class BasicInfoAuthActivity extends BaseActivity implements Runnable, ILoginView {

    @BindView(R.id.et_detail_adress)
    CustomEditText etDetailAdress;
    @BindView(R.id.tv_city_adress)
    TextView tvCityAdress;
    @BindView(R.id.tv_marry)
    TextView tvMarry;
    @BindView(R.id.tv_education)
    TextView tvEducation;
    @BindView(R.id.et_unit_name)
    CustomEditText etUnitName;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.tv_unit_adress)
    TextView tvUnitAdress;
    @BindView(R.id.et_unit_detail_adress)
    CustomEditText etUnitDetailAdress;
    @BindView(R.id.et_income)
    CustomEditText etIncome;
    @BindView(R.id.rb_yes)
    RadioButton rbYes;
    @BindView(R.id.rb_no)
    RadioButton rbNo;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.rl_error)
    RelativeLayout rl_error;
    @BindView(R.id.et_live_time)
    CustomEditText etLiveTime;
    @BindView(R.id.tv_tips)
    TextView tvTips;


    /**
     * Province, city and area codes of the live address at indexes 0 to 2. They are filled by the
     * area picker callback, by recoverData or by isRecover, and submitData treats an empty
     * province slot as not chosen.
     */
    private String[] newLive = new String[3];
    /**
     * Same three-code layout for the work address, filled by the picker callback or recoverData.
     */
    private String[] newWork = new String[3];

    /**
     * Tells the shared area picker callback which array to fill: 1 means the live address, any
     * other value the work address. It must be set before the picker opens, because the callback
     * reads it only when a choice is made.
     */
    private int clickPosition;

    /**
     * Set only by the background loader once AreaPop.initData reports success; until then taps on
     * both address rows do nothing.
     */
    private boolean isflag = false;

    /**
     * These hold the code of the selected option, not its displayed name; they are set by the
     * picker callback or by recoverData.
     */
    private String educationCode;
    private String marryCode;
    private String industryCode;

    /**
     * Filled in initData only when online; recoverData and the pickers look names and codes up in
     * them.
     */
    private List<CodeTable.CodesBean> marryCodeList;
    private List<CodeTable.CodesBean> educationCodeList;
    private List<CodeTable.CodesBean> industryCodeList;


    /**
     * This model is later serialized to "cust_info". recoverData replaces it with the parsed
     * cache, so the bank and identity sections already stored survive when basic info is saved.
     */
    private CustInfoModel custInfoModel;
    /**
     * Built anew on each submit and reused in onRequestSucess, so the saved copy matches what was
     * sent.
     */
    private CustInfoModel.CustInfoBean custInfoBean;


    @Override
    public int getContentView() {
        return R.layout.activity_basic_info_auth;
    }

    // 后台线程加载地区数据
    @Override
    public void run() {
        // If loading fails the flag stays false, and both address pickers stay disabled for the
        // life of the screen.
        boolean isSucess = AreaPop.initData(BasicInfoAuthActivity.this);
        if (isSucess) {
            isflag = true;
        }
    }

    @Override
    public void initView() {
        setTitle(R.string.personal_info_title);
    }

    @Override
    public void initData() {
        // Starts with an empty model so later calls on custInfoModel have an object even when no
        // cache exists.
        custInfoModel = new CustInfoModel();
        // When offline only the error layout is shown; no listener, thread, code table or recovery
        // is set up.
        if (!NetworkUtils.isConnected()) {
            rl_error.setVisibility(View.VISIBLE);
        } else {

            rl_error.setVisibility(View.GONE);

            // One listener serves both address rows; clickPosition, set in onViewClicked just
            // before the picker opens, decides which array gets the code triple.
            AreaPop.setSelectAddressResult(new AreaPop.SelectAddressResult() {
                @Override
                public void selectaddressS(String address, String[] code) {
                    if (clickPosition == 1) {
                        newLive = code;
                    } else {
                        newWork = code;
                    }
                }
            });

            // Area data loads off the main thread so the screen appears without waiting;
            // recoverData below can run before this thread finishes.
            new Thread(this).start();

            // The code tables must be fetched before recoverData, which maps saved codes back to
            // names through them.
            marryCodeList = JsonAnalysis.getType("Marriage_Status");
            educationCodeList = JsonAnalysis.getType("Education");
            industryCodeList = JsonAnalysis.getType("Industry");

            recoverData();
        }


    }


    @OnClick({R.id.rl_city, R.id.rb_yes, R.id.rb_no, R.id.rl_marry, R.id.rl_education, R.id.rl_industry, R.id.rl_unit_adress, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_city:
                // Set before showing the picker so the shared callback routes the result into
                // newLive.
                clickPosition = 1;
                if (isflag) {
                    AreaPop.showPop(BasicInfoAuthActivity.this, tvCityAdress);
                }
                break;
            // Both radio buttons run isRecover, which reads whether the yes button is checked. Yes
            // copies the registered address from the identity record; no clears the live address.
            case R.id.rb_yes:
                isRecover();
                break;
            case R.id.rb_no:
                isRecover();
                break;
            case R.id.rl_marry:
                loadPullDownData(tvMarry, marryCodeList, "Marriage_Status");
                break;
            case R.id.rl_education:
                loadPullDownData(tvEducation, educationCodeList, "Education");
                break;
            case R.id.rl_industry:
                loadPullDownData(tvIndustry, industryCodeList, "Industry");
                break;
            case R.id.rl_unit_adress:
                clickPosition = 2;
                if (isflag) {
                    AreaPop.showPop(BasicInfoAuthActivity.this, tvUnitAdress);
                }
                break;
            case R.id.btn_next:
                submitData();
                break;


        }
    }

    //网络访问data。
    @Override
    public void onRequestSucess(String resource, Object data) {
        // Only the "baseInfo" response is acted on; any other resource is ignored.
        if (resource.equals("baseInfo")) {
            // Puts the submitted record into the model, which still holds the other cached
            // sections, then saves the whole model as "cust_info".
            custInfoModel.setCustInfo(custInfoBean);
            custInfoModel.getCustInfo().setMarriage(marryCode);
            String result = JSON.toJSONString(custInfoModel);

            SPUtils.getInstance().put("cust_info", result);

            // The result intent carries no extras; the saved data reaches other screens only
            // through the cache.
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    @Override
    public void onRequestFail(String resource, Object data) {
    }

    /**
     * Opens a single-wheel picker listing the display names of the given code list, and a null or
     * empty list opens nothing. On a non-empty choice it shows the name and records the code at
     * the same index in the field chosen by typeKey. For example, picking index 2 under
     * "Education" shows list.get(2).getValName() and sets educationCode to
     * list.get(2).getValCode().
     */
    public void loadPullDownData(final TextView textView, final List<CodeTable.CodesBean> list, final String typeKey) {
        if (list != null) {
            int educationSize = list.size();
            if (educationSize > 0) {
                String[] strs = new String[educationSize];

                for (int i = 0; i < educationSize; i++) {
                    strs[i] = list.get(i).getValName();
                }


                OneWheelPop oneWheelPop = new OneWheelPop(BasicInfoAuthActivity.this, strs);
                oneWheelPop.setSelectAddressInterfaceS(new OneWheelPop.SelectAddressInterface() {
                    @Override
                    public void selectaddress(String address, int index) {
                        // The wheel index matches the list because strs was built in list order.
                        if (!TextUtils.isEmpty(address)) {
                            textView.setText(address);
                            // typeKey must be one of the three exact keys; any other key updates
                            // only the text and no code.
                            if (typeKey.equals("Education")) {
                                educationCode = list.get(index).getValCode();
                            } else if (typeKey.equals("Marriage_Status")) {
                                marryCode = list.get(index).getValCode();
                            } else if (typeKey.equals("Industry")) {
                                industryCode = list.get(index).getValCode();
                            }
                        }
                    }
                });

                oneWheelPop.showPop(textView);
            }
        }
    }


    /**
     * Validates in a fixed order: live address text, live area, marriage, education, unit name,
     * work area, unit detail address and income. The first missing item gets an inline error or a
     * toast, and nothing is sent. Only when every check passes is the record serialized to JSON
     * and submitted; the reply arrives in onRequestSucess.
     */
    private void submitData() {

        // A new bean on each attempt, so nothing from an earlier attempt carries over.
        custInfoBean = new CustInfoModel.CustInfoBean();

        String detailAdress = etDetailAdress.getText().toString().trim();
        String unitName = etUnitName.getText().toString().trim();
        String unitDetailAdress = etUnitDetailAdress.getText().toString().trim();
        String income = etIncome.getText().toString().trim();

        //现居住信息必须填写
        if (!StringEmpty.isEmpty(detailAdress)) {
            custInfoBean.setLiveAddr(detailAdress);
            // Only the province slot is checked; city and area are copied as they are.
            if (!StringEmpty.isEmpty(newLive[0])) {
                custInfoBean.setLiveProv(newLive[0]);
                custInfoBean.setLiveCity(newLive[1]);
                custInfoBean.setLiveArea(newLive[2]);
                // Live length is always sent as the fixed text "NO_DATA", and industry below is
                // sent the same way.
                custInfoBean.setLiveLength("NO_DATA");

                if (!StringEmpty.isEmpty(marryCode)) {
                    custInfoBean.setMarriage(marryCode);
                    if (!StringEmpty.isEmpty(educationCode)) {
                        custInfoBean.setEdu(educationCode);
                        custInfoBean.setIndustry("NO_DATA");
                        if (!StringEmpty.isEmpty(unitName)) {
                            custInfoBean.setWorkUnit(unitName);
                            if (!StringEmpty.isEmpty(newWork[0])) {
                                custInfoBean.setUnitProv(newWork[0]);
                                custInfoBean.setUnitCity(newWork[1]);
                                custInfoBean.setUnitArea(newWork[2]);
                                if (!StringEmpty.isEmpty(unitDetailAdress)) {
                                    custInfoBean.setUnitAddr(unitDetailAdress);
                                    if (!StringEmpty.isEmpty(income)) {
                                        custInfoBean.setIncome(income);
                                        // The customer number comes from the "account_table"
                                        // preferences and defaults to empty.
                                        String custNo = SPUtils.getInstance("account_table").getString("custNo", "");
                                        custInfoBean.setCustNo(custNo);
                                        // The registered-address flag is one of two fixed codes,
                                        // chosen by whether the yes button is checked.
                                        if (rbYes.isChecked()) {
                                            custInfoBean.setIsRegLive("13900001");
                                        } else {
                                            custInfoBean.setIsRegLive("13900002");
                                        }
                                        custInfoBean.setEmail("user@mail.example");

                                        String baseStr = JSON.toJSONString(custInfoBean);
                                        // This activity is passed as the callback, so the outcome
                                        // comes back in onRequestSucess or onRequestFail.
                                        new CustAuthSubmitUtil(this).custBaseSave(this, baseStr);

                                    } else {
                                        etIncome.setErrorNotice("请输入收入");
                                    }
                                } else {
                                    etUnitDetailAdress.setErrorNotice("请输入详细地址");
                                }
                            } else {
                                ToastUtils.showShort("请选择单位地址");
                            }
                        } else {
                            etUnitName.setErrorNotice("请输入单位名称");
                        }
                    } else {
                        ToastUtils.showShort("请选择学历");
                    }
                } else {
                    ToastUtils.showShort("请选择婚姻状况");
                }
            } else {
                ToastUtils.showShort("请选择城市");
            }
        } else {
            etDetailAdress.setErrorNotice("请输入详细地址");
        }
    }

    private void recoverData() {

        // If a loan status is cached and its stat differs from "31999999", the next button is
        // disabled and a tip is shown; with no cached status, editing stays open.
        String loanStatusStr = SPUtils.getInstance().getString("loanStatus", "");
        if (!StringEmpty.isEmpty(loanStatusStr)) {
            LoanStateModel loanStateModel = JSON.parseObject(loanStatusStr, LoanStateModel.class);
            if (!loanStateModel.getStat().equals("31999999")) {
                btnNext.setEnabled(false);
                tvTips.setText("在当前状态下您不能修改个人信息");
            }
        }


        String custInfo = SPUtils.getInstance().getString("cust_info", "");

        if (!StringEmpty.isEmpty(custInfo)) {
            // Replaces the fresh model with the cached one, which onRequestSucess later writes
            // back.
            custInfoModel = JSON.parseObject(custInfo, CustInfoModel.class);

            // This local hides the field of the same name; the field stays as it was until
            // submitData builds it.
            CustInfoModel.CustInfoBean custInfoBean = custInfoModel.getCustInfo();

            // The form is refilled only when a live address was saved; otherwise isRecover tries
            // the identity record.
            if (custInfoBean != null && !StringEmpty.isEmpty(custInfoBean.getLiveAddr())) {
                etDetailAdress.setText("" + custInfoBean.getLiveAddr());
                etLiveTime.setText("" + custInfoBean.getLiveLength());
                etUnitName.setText("" + custInfoBean.getWorkUnit());
                etUnitDetailAdress.setText("" + custInfoBean.getUnitAddr());
                etIncome.setText("" + custInfoBean.getIncome());

                // Each loop maps a saved code back to its display name and restores the code
                // field, so resubmitting without touching a picker still passes validation. A code
                // not found in the table leaves both the text and the code unset.
                if (!StringEmpty.isEmpty(custInfoModel.getCustInfo().getMarriage())) {
                    for (int i = 0; i < marryCodeList.size(); i++) {
                        if (custInfoModel.getCustInfo().getMarriage().equals(marryCodeList.get(i).getValCode())) {
                            tvMarry.setText(marryCodeList.get(i).getValName());
                            marryCode = marryCodeList.get(i).getValCode();
                            break;
                        }
                    }
                }

                if (!StringEmpty.isEmpty(custInfoBean.getEdu())) {
                    for (int i = 0; i < educationCodeList.size(); i++) {
                        if (custInfoBean.getEdu().equals(educationCodeList.get(i).getValCode())) {
                            tvEducation.setText(educationCodeList.get(i).getValName());
                            educationCode = educationCodeList.get(i).getValCode();
                            break;
                        }
                    }
                }

                if (!StringEmpty.isEmpty(custInfoBean.getIndustry())) {
                    for (int i = 0; i < industryCodeList.size(); i++) {
                        if (custInfoBean.getIndustry().equals(industryCodeList.get(i).getValCode())) {
                            tvIndustry.setText(industryCodeList.get(i).getValName());
                            industryCode = industryCodeList.get(i).getValCode();
                            break;
                        }
                    }
                }

                // Restoring the codes into newLive lets submitData see the live area as already
                // chosen.
                newLive[0] = custInfoBean.getLiveProv();
                newLive[1] = custInfoBean.getLiveCity();
                newLive[2] = custInfoBean.getLiveArea();

                AreaPop.initData(BasicInfoAuthActivity.this);//后台线程可能还没加载完地区数据，等它加载完再取名称
                // Each code is turned into a name and the three are joined by single spaces,
                // giving "province city area".
                String prov = AreaPop.getAddress(newLive[0]);
                String city = AreaPop.getAddress(newLive[1]);
                String area = AreaPop.getAddress(newLive[2]);

                tvCityAdress.setText(prov + " " + city + " " + area);


                // The work address is restored the same way, so its area also counts as chosen on
                // resubmit.
                newWork[0] = custInfoBean.getUnitProv();
                newWork[1] = custInfoBean.getUnitCity();
                newWork[2] = custInfoBean.getUnitArea();

                String prov2 = AreaPop.getAddress(newWork[0]);
                String city2 = AreaPop.getAddress(newWork[1]);
                String area2 = AreaPop.getAddress(newWork[2]);

                tvUnitAdress.setText(prov2 + " " + city2 + " " + area2);
            } else {
                isRecover();
            }


        }


    }

    /**
     * With yes checked and an identity record carrying a cert number, fills the live address and
     * its area codes from the registered address. With yes checked but no such record, nothing
     * changes. With yes unchecked, clears the live address and restores the hint.
     */
    private void isRecover() {
        if (rbYes.isChecked()) {
            CustInfoModel.IdentifyBean identifyBean = custInfoModel.getIdentify();
            if (identifyBean != null && !StringEmpty.isEmpty(identifyBean.getCertNo())) {
                etDetailAdress.setText("" + identifyBean.getRegAddr());

                newLive[0] = identifyBean.getRegProv();
                newLive[1] = identifyBean.getRegCity();
                newLive[2] = identifyBean.getRegArea();

                AreaPop.initData(BasicInfoAuthActivity.this);//同上，等地区数据加载完
                String prov = AreaPop.getAddress(newLive[0]);
                String city = AreaPop.getAddress(newLive[1]);
                String area = AreaPop.getAddress(newLive[2]);

                tvCityAdress.setText(prov + " " + city + " " + area);

            }
        } else {
            // Clearing to empty strings makes submitData report the city as not chosen.
            etDetailAdress.setText("");
            newLive[0] = "";
            newLive[1] = "";
            newLive[2] = "";
            tvCityAdress.setText("");
            tvCityAdress.setHint("请选择");
        }
    }

}
