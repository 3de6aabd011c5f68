/*
 * Loads the bundled people each time loadPeople is called. readRawFile joins the raw JSON resource
 * into one string, and parsePeople turns it into Person objects. loadPeople then sorts them by
 * last name and then first name, and groups each run with the same upper-cased initial into a
 * PeopleSection. The finished list replaces peopleSections and is handed to the registered
 * listeners in the order they were added. findPerson searches whatever list was published last.
 */
package com.bravelio.alfforum.controller;

import android.content.Context;
import android.util.Log;

import com.bravelio.alfforum.R;
import com.bravelio.alfforum.model.PeopleSection;
import com.bravelio.alfforum.model.Person;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton that holds the bundled people, grouped into sections by the first letter
 * of the last name, and notifies listeners on each load.
 */
public class PeopleProvider {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same sections and listeners.
     */
    private static PeopleProvider ourInstance = new PeopleProvider();

    /**
     * Empty until the first loadPeople. Each load assigns a new list instead of changing this one,
     * so a list a caller already holds keeps its old contents.
     */
    public ArrayList<PeopleSection> peopleSections = new ArrayList<>();
    /**
     * Listeners are kept in add order. Adding the same listener twice means it is notified twice,
     * and removePeopleListener drops only one occurrence.
     */
    private ArrayList<PeopleProviderUpdateProtocol> myHandlers = new ArrayList<>();

    public static PeopleProvider getInstance() {
        return ourInstance;
    }

    private PeopleProvider() {
    }

    public void addPeopleListener(PeopleProviderUpdateProtocol listener) {
        myHandlers.add(listener);
    }

    public void removePeopleListener(PeopleProviderUpdateProtocol listener) {
        myHandlers.remove(listener);
    }

    /**
     * Reads res/raw/people.json, regroups and notifies the listeners.
     */
    public void loadPeople(Context context) {
        ArrayList<Person> people = parsePeople(readRawFile(context));
        // Sorting must come first. The grouping loop below starts a new section only when the
        // initial changes, so unsorted input would produce the same letter more than once.
        Collections.sort(people, new Comparator<Person>() {
            @Override
            public int compare(Person lhs, Person rhs) {
                int result = lhs.lastName.compareToIgnoreCase(rhs.lastName);
                // When last names are equal (ignoring case), the first name decides, so people
                // sharing a family name are ordered by given name.
                return result != 0 ? result : lhs.firstName.compareToIgnoreCase(rhs.firstName);
            }
        });

        ArrayList<PeopleSection> sections = new ArrayList<>();
        PeopleSection section = null;
        for (Person person : people) {
            // Upper-casing puts lower-case and upper-case initials in one section. Because the
            // sort also ignores case, such names are already next to each other. Example: last
            // names starting with "a" and with "A" both land under "A".
            String letter = person.lastName.substring(0, 1).toUpperCase();
            if (section == null || !section.letter.equals(letter)) {
                section = new PeopleSection();
                section.letter = letter;
                section.people = new ArrayList<>();
                sections.add(section);
            }
            section.people.add(person);
        }
        // Published only after every section is built, so findPerson never walks a half-built list
        // from this method.
        peopleSections = sections;

        // Listeners run synchronously inside loadPeople. Each one receives the same list object
        // that peopleSections now refers to.
        for (PeopleProviderUpdateProtocol delegate : myHandlers) {
            delegate.onHandle(peopleSections);
        }
    }

    /**
     * Linear search that returns the first match, or null if no id matches.
     */
    public Person findPerson(String participantId) {
        for (PeopleSection section : peopleSections) {
            for (Person person : section.people) {
                // Exact, case-sensitive comparison. If two people share an id, the one in the
                // earlier section is returned.
                if (person.participantId.equals(participantId)) {
                    return person;
                }
            }
        }
        return null;
    }

    private String readRawFile(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStream inputStream = context.getResources().openRawResource(R.raw.people);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            // readLine drops the line breaks, so the result is all lines joined with nothing
            // between them, which JSON parsing does not need.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            inputStream.close();
        } catch (IOException e) {
            // On a read error, whatever was read so far is returned. An empty string makes the
            // JSONArray constructor throw, which gives an empty people list.
            Log.e("FILE", "Can not read people: " + e.toString());
        }
        return stringBuilder.toString();
    }

    private ArrayList<Person> parsePeople(String peopleString) {
        ArrayList<Person> people = new ArrayList<>();
        try {
            JSONArray peopleJSONArray = new JSONArray(peopleString);
            for (int i = 0; i < peopleJSONArray.length(); i++) {
                JSONObject personJSONObject = peopleJSONArray.getJSONObject(i);
                Person person = new Person();
                // getString throws when a required key is missing, and that ends the whole loop.
                // People parsed before the bad entry are kept; later ones are dropped.
                person.participantId = personJSONObject.getString("Participant ID");
                person.firstName = personJSONObject.getString("First Name");
                person.lastName = personJSONObject.getString("Last Name");
                person.gender = personJSONObject.getString("Gender");
                person.country = personJSONObject.getString("Country");
                person.organisation = personJSONObject.getString("Organisation");
                person.organisationDescription = personJSONObject.getString("Organisation Description");
                person.goodPractice = personJSONObject.getString("Good practices");
                person.projectIdea = personJSONObject.getString("Project Idea");
                // The two social handles are optional. A missing key leaves the field null instead
                // of stopping the parse.
                person.facebook = personJSONObject.optString("Facebook", null);
                person.twitter = personJSONObject.optString("Twitter", null);
                people.add(person);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return people;
    }
}
