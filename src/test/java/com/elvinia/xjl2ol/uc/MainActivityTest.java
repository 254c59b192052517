package com.elvinia.xjl2ol.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import cn.uc.gamesdk.UCGameSDK;

import com.elvinia.pkqol.youmitest.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Separator between the fields of a multi-part Unity message.
	 */
	private static final String SPLIT = "IUU1024IUU";
	/**
	 * JUnit builds a new test instance for each test, so every test gets its own activity, already
	 * taken through create, start and resume by setup().
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();

	/**
	 * Returns the messages logged under a tag in the order they were logged, without priority or
	 * throwable.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static String msg(String method, String... fields) {
		return "MyMsgObj." + method + ": " + String.join(SPLIT, fields);
	}

	/**
	 * Looks only at direct children of the content frame and takes the first Button. It returns
	 * null once the SDK has removed its button, and test 102 relies on that.
	 */
	private Button floatButton() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof Button) {
				return (Button) content.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void startKeepsScreenOnAndShowsFloatButton() {
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// createFloatButton adds the button as GONE, so seeing it visible shows the activity has
		// called showFloatButton with visible set to true.
		assertEquals(View.VISIBLE, floatButton().getVisibility());
	}

	@Test
	public void floatButtonOpensClosesReturnsAfterRotationAndGoesWithActivity() throws Exception {
		floatButton().performClick();
		floatButton().performClick();
		assertEquals(Arrays.asList("SDK_OPEN", "SDK_CLOSE"), logs(MainActivity.GAMETAG).subList(1, 3));
		// Hides the button first, so that the visibility check after the orientation change proves
		// the activity shows it again.
		UCGameSDK.defaultSDK().showFloatButton(activity, 0, 70, false);
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		assertEquals(View.VISIBLE, floatButton().getVisibility());
		controller.pause().stop().destroy();
		// Destroying the activity must remove the button from the content view.
		assertNull(floatButton());
	}

	@Test
	public void initSendsEightMessages() {
		activity._initTGameSDK();
		// IDFA appears as the text "null". The device and version fields show "robolectric"
		// because that is what Robolectric's build properties report.
		assertEquals(Arrays.asList("MyMsgObj.MainServerURL: http://api.example/api2/", "MyMsgObj.SdkVersion: 3.5.3.1",
				"MyMsgObj.Version: 1.0", "MyMsgObj.PartnerId: androiduc", "MyMsgObj.IDFA: null",
				"MyMsgObj.MACAddress: 02:00:00:00:00:00", "MyMsgObj.Device: robolectric",
				"MyMsgObj.DeviceVersion: robolectric"), logs("Unity"));
	}

	private static List<String> loginMessages() {
		return Arrays.asList(msg("TokenArr", "start", "0", "0"),
				msg("TokenArr", "set", "sid", UCGameSDK.defaultSDK().getSid()), msg("TokenArr", "done", "0", "0"));
	}

	@Test
	public void loginSendsSessionId() {
		activity._loginTGameSDK();
		assertEquals(loginMessages(), logs("Unity"));
	}

	@Test
	public void logoutTellsUnityOrLogsInAgain() {
		activity._loginTGameSDK();
		activity._logoutTGameSDK();
		assertEquals("MyMsgObj.Logout: ", logs("Unity").get(3));
		activity._logoutTGameSDK();
		assertEquals(loginMessages(), logs("Unity").subList(4, 7));
	}

	@Test
	public void buyPaysWithJsonFieldsUnlessOneIsMissing() {
		activity._buyTGameSDK("{\"id\":\"o1\",\"account_id\":\"42\",\"nickname\":\"Ann\",\"level\":\"7\",\"amount\":\"6\"}");
		// The amount string "6" reaches PaymentInfo as the float 6.0. Index 0 is the initSDK line.
		assertEquals("pay customInfo=o1 roleId=42 roleName=Ann grade=7 amount=6.0", logs("UCGameSDK").get(1));
		List<String> own = logs(MainActivity.GAMETAG);
		assertTrue(own.get(own.size() - 1).matches("PayCode-?[1-9][0-9]*"));
		activity._buyTGameSDK("{\"id\":\"o2\",\"account_id\":\"42\",\"nickname\":\"Ann\",\"level\":\"7\"}");
		assertEquals(2, logs("UCGameSDK").size());
	}

	@Test
	public void setUserInfoSubmitsRoleUnlessAFieldIsMissing() {
		activity._setUserInfo("{\"AreaId\":\"1\",\"RoleId\":\"42\",\"Name\":\"Ann\",\"Level\":\"7\",\"AreaName\":\"East\",\"JoinTime\":\"12345\"}");
		// JoinTime arrives as text but is sent as the number 12345. Without AreaName, the second
		// call submits nothing.
		assertEquals("submitExtendData loginGameRole {\"roleId\":\"42\",\"roleName\":\"Ann\",\"roleLevel\":\"7\","
				+ "\"zoneId\":\"1\",\"zoneName\":\"East\",\"roleCTime\":12345}", logs("UCGameSDK").get(1));
		activity._setUserInfo("{\"AreaId\":\"1\",\"RoleId\":\"42\",\"Name\":\"Ann\",\"Level\":\"7\",\"JoinTime\":\"12345\"}");
		assertEquals(2, logs("UCGameSDK").size());
	}

	private void answerExitDialog(int button) {
		activity._escapeTGameSDK();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// AlertDialog delivers button clicks through a Handler message, so the main looper must be
		// idled before the activity can react to the answer.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void escapeFinishesOnlyOnExit() {
		answerExitDialog(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		// Exit must be answered last, because a finishing activity cannot be brought back.
		answerExitDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deviceInfoSendsIdsInOrder() {
		String device = "358240051111110", serial = "8986001234567890123";
		TelephonyManager tm = (TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(device);
		shadowOf(tm).setSimSerialNumber(serial);
		activity._getDeviceInfo();
		// High half: the Android ID's hash; low half: the device id's hash, then the serial's.
		// The serial's hash is negative: sign-extended, it would wipe out the device id's hash.
		String androidId = "" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID uuid = new UUID(androidId.hashCode(), ((long) device.hashCode() << 32) | (serial.hashCode() & 0xffffffffL));
		// The idfa field carries the raw device id set above. The osversion value is the release
		// name of the SDK level Robolectric runs at.
		assertEquals(Arrays.asList(msg("DeviceInfoArr", "start", "0", "0"),
				msg("DeviceInfoArr", "set", "deviceid", uuid.toString()),
				msg("DeviceInfoArr", "set", "mac", "02:00:00:00:00:00"),
				msg("DeviceInfoArr", "set", "device", "robolectric"),
				msg("DeviceInfoArr", "set", "deviceversion", "robolectric"),
				msg("DeviceInfoArr", "set", "os", "Android"),
				msg("DeviceInfoArr", "set", "osversion", "15"),
				msg("DeviceInfoArr", "set", "sdkversion", "3.5.3.1"),
				msg("DeviceInfoArr", "set", "idfa", device), msg("DeviceInfoArr", "done", "0", "0")), logs("Unity"));
	}

	@Test
	public void centerAndOfficeUrlOnlyLog() {
		activity._showCenterTGameSDK();
		activity._openOfficeUrl();
		assertEquals(Arrays.asList("_showCenterTGameSDK", "_openOfficeUrl"), logs(MainActivity.GAMETAG).subList(1, 3));
		// Neither call sends anything to Unity or calls the SDK, so each tag keeps only its setup
		// line.
		assertEquals(0, logs("Unity").size());
		assertEquals(1, logs("UCGameSDK").size());
	}

	@Test
	public void unityPlayerActivityShowsUnityPlayer() {
		UnityPlayerActivity unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		ViewGroup content = unity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
	}
}
