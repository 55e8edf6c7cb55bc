package in.gov.valberio.litef.devapi;

public enum ScaffoldPlacement {
    CENTERED, // Centered in the current screen
    MAXIMIZED,
    MINIMIZED,
    LAST_STATE, // Restore in last state
    FULL_SCREEN
}
