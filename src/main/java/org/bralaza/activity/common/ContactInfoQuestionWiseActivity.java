package org.bralaza.activity.common;

/**
 * Contact form screen for the question types other than "Section Wise", "Group Wise" and "All
 * Question". It takes the same extras as ContactInfoAllQuestionWiseActivity and runs that screen's
 * whole flow (questions from the contact-info answer table, skip patterns, validation, preview
 * and offline save), showing the form's questions together.
 */
public class ContactInfoQuestionWiseActivity extends ContactInfoAllQuestionWiseActivity {
}
