/*
 * Endpoint addresses for the SDK's server calls, each built by appending a fixed path to one of
 * the BaseUrls roots: login and account paths, payment and game-parameter paths, and distribution
 * and switch paths. Interface fields are implicitly public static final, but the BaseUrls fields
 * are not final, so these strings are not compile-time constants. Each is computed once, when
 * ApiUrls is first initialized, from the BaseUrls values at that moment, and later changes to
 * BaseUrls do not reach them. Several names resolve to identical strings: the three saveParams
 * entries, the two user-info entries and the two pay-feedback entries on /iapGc/.
 */
package com.lp.network;

/**
 * PRIVACY_POLICY_URL and serverProxyUrl end in '?', so callers append query pairs directly; the
 * other entries carry no query part.
 */
public interface ApiUrls {

    // 苹果内购开关
    String popoSwitchUrl = BaseUrls.distBaseUrl + "/switchIOS/index_popo.do";

    // 用户注册
    String registerUrl = BaseUrls.loginBaseUrl + "/login/userRegister.do";

    // 用户修改密码
    String changePasswordUrl = BaseUrls.loginBaseUrl + "/login/userChangePassword.do";

    // 游客账号升级
    String upgradeAccountUrl = BaseUrls.loginBaseUrl + "/login/userUpgradeAccount.do";

    // 获取用户信息
    String userInfoUrl = BaseUrls.loginBaseUrl + "/login/getUserInfo.do";

    // (FBUser的账号登录)
    String fbLoginUrl = BaseUrls.portBaseUrl + "/port/fbuserLoginForMobile.do";

    // 获取验证码
    String mobileAuthUrl = BaseUrls.loginBaseUrl + "/login/userMobileAuth.do";

    // 用户登入
    String loginUrl = BaseUrls.loginBaseUrl + "/login/userLogin.do";

    // 第一步申请修改密码
    String passwordStep1Url = BaseUrls.loginBaseUrl + "/login/getPasswdStep1.do";

    // 快速登入注册
    String fastLoginUrl = BaseUrls.loginBaseUrl + "/login/userFastLogin.do";

    // 保存参数
    String saveParamsUrl = BaseUrls.gameBaseUrl + "/GameParam/saveParams.do";

    // 谷歌支付回调
    String googlePayFeedbackUrl = BaseUrls.gameBaseUrl + "/iapGc/googlePayFeedBack.do";

    // 保存参数
    String saveParamsAltUrl = BaseUrls.gameBaseUrl + "/GameParam/saveParams.do";

    // 谷歌支付回调
    String googlePayFeedbackAltUrl = BaseUrls.gameBaseUrl + "/iapGc/googlePayFeedBack.do";

    // openElse
    String openElseUrl = BaseUrls.distBaseUrl + "/dist/openElse.do";

    // 谷歌支付产品Id
    String productIdUrl = BaseUrls.gameBaseUrl + "/iapGc/getProductID.do";

    // 初始化谷歌支付
    String initGooglePayUrl = BaseUrls.gameBaseUrl + "/iapGc/initPayToGameGooglePay.do";

    // 通行证登录
    String passportLoginUrl = BaseUrls.loginBaseUrl + "/login/userPassportLogin.do";

    // 充值
    String chargeUrl = BaseUrls.payBaseUrl + "/pay/chargeToGame.do";

    // 获取用户信息
    String userInfoAltUrl = BaseUrls.loginBaseUrl + "/login/getUserInfo.do";

    // Mobile_Store_Public (获取游戏信息)
    String storeGameInfoUrl = BaseUrls.distBaseUrl + "/dist/mobile_store_getgameInfo_public.do";

    // 服务器代理
    String serverProxyUrl = BaseUrls.distBaseUrl + "/serverPrxy/serverPoxy.html?";

    // 获取所有的游戏商品
    String payItemsUrl = BaseUrls.distBaseUrl + "/dist/getPayItemByGame.do";

    // 保存参数
    String saveParamsAlt2Url = BaseUrls.gameBaseUrl + "/GameParam/saveParams.do";

    // cash flow
    String cashFlowUrl = BaseUrls.distBaseUrl + "/dist/mobile_store_cashFlow.do";

    // cash flow items
    String cashFlowItemsUrl = BaseUrls.distBaseUrl + "/dist/mobile_store_cashFlow_items.do";

    // MOL初始化
    String initMolUrl = BaseUrls.gameBaseUrl + "/mol/initMol.do";

    // MOL Pin初始化
    String initMolPinUrl = BaseUrls.gameBaseUrl + "/mol/initMolPin.do";

    // MyCard转换
    String mycardConvertUrl = BaseUrls.gameBaseUrl + "/iapMc/mycardConvertMobile.do";

    // 获取MyCard授权码
    String mycardAuthCodeUrl = BaseUrls.gameBaseUrl + "/iapMc/getMycardAuthCode.do";

    // Google Play 变更
    String googlePlayChangeUrl = BaseUrls.distBaseUrl + "/gpcc/googleplay_change.do";

    // 隐私条款（页面再加上 gameCode=…&language=…）
    String PRIVACY_POLICY_URL = BaseUrls.distBaseUrl + "/switchSDK/privacy_policy.do?";

    // customer_switch
    String customerSwitchUrl = BaseUrls.distBaseUrl + "/switchSDK/index_customer.do";

    // paypal
    String paypalCheckUrl = BaseUrls.gameBaseUrl + "/iapPp/paypal_check.do";
    String initPaypalUrl = BaseUrls.gameBaseUrl + "/iapPp/initPaypal_Mobile.do";
    String paypalFeedbackUrl = BaseUrls.gameBaseUrl + "/iapPp/paypal_MobileFeedBack.do";

    /**
     * Built on distBaseUrl, unlike the gameBaseUrl entries just before and after it.
     */
    String sendDataUrl = BaseUrls.distBaseUrl + "/sendFbData/sendDataNew.do";

    // 初始化vipay
    String initVipayUrl = BaseUrls.gameBaseUrl + "/iapViPay/initVIPayGate.do";

}
