/*
 * Shows a consent dialog for the service agreement and privacy policy. Back presses and outside
 * touches are disabled, so only its two buttons close it. The body text ends with two bracketed
 * titles made clickable; each opens H5LoadActivity with a title and a URL from string resources.
 * Declining stores false under SP_PRIVACY_AGREEMENT and finishes the host activity. Agreeing
 * stores true, initialises the SDK through EmployeeApplication and starts LoginActivity.
 */
package com.library.employee.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.xsl.corelibrary.utils.CelerySpUtils;
import com.library.employee.EmployeeApplication;
import com.library.employee.R;
import com.library.employee.activity.LoginActivity;
import com.library.employee.webview.H5LoadActivity;

public class ServicePrivacyDialog{
	public static void show(final Activity context){
		View view = LayoutInflater.from(context).inflate(R.layout.service_privacy_dialog, null);
		final Dialog dialog = new Dialog(context);
		Window window = dialog.getWindow();
		// The no-title feature is requested before window.setContentView at the end, because
		// window features must be requested before content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText("服务协议和隐私政策");
		TextView versionTv = (TextView) view.findViewById(R.id.version);
		versionTv.setVisibility(View.GONE);

		TextView editView = (TextView) view.findViewById(R.id.edit);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		cancel.setText("暂不使用");
		View line = view.findViewById(R.id.line);
		TextView confirm = (TextView) view.findViewById(R.id.confirm);
		confirm.setText("同意");
		String privacyPrefix = "服务协议和隐私政策请你务必审慎阅读、充分理解”服务协议”和“隐私政策各条款,包括但不限于:为了向你提供养老资讯、内容分享、护理、活动等服务,我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看、变更、删州除个人信息并管理你的授权，你可阅读";
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(privacyPrefix);
		stringBuffer.append("《服务协议》");
		stringBuffer.append("和");
		stringBuffer.append("《隐私政策》");
		stringBuffer.append("了解详细信息。如你同意,请点击”同意”开始接受我们的服务。");
		// Span offsets count chars of this string. With a prefix of P chars, the 6-char first
		// title covers [P, P+6). After the 1-char joiner, the second title covers [P+7, P+13).
		SpannableString spannableString = new SpannableString(stringBuffer.toString());
		// 《服务协议》 and 《隐私政策》 become clickable links
		spannableString.setSpan(new MyClickText(context,1),privacyPrefix.length(),privacyPrefix.length()+ "《服务协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new MyClickText(context,2),(privacyPrefix + "《服务协议》" + "和").length(),(privacyPrefix + "《服务协议》" + "和").length()+ "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		editView.setText(spannableString);
		// LinkMovementMethod routes taps on the text to the ClickableSpans; without it the titles
		// would look like links but do nothing. The transparent highlight hides the tap
		// background.
		editView.setMovementMethod(LinkMovementMethod.getInstance());
		editView.setHighlightColor(Color.TRANSPARENT);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CelerySpUtils.putBoolen("SP_PRIVACY_AGREEMENT", false);
				context.finish();
				dialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is stored before initSdk runs; only the dialog is dismissed, and the
				// host activity stays open beneath LoginActivity.
				CelerySpUtils.putBoolen("SP_PRIVACY_AGREEMENT", true);
				EmployeeApplication.initSdk(context);
				Intent intent= new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});

		window.setContentView(view);
		dialog.show();
	}

	private static class MyClickText extends ClickableSpan{
		private Context context;
		private int tag;
		public MyClickText(Context context,int tag){
			this.context = context;
			this.tag = tag;
		}
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Draws the linked titles blue and without underline, over the default link styling.
			ds.setColor(Color.BLUE);
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(context, H5LoadActivity.class);
			// Tag 1 opens the service agreement and tag 2 the privacy policy; any other tag starts
			// H5LoadActivity with no extras.
			if(tag==1){
				intent.putExtra("title","服务协议");
				intent.putExtra("url",context.getString(R.string.SERVICE_AGREEMENT_URL));
			}
			if(tag==2){
				intent.putExtra("title","隐私政策");
				intent.putExtra("url",context.getString(R.string.PRIVACY_POLICY_URL));
			}
			context.startActivity(intent);
		}
	}
}
