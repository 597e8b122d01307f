/*
 * Builds the add-member screen in onCreate: the user's server id comes from the shared
 * preferences, the homes come from the local database into a spinner, and the contact list fills
 * once READ_CONTACTS is granted. Tapping a contact stores it in selectedContact. The add button
 * checks contact, email and homes in that order and only then calls addFamilyMember. That method
 * sends one multipart request through Retrofit and reacts to the server's msg, opening the family
 * list on success and staying on this screen otherwise.
 */
package com.fentarex.activites;

import static android.Manifest.permission.READ_CONTACTS;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.DbHelper.LoginDatabaseAdapter;
import com.fentarex.R;
import com.fentarex.adapter.ContactDetailsAdapter;
import com.fentarex.api.Api;
import com.fentarex.models.ModelContacts;
import com.fentarex.models.ModelHomeDetails;
import com.fentarex.networkRetrofit.ApiConfig;
import com.fentarex.networkRetrofit.AppConfig;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Adds a family member: a contact picked from the phone's contacts, the member's email and one of
 * the user's homes, sent with ApiConfig.addFamilyMember; then back to the family list.
 */
public class AddFamilyAccessActivity extends AppCompatActivity {

    Context mContext;
    RecyclerView rv_contacts;
    ContactDetailsAdapter contactDetailsAdapter;
    /**
     * The same list object is handed to ContactDetailsAdapter, so loadContacts fills it in place
     * and only has to notify the adapter. Assigning a new list here would leave the adapter
     * showing the old one.
     */
    ArrayList<ModelContacts> contactsArrayList = new ArrayList<>();
    ArrayList<ModelHomeDetails> homeDetailsArrayList = new ArrayList<>();
    /**
     * Built in the same order as homeDetailsArrayList, so spinner position i names home i. The add
     * button relies on this to turn the selection into a server home id.
     */
    ArrayList<String> homeNamesList = new ArrayList<>();
    TextView tv_selected_contact;
    EditText et_member_email;
    Spinner sp_homeNames;
    Button btn_add_member;
    ImageView add_family_back;
    /**
     * Stays null until a contact row is tapped, which is why the add button checks it first.
     */
    ModelContacts selectedContact;
    String serverUserId = "";
    SharedPreferences sharedPreferences;
    LoginDatabaseAdapter loginDatabaseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_family_access);
        rv_contacts = findViewById(R.id.rv_contacts);
        tv_selected_contact = findViewById(R.id.tv_selected_contact);
        et_member_email = findViewById(R.id.et_member_email);
        sp_homeNames = findViewById(R.id.sp_homeNames);
        btn_add_member = findViewById(R.id.btn_add_member);
        add_family_back = findViewById(R.id.add_family_back);
        mContext = AddFamilyAccessActivity.this;

        sharedPreferences = getSharedPreferences(Api.preferenceName, Context.MODE_PRIVATE);
        serverUserId = sharedPreferences.getString("USER_ID", "");

        loginDatabaseAdapter = new LoginDatabaseAdapter(mContext);
        // The adapter is opened before getAllHomes reads from it. The list it returns replaces the
        // empty one the field started with.
        loginDatabaseAdapter.open();
        homeDetailsArrayList = loginDatabaseAdapter.getAllHomes();
        for (ModelHomeDetails home : homeDetailsArrayList) {
            homeNamesList.add(home.getHomeName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_text_color, homeNamesList);
        adapter.setDropDownViewResource(R.layout.spinner_text_color);
        sp_homeNames.setAdapter(adapter);

        rv_contacts.setLayoutManager(new LinearLayoutManager(mContext));
        contactDetailsAdapter = new ContactDetailsAdapter(mContext, contactsArrayList);
        rv_contacts.setAdapter(contactDetailsAdapter);
        // The touch listener reports the tapped row's position, which indexes contactsArrayList
        // because the adapter draws that list in order.
        rv_contacts.addOnItemTouchListener(new ViewHomeWiseDevicesActivity.RecyclerTouchListener(mContext, rv_contacts, new ViewHomeWiseDevicesActivity.RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                selectedContact = contactsArrayList.get(position);
                // A contact named A with number 123 shows as "A 123". Tapping another row simply
                // replaces the choice.
                tv_selected_contact.setText(selectedContact.getContactName() + " " + selectedContact.getContactNo());
            }

            @Override
            public void onLongClick(View view, RecyclerView recyclerView, int position) {
            }
        }));

        // With the permission already granted, the contacts load now. Otherwise request code 100
        // is sent and loading waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{READ_CONTACTS}, 100);
        }

        btn_add_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = et_member_email.getText().toString().trim();
                if (selectedContact == null) {
                    Toast.makeText(mContext, "Please select a contact", Toast.LENGTH_LONG).show();
                } else if (email.isEmpty()) {
                    et_member_email.requestFocus();
                    et_member_email.setError("Please enter email");
                } else if (homeDetailsArrayList.size() == 0) {
                    Toast.makeText(mContext, "Please Add Home First", Toast.LENGTH_LONG).show();
                } else {
                    // Sends the server id of the selected home, not its name, together with the
                    // trimmed email.
                    addFamilyMember(email, homeDetailsArrayList.get(sp_homeNames.getSelectedItemPosition()).getServerHomeId());
                }
            }
        });

        add_family_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, and only the first result counts. On denial nothing
        // loads and the list stays empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    private void loadContacts() {
        // readContacts is handed the shared list, and the adapter is then told to redraw from it.
        FamilyAccessViewActivity.readContacts(mContext, contactsArrayList);
        contactDetailsAdapter.notifyDataSetChanged();
    }

    private void addFamilyMember(String email, String homeId) {
        // The member gets the default profile picture; the server stores it as the member image.
        byte[] image = ProfileActivity.getImageBytes(((BitmapDrawable) getResources().getDrawable(R.drawable.user_default_profile)).getBitmap());
        // The picture goes as form part memberImage named profileImage.png. The other five values
        // follow as text/plain bodies in addFamilyMember's parameter order: name, contact number,
        // email, user id, home id.
        MultipartBody.Part bodyImage = MultipartBody.Part.createFormData("memberImage", "profileImage.png", RequestBody.create(MediaType.parse("image/png"), image));
        RequestBody memberName = RequestBody.create(MediaType.parse("text/plain"), selectedContact.getContactName());
        RequestBody memberContact = RequestBody.create(MediaType.parse("text/plain"), selectedContact.getContactNo());
        RequestBody emailId = RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), serverUserId);
        RequestBody home_Id = RequestBody.create(MediaType.parse("text/plain"), homeId);

        // The call is queued with enqueue, so the reply arrives later in the callbacks below, not
        // in this method.
        ApiConfig apiInterface = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<ModelContacts> call = apiInterface.addFamilyMember(bodyImage, memberName, memberContact, emailId, userId, home_Id);
        call.enqueue(new Callback<ModelContacts>() {
            @Override
            public void onResponse(Call<ModelContacts> call, retrofit2.Response<ModelContacts> response) {
                Log.e("addFamilyRetrofit:", response.raw() + "");
                // Success is only this exact msg, ignoring case. Any other msg on a 2xx reply is
                // shown as the server wrote it.
                if (response.isSuccessful() && response.body().getMsg().equalsIgnoreCase("success add family member")) {
                    Toast.makeText(mContext, "Family Member Added Successfully", Toast.LENGTH_LONG).show();
                    // The family list loads only in onCreate, so it is opened afresh.
                    Intent intent = new Intent(mContext, FamilyAccessViewActivity.class);
                    // CLEAR_TOP removes a family list already in the back stack together with
                    // everything above it. finish() closes this screen in case there is none, so
                    // Back does not return to the form.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (response.isSuccessful()) {
                    // The server's refusal, such as an email that belongs to a registered user.
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_LONG).show();
                } else {
                    // A non-2xx reply shows the HTTP status message.
                    Toast.makeText(mContext, "" + response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ModelContacts> call, Throwable t) {
                // Reached when the request could not be made or its reply could not be turned into
                // ModelContacts; only a general message is shown.
                Log.e("addFamily_EXP:", t.getMessage() + "");
                Toast.makeText(mContext, "Something Went Wrong Please Check", Toast.LENGTH_LONG).show();
            }
        });
    }
}
