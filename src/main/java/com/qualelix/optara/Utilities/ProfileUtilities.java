package com.qualelix.optara.Utilities;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;

import com.qualelix.optara.CustomUI.CustomEditText;
import com.qualelix.optara.Model.NameValue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileUtilities {

    public static final String GENDER = "gender.json";
    public static final String STATUS = "status.json";
    public static final String ENGLISH_RATING = "english_rating.json";

    public static void setValidations(int mode, CustomEditText editText) {
        switch (mode) {
            case 1: // first name
            case 2: // last name
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                InputFilter filterName = new InputFilter.LengthFilter(20);
                editText.setFilters(new InputFilter[]{filterName});
                break;
            case 3: // mobile number
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                InputFilter filterMobile = new InputFilter.LengthFilter(10);
                editText.setFilters(new InputFilter[]{filterMobile});
                break;
            case 4: // email id
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                InputFilter filterEmail = new InputFilter.LengthFilter(30);
                editText.setFilters(new InputFilter[]{filterEmail});
                break;
            case 7: // aadhaar
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                InputFilter filterAadhaar = new InputFilter.LengthFilter(12);
                editText.setFilters(new InputFilter[]{filterAadhaar});
                break;
            case 8: // PAN
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                InputFilter filterPAN = new InputFilter.LengthFilter(10);
                editText.setFilters(new InputFilter[]{filterPAN});
                break;
            case 9: // passport
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                InputFilter filterPassport = new InputFilter.LengthFilter(8);
                editText.setFilters(new InputFilter[]{filterPassport});
                break;
            case 15: // address
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                InputFilter addressFilter = new InputFilter.LengthFilter(200);
                editText.setFilters(new InputFilter[]{addressFilter});
                break;
            case 16: // pincode
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                InputFilter filterPincode = new InputFilter.LengthFilter(6);
                editText.setFilters(new InputFilter[]{filterPincode});
                break;

        }
    }

    public static ArrayList<NameValue> getNameValueList(Context context, String fileName, String values) {
        ArrayList<NameValue> valuesList = new ArrayList<>();

        String json = CommonMethods.readFile(context, fileName);
        String[] selectedItems = values.split(",");

        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                NameValue nameValue = new NameValue();
                nameValue.setId(object.getInt("Id"));
                String value = object.getString("Value");
                nameValue.setValue(value);
                if (hasAlreadyClicked(selectedItems, value)) {
                    nameValue.setChecked(true);
                }
                valuesList.add(nameValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return valuesList;
    }

    public static boolean hasAlreadyClicked(String[] ids, String value) {
        for (String s : ids) {
            if (s.equals(value))
                return true;
        }
        return false;
    }

    public static String getColumnName(int fieldType) {

        switch (fieldType){
            case 1:
                return "first_name";
            case 2:
                return "last_name";
            case 3:
                return "mobile_number";
            case 4:
                return "email_id";
            case 5:
                return "gender";
            case 6:
                return "dob";
            case 7:
                return "aadhaar";
            case 8:
                return "pan_card";
            case 9:
                return "passport";
            case 10:
                return "languages";
            case 11:
                return "maritalStatus";
            case 12:
                return "state_name";
            case 13:
                return "city_name";
            case 14:
                return "sub_location_name";
            case 15:
                return "address";
            case 16:
                return "pin_code";
            default:
                return "";

        }
    }
}
