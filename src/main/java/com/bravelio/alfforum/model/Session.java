/*
 * Plain holder for one programme session, with its start and end times kept as Joda DateTime
 * values.
 */
package com.bravelio.alfforum.model;

import org.joda.time.DateTime;

public class Session {
    public String nid;
    public String body;
    public String title;
    public DateTime startDate;
    public DateTime endDate;
    public String room;
    public String programmeSection;
    public String translationNodeID;
    public String language;
}
