/*
 * Lists the priorities held by the PriorityProvider singleton and opens PriorityActivity for the
 * tapped one, passing its hashtag under the priority_hashtag key.
 */
package com.bravelio.alfforum.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bravelio.alfforum.controller.PrioritiesListArrayAdapter;
import com.bravelio.alfforum.controller.PriorityProvider;
import com.bravelio.alfforum.model.PriorityItem;

import java.util.ArrayList;

public class PrioritiesListFragment extends ListFragment {

    private PrioritiesListArrayAdapter adapter;
    private ArrayList<PriorityItem> priorities;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        priorities = PriorityProvider.getInstance().priorities;

        // The adapter wraps the same priorities list, so a click position indexes it directly.
        adapter = new PrioritiesListArrayAdapter(inflater.getContext(),android.R.layout.simple_list_item_1, priorities);

        setListAdapter(adapter);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        PriorityItem priority = priorities.get(position);

        Intent priorityViewIntent = new Intent(getContext(), PriorityActivity.class);
        // The hashtag is the key PriorityActivity uses to look the priority up again.
        priorityViewIntent.putExtra("priority_hashtag", priority.hashtag);
        startActivity(priorityViewIntent);
    }


}
