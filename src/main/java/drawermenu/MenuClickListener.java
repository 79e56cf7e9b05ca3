/*
 * DuoMenuView calls this on a tap on a list row, passing the ListView position.
 */
package drawermenu;

/** Told which drawer row was tapped; the position follows the rows of the drawer menu adapter. */
public interface MenuClickListener {
    void selectDrawerItem(int position);
}
