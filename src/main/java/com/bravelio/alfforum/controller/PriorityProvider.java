/*
 * Builds the fixed list of four priorities once, in the private constructor, and serves it through
 * the shared instance. findPriority maps a hashtag back to its item.
 */
package com.bravelio.alfforum.controller;

import com.bravelio.alfforum.R;
import com.bravelio.alfforum.model.PriorityItem;

import java.util.ArrayList;

/**
 * Process-wide singleton that holds the forum's priorities, in display order.
 */
public class PriorityProvider {

    /**
     * Eager creation means the list is already filled the first time the class is used.
     */
    private static PriorityProvider ourInstance = new PriorityProvider();

    /**
     * Public and mutable. A list position maps straight to an entry, so index 2 is the third item
     * added below.
     */
    public ArrayList<PriorityItem> priorities = new ArrayList<>();

    public static PriorityProvider getInstance() {
        return ourInstance;
    }

    private PriorityProvider() {
        priorities.add(new PriorityItem("#ForumEducation", "Education",
                "https://www.conference-programme.example/priorities/education", R.drawable.priority_education,
                "Access to learning for every young person, in school and beyond it.", "1"));
        priorities.add(new PriorityItem("#ForumJobs", "Employment",
                "https://www.conference-programme.example/priorities/employment", R.drawable.priority_employment,
                "Skills, first jobs and fair work across the region.", "2"));
        priorities.add(new PriorityItem("#ForumHealth", "Health",
                "https://www.conference-programme.example/priorities/health", R.drawable.priority_health,
                "Care that reaches everyone, and the people who provide it.", "3"));
        priorities.add(new PriorityItem("#ForumClimate", "Environment",
                "https://www.conference-programme.example/priorities/environment", R.drawable.priority_environment,
                "Cleaner cities, water and energy, and what each of us can do.", "4"));
    }

    /**
     * Linear search that returns the first match, or null if no hashtag matches.
     */
    public PriorityItem findPriority(String hashtag) {
        // Comparison is exact and case-sensitive, so a hashtag that differs only in letter case
        // returns null.
        for (PriorityItem priority : priorities) {
            if (priority.hashtag.equals(hashtag)) {
                return priority;
            }
        }
        return null;
    }
}
