/*
 * Links a Unity game to the UC game SDK for setup, login, logout, payment, role reporting and
 * exit. onCreate runs initUcSDK, whose success callback creates the floating button, and the
 * shared logoutListener reacts to SDK events by starting login, re-running initialization or
 * telling Unity to log out. Results reach Unity through UnitySendMessage on MyMsgObj. Multi-value
 * results arrive as start, set and done messages whose fields are joined by SPLITSTR.
 */
package com.elvinia.xjl2ol.uc;

import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.elvinia.pkqol.youmitest.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerNativeActivity {
	protected static String GAMETAG = "PokeBurst_UC";
	private String SdkVersion = "3.5.3.1";
	private String PartnerId = "androiduc";
	private String MainServerURL = "http://api.example/api2/";
	/**
	 * Joins the command, key and value of each TokenArr and DeviceInfoArr message, e.g. "set" +
	 * SPLITSTR + "sid" + SPLITSTR + the sid.
	 */
	private String SPLITSTR = "IUU1024IUU";
	/**
	 * Role details filled by _setUserInfo; they stay empty until it runs, and a missing key
	 * partway leaves the earlier ones already updated.
	 */
	protected String ServerId = "";
	protected String RoleId = "";
	protected String RoleName = "";
	protected String Grade = "";
	protected String ServerName = "";
	protected String RoleCTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initUcSDK();
	}

	/**
	 * Orientation, logout listener and login UI are set before initSDK. Only status 0 from
	 * initialization creates the floating button.
	 */
	protected void initUcSDK() {
		GameParamInfo gpi = new GameParamInfo();
		gpi.setGameId(666047);
		gpi.setServerId(0);
		gpi.setFeatureSwitch(new FeatureSwitch(false, false));
		try {
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
			UCGameSDK.defaultSDK().setLogoutNotifyListener(logoutListener);
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			UCGameSDK.defaultSDK().initSDK(MainActivity.this,
					UCLogLevel.ERROR, false, gpi,
					new UCCallbackListener<String>() {
						@Override
						public void callback(int statuscode, String data) {
							switch (statuscode) {
							case 0:
								createFloatButton();
								break;
							default:
								break;
							}
						}
					});

			// Logged once initSDK returns, whether or not its callback has reported success.
			Log.e(GAMETAG, "initUcSDK");

		} catch (UCCallbackListenerNullException e) {
			Log.e(GAMETAG, "UCCallbackListenerNullException");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			UCGameSDK.defaultSDK().showFloatButton(this, 0.0, 70.0, true);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The callback only logs the two status codes it recognizes; both creation and listener
	 * exceptions are printed and skip showing the button.
	 */
	protected void createFloatButton() {
		try {
			UCGameSDK.defaultSDK().createFloatButton(MainActivity.this,
					new UCCallbackListener<String>() {
						@Override
						public void callback(int statuscode, String data) {
							switch (statuscode) {
							case -700:
								Log.e(GAMETAG, "SDK_OPEN");
								break;
							case -701:
								Log.e(GAMETAG, "SDK_CLOSE");
								break;
							default:
								break;
							}
						}
					});
			UCGameSDK.defaultSDK().showFloatButton(this, 0.0, 70.0, true);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		} catch (UCFloatButtonCreateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends each value as its own message named after it. Concatenating with "" turns a null
	 * device ID into the text "null".
	 */
	protected void _initTGameSDK() {
		Log.e(GAMETAG, "_initTGameSDK");

		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		UnityPlayer.UnitySendMessage("MyMsgObj", "MainServerURL",
				MainServerURL);
		UnityPlayer.UnitySendMessage("MyMsgObj", "SdkVersion", SdkVersion);
		UnityPlayer.UnitySendMessage("MyMsgObj", "Version", (String) getBaseContext().getResources().getText(R.string.version));
		UnityPlayer.UnitySendMessage("MyMsgObj", "PartnerId", PartnerId);
		UnityPlayer.UnitySendMessage("MyMsgObj", "IDFA", tm.getDeviceId() + "");
		UnityPlayer.UnitySendMessage("MyMsgObj", "MACAddress",
				getLocalMacAddress() + "");
		UnityPlayer.UnitySendMessage("MyMsgObj", "Device", Build.BRAND + "");
		UnityPlayer.UnitySendMessage("MyMsgObj", "DeviceVersion", Build.MODEL
				+ "");
	}

	/**
	 * Kept as a field so every initUcSDK run passes the same listener; field initializers run
	 * before onCreate, so it is set by then. Status -11 starts login, 0 tells Unity to log out,
	 * and every other code re-runs initUcSDK.
	 */
	UCCallbackListener<String> logoutListener = new UCCallbackListener<String>() {
		@Override
		public void callback(int statuscode, String data) {
			switch (statuscode) {
			case -11:
				_loginTGameSDK();
				break;
			case -10:
				initUcSDK();
				break;
			case -2:
				initUcSDK();
				break;
			case 0:
				UnityPlayer.UnitySendMessage("MyMsgObj", "Logout", "");
				break;
			default:
				initUcSDK();
			}
		}
	};

	/**
	 * On status 0 it reads the session id from the SDK and sends it as a start, set sid, done
	 * sequence of TokenArr messages; other codes send nothing.
	 */
	protected void _loginTGameSDK() {
		Log.e(GAMETAG, "_loginTGameSDK");
		try {
			UCGameSDK.defaultSDK().login(MainActivity.this,
					new UCCallbackListener<String>() {
						@Override
						public void callback(int statuscode, final String data) {
							Log.e(GAMETAG, "LoginCode" + statuscode);
							switch (statuscode) {
							case 0:
								String sid = UCGameSDK.defaultSDK().getSid();
								UnityPlayer.UnitySendMessage("MyMsgObj",
										"TokenArr", "start" + SPLITSTR + "0"
												+ SPLITSTR + "0");
								UnityPlayer.UnitySendMessage("MyMsgObj",
										"TokenArr", "set" + SPLITSTR + "sid"
												+ SPLITSTR + sid);
								UnityPlayer.UnitySendMessage("MyMsgObj",
										"TokenArr", "done" + SPLITSTR + "0"
												+ SPLITSTR + "0");
								break;
							default:
								break;
							}
						}
					});
		} catch (UCCallbackListenerNullException e1) {
		}
	}

	protected void _logoutTGameSDK() {
		Log.e(GAMETAG, "_logoutTGameSDK");
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Needs keys id, account_id, nickname, level and amount; a missing key throws JSONException,
	 * which is printed, and pay is not called. The amount text becomes a float, so "6" gives 6.0.
	 */
	protected void _buyTGameSDK(final String _json) {
		Log.e(GAMETAG, "_buyTGameSDK" + _json);
		try {
			JSONObject json = new JSONObject(_json);
			PaymentInfo pInfo = new PaymentInfo();
			pInfo.setCustomInfo(json.getString("id"));
			pInfo.setRoleId(json.getString("account_id"));
			pInfo.setRoleName(json.getString("nickname"));
			pInfo.setGrade(json.getString("level"));
			pInfo.setAmount(Float.parseFloat(json.getString("amount")));

			UCGameSDK.defaultSDK().pay(MainActivity.this, pInfo,
					new UCCallbackListener<OrderInfo>() {
						@Override
						public void callback(int statuscode,
								OrderInfo orderInfo) {
							Log.e(GAMETAG, "PayCode" + statuscode);
							switch (statuscode) {
							// Status -10 re-runs SDK initialization; other results are only
							// logged.
							case -10:
								initUcSDK();
								break;
							default:
								break;
							}
						}
					});
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (UCCallbackListenerNullException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Copies the role keys into the fields, then submits them under loginGameRole with the SDK's
	 * key names. JoinTime must be a whole number, e.g. "1500000000" is sent as 1500000000L.
	 */
	protected void _setUserInfo(final String _userInfo) {
		Log.e(GAMETAG, "_setUserInfo" + _userInfo);
		try {
			JSONObject json = new JSONObject(_userInfo);
			ServerId = json.getString("AreaId");
			RoleId = json.getString("RoleId");
			RoleName = json.getString("Name");
			Grade = json.getString("Level");
			ServerName = json.getString("AreaName");
			RoleCTime = json.getString("JoinTime");

			JSONObject jsonExData = new JSONObject();

			jsonExData.put("roleId", RoleId);
			jsonExData.put("roleName", RoleName);
			jsonExData.put("roleLevel", Grade);
			jsonExData.put("zoneId", ServerId);
			jsonExData.put("zoneName", ServerName);
			jsonExData.put("roleCTime", Long.parseLong(RoleCTime));

			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	protected void _showCenterTGameSDK() {
		Log.e(GAMETAG, "_showCenterTGameSDK");
	}

	protected void _openOfficeUrl() {
		Log.e(GAMETAG, "_openOfficeUrl");
	}

	/**
	 * Runs the exit dialog on the UI thread; only status -702 finishes the activity.
	 */
	protected void _escapeTGameSDK() {
		Log.e(GAMETAG, "_escapeTGameSDK");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UCGameSDK.defaultSDK().exitSDK(MainActivity.this,
						new UCCallbackListener<String>() {
							@Override
							public void callback(int statuscode, String data) {
								switch (statuscode) {
								case -702:
									MainActivity.this.finish();
									break;
								default:
									break;
								}
							}
						});
			}
		});
	}

	protected void _getDeviceInfo() {
		Log.e(GAMETAG, "_getDeviceInfo");
		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		// Prefixing "" turns null into "null", so hashCode below never meets null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ Settings.Secure.getString(
						getContentResolver(),
						Settings.Secure.ANDROID_ID);
		// The Android ID hash fills the high 64 bits; the low 64 bits hold the device ID hash
		// above the SIM serial hash. The mask stops sign extension: a serial hash of -1 would
		// otherwise become 0xffffffffffffffff and overwrite the device ID half.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
		String uniqueId = deviceUuid.toString();

		UnityPlayer.UnitySendMessage("MyMsgObj", "DeviceInfoArr", "start"
				+ SPLITSTR + "0" + SPLITSTR + "0");
		UnityPlayer.UnitySendMessage("MyMsgObj", "DeviceInfoArr", "set"
				+ SPLITSTR + "deviceid" + SPLITSTR + uniqueId);
		UnityPlayer.UnitySendMessage("MyMsgObj", "DeviceInfoArr", "set"
				+ SPLITSTR + "mac" + SPLITSTR + getLocalMacAddress());
		UnityPlayer.UnitySendMessage("MyMsgObj", "DeviceInfoArr", "set"
				+ SPLITSTR + "device" + SPLITSTR + Build.BRAND);
		UnityPlayer.UnitySendMessage("MyMsgObj", "DeviceInfoArr", "set"
				+ SPLITSTR + "deviceversion" + SPLITSTR + Build.MODEL);
		UnityPlayer.UnitySendMessage("MyMsgObj", "DeviceInfoArr", "set"
				+ SPLITSTR + "os" + SPLITSTR + "Android");
		UnityPlayer.UnitySendMessage("MyMsgObj", "DeviceInfoArr", "set"
				+ SPLITSTR + "osversion" + SPLITSTR + Build.VERSION.RELEASE);
		UnityPlayer.UnitySendMessage("MyMsgObj", "DeviceInfoArr", "set"
				+ SPLITSTR + "sdkversion" + SPLITSTR + SdkVersion);
		UnityPlayer.UnitySendMessage("MyMsgObj", "DeviceInfoArr", "set"
				+ SPLITSTR + "idfa" + SPLITSTR + tmDevice);
		UnityPlayer.UnitySendMessage("MyMsgObj", "DeviceInfoArr", "done"
				+ SPLITSTR + "0" + SPLITSTR + "0");
	}

	/**
	 * Never returns null: a missing WifiManager, no connection info or a null address all give an
	 * empty string.
	 */
	protected String getLocalMacAddress() {
		String macAddress = null;
		WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
		if (null != info) {
			macAddress = info.getMacAddress();
		}
		if (null == macAddress) {
			macAddress = "";
		}
		System.out.println("mac:" + macAddress);
		return macAddress;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the floating button that createFloatButton made.
		UCGameSDK.defaultSDK().destoryFloatButton(MainActivity.this);
	}
}
