/*
 * Shows one session's details, looked up in SessionProvider by the "session_nid" extra that
 * SessionDayListFragment sets: title, room, time range and an HTML body rendered as styled text.
 */
package com.bravelio.alfforum.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;

import com.bravelio.alfforum.R;
import com.bravelio.alfforum.controller.SessionProvider;
import com.bravelio.alfforum.model.Session;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SessionActivity extends AppCompatActivity {
    private String mSessionNid;
    private DateTimeFormatter startDateFormatter;
    private DateTimeFormatter endDateFormatter;

    /**
     * Patterns are built once per instance. The range reads as start day, short month and time,
     * then " to " and only the end time, so the end date's day is not shown.
     */
    public SessionActivity() {
        startDateFormatter = DateTimeFormat.forPattern("dd MMM - HH:mm");
        endDateFormatter = DateTimeFormat.forPattern("HH:mm");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session);

        mSessionNid = getIntent().getStringExtra("session_nid");
        Session session = SessionProvider.getInstance().findSession(mSessionNid);
        if (session != null) {
            setTitle(session.title);

            TextView titleTextView = (TextView) findViewById(R.id.session_activity_title_text_view);
            TextView locationTextView = (TextView) findViewById(R.id.session_activity_location_text_view);
            TextView dateTextView = (TextView) findViewById(R.id.session_activity_date_text_view);
            TextView bodyTextView = (TextView) findViewById(R.id.session_activity_body_text_view);

            titleTextView.setText(session.title);
            locationTextView.setText(session.room);
            dateTextView.setText(startDateFormatter.print(session.startDate) + " to " + endDateFormatter.print(session.endDate));
            // The body holds HTML; Html.fromHtml turns its tags into styled text instead of
            // showing them raw.
            bodyTextView.setText(Html.fromHtml(session.body));
        }
    }

}
