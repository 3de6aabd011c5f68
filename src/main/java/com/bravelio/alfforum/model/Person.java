package com.bravelio.alfforum.model;

/**
 * Screens read most text fields without null checks; only facebook and twitter may be null.
 */
public class Person {
    public String participantId; // Participant ID
    public String firstName; // First Name
    public String lastName; // Last Name
    public String gender; // Gender
    public String country; // Country
    public String organisation; // Organisation
    public String organisationDescription; // Organisation Description
    public String goodPractice; // Good practices
    public String projectIdea; // Project Idea
    public String facebook; // Facebook
    public String twitter; // Twitter
}
