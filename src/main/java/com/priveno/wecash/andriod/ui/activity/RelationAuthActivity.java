/*
 * Collects two emergency contacts and submits them as a JSON array: one with a chosen relation,
 * and one recorded as "其他". Tapping the relation field opens a dialog of four fixed relations. The
 * save button validates both name/phone pairs, then the relation, then builds the array with the
 * customer number from "account_table" and hands it to CustAuthSubmitUtil. The activity is its own
 * ILoginView callback, and a success with flag "saveContact" returns RESULT_OK to the caller and
 * closes the page.
 */
package com.priveno.wecash.andriod.ui.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.base.BaseActivity;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.presenter.CustAuthSubmitUtil;
import com.priveno.wecash.andriod.util.RegexUtils;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.StringEmpty;
import com.priveno.wecash.andriod.view.CustomEditText;

/**
 * 紧急联系人认证
 */
public class RelationAuthActivity extends BaseActivity implements ILoginView {

    @BindView(R.id.tv_relation)
    TextView tvRelation;
    @BindView(R.id.et_relation_name)
    CustomEditText etRelationName;
    @BindView(R.id.et_relation_phone)
    CustomEditText etRelationPhone;
    @BindView(R.id.et_other_name)
    CustomEditText etOtherName;
    @BindView(R.id.et_other_phone)
    CustomEditText etOtherPhone;
    /**
     * The dialog lists these entries in this order, and save accepts the relation text only if it
     * equals one of them.
     */
    private String[] relations = {"父母", "配偶", "子女", "兄弟姐妹"};

    @Override
    public int getContentView() {
        return R.layout.activity_relation_auth;
    }

    @Override
    public void initView() {
        setTitle(R.string.relation_auth_title);
    }

    @Override
    public void initData() {
    }

    @OnClick({R.id.tv_relation, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_relation:
                new AlertDialog.Builder(this).setItems(relations, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped dialog item, so it indexes the same
                        // array the dialog was built from.
                        tvRelation.setText(relations[which]);
                    }
                }).show();
                break;
            case R.id.btn_save:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        String relation = tvRelation.getText().toString();
        // Because of short-circuit order, the second contact is checked only after the first
        // passes, so at most one field shows an error at a time.
        if (!checkContact(etRelationName, etRelationPhone) || !checkContact(etOtherName, etOtherPhone)) {
            return;
        }
        // Rejects any text not chosen from the dialog, including whatever the field shows before a
        // choice is made.
        if (!java.util.Arrays.asList(relations).contains(relation)) {
            tvRelation.setError(getString(R.string.relation_not_null));
            return;
        }
        // Falls back to "" when no customer number is stored; that value goes into both contact
        // objects.
        String custNo = SPUtils.getInstance("account_table").getString("custNo", "");
        JSONArray contacts = new JSONArray();
        contacts.add(contact(custNo, etRelationName, etRelationPhone, relation));
        // The second contact always carries the fixed relation "其他" rather than a chosen one.
        contacts.add(contact(custNo, etOtherName, etOtherPhone, "其他"));
        new CustAuthSubmitUtil(this).custContactOtherSave(this, contacts.toJSONString());
    }

    /**
     * The name must be non-empty after trimming, and the phone must pass the exact mobile pattern
     * in RegexUtils. The first failing field gets the error notice.
     */
    private boolean checkContact(CustomEditText name, CustomEditText phone) {
        if (StringEmpty.isEmpty(name.getText().toString().trim())) {
            name.setErrorNotice(getString(R.string.contact_name_not_null));
            return false;
        }
        if (!RegexUtils.isMobileExact(phone.getText().toString().trim())) {
            phone.setErrorNotice(getString(R.string.phone_not_ok));
            return false;
        }
        return true;
    }

    /**
     * Values are trimmed here the same way checkContact trimmed them, so the text that was
     * validated is the text that is sent. The keys are written exactly as spelled.
     */
    private JSONObject contact(String custNo, CustomEditText name, CustomEditText phone, String relation) {
        JSONObject contact = new JSONObject();
        contact.put("custNo", custNo);
        contact.put("contctName", name.getText().toString().trim());
        contact.put("contctPhone", phone.getText().toString().trim());
        contact.put("relation", relation);
        return contact;
    }

    @Override
    public void onRequestSucess(String flag, Object obj) {
        // Only the "saveContact" flag closes the page; other success flags are ignored.
        if (flag.equals("saveContact")) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestFail(String flag, Object obj) {
    }
}
