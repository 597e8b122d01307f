/*
 * Adds a new home or edits an existing one, each with a name and a picture, and saves it both on
 * the server and in the local database. onCreate looks for a "Home_ID" extra: without it the
 * screen is in add mode and keeps the default picture set by initViews; with it, the screen is in
 * update mode and setHomeDetails loads the stored name and image bytes by server id. The picture
 * comes from a camera thumbnail or a gallery pick in onActivityResult and is held in home_bitmap.
 * Saving writes that bitmap to a PNG file and sends it with the text fields as a Retrofit
 * multipart request. A recognised success message then writes the row through LoginDatabaseAdapter
 * and restarts MyHomeActivity as a fresh task.
 */
package com.fentarex.activites;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.fentarex.DbHelper.LoginDatabaseAdapter;
import com.fentarex.R;
import com.fentarex.api.Api;
import com.fentarex.models.ModelHomeDetails;
import com.fentarex.networkRetrofit.ApiConfig;
import com.fentarex.networkRetrofit.AppConfig;
import com.fentarex.utils.CheckNetwork;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AddHomeActivity extends AppCompatActivity {
    /**
     * Passed by EnableRuntimePermission when it requests permissions, and matched again in
     * onRequestPermissionsResult.
     */
    public static final int RequestPermissionCode = 1;
    private static final int MY_PERMISSION_REQUEST_CODE = 1001;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick (200) from a camera capture
     * (100).
     */
    public static final int SELECT_PICTURE = 200, CAPTURE_PICTURE = 100;
    Context mContext;
    EditText et_home_name;
    Button layout_save_home;
    SharedPreferences sharedPreferences;
    /**
     * The picture that will be uploaded and stored. initViews sets the default image,
     * setHomeDetails sets it to null in update mode and refills it from stored bytes, and
     * onActivityResult replaces it with the user's choice.
     */
    Bitmap home_bitmap;
    /**
     * PNG bytes of home_bitmap, made only after the server reports success and then written to the
     * local database.
     */
    byte[] home_image;
    LoginDatabaseAdapter loginDataBaseAdapter;
    ArrayList<ModelHomeDetails> homeDetailsArrayList = new ArrayList<>();
    /**
     * HOME_ID is the local id used by updateHomeDetails, while serverHomeId is the key for the
     * local lookup and for the server update request.
     */
    String flag_forActivity, USER_ID, HOME_ID, serverHomeId, mediaPath;
    ImageView img_home_image, layout_addHome_back, img_home;
    /**
     * Stays "NA" until a picture is chosen. It then holds the gallery URI as text, or a fixed
     * label after a camera capture.
     */
    String home_picture_path = "NA";
    ApiConfig apiService;
    /**
     * Becomes true only when the launching intent carries "Home_ID", and it makes the save button
     * call the update request instead of the insert request.
     */
    boolean flag_update = false;
    ProgressDialog progressDialog;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_home);
        // Views must be bound before setHomeDetails runs further down, because that method writes
        // into et_home_name and img_home.
        initViews();
        loginDataBaseAdapter = new LoginDatabaseAdapter(getApplicationContext());
        // The adapter returned by open() replaces the first one and serves every later database
        // call.
        loginDataBaseAdapter = loginDataBaseAdapter.open();

        sharedPreferences = getSharedPreferences(Api.preferenceName, MODE_PRIVATE);
        // Falls back to "0" when no user id is stored, and add mode sends this value as the owner
        // of the new home.
        USER_ID = sharedPreferences.getString("USER_ID", "0");
        mContext = this;
        // mContext is assigned just above because the permission method shows its toasts with it.
        EnableRuntimePermission();
        final CheckNetwork checkNetwork = new CheckNetwork(AddHomeActivity.this);
        Intent intent = getIntent();
        // Created once and shared by the upload methods. Each request shows it, and it is
        // dismissed on the expected success message or in onFailure.
        progressDialog = new ProgressDialog(mContext);
        if (intent.hasExtra("Home_ID")) {
            HOME_ID = intent.getStringExtra("Home_ID");
            serverHomeId = intent.getStringExtra("serverHomeId");
            Log.e("Received Homeid:", "" + HOME_ID);
            Log.e("Received S_HomeId:", "" + serverHomeId);
            flag_forActivity = intent.getStringExtra("Home_flag");
            // setHomeDetails acts only when the "Home_flag" extra equals "Update", ignoring case;
            // flag_update is set to true whatever that extra holds.
            setHomeDetails();
            flag_update = true;
        } else {
            Log.e("Received ElsePart:", "" + HOME_ID);
        }

        // apiService is used only by uploadRetrofitImage; the save paths build their own interface
        // from AppConfig.
        initRetrofitClient();
        layout_save_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check Home name if entered or not
                if (et_home_name.getText().toString().isEmpty()) {
                    // An empty name shows an error on the field and sends nothing. A name made
                    // only of spaces is not empty, so it passes this check.
                    et_home_name.setFocusable(true);
                    et_home_name.setError("Please Enter the Home Name");
                } else {
                    Log.e("inside _add_update_home", "");
                    // Connectivity is checked before any request is made. When offline only a
                    // toast appears, and nothing is saved locally either.
                    boolean isInternetAvail = checkNetwork.isConnected();
                    if (isInternetAvail) {
                        // Update mode identifies the home by serverHomeId, while add mode sends
                        // USER_ID instead.
                        if (flag_update) {
                            String home_name_from_et = et_home_name.getText().toString();
                            updateHomeDetailsById(home_name_from_et);
                        } else {
                            String home_name_from_et = et_home_name.getText().toString();
                            uploadFile(home_name_from_et);
                        }
                    } else {
                        Toast.makeText(mContext, "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        img_home_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage(AddHomeActivity.this.mContext);
            }
        });
        layout_addHome_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Binds the views and seeds home_bitmap with the default picture, so add mode always has a
     * bitmap to upload even if the user never picks one.
     */
    public void initViews() {
        layout_save_home = findViewById(R.id.layout_save_home);
        et_home_name = findViewById(R.id.et_home_name);
        img_home_image = findViewById(R.id.img_home_image);
        img_home = findViewById(R.id.img_home);
        layout_addHome_back = findViewById(R.id.layout_addHome_back);

        //setting default image drawble to image view
        Drawable draw = getResources().getDrawable(R.drawable.tech_home);
        img_home.setImageDrawable(draw);

        img_home.setDrawingCacheEnabled(true);

        //Getting bitmap from image view
        if (null != img_home) {
            // The cast needs R.drawable.tech_home to load as a BitmapDrawable; any other drawable
            // type would throw ClassCastException here.
            Bitmap bmp = ((BitmapDrawable) img_home.getDrawable()).getBitmap();
            home_bitmap = bmp;
            Log.e("Default_image_Size:", "" + home_bitmap.toString());
        }
    }

    public void setHomeDetails() {
        if (flag_forActivity.equalsIgnoreCase("Update")) {
            // no picture is sent unless the home has stored bytes or a new one is picked
            home_bitmap = null;
            // The lookup key is serverHomeId, not the local HOME_ID.
            homeDetailsArrayList = loginDataBaseAdapter.getHomeDetailsByID(serverHomeId);
            if (homeDetailsArrayList.size() > 0) {
                // Every matching row overwrites the name and image, so with several matches the
                // last row is the one shown.
                for (int i = 0; i < homeDetailsArrayList.size(); i++) {
                    et_home_name.setText(homeDetailsArrayList.get(i).getHomeName());
                    String home_img_image = homeDetailsArrayList.get(i).getHomeImage();
                    Log.e("edit_home_img:", "" + home_img_image);
                    if (null != home_img_image) {
                        Log.e("has_home_img:", "" + home_img_image);
                    }
                    // Without stored bytes the view keeps the default drawable, but home_bitmap
                    // stays null, so the update request is sent without a picture.
                    if (homeDetailsArrayList.get(i).getHome_byteImage() != null) {
                        Bitmap bitmap = getImage(homeDetailsArrayList.get(i).getHome_byteImage());
                        img_home.setImageBitmap(bitmap);
                        home_bitmap = bitmap;
                    }
                }
            }
        }
    }

    /**
     * Updates the local row by HOME_ID only, with no server call. It does nothing unless
     * flag_update is set, and a positive result returns to MyHomeActivity.
     */
    public void updateHomeDetails() {
        if (flag_update) {
            String home_name_from_et = et_home_name.getText().toString();
            long updateHomeDetail = loginDataBaseAdapter.updateHomeByID(HOME_ID, home_name_from_et, home_bitmap);
            if (updateHomeDetail > 0) {
                startActivity(new Intent(AddHomeActivity.this, MyHomeActivity.class));
                finish();
            } else {
                Toast.makeText(mContext, "Home Not updated Properly", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * If the system asks for a rationale for CAMERA or READ_EXTERNAL_STORAGE, only a toast is
     * shown and nothing is requested. Only when neither rationale applies are all three
     * permissions requested together, with code 1.
     */
    public void EnableRuntimePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(AddHomeActivity.this, Manifest.permission.CAMERA)) {
            Toast.makeText(mContext, "CAMERA permission allows us to capture Home Picture", Toast.LENGTH_LONG).show();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(AddHomeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(mContext, "READ permission allows us to capture Home Picture", Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(AddHomeActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, RequestPermissionCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Because && binds tighter than ||, code 1 always enters this block, while code 1001
        // enters only when the first result is missing or denied.
        if (requestCode == RequestPermissionCode
                || requestCode == MY_PERMISSION_REQUEST_CODE
                && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            // Only the first result is checked, which is CAMERA in the order requested by
            // EnableRuntimePermission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(mContext, "Permission Granted, Now your application can access CAMERA.", Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(mContext, "Permission Canceled, Now your application cannot access CAMERA.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens a system chooser for any image type. The result comes back under SELECT_PICTURE, the
     * same code the gallery option uses.
     */
    void Home_imageChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Home Picture"), SELECT_PICTURE);
    }

    /**
     * The chosen item is matched by its label text, so renaming an option means changing both the
     * array and the comparisons below.
     */
    private void selectImage(Context context) {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Choose your Home picture");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Take Photo")) {
                    // No output file is given, so the camera returns only a small thumbnail in the
                    // "data" extra, which onActivityResult reads.
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takePicture.putExtra("android.intent.extra.screenOrientation",0);
                    startActivityForResult(takePicture, CAPTURE_PICTURE);
                } else if (options[item].equals("Choose from Gallery")) {
                    // ACTION_PICK on external images returns a content URI in the result's data.
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, SELECT_PICTURE);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results are ignored, so the earlier picture and home_bitmap stay as they were.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case CAPTURE_PICTURE:
                    if (resultCode == RESULT_OK && intent != null) {
                        // The camera thumbnail is kept at its own size, unlike gallery picks,
                        // which are resized.
                        Bitmap photo = (Bitmap) intent.getExtras().get("data"); //get image
                        img_home.setImageBitmap(photo);
                        home_bitmap = photo;
                        Log.e("capture_image_bitmap", "" + home_bitmap);
                        home_picture_path = "capture_image path";
                    }
                    break;
                case SELECT_PICTURE:
                    if (resultCode == RESULT_OK && intent != null) {
                        Uri selectedImage = intent.getData(); //get resource path of image
                        try {
                            Bitmap bitmap =
                                    MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                            img_home.setImageBitmap(bitmap);
                            // The view shows the full bitmap, but the stored copy is scaled so its
                            // longer side is 500 pixels; for example, 4000x3000 becomes 500x375.
                            home_bitmap = getResizedBitmap(bitmap, 500);
                            Log.e("selected_image_bitmap", "" + home_bitmap);
                            home_picture_path = String.valueOf(selectedImage);
                        } catch (Exception e) {
                            e.getMessage();
                            Log.e("BitmapExp", "" + e.getMessage());
                        }


                    }
                    break;
            }
        }
    }

    /**
     * Takes the first column of the first row of the given URI, keeps only the text after its last
     * colon, and queries the media store by that _ID. The cursor is closed straight away, and the
     * method returns an empty string.
     */
    public String getPath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();

        cursor = getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        cursor.moveToFirst();
        cursor.close();

        return "";
    }

    //function to resize bitmap
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        // Width divided by height, for example 1200/800 = 1.5 for a landscape image.
        float bitmapRatio = (float)width / (float) height;
        // Landscape: 1200x800 with maxSize 500 gives width 500 and height (int)(500/1.5) = 333.
        // Square and portrait go to the else branch: 600x800 gives height 500 and width 375.
        // Smaller images are scaled up the same way, so 200x100 becomes 500x250.
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        // The last argument turns on filtering, which smooths the scaled pixels.
        return Bitmap.createScaledBitmap(image, width, height, true);
    }


    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality argument here and in the other compress
        // calls; the output is the same for 80, 75, 99, 0 or 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 75, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    private Bitmap imageView2Bitmap(ImageView view) {
        // Works only while the view holds a BitmapDrawable; a different drawable would throw
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap;
    }

    /**
     * Returns the file path of the last image in external media storage.
     */
    public String getOriginalImagePath() {
        String path = "";
        String[] CONTENT_PROJECTION = {MediaStore.Images.Media.DATA};
        Cursor mCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                CONTENT_PROJECTION, null, null, null);

        int column_index = mCursor
                .getColumnIndexOrThrow(CONTENT_PROJECTION[0]);
        // Picks the last row in the provider's default order. This needs at least one image row,
        // because on an empty cursor moveToLast returns false and getString fails.
        mCursor.moveToLast();// 若有多照片，就可取出最後一張(最新照的)
        path = mCursor.getString(column_index);
        return path;
    }

    //upload file by retrofit 2--------------------------------------------------
    private void uploadFile(String home_name) {

        // Every upload method writes to the same image.png in internal storage, so each save
        // overwrites the previous file.
        File root = getApplicationContext().getFilesDir();
        File path = new File(root, "image.png");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap bitmap = home_bitmap;
        // home_bitmap must not be null here. In add mode it always holds at least the default from
        // initViews.
        bitmap.compress(Bitmap.CompressFormat.PNG, 99, bytes);

        byte[] imageBytes = bytes.toByteArray();
//write the bytes in file
        try {
            // The file is written before the request body is built. OkHttp reads a File body only
            // when the request is sent, so the file must keep these bytes until then.
            FileOutputStream fo = new FileOutputStream(path);
            fo.write(imageBytes);
            fo.flush();
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("absulatePath:", "" + path.getAbsoluteFile());
        Log.e("file_Size:", "" + filesize_in_megaBytes(path));

        progressDialog.setTitle("Please wait while uploading..");
        progressDialog.show();

        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), path);
        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("homeImage", path.getName(), requestFile);

        // The parts are passed to uploadFile as image, name and user id, and this order must match
        // the parameters declared in ApiConfig.
        RequestBody rbody = RequestBody.create(MediaType.parse("text/plain"), home_name);
        RequestBody cbody = RequestBody.create(MediaType.parse("text/plain"), USER_ID);
        ApiConfig uploadInterface = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<ModelHomeDetails> serverCom = uploadInterface.uploadFile(body, rbody, cbody);
        // Retrofit runs these callbacks on the Android main thread, so they can update the dialog
        // and start activities directly.
        serverCom.enqueue(new Callback<ModelHomeDetails>() {
            @Override
            public void onResponse(Call<ModelHomeDetails> call, Response<ModelHomeDetails> response) {
                // A missing body, as on an HTTP error status, goes to onFailure so the dialog is
                // dismissed; for example, status 500 becomes the message "HTTP 500".
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Log.e("Home_msg:", "" + response.body().getMsg());
                // Only this reply, compared ignoring case, dismisses the dialog and stores the
                // home. Other messages lead to no further step here.
                if (response.body().getMsg().equalsIgnoreCase("Home inserted success")) {
                    progressDialog.dismiss();
                    Log.e("Home_name:", "" + response.body().getHomeName());
                    String homeName = response.body().getHomeName();
                    Log.e("Home_id:", "" + response.body().getHomeId());
                    String homeId = response.body().getHomeId();
                    Log.e("userID:", "" + response.body().getUserId());
                    Log.e("homeImage:", "" + response.body().getHomeImage());
                    String homeImage = response.body().getHomeImage();
                    // The bytes come from the bitmap that was uploaded, re-encoded as PNG.
                    home_image = AddHomeActivity.getImageBytes(home_bitmap);
                    // Arguments go in this order: name, server id, the literal "url", the server's
                    // image value, then the bytes. A positive result means the row was inserted.
                    long addHome = loginDataBaseAdapter.insertHome(homeName, homeId, "url", homeImage, home_image);
                    if (addHome > 0) {
                        // Clearing the task keeps the Back button from returning to this form.
                        startActivity(new Intent(mContext, MyHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelHomeDetails> call, Throwable t) {
                Log.e("Home_id_EXP:", "" + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Divides by 1024.0 and adds "  kb" with two spaces. For example, 2048 bytes gives "2.0  kb".
     */
    private static String filesize_in_kiloBytes(File file) {
        return file.length() / 1024.0 + "  kb";
    }

    /**
     * Divides by 1048576.0. For example, 1048576 bytes gives "1.0 mb" and 524288 bytes gives "0.5
     * mb".
     */
    private static String filesize_in_megaBytes(File file) {
        return file.length() / (1024.0 * 1024.0) + " mb";
    }

    //Update Home Details--------------------------------------------
    private void updateHomeDetailsById(String homName_data) {
        //Convert bit map to the bytes
        File root = getApplicationContext().getFilesDir();
        // This reuses the same image.png as uploadFile.
        File path = new File(root, "image.png");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap bitmap = home_bitmap;
        // When there is no picture nothing is compressed, so an empty file is written.
        if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.PNG, 50, bytes);

        byte[] imageBytes = bytes.toByteArray();
//write the bytes in file
        try {
            FileOutputStream fo = new FileOutputStream(path);
            fo.write(imageBytes);
            fo.flush();
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        progressDialog.setTitle("Please wait while uploading..");
        progressDialog.show();
        Log.e("forUpdateAbsPath:", "" + path.getAbsoluteFile());
        Log.e("file_Size:", "" + filesize_in_megaBytes(path));
        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), path);
        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = home_bitmap == null ? null : MultipartBody.Part.createFormData("homeImage", path.getName(), requestFile);

        // The id part here is serverHomeId, where add mode sends USER_ID.
        RequestBody rbody = RequestBody.create(MediaType.parse("text/plain"), homName_data);
        RequestBody cbody = RequestBody.create(MediaType.parse("text/plain"), serverHomeId);
        ApiConfig uploadInterface = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<ModelHomeDetails> serverCom = uploadInterface.updateHomeFile(body, rbody, cbody);
        serverCom.enqueue(new Callback<ModelHomeDetails>() {
            @Override
            public void onResponse(Call<ModelHomeDetails> call, Response<ModelHomeDetails> response) {
                Log.e("Home_msgRw:", "" + response.raw());
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Log.e("Home_msg:", "" + response.body().getMsg());
                // The success check ignores case, while the "Home is not available" check below is
                // exact.
                if (response.body().getMsg().equalsIgnoreCase("Success Update the Home in homeId")) {
                    progressDialog.dismiss();
                    Log.e("Home_name:", "" + response.body().getHomeName());
                    Log.e("Home_id:", "" + response.body().getHomeId());
                    Log.e("userID:", "" + response.body().getUserId());
                    Log.e("homeImage:", "" + response.body().getHomeImage());
                    String homeImage = response.body().getHomeImage();
                    // With no picture, null bytes go to the local sync call.
                    home_image = home_bitmap == null ? null : AddHomeActivity.getImageBytes(home_bitmap);
                    //the entered home name is stored, not the one from the response
                    long addHome = loginDataBaseAdapter.syncHomeDetailsById(serverHomeId, homName_data, homeImage, "url", home_image);
                    // A positive count means the local row matched serverHomeId and was updated.
                    if (addHome > 0) {
                        startActivity(new Intent(mContext, MyHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    }
                } else {
                    // When the server no longer has the home, the screen also returns to the list,
                    // without changing the local row.
                    if (response.body().getMsg().equals("Home is not available")) {
                        startActivity(new Intent(mContext, MyHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelHomeDetails> call, Throwable t) {
                Log.e("Home_id_EXP:", "" + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Runs the whole upload inside one try, so a write error skips the request entirely. The toast
     * shows String.valueOf of the body, which prints "null " when the body is missing.
     */
    public void uploadRetrofitImage() {
        try {
            File root = getApplicationContext().getFilesDir();
            File path = new File(root, "image.png");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Bitmap bitmap = home_bitmap;
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);

            byte[] imageBytes = bytes.toByteArray();
            FileOutputStream fo = new FileOutputStream(path);
            fo.write(imageBytes);
            fo.flush();
            fo.close();

            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), path);
            MultipartBody.Part body = MultipartBody.Part.createFormData("homeImage", path.getName(), requestFile);
            RequestBody rbody = RequestBody.create(MediaType.parse("text/plain"), "homeName");
            RequestBody cbody = RequestBody.create(MediaType.parse("text/plain"), USER_ID);
            apiService.uploadFile(body, rbody, cbody).enqueue(new Callback<ModelHomeDetails>() {
                @Override
                public void onResponse(Call<ModelHomeDetails> call, Response<ModelHomeDetails> response) {
                    Toast.makeText(getApplicationContext(), String.valueOf(response.body()) + " ", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<ModelHomeDetails> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "Request failed", Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Allows up to five minutes each for connecting, writing and reading, then builds the
     * interface against a fixed base URL on port 3000.
     */
    private void initRetrofitClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .build();

        apiService = new Retrofit.Builder()
                .baseUrl("http://203.0.113.10:3000")
                .client(client)
                .build().create(ApiConfig.class);
    }

    private String getImageFromFilePath(Intent data) {
        // A null intent, or one without data, is treated as a camera result.
        boolean isCamera = data == null || data.getData() == null;
        if (isCamera)
            return getCaptureImageOutputUri().getPath();
        else
            return getPathFromURI(data.getData());
    }

    /**
     * Public entry point that passes straight through to getImageFromFilePath.
     */
    public String getImageFilePath(Intent data) {
        return getImageFromFilePath(data);
    }

    /**
     * Returns the DATA column of the first row for the given content URI.
     */
    private String getPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * getExternalFilesDir can return null when shared storage is unavailable; the method then
     * returns null instead of a URI.
     */
    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        File getImage = getExternalFilesDir("");
        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), "homeImage.png"));
        }
        return outputFileUri;
    }

    /**
     * Encodes a bitmap as PNG; the upload callbacks store these bytes in the local database.
     */
    public static byte[] getImageBytes(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        byte[] imageBytes = bytes.toByteArray();
        return imageBytes;
    }

    /**
     * BitmapFactory returns null when the bytes cannot be decoded as an image.
     */
    public static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * Sends through AppConfig.getRetrofitClient with the file name "homeImage9" and reads the name
     * directly from the text field. Both callbacks only write to the log.
     */
    public void uploadHomeImageByRetrofit() {

        //Convert bit map to the bytes
        File root = getApplicationContext().getFilesDir();
        File path = new File(root, "image.png");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap bitmap = home_bitmap;
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);

        byte[] imageBytes = bytes.toByteArray();
//write the bytes in file
        try {
            FileOutputStream fo = new FileOutputStream(path);
            fo.write(imageBytes);
            fo.flush();
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.e("absulatePath:", "" + path.getAbsoluteFile());
        Log.e("file_Size:", "" + filesize_in_megaBytes(path));

        MultipartBody.Part imagepart =
                MultipartBody.Part.createFormData("homeImage", "homeImage9",
                        RequestBody.create(MediaType.parse("image/png"), path));
        RequestBody home_name =
                RequestBody.create(MediaType.parse("text/plain"), et_home_name.getText().toString());
        RequestBody userid =
                RequestBody.create(MediaType.parse("text/plain"), USER_ID);
        ApiConfig apiInterface = AppConfig.getRetrofitClient().create(ApiConfig.class);

        apiInterface.uplaodImage(imagepart, home_name, userid).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Log.e("NEW_Retrofit_Res:", "" + response.toString());
                Log.e("NEW_Retrofit_Res:", "" + response.body());
                Log.e("NEW_Retrofit_Res:", "" + response.isSuccessful());
                Log.e("NEW_Retrofit_Res:", "" + response.message());
                Log.e("NEW_Retrofit_Res:", "" + response.raw());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("NEW_Retrofit_Res:", "" + t.toString());
                Log.e("NEW_Retrofit_Res:", "" + t.getMessage());
            }
        });

    }
}
