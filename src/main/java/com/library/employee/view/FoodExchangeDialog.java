/*
 * Dialog for exchanging points into vouchers. The user types an amount, the dialog shows its cost
 * in points at 100 per unit, and the confirm button is enabled only while the amount fits the
 * member's balance. The balance is fetched asynchronously when the dialog is created and stays 0
 * until the response arrives. On a valid confirm the OnFoodExchangeLister is called and the dialog
 * closes, and the caller reads the amount through getEditStr.
 */
package com.library.employee.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.MemberAccoutBean;
import com.library.employee.bean.MemberBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.SpUtil;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: FoodExchangeDialog.
 * @Description: 代金券 dialog.
 */
public class FoodExchangeDialog extends Dialog {

    private Context context;
    private EditText et_food_exchange_number;
    private TextView tv_need_score_number;
    private Button btn_confirm;
    private TextView tv_close;
    private OnFoodExchangeLister listener;
    private MemberBean bean;
    private TextView button;
    /**
     * Filled by getRemainIntegral; it is 0 before the reply and after an error, an empty list or
     * unparseable JSON.
     */
    private double balance;

    public FoodExchangeDialog(Context context, MemberBean bean) {
        super(context);
        this.context = context;
        this.bean = bean;
        // Must be requested before onCreate sets the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_food_exchange);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        et_food_exchange_number = (EditText) findViewById(R.id.et_food_exchange_number);
        et_food_exchange_number.addTextChangedListener(textWatcher);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        tv_close = (TextView) findViewById(R.id.tv_close);
        //兑换金额
        TextView tv_need_soore_text = (TextView) findViewById(R.id.tv_need_soore_text);

        //组织主键为6时 更换提示文字
        int letflag = (int) SpUtil.get(context, "KEY_USER_ORGANIZATION_PK", -1);
        // The organization key is read from shared preferences with -1 as the default; only the
        // value 6 swaps the label text, and every other value keeps the layout's text.
        if (letflag == 6) {
            tv_need_soore_text.setText(context.getString(R.string.needscore2));
        }
        tv_need_score_number = (TextView) findViewById(R.id.tv_need_score_number);

        //请求余额
        getRemainIntegral(bean.getPkMember());

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //确认兑换
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or zero amount disables the button and returns without calling the
                // listener, which must be set before a valid confirm.
                if (getEditStr().equals("") || getEditStr().equals("0")) {
                    btn_confirm.setClickable(false);
                    btn_confirm.setBackgroundResource(R.drawable.update_bg_shape);
                    return;
                }
                listener.confirm(v);
                dismiss();
            }
        });
    }

    /**
     * confirm only calls the listener when this text is neither empty nor "0".
     */
    public String getEditStr() {
        return et_food_exchange_number.getText().toString();
    }

    /**
     * Keeps the confirm button's clickability and background in step with the typed amount on
     * every edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.equals("") || s.equals("0")) {
                btn_confirm.setClickable(false);
                btn_confirm.setBackgroundResource(R.drawable.update_bg_shape);
                return;
            }
            if (!s.toString().equals("")) {
                // The cost shown is the amount times 100. With a balance of 2500 the limit is 25,
                // so typing 30 shows 3000 and disables confirm, while typing 20 shows 2000 and
                // enables it. Before the balance arrives the limit is 0, and any positive amount
                // stays disabled.
                tv_need_score_number.setText(" " + Long.parseLong(s.toString()) * 100);
                if (Long.parseLong(s.toString()) > balance / 100) {
                    btn_confirm.setClickable(false);
                    btn_confirm.setBackgroundResource(R.drawable.update_bg_shape);
                } else {
                    btn_confirm.setClickable(true);
                    btn_confirm.setBackgroundResource(R.drawable.update_shape);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // This runs after onTextChanged for the same edit, so "0", which onTextChanged enables
            // because 0 does not exceed the limit, ends up disabled here; an emptied field is also
            // disabled here.
            if (s.toString().equals("") || s.toString().equals("0")) {
                btn_confirm.setClickable(false);
                btn_confirm.setBackgroundResource(R.drawable.update_bg_shape);
                return;
            }

        }
    };

    public void setOnFoodExchangeLister(OnFoodExchangeLister listener) {
        this.listener = listener;
    }

    /**
     * 代金券兑换
     */
    public interface OnFoodExchangeLister {

        void confirm(View v);
    }

    /*
    查询剩余积分
     */
    private void getRemainIntegral(int pkMember) {
        HashMap<String, String> map = new HashMap<>();
        // Sent as the query parameter member.pkMember in a GET request to the remaining-integral
        // endpoint.
        map.put("member.pkMember", bean.getPkMember() + "");
        IResponseParser iResponseParser = new IResponseParser() {

            @Override
            public void onSuccess(String result) {
                Log.e("EMGcmListenerService", result);
                // An empty result leaves balance unchanged; otherwise the first account in the
                // parsed JSON array supplies it.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        Gson gson = JsonUtils.getGson();
                        @SuppressWarnings("unchecked")
                        List<MemberAccoutBean> evalutionTagBeans = gson.fromJson(result,
                                new TypeToken<List<MemberAccoutBean>>() {
                                }.getType());
                        if (evalutionTagBeans != null && evalutionTagBeans.size() > 0) {
                            balance = evalutionTagBeans.get(0).getBalance();
                            Log.e("EMGcmListenerService", "onClick: balance" + balance);
                        } else {
                            balance = 0;
                        }
                    } catch (JsonSyntaxException e) {
                        balance = 0;
                    }
                }

            }

            @Override
            public void onError(int e) {
                balance = 0;
            }
        };
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutilsHaveFailure(context, BaseConfig.GETREAMAININTEGRAL(), map,
                HttpRequest.HttpMethod.GET,
                iResponseParser);
    }

}
