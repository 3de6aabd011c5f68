/*
 * Turns the programme's JSON text into Session objects. The stream overload reads the whole input
 * as UTF-8 into one string and hands it to the string overload. That overload walks a JSON array
 * of objects and maps the keys Nid, title, Room, Body, Startdate and Enddate onto each Session.
 * Errors are swallowed: the stream version returns null on I/O failure, and the string version
 * returns what it parsed so far.
 */
package com.bravelio.alfforum.controller;

import com.bravelio.alfforum.model.Session;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionParser {

    public ArrayList<Session> parseSessions(InputStream input) {
        try {
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            StringBuilder responseStrBuilder = new StringBuilder();

            String inputStr;
            // readLine drops line terminators, so lines are joined with nothing between them; JSON
            // does not need whitespace between tokens.
            while ((inputStr = streamReader.readLine()) != null)
                responseStrBuilder.append(inputStr);
            return parseSessions(responseStrBuilder.toString());
        } catch (UnsupportedEncodingException e) {
            // Returns null here, unlike the string overload, which never returns null, so callers
            // of this overload must check for it.
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    public ArrayList<Session> parseSessions(String sessionString) {

        // On a JSON or date error, sessions parsed before the bad element are kept and returned. An
        // empty string yields an empty list.
        ArrayList<Session> sessions = new ArrayList<>();

        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

        try {
            JSONArray sessionsJSONArray = new JSONArray(sessionString);

            for (int i = 0; i < sessionsJSONArray.length(); i++) {
                JSONObject sessionJSONObject = sessionsJSONArray.getJSONObject(i);
                Session parsedSession = new Session();
                // getString throws JSONException when a key is missing, which ends the loop at
                // this element and skips it and every later one.
                parsedSession.nid = sessionJSONObject.getString("Nid");
                parsedSession.title = sessionJSONObject.getString("title");
                parsedSession.room = sessionJSONObject.getString("Room");
                // A value of "[]" is taken as absent: the room gets a placeholder to display,
                // while the body is blanked so it can be shown as is.
                if (parsedSession.room.equals("[]")) {
                    parsedSession.room = "Unknown Room";
                }
                parsedSession.body = sessionJSONObject.getString("Body");
                if (parsedSession.body.equals("[]")) {
                    parsedSession.body = "";
                }
                String startDateString = sessionJSONObject.getString("Startdate");
                String endDateString = sessionJSONObject.getString("Enddate");
                // Dates must match yyyy-MM-dd HH:mm:ss. A mismatch throws
                // IllegalArgumentException, caught below like a JSON error.
                parsedSession.startDate = formatter.parseDateTime(startDateString);
                parsedSession.endDate = formatter.parseDateTime(endDateString);
                sessions.add(parsedSession);
            }
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return sessions;
    }
}
