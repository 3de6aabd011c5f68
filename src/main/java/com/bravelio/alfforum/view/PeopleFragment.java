/*
 * Shows people grouped into sections in a list, with a search box above it and a country filter
 * picked from an options-menu dialog. Both filters live in fields, and any change to them rebuilds
 * the flat listCells list through populateList and then notifies the adapter, which was given that
 * same list. Sections are read from the PeopleProvider singleton when the view is created, and
 * again whenever the provider calls onHandle while this fragment is registered between
 * onCreateView and onDestroyView. Tapping a person row opens PersonActivity for that person.
 */
package com.bravelio.alfforum.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import com.bravelio.alfforum.R;
import com.bravelio.alfforum.controller.PeopleArrayAdapter;
import com.bravelio.alfforum.controller.PeopleProvider;
import com.bravelio.alfforum.controller.PeopleProviderUpdateProtocol;
import com.bravelio.alfforum.model.PeopleSection;
import com.bravelio.alfforum.model.Person;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

public class PeopleFragment extends ListFragment implements PeopleProviderUpdateProtocol {

    /**
     * Built in onCreateView over listCells, so it must exist before onHandle or a filter change
     * calls notifyDataSetChanged.
     */
    private PeopleArrayAdapter adapter;
    private ArrayList<PeopleSection> peopleSections;
    /**
     * Holds PeopleSection headers and the Person rows under them, in display order. It is cleared
     * and refilled rather than replaced, because the adapter was constructed with this list
     * object.
     */
    private ArrayList<Object> listCells = new ArrayList<>();
    /**
     * Null or empty means no country filter; Clear Filter sets it to the empty string.
     */
    private String filterCountry;
    /**
     * Latest search box text; null or empty lets every person through.
     */
    private String filterText;

    /**
     * Provider callback: takes the new sections and rebuilds with the current text and country
     * filters still applied.
     */
    public void onHandle(ArrayList<PeopleSection> sections) {
        peopleSections = sections;
        populateList();
        adapter.notifyDataSetChanged();
    }

    /**
     * Each section header is added before its people are checked and removed again if none of them
     * passed, so sections with no matches vanish. Example: with a country filter set and a section
     * of three people from other countries, the header goes in, nothing follows it, and it is
     * taken out.
     */
    private void populateList() {
        listCells.clear();
        for (PeopleSection s : peopleSections) {
            listCells.add(s);
            boolean hasPeople = false;

            for (Person p : s.people) {
                if (personMatchesQuery(p,filterText)) {
                    // The country must match exactly and case-sensitively, unlike the
                    // case-insensitive substring match of the text search.
                    if (filterCountry != null && filterCountry.length() > 0) {
                        if (p.country.equals(filterCountry)) {
                            listCells.add(p);
                            hasPeople = true;
                        }
                    } else {
                        listCells.add(p);
                        hasPeople = true;
                    }
                }
            }
            if (!hasPeople) {
                listCells.remove(s);
            }
        }
        // The list is only marked shown once there is at least one cell and a view to show it in;
        // if filtering leaves nothing, the shown state is left as it was.
        if (!listCells.isEmpty() && this.getView() != null) {
            this.setListShown(true);
        }
    }

    /**
     * A person matches when the lower-cased query is a substring of the first name, last name,
     * "first last", country or organisation. Example: "ann smi" matches neither "Anna" nor "Smith"
     * alone, but it does match the joined "anna smith". The only caller passes filterText, so the
     * empty check and the query are the same string.
     */
    private boolean personMatchesQuery(Person person, String query) {
        if (filterText == null || filterText.length() == 0) {
            return true;
        }
        String lowerQuery = query.toLowerCase();
        return person.firstName.toLowerCase().contains(lowerQuery) ||
                person.lastName.toLowerCase().contains(lowerQuery) ||
                (person.firstName.toLowerCase() + " " + person.lastName.toLowerCase()).contains(lowerQuery) ||
                person.country.toLowerCase().contains(lowerQuery) ||
                person.organisation.toLowerCase().contains(lowerQuery);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers for provider updates each time the view is created; onDestroyView unregisters.
        PeopleProvider.getInstance().addPeopleListener(this);

        // Starts from the provider's current sections so a list can show before any update
        // arrives.
        this.peopleSections = PeopleProvider.getInstance().peopleSections;

        adapter = new PeopleArrayAdapter(inflater.getContext(),android.R.layout.simple_list_item_1,listCells);
        setListAdapter(adapter);

        // Needed for onCreateOptionsMenu to be called and add the filter item.
        setHasOptionsMenu(true);
        // The standard ListFragment view is kept and placed below the search bar inside a vertical
        // container, which becomes this fragment's view.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        LinearLayout containerView = new LinearLayout(this.getContext());
        containerView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        containerView.setLayoutParams(containerParams);

        LinearLayout searchLayout = new LinearLayout(this.getContext());
        searchLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        searchLayout.setLayoutParams(searchParams);

        SearchView sv = new SearchView(getActivity());
        sv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        searchLayout.addView(sv);

        // Both submitting and each keystroke refilter. Returning false leaves SearchView's default
        // handling in place.
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                filterItems(newText);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterItems(newText);
                return false;
            }
        });
        containerView.addView(searchLayout);
        containerView.addView(view);
        return containerView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.options_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter item opens the country dialog; other items go to the default handling.
        if (item.getItemId() == R.id.options_menu_filter) {
            showCountrySelection();
            return false;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the list until populateList finds at least one cell to show.
        this.setListShown(false);
        populateList();
        this.getListView().setFastScrollEnabled(true);
        this.getListView().setFastScrollAlwaysVisible(true);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes, so provider updates stop reaching this fragment once
        // its view is gone.
        PeopleProvider.getInstance().removePeopleListener(this);
        super.onDestroyView();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The position indexes listCells directly because the adapter was built on that list.
        // Section header rows fall through and do nothing.
        Object object = listCells.get(position);
        if (Person.class.isAssignableFrom(object.getClass())) {
            Person person = (Person) object;

            Intent personViewIntent = new Intent(getContext(), PersonActivity.class);
            personViewIntent.putExtra("participant_id", person.participantId);
            startActivity(personViewIntent);
        }
    }

    /**
     * Stores the text and rebuilds; the country filter still applies, so the two filters combine.
     */
    private void filterItems(String query) {
        this.filterText = query;
        populateList();
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the country and rebuilds with the current search text still applied.
     */
    private void filterCountry(String query) {
        this.filterCountry = query;
        populateList();
        adapter.notifyDataSetChanged();
    }

    /**
     * Offers every distinct country across all sections, not just the people now shown, sorted by
     * String.compareTo, which is case-sensitive and puts uppercase before lowercase. Clear Filter
     * passes the empty string, which populateList treats as no filter. Cancel keeps the current
     * filter.
     */
    private void showCountrySelection() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle("Select a Country Filter");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);

        HashSet<String> countries = new HashSet<>();
        for (PeopleSection section: peopleSections) {
            for (Person person: section.people) {
                countries.add(person.country);
            }
        }

        ArrayList<String> countryCollection = new ArrayList<>(countries);

        Collections.sort(countryCollection, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });

        arrayAdapter.addAll(countryCollection);

        builderSingle.setPositiveButton("Clear Filter", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                filterCountry("");
                dialog.dismiss();
            }
        });

        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped row in arrayAdapter, in the sorted order.
                filterCountry(arrayAdapter.getItem(which));
            }
        });

        builderSingle.show();
    }

}
