/*
 * Builds and runs an in-app network diagnostics dialog. It shows the local IP, DNS server,
 * connection type and a device id, and gives buttons for ping, traceroute, telnet, download-speed
 * and log-upload actions. showDialog builds the whole view tree, stores the widgets in instance
 * fields and sets the static context that nearly every other method reads, so it must run before
 * the run, save and refresh helpers. Button clicks go to a shared listener. Probes run on
 * background threads, and progress comes back through the instance Handler (for example the byte
 * counts read by updateSpeed). Results are kept in private SharedPreferences.
 */
package com.welvaren.sdk.base.netcheck;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.support.NetworkUtils;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.UiHelper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONObject;

public class NetworkTool {
	/**
	 * Lazily created by getInstance. The constructor is public, so other instances can still exist
	 * alongside this one.
	 */
	private static NetworkTool instance;
	/**
	 * Static, so it is shared by every instance and holds whatever showDialog last stored. It is
	 * null until then, and getDnsServer, getLocalIp, saveResult, refreshLog and the run methods
	 * dereference it without checking.
	 */
	static Context context = null;
	/**
	 * Static like context, so it always refers to the dialog most recently created by showDialog
	 * on any instance.
	 */
	static Dialog dialog = null;
	public static boolean checking = false;
	
	/**
	 * Returns the Wi-Fi interface address in dotted form, or an empty string if anything throws.
	 * No connectivity check is made, so a disconnected Wi-Fi link yields whatever address WifiInfo
	 * reports.
	 */
	public static String getWifiIp(Context context) {
		String ip = "";
		try {
			WifiManager wifimanage = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (!wifimanage.isWifiEnabled()) {
				// Turns Wi-Fi on as a side effect when it is disabled, before reading the
				// connection info.
				wifimanage.setWifiEnabled(true);
			}
			WifiInfo wifiinfo = wifimanage.getConnectionInfo();
			int ipAddress = wifiinfo.getIpAddress();
			// WifiInfo packs the address with the first octet in the lowest byte, which is why
			// intToIpString reads from the low byte upward.
			ip = intToIpString(ipAddress);
		} catch (Exception e) {}
		return ip;
	}
	private static String intToIpString(int address) {
		return (address & 0xFF) + "." + (0xFF & address >> 8) + "." + (0xFF & address >> 16) + "." + (0xFF & address >> 24);
	}
	
	/**
	 * Name of the private preferences file that saveResult writes to.
	 */
	private final String prefsName = "NetWork_Check";
	
	/**
	 * Reports the first DNS server from DHCP only when the network type name is exactly "WIFI". On
	 * any other connection type, or on an exception, it returns an empty string. It uses the same
	 * low-byte-first conversion as intToIpString.
	 */
	private String getDnsServer(){
		String ip = "";
		try {
			if ("WIFI".equals(NetworkUtils.getNetworkTypeName(context))) {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
				ip = toIpString(dhcpInfo.dns1);
			}
		} catch (Exception e) {}
		return ip;
	}
	
	public NetworkTool(){
	
	}
	
	public static NetworkTool getInstance(){
		if (instance == null) {
			instance = new NetworkTool();
		}
		return instance;
	}
	
	/**
	 * Converts with integer division first, so the MB figure is based on whole kilobytes. For
	 * example, 3,000,000 bytes gives 2929 KB, which is over 1024, so the result is "2.86MB". 2048
	 * bytes gives "2KB". 500 bytes gives 0 KB and falls through to "500B". Exactly 1024 KB is not
	 * above the limit and prints "1024KB". String.format uses the default locale, so the decimal
	 * separator can vary.
	 */
	public static String formatSize(long bytes){
		int kilobytes = (int)(bytes / 1024L);
		String str;
		if (kilobytes > 1024)
			str = String.format("%.2fMB", kilobytes / 1024.0F);
		else if (kilobytes > 0)
			str = String.valueOf(kilobytes) + "KB";
		else
			str = String.valueOf(bytes) + "B";
		return str;
	}
	
	
	/**
	 * Entry point that builds and shows the dialog. Any exception during construction is printed,
	 * and the dialog is simply not shown.
	 */
	public void show(Context context) {
		
		try {
			showDialog(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	DialogInterface.OnKeyListener keyListener = new DialogKeyListener(this);
	/**
	 * The widget fields below are all assigned in showDialog and stay null until it runs.
	 * updateSpeed and startDownloadTest check hostInput and speedView for null for that reason.
	 */
	LinearLayout headerLayout;
	LinearLayout buttonRow;
	LinearLayout contentLayout;
	LinearLayout outputRow1;
	LinearLayout outputRow2;
	LinearLayout outputRow3;
	LinearLayout speedLayout;
	LinearLayout hostRow;
	EditText hostInput;
	EditText portInput;
	TextView statusView;
	TextView hintView;
	EditText logStatusView;
	LinearLayout rootLayout;
	Button startButton;
	Button pingButton;
	Button tracerouteButton;
	Button telnetButton;
	Button downloadButton;
	Button toolbarUploadButton;
	Button pingAction;
	Button tracerouteAction;
	Button telnetAction;
	Button downloadAction;
	Button logoutButton;
	Button showLogButton;
	Button uploadLogButton;
	EditText primaryOutput;
	EditText secondaryOutput;
	EditText thirdOutput;
	TextView speedView;
	String buffer = "";
	ProgressDialog progressDialog;
	long pausedAt = 0L;
	View.OnLongClickListener longClickListener = new CopyLongClickListener(this);
	View.OnClickListener clickListener = new ToolClickListener(this);
	/**
	 * Resets the dialog to its fixed top part and marks the selected toolbar tab. rootLayout is
	 * emptied and only the header and toolbar row are re-added, so a caller must add whichever
	 * section it wants shown afterwards. All six toolbar buttons lose their background, and only
	 * the given button, if non-null, gets the highlight image. Passing null leaves no tab
	 * highlighted.
	 */
	void highlightButton(Button button,TextView textView) {
		try {
			// Throws, and is caught below, if showDialog has not yet assigned rootLayout.
			rootLayout.removeAllViews();
			rootLayout.addView(headerLayout);
			rootLayout.addView(buttonRow);
			startButton.setBackgroundDrawable(null);
			tracerouteButton.setBackgroundDrawable(null);
			telnetButton.setBackgroundDrawable(null);
			downloadButton.setBackgroundDrawable(null);
			pingButton.setBackgroundDrawable(null);
			toolbarUploadButton.setBackgroundDrawable(null);
			if (button != null) {
				button.setBackgroundDrawable(UiHelper.loadDrawable("network_tool_btn.png"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Created at field initialisation, so it binds to the looper of the thread that constructs
	 * this object. Background probe threads post to it to reach the UI thread.
	 */
	Handler handler = new ToolMessageHandler(this);
	/**
	 * Stores the text with a LogHeader line prepended, under the given key in the "NetWork_Check"
	 * preferences. A later save with the same key replaces the earlier text.
	 */
	void saveResult(String key, String text) {
		text = LogHeader.build() + "\n" + text;
		SharedPreferences.Editor sharedEdit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		sharedEdit.putString(key, text);
		// commit writes synchronously and blocks the calling thread until the preferences are on
		// disk.
		sharedEdit.commit();
	}

	/**
	 * Clears the three shared NetToolConfig running flags, then starts a speed-probe thread and a
	 * log-upload thread in parallel. The flags are reset first, so both threads see them as false
	 * when they start.
	 */
	final void runSpeedTests() {
		NetToolConfig.speedRunning = false;
		NetToolConfig.uploadRunning = false;
		NetToolConfig.downloadRunning = false;
		new Thread(new SpeedProbeThread(this)).start();
		new Thread(new LogUploadThread(this)).start();
	}

	/**
	 * Sampling state for updateSpeed. It is kept between messages so each new sample can be
	 * compared with the previous one. It starts at zero and is never reset here, so a second test
	 * continues from the last test's values.
	 */
	long startTime = 0L;
	long lastSampleTime = 0L;
	int lastBytes = 0;

	/**
	 * Treats msg.arg1 as a running byte total and msg.obj as the HTTP status. It derives the rate
	 * from the bytes gained since the last sample with a different count. Example: lastBytes 5000
	 * at time T, then 105000 at T+500 gives 100000/500 = 200 bytes per ms. formatSize(200000) then
	 * shows "195KB/s".
	 */
	void updateSpeed(Message msg) {
		int bytes = msg.arg1;
		long now = System.currentTimeMillis();
		long elapsed;
		int bytesPerMs;
		// An unchanged byte count, or a sample in the same millisecond, shows a rate of 0. Neither
		// timestamp is updated, so the next changed sample is measured over the whole gap. The
		// same-millisecond check also avoids dividing by zero.
		if ((lastBytes == bytes) || (now == lastSampleTime))
			bytesPerMs = 0;
		else {
			elapsed = now - lastSampleTime;
			int newBytes = bytes - lastBytes;
			// Integer division truncates, so transfers slower than one byte per millisecond
			// display as 0B/s.
			bytesPerMs = (int)(newBytes / elapsed);
			lastBytes = bytes;
			lastSampleTime = now;
		}
		// Seeds the timestamps only when the else branch did not run. This happens when the first
		// sample carries 0 bytes. If the first sample is non-zero, the else branch runs against a
		// lastSampleTime of 0, so the elapsed time is the whole epoch and the rate rounds to 0.
		if (lastSampleTime == 0L) {
			lastSampleTime = now;
			startTime = now;
		}
		// A zero baseline is replaced by the current total, so the next sample's difference starts
		// from here.
		if (lastBytes == 0)
			lastBytes = bytes;

        String url;
		if (hostInput != null)
			url = hostInput.getText().toString();
		else
			url = "";

		// Multiplies by 1000 to turn bytes per millisecond into bytes per second before
		// formatting.
		String rate =  formatSize(bytesPerMs * 1000) + "/s";

		String text = "Download Test:  " + url + "\n" + "Speed:  " + rate + "\n" + "Http Code:  " + msg.obj;
		if (speedView != null) {
			speedView.setVisibility(View.VISIBLE);
			speedView.setText(text);
		}

	}
	
	/**
	 * Walks every network interface in enumeration order and returns the first IPv4 address that
	 * is not a loopback address. It returns null if none is found or if listing the interfaces
	 * throws a SocketException.
	 */
	public String getInetIp() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface ni = interfaces.nextElement();
				Enumeration<InetAddress> nis = ni.getInetAddresses();
				while (nis.hasMoreElements()) {
					InetAddress ia = nis.nextElement();
					if (!ia.isLoopbackAddress()) {
						if (ia instanceof Inet4Address) {
							return ia.getHostAddress().toString();
						}
					}
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}
	/**
	 * Uses the WifiManager address when the type name is "WIFI" and the interface scan otherwise.
	 * The result can be null when the scan finds nothing, and an empty string when an exception
	 * occurs.
	 */
	public String getLocalIp() {
		String localIp = "";
		try {
			if ("WIFI".equals(NetworkUtils.getNetworkTypeName(context))) {
				localIp = getWifiIp(context);
			} else {
				localIp = getInetIp();
			}
		} catch (Exception e) {}
		return localIp;
	}

	/**
	 * Returns true only when an active network exists, reports isConnected, and its state is
	 * CONNECTED. A missing ConnectivityManager or no active network gives false.
	 */
	boolean isNetworkConnected(Context context) {
		boolean result = false;
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				if (info.isConnected()&&info.getState()==NetworkInfo.State.CONNECTED) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Builds the view tree: a full-screen FrameLayout wraps rootLayout, which holds the header,
	 * toolbar row, content section, speed section and log row, in that order. The output rows are
	 * built too but not attached here. The layout has to be rebuilt on every call because each
	 * call creates new widgets and overwrites the fields.
	 */
	public void showDialog(Context dialogContext) {
		// Must come first, because getLocalIp, getDnsServer, the DeviceInfo lookups and every
		// widget constructor below read the static context.
		context = dialogContext;
        int cornerRadius = UiHelper.dp(2.0F);
		GradientDrawable backDraw = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
		backDraw.setCornerRadius(cornerRadius);

		getLocalIp();
		FrameLayout toolView = new FrameLayout(context);
		FrameLayout.LayoutParams toolViewParams = new FrameLayout.LayoutParams(UiHelper.screenWidth, UiHelper.screenHeight);
		toolView.setBackgroundDrawable(backDraw);
		toolView.setLayoutParams(toolViewParams);

		LinearLayout networkCheckLl = new LinearLayout(context);
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(UiHelper.screenWidth, UiHelper.screenHeight);
		networkCheckLl.setLayoutParams(llParams);
		networkCheckLl.setOrientation(LinearLayout.VERTICAL);
		networkCheckLl.setBackgroundDrawable(backDraw);
		// Kept so highlightButton can later clear and refill the same container that sits in the
		// dialog.
		rootLayout = networkCheckLl;

		// 头部布局
		LinearLayout headerLl = new LinearLayout(context);
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				UiHelper.dp(50)
		);
		GradientDrawable grayColorDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[] { 0xFFE3EBED, 0xFFE3EBED });
		headerLl.setOrientation(LinearLayout.HORIZONTAL);
		headerLl.setBackgroundDrawable(grayColorDrawable);
		headerLl.setLayoutParams(headerParams);
		headerLayout = headerLl;

		TextView headerTitle = new TextView(context);
		LinearLayout.LayoutParams headerTitleParams = new LinearLayout.LayoutParams(UiHelper.dp(300),UiHelper.dp(50));
		headerTitleParams.leftMargin = UiHelper.dp(10);
		headerTitle.setLayoutParams(headerTitleParams);
		headerTitle.setGravity(Gravity.CENTER_VERTICAL);
		headerTitle.setTextSize(20);
		headerTitle.setTextColor(0xFFFF7800);
		// Title text depends on the client type string "5", "6" or "8". Any other value leaves the
		// title empty.
		if("5".equals(com.welvaren.sdk.base.account.DeviceInfo.getInstance(context).clientType)){
			headerTitle.setText("NimbusTH Game Network Tool");
		}else if("6".equals(com.welvaren.sdk.base.account.DeviceInfo.getInstance(context).clientType)){
			headerTitle.setText("NimbusEN Game Network Tool");
		}else if("8".equals(com.welvaren.sdk.base.account.DeviceInfo.getInstance(context).clientType)){
			headerTitle.setText("More Game Network Tool");
		}

		Button logoutBtn = new Button(context);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(UiHelper.dp(40),UiHelper.dp(40));
		// Pushes the button toward the right edge. The title uses dp(10)+dp(300), and this button
		// is dp(40) wide, so the row ends dp(10) short of the screen width. On screens narrower
		// than dp(360) the margin goes negative.
		btnParams.leftMargin = (UiHelper.screenWidth - UiHelper.dp(360));
		btnParams.topMargin = UiHelper.dp(1);
		logoutBtn.setLayoutParams(btnParams);
		logoutBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,UiHelper.dp(20));
		logoutBtn.setTextColor(0xFF8D8D8D);
		logoutBtn.setPadding(0, 0, 0, 0);
		Drawable logoutDrawable = UiHelper.loadDrawable("logout.png");
		logoutBtn.setBackgroundDrawable(logoutDrawable);
		logoutBtn.setOnClickListener(clickListener);
		logoutButton = logoutBtn;

		headerLl.addView(headerTitle);
		headerLl.addView(logoutBtn);

		// 按钮布局
		LinearLayout buttonLl = new LinearLayout(context);
		buttonLl.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams buttonLlParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		buttonLlParams.topMargin = UiHelper.dp(10);
		buttonLl.setLayoutParams(buttonLlParams);
		buttonRow = buttonLl;

		Button startBtn = new Button(context);
		LinearLayout.LayoutParams startParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		startParams.leftMargin = UiHelper.dp(20);
		startBtn.setLayoutParams(startParams);
		// Only Start begins with the highlight background, matching the highlightButton state
		// where Start is the selected tab.
		startBtn.setBackgroundDrawable(UiHelper.loadDrawable("network_tool_btn.png"));
		startBtn.setText("Start");
		startBtn.setTextSize(15);
		startBtn.setOnClickListener(clickListener);
		startButton = startBtn;

		Button pingBtn = new Button(context);
		LinearLayout.LayoutParams pingBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pingBtnParams.leftMargin = UiHelper.dp(10);
		pingBtn.setLayoutParams(pingBtnParams);
		pingBtn.setBackgroundDrawable(null);
		pingBtn.setText("Ping");
		pingBtn.setTextSize(15);
		pingBtn.setOnClickListener(clickListener);
		pingButton = pingBtn;

		Button tracerouteBtn = new Button(context);
		LinearLayout.LayoutParams tracerouteBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tracerouteBtnParams.leftMargin = UiHelper.dp(10);
		tracerouteBtn.setLayoutParams(tracerouteBtnParams);
		tracerouteBtn.setBackgroundDrawable(null);
		tracerouteBtn.setText("Traceroute");
		tracerouteBtn.setTextSize(15);
		tracerouteBtn.setOnClickListener(clickListener);
		tracerouteButton = tracerouteBtn;

		Button telnetBtn = new Button(context);
		LinearLayout.LayoutParams telnetBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		telnetBtnParams.leftMargin = UiHelper.dp(10);
		telnetBtn.setLayoutParams(telnetBtnParams);
		telnetBtn.setBackgroundDrawable(null);
		telnetBtn.setText("Telnet");
		telnetBtn.setTextSize(15);
		telnetBtn.setOnClickListener(clickListener);
		telnetButton = telnetBtn;

		Button downloadBtn = new Button(context);
		LinearLayout.LayoutParams downloadBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		downloadBtnParams.leftMargin = UiHelper.dp(10);
		downloadBtn.setLayoutParams(downloadBtnParams);
		downloadBtn.setBackgroundDrawable(null);
		downloadBtn.setText("Download");
		downloadBtn.setTextSize(15);
		downloadBtn.setOnClickListener(clickListener);
		downloadButton = downloadBtn;

		Button uploadLogBtn = new Button(context);
		LinearLayout.LayoutParams uploadLogBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		uploadLogBtnParams.leftMargin = UiHelper.dp(10);
		uploadLogBtn.setLayoutParams(uploadLogBtnParams);
		uploadLogBtn.setBackgroundDrawable(null);
		uploadLogBtn.setText("Uploadlog");
		uploadLogBtn.setTextSize(15);
		uploadLogBtn.setOnClickListener(clickListener);
		toolbarUploadButton = uploadLogBtn;

		buttonLl.addView(startBtn);
		buttonLl.addView(pingBtn);
		buttonLl.addView(tracerouteBtn);
		buttonLl.addView(telnetBtn);
		buttonLl.addView(downloadBtn);
		buttonLl.addView(uploadLogBtn);

		// 内容布局
		LinearLayout contentLl = new LinearLayout(context);
		LinearLayout.LayoutParams contentLlParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		contentLl.setLayoutParams(contentLlParams);
		contentLl.setOrientation(LinearLayout.VERTICAL);
		contentLayout = contentLl;

		// Host and port inputs
		LinearLayout inputLl = new LinearLayout(context);
		inputLl.setOrientation(LinearLayout.HORIZONTAL);
		inputLl.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		contentLl.addView(inputLl);

		// Local network info
		LinearLayout infoLl = new LinearLayout(context);
		infoLl.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		infoLl.setOrientation(LinearLayout.VERTICAL);
		contentLl.addView(infoLl);

		EditText hostEdit = new EditText(context);
		LinearLayout.LayoutParams hostEditParams = new LinearLayout.LayoutParams(
				UiHelper.dp(300), LinearLayout.LayoutParams.WRAP_CONTENT);
		hostEditParams.topMargin = UiHelper.dp(20);
		hostEditParams.leftMargin = UiHelper.dp(20);
		hostEdit.setLayoutParams(hostEditParams);
		hostEdit.setTextSize(15.0F);
		hostEdit.setGravity(Gravity.CENTER_VERTICAL);
		// Pre-filled with the configured default host. startDownloadTest and updateSpeed read
		// whatever text is in this field at the time.
		hostEdit.setText(NetToolConfig.defaultHost);
		hostEdit.setTextColor(Color.BLACK);
		hostInput = hostEdit;

		EditText portEdit = new EditText(context);
		LinearLayout.LayoutParams portEditParams = new LinearLayout.LayoutParams(
				UiHelper.dp(100), LinearLayout.LayoutParams.WRAP_CONTENT);
		portEditParams.topMargin = UiHelper.dp(20);
		portEditParams.leftMargin = UiHelper.dp(20);
		portEdit.setLayoutParams(portEditParams);
		portEdit.setTextSize(15.0F);
		portEdit.setGravity(Gravity.CENTER_VERTICAL);
		// Default port text. This method does not parse it, so any validation happens wherever it
		// is read.
		portEdit.setText("80");
		portEdit.setTextColor(Color.BLACK);
		portInput = portEdit;

		inputLl.addView(hostEdit);
		inputLl.addView(portEdit);

		LinearLayout localInfoLl = new LinearLayout(context);
		localInfoLl.setOrientation(LinearLayout.HORIZONTAL);
		localInfoLl.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		infoLl.addView(localInfoLl);

		TextView localIpTv = new TextView(context);
		LinearLayout.LayoutParams localIpParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		localIpParams.leftMargin = UiHelper.dp(20);
		localIpTv.setLayoutParams(localIpParams);
		localIpTv.setTextSize(15.0F);
		localIpTv.setGravity(Gravity.CENTER_VERTICAL);
		localIpTv.setText("Local IP:  " + getLocalIp());
		localIpTv.setTextColor(Color.BLACK);

		TextView localDnsTv = new TextView(context);
		LinearLayout.LayoutParams localDnsParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		localDnsParams.leftMargin = UiHelper.dp(20);
		localDnsTv.setLayoutParams(localDnsParams);
		localDnsTv.setTextSize(15.0F);
		localDnsTv.setGravity(Gravity.CENTER_VERTICAL);
		localDnsTv.setText("Local DNS:  " + getDnsServer());
		localDnsTv.setTextColor(Color.BLACK);

		TextView connectModeTv = new TextView(context);
		LinearLayout.LayoutParams connectModeParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		connectModeParams.leftMargin = UiHelper.dp(20);
		connectModeTv.setLayoutParams(connectModeParams);
		connectModeTv.setTextSize(15.0F);
		connectModeTv.setGravity(Gravity.CENTER_VERTICAL);
		connectModeTv.setText("Connect Mode:  " + NetworkUtils.getNetworkTypeName(context));
		connectModeTv.setTextColor(Color.BLACK);

		localInfoLl.addView(localIpTv);
		localInfoLl.addView(localDnsTv);
		localInfoLl.addView(connectModeTv);

		EditText didView = new EditText(context);
		LinearLayout.LayoutParams didParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		didParams.topMargin = UiHelper.dp(10);
		didParams.leftMargin = UiHelper.dp(20);
		didView.setLayoutParams(didParams);
		didView.setTextSize(15.0F);
		didView.setGravity(Gravity.CENTER_VERTICAL);
		didView.setText("DID:  " + com.welvaren.sdk.base.account.DeviceInfo.getInstance(context).deviceId);
		didView.setTextColor(Color.BLACK);
		// Not focusable, so the device id is shown but cannot be edited.
		didView.setFocusable(false);
		infoLl.addView(didView);

		// Action buttons, first row
		LinearLayout actionRow1 = new LinearLayout(context);
		actionRow1.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams actionRow1Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		actionRow1Params.topMargin = UiHelper.dp(10);
		actionRow1.setLayoutParams(actionRow1Params);
		contentLl.addView(actionRow1);

		GradientDrawable orangeNormal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFFF7800, 0xFFFF7800 });
		GradientDrawable orangePressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFFF7800, 0xFFFF7800 });
		orangeNormal.setCornerRadius(UiHelper.dp(3));
		orangePressed.setCornerRadius(UiHelper.dp(3));

		Button pingActionBtn = new Button(context);
		LinearLayout.LayoutParams pingActionParams = new LinearLayout.LayoutParams(
				UiHelper.dp(120), LinearLayout.LayoutParams.WRAP_CONTENT);
		pingActionParams.leftMargin = UiHelper.dp(20);
		pingActionParams.topMargin = UiHelper.dp(4);
		// Both selector states use identical orange drawables, so the button looks the same when
		// pressed.
		pingActionBtn.setBackgroundDrawable(UiHelper.createSelector(orangeNormal, orangePressed));
		pingActionBtn.setLayoutParams(pingActionParams);
		pingActionBtn.setText("Ping");
		pingActionBtn.setTextColor(Color.WHITE);
		pingActionBtn.setOnClickListener(clickListener);
		actionRow1.addView(pingActionBtn);
		pingAction = pingActionBtn;

		Button tracerouteActionBtn = new Button(context);
		LinearLayout.LayoutParams tracerouteActionParams = new LinearLayout.LayoutParams(
				UiHelper.dp(120), LinearLayout.LayoutParams.WRAP_CONTENT);
		tracerouteActionParams.leftMargin = UiHelper.dp(20);
		tracerouteActionParams.topMargin = UiHelper.dp(4);
		tracerouteActionBtn.setBackgroundDrawable(UiHelper.createSelector(orangeNormal, orangePressed));
		tracerouteActionBtn.setLayoutParams(tracerouteActionParams);
		tracerouteActionBtn.setText("Traceroute");
		tracerouteActionBtn.setTextColor(Color.WHITE);
		tracerouteActionBtn.setOnClickListener(clickListener);
		actionRow1.addView(tracerouteActionBtn);
		tracerouteAction = tracerouteActionBtn;

		Button downloadActionBtn = new Button(context);
		LinearLayout.LayoutParams downloadActionParams = new LinearLayout.LayoutParams(
				UiHelper.dp(120), LinearLayout.LayoutParams.WRAP_CONTENT);
		downloadActionParams.leftMargin = UiHelper.dp(20);
		downloadActionParams.topMargin = UiHelper.dp(4);
		downloadActionBtn.setBackgroundDrawable(UiHelper.createSelector(orangeNormal, orangePressed));
		downloadActionBtn.setLayoutParams(downloadActionParams);
		downloadActionBtn.setText("Download");
		downloadActionBtn.setTextColor(Color.WHITE);
		downloadActionBtn.setOnClickListener(clickListener);
		actionRow1.addView(downloadActionBtn);
		downloadAction = downloadActionBtn;

		// Action buttons, second row
		LinearLayout actionRow2 = new LinearLayout(context);
		actionRow2.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams actionRow2Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		actionRow2Params.bottomMargin = UiHelper.dp(20);
		actionRow2.setLayoutParams(actionRow2Params);
		contentLl.addView(actionRow2);

		Button telnetActionBtn = new Button(context);
		LinearLayout.LayoutParams telnetActionParams = new LinearLayout.LayoutParams(
				UiHelper.dp(120), LinearLayout.LayoutParams.WRAP_CONTENT);
		telnetActionParams.leftMargin = UiHelper.dp(20);
		telnetActionParams.topMargin = UiHelper.dp(4);
		telnetActionBtn.setBackgroundDrawable(UiHelper.createSelector(orangeNormal, orangePressed));
		telnetActionBtn.setLayoutParams(telnetActionParams);
		telnetActionBtn.setText("Telnet");
		telnetActionBtn.setTextColor(Color.WHITE);
		telnetActionBtn.setOnClickListener(clickListener);
		actionRow2.addView(telnetActionBtn);
		telnetAction = telnetActionBtn;

		Button showLogBtn = new Button(context);
		LinearLayout.LayoutParams showLogBtnParams = new LinearLayout.LayoutParams(
				UiHelper.dp(120), LinearLayout.LayoutParams.WRAP_CONTENT);
		showLogBtnParams.leftMargin = UiHelper.dp(20);
		showLogBtnParams.topMargin = UiHelper.dp(4);
		showLogBtn.setLayoutParams(showLogBtnParams);
		showLogBtn.setBackgroundDrawable(UiHelper.createSelector(orangeNormal, orangePressed));
		showLogBtn.setTextColor(Color.WHITE);
		showLogBtn.setText("Show Log");
		showLogBtn.setOnClickListener(clickListener);
		actionRow2.addView(showLogBtn);
		showLogButton = showLogBtn;

		Button uploadLogActionBtn = new Button(context);
		LinearLayout.LayoutParams uploadLogActionParams = new LinearLayout.LayoutParams(
				UiHelper.dp(120), LinearLayout.LayoutParams.WRAP_CONTENT);
		uploadLogActionParams.leftMargin = UiHelper.dp(20);
		uploadLogActionParams.topMargin = UiHelper.dp(4);
		uploadLogActionBtn.setLayoutParams(uploadLogActionParams);
		uploadLogActionBtn.setBackgroundDrawable(UiHelper.createSelector(orangeNormal, orangePressed));
		uploadLogActionBtn.setTextColor(Color.WHITE);
		uploadLogActionBtn.setText("Uploadlog");
		uploadLogActionBtn.setOnClickListener(clickListener);
		actionRow2.addView(uploadLogActionBtn);
		uploadLogButton = uploadLogActionBtn;

		// 输出部分1
		LinearLayout outputRow1Group = new LinearLayout(context);
		outputRow1Group.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams row1Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		outputRow1Group.setLayoutParams(row1Params);
		// Created and stored, but not added to any parent in this method. The same is true of
		// outputRow2 and outputRow3.
		outputRow1 = outputRow1Group;

		EditText primaryOutputView = new EditText(context);
        LinearLayout.LayoutParams primaryParams = new LinearLayout.LayoutParams(
				UiHelper.dp(400), LinearLayout.LayoutParams.WRAP_CONTENT);
        primaryParams.leftMargin = UiHelper.dp(20);
        primaryParams.rightMargin = UiHelper.dp(20);
        primaryParams.topMargin = UiHelper.dp(10);
        primaryOutputView.setLayoutParams(primaryParams);
        primaryOutputView.setTextSize(UiHelper.dp(3.0F));
        primaryOutputView.setTextColor(Color.BLACK);
        primaryOutputView.setMovementMethod(ScrollingMovementMethod.getInstance());
        primaryOutputView.setOnLongClickListener(longClickListener);
        // Not focusable, so the output cannot be edited. ScrollingMovementMethod still lets long
        // text scroll, and the shared long-press listener still fires.
        primaryOutputView.setFocusable(false);
        primaryOutput = primaryOutputView;
        
        

        TextView longPressHint = new TextView(context);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, 
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        hintParams.leftMargin = UiHelper.dp(10);
        hintParams.topMargin =  UiHelper.dp(10);
        longPressHint.setLayoutParams(hintParams);
        // Starts hidden. Nothing in this method makes it visible.
        longPressHint.setVisibility(View.GONE);
        longPressHint.setTextSize(UiHelper.dp(3.0F));
        longPressHint.setTextColor(Color.RED);
        longPressHint.setText("Long press the text can copy the contents");
        hintView = longPressHint;

        outputRow1Group.addView(primaryOutputView);
        outputRow1Group.addView(longPressHint);

        // 输出部分2
        LinearLayout outputRow2Group = new LinearLayout(context);
        outputRow2Group.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams row2Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        outputRow2Group.setLayoutParams(row2Params);
        outputRow2 = outputRow2Group;

        EditText secondaryOutputView = new EditText(context);
		LinearLayout.LayoutParams secondaryParams = new LinearLayout.LayoutParams(
				UiHelper.dp(400), LinearLayout.LayoutParams.WRAP_CONTENT);
        secondaryParams.leftMargin = UiHelper.dp(20);
        secondaryParams.rightMargin = UiHelper.dp(20);
        secondaryParams.topMargin = UiHelper.dp(10);
        secondaryOutputView.setLayoutParams(secondaryParams);
        secondaryOutputView.setTextSize(15.0F);
        secondaryOutputView.setTextColor(Color.BLACK);
        secondaryOutputView.setMovementMethod(ScrollingMovementMethod.getInstance());
        secondaryOutputView.setOnLongClickListener(longClickListener);
        secondaryOutputView.setFocusable(false);
        secondaryOutput = secondaryOutputView;

        outputRow2Group.addView(secondaryOutputView);
        
        // 输出部分3
        LinearLayout outputRow3Group = new LinearLayout(context);
        outputRow3Group.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams row3Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        outputRow3Group.setLayoutParams(row3Params);
        outputRow3 = outputRow3Group;

        EditText thirdOutputView = new EditText(context);
        LinearLayout.LayoutParams thirdParams = new LinearLayout.LayoutParams(
                UiHelper.dp(400),
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        thirdParams.leftMargin = UiHelper.dp(20);
        thirdParams.rightMargin =UiHelper.dp(20);
        thirdParams.topMargin = UiHelper.dp(20);
        thirdOutputView.setLayoutParams(thirdParams);
        thirdOutputView.setTextSize(15.0F);
        thirdOutputView.setTextColor(Color.BLACK);
        thirdOutputView.setMovementMethod(ScrollingMovementMethod.getInstance());
        thirdOutputView.setOnLongClickListener(longClickListener);
        thirdOutputView.setFocusable(false);
        thirdOutput = thirdOutputView;

        outputRow3Group.addView(thirdOutputView);

        // Speed section
        LinearLayout speedLl = new LinearLayout(context);
        speedLl.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams speedLlParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        speedLl.setLayoutParams(speedLlParams);
        speedLayout = speedLl;

        TextView speedTv = new TextView(context);
        LinearLayout.LayoutParams speedTvParams = new LinearLayout.LayoutParams(
                UiHelper.dp(400), 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        speedTvParams.leftMargin = UiHelper.dp(20);
        speedTvParams.rightMargin = UiHelper.dp(20);
        speedTvParams.topMargin = UiHelper.dp(10);
        speedTv.setLayoutParams(speedTvParams);
        speedTv.setTextColor(Color.BLACK);
        speedTv.setText("");
        speedView = speedTv;

        TextView statusTv = new TextView(context);
        LinearLayout.LayoutParams statusTvParams = new LinearLayout.LayoutParams(
        		UiHelper.dp(400),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        statusTvParams.leftMargin = UiHelper.dp(20);
        statusTvParams.rightMargin = UiHelper.dp(20);
        statusTv.setLayoutParams(statusTvParams);
        statusTv.setTextColor(Color.BLACK);
        statusView = statusTv;

        speedLl.addView(speedTv);
        speedLl.addView(statusTv);

        // Log输出部分
        LinearLayout hostLl = new LinearLayout(context);
        hostLl.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams hostLlParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        hostLl.setLayoutParams(hostLlParams);
        hostRow = hostLl;

        EditText showLogView = new EditText(context);
        LinearLayout.LayoutParams showLogParams = new LinearLayout.LayoutParams(UiHelper.dp(300), LinearLayout.LayoutParams.WRAP_CONTENT);
        showLogParams.leftMargin = UiHelper.dp(20);
        showLogParams.rightMargin = UiHelper.dp(20);
        showLogParams.topMargin = UiHelper.dp(5);
        showLogParams.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
        showLogView.setLayoutParams(showLogParams);
        showLogView.setTextSize(15.0F);
        showLogView.setTextColor(Color.BLACK);
        showLogView.setOnLongClickListener(longClickListener);
        showLogView.setFocusable(false);
        // Target of refreshLog, which writes the last upload's time, operation and state here.
        logStatusView = showLogView;

        hostLl.addView(showLogView);

        // 添加所有布局
        networkCheckLl.addView(headerLl);
        // Sections are added in fixed order below the header. highlightButton relies on the header
        // and toolbar row staying first when it rebuilds rootLayout.
        networkCheckLl.addView(buttonLl);
        networkCheckLl.addView(contentLl);
        networkCheckLl.addView(speedLl);
        networkCheckLl.addView(hostLl);

        toolView.addView(networkCheckLl);

        // Replaces the static dialog reference with a new dialog. A dialog from an earlier call is
        // not dismissed here.
        dialog = DialogFactory.create(context);
        dialog.setCancelable(true);
        // Back press can close the dialog, but taps outside it cannot. Either way, closing goes
        // through the dismiss listener set below.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogDismissListener(this));

        Window window = dialog.getWindow();
		// Zero disables window enter and exit animations. The content is set before show so the
		// dialog appears already filled.
		window.setWindowAnimations(0);
        dialog.setContentView(toolView);
        dialog.show();
	}
	
	/**
	 * Shows the last stored upload result. If no result exists, or any of "operate", "sendtime" or
	 * "sendstate" is absent, the log view keeps its previous text. getString errors are caught and
	 * printed.
	 */
	final void refreshLog() {
		JSONObject result = NetToolRunner.loadLastResult(context);
		if (result != null) {
			String contentLog = "";
			try {
				if (result.has("operate") && result.has("sendtime") && result.has("sendstate")) {
					contentLog = "sendtime:" + result.getString("sendtime") + "\n" + "operate:" + result.getString("operate") + "\n" + "sendstate:" + result.getString("sendstate");
					logStatusView.setText(contentLog);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs a ping through NetToolRunner using only NetToolConfig values, so the host typed into
	 * hostInput is not used. notifyResult is called after runCommand returns.
	 */
	final void runPing() {
		NetToolRunner.runCommand(context, 0, 0, "PING", NetToolConfig.defaultHost, "google.com", NetToolConfig.defaultPort, NetToolConfig.pingCount,NetToolConfig.pingSize ,NetToolConfig.pingInterval, NetToolConfig.pingTimeout, NetToolConfig.pingTtl, NetToolConfig.pingRetries);
		NetToolRunner.notifyResult(context);
	}
	
	/**
	 * Same flow as runPing, but the port comes from the caller and the timeout and retry settings
	 * come from the telnet fields of NetToolConfig.
	 */
	void runTelnet(int port) {
		NetToolRunner.runCommand(context, 0, 0, "TELNET", NetToolConfig.defaultHost, "google.com", port, NetToolConfig.telnetTimeout, NetToolConfig.telnetTimeout, NetToolConfig.timeout, NetToolConfig.telnetRetries, NetToolConfig.telnetRetries, NetToolConfig.timeout);
		NetToolRunner.notifyResult(context);
	}
	
	/**
	 * Traceroute with the configured hop limit, packet size, interval, timeout, query and retry
	 * counts, followed by result notification.
	 */
	final void runTraceroute() {
		NetToolRunner.runCommand(context, 0, 0, "TRACEROUTE", NetToolConfig.defaultHost, "google.com", NetToolConfig.defaultPort, NetToolConfig.traceMaxHops, NetToolConfig.tracePacketSize, NetToolConfig.traceInterval, NetToolConfig.traceTimeout, NetToolConfig.traceQueries, NetToolConfig.traceRetries);
		NetToolRunner.notifyResult(context);
	}
	
	/**
	 * Starts the download test with hostInput's text as the URL. Nothing starts if showDialog has
	 * not created hostInput. An empty field is still passed through as the URL.
	 */
	final void startDownloadTest() {
		String url = "";
		if (hostInput != null) {
			url = hostInput.getText().toString();
			try {
				new DownloadTestThread(this,url).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Starts the probe on a new thread each call, so repeated clicks can run several probes at
	 * once.
	 */
	final void startPingProbe() {
		new PingThread(this).start();
	}
	
	final void startTelnetProbe() {
		new TelnetProbeThread(this).start();
	}
	
	/**
	 * Clears the ping, trace and port-probe running flags before starting the latency and route
	 * probes in parallel, both given the same port.
	 */
	void runTests(int telnetPort) {
		NetToolConfig.pingRunning = false;
		NetToolConfig.traceRunning = false;
		NetToolConfig.portProbeRunning = false;
		new LatencyProbeThread(this,telnetPort).start();
		new RouteProbeThread(this,telnetPort).start();
	}
	
	private String toIpString(int address) {
		return (address & 0xFF) + "." + (address >> 8 & 0xFF) + "." + (address >> 16 & 0xFF) + "." + (address >> 24 & 0xFF);
	}


}
