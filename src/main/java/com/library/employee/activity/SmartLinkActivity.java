/*
 * Configures a Wi-Fi module so that it joins a Wi-Fi network chosen on the phone. The phone first
 * connects to the module's own access point. It then finds the module's IP, either from a locally
 * saved record or by UDP broadcast, and puts the module into AT command mode over UDP unicast.
 * When the user submits, the chosen scan result and password are checked and saved, and a
 * background task sends mode, SSID and key commands followed by a reset. Commands and replies meet
 * through the shared mAtResponse buffer, which the listener fills and the sender waits on.
 */
package com.library.employee.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.security.Credentials;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.library.employee.EmployeeApplication;
import com.library.employee.R;
import com.library.employee.base.BaseActivity;
import com.library.employee.model.ATCommand;
import com.library.employee.model.ATCommandListener;
import com.library.employee.model.Module;
import com.library.employee.model.NetworkProtocol;
import com.library.employee.model.WifiStatus;
import com.library.employee.net.UdpBroadcast;
import com.library.employee.net.UdpUnicast;
import com.library.employee.util.LogUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.utils.AccessPoint;
import com.library.employee.utils.AccessPointAdapter;
import com.library.employee.utils.Repeater;
import com.library.employee.utils.Scanner;
import com.library.employee.utils.Utils;
import com.library.employee.utils.WifiAutomaticConnecter;
import com.library.employee.utils.WifiEnabler;
import com.library.employee.view.EmployeeProgressDialog;

import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.List;

public class SmartLinkActivity extends BaseActivity {

	/**
	 * Most recent detailed connection state. RSSI events pass null and leave it unchanged; it is
	 * applied to every access point together with mLastInfo.
	 */
	private NetworkInfo.DetailedState mLastState;

	/**
	 * Connection info refreshed in updateConnectionState and passed with mLastState to each
	 * AccessPoint when the list is built or updated.
	 */
	private WifiInfo mLastInfo;

	private TextView mWiFiStateTextView;

	private CheckBox mToggleButton;

	private WifiEnabler mWifiEnabler;

	private ListView mListView_wifi;

	/**
	 * When this dialog is showing, picking an item in the adapter enables its positive button.
	 */
	private AlertDialog mChooseApDialog;

	private AccessPointAdapter mAccessPointAdapter;

	private WifiAutomaticConnecter mWifiAutomaticConnecter;

	private EditText mSsidEditText;

	private EditText mPasswordEditText;

	private ATCommand mATCommand;

	private UdpUnicast mUdpUnicast;

	private ATCommandListener mATCommandListener;

	/**
	 * The network the module is to join. It is chosen in onCreate from saved status or the last
	 * saved scan result, and replaced by list clicks and the submit logic. checkSsidPasswordInput
	 * reads its capabilities directly.
	 */
	private ScanResult mConnect2ScanResult;

	/**
	 * Makes an empty stored password hold back the first secured connection attempt: the first
	 * call only sets this flag, and the next call connects with the empty password.
	 * onActivityResult with request code 1 clears it.
	 */
	private boolean mApPasswdEmptyWarning;

	private WifiManager mWifiManager;

	/**
	 * Message codes handled by mNetworkHandler.
	 */
	private static final int MSG_ENTER_CMD = 1;

	private static final int MSG_RETRY_ENTER_CMD = 2;

	private static final int MSG_ENABLE_WIFI = 3;

	/**
	 * Time the last AT command was sent. The listener accepts a +ok or +ERR reply only within 2000
	 * ms of it, so a late reply can't wake a sender that is already waiting on a newer command.
	 */
	private long mLastCMD;

	private Scanner mScanner;

	/**
	 * Set from onEnterCMDMode and cleared when Wi-Fi disconnects or starts obtaining an address.
	 * While true, onPause leaves the broadcast socket open and a new connection does not start
	 * module discovery.
	 */
	private boolean mIsCMDMode;

	private WifiStatus mLastWifiStatus;

	/**
	 * Sends AT+VER every 30000 ms once command mode is entered. sendAtCmd pauses it for the length
	 * of each exchange so the probe is not sent while a reply is awaited.
	 */
	private Repeater mTestCmdRepeater;

	/**
	 * Count of failed attempts to enter command mode; it is reset to 0 before each fresh attempt.
	 */
	private int mFailedTimes;

	/**
	 * Modules known for the current network. Index 0 is the one whose IP MSG_ENTER_CMD targets;
	 * the list is filled from local storage or from decoded broadcast replies.
	 */
	private List<Module> mModules;

	private Button mSetWifi;

	/**
	 * Progress dialog shown when the user submits and dismissed on every outcome of the
	 * configuration task.
	 */
	private EmployeeProgressDialog mDialog;

	@Override
	protected void dateLeft(String name) {

	}

	@Override
	protected void dateRight(String date) {

	}

	@Override
	protected void toRight() {

	}

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wifi_activity);
		setStyle();
		setTitle("智能床垫");
		Intent intent = getIntent();
		if (intent != null) {
			// The SSID passed in this extra is stored without quotes as the setting AP SSID.
			// handleEvent compares the connected network against it.
			String ssid = intent.getStringExtra("HF-LPB");
			Log.d(TAG, ssid);
			Utils.setSettingApSSID(this, Utils.removeDoubleQuotes(ssid));
		}
		mWifiManager = (WifiManager) EmployeeApplication.getAppContext()
				.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Initial scan wifi networks
		mWifiManager.startScan();
		// startScan only requests a scan, so this returns whatever results the system already
		// holds.
		List<ScanResult> scanResults = mWifiManager.getScanResults();

		// select the ap connecting to wifi captured from save config
		mConnect2ScanResult = Utils.getLastScanResult(this);
		mLastWifiStatus = new WifiStatus(this);
		mLastWifiStatus.load();
		// A BSSID saved in WifiStatus takes priority: if the current scan contains it, that result
		// replaces the saved one, and otherwise the saved scan result stays.
		String bssid = mLastWifiStatus.getBSSID();
		if (bssid != null) {
			ScanResult matchScanResult = null;
			if (scanResults != null) {
				for (int i = 0; i < scanResults.size(); i++) {
					if (Utils.removeDoubleQuotes(scanResults.get(i).BSSID)
							.equals(Utils.removeDoubleQuotes(bssid))) {
						matchScanResult = scanResults.get(i);
						break;
					}
				}
			}
			if (matchScanResult != null) {
				mConnect2ScanResult = matchScanResult;
			}
		} else if (mConnect2ScanResult != null && scanResults != null) {
			// Try to get the fresh instance of mConnect2ScanResult to make
			// sure
			// the status is fresh
			for (int i = 0; i < scanResults.size(); i++) {
				if (Utils.removeDoubleQuotes(scanResults.get(i).BSSID)
						.equals(Utils
								.removeDoubleQuotes(mConnect2ScanResult.BSSID))) {
					mConnect2ScanResult = scanResults.get(i);
					break;
				}
			}
		}

		// The views must exist before the adapter is bound and before WifiEnabler receives the
		// toggle and the state text.
		setupViews();

		mAccessPointAdapter = new AccessPointAdapter(this,
				Utils.getSettingApSSID(this)) {
			@Override
			public void onItemClicked(final AccessPoint accessPoint, int position) {
				super.onItemClicked(accessPoint, position);
				if (mChooseApDialog != null && mChooseApDialog.isShowing()) {
					Button b = mChooseApDialog.getButton(AlertDialog.BUTTON_POSITIVE);
					if (!b.isEnabled()) {
						b.setEnabled(true);
					}
				}
			}
		};
		retrieveAccessPointsAdapter();
		mAccessPointAdapter.setSelected(mConnect2ScanResult);
		mListView_wifi.setAdapter(mAccessPointAdapter);

		mWifiEnabler = new WifiEnabler(this, mToggleButton, mWiFiStateTextView);

		// Intial a scanner
		mScanner = new Scanner(this);

		// Initial a wifi ssid monitor
		mWifiAutomaticConnecter = new WifiAutomaticConnecter(this) {
			@Override
			public void connectSecurity(AccessPoint accessPoint) {
				String password = Utils.getSettingApPassword(SmartLinkActivity.this);
				if (password == null || password.length() == 0 ) {
					if (mApPasswdEmptyWarning == false) {
						mApPasswdEmptyWarning = true;
					} else {
						connectAP(accessPoint, password);
					}
				} else {
					connectAP(accessPoint, password);
				}
			}

			@Override
			public void connectOpenNone(AccessPoint accessPoint, int netWorkId) {
				connect(netWorkId);
			}

			@Override
			public void onSsidNotFind() {
				updateViews(false);
			}
		};

		// ATCommand calls these callbacks. onResponse and onEnterCMDMode hand their results to
		// threads blocked on mAtResponse.
		mATCommandListener = new ATCommandListener() {
			@Override
			public void onSendFile(boolean success) {
			}

			@Override
			public void onResponseOfSendFile(String response) {
			}

			@Override
			public void onResponse(String response) {
				// Example: a reply "+ok\r\n" trims to "+ok". If it arrives 2500 ms after mLastCMD
				// it is dropped, and the waiting sender times out instead.
				response = response.trim();
				if ((response.equals("+ok") || response.startsWith("+ERR"))
						&& (System.currentTimeMillis() - mLastCMD < 2000)) {
					synchronized (mAtResponse) {
						mAtResponse.setLength(0);
						mAtResponse.append(response);
						mAtResponse.notifyAll();
					}
				}
			}

			@Override
			public void onExitCMDMode(boolean success, NetworkProtocol network) {
                LogUtil.i("onExitCMDMode:" + success);
			}

			@Override
			public void onReset(boolean success) {
			}

			@Override
			public void onEnterCMDMode(boolean success) {
				// On success, "+ok" is written into the buffer so the wait in switchModule2STA
				// ends early, and the 30-second AT+VER probe is started. On failure, the count
				// goes up and, unless the activity is exiting, a retry is posted through
				// MSG_RETRY_ENTER_CMD after 1 second.
				setProgressBarIndeterminateVisibility(false);
				updateViews(success);
				mIsCMDMode = success;
				if (success) {
					synchronized (mAtResponse) {
						mAtResponse.setLength(0);
						mAtResponse.append("+ok");
						mAtResponse.notifyAll();
					}
					// The previous repeater is paused before being replaced, so only the new one
					// keeps probing.
					if (mTestCmdRepeater != null) {
						mTestCmdRepeater.pause();
					}
					mTestCmdRepeater = new Repeater(30000) {
						@Override
						public void repeateAction() {
							mATCommand.send("AT+VER\r\n");
						}

					};
					mTestCmdRepeater.resume();
				} else {
					++mFailedTimes;
					int failedTimes = mFailedTimes;
					if (!mIsExit) {
                        LogUtil.i("Retry to enter CMD mode again for times");
						mNetworkHandler.sendEmptyMessageDelayed(
                                MSG_RETRY_ENTER_CMD, 1000);
					}
				}
			}

			@Override
			public void onReload(boolean success) {
			}

		};

		// The port comes from settings. The IP is set only when MSG_ENTER_CMD runs, using the
		// first module.
		mUdpUnicast = new UdpUnicast();
		mUdpUnicast.setPort(Utils.getUdpPort(this));
		mATCommand = new ATCommand(mUdpUnicast);
		mATCommand.setListener(mATCommandListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The monitors resume and the receiver is registered with the six-action filter. If Wi-Fi
		// is off, MSG_ENABLE_WIFI checks the toggle bound to WifiEnabler after 2000 ms.
		mWifiEnabler.resume();
		mWifiAutomaticConnecter.resume();
		registerReceiver(mReceiver, mFilter);
		
		if (!mWifiManager.isWifiEnabled()) {
            LogUtil.i("Wifi is not enable, enable it in 2 seconds!");
			mNetworkHandler.sendEmptyMessageDelayed(MSG_ENABLE_WIFI, 2000);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mWifiEnabler.pause();
		// Unregistering throws when the receiver is not registered, so any exception is swallowed
		// here.
		try {
			unregisterReceiver(mReceiver);
		} catch (Exception e) {

		}
		mScanner.pause();
		mWifiAutomaticConnecter.pause();

		// In command mode the broadcast socket is left open; otherwise discovery is stopped.
		if (mIsCMDMode == false) {
			mScanBroadcast.close();
		}
	}

	/**
	 * When true, updateAccessPoints marks disabled configs CURRENT, and updateConnectionState
	 * rebuilds the list and re-enables networks on connect, disconnect or failure.
	 */
	private boolean mResetNetworks = true;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mIsExit is set first so that a failing command-mode callback does not schedule more
		// retries. AT+Q is sent while the unicast socket is still open, before closeActions closes
		// it.
		mIsExit = true;
		mUdpUnicast.send("AT+Q\r");
		closeActions();
		mLastWifiStatus.reload();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from request code 1 clears the empty-password flag, so the next secured
		// attempt is held back once more.
		if (requestCode == 1) {
			mApPasswdEmptyWarning = false;
		}
	}

	/**
	 * Binds the views and prefills the SSID and the password stored for the preselected scan
	 * result.
	 */
	private void setupViews() {
		mWiFiStateTextView = (TextView) findViewById(R.id.textView1);
		mToggleButton = (CheckBox) findViewById(R.id.toggleButton1);
		mListView_wifi = (ListView) findViewById(R.id.id_listView_wifi);
		mSsidEditText = (EditText) findViewById(R.id.editText1);
		mSetWifi = (Button) findViewById(R.id.id_setWifi);
		mPasswordEditText = (EditText) findViewById(R.id.editText2);
		if (mConnect2ScanResult != null) {
			mSsidEditText.setText(mConnect2ScanResult.SSID);
			mPasswordEditText.setText(Utils.getScanResultPassword(this,
					mConnect2ScanResult));
		}

		// Every password edit calls updateViews(true). For a secured target this keeps the field
		// enabled and focused; for an open one it disables the field.
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				updateViews(true);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		mPasswordEditText.addTextChangedListener(watcher);
		mPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							mPasswordEditText.setSelection(mPasswordEditText.getText()
									.length());
						}
					}
				});
		// Clicking an entry makes its scan result the target and loads the password saved for it,
		// if any.
		mListView_wifi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						AccessPoint accessPoint = mAccessPointAdapter.getItem(position);
						if (accessPoint != null) {
							mConnect2ScanResult = accessPoint.getScanResult();
							mSsidEditText.setText(mConnect2ScanResult.SSID);
							mPasswordEditText.setText(Utils.getScanResultPassword(
									SmartLinkActivity.this, mConnect2ScanResult));
						}
						updateViews(true);
					}
				});
		// The activity itself is the listener, and onClick reacts only to mSetWifi.
		mSetWifi.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mSetWifi) {

			final WifiManager nwifiManager = (WifiManager) EmployeeApplication
					.getAppContext().getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			final WifiInfo info = nwifiManager.getConnectionInfo();

			// Submission requires the phone to be on the module's access point, recognised by
			// these SSID substrings, and a non-empty password. Otherwise a toast explains the
			// problem and nothing is sent.
			if (info.getSSID().contains("HF-")  || info.getSSID().contains("DARMA") ) {

				if (!TextUtils.isEmpty(mPasswordEditText.getText().toString())) {

					mDialog = EmployeeProgressDialog.newInstance("");
					mDialog.displayDialog(getSupportFragmentManager());
					// Running the pending transactions shows the dialog immediately, so the later
					// dismiss calls find it attached.
					getSupportFragmentManager().executePendingTransactions();

					if (mConnect2ScanResult != null) {
						// The list is rebuilt from fresh results and the stored target is
						// reselected. newSSID and newSecurity then record whether the adapter's
						// selection differs from the target in SSID or in its capabilities string.
						retrieveAccessPointsAdapter();
						mAccessPointAdapter.setSelected(mConnect2ScanResult);

						boolean newSSID = false, newSecurity = false;
						// Selected by user
						AccessPoint selectAp = mAccessPointAdapter.getSelected();
						if (selectAp != null && selectAp.getScanResult() != null) {
							ScanResult newResult = selectAp.getScanResult();
							if (mConnect2ScanResult.SSID != null
									&& !mConnect2ScanResult.SSID.equals(newResult.SSID)) {
								newSSID = true;
							}
							if (mConnect2ScanResult.capabilities != null
									&& !mConnect2ScanResult.capabilities
											.equals(newResult.capabilities)) {
								newSecurity = true;
							}

							// Whether the selected ap is open without security
							boolean selectApOpenNone = "open,none".equals(Utils.parseSecurity(
									newResult.capabilities));
							// A new secured network with new security becomes the target and the
							// password field is focused. Nothing is sent, and the user must submit
							// again.
							if (newSSID && newSecurity && !selectApOpenNone) {
								mSsidEditText.setText(newResult.SSID);
								mConnect2ScanResult = newResult;
								updateViews(true);
								dismissProgressDialog();
								return;
							} else if ((newSSID && newSecurity && selectApOpenNone)
									|| (newSSID)) {
								mSsidEditText.setText(newResult.SSID);
								mConnect2ScanResult = newResult;
								if (checkSsidPasswordInput()) {
									switchModule2STA(mConnect2ScanResult,
											mPasswordEditText.getText().toString());
								} else {
									dismissProgressDialog();
								}
								return;
							} else if (newSecurity) {
								if (selectApOpenNone) {
									mConnect2ScanResult = newResult;
								} else {
									mConnect2ScanResult = newResult;
									updateViews(true);
								}
								dismissProgressDialog();
								return;
							}
						}
					}
					// When no differing selection was found, the current target is checked and
					// sent.
					if (checkSsidPasswordInput()) {
						switchModule2STA(mConnect2ScanResult, mPasswordEditText
								.getText().toString());
					} else {
						dismissProgressDialog();
					}
				} else {
					ToastUtils.getInstance().showToast("WIFI密码不能为空");
					return;
				}

			} else if (TextUtils.isEmpty(mPasswordEditText.getText().toString())) {
				ToastUtils.getInstance().showToast("WIFI密码不能为空");
				return;
			} else {
				ToastUtils.getInstance().showToast("请链接座垫WIFI");
				return;
			}
		}
	}

	/**
	 * With false, the password field is disabled and the SSID gets focus. With true, the password
	 * field is enabled and focused for a secured target, or disabled when parseSecurity reports
	 * "open,none". With no target, the SSID gets focus either way.
	 */
	private void updateViews(boolean animation) {
		if (animation == false && mPasswordEditText.isEnabled()) {
			mPasswordEditText.setEnabled(animation);
		}
		if (mConnect2ScanResult == null) {
			mSsidEditText.requestFocus();
			return;
		}
		if (animation) {
			String security = Utils.parseSecurity(mConnect2ScanResult.capabilities);
			boolean openNone = "open,none".equals(security);
			if (!openNone) {
				if (mPasswordEditText.isEnabled() == false) {
					mPasswordEditText.setEnabled(true);
				}
				mPasswordEditText.requestFocus();
				mPasswordEditText.setSelection(mPasswordEditText.getText()
						.length());
			} else {
				if (mPasswordEditText.isEnabled()) {
					mPasswordEditText.setEnabled(false);
				}
			}
		} else {
			mSsidEditText.requestFocus();
		}
	}

	/**
	 * A secured target needs a non-empty password, and a WEP target needs one that checkWepType
	 * does not reject with -1. A null security string skips these checks. On success, the target
	 * and password are saved, and onCreate and setupViews read them back on the next launch.
	 */
	private boolean checkSsidPasswordInput() {
        LogUtil.i("checkSsidPasswordInput");
		String password = mPasswordEditText.getText().toString();

		String security = Utils.parseSecurity(mConnect2ScanResult.capabilities);
		if (security != null && !security.equals("open,none")) {
			if (password.length() == 0) {
				return false;
			} else {
				if (security.equals("wep")) {
					int wepType = Utils.checkWepType(password);
					System.out.println("wepType: " + wepType);
					if (wepType == -1) {
						return false;
					}
				}
			}
		}
		Utils.saveLastScanResult(EmployeeApplication.getAppContext()
				.getApplicationContext(), mConnect2ScanResult);
		Utils.saveScanResultPassword(EmployeeApplication.getAppContext()
				.getApplicationContext(), mConnect2ScanResult, password);
		return true;
	}

	private void switchModule2STA(final ScanResult scanResult,
			final String password) {
		// The SSID sent is the trimmed field text rather than scanResult.SSID, so the module
		// receives the name exactly as it appears in the field.
		final String ssid = mSsidEditText.getText().toString().trim();
		// The exchange runs off the UI thread because each sendAtCmd try blocks for up to 2
		// seconds.
		new AsyncTask<Void, Void, Integer>() {
			private static final int RESULT_SUCCESS = 0;
			private static final int RESULT_CMD_MODE_FAILED = -1;
			private static final int RESULT_RESPONSE_ERROR = -2;
			private static final int RESULT_RESPONSE_TIME_OUT = -3;

			@Override
			protected void onPreExecute() {
				showDialog(1);
			}

			@Override
			protected Integer doInBackground(Void... params) {
				StringBuffer response = new StringBuffer();
				// If the probe command gets no +ok, command mode is entered again and this thread
				// waits up to 15 s for onEnterCMDMode to fill the buffer. Checking the length
				// before waiting covers a reply that was already written by the time enterCMDMode
				// returns.
				if (sendAtCmd("AT+\r", response) == false) {
					synchronized (mAtResponse) {
                        LogUtil.i("Try to enter into cmd mode again");
						mFailedTimes = 0;
						if (mTestCmdRepeater != null) {
							mTestCmdRepeater.pause();
						}
						mAtResponse.setLength(0);
						mATCommand.enterCMDMode();
						try {
							if (mAtResponse.length() == 0) {
								mAtResponse.wait(15000);
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// A failed entry writes nothing to the buffer, so a buffer that is still empty
					// means command mode was not reached.
					if (mAtResponse.toString().trim().equals("")) {
                        LogUtil.i("Enter into cmd mode failed");
						return RESULT_CMD_MODE_FAILED;
					}
				}
				response.setLength(0);
				// Each step stops at the first failure. A +ERR reply maps to
				// RESULT_RESPONSE_ERROR, and no reply after both tries maps to
				// RESULT_RESPONSE_TIME_OUT.
				if (sendAtCmd("AT+WMODE=STA\r\n", response) == false) {
                    LogUtil.i("Failed: send AT+WMODE=STA");
					return response.toString().equals("+ERR") ? RESULT_RESPONSE_ERROR
							: RESULT_RESPONSE_TIME_OUT;
				}
				response.setLength(0);
				if (sendAtCmd(Utils.generateWsssid(ssid), response) == false) {
                    LogUtil.i("Failed: send AT+WSSSID=%s");
					return response.toString().equals("+ERR") ? RESULT_RESPONSE_ERROR
							: RESULT_RESPONSE_TIME_OUT;
				}
				response.setLength(0);
				if (sendAtCmd(Utils.generateWskeyCmd(scanResult, password),
						response) == false) {
                    LogUtil.i("Failed: send AT+WSKEY=%s");
					return response.toString().equals("+ERR") ? RESULT_RESPONSE_ERROR
							: RESULT_RESPONSE_TIME_OUT;
				}
				// The reset is sent without awaiting a reply. After 300 ms the phone drops its
				// current connection to the module's access point.
				sendAtCmd("AT+Z\r", null);
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mWifiManager.disconnect();

				return RESULT_SUCCESS;
			}

			@Override
			protected void onPostExecute(Integer result) {
				// Only success finishes the screen. Every failure code just dismisses the dialog,
				// so the user can submit again.
				if (result != null) {
					switch (result) {
					case RESULT_SUCCESS:

						updateViews(false);
						ToastUtils.getInstance().showToast("WIFI配置成功,请等待3-5秒。");
						if (null != mDialog) {
							mDialog.dismiss();
						}
						finish();
						break;
					case RESULT_CMD_MODE_FAILED:
						dismissProgressDialog();
						break;
					case RESULT_RESPONSE_ERROR:
						dismissProgressDialog();
						break;
					case RESULT_RESPONSE_TIME_OUT:
						dismissProgressDialog();
						break;
					default:
						dismissProgressDialog();
						break;
					}
				}
			}

		}.execute(null, null, null);
	}

	/**
	 * Sends a command up to twice. Each try clears the buffer, stamps mLastCMD and waits up to
	 * 2000 ms for onResponse to notify. +ok returns true and +ERR returns false at once, with no
	 * retry; silence leads to a retry. For AT+Z\r both sends happen without any wait. Example: no
	 * reply on either try costs about 4 s and returns false with result left empty.
	 */
	private boolean sendAtCmd(final String atCmd, StringBuffer result) {
		if (mTestCmdRepeater != null) {
			mTestCmdRepeater.pause();
		}
		boolean ret = false;
		for (int i = 0; i < 2; i++) {
			synchronized (mAtResponse) {
				mAtResponse.setLength(0);
				if (mATCommand != null) {
					mLastCMD = System.currentTimeMillis();
					mATCommand.send(atCmd);
				}
				// No response is awaited for the reset command
				if ("AT+Z\r".equals(atCmd)) {
					ret = true;
					continue;
				}
				try {
					mAtResponse.wait(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				final String response = mAtResponse.toString().trim();
				if (response.equals("+ok")) {
					ret = true;
					if (result != null) {
						result.append("+ok");
					}
					break;
				}
				if (response.startsWith("+ERR")) {
					ret = false;
					if (result != null) {
						result.append("+ERR");
					}
					break;
				}
			}
		}
		// The probe restarts after the exchange, via resumeWithDelay.
		if (mTestCmdRepeater != null) {
			mTestCmdRepeater.resumeWithDelay();
		}
		return ret;
	}

	private void dismissProgressDialog() {
		if (null != mDialog) {
			mDialog.dismiss();
		}
	}

	private boolean mIsExit;

	/**
	 * Cancels pending retries and stops both UDP sockets and the probe. It is called on destroy
	 * and whenever Wi-Fi disconnects or starts obtaining an address.
	 */
	private void closeActions() {
		mNetworkHandler.removeMessages(MSG_RETRY_ENTER_CMD);
		mScanBroadcast.close();
		mUdpUnicast.close();
		if (mTestCmdRepeater != null) {
			mTestCmdRepeater.pause();
		}
	}

	/**
	 * Holds the six Wi-Fi actions handleEvent handles. The instance initializer fills it at
	 * construction, before onResume registers mReceiver.
	 */
	final private IntentFilter mFilter = new IntentFilter();

	{
		mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		mFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
		mFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		mFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleEvent(intent);
		}
	};

	/**
	 * Returns true when the config needs the keystore and the keystore test reports an error. It
	 * then asks Credentials to unlock, and callers only save the network instead of connecting.
	 */
	private boolean requireKeyStore(WifiConfiguration config) {
		if (Utils.requireKeyStore(config) && !Utils.testKeyStoreNoError()) {
			Credentials.getInstance().unlock(this);
			return true;
		}
		return false;
	}

	/**
	 * -1 is the invalid network ID. Otherwise the network is enabled while disabling all others,
	 * reconnected, and the list is refreshed.
	 */
	private void connect(int networkId) {
		if (networkId == -1) {
			return;
		}
		mWifiManager.enableNetwork(networkId, true);
		mWifiManager.reconnect();
		updateAccessPoints();
	}

	/**
	 * Enables every configured network that is not ENABLED without disabling any other, which
	 * reverses the exclusivity applied by enableNetwork(id, true).
	 */
	private void enableNetworks() {
		for (int index = mLatestAccessPoints.size() - 1; index >= 0; --index) {
			AccessPoint accessPoint = mLatestAccessPoints.get(index);
			WifiConfiguration config = accessPoint.getConfig();
			if (config != null && config.status != WifiConfiguration.Status.ENABLED) {
				mWifiManager.enableNetwork(config.networkId, false);
			}
		}
	}

	private void saveNetworks() {
		mWifiManager.saveConfiguration();
		updateAccessPoints();
	}

	/**
	 * The status changes apply only to the config objects read here, and only for updating the
	 * configured entries. The returned list holds only scan results; mLatestAccessPoints is
	 * replaced by those and the configured entries.
	 */
	private synchronized List<AccessPoint> updateAccessPoints() {
		List<AccessPoint> accessPoints = new ArrayList<AccessPoint>();
		List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				if (config.status == WifiConfiguration.Status.CURRENT) {
					config.status = WifiConfiguration.Status.ENABLED;
				} else if (mResetNetworks
						&& config.status == WifiConfiguration.Status.DISABLED) {
					config.status = WifiConfiguration.Status.CURRENT;
				}
				AccessPoint accessPoint = new AccessPoint(this, config);
				accessPoint.update(mLastInfo, mLastState);
				accessPoints.add(accessPoint);
			}
		}

		List<AccessPoint> repeatComparator = new ArrayList<AccessPoint>();
		List<ScanResult> results = mWifiManager.getScanResults();
		if (results != null) {
			for (ScanResult result : results) {
				// Hidden SSIDs and ad hoc (IBSS) networks are skipped. Every other result becomes
				// a list entry and is also applied to each configured entry.
				if (result.SSID == null || result.SSID.length() == 0
						|| result.capabilities.contains("[IBSS]")) {
					continue;
				}
				repeatComparator.add(new AccessPoint(this, result));
				for (AccessPoint accessPoint : accessPoints) {
					accessPoint.update(result);
				}
			}
		}
		mLatestAccessPoints.clear();
		mLatestAccessPoints.addAll(repeatComparator);
		mLatestAccessPoints.addAll(accessPoints);
		return repeatComparator;
	}

	/**
	 * Replaced by updateAccessPoints, and updated or cleared by the connection and Wi-Fi state
	 * handlers.
	 */
	private List<AccessPoint> mLatestAccessPoints = new ArrayList<AccessPoint>();

	/**
	 * Refreshes the default SSID and hands the adapter only the scan-based entries.
	 */
	private void retrieveAccessPointsAdapter() {
		mAccessPointAdapter.setDefaultSSID(Utils.getSettingApSSID(this));
		mAccessPointAdapter.updateAccessPoints(updateAccessPoints());
	}

	/**
	 * Routes receiver events. Wi-Fi state changes resume or pause scanning; scan and ID changes
	 * rebuild the list; supplicant and RSSI changes update the connection state; network state
	 * changes drive module discovery.
	 */
	private void handleEvent(Intent event) {
		String eventAction = event.getAction();
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(eventAction)) {
			updateWifiState(event.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
					WifiManager.WIFI_STATE_UNKNOWN));
		} else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION
				.equals(eventAction)) {
			updateAccessPoints();
		} else if (WifiManager.NETWORK_IDS_CHANGED_ACTION.equals(eventAction)) {
			updateAccessPoints();
		} else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION
				.equals(eventAction)) {
			updateConnectionState(WifiInfo
					.getDetailedStateOf((SupplicantState) event
							.getParcelableExtra(WifiManager.EXTRA_NEW_STATE)));
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION
				.equals(eventAction)) {
			NetworkInfo networkInfo = null;
			networkInfo = (NetworkInfo) event
					.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			DetailedState detailedState = networkInfo.getDetailedState();
            LogUtil.i(detailedState.name());
			WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
			String ssid = AccessPoint.removeDoubleQuotes(wifiInfo.getSSID());
			// Once connected to the module's access point with command mode off, a module saved
			// under this network key is targeted directly; otherwise a UDP broadcast searches for
			// one.
			if (detailedState == DetailedState.CONNECTED && ssid != null
					&& ssid.equals(Utils.getSettingApSSID(this))) {
                LogUtil.i(ssid + " is connected.");
				if (ssid.equals(Utils.getSettingApSSID(this))) {
					if (mIsCMDMode == false) {
						// Get module info from local
						String key = generateNetworkKey();
						Module module = Utils.getDevice(this, key);
						if (module != null) { // Directly send at command
							if (mModules == null) {
								mModules = new ArrayList<Module>();
								mModules.add(module);
							} else {
								// The saved module goes to index 0 so MSG_ENTER_CMD uses it.
								// Pending retries are dropped before a fresh entry is posted.
								mModules.add(0, module);
							}
							mNetworkHandler.removeMessages(MSG_RETRY_ENTER_CMD);
							mNetworkHandler.sendEmptyMessage(MSG_ENTER_CMD);
						} else { // Try to broadcast
                            LogUtil.i("Start to broadcast to find module info...");
							mScanBroadcast.open();
							mScanBroadcast
									.send(Utils.getCMDScanModules(this));
						}
					}
				} else {
                    LogUtil.i("Disconnect it.");
					mWifiManager.disconnect();
				}
			} else if (detailedState == DetailedState.DISCONNECTED
					|| detailedState == DetailedState.OBTAINING_IPADDR) {
				// Losing the link or starting to obtain an address resets command mode and closes
				// the sockets, so entry restarts on the next connection.
				mIsCMDMode = false;
				closeActions();
				updateViews(false);
				setProgressBarIndeterminateVisibility(true);
			}
			updateConnectionState(detailedState);
		} else if (WifiManager.RSSI_CHANGED_ACTION.equals(eventAction)) {
			updateConnectionState(null);
		}
	}

	/**
	 * Scanning is paused while Wi-Fi is off or obtaining an address, and resumed otherwise. A null
	 * state, as from RSSI events, refreshes the connection info but keeps mLastState.
	 */
	private void updateConnectionState(DetailedState state) {
		if (!mWifiManager.isWifiEnabled()) {
			mScanner.pause();
			return;
		}
		if (DetailedState.OBTAINING_IPADDR == state) {
			mScanner.pause();
		} else {
			mScanner.resume();
		}

		mLastInfo = mWifiManager.getConnectionInfo();
		if (state != null) {
			mLastState = state;
		}

		for (int i = mLatestAccessPoints.size() - 1; i >= 0; --i) {
			mLatestAccessPoints.get(i).update(mLastInfo, mLastState);
		}
		if (mResetNetworks
				&& (state == DetailedState.CONNECTED
						|| state == DetailedState.DISCONNECTED || state == DetailedState.FAILED)) {
			updateAccessPoints();
			enableNetworks();
		}
	}

	/**
	 * Any state other than enabled, including the enabling and unknown states, pauses scanning and
	 * empties the list.
	 */
	private void updateWifiState(int state) {
		if (state == WifiManager.WIFI_STATE_ENABLED) {
			mScanner.resume();
			updateAccessPoints();
		} else {
			mScanner.pause();
			mLatestAccessPoints.clear();
		}
	}

	/**
	 * The generated config picks one of three paths. With no config, the existing network ID is
	 * reused unless a keystore unlock is needed. With an existing ID, the network is updated and
	 * saved. A new config is added, enabled without disabling others, and connected, or only saved
	 * when the keystore needs unlocking.
	 */
	private void connectAP(final AccessPoint accessPoint, final String textfieldData) {
        LogUtil.i("connectSecurityAP- " + accessPoint);
		WifiConfiguration config = Utils.generateWifiConfiguration(accessPoint,
				textfieldData);
		if (config == null) {
			if (accessPoint != null && !requireKeyStore(accessPoint.getConfig())) {
				connect(accessPoint.getNetworkId());
			}
		} else if (config.networkId != -1) {
			if (accessPoint != null) {
				mWifiManager.updateNetwork(config);
				saveNetworks();
			}
		} else {
			int networkId = mWifiManager.addNetwork(config);
			if (networkId != -1) {
				// Manually connect the network.
				mWifiManager.enableNetwork(networkId, false);
				config.networkId = networkId;
				if (requireKeyStore(config)) {
					saveNetworks();
				} else {
					connect(networkId);
				}
			}
		}
	}

	/**
	 * The key under which a module is saved and looked up: the connected BSSID, or the setting AP
	 * SSID when no BSSID is available.
	 */
	private String generateNetworkKey() {
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		return (wifiInfo != null && wifiInfo.getBSSID() != null) ? wifiInfo
				.getBSSID() : Utils.getSettingApSSID(this);
	}

	private Handler mNetworkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_RETRY_ENTER_CMD: {
				setProgressBarIndeterminateVisibility(true);
				// Network work runs on its own thread. If AT+Q can be sent, it waits 300 ms and
				// enters CMD mode again. If it cannot, Wi-Fi is turned off, turned on again after
				// 600 ms, and the network is reassociated.
				final int failedTimes = mFailedTimes;

				new Thread(new Runnable() {
					@Override
					public void run() {
						if (mUdpUnicast.send("AT+Q\r")) {
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {
							}
							mATCommand.enterCMDMode();
						} else {
							mWifiManager.setWifiEnabled(false);
							try {
								Thread.sleep(600);
							} catch (InterruptedException e) {
							}
							mWifiManager.setWifiEnabled(true);
							mWifiManager.reassociate();
						}
					}
				}).start();
			}
				break;
			// Points the unicast socket at the first module's IP, opens it, and enters command
			// mode on a worker thread, since Android forbids network calls on the main thread.
			case MSG_ENTER_CMD: {
                LogUtil.i("try to enter cmd mode");
				mUdpUnicast.setIp(mModules.get(0).getIp());
				mUdpUnicast.open();
				mFailedTimes = 0;
				new Thread(new Runnable() {
					@Override
					public void run() {
						mATCommand.enterCMDMode();
					}
				}).start();
			}
				break;
			case MSG_ENABLE_WIFI: {
				// Posted from onResume when Wi-Fi is found off.
				mToggleButton.setChecked(true);
			}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Shared reply buffer and lock. onResponse and onEnterCMDMode write to it and notify;
	 * sendAtCmd and switchModule2STA clear it and wait.
	 */
	private StringBuffer mAtResponse = new StringBuffer();

	private String TAG = SmartLinkActivity.class.getSimpleName();

	/**
	 * Discovery socket. Replies are decoded into mModules; an empty result sends the scan command
	 * again, and otherwise the first module is saved under the network key and Wi-Fi is
	 * disconnected, so a later connection finds the saved record directly.
	 */
	private UdpBroadcast mScanBroadcast = new UdpBroadcast() {
		@Override
		public void onReceived(List<DatagramPacket> ps) {
			// The socket is closed before decoding, so the retry path can open it and send again.
			mScanBroadcast.close();
			mModules = Utils.decodePackets(SmartLinkActivity.this, ps);

			if (mModules == null || mModules.size() <= 0
					|| mModules.get(0) == null) {
                LogUtil.i("ScanBroadcast: not find any module info");
				mScanBroadcast.open();
				mScanBroadcast.send(Utils
						.getCMDScanModules(SmartLinkActivity.this));
			} else {
                LogUtil.i("ScanBroadcast: save the module info in local file:"
						+ mModules.get(0));
				String networkKey = generateNetworkKey();
				Utils.saveDevice(SmartLinkActivity.this, networkKey,
						mModules.get(0));
				mWifiManager.disconnect();
			}
		}
	};
}
