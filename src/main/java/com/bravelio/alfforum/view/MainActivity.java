/*
 * onCreate starts both data loads and then builds the action bar tabs. Each tab's listener swaps
 * its own fragment into the activity's content area when that tab is selected.
 */
package com.bravelio.alfforum.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.bravelio.alfforum.controller.PeopleProvider;
import com.bravelio.alfforum.controller.SessionProvider;

/**
 * Launcher: starts loading the programme and the people, and shows the three sections as action
 * bar tabs, the first one selected.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SessionProvider.getInstance().setActivity(this);
        SessionProvider.getInstance().loadSessions();
        // Runs to completion inside this call, reading, grouping and notifying, before any tab or
        // fragment exists.
        PeopleProvider.getInstance().loadPeople(this);

        // Setting tab mode first matters. The first addTab selects its tab, and the selection
        // reaches the listener only in this mode, which is how the programme fragment appears at
        // start.
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        addTab("Programme", new ProgrammeFragment());
        addTab("People", new PeopleFragment());
        addTab("Priorities", new PrioritiesListFragment());
    }

    /**
     * Each tab keeps one fragment instance for the activity's lifetime, so going back to a tab
     * puts back the same object.
     */
    private void addTab(String label, final Fragment fragment) {
        ActionBar bar = getSupportActionBar();
        bar.addTab(bar.newTab().setText(label).setTabListener(new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                // replace removes whatever fragment the previous tab added, which is why
                // onTabUnselected has nothing to do.
                ft.replace(android.R.id.content, fragment);
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }
        }));
    }
}
