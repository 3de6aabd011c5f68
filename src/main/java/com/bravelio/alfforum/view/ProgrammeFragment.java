package com.bravelio.alfforum.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravelio.alfforum.R;
import com.bravelio.alfforum.controller.SessionFragmentPagerAdapter;
import com.bravelio.alfforum.controller.SessionProvider;

/**
 * The programme tab: one page per day, titled by the pager's tab strip.
 */
public class ProgrammeFragment extends Fragment {

    private SessionFragmentPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = (ViewPager) inflater.inflate(R.layout.fragment_programme, container, false);
        // The adapter registers with the provider; onDestroyView unregisters it.
        adapter = new SessionFragmentPagerAdapter(getChildFragmentManager(), getContext());
        pager.setAdapter(adapter);
        return pager;
    }

    @Override
    public void onDestroyView() {
        SessionProvider.getInstance().removeSessionListener(adapter);
        super.onDestroyView();
    }
}
