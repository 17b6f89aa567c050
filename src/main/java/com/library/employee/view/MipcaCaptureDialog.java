/*
 * Shows a title-less dialog that cannot be cancelled and offers two choices: one passes the tap to
 * a registered listener, and the other closes the dialog and finishes the owning Activity. Because
 * the dialog is not cancelable, the back key does not close it.
 */
package com.library.employee.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.library.employee.R;

public class MipcaCaptureDialog extends Dialog{
	
	private Activity context;
	private OnToMipcaClickListener listener;

	public MipcaCaptureDialog(Activity context) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_mipca_capture);
        this.setCancelable(false);
        
        TextView textView_cxsm = (TextView) this.findViewById(R.id.textView_cxsm);
        TextView textView_sure = (TextView) this.findViewById(R.id.textView_sure);;
        
        textView_cxsm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// setonToMipcaClickListener must be called before this tap; the dialog does not
				// dismiss itself here.
				listener.onToMipcaClick(arg0);
			}
		});
        
        textView_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dismissing before finish() closes the dialog while its Activity still exists.
				dismiss();
				context.finish();
			}
		});
        
        
	}
	
	public void setonToMipcaClickListener(OnToMipcaClickListener l){
		this.listener = l;
	}
	
	public interface OnToMipcaClickListener{
		void onToMipcaClick(View v);
	}

}
