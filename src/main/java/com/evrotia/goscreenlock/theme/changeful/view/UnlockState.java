package com.evrotia.goscreenlock.theme.changeful.view;

/**
 * The unlock view state.
 */
enum UnlockState {
    /** The unlock action */
    UNLOCK,
    /** The reverse unlock action */
    UNLOCK_REVERSE,
    /** Start unlock camera action */
    CAMERA,
    /** No action */
    NONE
}
