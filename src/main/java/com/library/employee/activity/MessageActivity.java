/*
 * Lists the push messages stored locally for the logged-in user, read from PushInfoDao and shown
 * in a SwipeListView. The list is reloaded in onStart and whenever a "com.eling.employee.push"
 * broadcast arrives while the receiver is registered. A row's right-side action deletes the
 * message from both the list and the database. Tapping a row opens MessageContentActivity and
 * updates the message's read flag. isForeground tells other code whether this screen is between
 * onResume and onPause.
 */
package com.library.employee.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.adapter.MessageAdapter;
import com.library.employee.db.PushInfoDao;
import com.library.employee.db.PushMessageBean;
import com.library.employee.util.SpUtil;
import com.library.employee.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	/**
	 * Static, so it is shared across instances; true only between onResume and onPause.
	 */
	public static boolean isForeground;
	private PushInfoDao mDao;
	private List<PushMessageBean> mPushMessageList;
	/**
	 * Kept as one list object and refilled in place, so deletions through the adapter act on the
	 * same list onItemClick reads.
	 */
	private List<PushMessageBean> allMessageList = new ArrayList<PushMessageBean>();
	private ImageView id_back_btn_msg;
	private RelativeLayout mNoMessage;
	private RelativeLayout rl_btnMessage;
	private SwipeListView swipeListView;
	private RelativeLayout rl_btnLCmsg;
	private FrameLayout frameLayout_lc;
	private TextView textView_message;
	private TextView textView_Lcmsg;
	private MessageAdapter adapter;
	private LinearLayout tab_ll;
	private String TAG = MessageActivity.class.getSimpleName();
	private ImageView id_back_btn_member_con;
	private int pkorg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Organization key from preferences, 0 when none is stored.
		pkorg = (Integer)SpUtil.get(this, "KEY_USER_ORGANIZATION_PK", 0);
		setContentView(R.layout.activity_message);
		initView();
		mDao = new PushInfoDao(getApplicationContext());
		// Read before any query, since getAllMessage filters by it; -1 when no user key is stored.
		mPkUser = (Integer) SpUtil.get(getApplicationContext(), "KEY_USER_PK", -1);
		int height = getWindowManager().getDefaultDisplay().getHeight();
		// The swipe action width is one seventh of the screen height, e.g. 274 pixels on a
		// 1920-pixel-tall display.
		swipeListView.setRightViewWidth(height/7);
		// Registered last, after mDao and mPkUser are set, because a broadcast triggers
		// getAllMessage, which needs both.
		registerReceiverMessage();
	}
	
	class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			getAllMessage();
		}
	}
	private MessageReceiver mReceiver;
	private int mPkUser;
	private void registerReceiverMessage() {
		mReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with this action cause a reload.
		filter.addAction("com.eling.employee.push");
		registerReceiver(mReceiver, filter);
	}

	private void initView() {
		swipeListView = (SwipeListView)findViewById(R.id.listView_msg);
		id_back_btn_msg = (ImageView)findViewById(R.id.id_back_btn_msg);
		mNoMessage = (RelativeLayout)findViewById(R.id.no_data_layout);
		rl_btnMessage = (RelativeLayout)findViewById(R.id.rl_btnMessage);
		frameLayout_lc = (FrameLayout)findViewById(R.id.frameLayout_lc);
		rl_btnLCmsg = (RelativeLayout)findViewById(R.id.rl_btnLCmsg);
		textView_message = (TextView)findViewById(R.id.textView_message);
		textView_Lcmsg = (TextView)findViewById(R.id.textView_Lcmsg);
		tab_ll = (LinearLayout)findViewById(R.id.tab_ll);
		
		swipeListView.setOnItemClickListener(this);
		
		id_back_btn_member_con = (ImageView)findViewById(R.id.id_back_btn_member_con);
		id_back_btn_member_con.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		id_back_btn_msg.setOnClickListener(this);
		rl_btnMessage.setOnClickListener(this);
		rl_btnLCmsg.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.id_back_btn_msg) {
			this.finish();
		} else if (id == R.id.rl_btnMessage) {
			// The two tabs only swap background and text colours; the list content stays the same.
			messageStyle(0);
		} else if (id == R.id.rl_btnLCmsg) {
			messageStyle(1);
		}
	}

	private void messageStyle(int type) {
		if(type==1){
			rl_btnMessage.setBackgroundResource(R.drawable.message_style);
			rl_btnLCmsg.setBackgroundResource(R.drawable.message_style2);
			textView_message.setTextColor(getResources().getColor(R.color.orangetext));
			textView_Lcmsg.setTextColor(getResources().getColor(R.color.white));
			
		}else{
			rl_btnMessage.setBackgroundResource(R.drawable.message_style2);
			rl_btnLCmsg.setBackgroundResource(R.drawable.message_style);
			textView_message.setTextColor(getResources().getColor(R.color.white));
			textView_Lcmsg.setTextColor(getResources().getColor(R.color.orangetext));
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		getAllMessage();
		// onStop unregisters and nulls the receiver, so it is registered again here when the
		// activity returns from the background.
		if (mReceiver == null) {
			registerReceiverMessage();
		}
	}
	
	public void getAllMessage() {
		// The query result is copied into allMessageList rather than replacing it, which keeps any
		// adapter's reference valid.
		mPushMessageList = mDao.queryAllMessage(mPkUser);
		allMessageList.clear();
		allMessageList.addAll(mPushMessageList);
		// An empty result shows the no-data layout and hides the list; otherwise a new adapter is
		// built on every reload.
		if (allMessageList == null || allMessageList.size() == 0) {
			mNoMessage.setVisibility(View.VISIBLE);
			swipeListView.setVisibility(View.GONE);
		} else {
			mNoMessage.setVisibility(View.GONE);
			swipeListView.setVisibility(View.VISIBLE);
			adapter = new MessageAdapter(this,allMessageList,swipeListView.getRightViewWidth());
			swipeListView.setAdapter(adapter);
			adapter.setOnRightItemClickListener(new MessageAdapter.onRightItemClickListener() {
				@Override
				public void onRightItemClick(View v, int position) {
					PushMessageBean message = (PushMessageBean) adapter.getItem(position);
					// Turns the adapter position into a child index of the visible rows, e.g.
					// position 12 with row 10 first visible gives child 2.
					View childAt = swipeListView.getChildAt(position - swipeListView.getFirstVisiblePosition());
					swipeListView.deleteItem(childAt);
					// The bean is read before it is removed, because its id and pkUser are needed
					// for the database delete afterwards.
					allMessageList.remove(position);
					adapter.notifyDataSetChanged();
					mDao.deleteMessage(message.id, message.pkUser);
				}
			});
		}
	}
	
	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Indexes allMessageList directly, which matches the adapter because both use the same
		// list.
		PushMessageBean message = allMessageList.get(position);
		Intent intent = new Intent(this, MessageContentActivity.class);
		intent.putExtra("MessadeBean", message);
		startActivity(intent);
		// Marks the message with read flag 0 after starting the content screen.
		mDao.updataMessageIsRead(message.id, message.pkUser, 0);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Nulling the field after unregistering lets onStart tell that registration is needed
		// again.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}
}
