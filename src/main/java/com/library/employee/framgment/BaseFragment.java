package com.library.employee.framgment;

import android.app.Activity;
import android.content.Context;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Base of the MVP fragments: an RxFragment (bindToLifecycle for the presenters' requests) that
 * keeps its host activity in mContext.
 */
public class BaseFragment extends RxFragment {
    protected Activity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }
}
