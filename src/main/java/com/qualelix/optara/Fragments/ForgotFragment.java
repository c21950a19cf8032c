/*
 * First step of a password reset: it takes a username, posts it to the server and, on success,
 * replaces itself with FragmentOTP. The username travels as the "Username" argument, which
 * FragmentOTP reads. A progress dialog is shown before the request is queued and is dismissed in
 * both the success and the error listener. Screens swap inside the activity's forgot_main
 * container and go on the back stack, so Back returns to the previous step.
 */
package com.qualelix.optara.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.qualelix.optara.CustomUI.CustomDialog;
import com.qualelix.optara.CustomUI.CustomEditText;
import com.qualelix.optara.Handlers.VolleyHandler;
import com.qualelix.optara.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import com.qualelix.optara.Utilities.API;

public class ForgotFragment extends Fragment {

    CustomDialog dialog;
    CustomEditText etUsername;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_forgot, container, false);
        initialize(view);
        return view;
    }

    private void initialize(View view) {
        dialog=new CustomDialog(getActivity());
        dialog.setMessage("Sending Change Password Request...");
        etUsername=view.findViewById(R.id.et_forgot_username);
        view.findViewById(R.id.bt_forgot_send_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any non-empty text is accepted and sent as typed, without trimming; empty input
                // only shows a toast.
                if (etUsername.getText().length()>0) {
                    sendForgotRequest(etUsername.getText().toString());
                } else {
                    Toast.makeText(getActivity(),"Please enter username",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void sendForgotRequest(final String username) {
        Map<String,String> postParams=new HashMap<>();
        postParams.put("Username",username);
        dialog.show();
        // The body is a JSON object with the single key Username; the reply is read for Success
        // and, when that is false, for Message.
        JsonObjectRequest resetPasswordRequest=new JsonObjectRequest(Request.Method.POST, API.FORGOT_SEND_USERNAME,
                new JSONObject(postParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A reply that arrives after the screen has closed has nowhere to go.
                        if (getActivity() == null) return;
                        try {
                            if (response.getBoolean("Success")) {
                                Fragment fragOTP=new FragmentOTP();
                                Bundle args=new Bundle();
                                args.putString("Username",username);
                                fragOTP.setArguments(args);
                                // The username captured by this request, not the current field
                                // text, is what the next step receives.
                                setFragment(fragOTP,"FragmentOTP");
                            }
                            else {
                                Toast.makeText(getActivity(), response.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Sits after the try block, so a reply missing Success or Message, which
                        // throws and is only logged, still closes the dialog.
                        dialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(),"Unable to connect to server. Please try again.",Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
        // Volley policy of a 20 second timeout and zero retries, so each tap sends the request
        // exactly once.
        resetPasswordRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the queue from VolleyHandler.getInstance; the listeners above run when the
        // request completes or fails.
        VolleyHandler.getInstance(getActivity()).addToRequestQueue(resetPasswordRequest);
    }

    /**
     * Replaces the contents of forgot_main and records the step on the back stack under name, so
     * Back undoes it; getActivity is used directly, so the fragment must be attached.
     */
    public void setFragment(Fragment fragment,String name) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
        ft.replace(R.id.forgot_main, fragment);
        ft.addToBackStack(name);
        ft.commit();
    }
}
