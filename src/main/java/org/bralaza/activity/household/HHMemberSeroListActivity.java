/*
 * Declares an empty class in the household activity package, with no members.
 */
package org.bralaza.activity.household;

public class HHMemberSeroListActivity {
}
