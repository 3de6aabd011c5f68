/*
 * Draws one list row per item of a raw, untyped list. getView picks the layout from the item's
 * runtime type and fills its text views from that item's public fields. Items of any other type go
 * to ArrayAdapter, which needs the constructor's resource to be a text view layout.
 */
package com.bravelio.alfforum.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravelio.alfforum.R;
import com.bravelio.alfforum.model.PeopleSection;
import com.bravelio.alfforum.model.Person;

import java.util.ArrayList;

/**
 * Rows are mixed. PeopleSection items get a letter header, Person items get a person row, and
 * anything else uses ArrayAdapter's default view.
 */
public class PeopleArrayAdapter extends ArrayAdapter {

    private LayoutInflater vi;

    public PeopleArrayAdapter(Context context, int resource, ArrayList items) {
        super(context, resource, items);
        // Kept for getView. That method inflates a fresh row on every call with a null parent, so
        // convertView is not reused for person or header rows.
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        Object item = getItem(position);
        // isAssignableFrom also matches subclasses of Person, so a header row is built only when
        // the item is not a Person.
        if (Person.class.isAssignableFrom(item.getClass())) {
            Person person = (Person) item;
            v = vi.inflate(R.layout.people_list_item_layout, null);

            TextView nameText = (TextView) v.findViewById(R.id.people_list_item_name_text_view);
            nameText.setText(person.firstName + " " + person.lastName);

            TextView organisationText = (TextView) v.findViewById(R.id.people_list_item_organisation_text_view);
            organisationText.setText(person.organisation);

            TextView countryText = (TextView) v.findViewById(R.id.people_list_item_country_text_view);
            countryText.setText(person.country);
        } else if (PeopleSection.class.isAssignableFrom(item.getClass())) {
            PeopleSection section = (PeopleSection) item;
            v = vi.inflate(R.layout.people_list_section_layout, null);

            TextView letterText = (TextView) v.findViewById(R.id.people_list_section_text);
            letterText.setText(section.letter);
        } else {
            // Any other type falls back to ArrayAdapter, which puts the item's toString into the
            // resource's text view.
            v = super.getView(position, convertView, parent);
        }
        return v;
    }
}
