/*
 * Declares an empty class with no fields, methods or superclass.
 */
package org.bralaza.activity.household;

public class HHSeroListActivity {
}
