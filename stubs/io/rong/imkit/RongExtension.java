// Stand-in for the Rong IM SDK (io.rong.imkit.RongExtension, not served): the conversation's input bar, a LinearLayout
// whose children come from the layout; it offers the plugins of the extension modules.
package io.rong.imkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class RongExtension extends LinearLayout {

    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;

    public RongExtension(Context context) {
        super(context);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConversation(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public List<IPluginModule> getPluginModules() {
        List<IPluginModule> plugins = new ArrayList<IPluginModule>();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IPluginModule> list = module.getPluginModules(conversationType);
            if (list != null) {
                plugins.addAll(list);
            }
        }
        return plugins;
    }
}
