/*
 * Asks for a card number in a transparent, title-less dialog and passes the confirm tap to a
 * registered listener, which can read the typed text through getContent. The title prompt depends
 * on an organization key read through SpUtil, and the delete button only dismisses. getContent,
 * setTitle and setEditStr use views found in onCreate, so they work only after the dialog has been
 * created.
 */
package com.library.employee.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.util.SpUtil;

public class MemberHairpinDialog extends Dialog {

	private Context context;
	private EditText edit_kh;
	private OnSureClickListener listener;
	private TextView title_tv;
	private MemberHairpinDialog dialog;

	public MemberHairpinDialog(Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = this;
		setContentView(R.layout.dialog_hairpin_member);

		Window dialogWindow = getWindow();
		// The value is -1 when no key is stored; only 611 replaces the title with the fixed prompt
		// below.
		int kbs = (Integer) SpUtil.get(context, "KEY_USER_ORGANIZATION_PK", -1);

		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setTextColor(context.getResources().getColor(R.color.setup_time));
		if(kbs == 611 ){
			title_tv.setText("请输入8-18位社员卡号:");
		}
		edit_kh = (EditText) findViewById(R.id.edit_kh);
		Button button_sure = (Button) findViewById(R.id.button_sure);
		Button btn_delete = (Button) findViewById(R.id.btn_delete);

		button_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// setOnSureClickListener must be called before the user taps confirm. The dialog
				// stays open here, so closing it is left to the listener.
				listener.sureClick(arg0);
			}
		});

		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		edit_kh.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				// On every focus change, whether focus is gained or lost, the soft keyboard is
				// forced visible and focus is pulled back to the field.
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				edit_kh.requestFocus();
			}
		});
	}
	
	public String getContent(){
		return edit_kh.getText().toString();
	}
	
	public void setTitle(String str){
		title_tv.setText(str);
	}
	
	public void setEditStr(String a){
		edit_kh.setText(a);
		edit_kh.setSelection(a.length());
	}
	
	public void setOnSureClickListener(OnSureClickListener l){
		this.listener = l;
	}
	
	public interface OnSureClickListener{
		void sureClick(View v);
	}

}
