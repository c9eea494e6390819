/*
 * 后端替身(见 StandInServer)的各个接口：路径 -> 处理方法。每个方法读请求字段，校验，改动 Store 里的状态，
 * 返回 data(JSONObject/JSONArray，列表为空时不返回 data)；失败时抛出 StandInServer.Fail。
 */
package com.priveno.wecash.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priveno.wecash.server.StandInServer.Bin;
import com.priveno.wecash.server.StandInServer.Fail;
import com.priveno.wecash.server.StandInServer.Req;
import com.priveno.wecash.server.Store.Coupon;
import com.priveno.wecash.server.Store.Cust;
import com.priveno.wecash.server.Store.Loan;

import java.time.LocalDate;
import java.util.*;

import static com.priveno.wecash.server.Store.*;

final class Handlers {
    interface Api {
        Object call(Req r);
    }

    private static final String PHONE = "1\\d{10}";
    final Map<String, Api> routes = new HashMap<>();
    private final Store s;

    Handlers(Store s) {
        this.s = s;
        // 无需登录
        routes.put("/api/anon/v1/common/codes", r -> Store.codeTable());
        routes.put("/api/anon/v1/common/sms", this::sms);
        routes.put("/api/anon/v1/account/register", this::register);
        routes.put("/api/anon/v1/account/login", this::login);
        routes.put("/api/anon/v1/account/findPassword", this::findPassword);
        routes.put("/api/anon/v1/common/face", r -> o("face", s.faceVendor));
        routes.put("/api/anon/v1/common/version", this::version);
        routes.put("/api/anon/v1/common/buriedPoint", this::buriedPoint);
        routes.put("/api/anon/v1/moxie/notify", this::moxieNotify);
        // 账户与客户资料
        routes.put("/api/v1/account/modifyPassword", this::modifyPassword);
        routes.put("/api/v1/common/upload", this::upload);
        routes.put("/api/v1/common/download", this::download);
        // The route checks only that the uploaded image starts like a JPEG or PNG and then always
        // fails with a not-recognised message, so no ID-card fields ever come back from it,
        // whereas a real ID-card OCR service reads the card photo and returns the recognised
        // fields.
        routes.put("/api/v1/cust/idcard/ocr", r -> {
            picture(r);
            throw new Fail("未识别到身份证信息，请重新拍摄清晰的身份证人像面");
        });
        routes.put("/api/v1/cust/face/verify", this::faceVerify);
        routes.put("/api/v1/common/messages", r -> list(r.cust.msgs, r, "暂无消息"));
        routes.put("/api/v1/cust/auth", this::custAuth);
        routes.put("/api/v1/cust/info", r -> o("custBank", r.cust.bank, "identify", r.cust.identify, "custInfo", r.cust.info));
        routes.put("/api/v1/cust/identify/save", this::identify);
        routes.put("/api/v1/cust/base/save", this::baseInfo);
        routes.put("/api/v1/cust/edu/save", r -> merge(r, "custOtherInfo"));
        routes.put("/api/v1/cust/live/save", r -> merge(r, "custLiveInfo"));
        routes.put("/api/v1/cust/contact/save", this::contacts);
        routes.put("/api/v1/cust/phoneAuth/servicePwd", r -> carrierSms(r, first(r.body(), "phoneNo", "phone"), first(r.body(), "servicePwd", "password") == null));
        routes.put("/api/v1/cust/phoneAuth/refreshCode", r -> carrierSms(r, r.get("phoneNo"), !s.sms.containsKey(r.cust.phone + "|carrier")));
        routes.put("/api/v1/cust/phoneAuth/code", this::carrierCode);
        routes.put("/api/v1/cust/bank/sms", this::bankSms);
        routes.put("/api/v1/cust/bank/save", this::bankSave);
        routes.put("/api/v1/free/tikets", this::coupons);
        // 借款申请与审批
        routes.put("/api/v1/loan/authQuery", r -> {
            qualify(r.cust);
            r.msg = "您已具备借款资格";
            return o("custNo", r.cust.custNo, "state", Y);
        });
        routes.put("/api/v1/cust/submit", this::submit);
        routes.put("/api/v1/loan/state", this::loanState);
        routes.put("/api/v1/loan/count", this::loanCount);
        routes.put("/api/v1/loan/list", this::loanList);
        routes.put("/api/v1/loan/info", this::loanInfo);
        routes.put("/api/v1/loan/repay/query", this::loanInfo);
        routes.put("/api/v1/prod/loan", this::prodLoan);
        routes.put("/api/v1/prod/calc", r -> calc(r, loan(r), r.get("freeNo")));
        routes.put("/api/v1/loan/submit", this::loanSubmit);
        // 风控报告
        routes.put("/api/v1/goods/selectByLoanNo", r -> list(Store.goodsFor(loan(r)), r, "暂无商品"));
        routes.put("/api/v1/goods/selectByGoodsNo", r -> goods(r.need("goodsNo", "商品编号")));
        routes.put("/api/v1/goods/query", this::goodsQuery);
        routes.put("/api/v1/credit/payment", this::creditPayment);
        routes.put("/api/v1/credit/state", this::creditState);
        routes.put("/api/v1/risk/state", r -> {
            Loan l = s.current(r.cust);
            return o("state", l != null && s.report(r.cust, l.loanNo) != null ? Y : N);
        });
        routes.put("/api/v1/risk/info", this::riskInfo);
        // 合同、放款、提现
        routes.put("/api/v1/loan/ssq/create", this::ssqCreate);
        routes.put("/api/v1/loan/ssq/sign", this::ssqSign);
        routes.put("/api/v1/loan/ssq/status", this::ssqStatus);
        routes.put("/api/v1/p2p/applyloan", this::applyLoan);
        routes.put("/api/v1/p2p/password", r -> {
            loan(r);
            r.cust.device.put("tradePassword", Y);
            r.msg = "交易密码已设置";
            return o("state", Y);
        });
        routes.put("/api/v1/loan/withdraw", this::withdraw);
        routes.put("/api/v1/payment/withdraw", this::withdraw);
        // 还款
        routes.put("/api/v1/loan/deferQuery", r -> defer(s.current(r.cust)));
        routes.put("/api/v1/loan/repay/allowMin", r -> defer(loan(r)));
        routes.put("/api/v1/payment/min", this::minPayment);
        routes.put("/api/v1/payment/repay", this::payment);
        routes.put("/api/v1/loan/repay", this::payment);
        routes.put("/api/v1/repayment/message", this::repaymentMessage);
        routes.put("/api/v1/p2p/repayment", this::p2pRepayment);
    }

    private static JSONArray list(List<?> items, Req r, String emptyMsg) {
        if (items.isEmpty()) {
            r.msg = emptyMsg;
            return null;
        }
        return new JSONArray(new ArrayList<>(items));
    }

    private static double amount(Req r, String k, String what) {
        try {
            return Double.parseDouble(r.need(k, what));
        } catch (NumberFormatException e) {
            throw new Fail(what + "格式不正确");
        }
    }

    private static boolean same(double a, double b) {
        return Math.abs(a - b) < 0.005;
    }

    private static String first(JSONObject j, String... keys) {
        for (String k : keys) if (j.getString(k) != null && !j.getString(k).trim().isEmpty()) return j.getString(k).trim();
        return null;
    }

    /** 请求里的借款单，必须属于登录客户 */
    private Loan loan(Req r) {
        Loan l = s.loans.get(r.need("loanNo", "借款单号"));
        if (l == null || !l.custNo.equals(r.cust.custNo)) throw new Fail("借款单不存在");
        return l;
    }

    private static void stat(Loan l, String what, String... stats) {
        for (String st : stats) if (st.equals(l.stat)) return;
        throw new Fail("当前借款状态不能" + what);
    }

    // ---------- 账户 ----------

    private Object sms(Req r) {
        String phone = r.need("phoneNo", "手机号"), type = r.need("type", "短信类型");
        if (!phone.matches(PHONE)) throw new Fail("请输入正确的手机号");
        if (Store.SMS_REG.equals(type)) {
            if (s.byPhone(phone) != null) throw new Fail("该手机号已注册");
        } else if (Store.SMS_PWD.equals(type)) {
            if (s.byPhone(phone) == null) throw new Fail("该手机号未注册");
        } else throw new Fail("短信类型不正确");
        s.sendSms(phone, type);
        r.msg = "验证码已发送";
        return null;
    }

    private static String password(Req r) {
        String p = r.need("password", "密码");
        if (p.length() < 6 || p.length() > 20) throw new Fail("密码长度须为6-20位");
        return p;
    }

    private Object register(Req r) {
        String phone = r.need("loginNo", "手机号");
        if (!phone.matches(PHONE)) throw new Fail("请输入正确的手机号");
        String pwd = password(r), code = r.need("verifyCode", "验证码");
        if (s.byPhone(phone) != null) throw new Fail("该手机号已注册");
        s.checkSms(phone, Store.SMS_REG, code, null);
        Cust c = s.newCust(phone, pwd);
        c.device.put("appOsType", r.get("appOsType"));
        r.msg = "注册成功";
        return null;
    }

    private Object login(Req r) {
        String phone = r.need("loginNo", "手机号"), pwd = r.need("password", "密码");
        Cust c = s.byPhone(phone);
        if (c == null || !c.password.equals(pwd)) throw new Fail("手机号或密码错误");
        c.token = s.hex(16);
        for (String k : new String[]{"appKey", "appOsType", "osType", "osVersion", "loginType"}) c.device.put(k, r.get(k));
        r.msg = "登录成功";
        return o("token", c.token, "custLogin", o("custNo", c.custNo, "phoneNo", c.phone, "loginName", c.phone));
    }

    private Object findPassword(Req r) {
        String phone = r.need("loginNo", "手机号"), pwd = password(r), code = r.need("verifyCode", "验证码");
        Cust c = s.byPhone(phone);
        if (c == null) throw new Fail("该手机号未注册");
        s.checkSms(phone, Store.SMS_PWD, code, null);
        c.password = pwd;
        c.token = null;
        r.msg = "密码已重置，请重新登录";
        return null;
    }

    private Object modifyPassword(Req r) {
        Cust c = r.cust;
        if (!c.phone.equals(r.need("loginNo", "手机号"))) throw new Fail("手机号与登录账号不符");
        String pwd = password(r), code = r.need("verifyCode", "验证码");
        if (!c.password.equals(r.get("oldpassword"))) throw new Fail("原密码错误");
        s.checkSms(c.phone, Store.SMS_PWD, code, null);
        c.password = pwd;
        c.token = null;
        r.msg = "密码修改成功，请重新登录";
        return null;
    }

    private Object version(Req r) {
        int mine = 0;
        try {
            mine = Integer.parseInt(r.get("versionCode"));
        } catch (NumberFormatException ignored) {
        }
        r.msg = s.version.getIntValue("versionCode") > mine ? "发现新版本" : "已是最新版本";
        return new JSONObject(s.version);
    }

    private Object buriedPoint(Req r) {
        s.points.add(o("event", r.need("event", "事件"), "detail", r.get("detail"), "custNo", r.get("custNo"), "time", Store.dt(now())));
        return null;
    }

    // ---------- 文件与消息 ----------

    private static final Set<String> FILE_TYPES = Set.of("20800004", "20800017", "20800002");

    private Object upload(Req r) {
        String type = r.need("type", "文件类型");
        if (!FILE_TYPES.contains(type)) throw new Fail("文件类型不正确");
        byte[] f = r.files.get("file");
        if (f == null || f.length == 0) throw new Fail("请选择要上传的文件");
        s.files.put(r.cust.custNo + "|" + type, f);
        r.msg = "上传成功";
        return o("type", type, "fileNo", r.cust.custNo + type + s.next());
    }

    private Object download(Req r) {
        byte[] f = s.files.get(r.cust.custNo + "|" + r.need("type", "文件类型"));
        if (f == null) throw new Fail("文件不存在", 404, "9999");
        return new Bin("image/jpeg", f);
    }

    /** 识别引擎替身的输入检查：image 须为 JPEG 或 PNG 图片 */
    private static byte[] picture(Req r) {
        byte[] f = r.files.get("image");
        boolean jpg = f != null && f.length > 3 && (f[0] & 0xff) == 0xff && (f[1] & 0xff) == 0xd8;
        boolean png = f != null && f.length > 8 && f[0] == (byte) 0x89 && f[1] == 'P' && f[2] == 'N' && f[3] == 'G';
        if (!jpg && !png) throw new Fail("请上传清晰的照片");
        return f;
    }

    /** 人脸比对替身(无比对引擎)：须已上传身份证人像面、姓名和身份证号有效、照片可用，满足时给出 0.9 分 */
    private Object faceVerify(Req r) {
        picture(r);
        r.need("name", "姓名");
        try {
            Store.age(r.need("idCardNo", "身份证号码"));
        } catch (RuntimeException e) {
            throw new Fail(e instanceof Fail ? e.getMessage() : "身份证号码不正确");
        }
        if (!s.files.containsKey(r.cust.custNo + "|20800004")) throw new Fail("请先完成身份证识别");
        // The score is a fixed 0.9 whenever the checks above pass: nothing here compares the
        // uploaded face photo with the stored ID-card image, unlike a real face-comparison
        // service, whose score depends on how closely the two faces match.
        return o("verification_score", 0.9);
    }

    // ---------- 认证 ----------

    private Object custAuth(Req r) {
        Cust c = r.cust;
        JSONObject a = o("apikey", s.moxieKey);
        for (String k : new String[]{"dentity", "persion", "relation", "phone", "bank", "work"}) {
            a.put(k + "Auth", s.authed(c, k) ? Y : N);
            if (c.auth.containsKey(k)) a.put(k + "AuthDate", Store.dt(c.auth.get(k)));
        }
        return a;
    }

    private void editable(Cust c) {
        if (s.current(c) != null) throw new Fail("在当前状态下您不能修改个人信息");
    }

    private Object identify(Req r) {
        Cust c = r.cust;
        JSONObject j = new JSONObject(r.body());
        editable(c);
        String name = r.need("custName", "姓名"), cert = r.need("certNo", "身份证号码").toUpperCase();
        int age;
        try {
            age = Store.age(cert);
        } catch (RuntimeException e) {
            throw new Fail("身份证号码不正确");
        }
        for (Cust o : s.custs.values())
            if (o != c && o.identify != null && cert.equals(o.identify.getString("certNo"))) throw new Fail("该身份证号已被其他账号认证");
        j.put("custNo", c.custNo);
        j.put("custName", name);
        j.put("certNo", cert);
        c.identify = j;
        s.auth(c, "dentity", 365);
        r.msg = "身份认证成功";
        return o("custNo", c.custNo, "custName", name, "age", age, "dentityAuth", Y);
    }

    private Object baseInfo(Req r) {
        Cust c = r.cust;
        JSONObject j = new JSONObject(r.body());
        editable(c);
        if (!s.authed(c, "dentity")) throw new Fail("请先完成身份认证");
        r.need("liveAddr", "详细地址");
        r.need("workUnit", "单位名称");
        if (amount(r, "income", "收入") < 0) throw new Fail("收入格式不正确");
        j.put("custNo", c.custNo);
        c.info = j;
        s.auth(c, "persion", 180);
        r.msg = "保存成功";
        return o("custNo", c.custNo, "persionAuth", Y);
    }

    private Object merge(Req r, String field) {
        JSONObject part;
        try {
            part = JSON.parseObject(r.need(field, "提交内容"));
        } catch (RuntimeException e) {
            throw new Fail("提交内容格式不正确");
        }
        editable(r.cust);
        if (r.cust.info == null) r.cust.info = o("custNo", r.cust.custNo);
        part.remove("custNo");
        r.cust.info.putAll(part);
        r.msg = "保存成功";
        return null;
    }

    private Object contacts(Req r) {
        Cust c = r.cust;
        JSONArray list = r.json instanceof JSONArray a ? a : null;
        if (r.json instanceof JSONObject j) for (Object v : j.values()) if (v instanceof JSONArray a) list = a;
        if (list == null || list.isEmpty()) throw new Fail("请填写紧急联系人");
        Set<String> phones = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject k = list.getJSONObject(i);
            String name = first(k, "contctName", "contactName", "name"), phone = first(k, "contctPhone", "contactPhone", "phoneNo", "phone", "mobile");
            if (name == null) throw new Fail("联系人姓名不能为空");
            if (phone == null || !phone.replaceAll("[\\s-]", "").matches(PHONE)) throw new Fail("联系人" + name + "的手机号不正确");
            phone = phone.replaceAll("[\\s-]", "");
            if (phone.equals(c.phone)) throw new Fail("联系人手机号不能是本人手机号");
            if (!phones.add(phone)) throw new Fail("联系人手机号不能重复");
        }
        c.contacts = list;
        s.auth(c, "relation", 180);
        r.msg = "联系人保存成功";
        return o("count", list.size(), "relationAuth", Y);
    }

    private Object moxieNotify(Req r) {
        String custNo = r.get("custNo"), phone = r.get("phone").isEmpty() ? r.get("phoneNo") : r.get("phone");
        Cust c = !custNo.isEmpty() ? s.custs.get(custNo) : s.byPhone(phone);
        if (c == null) throw new Fail("客户不存在");
        String task = r.need("taskId", "任务编号");
        if (!r.get("apikey").isEmpty() && !r.get("apikey").equals(s.moxieKey)) throw new Fail("apikey不正确");
        if (!s.authed(c, "dentity")) throw new Fail("请先完成身份认证");
        c.carrierTask = task;
        s.auth(c, "phone", 90);
        r.msg = "运营商认证完成";
        return o("custNo", c.custNo, "taskId", task, "phoneAuth", Y);
    }

    /** 旧版运营商认证(无调用方)：只能认证本人注册手机号，先提交服务密码收短信，再提交验证码 */
    private String ownPhone(Req r, String given) {
        if (given != null && !given.isEmpty() && !given.equals(r.cust.phone)) throw new Fail("只能认证本人注册的手机号");
        if (!s.authed(r.cust, "dentity")) throw new Fail("请先完成身份认证");
        return r.cust.phone;
    }

    private Object carrierSms(Req r, String phone, boolean missing) {
        phone = ownPhone(r, phone);
        if (missing) throw new Fail("请先提交服务密码");
        s.sendSms(phone, "carrier");
        r.msg = "验证码已发送";
        return null;
    }

    private Object carrierCode(Req r) {
        s.checkSms(ownPhone(r, r.get("phoneNo")), "carrier", r.need("code", "验证码"), null);
        r.cust.carrierTask = "native" + s.next();
        s.auth(r.cust, "phone", 90);
        r.msg = "运营商认证完成";
        return o("phoneAuth", Y);
    }

    /** 绑卡短信和绑卡共用的校验，返回去掉空格的卡号 */
    private String card(Req r) {
        String no = r.need("acctNo", "银行卡号").replace(" ", "");
        if (!no.matches("\\d{12,19}")) throw new Fail("银行卡号不正确");
        if (!r.need("acctPhoneNum", "预留手机号").matches(PHONE)) throw new Fail("预留手机号不正确");
        if (Store.codeName("Open_Org", r.body().getString("openOrg")) == null) throw new Fail("请选择开户行");
        if (!s.authed(r.cust, "dentity")) throw new Fail("请先完成身份认证");
        return no;
    }

    private Object bankSms(Req r) {
        card(r);
        String phone = r.get("acctPhoneNum");
        r.msg = "验证码已发送至尾号" + Store.tail(phone) + "的手机";
        return o("reqestSn", s.sendSms(phone, "bankcard"));
    }

    private Object bankSave(Req r) {
        Cust c = r.cust;
        JSONObject j = new JSONObject(r.body());
        String no = card(r), phone = r.get("acctPhoneNum"), holder = c.identify.getString("custName"), name = r.get("acctName");
        if (!name.isEmpty() && !name.equals(holder)) throw new Fail("持卡人姓名与身份信息不一致");
        Loan l = s.current(c);
        if (l != null && Store.repaying(l)) throw new Fail("还款期间不能更换银行卡");
        s.checkSms(phone, "bankcard", r.need("smsCode", "验证码"), r.need("reqestSn", "请求流水号"));
        j.remove("smsCode");
        j.remove("reqestSn");
        j.put("acctNo", no);
        j.put("acctName", holder);
        j.put("custNo", c.custNo);
        c.bank = j;
        s.auth(c, "bank", 365);
        r.msg = "银行卡绑定成功";
        return j;
    }

    private Object coupons(Req r) {
        String useType = r.get("useType"), state = r.get("state");
        List<JSONObject> out = new ArrayList<>();
        for (Coupon k : s.coupons.values()) {
            if (!k.custNo.equals(r.cust.custNo) || !useType.isEmpty() && !useType.equals(k.useType)) continue;
            String st = s.valid(k) ? Y : N;
            if (!state.isEmpty() && !state.equals(st)) continue;
            out.add(o("freeNo", k.freeNo, "feeVal", String.valueOf(k.feeVal), "remark", k.remark, "endDate", k.endDate,
                    "useType", k.useType, "state", st));
        }
        return list(out, r, "暂无免息券");
    }

    // ---------- 借款 ----------

    /** 借款资格：五项认证有效，且没有未结束的借款 */
    private void qualify(Cust c) {
        String[][] items = {{"dentity", "身份认证"}, {"persion", "个人信息认证"}, {"relation", "紧急联系人认证"}, {"phone", "运营商认证"}, {"bank", "银行卡认证"}};
        for (String[] it : items) if (!s.authed(c, it[0])) throw new Fail("请先完成" + it[1]);
        List<Loan> all = s.loansOf(c);
        Loan l = s.current(c);
        if (l != null && "31000005".equals(l.stat)) throw new Fail("您的借款申请未通过，" + Store.expirfDays(l) + "天后可再次申请");
        if (l != null) throw new Fail("您有未完成的借款");
        if (all.stream().anyMatch(x -> "17700002".equals(x.afterStat))) throw new Fail("您有逾期借款，暂不能借款");
    }

    private Object submit(Req r) {
        qualify(r.cust);
        String type = r.need("loanType", "借款周期"), use = r.need("loanUse", "借款用途");
        if (Store.codeName("Loan_Type", type) == null) throw new Fail("请选择借款周期");
        if (Store.codeName("Loan_use", use) == null) throw new Fail("请选择借款用途");
        Loan l = s.apply(r.cust, type, use);
        r.msg = "借款申请已提交";
        return o("loanNo", l.loanNo, "stat", l.stat);
    }

    private Object loanState(Req r) {
        Loan l = s.current(r.cust);
        if (l == null) return o("stat", "31999999", "loanNo", "", "afterStat", "", "repayDate", "", "expirfDays", "0");
        return o("loanNo", l.loanNo, "stat", l.stat, "afterStat", l.afterStat == null ? "" : l.afterStat,
                "loanAmt", money(l.loanAmt > 0 ? l.loanAmt : l.maxAmt), "maxAmt", money(l.maxAmt), "instNum", String.valueOf(l.days),
                "applyDate", Store.dt(l.applyDate), "aprvDate", Store.dt(l.aprvDate), "expiryDate", Store.dt(l.expiryDate),
                "expirfDays", String.valueOf(Store.expirfDays(l)), "repayDate", l.repayDate == null ? "" : l.repayDate);
    }

    private Object loanCount(Req r) {
        int n = 0, ovdu = 0;
        double total = 0, ovduAmt = 0, owed = 0;
        for (Loan l : s.loansOf(r.cust)) {
            n++;
            if (l.distrDate > 0) total += l.loanAmt;
            if ("17700002".equals(l.afterStat)) {
                ovdu++;
                ovduAmt += l.owed;
            }
            if (Store.repaying(l)) owed += l.owed;
        }
        int free = 0;
        for (Coupon k : s.coupons.values()) if (k.custNo.equals(r.cust.custNo) && s.valid(k)) free++;
        return o("custNo", r.cust.custNo, "certNo", r.cust.identify == null ? "" : r.cust.identify.getString("certNo"),
                "loanTotalNum", String.valueOf(n), "ovduTotalNum", String.valueOf(ovdu), "ovduTotalDays", "0",
                "loanTotalAmt", money(total), "ovduTotalAmt", money(ovduAmt), "repayTotalAmt", money(owed),
                "freeTiketNum", String.valueOf(free));
    }

    private Object loanList(Req r) {
        List<JSONObject> out = new ArrayList<>();
        String name = r.cust.identify == null ? "" : r.cust.identify.getString("custName");
        for (Loan l : s.loansOf(r.cust)) {
            double amt = l.loanAmt > 0 ? l.loanAmt : l.maxAmt;
            out.add(o("id", String.valueOf(l.id), "loanNo", l.loanNo, "custNo", l.custNo, "custName", name,
                    "loanAmt", money(amt), "apprAmt", money(l.maxAmt), "instNum", String.valueOf(l.days),
                    "fstRepayAmt", money(l.distrDate > 0 ? l.owed : 0), "fstRepayDate", l.repayDate,
                    "mthRepayDate", l.repayDate, "applyDate", l.applyDate, "aprvDate", l.aprvDate, "instDate", l.applyDate,
                    "distrDate", l.distrDate > 0 ? l.distrDate : null, "stat", l.stat, "afterStat", l.afterStat,
                    "isDefer", l.isDefer, "loanUse", l.loanUse, "sourceType", "26600002", "rejectRemark", l.rejectRemark));
        }
        return list(out, r, "没有账单数据");
    }

    private Object loanInfo(Req r) {
        Loan l = loan(r);
        return o("loanNo", l.loanNo, "loanAmt", money(l.loanAmt), "feeAmt", money(l.feeAmt - l.discount),
                "coverAmt", money(l.coverAmt), "fstRepayDate", l.repayDate == null ? "" : l.repayDate,
                "fstRepayAmt", money(l.distrDate > 0 ? l.owed : 0), "instNum", String.valueOf(l.days),
                "stat", l.stat, "afterStat", l.afterStat);
    }

    private Object prodLoan(Req r) {
        Loan l = loan(r);
        if (l.prodNo == null) throw new Fail("借款未审批通过，没有可用产品");
        StringBuilder grad = new StringBuilder();
        for (int a = 500; a <= l.maxAmt; a += 500) grad.append(grad.length() > 0 ? "," : "").append(a);
        JSONArray inst = new JSONArray();
        inst.add(String.valueOf(l.days));
        String remark = "日利率" + Store.DAY_RATE * 100 + "%，服务费为借款金额的" + (int) (Store.SERVICE_RATE * 100) + "%，放款时扣除";
        return o("prod", o("prodNo", l.prodNo, "gradAmt", grad.toString(), "remark", remark), "instNums", inst, "fees", Store.fees());
    }

    /** 试算(确认借款时也用)：校验金额档位、产品、期限、费用项和借款免息券 */
    private JSONObject calc(Req r, Loan l, String freeNo) {
        stat(l, "试算", "31000004");
        double amt = amount(r, "loanAmt", "借款金额");
        if (amt < 500 || amt > l.maxAmt || amt % 500 != 0) throw new Fail("借款金额不在可借范围内");
        if (!l.prodNo.equals(r.get("prodNo"))) throw new Fail("借款产品不正确");
        if (!String.valueOf(l.days).equals(r.get("instNum"))) throw new Fail("借款期限不正确");
        List<String> feeNos = new ArrayList<>();
        JSONArray f = r.body().getJSONArray("feeNos");
        if (f != null) for (Object x : f) {
            if (!"FEE01".equals(x) && !"FEE02".equals(x)) throw new Fail("费用项不正确");
            feeNos.add((String) x);
        }
        Coupon k = s.usable(r.cust, freeNo, "35600001");
        r.msg = "试算成功";
        JSONObject t = Store.trial(l, amt, feeNos, k);
        t.put("feeNos", feeNos);
        return t;
    }

    private Object loanSubmit(Req r) {
        Loan l = loan(r);
        String freeNo = r.get("freeTiketNo");
        JSONObject t = calc(r, l, freeNo);
        if (!r.get("repayAmt").isEmpty() && !same(t.getDoubleValue("repayAmt"), amount(r, "repayAmt", "还款金额")))
            throw new Fail("试算结果已变化，请重新试算");
        l.loanAmt = t.getDoubleValue("loanAmt");
        l.feeAmt = t.getDoubleValue("feeAmt");
        l.coverAmt = t.getDoubleValue("coverAmt");
        l.discount = t.getDoubleValue("discount");
        l.feeNos = t.getJSONArray("feeNos").toJavaList(String.class);
        if (!freeNo.isEmpty()) {
            s.coupons.get(freeNo).usedBy = l.loanNo;
            l.freeNo = freeNo;
        }
        l.stat = "31000006";
        r.msg = "借款已确认，正在为您准备合同";
        return o("loanNo", l.loanNo, "stat", l.stat);
    }

    // ---------- 风控报告 ----------

    private static JSONObject goods(String goodsNo) {
        for (JSONObject g : Store.goods()) if (g.getString("goodsNo").equals(goodsNo)) return g;
        throw new Fail("商品不存在");
    }

    private Object goodsQuery(Req r) {
        String type = r.get("goodsType");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : r.get("loanNo").isEmpty() ? Store.goods() : Store.goodsFor(loan(r)))
            if (type.isEmpty() || type.equals(g.getString("goodsGroupType"))) out.add(g);
        return list(out, r, "暂无商品");
    }

    private Object creditPayment(Req r) {
        Cust c = r.cust;
        Loan l = loan(r);
        String group = r.need("goddsGroupType", "商品组别");
        JSONObject g = goods(r.need("goodsNo", "商品编号"));
        if (!group.equals(g.getString("goodsGroupType")) || !Store.goodsFor(l).contains(g)) throw new Fail("该商品不适用于本次借款");
        double price = g.getDoubleValue("goodsPrice");
        if (!same(price, amount(r, "goodsPrice", "商品价格")) || !same(price, amount(r, "paymentAmt", "支付金额")))
            throw new Fail("支付金额与商品价格不符");
        if (c.bank == null) throw new Fail("请先绑定银行卡");
        for (JSONObject b : c.buys)
            if (l.loanNo.equals(b.getString("loanNo")) && group.equals(b.getString("group"))) throw new Fail("您已购买过该报告");
        // No money is taken from the bound card here. The "payment" only records the purchase in
        // c.buys, adds an in-app message and returns a success text naming the card tail, whereas
        // a real payment would debit the card before reporting success.
        String payNo = "PAY" + s.next();
        c.buys.add(0, o("loanNo", l.loanNo, "goodsNo", g.getString("goodsNo"), "group", group, "price", price, "time", now(), "payNo", payNo));
        s.message(c, "风控报告支付成功", "您已从尾号" + Store.tail(c.bank.getString("acctNo")) + "的银行卡支付" + money(price) + "元，风控报告已生成。");
        r.msg = "支付成功";
        return o("msg", "支付成功，已从尾号" + Store.tail(c.bank.getString("acctNo")) + "的银行卡扣款" + money(price) + "元，您的风控报告已生成",
                "payNo", payNo, "goodsNo", g.getString("goodsNo"), "paymentAmt", money(price));
    }

    private Object creditState(Req r) {
        String loanNo = r.get("loanNo");
        if (!loanNo.isEmpty() && !"0000".equals(loanNo)) loan(r);
        JSONObject b = s.report(r.cust, loanNo);
        return o("state", b != null ? "20430003" : N, "loanNo", loanNo);
    }

    private Object riskInfo(Req r) {
        Cust c = r.cust;
        Loan l = loan(r);
        if (s.report(c, l.loanNo) == null) throw new Fail("您还未购买信用报告或已过期");
        JSONArray nodes = new JSONArray();
        int score = 0, age = Store.age(c.identify.getString("certNo"));
        boolean ageOk = age >= 18 && age <= 60;
        score += ageOk ? 25 : 5;
        nodes.add(o("nodeType", "身份信息", "words", "年龄" + age + "岁，" + (ageOk ? "符合借款年龄要求" : "不符合借款年龄要求")));
        double income = Store.income(c);
        score += income >= 5000 ? 25 : income > 0 ? 15 : 0;
        nodes.add(o("nodeType", "收入情况", "words", income > 0 ? "月收入" + money(income) + "元" : "未提供有效收入"));
        int contacts = c.contacts == null ? 0 : c.contacts.size();
        score += contacts > 0 ? 15 : 0;
        nodes.add(o("nodeType", "紧急联系人", "words", "已提交" + contacts + "位紧急联系人"));
        score += s.authed(c, "phone") ? 15 : 0;
        nodes.add(o("nodeType", "运营商", "words", s.authed(c, "phone") ? "运营商授权有效" : "运营商授权未完成或已过期"));
        int settled = 0, ovdu = 0;
        for (Loan x : s.loansOf(c)) {
            if ("17700004".equals(x.afterStat)) settled++;
            if ("17700002".equals(x.afterStat)) ovdu++;
        }
        score += Math.max(0, 20 - 10 * ovdu);
        nodes.add(o("nodeType", "借款记录", "words", "已结清" + settled + "笔，逾期" + ovdu + "笔"));
        return o("type", "31000005".equals(l.stat) ? "34520002" : "34520001", "loanNo", l.loanNo,
                "scoreData", o("totalScore", 100f, "giveScore", (float) score), "listRiskData", nodes);
    }

    // ---------- 合同、放款、提现 ----------

    private Object ssqCreate(Req r) {
        Loan l = loan(r);
        if (!("31000010".equals(l.stat) && l.signSn != null)) {
            stat(l, "生成合同", "31000006");
            l.signSn = s.hex(12);
            l.stat = "31000010";
        }
        r.msg = "合同已生成";
        return o("loanNo", l.loanNo, "contractNo", "HT" + l.loanNo, "stat", l.stat);
    }

    private Object ssqSign(Req r) {
        Loan l = loan(r);
        stat(l, "签约", "31000009", "31000010");
        if (l.signSn == null) throw new Fail("合同尚未生成，请稍后");
        return o("code", "1111", "msg", "请在签约页面完成签署", "url", r.host + "/api/anon/v1/loan/ssq/page?sn=" + l.signSn);
    }

    private Object ssqStatus(Req r) {
        Loan l = loan(r);
        if (l.signedAt <= 0) throw new Fail("合同尚未签署");
        return o("status", Y, "waitnum", "0", "loanNo", l.loanNo, "stat", l.stat);
    }

    private Object applyLoan(Req r) {
        Loan l = loan(r);
        stat(l, "申请放款", "31000019", "31000020");
        if (r.cust.bank == null) throw new Fail("请先绑定银行卡");
        l.stat = "31000012";
        s.message(r.cust, "放款成功", "您的借款" + money(l.loanAmt) + "元已放款，请在首页点击“立即提现”。");
        r.msg = "放款申请已提交";
        return o("loanNo", l.loanNo, "stat", l.stat);
    }

    private Object withdraw(Req r) {
        Loan l = loan(r);
        stat(l, "提现", "31000012", "31000015", "31000017");
        if (r.cust.bank == null) throw new Fail("请先绑定银行卡");
        // The withdrawal moves no money. It only changes the loan's state fields, sets the repay
        // date and amount owed, and adds a message, whereas a real payout would transfer the
        // amount to the bound bank card.
        l.stat = "31000016";
        l.afterStat = "17700001";
        l.distrDate = now();
        l.repayDate = LocalDate.now().plusDays(l.days).format(Store.D);
        l.owed = Store.r2(l.loanAmt + l.feeAmt - l.discount);
        String tail = Store.tail(r.cust.bank.getString("acctNo"));
        String m = "提现成功，" + money(l.loanAmt - l.coverAmt) + "元将转入尾号" + tail + "的银行卡";
        s.message(r.cust, "提现成功", m + "，请在" + l.repayDate + "之前还款" + money(l.owed) + "元。");
        r.msg = m;
        return o("code", "0000", "msg", m, "url", "");
    }

    // ---------- 还款 ----------

    private Object defer(Loan l) {
        if (l == null || !Store.repaying(l)) return null;
        if (l.isDefer != null) return o("state", N, "minAmt", "0.00");
        return o("state", Y, "minAmt", money(minAmt(l)));
    }

    /** 最低还款(展期)金额：本期利息 + 本金的展期费 */
    private static double minAmt(Loan l) {
        return Store.r2(l.owed - l.loanAmt + l.loanAmt * Store.DEFER_RATE);
    }

    private Loan repayable(Req r) {
        Loan l = loan(r);
        if (!Store.repaying(l) || l.owed <= 0) throw new Fail("该借款当前无需还款");
        return l;
    }

    private Object minPayment(Req r) {
        Loan l = repayable(r);
        if (l.isDefer != null) throw new Fail("该借款已展期，不能再次展期");
        double min = minAmt(l);
        if (!same(min, amount(r, "reapyAmt", "还款金额"))) throw new Fail("还款金额与最低还款额不符");
        l.isDefer = Y;
        l.repayDate = LocalDate.parse(l.repayDate, Store.D).plusDays(l.days).format(Store.D);
        l.feeAmt = Store.r2(l.loanAmt * Store.DAY_RATE * l.days);
        l.discount = 0;
        l.owed = Store.r2(l.loanAmt + l.feeAmt);
        l.pending = null;
        String m = "展期成功，请在" + l.repayDate + "之前还款" + money(l.owed) + "元";
        s.message(r.cust, "展期成功", m + "。");
        r.msg = m;
        return o("code", "0000", "msg", m, "repayAmt", money(min), "repayDate", l.repayDate);
    }

    private Object payment(Req r) {
        Loan l = repayable(r);
        if (!same(l.owed, amount(r, "reapyAmt", "还款金额"))) throw new Fail("还款金额与应还金额不符");
        Coupon k = s.usable(r.cust, r.get("freeTiketNo"), "35600002");
        double disc = k == null ? 0 : Math.min(k.feeVal, Math.max(0, l.owed - l.loanAmt));
        double pay = Store.r2(l.owed - disc);
        if (pay <= 0) {
            settle(r.cust, l, 0, k);
            return o("code", "0000", "msg", "还款成功", "repayAmt", "0.00");
        }
        String phone = r.cust.bank != null ? r.cust.bank.getString("acctPhoneNum") : r.cust.phone;
        l.pending = o("repayAmt", pay, "freeNo", k == null ? null : k.freeNo, "phone", phone);
        return repaySms(r, l);
    }

    private JSONObject repaySms(Req r, Loan l) {
        String phone = l.pending.getString("phone"), seq = s.sendSms(phone, "repayment");
        l.pending.put("smsSeq", seq);
        r.msg = "验证码已发送至尾号" + Store.tail(phone) + "的手机";
        return o("code", "0001", "msg", r.msg, "repayAmt", money(l.pending.getDoubleValue("repayAmt")), "smsSeq", seq);
    }

    private Object repaymentMessage(Req r) {
        Loan l = repayable(r);
        if (l.pending == null) throw new Fail("请先发起还款");
        return repaySms(r, l);
    }

    private Object p2pRepayment(Req r) {
        Loan l = repayable(r);
        JSONObject p = l.pending;
        if (p == null) throw new Fail("请先发起还款");
        String seq = r.need("smsSeq", "短信流水号"), code = r.need("verificationCode", "验证码");
        s.checkSms(p.getString("phone"), "repayment", code, seq);
        double pay = p.getDoubleValue("repayAmt");
        if (!same(pay, amount(r, "repayAmt", "还款金额"))) throw new Fail("还款金额与应还金额不符");
        String freeNo = p.getString("freeNo");
        settle(r.cust, l, pay, freeNo == null ? null : s.coupons.get(freeNo));
        r.msg = "还款成功";
        return o("loanNo", l.loanNo, "afterStat", l.afterStat, "repayAmt", money(pay));
    }

    private void settle(Cust c, Loan l, double paid, Coupon k) {
        if (k != null) k.usedBy = l.loanNo;
        l.owed = 0;
        l.pending = null;
        l.afterStat = "17700004";
        s.message(c, "还款成功", "您的借款" + l.loanNo + "已还款" + money(paid) + "元，已结清。");
    }
}
