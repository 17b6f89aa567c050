package com.library.employee.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.server.ModuleStandIn;
import com.library.employee.utils.Utils;

import igs.android.protocol.bluetooth.ProtocolBluetooth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceSetupTest {
    /**
     * The SSID and BSSID the tests treat as the module's own access point; the BSSID is also the
     * key Utils.getDevice looks the saved module up by.
     */
    private static final String MODULE_AP = "HF-LPB100";
    private static final String MODULE_BSSID = "ac:cf:23:a1:b2:c3";
    /**
     * Built fresh for each test from the app's module_scan_text string; the tests read its mode,
     * ssid, key and resets to see what the app sent it.
     */
    private ModuleStandIn module;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        module = new ModuleStandIn(TestApp.app().getString(R.string.module_scan_text));
        // commit writes synchronously, so the port and broadcast address are in place before any
        // screen reads them.
        PreferenceManager.getDefaultSharedPreferences(TestApp.app()).edit()
                .putString("stub_module_port", String.valueOf(module.port()))
                .putString("stub_module_broadcast", "127.0.0.1").commit();
        // The module's entry has no security flags and the stronger signal, yet the mattress tests
        // expect only the WPA2 home network in the set-up list, so the module's own access point
        // is kept out of it.
        shadowOf(wifi()).setScanResults(Arrays.asList(scan("HomeNet", "11:22:33:44:55:66", "[WPA2-PSK-CCMP][ESS]", -40),
                scan(MODULE_AP, MODULE_BSSID, "[ESS]", -30)));
    }

    @After
    public void tearDown() {
        module.close();
    }

    private static WifiManager wifi() {
        return (WifiManager) TestApp.app().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Fills the public ScanResult fields directly; level is the signal strength in dBm, so -30 is
     * stronger than -40.
     */
    private static ScanResult scan(String ssid, String bssid, String caps, int level) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        r.capabilities = caps;
        r.level = level;
        return r;
    }

    /** The phone is on this Wi-Fi network, as the system reports it (a sticky broadcast). */
    private static void joinWifi(String ssid, String bssid) {
        // Connection info, network info and the broadcast are all set, so both direct
        // WifiManager/ConnectivityManager queries and network-change receivers see the same
        // network; the network id is 7 on every join.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setNetworkId(7);
        shadowOf(wifi()).setConnectionInfo(info);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) TestApp.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
        // Sticky, so a receiver registered after this call still receives the CONNECTED state when
        // it registers.
        TestApp.app().sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
    }

    private static DeviceConfigActivity openDeviceMenu() throws Exception {
        // Logs in, opens the device_configure entry from the main screen and builds the device
        // list from the intent that entry produced.
        Intent intent = TestApp.openMenu(TestApp.loginToMain(), R.string.device_configure);
        return Robolectric.buildActivity(DeviceConfigActivity.class, intent).setup().get();
    }

    private static ListView rows(android.app.Activity a, int listId) {
        ListView list = (ListView) a.findViewById(listId);
        // Lays out the adapter's rows as real child views; without it getChildAt has nothing to
        // return.
        shadowOf(list).populateItems();
        return list;
    }

    /** Device menu → 智能床垫 → step one → step two (on the module's access point) → the set-up screen. */
    private SmartLinkActivity openSmartLink() throws Exception {
        DeviceConfigActivity devices = openDeviceMenu();
        ListView list = rows(devices, R.id.listView_device);
        // Position 1 is the second device kind listed by deviceMenuListsTheTwoDeviceKinds.
        list.performItemClick(list.getChildAt(1), 1, 1);
        SmartLinkSetOneActivity one = TestApp.next(devices, SmartLinkSetOneActivity.class);
        // Ticks the checkbox on step one before pressing the button that moves on to step two.
        one.findViewById(R.id.id_checkBox).performClick();
        one.findViewById(R.id.id_to).performClick();
        SmartLinkSetTwoActivity two = TestApp.next(one, SmartLinkSetTwoActivity.class);
        // The phone must be on the module's access point before the continue button is pressed;
        // stepTwoRefusesAnotherNetwork shows any other network keeps the flow on step two.
        joinWifi(MODULE_AP, MODULE_BSSID);
        two.findViewById(R.id.id_to_smart).performClick();
        return TestApp.next(two, SmartLinkActivity.class);
    }

    @Test
    public void deviceMenuListsTheTwoDeviceKinds() throws Exception {
        ListView list = rows(openDeviceMenu(), R.id.listView_device);
        assertEquals(2, list.getCount());
        assertEquals("睡睡康", ((TextView) list.getChildAt(0).findViewById(R.id.textView_deviceName)).getText().toString());
        assertEquals("智能床垫", ((TextView) list.getChildAt(1).findViewById(R.id.textView_deviceName)).getText().toString());
    }

    @Test
    public void mattressModuleEndsConfiguredWithTheNetworkEntered() throws Exception {
        final SmartLinkActivity link = openSmartLink();
        // the phone is on the module's access point: the module is found by broadcast and saved, then joined again
        TestApp.waitFor(() -> Utils.getDevice(link, MODULE_BSSID) != null);
        joinWifi(MODULE_AP, MODULE_BSSID);
        TestApp.waitFor(module::commandMode);

        ListView aps = rows(link, R.id.id_listView_wifi);
        // One row although the scan holds two entries.
        assertEquals(1, aps.getCount());
        // Clicking a network row copies its SSID into editText1, which the next assertion checks.
        aps.getChildAt(0).performClick();
        assertEquals("HomeNet", ((EditText) link.findViewById(R.id.editText1)).getText().toString());
        ((EditText) link.findViewById(R.id.editText2)).setText("home-pass-123");
        link.findViewById(R.id.id_setWifi).performClick();

        // The screen finishes itself on success, so isFinishing marks the end of the exchange with
        // the module.
        TestApp.waitFor(link::isFinishing);
        assertEquals("WIFI配置成功,请等待3-5秒。", TestApp.lastToast());
        assertEquals("STA", module.mode());
        assertEquals("HomeNet", module.ssid());
        // The stored key joins the WPA2PSK authentication, AES encryption and the typed password,
        // matching the home network's [WPA2-PSK-CCMP] capabilities.
        assertEquals("WPA2PSK,AES,home-pass-123", module.key());
    }

    @Test
    public void refusedKeyLeavesModuleUnconfiguredAndScreenOpen() throws Exception {
        final SmartLinkActivity link = openSmartLink();
        TestApp.waitFor(() -> Utils.getDevice(link, MODULE_BSSID) != null);
        joinWifi(MODULE_AP, MODULE_BSSID);
        TestApp.waitFor(module::commandMode);
        rows(link, R.id.id_listView_wifi).getChildAt(0).performClick();
        // a WPA2 key must have 8 characters or more: the module answers +ERR to AT+WSKEY
        ((EditText) link.findViewById(R.id.editText2)).setText("short");
        link.findViewById(R.id.id_setWifi).performClick();
        // A failure leaves no state to wait on, so the test sleeps a fixed 1.5 s and drains the
        // main looper before checking that nothing changed.
        Thread.sleep(1500);
        TestApp.idle();
        assertFalse(link.isFinishing());
        assertNull(link.getSupportFragmentManager().findFragmentByTag("EmployeeProgressDialog"));
        assertNull(module.ssid());
        assertEquals(0, module.resets());
    }

    @Test
    public void stepTwoRefusesAnotherNetwork() throws Exception {
        // Built directly without the earlier steps; only the phone's current network matters to
        // this check.
        SmartLinkSetTwoActivity two = Robolectric.buildActivity(SmartLinkSetTwoActivity.class).setup().get();
        joinWifi("HomeNet", "11:22:33:44:55:66");
        two.findViewById(R.id.id_to_smart).performClick();
        assertEquals("请链接设备WIFI", TestApp.lastToast());
        // No started activity means the flow stayed on step two.
        assertNull(shadowOf(two).getNextStartedActivity());
    }

    @Test
    public void sleepSensorIsBondedConnectedAndSentTheNetwork() throws Exception {
        DeviceConfigActivity devices = openDeviceMenu();
        ListView list = rows(devices, R.id.listView_device);
        list.performItemClick(list.getChildAt(0), 0, 0);
        SskToConfigureActivity ssk = TestApp.next(devices, SskToConfigureActivity.class);
        // Bluetooth is turned on in the shadow adapter first, so pressing scan starts discovery.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ssk.findViewById(R.id.TV_Scan).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());

        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:A1:B2");
        // The sensor arrives through ACTION_FOUND, then discovery finishes; idle lets the
        // receivers run and fill the list.
        TestApp.app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        TestApp.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        TestApp.idle();
        ListView sensors = rows(ssk, android.R.id.list);
        assertEquals(1, sensors.getCount());
        TextView action = (TextView) sensors.getChildAt(0).findViewById(R.id.TV_PairStatus);
        // An unbonded device offers the pair action; after the BOND_BONDED broadcast the same row
        // offers the network action instead.
        assertEquals("配对", action.getText().toString());
        action.performClick();

        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        TestApp.app().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        TestApp.idle();
        action = (TextView) rows(ssk, android.R.id.list).getChildAt(0).findViewById(R.id.TV_PairStatus);
        assertEquals("设置网络", action.getText().toString());
        action.performClick();
        TestApp.idle();

        // The network form pre-fills its name from the current connection, so the phone joins a
        // network before the form is built.
        joinWifi("HomeNet", "11:22:33:44:55:66");
        Intent toWifi = shadowOf(ssk).getNextStartedActivity();
        // The form is built from the intent the network action started, so it gets that intent's
        // extras.
        OnekeySetUpWifiActivity wifiForm = Robolectric.buildActivity(OnekeySetUpWifiActivity.class, toWifi).setup().get();
        assertEquals("HomeNet", ((EditText) wifiForm.findViewById(R.id.editView_wifi_name)).getText().toString());
        ((EditText) wifiForm.findViewById(R.id.editView_wifi_password)).setText("home-pass-123");
        wifiForm.findViewById(R.id.btn_lj_wifi).performClick();
        assertTrue(wifiForm.isFinishing());
        // The two activities are built separately here, so the form's result code and data are
        // passed back to the sensor screen with receiveResult.
        shadowOf(ssk).receiveResult(toWifi, shadowOf(wifiForm).getResultCode(), shadowOf(wifiForm).getResultIntent());
        TestApp.idle();

        assertEquals("WIFI设置成功", TestApp.lastToast());
        // The Bluetooth protocol layer must now hold exactly the SSID and password typed into the
        // form.
        assertEquals("HomeNet", ProtocolBluetooth.getConfiguredSsid());
        assertEquals("home-pass-123", ProtocolBluetooth.getConfiguredPassword());
    }

    @Test
    public void sensorNetworkFormRefusesShortPassword() throws Exception {
        joinWifi("HomeNet", "11:22:33:44:55:66");
        OnekeySetUpWifiActivity form = Robolectric.buildActivity(OnekeySetUpWifiActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.editView_wifi_password)).setText("1234567");
        form.findViewById(R.id.btn_lj_wifi).performClick();
        assertEquals("WIFI密码不能少于8位", TestApp.lastToast());
        assertFalse(form.isFinishing());
    }
}
