/*
 * Robolectric tests that open the People tab of MainActivity and drive it as a user would. They
 * read rows, type into the search view, pick from the country dialog and tap into person screens.
 * names() cuts each row down to its first field, so headers and people can be compared in a single
 * list. The expected values depend on the bundled people data.
 */
package com.bravelio.alfforum.view;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /**
     * The full list in row order: each single-letter header followed by its people, sorted by last
     * name and then first name.
     */
    private static final List<String> EVERYONE = asList("A", "Sami Amrani", "Youssef Amrani", "B", "Marco Bellini",
            "F", "Nadia Farah", "H", "Lina Haddad", "M", "Sara Mansour", "R", "Elena Rossi", "S", "Karim Said");

    private MainActivity activity;
    private ListFragment people;

    @Before
    public void openPeopleTab() {
        // The programme download plays no part here.
        ShadowPausedAsyncTask.overrideExecutor(download -> { });
        // The no-op executor set just above discards queued AsyncTasks, so only the people load,
        // which is synchronous, fills a list.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.click(activity.getWindow().getDecorView(), "People");
        // After the tab click, the People tab's fragment fills the content area, and it is
        // expected to be a ListFragment.
        people = (ListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void listShowsPeopleInSectionsByLetter() {
        assertEquals(EVERYONE, names());
        // Row 4 is the first person under the second header. Person rows read name, organisation
        // and country separated by " | ".
        assertEquals("Marco Bellini | Città Verde | Italy", Screen.rows(people.getListView()).get(4));
    }

    @Test
    public void searchFiltersByNameFullNameCountryAndOrganisation() {
        // Matching ignores case. A filtered result keeps its letter header, and letters left with
        // no people disappear.
        search("BELLINI");
        assertEquals(asList("B", "Marco Bellini"), names());
        // A query that spans first and last name matches the full name, including the space
        // between them.
        search("a h");
        assertEquals(asList("H", "Lina Haddad"), names());
        // A country query can match people in different sections, so both headers come back.
        search("egypt");
        assertEquals(asList("M", "Sara Mansour", "S", "Karim Said"), names());
        search("mentors");
        assertEquals(asList("F", "Nadia Farah"), names());
        // An empty query restores the whole list.
        search("");
        assertEquals(EVERYONE, names());
    }

    @Test
    public void countryFilterNarrowsTheListCancelKeepsItAndClearFilterShowsAll() {
        ListView countries = openCountryFilter().getListView();
        // The dialog lists each distinct country once, in alphabetical order.
        assertEquals(asList("Egypt", "Italy", "Lebanon", "Morocco"), Screen.rows(countries));
        // Position 1 is the second country, and the list narrows to its two people.
        shadowOf(countries).performItemClick(1);
        assertEquals(asList("B", "Marco Bellini", "R", "Elena Rossi"), names());

        // Cancel leaves the chosen country filter in force.
        Screen.click(openCountryFilter().getWindow().getDecorView(), "Cancel");
        assertEquals(asList("B", "Marco Bellini", "R", "Elena Rossi"), names());

        // Clear Filter removes the country filter entirely.
        Screen.click(openCountryFilter().getWindow().getDecorView(), "Clear Filter");
        assertEquals(EVERYONE, names());
    }

    @Test
    public void tappingAPersonShowsEverySectionAndLinksOpenInABrowser() {
        PersonActivity person = openPerson("Lina Haddad");

        // The full person screen: name, gender, country and organisation, then each section as a
        // label and its text, then the two link buttons.
        assertEquals(asList("Lina Haddad", "Female", "Lebanon", "Cedar Youth Network",
                "Organisation Description", "Connects young volunteers across the country.",
                "Good Practices", "Weekly open meetings in public libraries.",
                "Project Idea", "A travelling reading bus.", "Facebook", "Twitter"),
                Screen.texts(person.findViewById(android.R.id.content)));
        Screen.click(person.findViewById(android.R.id.content), "Twitter");
        assertEquals(Uri.parse("https://twitter.example/linahaddad"), browserLink(person));
    }

    @Test
    public void personLosesEmptySectionsWithTheirLabelsAndButtonsWithoutLinks() {
        PersonActivity person = openPerson("Sara Mansour");

        // With empty sections and no links, only the four header fields remain; each label
        // disappears along with its text.
        assertEquals(asList("Sara Mansour", "Female", "Egypt", "Nile Learning"),
                Screen.texts(person.findViewById(android.R.id.content)));
    }

    @Test
    public void linkWithoutSchemeOpensWithHttpAndAnEmptyLinkHidesItsButton() {
        PersonActivity person = openPerson("Marco Bellini");
        List<String> texts = Screen.texts(person.findViewById(android.R.id.content));

        // Only one link button remains, because the other link is empty.
        assertEquals("Facebook", texts.get(texts.size() - 1));
        Screen.click(person.findViewById(android.R.id.content), "Facebook");
        assertEquals(Uri.parse("http://www.facebook.example/cittaverde"), browserLink(person));
    }

    private List<String> names() {
        // Header rows hold just a letter, so splitting on " | " leaves them whole, while person
        // rows keep only the name.
        return Screen.rows(people.getListView()).stream().map(row -> row.split(" \\| ")[0]).collect(Collectors.toList());
    }

    private void search(String text) {
        ((SearchView) Screen.find(people.getView(), view -> view instanceof SearchView)).setQuery(text, false);
    }

    private AlertDialog openCountryFilter() {
        Screen.click(activity.getWindow().getDecorView(), "Filter");
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private PersonActivity openPerson(String name) {
        // An index in names() equals the list position, because names() keeps every row, headers
        // included.
        shadowOf(people.getListView()).performItemClick(names().indexOf(name));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The person screen is built from the intent that the list click started, so it sees the
        // same extras.
        return Robolectric.buildActivity(PersonActivity.class, intent).setup().get();
    }

    private static Uri browserLink(PersonActivity person) {
        Intent intent = shadowOf(person).getNextStartedActivity();
        // A link must open through a plain view intent; the intent's data is the address handed
        // over.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }
}
