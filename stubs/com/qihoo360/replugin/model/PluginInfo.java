// Stand-in for RePlugin's host library (not served): the description of an installed plugin.
package com.qihoo360.replugin.model;

public class PluginInfo {
    private final String name;

    public PluginInfo(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "PluginInfo{" + name + "}";
    }
}
