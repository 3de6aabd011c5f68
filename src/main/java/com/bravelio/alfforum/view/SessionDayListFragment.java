/*
 * Lists the sessions of one conference day, selected by a page index stored in the fragment's
 * arguments. onCreateView asks SessionProvider for that day's date and sessions, sorts them by
 * start time and inserts a DateTime header row before each new start time. Taps on Session rows
 * open SessionActivity with the session's nid; header rows are ignored.
 */
package com.bravelio.alfforum.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bravelio.alfforum.controller.SessionListArrayAdapter;
import com.bravelio.alfforum.controller.SessionProvider;
import com.bravelio.alfforum.model.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.joda.time.DateTime;

public class SessionDayListFragment extends ListFragment {
    public static final String ARG_PAGE = "ARG_PAGE";
    private ArrayList<Session> sessions;
    private SessionListArrayAdapter adapter;
    private ArrayList<Object> listCells;

    /**
     * The page goes into the arguments Bundle so onCreateView can read it, including after the
     * fragment is recreated.
     */
    public static SessionDayListFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        SessionDayListFragment fragment = new SessionDayListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int page = getArguments().getInt(ARG_PAGE);
        DateTime listDate = SessionProvider.getInstance().dayAtIndex(page);
        sessions = SessionProvider.getInstance().getSessionsForDate(listDate);

        listCells = new ArrayList<Object>();

        // Sorts, in place, the list the provider returned. The header grouping below relies on
        // equal start times being adjacent.
        Collections.sort(sessions, new SessionDateComparator());

        DateTime currentDate = null;
        for (Session s: sessions) {
            // Consecutive sessions with an equal start share one header. Example: starts at 09:00,
            // 09:00 and 10:30 give header, session, session, header, session.
            if (currentDate == null || !currentDate.equals(s.startDate)) {
                currentDate = s.startDate;
                listCells.add(currentDate);
            }
            listCells.add(s);
        }

        adapter = new SessionListArrayAdapter(inflater.getContext(),android.R.layout.simple_list_item_1,listCells);
        setListAdapter(adapter);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Position indexes listCells directly. DateTime header rows fall through and do nothing.
        Object object = listCells.get(position);
        if (Session.class.isAssignableFrom(object.getClass())) {
            Session session = (Session) object;

            Intent sessionViewIntent = new Intent(getContext(), SessionActivity.class);
            sessionViewIntent.putExtra("session_nid", session.nid);
            startActivity(sessionViewIntent);
        }
    }

    /**
     * Orders sessions by ascending startDate using DateTime's compareTo.
     */
    public class SessionDateComparator implements Comparator<Session>
    {
        public int compare(Session left, Session right) {
            return left.startDate.compareTo(right.startDate);
        }
    }

}
