package com.bravelio.alfforum.model;

import java.util.ArrayList;

// Section in people list, people grouped by first letter
public class PeopleSection {
    public String letter;
    /**
     * Must not be null: PeopleFragment iterates it without a check.
     */
    public ArrayList<Person> people;
}
