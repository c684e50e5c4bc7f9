package com.lormefen.agiletv.analytics.events

/**
 * Keys for event fields; each constant's trailing comment says what its value holds.
 */
enum class EventAnalyticsType {
    TYPE, //CrudType:[create, remove, read, update];
    OPERATOR, //"from":user email;
    SERVICE, //Service section or athena service;
    TITLE, //constant to filter[User];
    SECTION, //'onboarding' section;
    SUBSECTION, //profile selection/ 'my account' profile creation/ etc.;
    CONTENT, //Internal variable;
    IDENTIFIER, //ID of the object that has created the event;
    ACTIVE, //boolean ON/OFF;
}
