/*
 * Lets the user pick interests from a list fetched from the server and returns the chosen ones to
 * the caller. getHobbyDaya shows a progress dialog and requests the list. Its parser orders the
 * parsed beans on a worker thread with paiXu, then posts to the handler. On the main thread the
 * handler marks the interests passed in through the "XINGQU" extra, builds the letter index for
 * the SideView and attaches the adapter. Taps toggle each bean's click flag, and the confirm
 * button sends the keys and names of the flagged beans back through setResult.
 */
package com.library.employee.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.HobbyBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.Util;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.SideView;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class MemberHobbyActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SideView.OnTouchingLetterChangedListener{
	private String TAG = MemberHobbyActivity.class.getSimpleName();
	private MemberHobbyAdapter adapter;
	private ListView listView_xqah;
	private TextView tv_sure_XingQu;
	private ImageView id_back_btn_xqah;
	private TextView home_service_title_xqah;
	/**
	 * Written by the worker thread in getHobbyDaya (or directly on the empty-response path) and
	 * read by the handler and letter callbacks; it is the same list object the adapter later
	 * holds.
	 */
	private List<HobbyBean> hobbyBean;
	private EmployeeProgressDialog dialog;
	/**
	 * Comma-separated interest keys already chosen, as received from the caller; null when the
	 * extra is absent, in which case nothing is pre-marked.
	 */
	private String xingqu = null;
	/**
	 * Stays null until the handler has run, which is why the list's touch listener checks it
	 * before invalidating.
	 */
	private SideView sideView ;
	
	/**
	 * Created with no Looper argument, so it is bound to the thread that builds the activity, the
	 * main thread, and the UI work below runs there even though the message is posted from a
	 * worker thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			dialog.dismiss();
			
			if(!TextUtils.isEmpty(xingqu)){
				// Accepts both an ASCII and a full-width comma as separator, so "3,7" and "3，7"
				// both mark the beans whose key is 3 or 7; each key is compared as text with
				// getPkInterest()+"".
				String[] split = xingqu.split("[,，]");
				for (int i = 0; i < hobbyBean.size(); i++) {
					for (int j = 0; j < split.length; j++) {
						if (split[j].equals(hobbyBean.get(i).getPkInterest()+"")) {
							hobbyBean.get(i).setClick(true);
						}
					}
				}
			}
			
				// Collects the first pinyin character of every name in list order, then appends
				// "#" as the last entry; for names starting a, a, b this gives "a,a,b,#", and for
				// an empty list just "#".
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < hobbyBean.size(); i++) {
					sb.append(Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1)+",");
				}
				String string = sb.append("#").toString();
				String str [] = string.split("[，,]");
				
				// Because hobbyBean is already sorted, the deduplicated letters come out in the
				// same order as the list sections, e.g. ["A","B","#"].
				String [] b = getArgs(str);
				
				sideView=(SideView)findViewById(R.id.sideView);
				sideView.setOnTouchingLetterChangedListener(MemberHobbyActivity.this);
				sideView.setB(b);
			
			// The adapter keeps a reference to hobbyBean itself, so click flags set through the
			// adapter are visible in hobbyBean and the reverse.
			adapter = new MemberHobbyAdapter(hobbyBean);
			listView_xqah.setAdapter(adapter);
			return false;
		}
	});
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.member_hobby_activity);
		
		Intent intent = getIntent();
		
		if(intent!=null){
			// Read before initView so the key list is ready when the handler marks pre-selected
			// items.
			xingqu = intent.getStringExtra("XINGQU");
		}
		initView();
	}

	private void initView() {
		listView_xqah = (ListView)findViewById(R.id.listView_xqah);
		tv_sure_XingQu = (TextView)findViewById(R.id.tv_sure_XingQu);
		id_back_btn_xqah = (ImageView)findViewById(R.id.id_back_btn_xqah);
		home_service_title_xqah = (TextView)findViewById(R.id.home_service_title_xqah);
		tv_sure_XingQu.setOnClickListener(this);
		id_back_btn_xqah.setOnClickListener(this);
		listView_xqah.setOnItemClickListener(this);
		// On every move event the side index is redrawn; returning false leaves the event to the
		// ListView so scrolling still works.
		listView_xqah.setOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if(action==MotionEvent.ACTION_MOVE && sideView != null){
					sideView.postInvalidate();
				}
				return false;
			}
		});
		
		getHobbyDaya();
	}


	/**
	 * Shows the progress dialog first; every outcome below dismisses it, either directly or
	 * through the handler.
	 */
	private void getHobbyDaya() {
		dialog = EmployeeProgressDialog.newInstance("");
		dialog.displayDialog(getSupportFragmentManager());
		IResponseParser mResponseParser=new IResponseParser(){

			@Override
			public void onSuccess(String result) {
				Log.d(TAG, result);
				try{
					// An empty body or an empty JSON array skips parsing and sorting and shows an
					// empty list.
					if(TextUtils.isEmpty(result)||result.equals("[]")){
						hobbyBean = new ArrayList<HobbyBean>();
						handler.sendEmptyMessage(0);
						return;
					}
					
					// Parsed on the callback thread; only the ordering is moved to a worker
					// thread, since paiXu converts each name once per letter pass.
					final List<HobbyBean> list=JsonUtils.getGson().fromJson(result, new TypeToken<List<HobbyBean>>(){}.getType());
					// hobbyBean is assigned before the message is sent, so the handler always sees
					// the sorted list.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							
							hobbyBean = paiXu(list);
							
							Message msg = new Message();
							handler.sendMessage(msg);
							
						}
					}).start();
					
				}catch(JsonSyntaxException e){
					// On malformed JSON the dialog is closed and no message is sent, so hobbyBean,
					// the adapter and the side index stay unset.
					e.printStackTrace();
					dialog.dismiss();
					return;
				}
				
			}

			@Override
			public void onError(int code) {
				// Only the status code is logged; the list stays empty and no adapter is set.
				dialog.dismiss();
				Log.d(TAG, code+"===");
			}
		};
		RequestManager mRequestManager=new RequestManager();
		mRequestManager.requestXutils(this, BaseConfig.QUERY_HOBBY(),null, HttpRequest.HttpMethod.GET, mResponseParser);
	}
	
	// Orders the hobbies by the first letter of their pinyin, a to z, followed by all others
	private List<HobbyBean> paiXu(List<HobbyBean> hobbyBean) {
		
		// Each pass appends matching items in their incoming order, so order inside a letter is
		// kept. For first characters b, a, 3, a the result is a, a, b, 3. Any item is added at
		// most once, because each first character matches one pass only.
		List<HobbyBean> list = new ArrayList<HobbyBean>();

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0, 1).equals("a")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0, 1).equals("b")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("c")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("d")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("e")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("f")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("g")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("h")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("i")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("j")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("k")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("l")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("m")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("n")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("o")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("p")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("q")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("r")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("s")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("t")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("u")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("v")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("w")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("x")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("y")) {
				list.add(hobbyBean.get(i));
			}
		}

		for (int i = 0; i < hobbyBean.size(); i++) {
			if (Util.getPinYin(hobbyBean.get(i).getName()).substring(0,1).equals("z")) {
				list.add(hobbyBean.get(i));
			}
		}
		
		// Items whose first pinyin character is not a to z, such as digits or symbols, go to the
		// end once each. This pass converts the name as the letter passes do.
		for (int i = 0; i < hobbyBean.size(); i++) {
			String substring = Util.getPinYin(hobbyBean.get(i).getName()).substring(0, 1);
			if(!substring.equals("a")&&!substring.equals("b")&&!substring.equals("c")&&!substring.equals("d")&&
					!substring.equals("e")&&!substring.equals("f")&&!substring.equals("g")&&!substring.equals("h")&&
					!substring.equals("i")&&!substring.equals("j")&&!substring.equals("k")&&!substring.equals("l")&&
					!substring.equals("m")&&!substring.equals("n")&&!substring.equals("o")&&!substring.equals("p")&&
					!substring.equals("q")&&!substring.equals("r")&&!substring.equals("s")&&!substring.equals("t")&&
					!substring.equals("u")&&!substring.equals("v")&&!substring.equals("w")&&!substring.equals("x")&&
					!substring.equals("y")&&!substring.equals("z")){
				list.add(hobbyBean.get(i));
			}
		}

		return list;
	}
	
	/**
	 * Keeps the first occurrence of each entry in its original order and upper-cases it. For
	 * ["a","a","b","#"] the result is ["A","B","#"]; "#" is unchanged by toUpperCase.
	 */
	public String[] getArgs(String [] str){
		List<String> aList = new ArrayList<String>(); 
		for (int i = 0; i < str.length; i++) {
			aList.add(str[i]);
		}
		StringBuilder bf = new StringBuilder();
		List<String> uniqueList = new ArrayList<String>();
		
		for(String notUnique : aList)
		{
		    // A linear contains check per entry; the input holds one entry per hobby plus "#".
		    if(uniqueList.contains(notUnique))
		    {
		    	continue;
		    }
		    else
		    {
		        uniqueList.add(notUnique);
		    }
		}
		
		// The entries are joined with commas and split again, so the returned array holds the same
		// values as uniqueList.
		for (String string : uniqueList) {
			if (TextUtils.isEmpty(bf)) {
				bf.append(string.toUpperCase());
			}else {
				bf.append("," + string.toUpperCase());
			}
		}
		String string = bf.toString();
		String[] split = string.split("[，,]");
		return split;
	}
	
	

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.id_back_btn_xqah) {
			this.finish();
		} else if (id == R.id.tv_sure_XingQu) {
			// Extra "String[0]" carries the chosen keys and "String[1]" the chosen names, each
			// comma-joined in list order; with nothing selected both are empty strings.
			String[] clickData = getClickData();
			Intent intent = new Intent();
			intent.putExtra("String[0]", clickData[0]);
			intent.putExtra("String[1]", clickData[1]);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		
	}

	/**
	 * Reads the adapter's list, so it needs the handler to have run; key and name strings are
	 * built in step, so the nth key belongs to the nth name.
	 */
	private String[] getClickData() {
		String [] strings = new String [2];
		List<HobbyBean> list = adapter.getList();
		StringBuilder sb = new StringBuilder();
		StringBuilder sbb = new StringBuilder();
		for (HobbyBean bean : list) {
			if(bean.isClick()){
				if (TextUtils.isEmpty(sb)) {
					sb.append(bean.getPkInterest());
				}else {
					sb.append("," + bean.getPkInterest());
				}
				if (TextUtils.isEmpty(sbb)) {
					sbb.append(bean.getName());
				}else {
					sbb.append("," + bean.getName());
				}
			}
		}
		strings[0] = sb.toString();
		strings[1] = sbb.toString();
		return strings;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Toggles the bean's flag and redraws; the selection state lives only in the beans, not in
		// the ListView.
		if(!adapter.getItem(position).isClick()){
			adapter.getItem(position).setClick(true);
		}else {
			adapter.getItem(position).setClick(false);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onTouchingLetterChanged(String s) {
		// "#" jumps to the last row. Any other letter jumps to the first row whose upper-cased
		// first pinyin character equals it. If no row matches, the list does not move, and with an
		// empty list nothing happens because the loop body never runs.
		for (int i = 0; i < hobbyBean.size(); i++) {
			String substring = Util.getPinYin(hobbyBean.get(i).getName()).substring(0, 1);
			if(s.equals("#")){
				listView_xqah.setSelection(hobbyBean.size()-1);
				break;
			}else if (s.equals(substring.toUpperCase())) {
				listView_xqah.setSelection(i) ;
				break;
			}
		}
	}
	
	/**
	 * Wraps the list it is given without copying, so getList returns the live list whose flags
	 * onItemClick changes.
	 */
	private class MemberHobbyAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		private List<HobbyBean> list ;

		public MemberHobbyAdapter(List<HobbyBean> list) {
			this.list = list;
			inflater = LayoutInflater.from(MemberHobbyActivity.this);
		}	
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public HobbyBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public List<HobbyBean> getList(){
			return list;
		}

		@Override
		public View getView(int position, View convertView,	ViewGroup parent) {
			
			ViewHolder holder = new ViewHolder();
			
			// A new row is inflated on every call and convertView is not reused, so header
			// visibility always starts from the layout's default.
			View view = inflater.inflate(R.layout.adapter_staff_type, null);
			
			holder.textView_type_name = (TextView)view.findViewById(R.id.textView_type_name);
			holder.imageView_type_yes = (ImageView)view.findViewById(R.id.imageView_type_yes);
			holder.relativeLayout_zm = (RelativeLayout) view.findViewById(R.id.relativeLayout_zm);
			holder.textView_zm = (TextView) view.findViewById(R.id.textView_zm);
			
			view.setTag(holder);
			
			HobbyBean hobbyBean2 = list.get(position);
			
			// Show the letter header above the first item of each letter group
			if(position == 0){
				holder.relativeLayout_zm.setVisibility(View.VISIBLE);
				holder.textView_zm.setText(Util.getPinYin(list.get(position).getName()).substring(0,1).toUpperCase());
			}else if(position > 0){
				String substring = Util.getPinYin(list.get(position).getName()).substring(0,1);
				String substring1 = Util.getPinYin(list.get(position-1).getName()).substring(0,1);
				// Compares with the previous row only, which shows one header per letter because
				// paiXu has grouped equal first characters together.
				if(!substring.equals(substring1)){
					holder.relativeLayout_zm.setVisibility(View.VISIBLE);
					holder.textView_zm.setText(substring.toUpperCase());
				}
			}		
			
			holder.textView_type_name.setText(hobbyBean2.getName());
			// Checked rows show the tick image and orange text; the rest hide the tick and use the
			// edit colour.
			if(hobbyBean2.isClick()){
				holder.imageView_type_yes.setVisibility(View.VISIBLE);
				holder.textView_type_name.setTextColor(getResources().getColor(R.color.orangetext));
			}else{
				holder.imageView_type_yes.setVisibility(View.GONE);
				holder.textView_type_name.setTextColor(getResources().getColor(R.color.editcolor));
			}
			
			return view;
		}
		
		class ViewHolder{
			 public TextView textView_type_name;
			 public ImageView imageView_type_yes;
			 public RelativeLayout relativeLayout_zm;
			 public TextView textView_zm;
		} 
		
	}

	

}
