/*
 * Supplies one page for a swipeable tab pager. It inflates a shared simple layout without
 * attaching it, because the fragment manager adds the returned view itself. Once the view exists,
 * it reads its page position from the fragment arguments through the pager-item helper.
 */
package com.rendalix.ammit.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalix.ammit.app.R;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

public class BuyTicketFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_simple, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentPagerItem.getPosition(getArguments());
    }
}
