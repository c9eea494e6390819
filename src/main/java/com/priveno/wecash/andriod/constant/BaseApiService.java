package com.priveno.wecash.andriod.constant;

/**
 * 服务端接口地址，所有请求均为 POST SERVERCEAPI + 路径
 * /api/anon/v1/ 开头的接口无需登录，/api/v1/ 开头的接口需带 User-Token 请求头
 */
public interface BaseApiService {

    // 服务器地址，由系统属性 wecash.server 设置，默认本机
    String SERVERCEAPI = System.getProperty("wecash.server", "http://127.0.0.1:18080");

    // 注册
    String REGISTER_API = "/api/anon/v1/account/register";
    // 登录
    String LOGIN_API = "/api/anon/v1/account/login";
    // 找回密码
    String FIND_PASSWORD_API = "/api/anon/v1/account/findPassword";
    // 修改密码
    String MODIFY_PASSWORD_API = "/api/v1/account/modifyPassword";

    // 银行卡认证(绑卡)
    String CUST_BANK_AUTH_API = "/api/v1/cust/bank/save";
    // 个人基本信息保存
    String CUST_BASE_SAVE_API = "/api/v1/cust/base/save";
    // 身份信息保存
    String CUST_IDENTIFY_SAVE_API = "/api/v1/cust/identify/save";
    // 运营商认证:提交服务密码
    String CUST_PHONE_AUTH_SEND_SERVICE_PWD_API = "/api/v1/cust/phoneAuth/servicePwd";
    // 运营商认证:提交验证码
    String CUST_PHONE_AUTH_SEND_CODE_API = "/api/v1/cust/phoneAuth/code";
    // 运营商认证:重发验证码
    String CUST_PHONE_AUTH_SEND_REFRESH_CODE_API = "/api/v1/cust/phoneAuth/refreshCode";
    // 紧急联系人保存
    String CUST_CONTACT_OTHER_SAVE_API = "/api/v1/cust/contact/save";
    // 学历信息保存
    String CUST_EDU_SAVE_API = "/api/v1/cust/edu/save";
    // 居住信息保存
    String CUST_LIVE_SAVE_API = "/api/v1/cust/live/save";
    // 提交借款申请(借款用途和周期)
    String CUST_SUBMIT_API = "/api/v1/cust/submit";
    // 认证状态查询
    String CUST_AUTH_API = "/api/v1/cust/auth";
    // 客户信息查询
    String CUST_INFO_API = "/api/v1/cust/info";

    // 免息券查询
    String FREE_TIKET_API = "/api/v1/free/tikets";

    // 借款资格查询
    String LOAN_AUTH_QUERY_API = "/api/v1/loan/authQuery";
    // 借款统计查询
    String LOAN_COUNT_QUERY_API = "/api/v1/loan/count";
    // 展期查询
    String LOAN_DEFER_QUERY_API = "/api/v1/loan/deferQuery";
    // 借款状态查询
    String LOAN_STATE_QUERY_API = "/api/v1/loan/state";
    // 借款列表(账单)查询
    String LOAN_LIST_QUERY_API = "/api/v1/loan/list";
    // 借款详情查询
    String LOAN_INFO_QUERY_API = "/api/v1/loan/info";
    // 还款
    String LOAN_REPAY_API = "/api/v1/loan/repay";
    // 是否允许最低还款查询
    String LOAN_REPAY_ALLOW_MIN_API = "/api/v1/loan/repay/allowMin";
    // 还款信息查询
    String LOAN_REPAY_QUERY_API = "/api/v1/loan/repay/query";
    // 借款提现
    String LOAN_WITHDRAW_API = "/api/v1/loan/withdraw";

    // 最低还款(展期)
    String MIN_PAYMENT_API = "/api/v1/payment/min";
    // 正常还款
    String PAYMENT_API = "/api/v1/payment/repay";
    // 提现
    String WITHDRAW_API = "/api/v1/payment/withdraw";
    // 风控报告支付
    String CREDIT_PAYMENT_API = "/api/v1/credit/payment";
    // 风控报告购买状态查询
    String CREDIT_STATE_API = "/api/v1/credit/state";
    // 风控报告内容查询
    String RISK_INFO_QUERY_API = "/api/v1/risk/info";
    // 用户风控报告状态查询
    String RISK_STATE_QUERY_API = "/api/v1/risk/state";

    // 商品查询
    String GOODS_QUERY_API = "/api/v1/goods/query";
    // 按借款单号查询商品
    String GOODS_SELECTBYLOANNO = "/api/v1/goods/selectByLoanNo";
    // 按商品编号查询商品
    String GOODS_SELECTBYGOODSNO = "/api/v1/goods/selectByGoodsNo";

    // 确认借款
    String LOAN_SUBMIT_API = "/api/v1/loan/submit";
    // 借款试算
    String PROD_CALC_API = "/api/v1/prod/calc";
    // 借款产品查询
    String PROD_LOAN_QUERY_API = "/api/v1/prod/loan";

    // 码表查询
    String COMMON_CODES_API = "/api/anon/v1/common/codes";
    // 发送短信验证码
    String COMMON_PHONE_CODE_API = "/api/anon/v1/common/sms";
    // 文件上传
    String COMMON_FILE_UPLOAD_API = "/api/v1/common/upload";
    // 文件下载
    String COMMON_FILE_DOWNLOAD_API = "/api/v1/common/download";
    // 消息列表
    String COMMON_MESSAGE_LIST_API = "/api/v1/common/messages";
    // 绑卡短信验证码
    String BANK_CODE_API = "/api/v1/cust/bank/sms";
    // 生成电子合同
    String LOAN_SSQ_CREATE_API = "/api/v1/loan/ssq/create";
    // 电子合同签约
    String LOAN_SSQ_SIGN_API = "/api/v1/loan/ssq/sign";
    // 电子合同签约状态
    String LOAN_SSQ_SIGN_STATUS_API = "/api/v1/loan/ssq/status";
    // 身份证识别(OCR)
    String IDCARD_OCR_API = "/api/v1/cust/idcard/ocr";
    // 活体照片与身份信息比对
    String FACE_VERIFY_API = "/api/v1/cust/face/verify";
    // 版本更新
    String APP_VERSION_API = "/api/anon/v1/common/version";
    // 埋点上传
    String BURIED_POINT_API = "/api/anon/v1/common/buriedPoint";
}
