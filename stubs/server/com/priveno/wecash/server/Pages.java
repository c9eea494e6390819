/*
 * 后端替身(见 StandInServer)提供给 WebView 的纯 HTML 页面：注册协议、帮助、风控报告服务协议、借款合同和签约页。
 * 合同类页面的内容由所存的借款和客户资料生成。
 */
package com.priveno.wecash.server;

import com.priveno.wecash.server.Store.Cust;
import com.priveno.wecash.server.Store.Loan;

import static com.priveno.wecash.server.Store.money;

final class Pages {
    private Pages() {
    }

    private static String ol(String... items) {
        StringBuilder b = new StringBuilder("<ol>");
        for (String i : items) b.append("<li>").append(i).append("</li>");
        return b.append("</ol>").toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String mask(String s, int head, int tail) {
        if (s == null || s.length() <= head + tail) return esc(s);
        return esc(s.substring(0, head)) + "*".repeat(s.length() - head - tail) + esc(s.substring(s.length() - tail));
    }

    static String agreement() {
        return ol("请使用本人手机号注册，并妥善保管账号和密码。", "您提交的身份、联系人、银行卡等信息应真实完整，仅用于借款服务。",
                "借款金额、期限和费用以确认借款时的展示和借款合同为准。", "请按时还款，逾期将影响您的信用记录。", "客服电话：400-000-0000。");
    }

    static String help(String action) {
        if ("11".equals(action))
            return "<h3>还款说明</h3>" + ol("请在还款日前点击“立即还款”，从绑定的银行卡扣款，并输入银行预留手机收到的验证码。",
                    "可选择“最小还款”办理一次展期，还款日顺延一个借款周期。");
        if ("22".equals(action))
            return "<h3>免息券使用说明</h3>" + ol("借款免息券在确认借款时使用，还款免息券在还款时使用，均抵扣利息。",
                    "抵扣金额不超过应付利息，过期或已使用的不能再用。");
        return "<h3>常见问题</h3>" + ol("完成五项认证后选择借款用途和周期提交申请，即时审批。",
                "确认借款、签署合同、申请放款后，点击“立即提现”到账绑定的银行卡。",
                "<a href=\"?action=11\">还款说明</a>　<a href=\"?action=22\">免息券使用说明</a>", "客服电话：400-000-0000。");
    }

    static String service(Store s, String loanNo) {
        Loan l = s.loans.get(loanNo);
        String price = "";
        if (l != null) for (var g : Store.goodsFor(l)) price = g.getString("goodsPrice");
        return (l == null ? "" : "<p>借款单号：" + esc(l.loanNo) + "</p>") + ol("用户委托微现金根据其授权的资料生成风控评估报告。",
                "报告费用以支付页面为准" + (price.isEmpty() ? "" : "，本次最高" + price + "元") + "，支付后不退。",
                "报告自支付起" + Store.REPORT_DAYS + "日内有效，内容保密。");
    }

    static String contract(Store s, Loan l) {
        Cust c = s.custs.get(l.custNo);
        String name = c.identify == null ? "" : c.identify.getString("custName");
        String cert = c.identify == null ? "" : c.identify.getString("certNo");
        double amt = l.loanAmt > 0 ? l.loanAmt : l.maxAmt;
        return "<p>合同编号：HT" + esc(l.loanNo) + "</p>"
                + "<p>借款人：" + mask(name, 1, 0) + "　身份证号：" + mask(cert, 4, 4) + "</p>"
                + "<p>出借人：微现金合作资金方</p>" + ol(
                "借款金额：人民币" + money(amt) + "元，借款期限" + l.days + "天。",
                "利息：按日利率" + Store.DAY_RATE * 100 + "%计算，本笔利息" + money(l.feeAmt) + "元"
                        + (l.discount > 0 ? "，免息券抵扣" + money(l.discount) + "元" : "") + "。",
                "服务费：" + money(l.coverAmt) + "元，放款时从借款金额中扣除。",
                "收款及还款账户：借款人绑定的尾号" + (c.bank == null ? "----" : Store.tail(c.bank.getString("acctNo"))) + "的银行卡。",
                "还款日：" + (l.repayDate == null ? "自提现之日起第" + l.days + "天" : l.repayDate) + "，到期一次性偿还本息。")
                + "<p>签署状态：" + (l.signedAt > 0 ? "已于" + Store.dt(l.signedAt) + "签署" : "未签署") + "</p>";
    }

    static String sign(Store s, Loan l) {
        String tail = l.signedAt > 0 ? "<p id=\"result\">合同已签署，请返回App继续操作。</p>"
                : "<p><a id=\"confirm\" href=\"/api/anon/v1/loan/ssq/confirm?sn=" + l.signSn + "\">同意并签署</a></p>";
        return contract(s, l) + tail;
    }

    static String confirm(Store s, Loan l) {
        if (l.signedAt <= 0 && ("31000010".equals(l.stat) || "31000009".equals(l.stat))) {
            l.signedAt = Store.now();
            l.stat = "31000019"; // 签约服务回报签署完成，借款进入待申请放款
            s.message(s.custs.get(l.custNo), "合同签署成功", "您的借款合同HT" + l.loanNo + "已签署，请返回App申请放款。");
        }
        return l.signedAt > 0 ? "<p id=\"result\">签署成功，请返回App继续操作。</p>" : "<p id=\"result\">当前借款状态不能签署合同。</p>";
    }
}
