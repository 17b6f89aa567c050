/*
 * Lets the user pick one of two radio options and writes the chosen option's label into a TextView
 * the caller supplies. onCreate inflates sax_dialog, keeps the dialog open on outside touches, and
 * wires up the radio group and the two buttons. On confirm, the checked button's text is copied
 * into the target view and the dialog closes. If neither button is checked, a toast asks for a
 * choice and the dialog stays open. The other button just dismisses.
 */
package com.library.employee.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.util.ToastUtils;

public class SaxDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private Window window = null;
	private TextView sax_T;
	private RadioButton radio_nan,radio_nv;
	private RadioGroup radio_g;
	private String sax;
	private Button button_delete,button_sure;

	public SaxDialog(Context context,TextView sax_T) {
		super(context);
		this.context=context;
		// The target view that receives the selected label. The dialog writes to it directly, with
		// no callback.
		this.sax_T=sax_T;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sax_dialog);
		// Outside touches do not cancel the dialog, so only the two buttons close it.
		setCanceledOnTouchOutside(false);
		radio_g= (RadioGroup) findViewById(R.id.radio_g);
		radio_nan= (RadioButton)findViewById(R.id.radio_nan);
		radio_nv= (RadioButton)findViewById(R.id.radio_nv);
		radio_g.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// Re-checks the radio button that matches the newly checked id. Any id other than
				// radio_nan checks radio_nv.
				if(i==R.id.radio_nan){
					radio_nan.setChecked(true);
				}else{
					radio_nv.setChecked(true);
				}
			}
		});
		button_delete= (Button) findViewById(R.id.button_delete);
		button_sure= (Button)findViewById(R.id.button_sure);
		button_delete.setOnClickListener(this);
		button_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.button_delete){
			dismiss();
		}else if(view.getId()==R.id.button_sure){
			if(radio_nan.isChecked()){
				sax_T.setText(radio_nan.getText().toString());
				dismiss();
			}else if(radio_nv.isChecked()){
				sax_T.setText(radio_nv.getText().toString());
				dismiss();
			}else{
				// Neither option is checked, so the dialog stays open and asks for a selection.
				ToastUtils.getInstance().showToast(context.getString(R.string.xuanze));
			}
		}
	}
}
