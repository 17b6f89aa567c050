/*
 * Dialog fragment showing a progress wheel and a loading message; newInstance stores the message
 * in the arguments and onViewCreated puts it into the text view. onStart sizes the window, and the
 * dismiss overrides and displayDialog tolerate state loss so that showing or hiding does not fail
 * after the host has saved its state.
 */
package com.library.employee.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.employee.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class EmployeeProgressDialog extends DialogFragment {

    private ProgressWheel wheel;
    private TextView loadingMsgTextView;


    public EmployeeProgressDialog() {
        super();
    }

    public static EmployeeProgressDialog newInstance(String loadingMessage) {
        EmployeeProgressDialog frag = new EmployeeProgressDialog();
        Bundle args = new Bundle();
        // The key must match the one read back in onViewCreated.
        args.putString("loadingmsg_key", loadingMessage);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the fragment builds its dialog, for the
        // no-title transparent theme to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Transparent);
        setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        int height = getDialog().getWindow().getAttributes().height; //获得高度
        int width = getResources().getDisplayMetrics().widthPixels;
        // The width becomes two thirds of the screen width while the height stays at the window's
        // current value; on a 1080-pixel-wide screen the dialog is 720 pixels wide.
        getDialog().getWindow().setLayout((int) (width * 2.0f / 3.0f), height);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_progressdialog_layout, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wheel = (ProgressWheel) view.findViewById(R.id.fragment_progressdialog_layout_wheelview);
        loadingMsgTextView = (TextView) view.findViewById(R.id.fragment_progressdialog_layout_loadingmsg);
        loadingMsgTextView.setText(getArguments().getString("loadingmsg_key"));
    }

    @Override
    public void dismiss() {
        // When the fragment is not both added and resumed, it is removed directly with a
        // transaction that tolerates state loss, and any exception from that is ignored.
        if (isAdded() && isResumed()) {
            super.dismiss();
        } else {
            try {
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (isAdded() && isResumed()) {
            super.dismissAllowingStateLoss();
        }
    }

    public void displayDialog(FragmentManager manager) {
        try {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            // Tagged with the class's simple name; committing with state loss allowed avoids the
            // exception that a normal commit throws after the host has saved its state.
            fragmentTransaction.add(this, EmployeeProgressDialog.class.getSimpleName());
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void displayWithTag(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public void setProgress(float progress) {
        // wheel is assigned in onViewCreated, so this only works once the view exists.
        wheel.setProgress(progress);
    }
}
