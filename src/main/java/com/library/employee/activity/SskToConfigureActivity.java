/*
 * Scans for nearby Bluetooth devices and asks the protocol library for each device's sensor list.
 * It shows the sensors in a list and takes a chosen sensor through pairing, connecting and sending
 * Wi-Fi parameters. onCreate initialises ProtocolBluetooth with this activity as its callback,
 * then initView wires the buttons, the adapter and a broadcast receiver. The receiver drives the
 * flow: found devices fill DeviceList and SensorList, and bond-state and connect-state broadcasts
 * decide whether to connect, retry or open OnekeySetUpWifiActivity. That screen's result for
 * request code 1 supplies the SSID and password to sendParams, and doWork_ConfigDeviceParamsReturn
 * reports the outcome. While isBoFang is true, a background thread cycles a status image every
 * three seconds.
 */
package com.library.employee.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.library.employee.R;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.EmployeeProgressDialog;

import igs.android.protocol.bluetooth.ProtocolBluetooth;
import igs.android.protocol.bluetooth.bean.SensorBean;
import igs.android.protocol.bluetooth.interfaces.ConfigStateBean;
import igs.android.protocol.bluetooth.interfaces.ConnectStateBean;
import igs.android.protocol.bluetooth.interfaces.DeviceStateBean;
import igs.android.protocol.bluetooth.interfaces.ProtocolBluetoothCallbackInterface;
import igs.android.protocol.tool.OnFinishListener;
import igs.android.protocol.tool.Sysout;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡睡康_配置
 */
public class SskToConfigureActivity extends FragmentActivity implements ProtocolBluetoothCallbackInterface {
    /**
     * Fetched lazily in scanDevice and null until the first scan, so the STATE_CHANGED branch and
     * the row click check it before use.
     */
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Devices already seen in the current scan; used only to skip repeated ACTION_FOUND
     * broadcasts, so each device's sensor list is requested once per scan. scanDevice clears it
     * together with SensorList.
     */
    private ArrayList<BluetoothDevice> DeviceList = null;
    private MyAdapter adapter = null;
    private MyBroadcastReceiver receiver = null;
    /**
     * Backing data for MyAdapter: sensors kept unique by SensorID, each tagged with the Bluetooth
     * device it was reported through.
     */
    private ArrayList<SensorBean> SensorList = null;
    /**
     * Sensor of the row tapped last; a BOND_BONDED broadcast for its device's MAC connects to it
     * straight away.
     */
    private SensorBean DeviceSensor_Selected = null;

    /**
     * Loop condition of the thread started in setImage; onDestroy clears it to end that thread.
     */
    private boolean isBoFang = true;
    private EmployeeProgressDialog dialog;
    private static final String ApiKey = "YOUR_API_KEY";
    /**
     * Set when a bonded sensor is tapped; only while it is true does a successful connect
     * broadcast open the Wi-Fi setup screen. Nothing here resets it to false.
     */
    private boolean isPz = false;
    /**
     * Set when the first reconnect attempt is reported, so the final failure toast appears only
     * after a retry phase and only once.
     */
    private boolean isLianJie = false;

    private ImageView imageView_lbt;

    /**
     * Messages from the setImage thread are handled here on the thread that created the activity,
     * which lets the image view be changed safely from the UI side. msg.what is a running counter
     * and modulo 4 picks the drawable, e.g. what 6 gives 2 and shows the third image, so the
     * colours repeat in a fixed order.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int colorIndex = msg.what % 4;
            if (colorIndex == 0) {
                imageView_lbt.setBackgroundDrawable(getResources().getDrawable(R.drawable.ssk_lv));
            } else if (colorIndex == 1) {
                imageView_lbt.setBackgroundDrawable(getResources().getDrawable(R.drawable.ssk_huang));
            } else if (colorIndex == 2) {
                imageView_lbt.setBackgroundDrawable(getResources().getDrawable(R.drawable.ssk_hong));
            } else if (colorIndex == 3) {
                imageView_lbt.setBackgroundDrawable(getResources().getDrawable(R.drawable.ssk_lan));
            }
            return false;
        }
    });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssk_configure);
        //准备蓝牙连接的类库
        try {
            // Registers this activity as the target for protocol replies such as
            // doWork_ConfigDeviceParamsReturn; an exception is only printed and the screen still
            // opens.
            ProtocolBluetooth.init(this, this, ApiKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One progress dialog is reused for scanning, connecting and sending parameters; each step
        // shows it with displayDialog, and a later broadcast or callback dismisses it.
        dialog = EmployeeProgressDialog.newInstance("");
        initView();
    }

    private void initView() {
        ImageView id_back_btn_device_ssk = (ImageView) findViewById(R.id.id_back_btn_device_ssk);
        ImageView TV_Scan = (ImageView) findViewById(R.id.TV_Scan);
        imageView_lbt = (ImageView) findViewById(R.id.imageView_lbt);

        // 找到ListView组件
        ListView listview = (ListView) findViewById(android.R.id.list);

        // One listener serves both buttons and tells them apart by comparing the clicked view with
        // the captured views.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == TV_Scan) {
                    scanDevice();
                } else if (v == id_back_btn_device_ssk) {
                    finish();
                }
            }
        };

        //搜索附近设备
        TV_Scan.setOnClickListener(clickListener);
        id_back_btn_device_ssk.setOnClickListener(clickListener);

        // 创建一个BaseAdapter对象
        adapter = new MyAdapter(this);
        // 为ListView设置Adapter
        listview.setAdapter(adapter);

        //1、初始化广播接收器用于接收蓝牙打开、发现设备、配对设备等蓝牙广播
        initRevice();

        // Started last because the handler writes to imageView_lbt, which must already be
        // assigned.
        setImage();
    }

    private void setImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                while (isBoFang) {
                    try {
                        // The sleep comes before each send, so the first image change appears
                        // three seconds after start.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = new Message();
                    msg.what = i;
                    handler.sendMessage(msg);
                    i++;
                }
            }
        }).start();
    }

    /**
     * 初始化广播接收器用于接收蓝牙打开、发现设备、配对设备等蓝牙广播
     */
    private void initRevice() {
        // Registered here and unregistered in onDestroy; the action strings are the literal values
        // of the platform Bluetooth actions plus the library's connect-state action.
        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        //连接设备广播
        filter.addAction("igs.android.protocol.bluetooth.Action_ConnectState_Bluetooth");
        //配对请求广播
        filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        //蓝牙查找结果广播
        filter.addAction("android.bluetooth.device.action.FOUND");
        //配对状态改变广播
        filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        //本机蓝牙设备打开与关闭的广播
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        //搜索完毕广播
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        registerReceiver(receiver, filter);
        //准备集合
        DeviceList = new ArrayList<BluetoothDevice>();
        SensorList = new ArrayList<SensorBean>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The image thread sees this on its next loop check, so it may run for up to one more
        // three-second sleep.
        isBoFang = false;
        ///注销广播
        if (receiver != null) {
            unregisterReceiver(receiver);
            // Nulling the field lets the check above skip a second unregister.
            receiver = null;
        }
    }

    /**
     * 内部类，创建ViewHolder用于缓存控件
     */
    final class ViewHolder {
        TextView TV_Index;
        TextView TV_DeviceName;
        TextView TV_DeviceMac;
        TextView TV_PairStatus;
    }

    /**
     * 内部广播接收器，用于接收蓝牙打开、发现设备、配对设备等蓝牙广播
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {

                String action = intent.getAction();
                if (action.equals(BluetoothDevice.ACTION_FOUND)) // 找到设备广播
                {
                    //一、取得发现的设备
                    final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    Sysout.println("发现蓝牙" + device.getName() + "[" + device.getAddress() + "]", true);
                    // Device equality is by address, so a device reported again during the same
                    // scan is not added or queried twice.
                    if (DeviceList.indexOf(device) == -1)// 防止重复添加
                    {
                        DeviceList.add(device); // 更新列表数组
                        // 添加设备到列表后，马上连接设备取得传感器列表
                        //二、请求传感器列表
                        ProtocolBluetooth.requestSensorListByDevice(device, new OnFinishListener<List<SensorBean>>() {
                            @Override
                            public void onComplete() {
                                Sysout.printException("蓝牙" + device.getAddress() + "的传感器列表请求完成！" + this.getResult());
                            }

                            @Override
                            public void onSucceed(List<SensorBean> result) {
                                // 三、传感器列表请求成功后，进行添加传感器列表
                                for (SensorBean sb : result) {
                                    boolean flag_AddSensor = true;
                                    // Linear search by SensorID; a sensor reported through two
                                    // devices is kept once, with the device whose reply came
                                    // first.
                                    for (int i = 0; i < SensorList.size(); i++) {
                                        // 已有传感器，跳出循环
                                        if (sb.SensorID.equals(SensorList.get(i).SensorID)) {
                                            flag_AddSensor = false;
                                            break;
                                        }
                                    }
                                    // 没有传感器添加到列表中
                                    if (flag_AddSensor) {
                                        // DeviceType 1 gives SensorType_Device 0, type 2 copies
                                        // SensorNumber (e.g. SensorNumber 3 gives 3), and any
                                        // other type gives 0.
                                        if (sb.Device.DeviceType == 1) {
                                            sb.SensorType_Device = 0;
                                        } else if (sb.Device.DeviceType == 2) {
                                            sb.SensorType_Device = sb.SensorNumber;
                                        } else {
                                            sb.SensorType_Device = 0;//未知
                                        }
                                        //设置传感器连接该设备的蓝牙信息,方便后面跟根据传感器进行连接
                                        sb.DeviceMac_Bluetooth = device.getAddress();
                                        sb.Device_Bluetooth = device;
                                        SensorList.add(sb);
                                        ToastUtils.getInstance().showToast("发现睡睡康设备：" + sb.getSensorName(), 1000);
                                    }
                                }
                                // One refresh after the whole batch rather than one per added
                                // sensor.
                                adapter.notifyDataSetChanged();
                            }

                            // Failure, exception and cancellation leave the lists unchanged, and
                            // because the device stays in DeviceList it is not queried again
                            // during this scan.
                            @Override
                            public void onFail(String Result) {
                            }

                            @Override
                            public void onException(int errorType, Exception error) {
                            }

                            @Override
                            public void onCancelled() {
                            }
                        });
                    }
                } else if (action.equals("android.bluetooth.adapter.action.DISCOVERY_FINISHED"))// 搜索完毕广播
                {
                    // Ends the scanning dialog; sensor requests still in flight can add rows after
                    // this point.
                    dialog.dismiss();
                    ToastUtils.getInstance().showToast("搜索设备完毕。", Toast.LENGTH_SHORT);
                } else if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED"))// 本机蓝牙设备打开与关闭的广播
                {
                    // When Bluetooth comes on, for example after enable() in scanDevice, the scan
                    // resumes by itself, but only if the adapter was already fetched.
                    if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                        scanDevice();// 開始搜索藍牙设备
                    }

                } else if (action.equals("android.bluetooth.device.action.BOND_STATE_CHANGED"))// 配对状态改变的广播
                {
                    // getView reads the bond state each time, so invalidating the list updates the
                    // pair and set-network labels.
                    adapter.notifyDataSetInvalidated();
                    BluetoothDevice checkdevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    switch (checkdevice.getBondState()) {
                        case BluetoothDevice.BOND_NONE:// 取消配对
                            Sysout.println("取消配对");
                            break;
                        case BluetoothDevice.BOND_BONDING:// 正在配对
                            Sysout.println("正在配对......");
                            break;
                        case BluetoothDevice.BOND_BONDED:// 配对完成
                            Sysout.println("完成配对");
                            // 完成配对之后即可进行网络设置操作
                            if (DeviceSensor_Selected != null && DeviceSensor_Selected.DeviceMac_Bluetooth.equals(checkdevice.getAddress())) {
                                ProtocolBluetooth.connectSensor(DeviceSensor_Selected);
                                break;
                            }
                            ToastUtils.getInstance().showToast("配对成功", Toast.LENGTH_SHORT);
                            break;
                        default:
                            break;
                    }
                } else if (action.equals("android.bluetooth.device.action.PAIRING_REQUEST"))// 蓝牙配对请求的广播
                {
                    ToastUtils.getInstance().showToast("请输入蓝牙PIN码", Toast.LENGTH_SHORT);
                } else if (action.equals("igs.android.protocol.bluetooth.Action_ConnectState_Bluetooth")) // 连接状态改变的广播
                {
                    ConnectStateBean csb = (ConnectStateBean) intent.getSerializableExtra("ConnectState_Bluetooth");
                    // On success, the Wi-Fi setup screen opens only if isPz was set by a tap on a
                    // bonded row; request code 1 is matched in onActivityResult.
                    if (csb.bool_ConnectResult) {
                        if (isPz) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            Intent oneKeyNetWorkIntent = new Intent(SskToConfigureActivity.this, OnekeySetUpWifiActivity.class);
                            startActivityForResult(oneKeyNetWorkIntent, 1);
                        }
                    } else {
                        // bool_NeedScan means the device could not be found, so the user is told
                        // to scan again, and the progress dialog is left as it is.
                        if (csb.bool_NeedScan) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SskToConfigureActivity.this);
                            builder.setTitle("警告").setMessage("发现设备失败，请确保设备在附近并且电源已开启，您可以点击搜索重新扫描附近的设备。").setPositiveButton("确 定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                        } else {
                            // A positive tryTimes means the library is retrying; only the first
                            // retry (tryTimes 1) shows the dialog and toast again, so attempts 2,
                            // 3 and later stay silent. Zero or less is treated as the final
                            // failure.
                            if (csb.tryTimes > 0) {
                                if (csb.tryTimes == 1) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    dialog.displayDialog(getSupportFragmentManager());
                                    isLianJie = true;
                                    ToastUtils.getInstance().showToast("连接失败!正在重新连接...", 1000);
                                }
                            } else {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // With no preceding retry phase, a final failure only closes the
                                // dialog and shows no toast.
                                if (isLianJie) {
                                    isLianJie = false;
                                    ToastUtils.getInstance().showToast("连接失败！", 1000);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 自定义Adapter用于显示设备列表
     */
    private class MyAdapter extends BaseAdapter {

        // 填充装载Layout配置的类
        private LayoutInflater mLayoutInflater;

        MyAdapter(Context context) {
            // 从构造器参数中获取Context传入LayoutInflat.from()方法中
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // SensorList is still null when the adapter is attached, because initRevice runs
            // afterwards, so the count is 0 at that point.
            if (SensorList == null) {
                return 0;
            }
            return SensorList.size();
        }

        @Override
        public Object getItem(int position) {
            return SensorList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are recycled: a new row inflates the layout and caches its views in a
            // ViewHolder tag, and a reused row reads them back.
            if (convertView == null) {
                // 获取device_item.xml对应的View
                viewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.device_item, parent, false);
                viewHolder.TV_Index = (TextView) convertView.findViewById(R.id.TV_Index);
                viewHolder.TV_DeviceName = (TextView) convertView.findViewById(R.id.TV_DeviceName);
                viewHolder.TV_DeviceMac = (TextView) convertView.findViewById(R.id.TV_DeviceMac);
                viewHolder.TV_PairStatus = (TextView) convertView.findViewById(R.id.TV_PairStatus);
                //第一次加载才进行初始
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final SensorBean sb = SensorList.get(position);
            final BluetoothDevice device = sb.Device_Bluetooth;
            // The index and MAC fields are blanked or hidden, so each row shows only the name and
            // the action label.
            viewHolder.TV_Index.setText("  ");
            viewHolder.TV_DeviceName.setText(sb.getSensorName() + "号设备");
            viewHolder.TV_DeviceMac.setVisibility(View.GONE);
            // 设置显示配对状态的TextView
            if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                viewHolder.TV_PairStatus.setText("配对");
            } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                viewHolder.TV_PairStatus.setText("设置网络");
            } else if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                viewHolder.TV_PairStatus.setText("正在配对");
            }
            // A new listener is set on each bind, and the sensor is looked up by position only
            // when the row is clicked.
            viewHolder.TV_PairStatus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //点击的时候才确定目标连接设备
                    SensorBean sb = SensorList.get(position);
                    DeviceSensor_Selected = sb;
                    BluetoothDevice device = sb.Device_Bluetooth;
                    // Bonded: discovery is cancelled first, the dialog is shown and isPz is set,
                    // so a success broadcast opens Wi-Fi setup. Otherwise a bond is requested, and
                    // because DeviceSensor_Selected is already set, the BOND_BONDED broadcast
                    // connects it afterwards.
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
                            mBluetoothAdapter.cancelDiscovery();// 如果正在搜索，就先取消搜索
                        }
                        dialog.displayDialog(getSupportFragmentManager());
                        isPz = true;
                        ////连接设备该传感器
                        ProtocolBluetooth.connectSensor(DeviceSensor_Selected);
                    } else if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                        ProtocolBluetooth.bondDevice(device);
                    } else {
                        //发送配对指令
                        ProtocolBluetooth.bondDevice(device);
                        ToastUtils.getInstance().showToast("正在配对蓝牙，请稍候...", Toast.LENGTH_SHORT);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * 搜索附近的设备
     */
    private void scanDevice() {
        //在进行搜索前先与设备断开连接
        ProtocolBluetooth.closeConnect_Bluetooth();
        // 获取默认的蓝牙适配器
        if (null == mBluetoothAdapter) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        // 如果本地蓝牙没有开启，则开启
        if (null == mBluetoothAdapter) {
            // 用toast在手机屏幕上显示信息
            ToastUtils.getInstance().showToast("本机没有找到蓝牙硬件或驱动！");
        } else if (!mBluetoothAdapter.isEnabled()) {
            // 提示用户开启蓝牙
            ToastUtils.getInstance().showToast("请打开蓝牙！");
            // 开启蓝牙，会发送广播
            mBluetoothAdapter.enable();
        } else {
            // 如果本地蓝牙开启了且没有在搜索，就开始搜索
            if (!mBluetoothAdapter.isDiscovering()) {
                dialog.displayDialog(getSupportFragmentManager());

                ToastUtils.getInstance().showToast("正在搜索附近的睡睡康设备");
                // Clearing both lists lets devices from an earlier scan be found and queried
                // again.
                DeviceList.clear();// 先对列表中的Still机进行清除
                SensorList.clear();// 先对列表中的传感器进行清除
                adapter.notifyDataSetChanged();
                mBluetoothAdapter.startDiscovery();// 开始查找蓝牙设备,会发送蓝牙设备广播
            }
        }
    }

    /**
     * 发送配置参数
     */
    private void sendParams(String WIFISSID, String WIFIPass) {
        // A NullPointerException from showing the dialog or sending is reported as a Wi-Fi failure
        // and closes the dialog; other exceptions are not caught here.
        try {
            dialog.displayDialog(getSupportFragmentManager());
            ProtocolBluetooth.sendData_ConfigDeviceParams(WIFISSID, WIFIPass);
        } catch (NullPointerException e) {
            ToastUtils.getInstance().showToast("WIFI设置失败");
            dialog.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Device status replies are not used on this screen.
     */
    @Override
    public void doWork_ReadDeviceStatusReturn(DeviceStateBean dsb) {
    }

    @Override
    public void doWork_ConfigDeviceParamsReturn(ConfigStateBean csb) {
        // Either outcome closes the dialog opened in sendParams; only the toast differs.
        if (csb.bool_ConfigResult) {
            dialog.dismiss();
            ToastUtils.getInstance().showToast("WIFI设置成功");
        } else {
            dialog.dismiss();
            ToastUtils.getInstance().showToast("WIFI设置失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for request code 1, which was started after a successful
        // connect; the SSID and password come from the WiFiName and WiFiPassword extras.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String WIFINAME = data.getStringExtra("WiFiName");
            String WIFIPASS = data.getStringExtra("WiFiPassword");
            sendParams(WIFINAME, WIFIPASS);

        }
    }
}
