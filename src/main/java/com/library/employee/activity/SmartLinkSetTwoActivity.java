/*
 * Second step of the Wi-Fi setup flow: the link opens the system Wi-Fi picker so the phone can
 * join the device's network. The button checks the current SSID, passes it on to SmartLinkActivity
 * only when it looks like a device network, and otherwise shows a toast.
 */
package com.library.employee.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.base.BaseActivity;
import com.library.employee.util.ToastUtils;

/**
 * <p/>
 * describe: wifi配置第二步
 */
public class SmartLinkSetTwoActivity extends BaseActivity {
    private String TAG = SmartLinkSetTwoActivity.class.getSimpleName();
    private TextView mToWifi;
    private Button mTo_smart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_link_set_two);

        setStyle();
        setTitle("连接Wifi");

        mToWifi = (TextView) findViewById(R.id.id_tv_toWifi);
        mTo_smart = (Button) findViewById(R.id.id_to_smart);

        mToWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Starts the system's Wi-Fi network picker screen.
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                startActivity(intent);

            }
        });

        mTo_smart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Wi-Fi service is taken from the application context instead of the activity.
                WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // This is a substring test, so platform quotes around the SSID do not matter:
                // "\"HF-LPB100\"" contains "HF-" and goes ahead, and the quoted name is passed on
                // unchanged. When no network is connected the platform reports "<unknown ssid>",
                // which leads to the toast.
                if(wifiInfo.getSSID().contains("HF-") || wifiInfo.getSSID().contains("DARMA")){
                    Intent intent = new Intent(SmartLinkSetTwoActivity.this, SmartLinkActivity.class);
                    intent.putExtra("HF-LPB",wifiInfo.getSSID());
                    startActivity(intent);
                }else{
                    ToastUtils.getInstance().showToast("请链接设备WIFI");
                }

            }
        });
    }

    @Override
    protected void toRight() {

    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void dateLeft(String s) {

    }

    @Override
    protected void dateRight(String s) {

    }


}
