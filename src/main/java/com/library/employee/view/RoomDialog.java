/*
 * Shows a dialog with no title and a transparent background that lists room codes from a RoomBean
 * list, then reports the tapped room back to the caller. The constructor stores the context and
 * the list. onCreate inflates layout_sleep_dialog, fills the ListView through the inner
 * RoomAdapter and sets the heading text. An item tap hands list.get(position) to the
 * ItmeClickListener and then dismisses the dialog. The adapter reads the same list field the
 * dialog holds, so rows match that list by position.
 */
package com.library.employee.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.bean.RoomBean;

import java.util.List;

/**
 * 自定义选择房间号的对话框类，可供活动调用
 */
public class RoomDialog extends Dialog {

    /**
     * The rows shown in the dialog. Position i in the ListView maps to index i here, both for
     * drawing the row and for the click callback.
     */
    private List<RoomBean> list;

    public RoomDialog(Context context, List<RoomBean> list) {
        super(context);
        // requestWindowFeature has to run before any content is set, so it is called in the
        // constructor ahead of onCreate's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.list = list;
    }

    private Context context;
    private ListView listView_lc;
    private Window window = null;
    private ItmeClickListener listener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sleep_dialog);
        setCanceledOnTouchOutside(true);
        window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent); // 设置窗口背景为透明
        listView_lc = (ListView) findViewById(R.id.listView_lc);
        TextView textView_ci = (TextView) findViewById(R.id.textView_ci);
        // With a null list no adapter is attached, so the ListView stays empty and no item click
        // can fire.
        if (list != null) {
            RoomAdapter adapter = new RoomAdapter();
            listView_lc.setAdapter(adapter);
        }
        textView_ci.setText("请选择房间号");
        /**
         * 监听点击房间号
         */
        listView_lc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The listener is called without a null check, so setOnItmeClickListener has to be
                // called before the user taps a row. The dialog closes right after the callback.
                listener.onItmeClick(list.get(i));
                dismiss();
            }
        });
    }

    private class RoomAdapter extends BaseAdapter {
        /* 获得一个LayoutInflater对象* */
        private LayoutInflater inflater = LayoutInflater.from(context);

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position, matching how the click handler indexes the list.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // When given a recycled row, it reuses that row and its cached ViewHolder. Only a
            // fresh row is inflated and searched with findViewById.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.itme_memeber_layout, null);
                holder.textView_type = (TextView) view
                        .findViewById(R.id.textView_type);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            RoomBean bean = list.get(i);
            // Each row shows only the room's code.
            holder.textView_type.setText(bean.getCode());
            return view;
        }

        class ViewHolder {
            private TextView textView_type;
        }
    }

    /**
     * 选择房间号的回调
     */
    public interface ItmeClickListener {
        void onItmeClick(RoomBean bean);
    }

    public void setOnItmeClickListener(ItmeClickListener listener) {
        this.listener = listener;
    }
}
