/*
 * Holds string constants shared across modules: ARouter route paths (NavigationHelper passes one
 * to ARouter.build), two URI schemes, and two plain strings that are not paths. ARouter matches a
 * route by its exact path string, so a value here works only while it equals the path the target
 * screen is registered under.
 */
package common.support.utils;

/**
 * Never instantiated in the code here; every member is a public static final String.
 */
public class ConstantKeys {

    // 启动入口
    public static final String ACTIVITY_MAIN = "/main/index";
    //启动入口,快速模式
    public static final String FAST_MAIN = "/main/index1";
    /**
     * ARouter takes the first path segment as the route group by default, so the "/main/..."
     * routes here all share the "main" group.
     */
    public static final String ACITIVTY_ROUTER = "/main/router";

    //首页签到详情
    public static final String ACTIVITY_SIGN_DETAIL = "/sign/detail";
    //签到详情H5
    public static final String ACTIVITY_SIGNDETAIL_WEB = "/combusiness/signdetail";
    // 输入法设置
    public static final String ACITIVTY_ACCOUNT_SETTING = "/inputmethod/account/setting";
    public static final String ACITIVTY_SETTING = "/inputmethod/setting";
    /**
     * NavigationHelper.jumpToWebActivity opens this route, passing the URL and a full-screen flag
     * as extras.
     */
    public static final String ACITIVTY_TASK_WEBVIEW = "/combusiness/webview";
    public static final String ACITIVTY_PERMISSION_GUIDE = "/inputmethod/permission/guide";
    // 用户关于
    public static final String ACITIVTY_LOGIN = "/account/login";
    public static final String ACITIVTY_WXENTRY = "/main/wxentry";
    public static final String ACITIVTY_BIND_MOBILE = "/bind/mobile";
    public static final String ACITIVTY_ABOUT = "/account/setting/about";
    public static final String ACITIVTY_COIN_DETAIL = "/account/coindetail";
    public static final String ACITIVTY_SUPER_COIN_SETTING = "/inputmethod/supercoin";
    public static final String ACITIVTY_HELPER = "/setting/helper";
    public static final String ACITIVTY_HELPER_ITEM = "/setting/helper/item";
    /**
     * Both cash routes share the "business" group. ARouter routes by the full path string, so the
     * shared prefix does not link the two screens.
     */
    public static final String ACITIVTY_CASH = "/business/cash";
    public static final String ACITIVTY_CARRY_CASH = "/business/cash/carry";
    public static final String ACITIVTY_CASHLIST = "/buissness/cashlist";/** 提现main Activity */
    public static final String ACITIVTY_FEEDBACK = "/business/setting/feedback";

    public static final String ACITIVTY_DSPEEDCARD = "/main/dspeedcard";/** 佣金加速卡**/


    //-------------------------------------------- iknows
    public final static String ACITIVTY_EXPRESSION_GUIDE = "/main/expression/guide";

    //-------------------------------------------- 快键盘
    /** 键盘分享透传页 **/
    public final static String KEYBOARD_SHARE_TRANSPARENT = "/keyboard/share";
    /** 表情详情页页面 **/
    public static final String ACTIVITY_EMOTION_DETAIL= "/express/emotion/detail";
    /** 表情详情轮播页面 **/
    public static final String ACTIVITY_EMOTION_SINGLE = "/express/emotion/single";
    /** 动画表情包提示页面 */
    public static final String ACITIVTY_KEYBOARD_PERMISSION = "/main/keyboard/permission";
    /** 通过首页-搜索框 进入建议点键盘下载页面路由 */
    public static final String ACITIVTY_TRANSPARENT = "/main/transparent";

    public static final String ACITIVTY_ASSIST_OPENHINT = "/inputmethod/assist/openhint";
    //-------------------------------------------- iknows

    //启动入口
    @Deprecated
    public final static String SCHEMA_MAIN = "x";
    /**
     * A full URI rather than an ARouter path. showCustomNotification and showFinalNotification set
     * it as their click intent's data.
     */
    public final static String SCHEMA_FT_MAIN = "qualavel://app/main";

    /** 网页游戏页面 */
    public static final String ACTIVITY_WEB_GAME = "/web/game";

    /** 赚金币 */
    public static final String ACTIVITY_GANE_TT = "/entertainment/ttgame";

    /** 系统原生webview */
    public static final String ACTIVITY_SYSTEM_WEBVIEW = "/combusiness/system_webview";
    //-------------------------------------------- 收藏
    public final static String ACTIVITY_COLLECT = "/collect/my";
    //-------------------------------------------- 表情制作  相册
    public final static String ACTIVITY_EMOTION_ALBUM = "/expression/emotion/album";
    //-------------------------------------------- 表情制作  路由
    public final static String ACTIVITY_EMOTION_MAKE_ROUTE = "/expression/emotion/route";
    //-------------------------------------------- 表情制作  浏览
    public final static String ACTIVITY_EMOTION_BROWSE = "/expression/emotion/browse";
    //-------------------------------------------- 编辑用户信息
    public final static String ACTIVITY_EDIT_USERINFO = "/account/edituserinfo";

    //-------------------------------------------- 消息盒子
    public final static String ACTIVITY_MESSAGE_BOX = "/account/messagebox";

    /**
     * Not a route path: unlike the route constants it has no leading slash or path segments.
     */
    public static final String IS_ROUTE_INTERCEPT = "is_route_intercept";

    public static final String ACTIVITY_BIND_INVITECODE = "/account/bindinvitecode";

    //--------------------------------------------注销提醒
    public static final String ACTIVITY_CANCELLATION_NOTICE = "/account/cancellationnotice";

    /**
     * Also a plain word rather than a path, like IS_ROUTE_INTERCEPT.
     */
    public static final String AFTER_LOGIN_TO_ROUTE = "after_login_to_route";
}
