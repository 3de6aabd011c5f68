/*
 * Shows one person's details, looked up in PeopleProvider by the "participant_id" extra that
 * PeopleFragment puts on its intent. Text views are filled from the Person. Each optional text
 * block is removed together with its label when it is empty. The Facebook and Twitter buttons are
 * removed when there is no link, and otherwise open the link in a browser. If no person is found,
 * the layout stays as inflated with nothing filled in.
 */
package com.bravelio.alfforum.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravelio.alfforum.R;
import com.bravelio.alfforum.controller.PeopleProvider;
import com.bravelio.alfforum.model.Person;

public class PersonActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);

        // Key must match the extra name used by PeopleFragment.
        String personIdentifier = getIntent().getStringExtra("participant_id");
        final Person person = PeopleProvider.getInstance().findPerson(personIdentifier);
        if (person != null) {
            String title = person.firstName + " " + person.lastName;
            setTitle(title);
            ((TextView) findViewById(R.id.person_activity_person_name)).setText(title);

            ((TextView) findViewById(R.id.person_activity_gender)).setText(person.gender);

            ((TextView) findViewById(R.id.person_activity_country)).setText(person.country);

            ((TextView) findViewById(R.id.person_activity_organisation)).setText(person.organisation);

            // Parent of the optional text blocks, so that they and their labels can be removed
            // when empty.
            LinearLayout container = (LinearLayout) findViewById(R.id.activity_person_container);

            TextView organisationDescription = (TextView) findViewById(R.id.person_activity_organisation_description);
            // These three fields are read with length() and no null check, so they must be
            // non-null. An empty string hides both the text and its label.
            if (person.organisationDescription.length() > 0) {
                organisationDescription.setText(person.organisationDescription);
            } else {
                container.removeView(organisationDescription);
                container.removeView(findViewById(R.id.person_activity_organisation_description_label));
            }

            TextView goodPractice = (TextView) findViewById(R.id.person_activity_good_practice);
            if (person.goodPractice.length() > 0) {
                goodPractice.setText(person.goodPractice);
            } else {
                container.removeView(goodPractice);
                container.removeView(findViewById(R.id.person_activity_good_practice_label));
            }

            TextView projectIdea = (TextView) findViewById(R.id.person_activity_project_idea);
            if (person.projectIdea.length() > 0) {
                projectIdea.setText(person.projectIdea);
            } else {
                container.removeView(projectIdea);
                container.removeView(findViewById(R.id.person_activity_project_idea_label));
            }

            // The social buttons sit in their own layout, so that is where an unused button is
            // removed from.
            LinearLayout socialLayout = (LinearLayout) findViewById(R.id.person_activity_social_layout);

            Button fb = (Button) findViewById(R.id.person_activity_facebook_button);
            // A null or empty link removes the button, so no button is shown without a link.
            if (person.facebook != null && person.facebook.length() >=1 ) {
                fb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // person is final so the listener can capture it and read the link when
                        // tapped.
                        openURL(person.facebook);
                    }
                });

            } else {
                socialLayout.removeView(fb);
            }

            Button tw = (Button) findViewById(R.id.person_activity_twitter_button);
            if (person.twitter != null && person.twitter.length() >=1 ) {
                tw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openURL(person.twitter);
                    }
                });

            } else {
                socialLayout.removeView(tw);
            }
        }
    }

    private void openURL(String urlString) {
        if (!urlString.startsWith("http://") && !urlString.startsWith("https://")) {
            urlString = "http://" + urlString;
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        startActivity(browserIntent);
    }
}
