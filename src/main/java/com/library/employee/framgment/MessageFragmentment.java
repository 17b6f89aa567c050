/*
 * Inflates the message_fragment layout with no parent and, before returning it as the fragment's
 * view, looks up the listView_lc ListView and stores it in a field.
 */
package com.library.employee.framgment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.library.employee.R;

public class MessageFragmentment extends Fragment {
	private ListView listView_lc;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View viewFrame = inflater.inflate(R.layout.message_fragment,null);
		initView(viewFrame);
		return viewFrame;


	}

	private void initView(View viewFrame) {
		listView_lc = (ListView)viewFrame.findViewById(R.id.listView_lc);

	}
}
