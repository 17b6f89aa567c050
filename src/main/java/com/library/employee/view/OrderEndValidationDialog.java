/*
 * Order-completion form dialog with two variants, chosen by a constructor flag. One variant
 * collects an amount and a note; the other collects six measurement fields. onCreate loads the
 * matching layout and looks up its inputs, plus the header labels, close icon and submit button
 * that both layouts share. Close dismisses the dialog. Submit only calls the registered listener
 * and leaves the dialog open, so the listener reads the inputs through the getters.
 */
package com.library.employee.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.employee.R;

public class OrderEndValidationDialog extends Dialog implements View.OnClickListener {

    /**
     * true selects the amount and note layout; false selects the six-field measurement layout.
     */
    private boolean type;
    private TextView textView_orderName;
    private TextView textView_name;
    private TextView textView_phone;
    private TextView textView_addrass;
    private EditText editText_shouzuoya;
    private EditText editText_shuzhangya;
    private EditText editText_xt;
    private EditText editText_xy;
    private EditText editText_tz;
    private EditText editText_sg;
    private EditText editText_je;
    private EditText editText_content;
    private onOrderSureClickListener listener;

    public OrderEndValidationDialog(Context context, boolean type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Only the EditTexts of the chosen layout are looked up and the rest stay null. Callers
        // must use the getters that match the variant: getTextJE and getTextBZ for true, and the
        // other six getters for false.
        if (type) {
            setContentView(R.layout.dialog_order_end_validation);
            editText_je = (EditText) this.findViewById(R.id.editText_je);
            editText_content = (EditText) this.findViewById(R.id.editText_content);
        } else {
            setContentView(R.layout.activity_newly_added_staff2);
            editText_shouzuoya = (EditText) this.findViewById(R.id.editText_shouzuoya);
            editText_shuzhangya = (EditText) this.findViewById(R.id.editText_shuzhangya);
            editText_xt = (EditText) this.findViewById(R.id.editText_xt);
            editText_xy = (EditText) this.findViewById(R.id.editText_xy);
            editText_tz = (EditText) this.findViewById(R.id.editText_tz);
            editText_sg = (EditText) this.findViewById(R.id.editText_sg);
        }

        // These ids are looked up after either branch, so both layouts need image_delete,
        // order_sure and the four header TextViews.
        ImageView image_delete = (ImageView) this.findViewById(R.id.image_delete);
        textView_orderName = (TextView) this.findViewById(R.id.textView_orderName);//订单名字
        textView_name = (TextView) this.findViewById(R.id.textView_name);//姓名
        textView_phone = (TextView) this.findViewById(R.id.textView_phone);//电话
        textView_addrass = (TextView) this.findViewById(R.id.textView_addrass);//地址
        Button order_sure = (Button) this.findViewById(R.id.order_sure);//提交

        image_delete.setOnClickListener(this);
        order_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Submit does not dismiss the dialog; closing it after a submit is left to the listener.
        if (v.getId() == R.id.image_delete) {
            dismiss();
        } else if (v.getId() == R.id.order_sure) {
            listener.onSureClick(v);
        }
    }

    /**
     * Fills the header labels. Call it after the dialog is shown, because show triggers onCreate,
     * where these TextViews are assigned.
     */
    public void setTextAll(String orderName, String name, String phone, String addrass) {
        textView_orderName.setText(orderName);
        textView_name.setText(name);
        textView_phone.setText(phone);
        textView_addrass.setText(addrass);
    }

    /**
     * Returns the raw field text, which may be empty; no parsing or trimming happens here.
     */
    public String getTextShou() {
        return editText_shouzuoya.getText().toString();
    }

    public String getTextShu() {
        return editText_shuzhangya.getText().toString();
    }

    public String getTextXT() {
        return editText_xt.getText().toString();
    }

    public String getTextXY() {
        return editText_xy.getText().toString();
    }

    public String getTextTZ() {
        return editText_tz.getText().toString();
    }

    public String getTextSG() {
        return editText_sg.getText().toString();
    }

    public String getTextJE() {
        return editText_je.getText().toString();
    }

    public String getTextBZ() {
        return editText_content.getText().toString();
    }

    /**
     * Must be set before submit is tapped, since onClick calls the listener directly.
     */
    public void setOnOrderSureClickListener(onOrderSureClickListener listener) {
        this.listener = listener;
    }

    public interface onOrderSureClickListener {
        void onSureClick(View v);
    }
}
