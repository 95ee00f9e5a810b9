/*
 * Fragment that only shows the blank layout; it is inflated without attaching to the container
 * because the fragment manager adds the returned view itself.
 */
package com.prirario.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prirario.accessories.R;

/**
 * Dummy fragment, for doing nothing
 * 
 */
public class BlankFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.blank, container, false);
	}
}
