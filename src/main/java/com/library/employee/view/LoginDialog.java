/*
 * Shows a title-less dialog that cannot be cancelled, with one text view that callers fill through
 * settext; that view is only looked up in onCreate, so settext works only after the dialog has
 * been created, normally by show().
 */
package com.library.employee.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.library.employee.R;

public class LoginDialog extends Dialog {

	private Context context;
	private TextView dialogtextview;

	public LoginDialog(Context context, int theme) {
		super(context, theme);
		// Window features must be requested before any content is added, so this runs here rather
		// than in onCreate after setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context=context;
	}
	
	public LoginDialog(Context context) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_dialog);
        this.setCancelable(false);
        
        dialogtextview = (TextView) this.findViewById(R.id.dialogtextview);;
	}
	
	public void settext(String str){
		dialogtextview.setText(str);
	}
}
