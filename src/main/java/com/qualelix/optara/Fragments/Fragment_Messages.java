/*
 * Lists messages from the static MessagesActivity.messagesList: either all of them, or only those
 * whose type matches the "ViewType" argument. The fragment keeps its own filtered list for the
 * adapter. onMessageListChanged rebuilds that list in place from the shared one and notifies the
 * adapter.
 */
package com.qualelix.optara.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualelix.optara.Activities.MessagesActivity;
import com.qualelix.optara.Adapter.MessagesAdapter;
import com.qualelix.optara.Interface.OnMessageListChanged;
import com.qualelix.optara.Model.Message;
import com.qualelix.optara.R;

import java.util.ArrayList;

public class Fragment_Messages extends Fragment implements OnMessageListChanged {
    MessagesAdapter adapter;
    RecyclerView recyclerView;
    ArrayList<Message> list;
    String viewType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_messages,container,false);
        // Arguments must be set; when the ViewType key is absent, the fragment falls back to ALL.
        viewType=getArguments().getString("ViewType","ALL");
        initialize(view);
        return view;
    }

    private void initialize(View view) {
        recyclerView=view.findViewById(R.id.messages_recycle_view);
        list=new ArrayList<>();
        filterListByType();
        adapter=new MessagesAdapter(getActivity(),list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    private void filterListByType() {
        // Cleared and refilled rather than replaced, so the list object given to the adapter stays
        // the same.
        list.clear();
        // ALL matches in any case, for example "all"; any other value keeps only the messages
        // whose getMessageType equals it, ignoring case.
        if (viewType.equalsIgnoreCase("ALL")) {
            list.addAll(MessagesActivity.messagesList);
        }
        else {
            for (int i=0;i<MessagesActivity.messagesList.size();i++) {
                Message m=MessagesActivity.messagesList.get(i);
                if (viewType.equalsIgnoreCase(m.getMessageType())) {
                    list.add(m);
                }
            }
        }
    }

    @Override
    public void onMessageListChanged() {
        filterListByType();
        // Without this notify the adapter would not redraw the refilled list.
        adapter.notifyDataSetChanged();
    }
}
