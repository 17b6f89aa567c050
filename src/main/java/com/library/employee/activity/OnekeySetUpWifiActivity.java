/*
 * Lets the user confirm a Wi-Fi name and password, then returns both to the calling activity as a
 * result. upDateWifiInfo runs after initView and again in every onResume. It closes the screen
 * when Wi-Fi is not connected and otherwise fills the name field with the current SSID. The
 * connect button checks that both fields are non-empty and that the password has at least 8
 * characters. It then returns RESULT_OK with the extras "WiFiName" and "WiFiPassword" and
 * finishes.
 */
package com.library.employee.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.library.employee.EmployeeApplication;
import com.library.employee.R;
import com.library.employee.toast.T;
import com.library.employee.util.ToastUtils;

public class OnekeySetUpWifiActivity extends Activity {
    private Button btn_lj_wifi;
    private ImageView id_back_btn_setup_wifi;
    private EditText editView_wifi_name;
    private EditText editView_wifi_password;
    private String TAG = OnekeySetUpWifiActivity.class.getSimpleName();
    private Context oContext = this;
    /**
     * Set from the connection's IP address on each update and only logged in this class.
     */
    private int ipAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the window has already
        // been set up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_onekey_set_up_wifi);
        initView();
    }

    private void initView() {
        btn_lj_wifi = (Button) findViewById(R.id.btn_lj_wifi);
        id_back_btn_setup_wifi = (ImageView) findViewById(R.id.id_back_btn_setup_wifi);
        editView_wifi_name = (EditText) findViewById(R.id.editView_wifi_name);
        editView_wifi_password = (EditText) findViewById(R.id.editView_wifi_password);
        btn_lj_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Both fields must be non-empty before the length rule is checked, so a blank
                // password gets the "cannot be empty" toast rather than the length toast.
                if (!TextUtils.isEmpty(editView_wifi_name.getText().toString()) && !TextUtils.isEmpty(editView_wifi_password.getText().toString())) {
                    // A 7-character password is refused with a toast, while an 8-character one is
                    // returned.
                    if (editView_wifi_password.getText().toString().length() >= 8) {
                        intent.putExtra("WiFiName", editView_wifi_name.getText().toString());
                        intent.putExtra("WiFiPassword", editView_wifi_password.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.getInstance().showToast("WIFI密码不能少于8位");
                    }
                } else {
                    ToastUtils.getInstance().showToast("WIFI名和WIFI密码不能为空");
                }
            }
        });
        id_back_btn_setup_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Because onResume also runs after onCreate, the Wi-Fi check runs twice when the screen
        // first opens.
        upDateWifiInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        upDateWifiInfo();
    }

    private void upDateWifiInfo() {
        //获取wifi连接状态
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the Wi-Fi network's state is checked, so other network connections do not count.
        NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        Log.d(TAG, "connected: " + networkInfo.isConnected());
        if (!networkInfo.isConnected()) {
            T.showMsg(oContext, getString(R.string.wifi_no));
            // Finishing without setResult leaves the caller with the default canceled result.
            finish();
        } else {
            // The WifiManager is taken from the application context, not from the activity.
            WifiManager wifiManager = (WifiManager) EmployeeApplication.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            //获取wifi地址
            ipAddress = wifiInfo.getIpAddress();
            System.out.println(ipAddress + "==mLocalIp");
            //获取wifi名称
            String ssid = wifiInfo.getSSID();
            // getSSID wraps a readable network name in double quotes, so the first and last
            // characters are removed; for example, "\"abc\"" becomes abc.
            if (ssid.startsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }

            editView_wifi_name.setText(ssid);
            Log.d(TAG, "ssid: " + ssid);
        }

    }
}
