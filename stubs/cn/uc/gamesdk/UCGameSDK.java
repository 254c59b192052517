// Stand-in for the UC game SDK (sign-in and payment service), which is not rebuilt here. It keeps
// the SDK's state on this device, logs what it receives under the tag UCGameSDK, and, as a billing
// stand-in, never takes a payment.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK {
	private static final String TAG = "UCGameSDK";
	/** This stand-in's own answer to every payment: nothing was paid. */
	private static final int PAY_UNPAID = -500;
	private static final UCGameSDK SDK = new UCGameSDK();
	/** The float button is blue while the SDK panel is closed, orange while it is open. */
	private static final int CLOSED = Color.rgb(0x15, 0x65, 0xc0);
	private static final int OPEN = Color.rgb(0xbf, 0x36, 0x0c);

	private UCOrientation orientation;
	private UCLoginFaceType loginFaceType;
	private UCCallbackListener<String> logoutListener;
	private boolean initialised;
	private String sid;
	private Button floatButton;
	private boolean panelOpen;

	public static UCGameSDK defaultSDK() {
		return SDK;
	}

	/** Throws when a listener, or the float button, that a call needs is missing. */
	private static void need(Object required) throws UCCallbackListenerNullException {
		if (required == null) {
			throw new UCCallbackListenerNullException();
		}
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void setLoginUISwitch(UCLoginFaceType loginFaceType) {
		this.loginFaceType = loginFaceType;
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		need(listener);
		logoutListener = listener;
	}

	public void initSDK(Context context, UCLogLevel logLevel, boolean debugMode,
			GameParamInfo gameParamInfo, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		need(listener);
		Log.i(TAG, "initSDK " + gameParamInfo + " logLevel=" + logLevel + " debug=" + debugMode
				+ " orientation=" + orientation + " loginUI=" + loginFaceType);
		initialised = true;
		sid = null;
		// Reports success at once without contacting any server, whereas the real SDK initialises
		// against UC's service with the given game parameters.
		listener.callback(0, null);
	}

	public void createFloatButton(Activity activity, final UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		need(listener);
		if (!initialised) {
			throw new UCFloatButtonCreateException();
		}
		destoryFloatButton(activity);
		final Button button = new Button(activity);
		button.setText("SDK");
		button.setTextColor(Color.WHITE);
		button.setBackgroundColor(CLOSED);
		button.setVisibility(View.GONE);
		panelOpen = false;
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				panelOpen = !panelOpen;
				button.setBackgroundColor(panelOpen ? OPEN : CLOSED);
				listener.callback(panelOpen ? -700 : -701, null);
			}
		});
		activity.addContentView(button, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		floatButton = button;
	}

	/** Places the button at x% of the screen's width and y% of its height. */
	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCCallbackListenerNullException {
		need(floatButton);
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		floatButton.setX((float) (metrics.widthPixels * x / 100));
		floatButton.setY((float) (metrics.heightPixels * y / 100));
		floatButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void destoryFloatButton(Activity activity) {
		if (floatButton != null && floatButton.getContext() == activity) {
			((ViewGroup) floatButton.getParent()).removeView(floatButton);
			floatButton = null;
		}
	}

	public void login(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		need(listener);
		if (!initialised) {
			listener.callback(-10, null);
			return;
		}
		// Signs in at once with a random UUID as the sid and shows no login screen, whereas the
		// real SDK has the player sign in through its own interface and gets the sid from UC's
		// service.
		sid = UUID.randomUUID().toString();
		Log.i(TAG, "login sid=" + sid);
		listener.callback(0, sid);
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		need(logoutListener);
		Log.i(TAG, "logout");
		if (!initialised) {
			logoutListener.callback(-10, null);
		} else if (sid == null) {
			logoutListener.callback(-11, null);
		} else {
			sid = null;
			logoutListener.callback(0, null);
		}
	}

	public void pay(Context context, PaymentInfo paymentInfo, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		need(listener);
		if (!initialised) {
			listener.callback(-10, null);
			return;
		}
		Log.i(TAG, "pay " + paymentInfo);
		listener.callback(PAY_UNPAID, null);
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.i(TAG, "submitExtendData " + type + " " + data);
	}

	public void exitSDK(Activity activity, final UCCallbackListener<String> listener) {
		Log.i(TAG, "exitSDK");
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.callback(which == DialogInterface.BUTTON_POSITIVE ? -702 : -703, null);
			}
		};
		new AlertDialog.Builder(activity).setMessage("Leave the game?")
				.setPositiveButton("Exit", answer).setNegativeButton("Continue", answer).show();
	}
}
