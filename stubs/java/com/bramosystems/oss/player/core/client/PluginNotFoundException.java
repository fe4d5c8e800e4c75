/*
 * Stand-in for bst-player's PluginNotFoundException (not served by any registry).
 */
package com.bramosystems.oss.player.core.client;

public class PluginNotFoundException extends Exception {
}
