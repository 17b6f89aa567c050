/*
 * Binds a check box and a status label to the Wi-Fi radio. resume registers for Wi-Fi state
 * broadcasts, attaches the check-box listener and shows the current state; pause undoes both.
 * Broadcasts and user taps all end in show, which sets the box and the label. The showing flag
 * lets onCheckedChanged ignore the check changes that show makes itself.
 */
package com.library.employee.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * A check box that turns Wi-Fi on and off, and a text that shows the Wi-Fi state, while resumed.
 */
public class WifiEnabler implements CompoundButton.OnCheckedChangeListener {
    private final Context context;
    private final WifiManager wifi;
    private final CheckBox checkBox;
    private final TextView stateText;
    /**
     * True only while show runs, so the setChecked calls inside show don't re-enter
     * setWifiEnabled.
     */
    private boolean showing;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // A broadcast without the extra is treated as unknown, which the default branch shows
            // as an enabled, unchecked box.
            show(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
        }
    };

    public WifiEnabler(Context context, CheckBox checkBox, TextView stateText) {
        this.context = context;
        this.checkBox = checkBox;
        this.stateText = stateText;
        wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        checkBox.setText("WLAN");
    }

    public void resume() {
        context.registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        checkBox.setOnCheckedChangeListener(this);
        show(wifi.getWifiState());
    }

    public void pause() {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
        checkBox.setOnCheckedChangeListener(null);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (showing) {
            return;
        }
        if (wifi.setWifiEnabled(isChecked)) {
            show(wifi.getWifiState());
        } else {
            stateText.setText("无法更改WLAN状态");
            // show runs last in both branches, so the label and the box end up matching the
            // radio's actual state rather than the tap.
            show(wifi.getWifiState());
        }
    }

    private void show(int state) {
        showing = true;
        switch (state) {
            case WifiManager.WIFI_STATE_ENABLING:
                // During a transition the box is disabled and its check mark is left as it was.
                checkBox.setEnabled(false);
                stateText.setText("正在打开WLAN…");
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                checkBox.setEnabled(true);
                checkBox.setChecked(true);
                stateText.setText("WLAN已打开");
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                checkBox.setEnabled(false);
                stateText.setText("正在关闭WLAN…");
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                checkBox.setEnabled(true);
                checkBox.setChecked(false);
                stateText.setText("WLAN已关闭");
                break;
            default:
                checkBox.setEnabled(true);
                checkBox.setChecked(false);
                stateText.setText("WLAN状态未知");
                break;
        }
        showing = false;
    }
}
