/*
 * Renders a mixed list where each item is either a Session row or a DateTime section header,
 * picked by the item's runtime type. Session rows show the title, the room and a duration text
 * built from the start and end times. Headers show the time as hours and minutes. Any other item
 * type falls back to the default ArrayAdapter view for the resource passed to the constructor.
 */
package com.bravelio.alfforum.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravelio.alfforum.R;
import com.bravelio.alfforum.model.Session;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SessionListArrayAdapter extends ArrayAdapter {

    /**
     * HH:mm prints a 24-hour clock, so a header for five past two in the afternoon reads 14:05.
     */
    private DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("HH:mm");
    private LayoutInflater vi;

    public SessionListArrayAdapter(Context context, int resource, ArrayList items) {
        super(context, resource, items);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on each call for Session rows and headers; convertView is passed
        // on only in the fallback branch.
        View v;
        Object item = getItem(position);
        if (Session.class.isAssignableFrom(item.getClass())) {
            Session session = (Session) item;
            v = vi.inflate(R.layout.session_list_item_layout, null);

            TextView titleText = (TextView) v.findViewById(R.id.session_list_item_title_text_view);
            titleText.setText(session.title);

            TextView locationText = (TextView) v.findViewById(R.id.session_list_item_location_text_view);
            locationText.setText(session.room);

            TextView durationText = (TextView) v.findViewById(R.id.session_list_item_duration_text_view);
            // The duration splits into whole hours plus leftover minutes. For 09:00 to 10:30 it is
            // 90 minutes, which gives hours 1 and minutes 90 % 60 = 30, so the text is "1 hour 30
            // mins".
            Duration duration = new Duration(session.startDate, session.endDate);
            long hours = duration.getStandardHours();
            long minutes = duration.getStandardMinutes() % 60;
            String durationString;
            // The branch order matters: sub-hour durations are handled first so they never show
            // hours, and exact hours are checked before mixed ones. %2d pads single digits with a
            // space, so 5 minutes reads " 5 mins".
            if (hours == 0) {
                durationString = String.format("%2d mins",minutes);
            } else if (minutes==0 && hours == 1) {
                durationString = String.format("1 hour");
            } else if (minutes==0 && hours > 1) {
                durationString = String.format("%2d hours",hours);
            } else if  (hours == 1) {
                durationString = String.format("1 hour %2d mins",minutes);
            } else if  (minutes == 0) {
                durationString = String.format("%2d mins",minutes);
            } else {
                durationString = String.format("%2d hours %2d mins",hours, minutes);
            }
            durationText.setText(durationString);

        } else if (DateTime.class.isAssignableFrom(item.getClass())) {
            DateTime date = (DateTime) item;
            v = vi.inflate(R.layout.session_list_date_header, null);

            TextView timeText = (TextView) v.findViewById(R.id.session_list_date_header_text);
            timeText.setText(dateTimeFormatter.print(date));
        } else {
            v = super.getView(position, convertView, parent);
        }
        return v;
    }
}
