/*
 * Shows the current user's family members, fetched from the server, in a two-column grid. onCreate
 * reads USER_ID from preferences, attaches an adapter over an empty list, asks for READ_CONTACTS
 * if it is not granted, then calls GetAllFamilyMembers. Its response handler rebuilds the list
 * from the reply's data array and installs a new adapter. The add button opens
 * AddFamilyAccessActivity. readContacts fills a given list from the phone-number rows of the
 * device contacts, and getContactList logs each contact's numbers without storing them.
 */
package com.fentarex.activites;

import static android.Manifest.permission.READ_CONTACTS;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fentarex.R;
import com.fentarex.adapter.FamilyAccessViewAdapter;
import com.fentarex.api.Api;
import com.fentarex.models.ModelContacts;
import com.fentarex.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyAccessViewActivity extends AppCompatActivity {
    RecyclerView rv_family_access;
    FamilyAccessViewAdapter familyAccessViewAdapter;
    /**
     * Reassigned to a fresh list on each server response rather than cleared, so any adapter built
     * earlier keeps referring to the old list.
     */
    ArrayList<ModelContacts> modelContactsArrayList = new ArrayList<>();
    ImageView fab_add_family_access,family_view_back;
    /**
     * Stays "" when no USER_ID is stored, and is still sent as the userId parameter in that case.
     */
    String serverUserId = "";
    Context mContext;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_access_view);
        rv_family_access = findViewById(R.id.rv_family_access);
        fab_add_family_access = findViewById(R.id.fab_add_family_access);
        family_view_back = findViewById(R.id.family_view_back);

        mContext = FamilyAccessViewActivity.this;

        //Collect UserId
        sharedPreferences = getSharedPreferences(Api.preferenceName, Context.MODE_PRIVATE);
        serverUserId = sharedPreferences.getString("USER_ID", "");


        rv_family_access = findViewById(R.id.rv_family_access);
        rv_family_access.setLayoutManager(new LinearLayoutManager(mContext));
        familyAccessViewAdapter = new FamilyAccessViewAdapter(mContext, modelContactsArrayList);
        // This grid manager replaces the linear one set just above, so items show two per row.
        rv_family_access.setLayoutManager(new GridLayoutManager(this, 2));
        rv_family_access.setAdapter(familyAccessViewAdapter);
        familyAccessViewAdapter.notifyDataSetChanged();

        // Request code 100 is not checked anywhere here: onRequestPermissionsResult only calls
        // super, and the family list loads whether or not the permission is granted.
        if (ContextCompat.checkSelfPermission(this, READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{READ_CONTACTS}, 100);
        }


        // Runs once per onCreate; nothing here refetches when the user returns from
        // AddFamilyAccessActivity unless the activity is recreated.
        GetAllFamilyMembers();
        fab_add_family_access.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FamilyAccessViewActivity.this, AddFamilyAccessActivity.class);
                startActivity(i);
            }
        });

        family_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    /**
     * Queries phone rows rather than contacts, so a contact with two numbers yields two entries.
     * In these rows DATA1 holds the number. Entries are appended to the passed list without
     * clearing it first.
     */
    static void readContacts(Context context, ArrayList<ModelContacts> modelContactsArrayList) {
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        if (cur.moveToFirst()) {
            do {
                String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String number = cur.getString(cur.getColumnIndex(ContactsContract.Data.DATA1));
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                // HAS_PHONE_NUMBER is read only for the log line; every phone row has a number
                // anyway.
                String ctNo = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                Log.e("Contact:", name + " " + number + ctNo);
                ModelContacts modelContacts = new ModelContacts();
                modelContacts.setContactName(name);
                modelContacts.setContactNo(number);
                modelContactsArrayList.add(modelContacts);
            } while (cur.moveToNext());
        }
    }

    /**
     * For each contact with HAS_PHONE_NUMBER above zero, it runs a second query for that contact's
     * phone rows by CONTACT_ID and logs the name with each number. Nothing is stored or returned.
     */
    private void getContactList() {
        ContentResolver cr = getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        // The null-safe count check skips the loop when the query returns null or no rows; the
        // cursor is still closed below when non-null.
        if ((cur != null ? cur.getCount() : 0) > 0) {
            while (cur != null && cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));


                if (cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                    Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    while (pCur.moveToNext()) {
                        String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        Log.i("TAG", "Name: " + name);
                        Log.i("TAG", "Phone Number: " + phoneNo);

                    }
                    // Each per-contact phone cursor is closed before moving on, so only one
                    // sub-cursor is open at a time.
                    pCur.close();
                }
            }
        }
        if (cur != null) {
            cur.close();
        }

    }


    /**
     * POSTs the stored userId and accepts only the exact success msg. Each element of the data
     * array must have memberName, memberContact and emailId. A missing key throws JSONException
     * midway, and since the adapter is set only after the loop, nothing from that reply is shown.
     */
    private void GetAllFamilyMembers() {
        StringRequest request = new StringRequest(Request.Method.POST, Api.getAddedFamily, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.d("GetFamilyResponse", response);
                    try {
                        // The list is emptied before the msg check, so an unmatched msg leaves the
                        // field empty while the grid still shows the previous adapter's data.
                        modelContactsArrayList = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("familyRes:", "" + jsonObject);
                        // getString throws when "msg" is absent; the catch below only prints the
                        // trace.
                        String msg = jsonObject.getString("msg");
                        if (msg.equals("success Find the By Using userId Family Access data")) {

                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject objects = dataArray.getJSONObject(i);
                                ModelContacts modelContacts = new ModelContacts();
                                String name = objects.getString("memberName");
                                String contactNo = objects.getString("memberContact");
                                String emailId = objects.getString("emailId");

                                modelContacts.setContactName(name);
                                modelContacts.setContactNo(contactNo);
                                modelContacts.setEmailId(emailId);
                                modelContactsArrayList.add(modelContacts);
                            }
                            Log.e("DATA_SIZE:", "" + modelContactsArrayList.size());

                            // A new adapter is built over the freshly filled list each time, so
                            // the grid shows exactly this reply's members.
                            rv_family_access.setLayoutManager(new GridLayoutManager(mContext, 2));
                            familyAccessViewAdapter = new FamilyAccessViewAdapter(mContext, modelContactsArrayList);
                            rv_family_access.setAdapter(familyAccessViewAdapter);
                            familyAccessViewAdapter.notifyDataSetChanged();
                            int listsize = modelContactsArrayList.size();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, or ignored for timeouts and lost connections, so the
                // user sees the previous list or an empty grid with no message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    // nothing is done on timeout or missing connection
                } else if (error instanceof AuthFailureError) {
                    Log.d("AuthFailureError", "AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d("ServerError", "ServerError");
                } else if (error instanceof NetworkError) {
                    Log.d("NetworkError", "NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d("ParseError", "ParseError");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The server picks the members by this id alone; no other parameter is sent.
                params.put("userId", serverUserId);
                return params;
            }

        };

        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }
}
