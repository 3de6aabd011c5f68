/*
 * Robolectric tests for the priorities tab, the single priority screen and the hashtag timeline it
 * opens. The first test goes through MainActivity. The others build PriorityActivity straight from
 * an intent that carries only the hashtag, so they depend on the priority being found by its
 * hashtag.
 */
package com.bravelio.alfforum.view;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ImageView;

import com.bravelio.alfforum.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PrioritiesTest {

    @Test
    public void tappingAPriorityOpensItsScreen() {
        // The programme download plays no part here.
        ShadowPausedAsyncTask.overrideExecutor(download -> { });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.click(activity.getWindow().getDecorView(), "Priorities");
        ListFragment priorities = (ListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);

        // Rows follow the provider's add order and show names, not hashtags.
        assertEquals(asList("Education", "Employment", "Health", "Environment"), Screen.rows(priorities.getListView()));
        // Position 2 is the third priority, and its hashtag is what travels in the intent.
        shadowOf(priorities.getListView()).performItemClick(2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PriorityActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("#ForumHealth", intent.getStringExtra("priority_hashtag"));
    }

    @Test
    public void priorityShowsDetailsImageAndAtMostFiveTweetsAboveTheMoreButton() {
        PriorityActivity priority = open("#ForumEducation");
        List<String> texts = Screen.texts(priority.findViewById(android.R.id.content));

        // The window title is the hashtag itself.
        assertEquals("#ForumEducation", priority.getTitle());
        // The image view must hold some drawable.
        assertNotNull(((ImageView) priority.findViewById(R.id.priorty_item_image_view)).getDrawable());
        assertEquals(asList("#ForumEducation", "Access to learning for every young person, in school and beyond it.",
                "Lina Haddad\nClosing panel on schools starts in ten minutes #ForumEducation"), texts.subList(0, 3));
        // Size 8 = hashtag and description (2) + at most five tweets (5) + the more button (1),
        // which puts the button at index 7.
        assertEquals(8, texts.size());
        assertEquals("View all #ForumEducation Tweets >", texts.get(7));
    }

    @Test
    public void priorityWithoutTweetsShowsNoTweetsFoundAndItsButtonOpensNothing() {
        PriorityActivity priority = open("#ForumHealth");
        View content = priority.findViewById(android.R.id.content);

        // With no tweets, a single "No Tweets Found" text takes the tweets' place and there is no
        // more button.
        assertEquals(asList("#ForumHealth", "Care that reaches everyone, and the people who provide it.", "No Tweets Found"),
                Screen.texts(content));
        Screen.click(content, "#ForumHealth");
        // Here the hashtag button starts no activity.
        assertNull(shadowOf(priority).getNextStartedActivity());
    }

    @Test
    public void hashtagAndMoreButtonsOpenTheTimelineOfAllTweetsFound() {
        PriorityActivity priority = open("#ForumEducation");
        View content = priority.findViewById(android.R.id.content);

        // The more button is clicked first and its intent taken, then the hashtag button's.
        // getNextStartedActivity hands them back one at a time in that order.
        Screen.click(content, "View all #ForumEducation Tweets >");
        Intent more = shadowOf(priority).getNextStartedActivity();
        Screen.click(content, "#ForumEducation");
        Intent intent = shadowOf(priority).getNextStartedActivity();
        assertEquals(HashtagTimelineActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("#ForumEducation", intent.getStringExtra("hashtag"));
        // filterEquals compares action, data, type, component and categories but not extras, so
        // the hashtag extra is checked separately on each intent.
        assertTrue(intent.filterEquals(more));
        assertEquals("#ForumEducation", more.getStringExtra("hashtag"));

        HashtagTimelineActivity timeline = Robolectric.buildActivity(HashtagTimelineActivity.class, intent).setup().get();
        List<String> tweets = Screen.texts(timeline.findViewById(android.R.id.content));
        assertEquals("#ForumEducation", timeline.getTitle());
        // The timeline shows all six tweets found, more than the five the priority screen allows.
        assertEquals(6, tweets.size());
        assertEquals("Tom Clarke\nRegistration is open, see you there #ForumEducation", tweets.get(5));
    }

    private static PriorityActivity open(String hashtag) {
        Intent intent = new Intent().putExtra("priority_hashtag", hashtag);
        // No MainActivity is built here, so the priority screen depends only on the provider's own
        // list.
        return Robolectric.buildActivity(PriorityActivity.class, intent).setup().get();
    }
}
