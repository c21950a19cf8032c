/*
 * Middle step of a password reset: it takes an OTP, posts it along with the username passed in by
 * ForgotFragment, and on success hands the server's Token to a new FragmentChangePassword. It uses
 * the same container and back-stack handling as ForgotFragment, so Back returns to the username
 * screen. A progress dialog covers the request and both listeners dismiss it.
 */
package com.qualelix.optara.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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

public class FragmentOTP extends Fragment {

    String username;
    CustomDialog dialog;
    CustomEditText etOTP;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        android.view.View view=inflater.inflate(R.layout.fragment_otp,container,false);
        // Requires arguments holding Username, as ForgotFragment sets them; the value is sent
        // unchanged alongside the OTP.
        username=getArguments().getString("Username");
        initialize(view);
        return view;
    }

    private void initialize(android.view.View view) {
        dialog=new CustomDialog(getActivity());
        dialog.setMessage("Verifying OTP...");
        etOTP=view.findViewById(R.id.et_forgot_otp);
        view.findViewById(R.id.bt_forgot_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The empty check uses the trimmed text that is sent, so an entry of only
                    // spaces is refused here.
                    if (etOTP.getText().toString().trim().length() == 0) {
                        Toast.makeText(getActivity(), "Please enter OTP", Toast.LENGTH_SHORT).show();
                    } else {
                        // The same trimmed text that passed the check is sent, so " 1234 " goes
                        // out as "1234".
                        sendOTPForVerification(etOTP.getText().toString().trim());
                    }
            }
        });
    }

    private void sendOTPForVerification(String OTP) {
        Map<String,String> postParams=new HashMap<>();
        postParams.put("Username",username);
        // The body carries two keys, Username and OTP; the reply is read for Success, then Token
        // or Message.
        postParams.put("OTP",OTP);
        dialog.show();
        JsonObjectRequest otpVerifyRequest=new JsonObjectRequest(Request.Method.POST, API.FORGOT_VERIFY_OTP,
                new JSONObject(postParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getBoolean("Success")) {
                                Fragment fragChangePassword=new FragmentChangePassword();
                                // A success reply without Token throws here, before any
                                // navigation; the exception is only logged and the dialog is still
                                // dismissed below.
                                String token=response.getString("Token");
                                Bundle args=new Bundle();
                                args.putString("Token",token);
                                fragChangePassword.setArguments(args);
                                setFragment(fragChangePassword,"FragmentChangePassword");
                            }
                            else {
                                Toast.makeText(getActivity(), response.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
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
        // A 20 second timeout and no retries, matching the other reset steps.
        otpVerifyRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(getActivity()).addToRequestQueue(otpVerifyRequest);
    }

    /**
     * Works like ForgotFragment.setFragment: it swaps forgot_main and adds a back-stack entry, and
     * it needs the fragment to be attached.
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
