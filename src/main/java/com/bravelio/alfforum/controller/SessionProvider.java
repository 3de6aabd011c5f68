/*
 * Keeps one shared in-memory copy of the sessions, grouped by day, and notifies registered
 * listeners each time it changes. setActivity must be called before loadSessions, because the
 * stored file and the server URL preference both come from that activity. loadSessions first
 * parses the stored JSON and notifies listeners at once, then starts a background download. When
 * the download finishes, a body that is a JSON array replaces the stored file and the sessions,
 * and listeners are notified again. Day lookups, day counts and findSession read the state left by
 * the latest load.
 */
package com.bravelio.alfforum.controller;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bravelio.alfforum.model.Session;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;

public class SessionProvider {

    private static SessionProvider ourInstance = new SessionProvider();

    /**
     * Null until the first load; findSession and grouping depend on it being set.
     */
    private ArrayList<Session> sessions;
    private Activity activity;
    /**
     * Keys are start-of-day DateTimes, so a lookup must pass a value built the same way, for
     * example with withTimeAtStartOfDay, for equals to match.
     */
    private Map<DateTime,ArrayList<Session>> dayToSessionsDict;
    private ArrayList<SessionProviderUpdateProtocol> myHandlers = new ArrayList<>();
    /**
     * Holds days in the order their first session appears in the feed, not in date order.
     */
    private ArrayList<DateTime> sortedDays = new ArrayList<>();
    private SessionParser parser;

    public static SessionProvider getInstance() {
        return ourInstance;
    }

    private SessionProvider() {
        parser = new SessionParser();
    }

    public void addSessionListener(SessionProviderUpdateProtocol listener) {
        myHandlers.add(listener);
    }

    public void removeSessionListener(SessionProviderUpdateProtocol listener) {
        myHandlers.remove(listener);
    }

    /**
     * Listeners run in registration order on the calling thread, and each receives the full
     * session list rather than one day.
     */
    private void fireUpdateHandler(ArrayList<Session> allSessions) {
        for (SessionProviderUpdateProtocol delegate : myHandlers) {
            delegate.onHandle(allSessions);
        }
    }

    public void loadSessions() {
        loadSessionsFromFile();
    }

    /**
     * A missing file yields "", which parses to an empty list, so listeners are still notified
     * once before the download starts. Stored data is shown first and server data replaces it
     * later.
     */
    private void loadSessionsFromFile() {

        String data = readFileFromDirectory();
        sessions = parser.parseSessions(data);
        sessionsLoaded();
        loadSessionsFromServer();
    }

    private void loadSessionsFromServer () {
        // The default SharedPreferences key programme_url can point the app at another server.
        new DownloadSessionsTask().execute(PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("programme_url", "https://www.conference-programme.example/rest/programme_api"));
    }

    protected void updateSessionsFromServer(String s) {

        // A null body, which comes from a failed download, leaves the current sessions and the
        // stored file as they are.
        if (s!= null) {
            // So does a body that is not a JSON array, such as a truncated one.
            try {
                new JSONArray(s);
            } catch (JSONException e) {
                return;
            }
            // The file is saved before parsing so the next loadSessions starts from this body.
            saveToFileDirectory(s);
            sessions = parser.parseSessions(s);
            sessionsLoaded();
        }
    }

    private void sessionsLoaded() {
        // Grouping runs before notifying, so listeners that call getNumberOfDays or
        // getSessionsForDate already see the new days.
        groupAllSessions();
        fireUpdateHandler(sessions);
    }

    private File getCacheFile() {
        File cacheDir = activity.getApplicationContext().getCacheDir();
        return new File(cacheDir, "schedule.json");
    }

    private void saveToFileDirectory(String s) {
        File file = getCacheFile();

        try {
            // Only the file name is used. openFileOutput writes into the app's files directory,
            // and reading uses openFileInput with the same name. MODE_PRIVATE replaces the
            // existing file.
            FileOutputStream fOut = activity.getApplicationContext().openFileOutput(file.getName(), Context.MODE_PRIVATE);
            OutputStreamWriter outputWriter = new OutputStreamWriter(fOut);
            try {
                outputWriter.write(s);
            } finally {
                outputWriter.close();
            }

        } catch (IOException e) {
            Log.d("FILE","Unable to write the file. " + e.toString());
        }
    }

    private String readFileFromDirectory() {

        // Stays "" when the file is missing or cannot be read.
        String ret = "";
        File file = getCacheFile();
        try {
            InputStream inputStream = activity.getApplicationContext().openFileInput(file.getName());

            if (inputStream != null) {
                try {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String receiveString;
                    StringBuilder stringBuilder = new StringBuilder();

                    // Lines are joined without separators, the same way the parser reads streams.
                    while ( (receiveString = bufferedReader.readLine()) != null ) {
                        stringBuilder.append(receiveString);
                    }

                    ret = stringBuilder.toString();
                } finally {
                    inputStream.close();
                }
            }
        }
        catch (FileNotFoundException e) {
            Log.e("FILE", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("FILE","Can not read file: " + e.toString());
        }

        return ret;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ArrayList<Session> getSessionsForDate(DateTime date) {
        Log.d("SESSIONS","Get sessions for date "+date.toString());
        // Needs a prior load, because the map is null before one. A day with no sessions gives
        // null.
        return dayToSessionsDict.get(date);
    }

    private void groupAllSessions() {

        // The map is rebuilt and sortedDays cleared on each load, so no stale days survive. For
        // example, sessions starting on day A at 09:00, day B at 10:00 and day A at 14:00 give two
        // keys, with lists of two and one, and sortedDays [A, B].
        dayToSessionsDict = new HashMap<>();
        sortedDays.clear();
        for(Session session:sessions) {
            if (dayToSessionsDict.containsKey(session.startDate.withTimeAtStartOfDay()))  {
                ArrayList<Session> daySessionsArray = dayToSessionsDict.get(session.startDate.withTimeAtStartOfDay());
                daySessionsArray.add(session);
            } else {
                ArrayList<Session> daySessionsArray = new ArrayList<>();
                daySessionsArray.add(session);
                dayToSessionsDict.put(session.startDate.withTimeAtStartOfDay(),daySessionsArray);
                sortedDays.add(session.startDate.withTimeAtStartOfDay());
            }
        }
    }

    public int getNumberOfDays() {
        // Returns 0 before the first load, while the map is still null.
        return dayToSessionsDict!=null?dayToSessionsDict.size():0;
    }

    public DateTime dayAtIndex(int position) {
        // position must be below getNumberOfDays, or get throws IndexOutOfBoundsException.
        return sortedDays.get(position);
    }

    public Session findSession(String stringNid) {

        // Scans linearly and returns the first session whose nid matches, or null if none does.
        for (Session session : sessions) {
            if (session.nid.equals(stringNid)) {
                return session;
            }
        }
        return null;
    }


    /**
     * doInBackground runs off the main thread and onPostExecute runs on it, so server results are
     * applied to the shared state on the main thread.
     */
    private class DownloadSessionsTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            String sessions = null;
            try {
                // An IOException leaves the result null, which updateSessionsFromServer ignores.
                sessions = downloadUrl(urls[0]);
            } catch (IOException e) {
            }
            return sessions;
        }

        @Override
        protected void onPostExecute(String result) {
            updateSessionsFromServer(result);
        }

        private String downloadUrl(String myurl) throws IOException {
            InputStream is = null;

            try {
                URL url = new URL(myurl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("accept", "text/javascript");
                // The status code is only logged. For an error status, getInputStream throws, the
                // exception is caught below, and the method returns null.
                int response = urlConnection.getResponseCode();
                Log.d("", "Response code is " + response);
                try {
                    is = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader streamReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    StringBuilder responseStrBuilder = new StringBuilder();

                    String inputStr;
                    while ((inputStr = streamReader.readLine()) != null)
                        responseStrBuilder.append(inputStr);
                    return responseStrBuilder.toString();
                }
                catch(Exception e){
                    Log.d("E",e.toString());
                }
                finally{
                    // The connection is disconnected whether reading succeeds or fails; the outer
                    // finally then closes the stream if it was opened.
                    urlConnection.disconnect();
                }
            }
            catch(Exception e) {
                Log.e("e",e.toString());
            } finally {
                if (is != null) {
                    is.close();
                }
            }
            return null;
        }
    }
}
