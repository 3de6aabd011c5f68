package com.bravelio.alfforum.controller;

import com.bravelio.alfforum.model.PeopleSection;

import java.util.ArrayList;

/**
 * Called after each load with all people grouped into sections.
 */
public interface PeopleProviderUpdateProtocol {
    void onHandle(ArrayList<PeopleSection> sections);
}
