// Replacement for the maker's corelibrary (widgets.spinner.CenterSpinner), written from this app's calls.
package com.example.xsl.corelibrary.widgets.spinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the selected item centred with a small arrow; a tap opens a popup list of the items.
 * Items come from attachDataSource(...) or from android:entries in the layout.
 */
public class CenterSpinner extends TextView {
    private final List<Object> items = new ArrayList<>();
    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private OnCelerySpinnerItemSelectedListener listener;
    private ListPopupWindow popup;

    public CenterSpinner(Context context) {
        this(context, null);
    }

    public CenterSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CenterSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int pad = (int) (18 * getResources().getDisplayMetrics().density);
        setPadding(getPaddingLeft(), getPaddingTop(), Math.max(getPaddingRight(), pad), getPaddingBottom());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        if (entries != null) attachDataSource(Arrays.asList(entries));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
    }

    public <T> void attachDataSource(List<T> data) {
        items.clear();
        if (data != null) items.addAll(data);
        setText(items.isEmpty() ? "" : String.valueOf(items.get(0)));
    }

    public Object getItemAtPosition(int position) {
        return items.get(position);
    }

    public void setOnSpinnerItemSelectedListener(OnCelerySpinnerItemSelectedListener l) {
        listener = l;
    }

    private void showPopup() {
        if (items.isEmpty()) return;
        List<String> labels = new ArrayList<>();
        for (Object o : items) labels.add(String.valueOf(o));
        popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, labels));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(String.valueOf(items.get(position)));
                popup.dismiss();
                if (listener != null) listener.onItemSelected(CenterSpinner.this, view, position, id);
            }
        });
        popup.show();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float s = 4 * getResources().getDisplayMetrics().density;
        float cx = getWidth() - getPaddingRight() / 2f;
        float cy = getHeight() / 2f;
        arrow.reset();
        arrow.moveTo(cx - s, cy - s / 2);
        arrow.lineTo(cx + s, cy - s / 2);
        arrow.lineTo(cx, cy + s / 2);
        arrow.close();
        arrowPaint.setColor(getCurrentTextColor());
        canvas.drawPath(arrow, arrowPaint);
    }
}
