/*
 * Stand-in for bst-player's PluginVersion (not served by any registry): a plug-in version number.
 */
package com.bramosystems.oss.player.core.client;

public class PluginVersion {

    private final int major, minor, revision;

    private PluginVersion(int major, int minor, int revision) {
        this.major = major;
        this.minor = minor;
        this.revision = revision;
    }

    public static PluginVersion get(int major, int minor, int revision) {
        return new PluginVersion(major, minor, revision);
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + revision;
    }
}
