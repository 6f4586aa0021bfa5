// Stand-in for the Rong IM SDK (io.rong.imkit.RongExtensionManager, not served): the input-bar modules in use.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts with DefaultExtensionModule; registration skips a module equal to one already held.
 */
public class RongExtensionManager {

    private static final RongExtensionManager instance = new RongExtensionManager();
    private final List<IExtensionModule> modules = new ArrayList<IExtensionModule>();

    private RongExtensionManager() {
        modules.add(new DefaultExtensionModule());
    }

    public static RongExtensionManager getInstance() {
        return instance;
    }

    public void registerExtensionModule(IExtensionModule module) {
        if (!modules.contains(module)) {
            modules.add(module);
        }
    }

    public List<IExtensionModule> getExtensionModules() {
        return modules;
    }
}
