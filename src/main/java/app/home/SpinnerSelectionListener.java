/*
 * Routes selection events by state: 0 serves a settings form, any other value a drop-down popup.
 * On the form, a selection calls refreshSaveState while enabled is false; on the popup, a real
 * selection makes the drop-down list show its selection again. Clearing a selection does nothing
 * in either mode.
 */
package app.home;

import android.view.View;
import android.widget.AdapterView;

import widgets.DropDownList;
import widgets.ListPopup;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int state;
    public final Object shell;

    public SpinnerSelectionListener(int state, Object shell) {
        this.state = state;
        this.shell = shell;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        switch (state) {
            case 0:
                SettingsFragment shellActivity = (SettingsFragment) shell;
                if (!shellActivity.enabled) {
                    shellActivity.refreshSaveState();
                }
                break;
            default:
                ListPopup bookmarkManager = (ListPopup) shell;
                // -1 is AdapterView.INVALID_POSITION, for which nothing changes.
                if (i == -1) {
                    break;
                }
                DropDownList dropDown = bookmarkManager.dropDownList;
                // A popup without a drop-down list is left as is.
                if (dropDown != null) {
                    dropDown.setListSelectionHidden(false);
                }
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        switch (state) {
            case 0:
                break;
            default:
                break;
        }
    }

    private void ignoreSecondSelection(AdapterView<?> adapterView) {
    }

    private void ignoreFirstSelection(AdapterView<?> adapterView) {
    }
}
