/*
 * Feeds a ListView of leave-bed alert messages drawn from three lists (today, yesterday, history)
 * and flattens them into one sequence in which each non-empty list is preceded by a title row.
 * getCount, getItemViewType, getItem and getView each rebuild the same position layout from the
 * current list sizes, so they must stay in step: type 0 is a title row and type 1 is a message
 * row. getView builds each title row fresh with its section label. It binds message rows through a
 * cached ViewHolder and labels their send time using isTodayByMills and isYestodayByMills. Each
 * message row's right-hand area reports its adapter position to an OnDeleteButtonClickListener.
 */
package com.library.employee.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.bean.LeaveBedLocalBean;
import com.library.employee.util.DateUtil;

import java.util.List;

/**
 * 离床预警的消息列表适配器
 *
 */
public class LeaveBedAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The three lists are held by reference and their sizes are read on every call, so the row
     * layout follows whatever the caller currently has in them.
     */
    private List<LeaveBedLocalBean> mTodayLeaveBedMsgs;
    private List<LeaveBedLocalBean> mYesLeaveBedMsgs;
    private List<LeaveBedLocalBean> mHistoryLeaveBedMsgs;
    /**
     * Width and height, in pixels, given to the right-hand area of every message row.
     */
    private int mRightWight;

    /**
     * The listener is looked up only when a click happens, so it can be set or replaced after rows
     * are already shown; while it is null, clicks do nothing.
     */
    public void setOnDeleteButtonClickListener(OnDeleteButtonClickListener listener) {
        this.mListener = listener;
    }

    private OnDeleteButtonClickListener mListener;

    public LeaveBedAdapter(Context context, List<LeaveBedLocalBean> todayLeaveBedMsgs, List<LeaveBedLocalBean> yesleaveBedMsgs, List<LeaveBedLocalBean> historyleaveBedMsgs, int rightWight) {
        mContext = context;
        this.mTodayLeaveBedMsgs = todayLeaveBedMsgs;
        this.mYesLeaveBedMsgs = yesleaveBedMsgs;
        this.mHistoryLeaveBedMsgs = historyleaveBedMsgs;
        this.mRightWight = rightWight;
    }

    /**
     * One row per message plus one title row for each non-empty list; for example 3 today, 0
     * yesterday and 2 history messages give 3+0+2+1+0+1 = 7 rows.
     */
    @Override
    public int getCount() {
        //跟今天消息相关的有两个部分需要显示，分隔部分和数据部分
        //跟昨天消息相关的有两个部分需要显示，分隔部分和数据部分
        //跟历史记录相关的有两个部分需要显示，分隔部分和数据部分
        return mTodayLeaveBedMsgs.size() + mYesLeaveBedMsgs.size() + mHistoryLeaveBedMsgs.size() +
                (mTodayLeaveBedMsgs.size() == 0 ? 0 : 1) +
                (mYesLeaveBedMsgs.size() == 0 ? 0 : 1) +
                (mHistoryLeaveBedMsgs.size() == 0 ? 0 : 1);
    }

    /**
     * 获取显示类型,数据只有一种，那就是PushMsg,标题类型比较灵活
     * 1表示是数据，0表示分隔标题
     * getViewTypeCount 一定要大于等于getItemViewType的返回的值
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        //只有今天消息
        if (mTodayLeaveBedMsgs.size() != 0 && (mYesLeaveBedMsgs.size() == 0) && (mHistoryLeaveBedMsgs.size() == 0)) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        //有今天消息和历史消息
        if (mTodayLeaveBedMsgs.size() != 0 && (mYesLeaveBedMsgs.size() == 0) && (mHistoryLeaveBedMsgs.size() != 0)) {
            // With only today and history, the history title sits right after today's messages:
            // with 3 today messages the rows are title 0, messages 1 to 3, title 4, and history
            // from 5 on.
            if (position == 0 || position == mTodayLeaveBedMsgs.size() + 1) {
                return 0;
            } else {
                return 1;
            }
        }

        //有今天消息和昨天消息
        if (mTodayLeaveBedMsgs.size() != 0 && (mYesLeaveBedMsgs.size() != 0) && (mHistoryLeaveBedMsgs.size() == 0)) {
            if (position == 0 || position == mTodayLeaveBedMsgs.size() + 1 || position == mTodayLeaveBedMsgs.size() + 1 + mYesLeaveBedMsgs.size() + 1) {
                return 0;
            } else {
                return 1;
            }
        }
        //有今天消息和昨天消息和历史消息
        if (mTodayLeaveBedMsgs.size() != 0 && (mYesLeaveBedMsgs.size() != 0) && (mHistoryLeaveBedMsgs.size() != 0)) {
            // With all three lists, title rows sit at 0, after today's block and after yesterday's
            // block; with 2 messages in each list that is rows 0, 3 and 6, leaving 1-2, 4-5 and
            // 7-8 as messages.
            if (position == 0 || position == mTodayLeaveBedMsgs.size() + 1 || position == mTodayLeaveBedMsgs.size() + 1 + mYesLeaveBedMsgs.size() + 1) {
                return 0;
            } else {
                return 1;
            }
        }
        if (mTodayLeaveBedMsgs.size() == 0 && (mYesLeaveBedMsgs.size() == 0) && (mHistoryLeaveBedMsgs.size() != 0)) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }
        if (mTodayLeaveBedMsgs.size() == 0 && (mYesLeaveBedMsgs.size() != 0) && (mHistoryLeaveBedMsgs.size() == 0)) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }
        if (mTodayLeaveBedMsgs.size() == 0 && (mYesLeaveBedMsgs.size() != 0) && (mHistoryLeaveBedMsgs.size() != 0)) {
            // Yesterday takes today's place at the top here, so the history title falls at
            // yesterday's size plus 1.
            if (position == 0 || position == mYesLeaveBedMsgs.size() + 1 || position == mYesLeaveBedMsgs.size() + 1 + mHistoryLeaveBedMsgs.size() + 1) {
                return 0;
            } else {
                return 1;
            }
        }
        // Reached only when all three lists are empty, and then getCount is 0, so no row asks for
        // a type.
        return super.getItemViewType(position);
    }

    /**
     * Maps a row back to its bean with the same case split as getItemViewType and returns null for
     * title rows; each offset subtracts every title and message row above the target.
     */
    @Override
    public Object getItem(int position) {
        //只有今天消息
        if (mTodayLeaveBedMsgs.size() != 0 && (mYesLeaveBedMsgs.size() == 0) && (mHistoryLeaveBedMsgs.size() == 0)) {
            if (position == 0) {
                return null;
            } else {
                return mTodayLeaveBedMsgs.get(position - 1);//含义是-title的一行
            }
        }

        //有今天消息和历史消息
        if (mTodayLeaveBedMsgs.size() != 0 && (mYesLeaveBedMsgs.size() == 0) && (mHistoryLeaveBedMsgs.size() != 0)) {
            if (position == 0 || position == mTodayLeaveBedMsgs.size() + 1) {
                return null;
            } else if (position > 0 && position < mTodayLeaveBedMsgs.size() + 1) {
                return mTodayLeaveBedMsgs.get(position - 1);
            } else if (position > mTodayLeaveBedMsgs.size() + 1) {
                // Skips today's title, today's messages and the history title: with 3 today
                // messages, row 5 gives 5-3-2 = 0, the first history entry.
                return mHistoryLeaveBedMsgs.get(position - mTodayLeaveBedMsgs.size() - 2);
            }
        }

        //有今天消息和昨天消息
        if (mTodayLeaveBedMsgs.size() != 0 && (mYesLeaveBedMsgs.size() != 0) && (mHistoryLeaveBedMsgs.size() == 0)) {
            if (position == 0 || position == mTodayLeaveBedMsgs.size() + 1 || position == mTodayLeaveBedMsgs.size() + 1 + mYesLeaveBedMsgs.size() + 1) {
                return null;
            } else if (position > 0 && position < mTodayLeaveBedMsgs.size() + 1) {
                return mTodayLeaveBedMsgs.get(position - 1);
            } else if (position > mTodayLeaveBedMsgs.size() + 1) {
                return mYesLeaveBedMsgs.get(position - mTodayLeaveBedMsgs.size() - 2);
            }
        }

        //有今天消息和昨天消息和历史消息
        if (mTodayLeaveBedMsgs.size() != 0 && (mYesLeaveBedMsgs.size() != 0) && (mHistoryLeaveBedMsgs.size() != 0)) {
            if (position == 0 || position == mTodayLeaveBedMsgs.size() + 1 || position == mTodayLeaveBedMsgs.size() + 1 + mYesLeaveBedMsgs.size() + 1) {
                return null;
            } else if (position > 0 && position < mTodayLeaveBedMsgs.size() + 1) {
                return mTodayLeaveBedMsgs.get(position - 1);
            } else if (position > mTodayLeaveBedMsgs.size() + 1 && position < mTodayLeaveBedMsgs.size() + 1 + mYesLeaveBedMsgs.size() + 1) {
                return mYesLeaveBedMsgs.get(position - mTodayLeaveBedMsgs.size() - 2);
            } else if (position > mTodayLeaveBedMsgs.size() + 1 + mYesLeaveBedMsgs.size() + 1) {
                // Subtracts three titles plus today's and yesterday's sizes; with 2 messages in
                // each list, row 7 gives 7-1-2-1-2-1 = 0, the first history entry.
                return mHistoryLeaveBedMsgs.get(position - 1 - mTodayLeaveBedMsgs.size() - 1 - mYesLeaveBedMsgs.size() - 1);
            }
        }
        if (mTodayLeaveBedMsgs.size() == 0 && (mYesLeaveBedMsgs.size() == 0) && (mHistoryLeaveBedMsgs.size() != 0)) {
            if (position == 0) {
                return null;
            } else {
                return mHistoryLeaveBedMsgs.get(position - 1);//含义是-title的一行
            }
        }
        if (mTodayLeaveBedMsgs.size() == 0 && (mYesLeaveBedMsgs.size() != 0) && (mHistoryLeaveBedMsgs.size() == 0)) {
            if (position == 0) {
                return null;
            } else {
                return mYesLeaveBedMsgs.get(position - 1);//含义是-title的一行
            }
        }
        //有昨天消息和历史消息
        if (mTodayLeaveBedMsgs.size() == 0 && (mYesLeaveBedMsgs.size() != 0) && (mHistoryLeaveBedMsgs.size() != 0)) {
            if (position == 0 || position == mYesLeaveBedMsgs.size() + 1 || position == mYesLeaveBedMsgs.size() + 1 + mHistoryLeaveBedMsgs.size() + 1) {
                return null;
            } else if (position > 0 && position < mYesLeaveBedMsgs.size() + 1) {
                return mYesLeaveBedMsgs.get(position - 1);
            } else if (position > mYesLeaveBedMsgs.size() + 1) {
                // With 2 yesterday messages, row 4 gives 4-1-2-1 = 0, the first history entry.
                return mHistoryLeaveBedMsgs.get(position - 1 - mYesLeaveBedMsgs.size() - 1);
            }
        }
        // Returned whenever no case or branch above matches the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids; the id is simply the position.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than the largest value getItemViewType returns, because view types index
        // the view recycler; here they are 0 and 1.
        return 2;//数据显示的种类只有两种，一种item，一种是item的title
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Title rows (type 0) are inflated anew on every call and never take convertView; only
        // message rows (type 1) reuse it.
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            View inflate = View.inflate(mContext, R.layout.layout_leave_bed_title, null);
            // Returning true consumes every touch that reaches a title row, so title rows do not
            // react to taps or swipes.
            inflate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // Picks the label by the same case split and positions as getItemViewType, so the text
            // follows which lists are non-empty.
            TextView messageTitleTv = (TextView) inflate.findViewById(R.id.bed_msg_title_tv);
            //只有今天消息
            if (mTodayLeaveBedMsgs.size() != 0 && (mYesLeaveBedMsgs.size() == 0) && (mHistoryLeaveBedMsgs.size() == 0)) {
                if (position == 0) {
                    messageTitleTv.setText("今天消息");
                }
            }
            //有今天消息和历史消息
            else if (mTodayLeaveBedMsgs.size() != 0 && (mYesLeaveBedMsgs.size() == 0) && (mHistoryLeaveBedMsgs.size() != 0)) {
                if (position == 0) {
                    messageTitleTv.setText("今天消息");
                } else if (position == mTodayLeaveBedMsgs.size() + 1) {
                    messageTitleTv.setText("历史消息");
                }
            } else if (mTodayLeaveBedMsgs.size() != 0 && (mYesLeaveBedMsgs.size() != 0) && (mHistoryLeaveBedMsgs.size() == 0)) {
                if (position == 0) {
                    messageTitleTv.setText("今天消息");
                } else if (position == mTodayLeaveBedMsgs.size() + 1) {
                    messageTitleTv.setText("昨天消息");
                }
            }
            //有今天消息和昨天消息和历史消息
            else if (mTodayLeaveBedMsgs.size() != 0 && (mYesLeaveBedMsgs.size() != 0) && (mHistoryLeaveBedMsgs.size() != 0)) {
                if (position == 0) {
                    messageTitleTv.setText("今天消息");
                } else if (position == mTodayLeaveBedMsgs.size() + 1) {
                    messageTitleTv.setText("昨天消息");
                } else if (position == mTodayLeaveBedMsgs.size() + 1 + mYesLeaveBedMsgs.size() + 1) {
                    messageTitleTv.setText("历史消息");
                }
            }
            //只有历史消息
            else if (mTodayLeaveBedMsgs.size() == 0 && (mYesLeaveBedMsgs.size() == 0) && (mHistoryLeaveBedMsgs.size() != 0)) {
                if (position == 0) {
                    messageTitleTv.setText("历史消息");
                }
            } else if (mTodayLeaveBedMsgs.size() == 0 && (mYesLeaveBedMsgs.size() != 0) && (mHistoryLeaveBedMsgs.size() == 0)) {
                if (position == 0) {
                    messageTitleTv.setText("昨天消息");
                }
            }
            //有昨天消息和历史消息
            else if (mTodayLeaveBedMsgs.size() == 0 && (mYesLeaveBedMsgs.size() != 0) && (mHistoryLeaveBedMsgs.size() != 0)) {
                if (position == 0) {
                    messageTitleTv.setText("昨天消息");
                } else if (position == mYesLeaveBedMsgs.size() + 1) {
                    messageTitleTv.setText("历史消息");
                }
            }
            return inflate;
        }

        if (itemViewType == 1) {
            LeaveBedLocalBean leaveBedLocalBean = (LeaveBedLocalBean) getItem(position);
            ViewHolder holder;
            // A recycled view is reused only when it is a RelativeLayout; otherwise a fresh row is
            // inflated and its ViewHolder is stored as the tag, so later reuse finds the cached
            // child views.
            if (convertView == null || !(convertView instanceof RelativeLayout)) {
                convertView = View.inflate(mContext, R.layout.layout_leave_bed, null);
                holder = new ViewHolder();
                holder.bed_class_tv = (TextView) convertView.findViewById(R.id.bed_class_tv);
                holder.bed_time_tv = (TextView) convertView.findViewById(R.id.bed_time_tv);
                holder.bed_num_tv = (TextView) convertView.findViewById(R.id.bed_num_tv);
                holder.bed_content_tv = (TextView) convertView.findViewById(R.id.bed_content_tv);
                holder.bed_nursing_num_tv = (TextView) convertView.findViewById(R.id.bed_nursing_num_tv);
                holder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
                holder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // getItem returns null for positions no case matches, and then the row is returned
            // without binding.
            if (leaveBedLocalBean != null) {
                //设置监护级别
                String classify = leaveBedLocalBean.getConfirmCareClassify();
                // The confirmed care class takes priority; the plain care class is used only when
                // the confirmed one is null or empty.
                if (TextUtils.isEmpty(classify)) {
                    classify = leaveBedLocalBean.getCareClassify();
                }
                // Only the first character of the class is shown; if classify is null or empty,
                // substring throws and the placeholder "--" stays.
                String firstLetter = "--";
                try {
                    firstLetter = classify.substring(0, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.bed_class_tv.setText(firstLetter);

                //设置时间
                long sendTime = leaveBedLocalBean.getSendTime();
                String strByMills = DateUtil.getStrByMills(sendTime, "HH:mm");
                // Today's and yesterday's times get the day word and HH:mm; any other send time,
                // such as one from two days ago, is shown as yyyy-MM-dd HH:mm.
                boolean todayByMills = isTodayByMills(sendTime);
                boolean yestodayByMills = isYestodayByMills(sendTime);
                String finalTime = "";
                if (todayByMills) {
                    finalTime = "今天 " + strByMills;
                } else if (yestodayByMills) {
                    finalTime = "昨天 " + strByMills;
                } else {
                    finalTime = DateUtil.getStrByMills(sendTime, "yyyy-MM-dd HH:mm");
                }
                holder.bed_time_tv.setText(finalTime);

                //设置床号
                holder.bed_num_tv.setText(leaveBedLocalBean.getBed());

                //设置内容
                holder.bed_content_tv.setText(leaveBedLocalBean.getTitle());

                //设置护理级别
                holder.bed_nursing_num_tv.setText(classify);

                //设置宽高
                LinearLayout.LayoutParams item_left_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                holder.item_left.setLayoutParams(item_left_param);
                // The right-hand area becomes a square of mRightWight on each side, while the left
                // area is set to fill its parent.
                LinearLayout.LayoutParams item_right_param = new LinearLayout.LayoutParams(mRightWight, mRightWight);
                holder.item_right.setLayoutParams(item_right_param);
                // A new listener is attached on every bind and captures this call's position, so a
                // recycled row reports its current position.
                holder.item_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onDeleteButtonClick(v, position);
                        }
                    }
                });
            }
            return convertView;
        }

        return null;
    }


    /**
     * Builds today's date string from the current clock, then parses its first and last second
     * back to milliseconds through DateUtil to form the window.
     */
    public boolean isTodayByMills(long sendTimeMills) {
        String todayStr = DateUtil.getStrByMills(System.currentTimeMillis(), "yyyy-MM-dd");
        // The window runs from 00:00:00 of the current date up to the end of its last second,
        // 23:59:59.999. A send time outside it counts as not today.
        long todayStartTimeMills = DateUtil.getMillsByTimeStr(todayStr + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
        long todayEndTimeMills = DateUtil.getMillsByTimeStr(todayStr + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
        return sendTimeMills >= todayStartTimeMills && sendTimeMills < todayEndTimeMills + 1000;
    }

    /**
     * Applies the same window test as isTodayByMills, but to the calendar date of the moment
     * exactly 24 hours before now; at 08:00 that moment falls on the previous date, whose 00:00:00
     * to 23:59:59.999 becomes the window.
     */
    public boolean isYestodayByMills(long sendTimeMills) {
        long todayMills = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
        //把时间格式化为字符串
        String todayStr = DateUtil.getStrByMills(todayMills, "yyyy-MM-dd");
        //由日期字符串加上时间得到对应的时间戳
        long todayStartTimeMills = DateUtil.getMillsByTimeStr(todayStr + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
        long todayEndTimeMills = DateUtil.getMillsByTimeStr(todayStr + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
        return sendTimeMills >= todayStartTimeMills && sendTimeMills < todayEndTimeMills + 1000;
    }

    /**
     * Caches a message row's child views in the row's tag, so findViewById runs only when a row is
     * first inflated.
     */
    class ViewHolder {
        TextView bed_class_tv;
        TextView bed_time_tv;
        TextView bed_num_tv;
        TextView bed_content_tv;
        TextView bed_nursing_num_tv;
        RelativeLayout item_left;
        RelativeLayout item_right;
    }

    /**
     * The position counts title rows too, so a receiver should map it back through getItem rather
     * than index one of the lists directly.
     */
    public interface OnDeleteButtonClickListener {
        public void onDeleteButtonClick(View view, int position);
    }
}
