/*
 * Builds a scrollable test panel with one button for each name returned by
 * FNSpecialAdapterHW.getFuncNameList(), and sends each tap to a private method that exercises that
 * function through the SDK. Each button stores its name as its tag. A single shared click listener
 * compares the tag against known names and calls the matching method. Most of those methods call
 * invoke with the same name, either with fixed sample values in an SsjjFNParams or with null. The
 * ones that pass a listener log or toast the outcome, treating code 1 as success and code 0 as
 * failure. A name the listener does not recognise is logged and nothing else happens.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;

import java.util.ArrayList;

public class FNTestDialog extends FNDialog{
	
	/**
	 * Vertical column that holds the generated buttons. It becomes the only child of the
	 * ScrollView used as the dialog's content.
	 */
	protected LinearLayout mFuncView;
	/**
	 * One listener instance shared by every button. It is built in initClickListener and cleared
	 * in release.
	 */
	private View.OnClickListener mOnClick;
	/**
	 * Log tag for the android.util.Log calls. Several methods log through LogUtil instead and do
	 * not use it.
	 */
	private final String tag = "fnsdk";
	
	/**
	 * Every invoke call below casts context to Activity, so this must be an Activity; otherwise
	 * any tap that reaches invoke throws ClassCastException.
	 */
	public FNTestDialog(Context context) {
		super(context);
	}	

	@Override
	protected int getResId() {
		// No layout resource is used; inflate builds the whole view tree in code.
		return 0;
	}
	
	@Override
	protected void inflate() {
		// A ScrollView takes a single direct child, so the buttons go into a LinearLayout that is
		// then wrapped by it.
		ScrollView scrollView = new ScrollView(context);
		LinearLayout view = new LinearLayout(context);
		view.setBackgroundColor(Color.WHITE);
		view.setOrientation(LinearLayout.VERTICAL);
		
		// This must run before the loop. setOnClickListener stores whatever mOnClick holds at that
		// moment, so buttons created earlier would get null and ignore taps.
		initClickListener();
		
		// 动态生成按钮
		for (String funcName : FNSpecialAdapterHW.getFuncNameList()) {
			Button button = new Button(context);
			button.setText(funcName);
			// The shared listener reads the function name back from the tag, not from the button
			// text.
			button.setTag(funcName);
			button.setOnClickListener(mOnClick);
			
            // Wrap-content sizing makes each button only as wide as its name.
            LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(
            		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Centres each button horizontally in the vertical column.
            lParam.gravity = Gravity.CENTER;
            view.addView(button,lParam);
		}
		
		mFuncView = view;
		// Full width with wrap-content height lets the column grow taller than the screen, which
		// is what the ScrollView then scrolls.
		FrameLayout.LayoutParams fParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		scrollView.addView(mFuncView, fParam);
		// The ScrollView, not the column, is stored as the dialog's view.
		this.view = scrollView;
	}

	/**
	 * 初始化按钮的点击监听器，用于触发不同的特有功能接口。 
	 */
	private void initClickListener(){
		// Dispatch uses exact string equality on the tag. A button without a tag only logs
		// "onClick". A tag that is not a String would throw at the cast. A name matching no branch
		// is logged and then ignored.
		mOnClick = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Log.i(tag, "onClick");
				// 点击后，取出按钮的参数作为 funName, 即特有功能的接口名称			
				if(v.getTag() != null){
					// 接口名称
					String funcName = (String)v.getTag();
					Log.i(tag, "click funcName: " + funcName);
					
					if("hw_api_bindTempAccount".equals(funcName)){ //绑定临时账号
						bindTempAccount();
					}else if("hw_api_uploadHeadImage".equals(funcName)){ //上传头像
						uploadHeadImage();
					}else if("hw_api_pickImageFromCamera".equals(funcName)){	//拍照
						pickImageFromCamera();
					}else if("hw_api_pickImageFromLocal".equals(funcName)){ //选择本地照片
						pickImageFromLocal();
					}else if("hw_api_getHeadImage".equals(funcName)){	//获取头像
						getHeadImage();
					}else if("hw_api_getFBFriendList".equals(funcName)){ //获取FB好友
						getFBfriendsList();
					}else if("hw_api_inviteFBfriends".equals(funcName)){ //邀请好友
						inviteFBfriends();
					}else if("hw_api_getFBUserInfo".equals(funcName)){ //获取FB 用户信息
						getFBUserInfo();
					}else if("hw_api_storePraiseGuide".equals(funcName)){ //好评引导
						storePraiseGuide();
					}else if("hw_api_getFBfriendListWithAppInstall".equals(funcName)){ //fb 邀请派礼参数
						getFBfriendListWithAppInstall();
					}else if("hw_api_logPaySuccess".equals(funcName)){ //支付成功统计类型
						logPaySuccess();
					}else if("hw_api_selectLanguage".equals(funcName)){ //选择一个语言包
						selectLanguage();
					}else if("hw_api_isRewardedVideoAvailable".equals(funcName)){ //视频是否可播放
						api_isRewardedVideoAvailable();
					}else if("hw_api_showRewardedVideo".equals(funcName)){ //show视频
						api_showRewardedVideo();
					}else if("hw_api_logFinishGuideFFA".equals(funcName)){//logFinishGuide_FFA 统计官方引导
						api_logFinishGuideFFA();
					}else if("hw_api_logFinishGuideSURVIVAL".equals(funcName)){//logFinishGuide_SURVIVAL 统计官方引导
						api_logFinishGuideSURVIVAL();
					}else if("hw_api_logFinishGuide".equals(funcName)){//logFinishGuide 统计官方引导
						api_logFinishGuide();
					}else if("hw_api_loginServerLog".equals(funcName)){//logServer 统计登录服务器
						api_loginServerLog();
					}else if("hw_api_facebookShareAndLike".equals(funcName)){//share FB
						api_facebookShareAndLike();
					}else if("hw_api_eventLog".equals(funcName)){//事件统计
						api_logEventLog();
					}else if("hw_api_eventFBLog".equals(funcName)){//事件统计
						api_logFBEventLog();
					}else if("hw_api_eventAFLog".equals(funcName)){//事件统计
						api_logAFEventLog();
					}else if("hw_api_logRoleLoginLog".equals(funcName)){//角色统计
						api_logRoleLogin();
					}else if("hw_api_translateContent".equals(funcName)){
						api_translateContent();
					}
				}
			}			
		};
	}
	
	@Override
	protected void release() {		
		// The parent's cleanup runs first, then the field is dropped. Buttons already created keep
		// their own reference to the listener.
		super.release();
		mOnClick = null;
	}

	@Override
	protected void onBackPressed() {
		// Back closes this dialog rather than being handled any other way.
		this.dismiss();
	}
	
	/**
	 * 绑定临时账号
	 */
	private void bindTempAccount(){
		// No params are passed. On code 1 the callback reads the bound username, timestamp, suid
		// and signature string from the result. On code 0 it logs msg. Any other code is ignored.
		SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_bindTempAccount", null, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if(code == 1){
					String userName = data.get("hw_param_bind_username");
					String timestamp = data.get("hw_param_bind_timestamp");
					String suid = data.get("hw_param_bind_suid");
					String suidSignStr = data.get("hw_param_bind_suidSignStr");
					
					Log.i(tag, "bind success, userName: " + userName + " , timestamp: " + timestamp + " , suid: " + suid + " , suidSignStr: " + suidSignStr);
					Toast.makeText(context, "bind success", Toast.LENGTH_LONG).show();
				}else if(code == 0){
					Log.i(tag, "bind failure: " + msg);
					Toast.makeText(context, "bind failure", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * 上传头像
	 */
	private void uploadHeadImage(){
		Toast.makeText(context, "bind failure", Toast.LENGTH_LONG).show();
		SsjjFNParams param = new SsjjFNParams();
		// This is a two-step flow. First the local image picker runs through SsjjFNSDK. Only when
		// that callback reports code 0 does the upload run through SsjjFNSpecial, using the path
		// returned under "outputPath".
		SsjjFNSDK.getInstance().invoke((Activity)context, "hw_api_pickImageFromLocal", param, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if(code == 0){
					String path = data.get("outputPath");
					SsjjFNParams param = new SsjjFNParams();
					// Upload options are all strings: compression switched on, a target size
					// written as width*height, and image type "1".
					param.put("hw_param_imagePath", path);
					param.put("hw_param_imageIsCompress", "true");
					param.put("hw_param_imageCustomSize", "100*100");
					param.put("hw_param_imageType", "1");
					SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_uploadHeadImage", param, new SsjjFNListener() {
								
						@Override
						public void onCallback(int code, String msg, SsjjFNParams data) {							
							// In the nested callback, code 1 yields the stored image id and URL.
							// Code 0 logs msg and shows a failure toast.
							if(code == 1){
								String imageId = data.get("hw_param_imageId");
								String imageUrl = data.get("hw_param_imageUrl");
								LogUtil.i("upload success，imageId: " + imageId + " , imageUrl: " + imageUrl);
								Toast.makeText(context, "upload success", Toast.LENGTH_LONG).show();
							}else if(code == 0){
								LogUtil.i("upload failure: " + msg);
								Toast.makeText(context, "upload failure", Toast.LENGTH_LONG).show();
							}						
						}
					});
				}
			}
		});
	}
	/**
	 * 拍照
	 */
	private void pickImageFromCamera(){
		SsjjFNParams param = new SsjjFNParams();
		// The photo goes to a fixed file name under the external Pictures directory. On success
		// the path is read back from the same key.
		param.put("hw_param_camera_outputPath", Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES + "/picture.jpg" );
		SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_pickImageFromCamera", param, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {							
				if(code == 1){
					LogUtil.i("pickImageFromCamera success");
					String imagePath = data.get("hw_param_camera_outputPath");
					LogUtil.i("image path = " + imagePath);
					Toast.makeText(context, "take photo success, pimage path = " + imagePath, Toast.LENGTH_LONG).show();
				}else if(code == 0){
					// A failure is only logged; no toast is shown.
					LogUtil.i("pickImageFromCamera failure: " + msg);
				}						
			}
		});
	}
	/**
	 * 获取图片
	 */
	private void pickImageFromLocal(){
		SsjjFNParams param = new SsjjFNParams();
		SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_pickImageFromLocal", param, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {							
				if(code == 1){
					LogUtil.i("pickImageFromLocal success");
					// The picked file's path is both shown and passed on as the crop input below.
					String imagePath = data.get("hw_param_local_outputPath");
					LogUtil.i("local image path = " + imagePath);
					
					Toast.makeText(context, "pick local image success,image path = " + imagePath, Toast.LENGTH_LONG).show();
					
					// 从本地选择图片成功，才能进行裁剪的操作
					SsjjFNParams param = new SsjjFNParams();
					param.put("hw_param_imagePath", imagePath);
					// The crop writes to its own fixed file, separate from the camera's. An aspect
					// of 1 by 1 requests a square crop.
					param.put("hw_param_crop_outputPath", Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES + "/picture_crop.jpg" );
					param.put("hw_param_crop_aspectW", "1");
					param.put("hw_param_crop_aspectH", "1");
					SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_pickImageFromCrop", param, new SsjjFNListener() {
						
						@Override
						public void onCallback(int code, String msg, SsjjFNParams data) {
							if(code == 1){
								LogUtil.i("pickImageFromCrop success");
								// The callback parameter shadows the outer data, so this path
								// comes from the crop result, not from the pick result.
								String imagePath = data.get("hw_param_crop_outputPath");
								LogUtil.i("crop image path = " + imagePath);
								Toast.makeText(context, "crop image success, image path = " + imagePath, Toast.LENGTH_LONG).show();
							}else if(code == 0){
								LogUtil.i("pickImageFromCrop failure: " + msg);
							}							
						}
					});
				}else if(code == 0){
					LogUtil.i("pickImageFromLocal failure: " + msg);
				}						
			}
		});
	}
	/** 
	 * 获取头像
	 */
	private void getHeadImage(){
		SsjjFNParams param = new SsjjFNParams();
		// Asks for the image stored under the sample id "999". On success the image comes back as
		// an object, not a string, so it is read with getObj.
		param.put("hw_param_imageId", "999");
		SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_getHeadImage", param, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if(code == 1){
					Log.i(tag, "getHeadImage success");
					data.getObj("hw_param_imageData");
				}else if(code == 0){
					Log.i(tag, "getHeadImage failure: " + msg);
				}
			}
		});
	}
	/**
	 * 获取FB好友
	 */
	private void getFBfriendsList(){
		SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_getFBFriendList", null, new SsjjFNListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				
				if(code == 1){
					// data 包含了 ArrayList<SsjjFNParams> 
					ArrayList<SsjjFNParams> friendIdList = (ArrayList<SsjjFNParams>) data.getObj("hw_param_fb_friendlist");
					for(SsjjFNParams friendMap : friendIdList){
						String id = friendMap.get("hw_param_fb_friend_id");
						String fbName = friendMap.get("hw_param_fb_friend_fbName");
						String imageURL = friendMap.get("hw_param_fb_friend_imageUrl");
						String userId = friendMap.get("hw_param_fb_friend_userId");
						String userName = friendMap.get("hw_param_fb_friend_userName");
												
						// Logs five fields for each friend. With an empty list only the success
						// line below is logged.
						Log.i(tag, "id: " + id + " ,fbName: " + fbName + " ,imageURL: " + imageURL + " ,userId: " + userId + " ,userName" + userName);
					}
					
					Log.i(tag, "getFriendList success");
				}else if(code == 0){
					Log.i(tag, "getFriendList failure: " + msg);
					Toast.makeText(context, "getFriendList failure", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	/**
	 * 邀请FB好友
	 */
	private void inviteFBfriends(){
		ArrayList<String> inviteIdList = new ArrayList<String>();
		inviteIdList.add("");
		
		SsjjFNParams param = new SsjjFNParams();
		// The id list is stored as an object through putObj, while the invitation text is a plain
		// string entry.
		param.putObj("hw_param_idsToInvite", inviteIdList);
		param.put("hw_param_inviteDoc", "你好啊，测试FB邀请好友。");
		// Code 1 only logs. Code 0 also shows a toast. Any other code is ignored.
		SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_inviteFBfriends", param, new SsjjFNListener() {			
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if(code == 1){
					Log.i(tag, "invite fbfriend success");
				}else if(code == 0){
					Log.i(tag, "invite fbfriend failure: " + msg);
					Toast.makeText(context, "invite failure", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	/**
	 * 获取FB用户信息
	 */
	private void getFBUserInfo(){
		SsjjFNParams param = new SsjjFNParams();
		param.put("hw_param_fb_user_id", "");
		SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_getFBUserInfo", param, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if(code == 1){
					String id = data.get("hw_param_fb_user_id");
					// The image URL and name are read from keys with a different prefix from the
					// id key; all three are only logged.
					String imageUrl = data.get("hw_param_fn_user_imageUrl");
					String name = data.get("hw_param_fn_user_name");
					
					Log.i(tag, "getUserInfo success");
					Log.i(tag, "id: " + id);
					Log.i(tag, "imageUrl: " + imageUrl);
					Log.i(tag, "name: " + name);
				}else if(code == 0){
					Log.i(tag, "getUserInfo failure: " + msg);
					Toast.makeText(context, "getUserInfo failure", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	/**
	 * 好评引导
	 */
	private void storePraiseGuide(){
		// No params are passed. The result is only logged, with no toast in either case.
		SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_storePraiseGuide", null, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if(code == 1){
					Log.i(tag, "success");
				}else if(code == 0){
					Log.i(tag, "failure: " + msg);
				}
			}
		});
		
	}
	/**
	 * fb 邀请派礼接口参数
	 */
	private void getFBfriendListWithAppInstall(){
		// The parsing is the same as in getFBfriendsList, with the same result key and per-friend
		// fields. Only the invoked function name differs.
		SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_getFBfriendListWithAppInstall" , null, new SsjjFNListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if(code == 1){
					// data 包含了 ArrayList<SsjjFNParams> 
					ArrayList<SsjjFNParams> friendIdList = (ArrayList<SsjjFNParams>) data.getObj("hw_param_fb_friendlist");
					for(SsjjFNParams friendMap : friendIdList){
						String id = friendMap.get("hw_param_fb_friend_id");
						String fbName = friendMap.get("hw_param_fb_friend_fbName");
						String imageURL = friendMap.get("hw_param_fb_friend_imageUrl");
						String userId = friendMap.get("hw_param_fb_friend_userId");
						String userName = friendMap.get("hw_param_fb_friend_userName");
												
						Log.i(tag, "id: " + id + " ,fbName: " + fbName + " ,imageURL: " + imageURL + " ,userId: " + userId + " ,userName" + userName);
					}
					
					Log.i(tag, "getFriendList success");
				}else if(code == 0){
					Log.i(tag, "getFriendList failure: " + msg);
					Toast.makeText(context, "getFriendList failure", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	/**
	 * 支付成功统计类型
	 */
	private void logPaySuccess(){
		SsjjFNParams param = new SsjjFNParams();
		// The amount and the order id are both sent as strings. The listener is null, so no result
		// comes back here.
		param.put("hw_param_log_money", "1");
		param.put("hw_param_order_id", "123456789");
		SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_logPaySuccess", param, null);
	}
	/**
	 * 选择一个语言包
	 * <p/>
	 * cn: 国语、中文
	 * en: 英语
	 * th: 泰语
	 * pt: 葡萄牙语
	 * vn: 越南语;
	 * ar: 阿拉伯语
	 * tr: 土耳其语
	 */
	private void selectLanguage(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Sets the order in which the codes are shown in the picker.
		final CharSequence[] items = {"cn", "th", "en", "vn","pt","ar","tr"};
		builder.setTitle("ok").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LogUtil.i("select which: " + which);
				String language = "";
				// The tapped index is mapped back to its code, so these cases must follow the
				// items order. For example, tapping the third item gives which = 2 and sends "en".
				switch(which){
				case 0: language = "cn"; break;
				case 1: language = "th"; break;
				case 2: language = "en"; break;
				case 3: language = "vn"; break;
				case 4: language = "pt"; break;
				case 5: language = "ar"; break;
				case 6: language = "tr"; break;
				}
				SsjjFNParams params = new SsjjFNParams();
				params.put("hw_param_language_type", language);
				// The choice is sent with no listener, so the outcome is not observed.
				SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_selectLanguage", params, null);
			}
		}).show();
	}

	/**
	 * 檢測視頻是否可播放
	 */
	private void api_isRewardedVideoAvailable(){
		SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_isRewardedVideoAvailable", null, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				// Any code other than 1, including 0, is reported as not available.
				if (code == 1){
					Log.i("fnsdk","video available");
				}
				else
					Log.i("fnsdk","video not available");
			}
		});
	}
	/**
	 * 播放視頻
	 */
	private void api_showRewardedVideo(){
	}

	private void api_logFinishGuideFFA(){
		// Nothing is passed and no listener is given; the next method works the same way.
		SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_logFinishGuideFFA", null, null);
	}

	private void api_logFinishGuideSURVIVAL(){
		SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_logFinishGuideSURVIVAL", null, null);
	}

	private void api_logFinishGuide(){
		SsjjFNParams params = new SsjjFNParams();
		params.put("hw_param_logFinishGuide_contentId","xxxx");
		// Only the sample content id is sent. With a null listener no result is observed.
		SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_logFinishGuide", params, null);
	}

	private void api_loginServerLog(){
		SsjjFNParams param = new SsjjFNParams();
		param.put("hw_param_log_serverId", "999");
		// Sends the sample server id "999" without a listener.
		SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_loginServerLog", param, null);
	}

	private void api_logRoleLogin(){
		SsjjFNParams params = new SsjjFNParams();
		params.put("hw_param_log_roleName", "老王");
		params.put("hw_param_log_roleId", "999");
		// The role name and role id are sent together in one call, without a listener.
		SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_logRoleLoginLog", params, null);
	}

	private void api_logEventLog(){
		SsjjFNParams param = new SsjjFNParams();
		// The generic event log takes one event name. The AF and FB variants below each use their
		// own key for the name.
		param.put("hw_param_log_eventName", "AFFBEvent");
		SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_eventLog", param, null);
	}

	private void api_logAFEventLog(){
		SsjjFNParams param = new SsjjFNParams();
		param.put("hw_param_AF_eventName", "AF EVEnt");
		SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_eventAFLog", param, null);
	}

	private void api_logFBEventLog(){
		SsjjFNParams param = new SsjjFNParams();
		param.put("hw_param_FB_eventName", "FB Event");
		SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_eventFBLog", param, null);
	}

	private void api_facebookShareAndLike(){
		SsjjFNParams params = new SsjjFNParams();
		// The role id and server id are sent as strings with the share request.
		params.put("hw_param_fb_roleId","111");
		params.put("hw_param_fb_serverId","999");
		SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_facebookShareAndLike", params, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if(code == 1){
					Toast.makeText(context,"分享成功",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context,"分享失败",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void api_translateContent(){
		SsjjFNParams params = new SsjjFNParams();
		params.put("hw_param_translate_content","how are you?");
		SsjjFNSpecial.getInstance().invoke((Activity)context, "hw_api_translateContent", params, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if(code == 1){
					// On success the toast shows the callback's msg. The data argument is not
					// read.
					Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context,"翻译失败",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
