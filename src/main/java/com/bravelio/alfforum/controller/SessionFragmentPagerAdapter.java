/*
 * Supplies one ViewPager page per conference day, taking the day count and dates from the
 * SessionProvider singleton. The adapter registers itself as a provider listener when built, so
 * each reload of sessions calls notifyDataSetChanged and the pager re-reads its count and titles.
 */
package com.bravelio.alfforum.controller;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bravelio.alfforum.model.Session;
import com.bravelio.alfforum.view.SessionDayListFragment;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SessionFragmentPagerAdapter extends FragmentStatePagerAdapter implements SessionProviderUpdateProtocol {

    /**
     * Page titles show a two-digit day and a short month name, such as 05 Mar in an English
     * locale.
     */
    private DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("dd MMM");
    private Context context;

    public SessionFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        SessionProvider.getInstance().addSessionListener(this);
    }

    @Override
    public void onHandle(ArrayList<Session> sessionList) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return SessionProvider.getInstance().getNumberOfDays();
    }

    @Override
    public Fragment getItem(int position) {
        // The page position is also the day index the fragment receives, so it lines up with
        // dayAtIndex in getPageTitle.
        return SessionDayListFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        DateTime date = SessionProvider.getInstance().dayAtIndex(position);
        return dateTimeFormatter.print(date);
    }
}
