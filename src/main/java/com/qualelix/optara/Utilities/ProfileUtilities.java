/*
 * Connects profile field type codes from ProfileDetails to their input rules and to the key name
 * used for each field, and builds checkable option lists from JSON arrays stored as app assets.
 * getNameValueList reads an asset through CommonMethods.readFile and marks the entries whose text
 * appears in a comma-separated selection; the three file-name constants name assets passed to it.
 */
package com.qualelix.optara.Utilities;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;

import com.qualelix.optara.CustomUI.CustomEditText;
import com.qualelix.optara.Model.NameValue;
import com.qualelix.optara.Model.ProfileDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileUtilities {

    public static final String GENDER = "gender.json";
    public static final String STATUS = "status.json";
    public static final String ENGLISH_RATING = "english_rating.json";

    /**
     * Sets the keyboard type and a maximum character count for the field; setFilters replaces any
     * filters the view already had. Types not listed, such as GENDER or DOB, leave the view
     * unchanged.
     */
    public static void setValidations(int fieldType, CustomEditText editText) {
        switch (fieldType) {
            case ProfileDetails.FIRST_NAME:
            case ProfileDetails.LAST_NAME:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                InputFilter filterName = new InputFilter.LengthFilter(20);
                editText.setFilters(new InputFilter[]{filterName});
                break;
            case ProfileDetails.NUMBER:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                InputFilter filterMobile = new InputFilter.LengthFilter(10);
                editText.setFilters(new InputFilter[]{filterMobile});
                break;
            case ProfileDetails.EMAIL:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                InputFilter filterEmail = new InputFilter.LengthFilter(30);
                editText.setFilters(new InputFilter[]{filterEmail});
                break;
            case ProfileDetails.AADHAAR:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                InputFilter filterAadhaar = new InputFilter.LengthFilter(12);
                editText.setFilters(new InputFilter[]{filterAadhaar});
                break;
            case ProfileDetails.PAN_CARD:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                InputFilter filterPAN = new InputFilter.LengthFilter(10);
                editText.setFilters(new InputFilter[]{filterPAN});
                break;
            case ProfileDetails.PASSPORT:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                InputFilter filterPassport = new InputFilter.LengthFilter(8);
                editText.setFilters(new InputFilter[]{filterPassport});
                break;
            case ProfileDetails.ADDRESS:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                InputFilter addressFilter = new InputFilter.LengthFilter(200);
                editText.setFilters(new InputFilter[]{addressFilter});
                break;
            case ProfileDetails.PIN_CODE:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                InputFilter filterPincode = new InputFilter.LengthFilter(6);
                editText.setFilters(new InputFilter[]{filterPincode});
                break;

        }
    }

    /**
     * values holds the selected labels separated by commas, compared with each element's Value,
     * not its Id. For example "Hindi,English" checks the entries whose Value is exactly Hindi or
     * English, while "Hindi, English" misses English because of the space.
     */
    public static ArrayList<NameValue> getNameValueList(Context context, String fileName, String values) {
        ArrayList<NameValue> valuesList = new ArrayList<>();

        String json = CommonMethods.readFile(context, fileName);
        // An empty values string splits into one empty string, so only an element whose Value is
        // empty would be checked.
        String[] selectedItems = values.split(",");

        try {
            // A missing asset makes readFile return "", which fails to parse here and yields an
            // empty list; an element missing Id or Value stops the loop, returning only the
            // entries built before it.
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

    /**
     * Exact, case-sensitive comparison; returns true on the first match.
     */
    public static boolean hasAlreadyClicked(String[] selectedValues, String value) {
        for (String s : selectedValues) {
            if (s.equals(value))
                return true;
        }
        return false;
    }

    /**
     * Returns the key name for the field type, or "" for any type not listed. The names mix
     * styles, such as maritalStatus beside snake_case keys, so they must be kept exactly as
     * written to match whatever reads them.
     */
    public static String getColumnName(int fieldType) {

        switch (fieldType){
            case ProfileDetails.FIRST_NAME:
                return "first_name";
            case ProfileDetails.LAST_NAME:
                return "last_name";
            case ProfileDetails.NUMBER:
                return "mobile_number";
            case ProfileDetails.EMAIL:
                return "email_id";
            case ProfileDetails.GENDER:
                return "gender";
            case ProfileDetails.DOB:
                return "dob";
            case ProfileDetails.AADHAAR:
                return "aadhaar";
            case ProfileDetails.PAN_CARD:
                return "pan_card";
            case ProfileDetails.PASSPORT:
                return "passport";
            case ProfileDetails.LANGUAGE:
                return "languages";
            case ProfileDetails.MARITAL_STATUS:
                return "maritalStatus";
            case ProfileDetails.STATE:
                return "state_name";
            case ProfileDetails.CITY:
                return "city_name";
            case ProfileDetails.SUB_LOCATION:
                return "sub_location_name";
            case ProfileDetails.ADDRESS:
                return "address";
            case ProfileDetails.PIN_CODE:
                return "pin_code";
            default:
                return "";

        }
    }
}
