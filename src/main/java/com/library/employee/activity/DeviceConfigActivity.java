/*
 * Shows a fixed two-entry menu of device network-setup options and opens the matching setup screen
 * when a row is tapped. initData builds the entries as "name;;note" strings, and the private
 * adapter splits each one on ";;" into the two text views of a row. The click handler maps list
 * position to screen, so the order of entries in initData decides which screen each row opens.
 */
package com.library.employee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.employee.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备配置的页面
 *
 */
public class DeviceConfigActivity extends FragmentActivity {

    private ListView listView_device;
    private ImageView id_back_btn_device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window has no system title bar; the layout's own back button, wired in initView,
        // closes the page.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_config);
        initView();
    }

    private void initView() {
        listView_device = (ListView) findViewById(R.id.listView_device);
        id_back_btn_device = (ImageView) findViewById(R.id.id_back_btn_device);

        //返回
        id_back_btn_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens SskToConfigureActivity and position 1 opens
                // SmartLinkSetOneActivity. Any other position does nothing, so a new entry in
                // initData needs its own branch here.
                if (position==0){
                    Intent intent1=new Intent(DeviceConfigActivity.this,SskToConfigureActivity.class);
                    startActivity(intent1);
                }else if (position==1){
                    Intent intent2=new Intent(DeviceConfigActivity.this,SmartLinkSetOneActivity.class);
                    startActivity(intent2);
                }
            }
        });

        //初始化数据源
        initData();
    }



    private void initData() {
        List<String> list = new ArrayList<>();
        // Each entry is the device name and its note joined by ";;". The adapter reads the text
        // before and after that separator.
        list.add("睡睡康;;绑定设置网络");
        list.add("智能床垫;;设置网络");
        DeviceConfigAdapter adapter = new DeviceConfigAdapter(list);
        listView_device.setAdapter(adapter);

    }

    /**
     * 设备配置的适配器
     */
    private class DeviceConfigAdapter extends BaseAdapter {

        /**
         * The adapter keeps the list it is given rather than a copy, so the entries' order in
         * initData is the display order.
         */
        private List<String> list;
        private LayoutInflater inflater = LayoutInflater.from(DeviceConfigActivity.this);

        public DeviceConfigAdapter(List<String> mlist) {
            this.list = mlist;

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, because the entries have no keys of their own.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();
            View view = inflater.inflate(R.layout.adapter_device, null);
            viewHolder.relativeLayout_device = (RelativeLayout) view.findViewById(R.id.relativeLayout_device);
            viewHolder.textView_deviceName = (TextView) view.findViewById(R.id.textView_deviceName);
            viewHolder.textView_bz = (TextView) view.findViewById(R.id.textView_bz);
            view.setTag(viewHolder);
            String element = list.get(position);
            // An entry without ";;" yields one part, and parts[1] then throws
            // ArrayIndexOutOfBoundsException. Text after a second separator lands in parts[2] and
            // is not shown.
            String parts[] = element.split(";;");
            viewHolder.textView_deviceName.setText(parts[0]);
            viewHolder.textView_bz.setText(parts[1]);
            return view;
        }

        class ViewHolder {
            private RelativeLayout relativeLayout_device;
            private TextView textView_deviceName;
            private TextView textView_bz;
        }
    }


}
