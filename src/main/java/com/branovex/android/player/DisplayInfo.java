package com.branovex.android.player;

/**
 * Describes the display the video is shown on.
 */
public final class DisplayInfo {

    /**
     * The device's own screen.
     */
    public static final int TYPE_BUILT_IN = 0;
    /**
     * An external display connected by cable (HDMI).
     */
    public static final int TYPE_WIRED = 1;
    /**
     * A remote or wireless display.
     */
    public static final int TYPE_WIRELESS = 2;

    /**
     * One of the TYPE_ constants.
     */
    public final int type;
    /**
     * The id of the display, -1 if unknown.
     */
    public final int displayId;
    /**
     * The display's name, may be null.
     */
    public final String name;
    /**
     * Whether the display protects its output (HDCP, Display.FLAG_SECURE).
     */
    public final boolean secure;

    public DisplayInfo(int type, int displayId, String name, boolean secure) {
        this.type = type;
        this.displayId = displayId;
        this.name = name;
        this.secure = secure;
    }

    /**
     * @return true if the video leaves the device's own screen
     */
    public boolean isSecondaryDisplay() {
        return type != TYPE_BUILT_IN;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DisplayInfo that = (DisplayInfo) o;
        return type == that.type && displayId == that.displayId && secure == that.secure
                && (name == null ? that.name == null : name.equals(that.name));
    }

    @Override
    public int hashCode() {
        int result = type;
        result = 31 * result + displayId;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (secure ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        String typeName = type == TYPE_BUILT_IN ? "built-in" : (type == TYPE_WIRED ? "wired" : "wireless");
        return "DisplayInfo{type=" + typeName + ", id=" + displayId + ", name=" + name + ", secure=" + secure + "}";
    }
}
