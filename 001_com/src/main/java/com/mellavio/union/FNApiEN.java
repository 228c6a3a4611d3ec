/*
 * Holds constants only: two platform IDs, a group of names that all start with "hw_api_", a group
 * of keys that all start with "hw_param_", six language codes and two int result codes. The class
 * has no methods and no mutable state. Anything that exchanges these values must use the exact
 * string on both sides, and several values do not follow their Java field names.
 */
package com.mellavio.union;

public class FNApiEN {

    // 平台ID
    public static final String FN_PLAT_EN = "4001";
    public static final String FN_PLAT_TH = "5001";

    /********************* UnitySendMessage参数 ***************************/
    // Unity调用SDK接口后的回调方法
    public static final String api_logRoleLogin = "hw_api_logRoleLoginLog";
    public static final String api_logPaySuccess = "hw_api_logPaySuccess";
    public static final String api_eventLog = "hw_api_eventLog";
    public static final String api_eventFBLog = "hw_api_eventFBLog";
    public static final String api_eventAFLog = "hw_api_eventAFLog";
    public static final String api_selectLanguage = "hw_api_selectLanguage";
    public static final String api_logFinishGuide = "hw_api_logFinishGuide";
    /**
     * The field name uses "translate_content", but the value is camel case ("translateContent").
     */
    public static final String api_translate_content = "hw_api_translateContent";
    public static final String api_uploadHeadImage = "hw_api_uploadHeadImage";
    public static final String api_getHeadImage = "hw_api_getHeadImage";
    public static final String api_loginServerLog = "hw_api_loginServerLog";
    public static final String api_getFBUserInfo = "hw_api_getFBUserInfo";
    public static final String api_facebookShareAndLike = "hw_api_facebookShareAndLike";
    public static final String api_bindTempAccount = "hw_api_bindTempAccount";
    public static final String api_getFBFriendList = "hw_api_getFBFriendList";
    public static final String api_getFBfriendListWithAppInstall = "hw_api_getFBfriendListWithAppInstall";
    public static final String api_inviteFBfriends = "hw_api_inviteFBfriends";
    public static final String api_isRewardedVideoAvailable = "hw_api_isRewardedVideoAvailable";
    public static final String api_showRewardedVideo = "hw_api_showRewardedVideo";
    public static final String api_storePraiseGuide = "hw_api_storePraiseGuide";

    /********************* 可选参数 ***************************/
    // 可选参数有些游戏会用到
    // Unity调用SDK接口为，传入参数的Key
    public static final String param_log_serverId = "hw_param_log_serverId";
    public static final String param_log_roleName = "hw_param_log_roleName";
    public static final String param_log_roleId = "hw_param_log_roleId";
    public static final String param_log_money = "hw_param_log_money";
    /**
     * Unlike most keys in this group, the value has no "log_" part ("hw_param_order_id"), even
     * though the field is named param_log_order_id.
     */
    public static final String param_log_order_id = "hw_param_order_id";
    public static final String param_log_eventName = "hw_param_log_eventName";
    /**
     * This key and the AF key below also drop the "log_" part that the field names carry.
     */
    public static final String param_log_FB_eventName = "hw_param_FB_eventName";
    public static final String param_log_AF_eventName = "hw_param_AF_eventName";
    public static final String param_language_type = "hw_param_language_type";
    public static final String param_logFinishGuide_contentId = "hw_param_logFinishGuide_contentId";
    //要翻译的内容作为参数进行传递
    public static final String param_content = "hw_param_translate_content";
    public static final String param_imageData = "hw_param_imageData";
    public static final String param_imageId = "hw_param_imageId";
    public static final String param_imagePath = "hw_param_imagePath";
    public static final String param_imageUrl = "hw_param_imageUrl";
    /**
     * The Facebook server and role keys are distinct from the param_log_serverId and
     * param_log_roleId keys above, so the two groups cannot be read interchangeably.
     */
    public static final String param_fb_serverId = "hw_param_fb_serverId";
    public static final String param_fb_roleId = "hw_param_fb_roleId";


    public static final String param_fb_user_id = "hw_param_fb_user_id";
    /**
     * Unlike param_fb_user_id, this value and the next one read "fn_user", not "fb_user", so code
     * building or parsing these keys must copy the strings exactly.
     */
    public static final String param_fb_user_name = "hw_param_fn_user_name";
    public static final String param_fb_user_imageUrl = "hw_param_fn_user_imageUrl";

    public static final String param_bind_suid = "hw_param_bind_suid";
    public static final String param_bind_timestamp = "hw_param_bind_timestamp";
    public static final String param_bind_username = "hw_param_bind_username";
    public static final String param_bind_suidSignStr = "hw_param_bind_suidSignStr";
    /**
     * The friend-list key names the whole list; the five keys after it name the fields of a single
     * friend entry.
     */
    public static final String param_fb_friendlist = "hw_param_fb_friendlist";
    public static final String param_fb_friend_fbName = "hw_param_fb_friend_fbName";
    public static final String param_fb_friend_userName = "hw_param_fb_friend_userName";
    public static final String param_fb_friend_userId = "hw_param_fb_friend_userId";
    public static final String param_fb_friend_id = "hw_param_fb_friend_id";
    public static final String param_fb_friend_imageUrl = "hw_param_fb_friend_imageUrl";
    public static final String param_idsToInvite= "hw_param_idsToInvite";
    public static final String param_inviteDoc= "hw_param_inviteDoc";
    public static final String param_video_rewardName = "hw_param_video_rewardName";
    public static final String param_video_rewardAmount = "hw_param_video_rewardAmount";
    public static final String param_video_placementId = "hw_param_video_placementId";
    public static final String param_video_placementName = "hw_param_video_placementName";
    /**
     * The value drops the "storePraise" part of the field name and is just "hw_param_limitRate".
     */
    public static final String param_storePraise_limitRate = "hw_param_limitRate";
    
    /*语言标识*/
    public static final String language_cn = "cn";
    public static final String language_en = "en";
    public static final String language_ar = "ar";
    public static final String language_th = "th";
    public static final String language_vn = "vn";
    public static final String language_tr = "tr";
    
    /*调用结果标识*/
    public static final int code_failure = 0;
    public static final int code_success = 1;

}
