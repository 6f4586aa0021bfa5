// Stand-in for the Rong IM SDK (io.rong.imkit.fragment.ConversationListFragment, not served): the conversation list,
// from the in-memory store, each row made by the conversation provider registered for its type; a tap opens the
// conversation (RongIM.startPrivateChat).
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment implements RongIMClient.OnMessagesChangedListener {

    private final List<UIConversation> conversations = new ArrayList<UIConversation>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<View, Object> providerOf = new WeakHashMap<View, Object>();
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new BaseAdapter() {
            public int getCount() {
                return conversations.size();
            }

            public UIConversation getItem(int position) {
                return conversations.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            @SuppressWarnings("unchecked")
            public View getView(int position, View convertView, ViewGroup parent) {
                UIConversation data = conversations.get(position);
                IContainerItemProvider.ConversationProvider provider =
                        RongContext.getInstance().getConversationTemplate(data.getConversationType().getName());
                View v = convertView != null && providerOf.get(convertView) == provider ? convertView
                        : provider.newView(getActivity(), parent);
                providerOf.put(v, provider);
                provider.bindView(v, position, data);
                return v;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation data = conversations.get(position);
                RongIM.getInstance().startPrivateChat(getActivity(), data.getConversationTargetId(), data.getUIConversationTitle());
            }
        });
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RongIMClient.getInstance().addOnMessagesChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            public void onSuccess(List<Conversation> list) {
                conversations.clear();
                for (Conversation conversation : list) {
                    if (RongContext.getInstance().getConversationTemplate(conversation.getConversationType().getName()) != null) {
                        conversations.add(UIConversation.obtain(conversation));
                    }
                }
                adapter.notifyDataSetChanged();
            }

            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    public void onMessagesChanged(Conversation.ConversationType type, String targetId) {
        handler.post(new Runnable() {
            public void run() {
                if (adapter != null) {
                    load();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeOnMessagesChangedListener(this);
        adapter = null;
        super.onDestroyView();
    }
}
