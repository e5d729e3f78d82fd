/*
 * Maps Android DragEvent action codes to named constants; valueOf(int) scans all constants in
 * order and returns null for a code none of them holds.
 */
package common.android.enums;

import static android.view.DragEvent.ACTION_DRAG_ENDED;
import static android.view.DragEvent.ACTION_DRAG_ENTERED;
import static android.view.DragEvent.ACTION_DRAG_EXITED;
import static android.view.DragEvent.ACTION_DRAG_LOCATION;
import static android.view.DragEvent.ACTION_DRAG_STARTED;
import static android.view.DragEvent.ACTION_DROP;

public enum DragEventAction {
    DragStarted(ACTION_DRAG_STARTED),
    DragEntered(ACTION_DRAG_ENTERED),
    DragExited(ACTION_DRAG_EXITED),
    DragLocation(ACTION_DRAG_LOCATION),
    Drop(ACTION_DROP),
    DragEnded(ACTION_DRAG_ENDED);

    private final int action;

    /**
     * Overloads the built-in valueOf(String) that looks a constant up by name.
     */
    public static DragEventAction valueOf(final int action) {
        for (DragEventAction dragEventAction : values()) {
            if (dragEventAction.action == action) {
                return dragEventAction;
            }
        }
        return null;
    }

    DragEventAction(int action) {
        this.action = action;
    }
}
