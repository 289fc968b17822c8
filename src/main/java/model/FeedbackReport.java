package model;

/**
 * The reasons picked in the low-rating feedback sheet and its free text.
 */
public class FeedbackReport {
    public String reasonOne;
    public String reasonTwo;
    public String reasonThree;
    public String reasonFour;
    public String otherText;
}
