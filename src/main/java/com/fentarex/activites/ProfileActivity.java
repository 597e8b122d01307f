/*
 * Shows and edits the signed-in person's profile: name, picture, mobile number, address and email.
 * onCreate reads the user id, email and user type from shared preferences, fills the form from the
 * local login database, and then fills it again from either the member endpoint or the user
 * endpoint over Volley once the response arrives. The picture is held in profile_Bitmap, which
 * starts as the default drawable and is replaced by a camera or gallery pick. Each Retrofit upload
 * method compresses that bitmap into the same profileImage.png in internal storage, sends it as a
 * multipart part, and on success writes the returned values to the local database through
 * createUSer. Email changes go through a dialog that requests an OTP by email or by mobile number
 * and then opens a verification screen.
 */
package com.fentarex.activites;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fentarex.DbHelper.LoginDatabaseAdapter;
import com.fentarex.R;
import com.fentarex.api.Api;
import com.fentarex.models.ModelFamilyMember;
import com.fentarex.models.ModelUser;
import com.fentarex.networkRetrofit.ApiConfig;
import com.fentarex.networkRetrofit.AppConfig;
import com.fentarex.volley.VolleyMultipartRequest;
import com.fentarex.volley.VolleySingleton;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.imageview.ShapeableImageView;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

import soup.neumorphism.NeumorphButton;
import soup.neumorphism.NeumorphCardView;

/**
 * All screen state lives in the fields below, so the click listeners, the dialogs and the network
 * callbacks all read and write the same values, above all profile_Bitmap and the address defaults.
 */
public class ProfileActivity extends AppCompatActivity {

    //GET IMAGE FROM CAMERA OR GALLERY
    public static final int SELECT_PICTURE = 200;
    /**
     * Request code for a camera capture. onActivityResult matches it to read the thumbnail bitmap
     * from the result extras.
     */
    public static final int CAPTURE_PICTURE = 100;

    /**
     * Passed to requestPermissions and compared again in onRequestPermissionsResult, so only the
     * answer to the camera request is handled there.
     */
    public static final int RequestPermissionCode = 1;
    String email;
    /**
     * Read from shared preferences with "0" as the fallback. It is sent as the userId part or
     * parameter by the user-profile fetch, the Retrofit uploads and both OTP requests.
     */
    String USER_ID;
    Context mContext;
    EditText et_userName, et_MobileNumber, et_UserEmail, et_address1, et_Address2, et_city, et_state, et_pinCode;
    ShapeableImageView img_profileView;
    ImageView img_update_photo, profileImage, layout_profile_back, edit_email, edit_address;
    /**
     * Both start as "NA" and change only when getUserDetails gets a response. edit_address passes
     * them to the address dialog, so that dialog shows "NA" if the server sent no mobile number or
     * no reply has arrived yet.
     */
    String mobileNumber = "NA", UserName = "NA";
    String updateFlag = "false";
    String flag_primary = "false";

    TextView tv_UserName, tv_UserContact, tv_UserAddress, tv_UserCity, tv_UserPinCode, tv_UserState;

    Button btn_profile_save;
    Intent intent;
    /**
     * Rows from the local login database that match the stored email and USER_ID.
     * setExistUserProfile walks this list to prefill the form.
     */
    ArrayList<ModelUser> userArrayList = new ArrayList<>();
    LoginDatabaseAdapter loginDatabaseAdapter;
    /**
     * The one picture every upload path sends. intViews seeds it with the default drawable, and
     * later a camera or gallery pick or the delayed read in getUserDetails replaces it.
     */
    Bitmap profile_Bitmap;
    SharedPreferences sharedPreferences;
    /**
     * userType chooses between the member and user flows. memberUid is read from preferences only
     * when userType is "Member"; otherwise it stays "NA".
     */
    String userType = "NA", memberUid = "NA";
    /**
     * Prefill values for the address dialog. getUserDetails overwrites each one whose key is
     * present in the server result; the others stay "NA" and show as that text.
     */
    String defaultAdd1 = "NA", defaultAdd2 = "NA", defaultCity = "NA", defaultState = "NA", defaultPinCode = "NA";
    Boolean flag_update = false;
    /**
     * editDialog is shared by the email and address dialogs, so opening one replaces the reference
     * to the other. PrimaryAlertDialog is built only when the flag_primary extra is present.
     */
    Dialog editDialog, PrimaryAlertDialog;
    /**
     * Holds the last PNG encoding (quality 100) of profile_Bitmap, made inside each successful
     * upload callback before the local save.
     */
    byte[] profileImageByte;
    /**
     * One progress dialog shared by the uploads and OTP requests. Each path that shows it also
     * dismisses it in its response and failure handlers.
     */
    ProgressDialog progressDialog;

    /**
     * Order matters here: views are bound before preferences fill them, the database is opened
     * before it is queried, and the network fetches are started before the local prefill, so their
     * later responses overwrite the local values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Must run first, because the preference block below writes into et_UserEmail.
        intViews();
        sharedPreferences = getSharedPreferences(Api.preferenceName, MODE_PRIVATE);

        mContext = ProfileActivity.this;
        loginDatabaseAdapter = new LoginDatabaseAdapter(mContext);
        // The adapter has to be opened before getUserDetailsByEmail and createUSer are called on
        // it.
        loginDatabaseAdapter.open();
        // Asks for the camera permission on every start. mContext is already set above because the
        // rationale branch uses it for a Toast.
        EnableRuntimePermission();
        progressDialog = new ProgressDialog(ProfileActivity.this);
        // The setMessage call below replaces this text, so the dialog shows "Please wait...".
        progressDialog.setMessage("Skroman Slide");

        //set message of the dialog
        progressDialog.setMessage("Please wait...");

        //get userID from shared preferrence
        try {
            // Each key falls back to "0" when it is missing, so a user without saved preferences
            // sends "0" as the userId.
            USER_ID = sharedPreferences.getString("USER_ID", "0");
            email = sharedPreferences.getString("email", "0");
            userType = sharedPreferences.getString("userType", "0");
            // Shows the stored email right away. The server response later replaces it with the
            // emailId it returns.
            et_UserEmail.setText(email);

        } catch (Exception e) {
            e.getMessage();
        }

        // Only the exact string "Member" takes the member path. Any other value, including the "0"
        // fallback, loads the personal user profile.
        if (userType.equals("Member")) {
            memberUid = sharedPreferences.getString("memberUid", "0");

            // Asynchronous. Its response arrives after onCreate returns, so the name and picture
            // it sets overwrite what setExistUserProfile puts in below.
            getMembersDetails();


        } else {

            //show the user Personal details here
            getUserDetails();


        }
        //get the Intent extras
        Intent intent = getIntent();
        // The guard checks the "flag" extra but reads the "updateProfile" and "flag_primary"
        // extras, and each read returns null when that extra is absent.
        if (intent.hasExtra("flag")) {
            updateFlag = intent.getStringExtra("updateProfile");
            flag_primary = intent.getStringExtra("flag_primary");

            // flag_update is set here and nowhere else in this class.
            flag_update = true;
            userArrayList = loginDatabaseAdapter.getUserDetailsByEmail(email, USER_ID);
            Log.e("UserListSize:", userArrayList.size()+"");
            setExistUserProfile();
            // The primary-details notice appears only when both "flag" and "flag_primary" extras
            // are present.
            if (intent.hasExtra("flag_primary")) {

                AlertPrimaryDialog();
            }
        }
        // Runs on every start. When the "flag" extra is present, the database lookup and the form
        // prefill therefore happen a second time.
        userArrayList = loginDatabaseAdapter.getUserDetailsByEmail(email, USER_ID);
        if (userArrayList.size() > 0) {
            setExistUserProfile();

        }

        // The large avatar and the small camera icon below both open the same camera-or-gallery
        // chooser.
        img_profileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage(mContext);
            }
        });

        img_update_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage(mContext);
            }
        });

        btn_profile_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_userName.getText().toString().isEmpty()) {

                    showBottomSheetDialog("Please enter User Name");

                } else if (profile_Bitmap == null) {
                    showBottomSheetDialog("Please select the Profile Image");

                } else if (profile_Bitmap != null) {
                    // intViews seeds profile_Bitmap with the default picture, so if the user never
                    // picks a photo, that default picture is uploaded. Members send only a name
                    // and a picture, while users go through the full field check below.
                    if (userType.equals("Member")) {

                        // uploadFamilyMemberProfile adds the stored email and memberUid to this
                        // name.
                        String toUserName = et_userName.getText().toString();
                        uploadFamilyMemberProfile(toUserName);


                    } else {
                        //getUserName,Email From EditText Field
                        String toUserName = et_userName.getText().toString();
                        String toUserMobileNumber = et_MobileNumber.getText().toString();
                        String toUserAddress1 = et_address1.getText().toString();
                        String toUserAddress2 = et_Address2.getText().toString();
                        String toUserCity = et_city.getText().toString();
                        String toUserState = et_state.getText().toString();
                        String toUserPincode = et_pinCode.getText().toString();


                        //Field Validation before Uploading
                        if (toUserName.isEmpty() || toUserName == null) {
                            et_userName.setEnabled(true);
                            et_userName.setError("Please add user name");
                        } else if (toUserMobileNumber.isEmpty() || toUserMobileNumber == null) {
                            et_MobileNumber.setEnabled(true);
                            et_MobileNumber.setError("Please add Mobile number");
                        } else if (toUserAddress1.isEmpty() || toUserAddress1 == null) {
                            et_address1.setEnabled(true);
                            et_address1.setError("Please add your Address");
                        } else if (toUserCity.isEmpty() || toUserCity == null) {
                            et_city.setEnabled(true);
                            et_city.setError("Please add your City");
                        } else if (toUserState.isEmpty() || toUserState == null) {
                            et_state.setEnabled(true);
                            et_state.setError("Please add your State");
                        } else if (toUserPincode.isEmpty() || toUserPincode == null) {
                            et_pinCode.setEnabled(true);
                            et_pinCode.setError("Please add your pinCode");
                        } else {

                            // The same upload is used by the address dialog. On success it saves
                            // locally and closes this screen.
                            uploadProfileAddressFile(toUserName, toUserMobileNumber, toUserAddress1, toUserAddress2, toUserCity, toUserState, toUserPincode);

                        }
                    }
                }

            }
        });

        layout_profile_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        edit_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // email comes from preferences and may be the "0" fallback. This check only skips
                // the dialog when email is null.
                if (email != null) {
                    String toMobileNumber = et_MobileNumber.getText().toString();
                    // An empty mobile field is passed as the text "NA", which then appears in the
                    // dialog's contact field.
                    if (toMobileNumber.isEmpty()) {
                        editEmailDialog(email, "NA");
                    } else {
                        editEmailDialog(email, toMobileNumber);
                    }


                }
            }
        });

        edit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the name and number last loaded by getUserDetails, not the current text
                // of the main form's fields.
                editAddressDialog(UserName, email, mobileNumber);
            }
        });


    }


    /**
     * Binds every view used by the listeners, then sets the default avatar. Reading it back also
     * seeds profile_Bitmap before any user action.
     */
    void intViews() {

        et_userName = findViewById(R.id.et_userName);
        et_MobileNumber = findViewById(R.id.et_MobileNumber);
        et_UserEmail = findViewById(R.id.et_UserEmail);
        img_profileView = findViewById(R.id.img_profileView);
        img_update_photo = findViewById(R.id.img_update_photo);
        btn_profile_save = findViewById(R.id.btn_profile_save);
        layout_profile_back = findViewById(R.id.layout_profile_back);
        edit_email = findViewById(R.id.edit_email);
        edit_address = findViewById(R.id.edit_address);
        tv_UserName = findViewById(R.id.tv_UserName);
        tv_UserContact = findViewById(R.id.tv_UserContact);
        tv_UserAddress = findViewById(R.id.tv_UserAddress);
        tv_UserCity = findViewById(R.id.tv_UserCity);
        tv_UserState = findViewById(R.id.tv_UserState);
        tv_UserPinCode = findViewById(R.id.tv_UserPinCode);
        et_address1 = findViewById(R.id.et_address1);
        et_Address2 = findViewById(R.id.et_Address2);
        et_city = findViewById(R.id.et_city);
        et_state = findViewById(R.id.et_state);
        et_pinCode = findViewById(R.id.et_pinCode);

        // Loaded from resources so the avatar is never empty before the server picture arrives.
        Drawable drawable = getResources().getDrawable(R.drawable.user_default_profile);
        img_profileView.setImageDrawable(drawable);

        if (img_profileView != null) {
            // The cast needs the resource to decode as a BitmapDrawable; a vector or shape
            // drawable would throw ClassCastException here.
            profile_Bitmap = ((BitmapDrawable) img_profileView.getDrawable()).getBitmap();

        }
    }

    /**
     * Either shows the explanation Toast or sends the request, never both in one call.
     */
    public void EnableRuntimePermission() {
        // Returns true only after the user has denied the camera permission once. In that case
        // this start shows the Toast and makes no new request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(ProfileActivity.this, Manifest.permission.CAMERA)) {

            Toast.makeText(mContext, "CAMERA permission allows us to Access Home Picture", Toast.LENGTH_LONG).show();

        } else {

            // The answer comes back in onRequestPermissionsResult with RequestPermissionCode.
            ActivityCompat.requestPermissions(ProfileActivity.this, new String[]{Manifest.permission.CAMERA}, RequestPermissionCode);

        }
    }

    /**
     * Only reports the outcome with a Toast. Taking a photo is not blocked here when the
     * permission is denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == RequestPermissionCode) {

            // grantResults is empty when the request was interrupted, so that case shows the
            // "Permission Canceled" message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(mContext, "Permission Granted, Now your application can access CAMERA.", Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(mContext, "Permission Canceled, Now your application cannot access CAMERA.", Toast.LENGTH_LONG).show();
            }
        }
    }

    //METHOD FOR ADD PROFILE PHOTO OPTIONS
    private void selectImage(Context context) {
        // The chosen item is matched by its label text, so renaming an option here also requires
        // changing the equals checks below.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Choose your Home picture");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Compares against the same literals as the options array, so the labels must stay
                // identical.
                if (options[item].equals("Take Photo")) {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // No EXTRA_OUTPUT is given, so the camera app returns only a small thumbnail
                    // bitmap in the "data" extra.
                    startActivityForResult(takePicture, CAPTURE_PICTURE);
                } else if (options[item].equals("Choose from Gallery")) {
                    // Returns a content URI in data.getData(), which the SELECT_PICTURE branch
                    // decodes.
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, SELECT_PICTURE);

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    //METHOD FOR PASS ACTIVITY FOR RESULT
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the current picture and profile_Bitmap unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches also require RESULT_OK and non-null data.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {

                case CAPTURE_PICTURE:
                    if (resultCode == RESULT_OK && data != null) {
                        // The camera thumbnail is used as is, without passing through
                        // getResizedBitmap.
                        Bitmap selectedImage = (Bitmap) data.getExtras().get("data");
                        img_profileView.setImageBitmap(selectedImage);
                        profile_Bitmap = selectedImage;
                        Log.e("capture_image_bitmap", profile_Bitmap+"");
                        // Records a fixed label for camera picks; gallery picks store the URI
                        // string instead.
                        home_picture_path = "capture_image path";

                    }
                    break;
                case SELECT_PICTURE:
                    if (resultCode == RESULT_OK && data != null) {
                        Uri selectedImageUri = data.getData();
                        Bitmap mBitmap;
                        try {
                            // Decodes the full-size image. Any failure, such as an unreadable URI,
                            // is only logged, and the earlier picture and profile_Bitmap stay
                            // unchanged because the assignments come after this call.
                            mBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                            img_profileView.setImageBitmap(mBitmap);
                            profile_Bitmap = mBitmap;

                            // Caps the longer side of the uploaded picture at 500 pixels. The view
                            // above still shows the full-size bitmap.
                            int MAX_IMAGE_DIMENSION = 500;
                            //setUp the profile image here
                            Bitmap resize = getResizedBitmap(mBitmap, MAX_IMAGE_DIMENSION);
                            // The resized copy replaces the full bitmap, so uploads send at most
                            // 500 pixels on the longer side.
                            profile_Bitmap = resize;
                            Log.e("selected_image_bitmap", profile_Bitmap+"");
                            home_picture_path = String.valueOf(selectedImageUri);

                        } catch (Exception e) {
                            e.getMessage();

                            Log.e("BitmapExp", e.getMessage()+"");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio. Smaller images are
     * scaled up too: 200x100 with maxSize 500 becomes 500x250.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        // Float division keeps the fraction; 1000x500 gives 2.0 and 400x800 gives 0.5. A height of
        // 0 would make the ratio infinite.
        float bitmapRatio = (float) width / (float) height;
        // Landscape case: 1000x500 with maxSize 500 gives width 500 and height (int)(500 / 2.0) =
        // 250.
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            // Portrait or square case: 400x800 gives height 500 and width (int)(500 * 0.5) = 250,
            // and a square image gives 500x500.
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        // filter true smooths the scaled pixels rather than using nearest-neighbour sampling.
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Encodes the bitmap as PNG bytes for the Volley multipart part.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value 80 here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Converts bytes to megabytes for logging; for example, 524288 bytes gives "0.5 mb".
     */
    private static String filesize_in_megaBytes(File file) {
        return (double) file.length() / (1024 * 1024) + " mb";
    }

    // convert from bitmap to byte array
    public static byte[] getImageBytes(Bitmap bmp) {
        // PNG bytes at quality 100, which PNG ignores. The upload callbacks use this to fill
        // profileImageByte.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    //FOR CONVERT FROM BYTE ARRAY TO BITMAP
    public static Bitmap getImage(byte[] image) {
        // Reverses getImageBytes. BitmapFactory returns null when the bytes are not a decodable
        // image.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    //UPLOAD USER PROFILE IMAGE TOO SERVER
    private void uploadProfileDetails(final Bitmap bitmap) {
        // Volley multipart POST to Api.addProfile with the name and email text fields plus the
        // picture as the "imageUser" part. The server's "message" value is shown as a Toast.
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, Api.addProfile,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            // The body must be a JSON object with a "message" key. Otherwise the
                            // JSONException is only printed and nothing is shown.
                            JSONObject res = new JSONObject(new String(response.data));
                            Log.e("ProfileResponse:", res+"");
                            Log.e("ProfileResponse2:", response.statusCode+"");
                            String message = res.getString("message");

                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures show the Volley error message in a long Toast.
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                        Log.e("GotError", error.getMessage()+"");


                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Text fields come from the form at the moment Volley builds the body, not when
                // this method was called.
                Map<String, String> params = new HashMap<>();

                params.put("userName", et_userName.getText().toString());
                params.put("emailId", et_UserEmail.getText().toString());
                params.put("userId", "User_id-LiNr9Wt9Q");
                return params;
            }

            @Override
            public Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The millisecond timestamp makes the file name differ between uploads, e.g.
                // profile_<millis>.png.
                long imageName = System.currentTimeMillis();


                params.put("imageUser", new DataPart("profile_" + imageName + ".png", getFileDataFromDrawable(bitmap)));
                return params;
            }
        };
        // Builds a fresh request queue for this one request, instead of going through
        // VolleySingleton as the fetch and OTP requests do.
        Volley.newRequestQueue(ProfileActivity.this).add(volleyMultipartRequest);
    }

    //UPLOAD OF USER FILE TO SERVER
    private void uploadProfileFile(String toUserName, String toMobileNumber) {


        //create the file for the user profile image
        File filesDir = getApplicationContext().getFilesDir();
        // Every Retrofit upload uses this same file name in internal storage, so each upload
        // overwrites the file written by the previous one.
        File file = new File(filesDir, "profileImage.png");

        //compress the profile image to PNG bytes
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG ignores the quality value 90, so the file is a lossless copy of profile_Bitmap. A
        // null profile_Bitmap would throw here.
        profile_Bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
        byte[] bitmapdata = bos.toByteArray();

        // The dialog is dismissed in both Retrofit callbacks below.
        progressDialog.show();

        //write the bytes in file
        FileOutputStream fos = null;
        // If the write fails, the exception is only printed and the upload still goes ahead with
        // whatever the file holds.
        try {
            fos = new FileOutputStream(file);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Logs the path and size computed by filesize_in_megaBytes, e.g. "0.5 mb".
        Log.e("absulatePath:", file.getAbsoluteFile()+"");
        Log.e("file_Size:", filesize_in_megaBytes(file)+"");

        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part bodyImage = MultipartBody.Part.createFormData("imageUser", file.getName(), requestFile);

        //Now Uploading The UserProfile with Retrofit library
        RequestBody userName = RequestBody.create(MediaType.parse("text/plain"), toUserName);
        RequestBody emailId = RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), USER_ID);
        RequestBody mobileNumber = RequestBody.create(MediaType.parse("text/plain"), toMobileNumber);

        // A fresh proxy for the ApiConfig interface is created on each call from the shared
        // Retrofit instance.
        ApiConfig apiInterface = AppConfig.getRetrofit().create(ApiConfig.class);
        // Sends the picture as the "imageUser" part, plus name, stored email, USER_ID and mobile
        // number as text/plain parts.
        Call<ModelUser> call = apiInterface.updateUserProfileFile(bodyImage, userName, emailId, userId, mobileNumber);

        call.enqueue(new Callback<ModelUser>() {
            @Override
            public void onResponse(Call<ModelUser> call, retrofit2.Response<ModelUser> response) {
                progressDialog.dismiss();
                // A non-2xx status or an empty body shows the HTTP reason phrase, and nothing is
                // saved locally.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(mContext, "" + response.message(), Toast.LENGTH_LONG).show();
                    return;
                }

                Log.e("profileRetrofit:", response.raw()+"");
                Log.e("userName:", response.body().getUserName()+"");
                String StoredUserName = response.body().getUserName();

                Log.e("userId:", response.body().getUserId()+"");
                String StoredUserId = response.body().getUserId();

                Log.e("emailId:", response.body().getEmailId()+"");
                String StoredEmailId = response.body().getEmailId();


                String imageUser = response.body().getImageUser();
                Log.e("imageUser:", imageUser+"");
                // Copies only the server's values into a new model, so the local row reflects what
                // the server stored rather than the form.
                ModelUser insertModel = new ModelUser();
                insertModel.setUserid(StoredUserId);
                insertModel.setProfile_Url(imageUser);
                insertModel.setImageUser(imageUser);
                insertModel.setEmailId(StoredEmailId);
                insertModel.setUserName(StoredUserName);

                //profile image as byte array
                profileImageByte = getImageBytes(profile_Bitmap);

                // store the profile of the user in the local database
                long statLocal = loginDatabaseAdapter.createUSer(insertModel);
                // A positive result from createUSer counts as saved. Only then does the screen
                // move to ProfileViewActivity.
                if (statLocal > 0) {
                    Toast.makeText(mContext, "Profile Updated Successfully", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(ProfileActivity.this, ProfileViewActivity.class);
                    // CLEAR_TOP removes activities above an existing ProfileViewActivity in the
                    // back stack instead of stacking a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }

            @Override
            public void onFailure(Call<ModelUser> call, Throwable t) {
                Log.e("UserProfile_EXP:", t.getMessage()+"");

                // A network or conversion failure is only logged, and the spinner is dismissed.
                progressDialog.dismiss();

            }
        });
    }

    //UPDATE THE EXISTING PROFILE OF USER
    private void updateUserProfileFile(String toUserName) {
        //create the file for the user profile image
        File filesDir = getApplicationContext().getFilesDir();
        // Same file and multipart build as uploadProfileFile but without the mobile number. It
        // shows no progress dialog and stays on this screen after saving.
        File file = new File(filesDir, "profileImage.png");

        //compress the profile image to PNG bytes
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        profile_Bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
        byte[] bitmapdata = bos.toByteArray();

        //write the bytes in file
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        Log.e("absulatePath:", file.getAbsoluteFile()+"");
        Log.e("file_Size:", filesize_in_megaBytes(file)+"");

        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part bodyImage = MultipartBody.Part.createFormData("imageUser", file.getName(), requestFile);

        //Now Uploading The UserProfile with Retrofit library
        RequestBody userName = RequestBody.create(MediaType.parse("text/plain"), toUserName);
        RequestBody emailId = RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), USER_ID);

        ApiConfig apiInterface = AppConfig.getRetrofit().create(ApiConfig.class);
        // Sends the picture as "imageUser" with name, email and USER_ID parts to
        // updateProfileFile.
        Call<ModelUser> call = apiInterface.updateProfileFile(bodyImage, userName, emailId, userId);

        call.enqueue(new Callback<ModelUser>() {
            @Override
            public void onResponse(Call<ModelUser> call, retrofit2.Response<ModelUser> response) {
                Log.e("UpdateProfileRetrofit:", response.raw()+"");
                // The raw response is logged before this check, so failed responses appear in the
                // log too.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(mContext, "" + response.message(), Toast.LENGTH_LONG).show();
                    return;
                }
                Log.e("userName:", response.body().getUserName()+"");
                String StoredUserName = response.body().getUserName();


                Log.e("emailId:", response.body().getEmailId()+"");
                String StoredEmailId = response.body().getEmailId();


                Log.e("profile_url:", response.body().getProfile_Url()+"");
                String profile_Url = response.body().getProfile_Url();

                response.body().getImageUser();
                ModelUser insertModel = new ModelUser();
                insertModel.setProfile_Url(profile_Url);
                insertModel.setEmailId(StoredEmailId);
                insertModel.setUserName(StoredUserName);
                //profile image as byte array for the local database
                profileImageByte = getImageBytes(profile_Bitmap);
                // Only this upload path puts the PNG bytes on the model itself before createUSer.
                insertModel.setProfileImage(profileImageByte);


                // store the profile of the user in the local database
                long statLocal = loginDatabaseAdapter.createUSer(insertModel);
                // On success it only shows a Toast and does not navigate away.
                if (statLocal > 0) {
                    Toast.makeText(mContext, "Profile Updated Successfully", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ModelUser> call, Throwable t) {
                // Failures are only logged, and the user sees nothing.
                Log.e("UserProfile_EXP:", t.getMessage()+"");

            }
        });
    }

    //SET EXISTING USER PROFILE FRO UPDATE PROFILE
    public void setExistUserProfile() {
        // Walks every local row. Each row with a non-null image URL overwrites the name and
        // picture, so the last such row in the list decides what is shown.
        if (userArrayList.size() > 0) {
            for (int i = 0; i < userArrayList.size(); i++) {

                String store_ImageUrl = userArrayList.get(i).getImageUser();
                Log.e("store_url:", store_ImageUrl+"");
                // Rows without an image URL are skipped entirely, including their name.
                if (store_ImageUrl != null) {

                    et_userName.setText(userArrayList.get(i).getUserName());

                    // Picasso loads asynchronously, and profile_Bitmap is not updated from it. A
                    // save right after this still uploads the earlier bitmap.
                    Picasso.get().load(store_ImageUrl).into(img_profileView);

                }
            }
        }
    }

    //FOR SHOW THE ITEM AT BottomSheet
    private void showBottomSheetDialog(String errorMessage) {
        // Shows errorMessage in a bottom sheet built from custom_snakbar_layout. Its button only
        // dismisses the sheet.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext);
        bottomSheetDialog.setContentView(R.layout.custom_snakbar_layout);

        // Both ids must exist in that layout, otherwise findViewById returns null and setText or
        // setOnClickListener throws.
        TextView message = bottomSheetDialog.findViewById(R.id.tv_snack_msg);
        Button snack_btn = bottomSheetDialog.findViewById(R.id.snack_btn);
        message.setText(errorMessage);
        snack_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Fetches the profile by USER_ID through Retrofit. Both the response and any failure are only
     * logged; no view or field is changed.
     */
    private void userProfile() {
        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), USER_ID);


        ApiConfig apiInterface = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<ModelUser> call = apiInterface.getUserProfile(userId);

        call.enqueue(new Callback<ModelUser>() {
            @Override
            public void onResponse(Call<ModelUser> call, retrofit2.Response<ModelUser> response) {
                // Logs the raw HTTP response line and the response object only.
                Log.e("profileRetrofit:", response.raw()+"");
                Log.e("profileRetroBody:", response+"");
            }

            @Override
            public void onFailure(Call<ModelUser> call, Throwable t) {
                Log.e("UserProfile_EXP:", t.getMessage()+"");

            }
        });
    }

    /**
     * Written by onActivityResult: the URI string for gallery picks and a fixed label for camera
     * captures. It starts as "NA".
     */
    String home_picture_path = "NA";

    //NEW PROFILE METHOD HERE
    //GET USER DETAILS ,PROFILE DETAILS HERE
    private void getUserDetails() {
        // Volley POST to Api.getUserProfile with USER_ID. The "result" object fills the form
        // fields, the summary TextViews and the address defaults used by the address dialog.
        ModelUser modelUser = new ModelUser();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.getUserProfile, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.d("profileRes", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Any missing required key throws JSONException. The catch only prints it,
                        // so every field after the failing read stays unfilled.
                        JSONObject result = jsonObject.getJSONObject("result");

                        // userName, emailId and imageUser are required. The remaining keys are
                        // each checked with has before they are read.
                        String toUserName = result.getString("userName");
                        String toUserEmail = result.getString("emailId");
                        String toImageUser = result.getString("imageUser");

                        // Each optional key updates three places: the summary TextView, the edit
                        // field, and the field that editAddressDialog or the save path reads
                        // later.
                        if (result.has("mobileNumber")) {
                            String toUserMobileNumber = result.getString("mobileNumber");
                            et_MobileNumber.setText(toUserMobileNumber);
                            mobileNumber = toUserMobileNumber;
                            tv_UserContact.setText(mobileNumber);
                        }
                        et_UserEmail.setText(toUserEmail);
                        et_userName.setText(toUserName);
                        UserName = toUserName;
                        tv_UserName.setText(UserName);

                        if (toImageUser != null) {
                            // Starts an asynchronous load into the avatar. Picasso sets the view's
                            // drawable when the load finishes.
                            Picasso.get().load(toImageUser).into(img_profileView);

                            // take the loaded image as profile bitmap once Picasso had time to set it
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // Runs 1000 ms later on the main thread. If Picasso has not
                                    // finished by then, this reads whatever the view shows at that
                                    // moment, such as the default picture, and that becomes the
                                    // bitmap sent by the next save.
                                    profile_Bitmap = getBitmapFromImageView(img_profileView);
                                }
                            }, 1000);


                        }
                        //set the user address
                        if (result.has("address1")) {
                            // The summary TextView shows address1 alone unless address2 is
                            // present, in which case the next block replaces it.
                            String toUserAddress1 = result.getString("address1");
                            tv_UserAddress.setText(toUserAddress1);
                            defaultAdd1 = toUserAddress1;
                            et_address1.setText(toUserAddress1);

                        }
                        // When address2 is present, address1 is read again here, so a result with
                        // address2 but no address1 throws. City, state and pin code then stay
                        // unfilled.
                        if (result.has("address2")) {
                            String toUserAddress1 = result.getString("address1");
                            String toUserAddress2 = result.getString("address2");
                            // Joins both lines with no separator, e.g. "12 Road" and "Block A"
                            // display as "12 RoadBlock A".
                            tv_UserAddress.setText(toUserAddress1 + toUserAddress2);
                            defaultAdd2 = toUserAddress2;
                            et_Address2.setText(toUserAddress2);

                        }
                        if (result.has("city")) {
                            String toUserCity = result.getString("city");
                            tv_UserCity.setText(toUserCity);
                            defaultCity = toUserCity;
                            et_city.setText(toUserCity);
                        }
                        if (result.has("state")) {
                            String toUserState = result.getString("state");
                            tv_UserState.setText(toUserState);
                            defaultState = toUserState;
                            et_state.setText(toUserState);

                        }
                        if (result.has("pinCode")) {
                            String toUserPincode = result.getString("pinCode");
                            tv_UserPinCode.setText(toUserPincode);
                            defaultPinCode = toUserPincode;
                            et_pinCode.setText(toUserPincode);

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and missing connections are ignored silently. The other error types are
                // only logged, and no UI changes.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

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

                Map<String, String> map = new HashMap<>();
                // The only POST parameter. It is "0" when preferences had no USER_ID.
                map.put("userId", USER_ID);

                return map;
            }
        };

        // Goes through the shared queue, unlike uploadProfileDetails, which builds its own.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    /**
     * The view must currently hold a BitmapDrawable. Any other drawable throws ClassCastException,
     * and a view with no drawable throws NullPointerException.
     */
    public Bitmap getBitmapFromImageView(ImageView imageView) {
        // Picasso's drawable is a BitmapDrawable subclass, which is what the delayed read in
        // getUserDetails relies on.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
        return bitmapDrawable.getBitmap();
    }

    //GET MEMBERS PROFILE DETAILS HERE
    private void getMembersDetails() {
        // Volley POST to Api.getMemberProfile with memberUid. It fills only the name, email and
        // picture; the address and mobile fields stay empty for members.
        ModelUser modelUser = new ModelUser();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.getMemberProfile, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.d("MemberRes", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // memberName, emailId and memberImage are required. A missing key stops
                        // the fill at that read.
                        JSONObject result = jsonObject.getJSONObject("result");

                        String FamilyName = result.getString("memberName");
                        String FamilyEmail = result.getString("emailId");
                        String FamilyImg = result.getString("memberImage");

                        et_UserEmail.setText(FamilyEmail);
                        et_userName.setText(FamilyName);

                        // Unlike the user path, the member picture is never read back into
                        // profile_Bitmap. A member who saves without picking a photo sends the
                        // default picture.
                        if (FamilyImg != null) {
                            Picasso.get().load(FamilyImg).into(img_profileView);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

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

                Map<String, String> map = new HashMap<>();
                // Sends memberUid from preferences under the key spelled exactly as shown.
                map.put("memeberUid", memberUid);

                return map;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);


    }

    //UPLOAD FAMILY MEMBER PROFILE
    private void uploadFamilyMemberProfile(String toUserName) {

        //create the file for the user profile image
        File filesDir = getApplicationContext().getFilesDir();
        // Same file write as the user uploads, but with no progress dialog. The request goes to
        // UpdateFamilyMemberProfile with the member id.
        File file = new File(filesDir, "profileImage.png");

        //compress the profile image to PNG bytes
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG ignores the quality value. A null profile_Bitmap would throw here.
        profile_Bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
        byte[] bitmapdata = bos.toByteArray();

        //write the bytes in file
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        Log.e("absulatePath:", file.getAbsoluteFile()+"");
        Log.e("file_Size:", filesize_in_megaBytes(file)+"");
        // Logged so the member id sent with the upload can be checked.
        Log.e("memberUid:", memberUid+"");
        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part bodyImage = MultipartBody.Part.createFormData("memberImage", file.getName(), requestFile);

        //Now Uploading The UserProfile with Retrofit library
        RequestBody uName = RequestBody.create(MediaType.parse("text/plain"), toUserName);
        RequestBody emailId = RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody memberId = RequestBody.create(MediaType.parse("text/plain"), memberUid);

        ApiConfig apiInterface = AppConfig.getRetrofit().create(ApiConfig.class);
        // Sends the picture under the part name "memberImage", together with name, stored email
        // and memberUid as text parts.
        Call<ModelFamilyMember> call = apiInterface.UpdateFamilyMemberProfile(bodyImage, uName, emailId, memberId);

        call.enqueue(new Callback<ModelFamilyMember>() {
            @Override
            public void onResponse(Call<ModelFamilyMember> call, retrofit2.Response<ModelFamilyMember> response) {
                Log.e("profileFamilyRetrofit:", response.raw()+"");
                // Only HTTP 200 counts as success here. Any other status, including other 2xx
                // codes, takes the Toast branch.
                if (response.raw().code() == 200) {
                    Log.e("FamilyUserName:", response.body().getMemberName()+"");
                    String StoredUserName = response.body().getMemberName();

                    Log.e("userId:", response.body().getMemeberUid()+"");
                    String StoredUserId = response.body().getMemeberUid();

                    Log.e("FamilyEmailId:", response.body().getEmailId()+"");
                    String StoredEmailId = response.body().getEmailId();


                    String member_ImageUrl = response.body().getMemberImage();
                    Log.e("imageFamilyMember:", member_ImageUrl+"");


                    // Member values are mapped onto the user model: memeberUid becomes userid and
                    // memberImage becomes both the profile URL and the image URL.
                    ModelUser insertModel = new ModelUser();
                    insertModel.setUserid(StoredUserId);
                    insertModel.setProfile_Url(member_ImageUrl);
                    insertModel.setImageUser(member_ImageUrl);
                    insertModel.setEmailId(StoredEmailId);
                    insertModel.setUserName(StoredUserName);

                    //profile image as byte array
                    profileImageByte = getImageBytes(profile_Bitmap);

                    // store the profile of the user in the local database
                    long statLocal = loginDatabaseAdapter.createUSer(insertModel);
                    // Same success handling as the user upload: a positive createUSer result opens
                    // ProfileViewActivity with CLEAR_TOP.
                    if (statLocal > 0) {
                        Toast.makeText(mContext, "Profile Updated Successfully", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(ProfileActivity.this, ProfileViewActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } else {
                    // Shows the HTTP reason phrase. The empty-string prefix turns a null phrase
                    // into the text "null".
                    Toast.makeText(mContext, "" + response.message(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ModelFamilyMember> call, Throwable t) {
                // Failures are only logged, and no progress dialog is involved on this path.
                Log.e("FamilyProfile_EXP:", t.getMessage()+"");

            }
        });

    }

    //EDIT EMAIL ID DIALOG HERE
    public void editEmailDialog(String oldEmail, String toMobileNumber) {
        // Builds the change-email dialog. Validation decides between an OTP by email through
        // editEmailBeforeOTP_Api and an OTP by contact number through mobileOTP_Api.
        editDialog = new Dialog(mContext);
        editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is not cancelable, so back presses and outside touches do nothing. Only the
        // close icon or a valid submit closes it.
        editDialog.setCancelable(false);
        editDialog.setContentView(R.layout.layout_edit_email);

        editDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        editDialog.getWindow().setGravity(Gravity.CENTER);

        TextView tvBtnChangeNow = editDialog.findViewById(R.id.tv_newVersion);
        ImageView img_btn_close = editDialog.findViewById(R.id.btn_dialog_close);
        LinearLayout contact_crd = editDialog.findViewById(R.id.crd_contact);
        Button btn_verify_otp = editDialog.findViewById(R.id.btn_verify_otp);
        RadioGroup rg_OtpReceiveOn = editDialog.findViewById(R.id.rg_OtpReceiveOn);
        RadioButton rb_onEmailOTP = editDialog.findViewById(R.id.rb_onEmail);
        RadioButton rb_onMobileOTP = editDialog.findViewById(R.id.rb_onContact);
        EditText et_userOldEmail = editDialog.findViewById(R.id.et_userOldEmail);
        // The old-email field starts with the email passed in, but the user can edit it, and the
        // edited text is what gets sent.
        et_userOldEmail.setText(oldEmail);
        EditText et_newEmail = editDialog.findViewById(R.id.et_newEmail);
        EditText et_confirmEmail = editDialog.findViewById(R.id.et_confirmEmail);
        EditText et_contactNum = editDialog.findViewById(R.id.et_contactNum);
        // Receives either the form's mobile number or the text "NA".
        et_contactNum.setText(toMobileNumber);
        // A one-element array, so the anonymous listeners can change the selection; Java captures
        // only effectively final locals. "NA" means no radio button has been chosen yet.
        String[] value_Selected = {"NA"};

        // Show the contact field only when the OTP goes to the contact number
        rg_OtpReceiveOn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // The contact field is shown only while the chosen button's text is exactly "On
            // contact", so that label must match the layout text.
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // i is the id of the newly checked button within the group.
                RadioButton radioButton = radioGroup.findViewById(i);

                // Stores the label of the chosen button for the verify check below.
                if (radioButton.isChecked()) {
                    value_Selected[0] = radioButton.getText().toString();

                    // Any other label hides the contact field.
                    if (value_Selected[0].equals("On contact")) {
                        contact_crd.setVisibility(View.VISIBLE);
                    } else {
                        contact_crd.setVisibility(View.GONE);
                    }
                }

            }
        });
        btn_verify_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trims every value, so a field holding only spaces counts as empty.
                String userOldEmail = et_userOldEmail.getText().toString().trim();
                String new_Email = et_newEmail.getText().toString().trim();
                String confirm_Email = et_confirmEmail.getText().toString().trim();
                String contactNumber = et_contactNum.getText().toString().trim();
                // Checks run in order and the first failing one marks its field: new email,
                // confirmation, unchanged email, mismatch, then the contact-number rules.
                if (new_Email.isEmpty() || new_Email == null) {
                    et_newEmail.setEnabled(true);
                    et_newEmail.setError("Please enter the new email id");
                } else if (confirm_Email.isEmpty() || confirm_Email == null) {
                    et_confirmEmail.setEnabled(true);
                    et_confirmEmail.setError("Please  confirm email id");

                } else if (userOldEmail.equals(new_Email)) {
                    et_newEmail.setEnabled(true);
                    et_newEmail.setError("Please enter different Email id");


                } else if (!new_Email.equals(confirm_Email)) {
                    et_confirmEmail.setEnabled(true);
                    et_confirmEmail.setError(" email id not matching ");


                } else if ((value_Selected[0].equals("On contact")) && (contactNumber.isEmpty())) {
                    // These rules apply only on the contact route. The email route ignores the
                    // contact field.
                    et_contactNum.setEnabled(true);
                    et_contactNum.setError(" Please enter contact number!");

                } else if ((value_Selected[0].equals("On contact")) && (!contactNumber.isEmpty()) &&
                        (contactNumber.length()>0) && (contactNumber.length() < 10)) {
                    // A number shorter than 10 characters is rejected, e.g. 9 digits gives this
                    // error.
                    et_contactNum.setEnabled(true);
                    et_contactNum.setError(" Please enter valid contact number!");

                } else if ((value_Selected[0].equals("On contact")  && (contactNumber.equals("NA")))) {
                    et_contactNum.setEnabled(true);
                    et_contactNum.setError("Please update your contact firstly !");

                } else if (value_Selected[0].equals("On contact") && (contactNumber.length() == 10)) {
                    // Exactly 10 characters sends the OTP to the number. The dialog closes at
                    // once, and the result appears later as a bottom sheet or as the verification
                    // screen.
                    mobileOTP_Api(contactNumber, new_Email);
                    // The dialog closes before the request finishes, so a failure shows as a
                    // bottom sheet or Toast on this screen.
                    editDialog.dismiss();


                } else {
                    // Reached when no radio button was chosen (still "NA") or the email option was
                    // chosen. The request also checks whether the new email already exists.
                    editEmailBeforeOTP_Api(userOldEmail, new_Email);
                    editDialog.dismiss();
                }
            }
        });
        img_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editDialog.dismiss();
            }
        });
        editDialog.show();

    }

    //editEmailBeforeOTP_Api to match exist or not before send otp
    private void editEmailBeforeOTP_Api(String oldEmail, String newEmail) {
        // Volley POST to Api.sendOtp. On the exact success message it opens
        // EditEmailVerifyActivity with the "email" flag and the old email.
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.sendOtp, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.d("otpResponse", response);
                    // Dismissed before parsing, so a malformed body cannot leave the spinner
                    // showing.
                    progressDialog.dismiss();

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = jsonObject.getString("msg");
                        // Compares the server text exactly; any change in wording on the server
                        // side sends the reply to the generic bottom-sheet branch.
                        if (msg.equals("Success Send OTP the New EmailID")) {
                            String userEmailId = jsonObject.getString("emailId");

                            String user_Id = jsonObject.getString("userId");

                            // The user id and email come from the server reply, not from local
                            // fields.
                            Intent intent = new Intent(mContext, EditEmailVerifyActivity.class);
                            intent.putExtra("userId", user_Id);
                            intent.putExtra("emailId", userEmailId);
                            intent.putExtra("flag", "email");
                            intent.putExtra("oldEmail", oldEmail);
                            startActivity(intent);

                        } else if (msg.equals("New Entered Email is already Exists")) {

                            showBottomSheetDialog("New Entered Email is already Exists");

                        } else {
                            // Any other server message, including failures, is shown verbatim in a
                            // bottom sheet.
                            showBottomSheetDialog(msg);

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Each listed error type dismisses the spinner. Only timeouts and missing
                // connections also tell the user.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    progressDialog.dismiss();
                    Toast.makeText(mContext, "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Log.d("AuthFailureError", "AuthFailureError");
                    progressDialog.dismiss();
                } else if (error instanceof ServerError) {
                    Log.d("ServerError", "ServerError");
                    progressDialog.dismiss();
                } else if (error instanceof NetworkError) {
                    Log.d("NetworkError", "NetworkError");
                    progressDialog.dismiss();
                } else if (error instanceof ParseError) {
                    Log.d("ParseError", "ParseError");
                    progressDialog.dismiss();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<>();
                map.put("userId", USER_ID);
                map.put("emailId", oldEmail);
                map.put("newEmailId", newEmail);
                // Sends the new email twice because the dialog has already checked that the
                // confirmation matches.
                map.put("confirmEmail", newEmail);

                return map;
            }
        };
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);

    }

    //MOBILE NUMBER API
    private void mobileOTP_Api(String mobileNumber, String newEmail) {
        // Volley POST to Api.numberOTP. On "Success send OTP" it opens EditEmailVerifyActivity
        // with the "contact" flag, the number and the session value.
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.numberOTP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.d("numberOTPRes", response);
                    // Dismissed before parsing for the same reason as in editEmailBeforeOTP_Api.
                    progressDialog.dismiss();

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = jsonObject.getString("msg");
                        // Exact text match. Any other message goes to the bottom sheet.
                        if (msg.equals("Success send OTP")) {
                            String userEmail = jsonObject.getString("emailId");
                            String user_Id = jsonObject.getString("userId");
                            // Passed on unchanged as "sessionIdParse" to the verification screen.
                            String timeSession = jsonObject.getString("sessionIdParse");
                            String MobileNumber = jsonObject.getString("mobileNumber");

                            // Unlike the email route, no "oldEmail" extra is sent here.
                            Intent intent = new Intent(mContext, EditEmailVerifyActivity.class);
                            intent.putExtra("userId", user_Id);
                            intent.putExtra("emailId", userEmail);
                            intent.putExtra("flag", "contact");
                            intent.putExtra("mobileNumber", MobileNumber);
                            intent.putExtra("sessionIdParse", timeSession);
                            startActivity(intent);


                        } else {
                            showBottomSheetDialog(msg);


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    progressDialog.dismiss();
                    Toast.makeText(mContext, "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Log.d("AuthFailureError", "AuthFailureError");
                    progressDialog.dismiss();
                } else if (error instanceof ServerError) {
                    Log.d("ServerError", "ServerError");
                    progressDialog.dismiss();
                } else if (error instanceof NetworkError) {
                    Log.d("NetworkError", "NetworkError");
                    progressDialog.dismiss();
                } else if (error instanceof ParseError) {
                    Log.d("ParseError", "ParseError");
                    progressDialog.dismiss();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<>();
                map.put("userId", USER_ID);
                map.put("mobileNumber", mobileNumber);
                map.put("newEmailId", newEmail);
                map.put("confirmEmail", newEmail);

                return map;
            }
        };
        // Same shared queue as the other Volley requests, keyed on mContext.
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);

    }

    //----------------ADDRESS USER PROFILE FUNCTIONALITY START FROM HERE------//
    public void editAddressDialog(String userName, String email, String mobileNumber) {

        // Builds the address edit dialog from the values last loaded by getUserDetails. A valid
        // submit runs the same upload as the main save button.
        editDialog = new Dialog(mContext);
        editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editDialog.setCancelable(false);
        editDialog.setContentView(R.layout.edit_address_layout);

        editDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        editDialog.getWindow().setGravity(Gravity.CENTER);

        TextView tvBtnChangeNow = editDialog.findViewById(R.id.tv_newVersion);
        NeumorphCardView btnDialogClose = editDialog.findViewById(R.id.btn_dialog_close);
        // These locals hide the activity's fields of the same names, so typing in the dialog never
        // changes the main form.
        EditText et_userName = editDialog.findViewById(R.id.et_userName);
        et_userName.setText(userName);
        EditText et_MobileNumber = editDialog.findViewById(R.id.et_MobileNumber);
        et_MobileNumber.setText(mobileNumber);
        EditText et_address1 = editDialog.findViewById(R.id.et_address1);
        EditText et_Address2 = editDialog.findViewById(R.id.et_Address2);
        EditText et_city = editDialog.findViewById(R.id.et_city);
        EditText et_state = editDialog.findViewById(R.id.et_state);
        EditText et_pinCode = editDialog.findViewById(R.id.et_pinCode);

        // Fields the server did not send show the literal "NA", and an untouched "NA" passes the
        // empty checks below and is uploaded.
        et_address1.setText(defaultAdd1);
        et_Address2.setText(defaultAdd2);
        et_city.setText(defaultCity);
        et_state.setText(defaultState);
        et_pinCode.setText(defaultPinCode);

        // The dialog is not cancelable, so this button and the close card are the only ways out.
        NeumorphButton btn_submitAddress = editDialog.findViewById(R.id.btn_submitAddress);
        btn_submitAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //getUserName,Email From EditText Field
                String toUserName = et_userName.getText().toString();
                String toUserMobileNumber = et_MobileNumber.getText().toString();
                String toUserAddress1 = et_address1.getText().toString();
                String toUserAddress2 = et_Address2.getText().toString();
                String toUserCity = et_city.getText().toString();
                String toUserState = et_state.getText().toString();
                String toUserPincode = et_pinCode.getText().toString();


                //Field Validation before Uploading
                if (toUserName.isEmpty() || toUserName == null) {
                    et_userName.setEnabled(true);
                    et_userName.setError("Please Enter User Name");
                } else if (toUserMobileNumber.isEmpty() || toUserMobileNumber == null) {
                    et_MobileNumber.setEnabled(true);
                    et_MobileNumber.setError("Please Enter Mobile Number");
                } else if (toUserAddress1.isEmpty() || toUserAddress1 == null) {
                    et_address1.setEnabled(true);
                    et_address1.setError("Enter Address");
                } else if (toUserCity.isEmpty() || toUserCity == null) {
                    et_city.setEnabled(true);
                    et_city.setError("Please enter City");
                } else if (toUserState.isEmpty() || toUserState == null) {
                    et_state.setEnabled(true);
                    et_state.setError("Please enter State");
                } else if (toUserPincode.isEmpty() || toUserPincode == null) {
                    et_pinCode.setEnabled(true);
                    et_pinCode.setError("Please enter Pin Code");
                } else {
                    // Closed before the upload starts, and the progress dialog opened by the
                    // upload takes its place.
                    editDialog.dismiss();

                    // Uploads the dialog's values together with the current profile_Bitmap.
                    uploadProfileAddressFile(toUserName, toUserMobileNumber, toUserAddress1, toUserAddress2, toUserCity, toUserState, toUserPincode);

                }

            }
        });

        btnDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editDialog.dismiss();
            }
        });
        editDialog.show();
    }

    /**
     * Sends the picture plus name, email, USER_ID, mobile number and the five address fields. On
     * success it saves them locally and closes the screen.
     */
    private void uploadProfileAddressFile(String toUserName, String toMobileNumber, String toAdd1, String toAdd2, String toCity,
                                          String toState, String toPinCode) {
        //create the file for the user profile image
        File filesDir = getApplicationContext().getFilesDir();
        File file = new File(filesDir, "profileImage.png");

        //compress the profile image to PNG bytes
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Relies on profile_Bitmap being non-null, which the seeding in intViews guarantees unless
        // it is replaced with null later.
        profile_Bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
        byte[] bitmapdata = bos.toByteArray();

        // Shown before the disk write and dismissed in both callbacks.
        progressDialog.show();
        //write the bytes in file
        FileOutputStream fos = null;
        // A failed write is only printed, and the upload continues with whatever the file holds.
        try {
            fos = new FileOutputStream(file);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        Log.e("absulatePath:", file.getAbsoluteFile()+"");
        Log.e("file_Size:", filesize_in_megaBytes(file)+"");

        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part bodyImage = MultipartBody.Part.createFormData("imageUser", file.getName(), requestFile);

        //Now Uploading The UserProfile with Retrofit library
        RequestBody uName = RequestBody.create(MediaType.parse("text/plain"), toUserName);
        RequestBody emailId = RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), USER_ID);
        RequestBody mobileNumber = RequestBody.create(MediaType.parse("text/plain"), toMobileNumber);
        RequestBody address1 = RequestBody.create(MediaType.parse("text/plain"), toAdd1);
        RequestBody address2 = RequestBody.create(MediaType.parse("text/plain"), toAdd2);
        RequestBody city = RequestBody.create(MediaType.parse("text/plain"), toCity);
        RequestBody state = RequestBody.create(MediaType.parse("text/plain"), toState);
        RequestBody pinCode = RequestBody.create(MediaType.parse("text/plain"), toPinCode);


        // A fresh proxy is created per call, as in the other Retrofit uploads.
        ApiConfig apiInterface = AppConfig.getRetrofit().create(ApiConfig.class);
        // The order of arguments must match the order of parameters in
        // updateUserProfileAddressFile.
        Call<ModelUser> call = apiInterface.updateUserProfileAddressFile(bodyImage, uName, emailId, userId, mobileNumber,
                address1, address2, city, state, pinCode);

        call.enqueue(new Callback<ModelUser>() {
            @Override
            public void onResponse(Call<ModelUser> call, retrofit2.Response<ModelUser> response) {
                progressDialog.dismiss();
                // A non-2xx status or an empty body shows the reason phrase and saves nothing.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(mContext, "" + response.message(), Toast.LENGTH_LONG).show();
                    return;
                }
                Log.e("profileRetrofit:", response.raw()+"");
                Log.e("userName:", response.body().getUserName()+"");
                String StoredUserName = response.body().getUserName();

                Log.e("userId:", response.body().getUserId()+"");
                String StoredUserId = response.body().getUserId();

                Log.e("emailId:", response.body().getEmailId()+"");
                String StoredEmailId = response.body().getEmailId();


                String imageUser = response.body().getImageUser();
                Log.e("imageUser:", imageUser+"");

                // The stored address comes from the reply, not from the values typed, so the local
                // row matches what the server kept.
                String home_add1 = response.body().getAddress1();
                String home_add2 = response.body().getAddress2();
                String home_city = response.body().getCity();
                String home_state = response.body().getState();
                String home_pincode = response.body().getPinCode();

                // Only server values are copied. No image bytes are set on this model.
                ModelUser insertModel = new ModelUser();
                insertModel.setUserid(StoredUserId);
                insertModel.setProfile_Url(imageUser);
                insertModel.setImageUser(imageUser);
                insertModel.setEmailId(StoredEmailId);
                insertModel.setUserName(StoredUserName);
                insertModel.setAddress1(home_add1);
                insertModel.setAddress2(home_add2);
                insertModel.setCity(home_city);
                insertModel.setState(home_state);
                insertModel.setPinCode(home_pincode);

                //profile image as byte array
                profileImageByte = getImageBytes(profile_Bitmap);

                // store the profile of the user in the local database
                long statLocal = loginDatabaseAdapter.createUSer(insertModel);
                // A positive createUSer result counts as saved.
                if (statLocal > 0) {
                    Toast.makeText(mContext, "Profile Updated Successfully", Toast.LENGTH_LONG).show();

                    // Closes this screen and returns to the previous one. When the local save does
                    // not report success, the screen stays open.
                    finish();
                }

            }

            @Override
            public void onFailure(Call<ModelUser> call, Throwable t) {
                // A failure is only logged after the spinner is dismissed, and the user sees
                // nothing.
                Log.e("UserProfile_EXP:", t.getMessage()+"");
                progressDialog.dismiss();

            }
        });
    }

    //dialog for primary details mandatory
    public void AlertPrimaryDialog() {
        // Builds a notice that primary details are required. Both of its controls only dismiss it.
        PrimaryAlertDialog = new Dialog(mContext);
        PrimaryAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the user has to tap the OK button or the close area.
        PrimaryAlertDialog.setCancelable(false);
        PrimaryAlertDialog.setContentView(R.layout.dialog_primary_details_compulsory);

        PrimaryAlertDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        PrimaryAlertDialog.getWindow().setGravity(Gravity.CENTER);

        LinearLayout btnDialogClose = PrimaryAlertDialog.findViewById(R.id.btn_dialog_close);

        Button btn_primary_dialog = PrimaryAlertDialog.findViewById(R.id.btn_primaryOk);
        // Dismissing the notice does not open any edit dialog; the user goes on with the form
        // underneath.
        btn_primary_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PrimaryAlertDialog.dismiss();
            }
        });

        // The close area does the same as the OK button.
        btnDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PrimaryAlertDialog.dismiss();
            }
        });

        PrimaryAlertDialog.show();
    }
}
