/*
 * Last step of a password reset: it reads the token that FragmentOTP stored under "Token", checks
 * the two password fields, and posts the token together with the new password to the server. On
 * success it opens LoginActivity and finishes this activity along with those below it in the task,
 * so Back cannot return to the reset screens. On failure it shows the server's message. A progress
 * dialog covers the request and is dismissed in both listeners.
 */
package com.qualelix.optara.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.qualelix.optara.Activities.LoginActivity;
import com.qualelix.optara.CustomUI.CustomDialog;
import com.qualelix.optara.CustomUI.CustomEditText;
import com.qualelix.optara.Handlers.VolleyHandler;
import com.qualelix.optara.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import com.qualelix.optara.Utilities.API;

public class FragmentChangePassword extends Fragment {

    String token;
    CustomDialog dialog;
    CustomEditText etNewPassword,etConfirmPassword;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        android.view.View view=inflater.inflate(R.layout.fragment_change_password,container,false);
        // Requires arguments; the fragment only works when created with a Token, as FragmentOTP
        // creates it.
        token=getArguments().getString("Token");
        initialize(view);
        return view;
    }

    private void initialize(android.view.View view) {
        dialog=new CustomDialog(getActivity());
        dialog.setMessage("Changing Password...");
        etNewPassword=view.findViewById(R.id.et_change_password1);
        etConfirmPassword=view.findViewById(R.id.et_change_password2);
        view.findViewById(R.id.bt_forgot_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks short-circuit, so only the first failure shows a toast: a 5-character
                // new password stops at the first isValid, while two 8-character entries that
                // differ reach doesAllPasswordMatched and get the mismatch toast.
                if (isValid(etNewPassword) && isValid(etConfirmPassword) && doesAllPasswordMatched()) {
                sendChangedPassword();
                }
            }
        });
    }

    private void sendChangedPassword() {
        Map<String,String> postParams=new HashMap<>();
        postParams.put("Token",token);
        // Only the new password is sent; the confirmation field serves only the local match check.
        postParams.put("Password",etNewPassword.getText().toString());
        dialog.show();
        JsonObjectRequest resetPasswordRequest=new JsonObjectRequest(Request.Method.POST, API.FORGOT_CHANGE_PASSWORD,
                new JSONObject(postParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getBoolean("Success")) {
                                Toast.makeText(getActivity(),"Password Changed Successfully",Toast.LENGTH_SHORT).show();
                                Intent openLoginActivity=new Intent(getActivity(),LoginActivity.class);
                                startActivity(openLoginActivity);
                                // finishAffinity closes this activity and the ones beneath it in
                                // the task, leaving the newly started LoginActivity on screen.
                                getActivity().finishAffinity();
                            }
                            else {
                                Toast.makeText(getActivity(), response.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Runs after the try block, so a reply missing Success or Message, which
                        // is only logged, still closes the dialog.
                        dialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getActivity(),"Unable to connect to server. Please try again.",Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
        // Same policy as the other reset steps: a 20 second timeout with no retries.
        resetPasswordRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(getActivity()).addToRequestQueue(resetPasswordRequest);
    }

    private boolean doesAllPasswordMatched() {
        String newPassword=etNewPassword.getText().toString(),confirmPassword=etConfirmPassword.getText().toString();
        // An exact, case-sensitive comparison of the untrimmed texts.
        if (newPassword.equals(confirmPassword))
            return true;
        Toast.makeText(getActivity(),"Passwords does not match",Toast.LENGTH_SHORT).show();
        return false;
    }

    private boolean isValid(CustomEditText field) {
        // Counts raw characters, spaces included; anything shorter than 8 shows the length toast
        // and returns false.
        if (field.getText().length()>=8)
            return true;
        Toast.makeText(getActivity(),"Password must be of minimum 8 characters length",Toast.LENGTH_SHORT).show();
        return false;
    }
}
