/*
 * Keeps a sorted list of access points for a list view and draws each one as a row with a radio
 * mark, its SSID and a summary. updateAccessPoints rebuilds the list from fresh AccessPoint
 * objects, so the selection is kept only as a BSSID string. Because of that, the same network
 * stays selected across rescans, and getSelected looks it up again each time. A row click goes
 * through onItemClicked to setSelected, and then is sent on through performItemClick.
 */
package com.library.employee.utils;

import android.content.Context;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The access points a module can be sent to, strongest first, without the module's own access
 * point (the default SSID). One of them is selected, kept by BSSID across updates. Rows are built
 * in code; a row click selects it (onItemClicked) and is passed on to the list's item listener.
 */
public class AccessPointAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Holds only points that have a scan result; the sort, getSelected and getView all read
     * getScanResult() without a null check.
     */
    private final List<AccessPoint> items = new ArrayList<AccessPoint>();
    /**
     * May be null, and then no point is excluded, because equals(null) is false.
     */
    private String defaultSsid;
    /**
     * Null means nothing is selected; getSelected then returns null.
     */
    private String selectedBssid;

    public AccessPointAdapter(Context context, String defaultSsid) {
        this.context = context;
        this.defaultSsid = defaultSsid;
    }

    public void setDefaultSSID(String ssid) {
        // Takes effect only at the next updateAccessPoints; the rows now shown are not filtered
        // again.
        defaultSsid = ssid;
    }

    public void updateAccessPoints(List<AccessPoint> accessPoints) {
        // The whole list is rebuilt on each call, so each point that has a scan result must also
        // have a non-null SSID, or the equals call throws.
        items.clear();
        for (AccessPoint ap : accessPoints) {
            if (ap.getScanResult() != null && !ap.getSsid().equals(defaultSsid)) {
                items.add(ap);
            }
        }
        Collections.sort(items, new Comparator<AccessPoint>() {
            @Override
            public int compare(AccessPoint a, AccessPoint b) {
                // Descending by level: with a at -40 and b at -70, -70 - (-40) = -30, so a comes
                // first; dBm levels are small, so the subtraction cannot overflow.
                return b.getScanResult().level - a.getScanResult().level;
            }
        });
        notifyDataSetChanged();
    }

    public void setSelected(ScanResult result) {
        // Only the BSSID is kept, so a point selected before a rescan is still found among the new
        // objects that replace it.
        selectedBssid = result == null ? null : result.BSSID;
        notifyDataSetChanged();
    }

    public AccessPoint getSelected() {
        for (AccessPoint ap : items) {
            // Returns null when the selected network dropped out at the last update, for example
            // when it went out of range or became the default SSID.
            if (ap.getScanResult().BSSID != null && ap.getScanResult().BSSID.equals(selectedBssid)) {
                return ap;
            }
        }
        return null;
    }

    public void onItemClicked(AccessPoint accessPoint, int position) {
        setSelected(accessPoint.getScanResult());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AccessPoint getItem(int position) {
        // An out-of-range position gives null instead of an IndexOutOfBoundsException.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it refers to a different network after the list is sorted
        // again.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled view is taken to be a row built below: child 0 is the radio button and child
        // 1 is the column of two texts.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            // 10 dp on each side; at density 2.0 that is 20 px.
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            row = new LinearLayout(context);
            row.setPadding(pad, pad, pad, pad);
            RadioButton radio = new RadioButton(context);
            // The radio is only a marker; making it neither clickable nor focusable lets the row
            // receive the click.
            radio.setClickable(false);
            radio.setFocusable(false);
            row.addView(radio);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.addView(new TextView(context));
            texts.addView(new TextView(context));
            row.addView(texts);
        }
        final AccessPoint ap = items.get(position);
        ScanResult r = ap.getScanResult();
        LinearLayout texts = (LinearLayout) row.getChildAt(1);
        ((RadioButton) row.getChildAt(0)).setChecked(r.BSSID != null && r.BSSID.equals(selectedBssid));
        ((TextView) texts.getChildAt(0)).setText(ap.getSsid());
        // CONNECTED comes before security; "wpa2psk,aes" shows as "加密 WPA2PSK,AES", and
        // calculateSignalLevel(level, 5) gives 0 to 4, shown out of 4.
        String summary = ap.getState() == DetailedState.CONNECTED ? "已连接"
                : "open,none".equals(ap.getSecurity()) ? "开放" : "加密 " + ap.getSecurity().toUpperCase(Locale.US);
        ((TextView) texts.getChildAt(1)).setText(summary + "  信号 " + WifiManager.calculateSignalLevel(r.level, 5) + "/4");
        // Set again on each bind, so a recycled row always reports its current position and point.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(ap, position);
                // The row handles the click itself, so the list's own item listener is called here
                // by hand.
                if (parent instanceof AdapterView) {
                    ((AdapterView<?>) parent).performItemClick(v, position, getItemId(position));
                }
            }
        });
        return row;
    }
}
