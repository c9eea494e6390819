/*
 * 后端替身的内存状态(App 的真实后端无法获得, 见 StandInServer)：客户、验证码、借款、免息券、上传文件、
 * 消息、埋点、版本记录；以及码表、产品费率、风控报告商品这些基础资料和审批规则。
 */
package com.priveno.wecash.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

final class Store {
    static final String Y = "13900001", N = "13900002";
    static final String SMS_REG = "12120001", SMS_PWD = "12120002";
    static final long DAY = 86_400_000L, SMS_TTL = 5 * 60_000L;
    static final double DAY_RATE = 0.0005, SERVICE_RATE = 0.06, DEFER_RATE = 0.05; // 日利率、服务费率、展期费率
    static final int REFUSE_DAYS = 30, REPORT_DAYS = 30;
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter D = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    static final class Cust {
        String custNo, phone, password, token, carrierTask;
        JSONObject identify, info, bank, device = new JSONObject();
        JSONArray contacts;
        final Map<String, Long> auth = new HashMap<>(); // 认证项 -> 有效期截止时间
        final List<JSONObject> msgs = new ArrayList<>(), buys = new ArrayList<>();
    }

    static final class Loan {
        String loanNo, custNo, stat, afterStat, loanType, loanUse, prodNo, freeNo, repayDate, rejectRemark, isDefer, signSn;
        int id, days;
        double maxAmt, loanAmt, feeAmt, coverAmt, discount, owed;
        long applyDate, aprvDate, distrDate, expiryDate, signedAt;
        List<String> feeNos;
        JSONObject pending; // 待短信确认的还款
    }

    static final class Coupon {
        String freeNo, custNo, remark, useType, usedBy;
        int feeVal;
        long endDate;
    }

    static final class Sms {
        String code, seq;
        long at;
        boolean used;
    }

    final Random rnd = new SecureRandom();
    final Map<String, Cust> custs = new LinkedHashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, Loan> loans = new LinkedHashMap<>();
    final Map<String, Coupon> coupons = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<JSONObject> points = new ArrayList<>();
    final String moxieKey = hex(8);
    int faceVendor = 1; // 0 = Face++, 其他 = 商汤
    JSONObject version;
    byte[] apk;
    private int seq = 1000;

    static long now() {
        return System.currentTimeMillis();
    }

    static String dt(long ms) {
        return ms <= 0 ? "" : DT.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()));
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static String tail(String s) {
        return s == null || s.length() < 4 ? "" : s.substring(s.length() - 4);
    }

    int next() {
        return ++seq;
    }

    String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", rnd.nextInt(256)));
        return b.toString();
    }

    Cust byPhone(String phone) {
        for (Cust c : custs.values()) if (c.phone.equals(phone)) return c;
        return null;
    }

    Cust byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Cust c : custs.values()) if (token.equals(c.token)) return c;
        return null;
    }

    // ---------- 短信(网关替身：打印到日志) ----------

    String sendSms(String phone, String type) {
        Sms s = new Sms();
        s.code = String.format("%06d", rnd.nextInt(1_000_000));
        s.seq = String.valueOf(System.nanoTime() % 1_000_000_000L + next());
        s.at = now();
        sms.put(phone + "|" + type, s);
        lastSms.put(phone, s.code);
        System.out.println("SMS " + phone + " " + type + " " + s.code);
        return s.seq;
    }

    void checkSms(String phone, String type, String code, String seq) {
        Sms s = sms.get(phone + "|" + type);
        if (s == null) throw new StandInServer.Fail("请先获取验证码");
        if (s.used) throw new StandInServer.Fail("验证码已使用，请重新获取");
        if (seq != null && !seq.equals(s.seq)) throw new StandInServer.Fail("验证码流水号不符，请重新获取验证码");
        if (now() - s.at > SMS_TTL) throw new StandInServer.Fail("验证码已过期，请重新获取");
        if (!s.code.equals(code)) throw new StandInServer.Fail("验证码错误");
        s.used = true;
    }

    // ---------- 客户 ----------

    Cust newCust(String phone, String password) {
        Cust c = new Cust();
        c.custNo = String.valueOf(100_000_000 + next());
        c.phone = phone;
        c.password = password;
        custs.put(c.custNo, c);
        coupon(c, 10, "新用户借款免息券，可抵扣借款利息", "35600001");
        coupon(c, 5, "新用户还款免息券，还款时抵扣利息", "35600002");
        message(c, "欢迎加入微现金", "您已注册成功，新用户专享的2张免息券已放入您的账户，快去借款吧！");
        return c;
    }

    void coupon(Cust c, int val, String remark, String useType) {
        Coupon k = new Coupon();
        k.freeNo = String.valueOf(500_000 + next());
        k.custNo = c.custNo;
        k.feeVal = val;
        k.remark = remark;
        k.useType = useType;
        k.endDate = now() + 30 * DAY;
        coupons.put(k.freeNo, k);
    }

    boolean valid(Coupon k) {
        return k.usedBy == null && k.endDate > now();
    }

    /** 校验并取出客户可用的免息券；编号为空时返回 null */
    Coupon usable(Cust c, String freeNo, String useType) {
        if (freeNo == null || freeNo.isEmpty()) return null;
        Coupon k = coupons.get(freeNo);
        if (k == null || !k.custNo.equals(c.custNo)) throw new StandInServer.Fail("免息券不存在");
        if (!valid(k)) throw new StandInServer.Fail("免息券已使用或已过期");
        if (!k.useType.equals(useType)) throw new StandInServer.Fail("该免息券不能用于本次操作");
        return k;
    }

    void message(Cust c, String title, String content) {
        c.msgs.add(0, o("id", next(), "title", title, "content", content, "sendTime", dt(now())));
    }

    void auth(Cust c, String item, int days) {
        c.auth.put(item, now() + days * DAY);
    }

    boolean authed(Cust c, String item) {
        Long t = c.auth.get(item);
        return t != null && t > now();
    }

    /** 由身份证号(15或18位)算周岁；号码格式或出生日期不对时抛异常 */
    static int age(String certNo) {
        if (!certNo.matches("\\d{17}[\\dXx]|\\d{15}")) throw new IllegalArgumentException(certNo);
        String b = certNo.length() == 18 ? certNo.substring(6, 14) : "19" + certNo.substring(6, 12);
        LocalDate d = LocalDate.parse(b, DateTimeFormatter.BASIC_ISO_DATE);
        if (d.isAfter(LocalDate.now())) throw new IllegalArgumentException(b);
        return Period.between(d, LocalDate.now()).getYears();
    }

    static double income(Cust c) {
        try {
            return Double.parseDouble(c.info.getString("income"));
        } catch (Exception e) {
            return 0;
        }
    }

    // ---------- 借款 ----------

    List<Loan> loansOf(Cust c) {
        List<Loan> l = new ArrayList<>();
        for (Loan x : loans.values()) if (x.custNo.equals(c.custNo)) l.add(0, x);
        return l; // 新的在前
    }

    /** 当前未结束的借款：已结清、或拒绝后已过再申请期限的不算 */
    Loan current(Cust c) {
        List<Loan> l = loansOf(c);
        if (l.isEmpty()) return null;
        Loan x = l.get(0);
        if ("17700004".equals(x.afterStat)) return null;
        if ("31000005".equals(x.stat) && x.expiryDate <= now()) return null;
        return x;
    }

    static boolean repaying(Loan l) {
        return "31000016".equals(l.stat) && ("17700001".equals(l.afterStat) || "17700002".equals(l.afterStat));
    }

    static int expirfDays(Loan l) {
        return l.expiryDate <= now() ? 0 : (int) ((l.expiryDate - now() + DAY - 1) / DAY);
    }

    /** 提交借款申请并按客户资料审批：年龄18-60岁且月收入大于0通过，否则拒绝 */
    Loan apply(Cust c, String loanType, String loanUse) {
        Loan l = new Loan();
        l.id = next();
        l.loanNo = "LN" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + l.id;
        l.custNo = c.custNo;
        l.loanType = loanType;
        l.loanUse = loanUse;
        l.days = termDays(loanType);
        l.applyDate = now();
        loans.put(l.loanNo, l);
        int age = age(c.identify.getString("certNo"));
        double income = income(c);
        if (age < 18 || age > 60 || !(income > 0)) {
            l.stat = "31000005";
            l.rejectRemark = age < 18 || age > 60 ? "年龄不符合借款要求" : "收入不符合借款要求";
            l.expiryDate = now() + REFUSE_DAYS * DAY;
            message(c, "借款审批未通过", "很抱歉，您的借款申请未通过审批，" + REFUSE_DAYS + "天后可再次申请。");
        } else {
            l.stat = "31000004";
            l.aprvDate = now();
            l.maxAmt = Math.max(500, Math.min(3000, Math.floor(income / 2 / 500) * 500));
            l.prodNo = "PD" + loanType;
            message(c, "借款审批通过", "恭喜！您的借款申请已通过，最高可借" + (int) l.maxAmt + "元，请尽快确认借款。");
        }
        return l;
    }

    /** 试算：利息按日利率计，服务费放款时扣除，借款免息券抵扣利息 */
    static JSONObject trial(Loan l, double amt, List<String> feeNos, Coupon k) {
        double fee = has(feeNos, "FEE01") ? r2(amt * DAY_RATE * l.days) : 0;
        double cover = has(feeNos, "FEE02") ? r2(amt * SERVICE_RATE) : 0;
        double disc = k == null ? 0 : Math.min(k.feeVal, fee);
        return o("instNum", String.valueOf(l.days), "loanAmt", money(amt), "feeAmt", money(fee), "coverAmt", money(cover),
                "discount", money(disc), "actLoanAmt", money(amt - cover), "repayAmt", money(amt + fee - disc),
                "wholesaleAmt", money(fee + cover), "repayDate", LocalDate.now().plusDays(l.days).format(D));
    }

    private static boolean has(List<String> feeNos, String no) {
        return feeNos == null || feeNos.isEmpty() || feeNos.contains(no);
    }

    // ---------- 基础资料 ----------

    static final String[][] TABLES = {
            {"Nation", "22300001", "阿昌族 白族 保安族 布朗族 布依族 朝鲜族 达斡尔族 傣族 德昂族 东乡族 侗族 独龙族 俄罗斯族 鄂伦春族 鄂温克族 "
                    + "高山族 仡佬族 哈尼族 哈萨克族 汉族 赫哲族 回族 基诺族 京族 景颇族 柯尔克孜族 拉祜族 黎族 傈僳族 珞巴族 满族 毛南族 门巴族 "
                    + "蒙古族 苗族 仫佬族 纳西族 怒族 普米族 羌族 撒拉族 畲族 塔吉克族 水族 塔塔尔族 土家族 土族 佤族 维吾尔族 乌孜别克族 锡伯族 "
                    + "瑶族 彝族 裕固族 藏族 壮族"},
            {"Open_Org", "21100001", "中国工商银行 中国农业银行 中国银行 中国建设银行 交通银行 招商银行 中国邮政储蓄银行 中信银行 "
                    + "中国光大银行 兴业银行 浦发银行 民生银行 平安银行 广发银行 华夏银行"},
            {"Marriage_Status", "20100001", "未婚 已婚 离异 丧偶"},
            {"Education", "20200001", "博士及以上 硕士 本科 大专 高中/中专 初中及以下"},
            {"Industry", "20300001", "IT/互联网 金融 制造业 批发零售 建筑房产 教育 医疗卫生 餐饮服务 交通物流 政府/事业单位 其他"},
            {"Loan_use", "80000001", "日常消费 教育培训 旅游出行 装修 医疗 数码产品 其他"},
            {"Loan_Type", "81000001", "7天 14天 30天"},
    };

    static JSONObject codeTable() {
        JSONArray types = new JSONArray();
        for (String[] t : TABLES) {
            JSONArray codes = new JSONArray();
            String[] names = t[2].split(" ");
            for (int i = 0; i < names.length; i++)
                codes.add(o("valCode", String.valueOf(Long.parseLong(t[1]) + i), "valName", names[i]));
            types.add(o("typeCode", t[0], "codes", codes));
        }
        return o("types", types);
    }

    static String codeName(String type, String code) {
        for (String[] t : TABLES) {
            if (!t[0].equals(type)) continue;
            String[] names = t[2].split(" ");
            try {
                long i = Long.parseLong(code) - Long.parseLong(t[1]);
                if (i >= 0 && i < names.length) return names[(int) i];
            } catch (NumberFormatException ignored) {
            }
        }
        return null;
    }

    static int termDays(String loanType) {
        String n = codeName("Loan_Type", loanType);
        return n == null ? 0 : Integer.parseInt(n.replace("天", ""));
    }

    static JSONArray fees() {
        JSONArray a = new JSONArray();
        a.add(o("feeNo", "FEE01", "feeName", "利息", "feeRate", "0.0005"));
        a.add(o("feeNo", "FEE02", "feeName", "服务费", "feeRate", "0.06"));
        return a;
    }

    /** 风控报告商品：通过报告(34520001)按借款金额档位定价，拒绝报告(34520002)一档 */
    static List<JSONObject> goods() {
        List<JSONObject> g = new ArrayList<>();
        for (int i = 1; i <= 6; i++)
            g.add(o("goodsNo", String.valueOf(1000 + i), "goodsPrice", money(5 + 5 * i), "frontPrice", "0.00",
                    "prodAmtStart", String.valueOf(i * 500 - 499), "prodAmtEnd", String.valueOf(i * 500), "isFront", N, "isChoice", N, "goodsGroupType", "34520001"));
        g.add(o("goodsNo", "2001", "goodsPrice", "9.90", "frontPrice", "0.00", "prodAmtStart", "0", "prodAmtEnd", "0",
                "isFront", N, "isChoice", N, "goodsGroupType", "34520002"));
        return g;
    }

    /** 某笔借款可购买的报告商品 */
    static List<JSONObject> goodsFor(Loan l) {
        List<JSONObject> r = new ArrayList<>();
        boolean refused = "31000005".equals(l.stat);
        for (JSONObject g : goods()) {
            if (refused ? g.getString("goodsGroupType").equals("34520002")
                    : g.getString("goodsGroupType").equals("34520001") && g.getDoubleValue("prodAmtEnd") <= l.maxAmt)
                r.add(g);
        }
        return r;
    }

    /** 已购买且在有效期内的报告；loanNo 为空或"0000"时任一笔均可 */
    JSONObject report(Cust c, String loanNo) {
        for (JSONObject b : c.buys) {
            boolean any = loanNo == null || loanNo.isEmpty() || "0000".equals(loanNo);
            if ((any || loanNo.equals(b.getString("loanNo"))) && b.getLongValue("time") + REPORT_DAYS * DAY > now())
                return b;
        }
        return null;
    }
}
