/*
 * Stand-in for the io.flutter.plugins.GeneratedPluginRegistrant that the Flutter tool writes into
 * the host app: the Flutter module here uses no pub plugins, so there is nothing to register.
 */
package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

public final class GeneratedPluginRegistrant {

    public static void registerWith(PluginRegistry registry) {
    }
}
