/*
 * Lists the user's messages in a tabbed pager: an "ALL" tab first, then one tab per distinct
 * message type, in order of first appearance. initialize creates the lists and the adapter, then
 * getMessages fetches the array. The response fills the static messagesList, derives pagerList
 * from it, and calls notifyDataSetChanged so the pages and tabs rebuild. Each page is a
 * Fragment_Messages given a "ViewType" argument of "All" or a type name.
 */
package com.qualelix.optara.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.material.tabs.TabLayout;
import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Fragments.Fragment_Messages;
import com.qualelix.optara.Handlers.ExceptionHandler;
import com.qualelix.optara.Handlers.VolleyHandler;
import com.qualelix.optara.Interface.OnMessageListChanged;
import com.qualelix.optara.Model.Message;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.CommonMethods;
import com.qualelix.optara.Utilities.Values;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.qualelix.optara.Utilities.API;

public class MessagesActivity extends AppCompatActivity {

    /**
     * Static, so it is reachable as MessagesActivity.messagesList; initialize replaces it with a
     * new list each time this activity is created.
     */
    public static ArrayList<Message> messagesList;
    /**
     * Holds one message per distinct type, in first-seen order. It sizes the pager and titles the
     * tabs after position 0.
     */
    ArrayList<Message> pagerList;
    LinearLayout no_messages_layout;
    MessagePagerAdapter pagerAdapter;
    TabLayout tabLayout;
    ProgressBar loader;
    /**
     * Holds whichever page getItemPosition was last called with.
     */
    OnMessageListChanged onMessageListChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a process-wide default handler for uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        CommonMethods.setLanguage(this);
        setContentView(R.layout.activity_messages);
        initialize();
    }

    private void initialize() {

        setSupportActionBar((Toolbar) findViewById(R.id.messages_toolbar));
        getSupportActionBar().setTitle(R.string.messages);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        loader = findViewById(R.id.pb_messages_loader);
        no_messages_layout = findViewById(R.id.no_messages_layout);

        // Both lists exist before the adapter is attached, because getCount reads
        // pagerList.size(); an empty list gives a single ALL tab.
        messagesList = new ArrayList<>();
        pagerList = new ArrayList<>();

        tabLayout = findViewById(R.id.messages_tabs);

        ViewPager viewPager = findViewById(R.id.messages_viewpager);
        pagerAdapter = new MessagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        getMessages();

    }

    private void showLoader(boolean show) {

        if (show) {
            loader.setVisibility(View.VISIBLE);
        } else {
            loader.setVisibility(View.GONE);
        }
    }

    private void getMessages() {

        showLoader(true);

        // The app token is sent in the query string under the key "Token".
        String url = API.GET_USER_MESSAGES + "?Token=" + Values.getAppToken(this);

        JsonArrayRequest getMessagesRequest = new JsonArrayRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {

                        try {

                            // Cleared first, so a repeated response does not append duplicates.
                            messagesList.clear();

                            for (int i = 0; i < response.length(); i++) {

                                JSONObject jsonObject = response.getJSONObject(i);

                                Message message = new Message();

                                message.setId(jsonObject.getInt("id"));
                                message.setAttachment(jsonObject.getString("attachment"));
                                message.setTimestamp(jsonObject.getString("timestamp"));
                                message.setDescription(jsonObject.getString("description"));
                                message.setTitle(jsonObject.getString("title"));
                                message.setMessageType(jsonObject.getString("message_type"));
                                message.setBanner(jsonObject.getString("banner"));
                                message.setExtraData(jsonObject.getString("extraData"));

                                // The type is compared in lower case, so "Communication" or
                                // "COMMUNICATION" gets #e9a51e and any other non-empty type gets
                                // #404040. A null or empty type is renamed "Other", so such
                                // messages share a tab.
                                if (message.getMessageType() != null && !message.getMessageType().isEmpty()) {

                                    switch (message.getMessageType().toLowerCase()) {

                                        case "communication":
                                            message.setTagColor("#e9a51e");
                                            break;

                                        default:
                                            message.setTagColor("#404040");
                                            break;

                                    }

                                } else {

                                    message.setMessageType("Other");
                                    message.setTagColor("#404040");
                                }

                                messagesList.add(message);

                            }

                            // With no messages the tab strip is hidden and takeLabelList is
                            // skipped.
                            if (messagesList.isEmpty()) {

                                tabLayout.setVisibility(View.GONE);
                                no_messages_layout.setVisibility(View.VISIBLE);

                            } else {

                                tabLayout.setVisibility(View.VISIBLE);
                                no_messages_layout.setVisibility(View.GONE);

                                takeLabelList();
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        // This runs even after a parse error. getItemPosition returns
                        // POSITION_NONE, so every existing page is recreated. The TabLayout,
                        // linked by setupWithViewPager, rebuilds its tabs from getCount and
                        // getPageTitle, which is why the custom tab views are set after this call.
                        pagerAdapter.notifyDataSetChanged();

                        for (int i = 0; i < tabLayout.getTabCount(); i++) {

                            // Each tab gets a freshly inflated view with no parent.
                            CustomTextView tabLabel = (CustomTextView) LayoutInflater.from(MessagesActivity.this).inflate(R.layout.custom_tab, null);
                            tabLayout.getTabAt(i).setCustomView(tabLabel);
                        }

                        showLoader(false);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // When the helper returns true, the listener returns without a toast and the
                // loader stays visible.
                if (CommonMethods.checkErrorResponseForTokenException(MessagesActivity.this, error)) {
                    return;
                }

                Toast.makeText(MessagesActivity.this, "Unable to load messages.", Toast.LENGTH_SHORT).show();

                showLoader(false);

            }
        });
        // 20000 ms timeout and zero retries.
        getMessagesRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(MessagesActivity.this).addToRequestQueue(getMessagesRequest);

    }

    /**
     * Keeps the first message of each type, compared with equals and so case-sensitive. For
     * example, types Communication, Exam, Communication, Other give three entries, and so the tabs
     * ALL, Communication, Exam, Other; "Exam" and "exam" would make two tabs.
     */
    private void takeLabelList() {

        pagerList.clear();

        ArrayList<String> alreadyDone = new ArrayList<>();

        for (int i = 0; i < messagesList.size(); i++) {

            if (!alreadyDone.contains(messagesList.get(i).getMessageType())) {

                pagerList.add(messagesList.get(i));
                alreadyDone.add(messagesList.get(i).getMessageType());
            }

        }

    }

    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();

        return true;
    }

    @Override
    public void onBackPressed() {

        // Used for both back and the up arrow; it opens InstituteCodeActivity and does not finish
        // this activity.
        startActivity(new Intent(this, InstituteCodeActivity.class));
    }

    /**
     * Maps pager positions to pages: position 0 is ALL, and position n is pagerList entry n-1.
     */
    class MessagePagerAdapter extends FragmentPagerAdapter {

        public MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Position 2 with pagerList [Communication, Exam] gives the ViewType "Exam".
            Fragment fragment = new Fragment_Messages();
            Bundle bundle = new Bundle();

            String viewType = "All";

            if (position == 0) {

                viewType = "All";

            } else {

                viewType = pagerList.get(position - 1).getMessageType();

            }

            bundle.putString("ViewType", viewType);

            fragment.setArguments(bundle);

            return fragment;

        }

        @Override
        public int getCount() {

            // The extra 1 is the ALL tab.
            return pagerList.size() + 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            if (position == 0) {

                return "ALL";

            }

            return pagerList.get(position - 1).getMessageType();
        }

        @Override
        public int getItemPosition(Object object) {

            // Called for each existing page during notifyDataSetChanged. The cast holds because
            // getItem creates only Fragment_Messages pages; each page is notified before
            // POSITION_NONE makes the pager replace it through getItem.
            onMessageListChanged = (Fragment_Messages) object;

            onMessageListChanged.onMessageListChanged();


            return POSITION_NONE;
        }
    }

}
