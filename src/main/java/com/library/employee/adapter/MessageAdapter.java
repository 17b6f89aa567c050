/*
 * Shows push messages one row per list entry and inflates a new row on every getView call instead
 * of reusing convertView. Each row gets the title cut to 8 characters, an indicator shown when
 * isRead is 1, a formatted send time and the content. Its right-hand square area passes the row
 * position to the onRightItemClickListener set through setOnRightItemClickListener.
 */
package com.library.employee.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.db.PushMessageBean;
import com.library.employee.util.DateUtil;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; count and items are read straight from it, so row positions equal list
     * indexes.
     */
    private List<PushMessageBean> list;
    /**
     * Side length, in pixels, of each row's square right-hand area.
     */
    private int mRightWidth = 0;
    private onRightItemClickListener mListener = null;

    // 创建构造函数
    public MessageAdapter(Context context, List<PushMessageBean> list, int rightWidth) {
        this.list = list;
        this.context = context;
        mRightWidth = rightWidth;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PushMessageBean pushMessageBean = list.get(position);
        // A fresh view is built on each call and convertView is ignored, so rows are never
        // recycled.
        View view = LayoutInflater.from(context).inflate(
                R.layout.adapter_message, null);
        TextView userNameTv = (TextView) view.findViewById(R.id.text_msg_name);
        //未读标识
        TextView msgTv = (TextView) view.findViewById(R.id.tv_msg);
        //时间
        TextView timeTv = (TextView) view.findViewById(R.id.msg_time);
        //内容
        TextView contentTv = (TextView) view.findViewById(R.id.tv_msg_content);
        //删除按钮
        RelativeLayout item_right = (RelativeLayout) view.findViewById(R.id.item_right);
        RelativeLayout item_left = (RelativeLayout) view.findViewById(R.id.item_left);
        LinearLayout.LayoutParams item_left_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        item_left.setLayoutParams(item_left_param);
        LinearLayout.LayoutParams item_right_param = new LinearLayout.LayoutParams(mRightWidth, mRightWidth);
        // The listener is read at click time, so it can be set after rows are shown; the captured
        // position is this row's list index.
        view.findViewById(R.id.item_right).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onRightItemClick(v, position);
                        }
                    }
                });
        item_right.setLayoutParams(item_right_param);
        //填充数据
        if (1 == pushMessageBean.isRead) {
            msgTv.setVisibility(View.VISIBLE);
        } else
            msgTv.setVisibility(View.GONE);
        //标题
        try {
            // Titles longer than 8 characters are cut to the first 8 plus "...", so a 10-character
            // title shows 8 characters and the dots; an exception, such as from a null title,
            // leaves the layout's own text.
            if (pushMessageBean.title.length() > 8) {
                userNameTv.setText(pushMessageBean.title.substring(0, 8) + "...");
            } else {
                userNameTv.setText(pushMessageBean.title);
            }
        } catch (Exception e) {
        }
        //时间
        if (!TextUtils.isEmpty(pushMessageBean.time)) {
            // time holds epoch milliseconds as a decimal string; a null or empty value shows a
            // blank time.
            long lonTime = Long.parseLong(pushMessageBean.time);
            timeTv.setText(DateUtil.getStrByMills(lonTime, "yyyy-MM-dd HH:mm"));
        } else {
            timeTv.setText("");
        }
        //内容
        contentTv.setText(pushMessageBean.content);

        // Content longer than 40 characters is given two lines.
        if (pushMessageBean.content.length() > 40) {
            contentTv.setLines(2);
        }
        return view;
    }

    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

}
