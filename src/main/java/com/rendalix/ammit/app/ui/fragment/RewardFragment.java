/*
 * Inflates the reward layout and shows, in its item_title text view, the page position that
 * SmartTabLayout's FragmentPagerItem stored in the fragment's arguments.
 */
package com.rendalix.ammit.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalix.ammit.app.R;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

public class RewardFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reward, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The position is read back from the arguments and shown as a plain number, for example
        // "2" for the third page.
        int position = FragmentPagerItem.getPosition(getArguments());

        TextView title = view.findViewById(R.id.item_title);
        title.setText(String.valueOf(position));
    }
}
