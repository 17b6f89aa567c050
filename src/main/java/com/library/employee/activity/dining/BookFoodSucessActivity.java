/*
 * Confirms a meal booking by showing the elder count and dinner type passed in the Intent. The
 * confirm button returns to `MainActivity` and closes this screen.
 */
package com.library.employee.activity.dining;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.activity.MainActivity;
import com.library.employee.activity.atymanager.IceBaseActivity;

public class BookFoodSucessActivity extends IceBaseActivity {
    private TextView elderCountTv,dinnerTypeTv,confirmTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_food_sucess);
        init();
    }

    private void init(){
        toolBarInit();
        navTitleText.setText("预定成功");
        elderCountTv = (TextView) findViewById(R.id.elder_count_tv);
        dinnerTypeTv = (TextView) findViewById(R.id.dinner_type_tv);
        confirmTv = (TextView) findViewById(R.id.confirm_tv);

        // A missing "count" shows as 0. A missing "dinnerType" is null, and concatenating it with
        // "" displays the text "null".
        int count = getIntent().getIntExtra("count",0);
        String dinnerType = getIntent().getStringExtra("dinnerType");

        elderCountTv.setText(count + "");
        dinnerTypeTv.setText(dinnerType + "");

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,MainActivity.class);
                // `CLEAR_TOP` reuses an existing `MainActivity` by closing the screens above it in
                // the task; `finish` then also closes this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
            }
        });
    }
}
