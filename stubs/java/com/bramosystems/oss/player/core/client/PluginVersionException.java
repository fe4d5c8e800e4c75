/*
 * Stand-in for bst-player's PluginVersionException (not served by any registry).
 */
package com.bramosystems.oss.player.core.client;

public class PluginVersionException extends Exception {
}
