/*
 * Shows the user's homes from the local login database in a list and routes to the add-home,
 * profile, room, device and edit screens. Tapping a row stores that home's server id in
 * serverHomeId. The edit dialog, the server delete request and the local delete then read that
 * field. A home is removed in two steps: a DELETE request to the server, and on its success
 * message a confirmation dialog that deletes the local row and rebuilds the list. At start the
 * activity also asks Play for an in-app update, and an install listener shows an install prompt
 * once a flexible download finishes; onStop unregisters that listener.
 */
package com.fentarex.activites;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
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
import com.fentarex.DbHelper.LoginDatabaseAdapter;
import com.fentarex.R;
import com.fentarex.adapter.HomeListAdapter;
import com.fentarex.adapter.RoomsAdapter;
import com.fentarex.api.Api;
import com.fentarex.models.ModelHomeDetails;
import com.fentarex.models.ModelRooms;
import com.fentarex.models.ModelUser;
import com.fentarex.volley.VolleySingleton;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both the hardware back key and the back arrow go through the exit confirmation dialog, so the
 * activity is only finished from that dialog's YES button.
 */
public class MyHomeActivity extends AppCompatActivity {

    LinearLayout myHomeView;
    RecyclerView rv_HomeList;
    Context mContext;
    ProgressDialog progressDialog;
    ShapeableImageView home_image;
    ImageView user_settings_menu, btn_add_home;
    LoginDatabaseAdapter loginDataBaseAdapter;
    ImageView layout_home_back;
    ArrayList<ModelRooms> modelRoomsArrayList = new ArrayList<>();
    /**
     * Backs homeListAdapter and maps row positions to homes; it is replaced wholesale from the
     * database, so any code that swaps it must also give the adapter the new list.
     */
    ArrayList<ModelHomeDetails> modelHomeDetailsArrayList = new ArrayList<>();
    TextView tv_app_version, tv_roomCount, tv_no_homeTxt;
    HomeListAdapter homeListAdapter;
    RoomsAdapter roomsAdapter;
    Dialog editHomeDialog = null;
    Dialog sureExitDialog = null;
    SharedPreferences sharedPreferences;
    TextView layout_edit_home;
    /**
     * Empty until a row is tapped; the edit dialog extras, the delete request parameter and the
     * local delete read this field rather than their own id argument, so they act on the last
     * tapped home.
     */
    String serverHomeId="";
    String spreadsheetId;
    boolean final_updated_status = false;
    AppUpdateManager appUpdateManager;
    /**
     * Passed to both update flows and matched in onActivityResult to recognise their results.
     */
    public static int MY_REQUEST_CODE = 91;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_home);

        btn_add_home = findViewById(R.id.btn_add_home);
        tv_roomCount = findViewById(R.id.tv_roomCount);
        myHomeView = findViewById(R.id.myHomeView);
        rv_HomeList = findViewById(R.id.rv_HomeList);
        home_image = findViewById(R.id.home_image);
        layout_home_back = findViewById(R.id.layout_home_back);
        tv_app_version = findViewById(R.id.tv_app_version);
        user_settings_menu = findViewById(R.id.user_settings_menu);
        tv_no_homeTxt = findViewById(R.id.tv_no_homeTxt);

        mContext = MyHomeActivity.this;

        // Opens the database adapter once; the home listing and the local delete later reuse this
        // opened instance.
        try {
            loginDataBaseAdapter = new LoginDatabaseAdapter(getApplicationContext());
            loginDataBaseAdapter = loginDataBaseAdapter.open();

        } catch (Exception e) {
            e.getMessage();
        }

        progressDialog = new ProgressDialog(mContext);
        sharedPreferences = getSharedPreferences(Api.preferenceName, MODE_PRIVATE);
        Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Must exist before AppUpdate_Avail_check and before the listener registration inside it,
        // both of which use this manager.
        appUpdateManager = AppUpdateManagerFactory.create(mContext);

        // Returns at once; availability arrives later through the task's success listener, so the
        // list below is built without waiting for it.
        AppUpdate_Avail_check();

        getAppVersion();

        modelHomeDetailsArrayList = loginDataBaseAdapter.getAllHomes();
        Log.e("All HomeSize:", "" + modelHomeDetailsArrayList.size());

        // With no stored homes, the list is hidden and the placeholder view and "no home" text are
        // shown instead.
        if (modelHomeDetailsArrayList.size() > 0) {
            rv_HomeList.setVisibility(View.VISIBLE);
            myHomeView.setVisibility(View.GONE);
            tv_no_homeTxt.setVisibility(View.GONE);
        } else {
            tv_no_homeTxt.setVisibility(View.VISIBLE);
            rv_HomeList.setVisibility(View.GONE);
            myHomeView.setVisibility(View.VISIBLE);
        }


        // Fixed size lets RecyclerView skip re-measuring itself when rows change, since row count
        // does not affect its own bounds here.
        rv_HomeList.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(getApplicationContext());
        rv_HomeList.setLayoutManager(lm);

        // The adapter is handed the same list object the tap handler indexes into, so positions
        // reported by the touch listener match list indexes.
        homeListAdapter = new HomeListAdapter(MyHomeActivity.this, modelHomeDetailsArrayList);
        rv_HomeList.setAdapter(homeListAdapter);
        homeListAdapter.notifyDataSetChanged();


        btn_add_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyHomeActivity.this, AddHomeActivity.class);
                startActivity(i);
            }
        });

        // A single tap reports the adapter position of the row under the finger; that index
        // selects the home whose server id is remembered.
        rv_HomeList.addOnItemTouchListener(new MyHomeActivity.RecyclerTouchListener(MyHomeActivity.this, rv_HomeList, new MyHomeActivity.RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Log.e("Selected HomeID:", "" + modelHomeDetailsArrayList.get(position).getHome_id());
                serverHomeId= modelHomeDetailsArrayList.get(position).getServerHomeId();
                Log.e("Selected serverHomeID:", "" + serverHomeId);
            }

            @Override
            public void onLongClick(View view, RecyclerView recyclerView, int position) {

            }
        }));

        home_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        user_settings_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gives a 100 millisecond vibration as tap feedback before opening the profile
                // screen.
                vibe.vibrate(100);
                Intent intent = new Intent(MyHomeActivity.this, ProfileViewActivity.class);
                startActivity(intent);
            }
        });

        layout_home_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureExitDialog();
            }
        });

    }


    /**
     * Builds a new dialog on every call and overwrites the field, so the button handlers always
     * dismiss the instance that was just shown.
     */
    public void sureExitDialog() {
        sureExitDialog = new Dialog(this);
        sureExitDialog.setCancelable(true);
        sureExitDialog.setContentView(R.layout.dialog_sure_exit);
        // Width is set through the window's existing attributes object so the dialog spans the
        // screen width instead of wrapping its content.
        sureExitDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        sureExitDialog.getWindow().setGravity(Gravity.CENTER);


        Button btn_NO = sureExitDialog.findViewById(R.id.btn_NO);
        Button btn_YES = sureExitDialog.findViewById(R.id.btn_YES);

        btn_YES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules destruction, so the dismiss on the next line still runs
                // and the dialog's window is closed along with the activity.
                MyHomeActivity.this.finish();
                sureExitDialog.dismiss();
            }
        });

        btn_NO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureExitDialog.dismiss();
            }
        });

        sureExitDialog.show();
    }


    /**
     * Opens a bottom-anchored action sheet for one home; each action starts its target screen or
     * the delete request and then dismisses the sheet.
     */
    public void editHomeDialog(long Home_id) {
        editHomeDialog = new Dialog(this);
        editHomeDialog.setCancelable(true);
        editHomeDialog.setContentView(R.layout.dialog_edit_home);
        editHomeDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        editHomeDialog.getWindow().setGravity(Gravity.BOTTOM);

        LinearLayout layout_Device,
                layout_edit, layout_add_room, layout_delete, layout_viewDevices;

        layout_Device = editHomeDialog.findViewById(R.id.layout_devices);
        layout_edit = editHomeDialog.findViewById(R.id.layout_editHome_card);
        layout_add_room = editHomeDialog.findViewById(R.id.layout_rooms_card);
        layout_delete = editHomeDialog.findViewById(R.id.layout_deleteHome_card);
        layout_viewDevices = editHomeDialog.findViewById(R.id.layout_viewDevices_card);

        String deviceName[] = {"NA"};

        layout_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyHomeActivity.this, AddHomeActivity.class);
                // The numeric local id is sent as a string together with the server id and the
                // "Update" flag; the add button starts the same activity with no extras.
                i.putExtra("Home_ID", String.valueOf(Home_id));
                i.putExtra("serverHomeId", serverHomeId);
                i.putExtra("Home_flag", "Update");
                startActivity(i);
                editHomeDialog.dismiss();
            }
        });

        layout_add_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This target screen is given the key "HOME_ID", unlike the "Home_ID" key used for
                // the edit screen, so each receiver must read its own spelling.
                String HomeId = String.valueOf(Home_id);
                Log.e("HomeId_at HomeActivity:", ""+serverHomeId);
                Intent i = new Intent(MyHomeActivity.this, RoomViewActivity.class);
                i.putExtra("HOME_ID", HomeId);
                i.putExtra("serverHomeId", serverHomeId);
                startActivity(i);
                editHomeDialog.dismiss();
            }
        });


        layout_viewDevices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Clicked_on:", "Layout");
                Intent i = new Intent(MyHomeActivity.this, ViewDevicesActivity.class);
                startActivity(i);
                editHomeDialog.dismiss();
            }
        });


        layout_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes right away; the non-cancelable progress dialog from
                // deleteHomeAPI covers the wait for the server.
                deleteHomeAPI(Home_id);
                editHomeDialog.dismiss();
            }
        });
        editHomeDialog.show();
    }


    /**
     * Shown only after the server reports success; pressing OK deletes the local row and, when at
     * least one row was removed, reloads the list from the database.
     */
    public void DeleteHomeDialog(long home_id) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setTitle("ALERT!");
        alertDialog.setMessage("Are you sure wand to remove Home");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String H_ID = String.valueOf(home_id);
                // The delete is keyed by serverHomeId, and the return value is the number of rows
                // removed, so zero skips the refresh.
                int home_deleted = loginDataBaseAdapter.deleteHomeByID(serverHomeId);
                if (home_deleted > 0) {
                    // Clears the list the old adapter still holds before the field is pointed at a
                    // freshly loaded list.
                    modelHomeDetailsArrayList.clear();
                    modelHomeDetailsArrayList = loginDataBaseAdapter.getAllHomes();
                    // A new adapter is required because the list field now refers to a different
                    // object than the one the previous adapter was built with.
                    homeListAdapter = new HomeListAdapter(MyHomeActivity.this, modelHomeDetailsArrayList);
                    rv_HomeList.setAdapter(homeListAdapter);
                    homeListAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Back does not finish the activity directly; it asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        sureExitDialog();
    }


    /**
     * Shows a blocking progress dialog, sends a DELETE with form parameter homeId, and on a
     * recognised success message continues to the local delete dialog.
     */
    private void deleteHomeAPI(long Home_id) {
        ModelUser modelUser = new ModelUser();
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.DELETE,
                Api.deleteHome,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The progress dialog is dismissed before parsing, so it closes whether or
                        // not the JSON can be read.
                        if (response != null) {
                            Log.d("Home delete Response", response);
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String message = jsonObject.getString("msg");
                                Log.d("messageValues", "" + message);
                                // Only this exact text, ignoring case, leads to local deletion;
                                // any other message leaves the local home in place with no
                                // feedback.
                                if (message.equalsIgnoreCase("delete the Home successfully...")) {
                                    DeleteHomeDialog(Home_id);
                                } else if (message.equals("Home Not Deleted")) {

                                } else {

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // NoConnectionError is a subclass of NetworkError in Volley, so it must be
                        // tested before the NetworkError branch to be grouped with timeouts.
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
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("homeId", serverHomeId);
                return params;
            }
        };

        // Uses the shared Volley queue so requests survive this method returning; callbacks come
        // back on the main thread.
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);

    }

    /**
     * Parses the expiry and today's date as day/month/year and returns true only when today is
     * strictly after expiry; the same day gives false, and a parse failure also gives false.
     */
    public boolean isDeviceUpdated(String expirydate, String todaysDate, String savedDate, String deviceVersion) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

        Date currentDate = new Date();
        Date startDate = new Date();


        boolean isDeviceUpdated = false;
        try {
            currentDate = simpleDateFormat.parse(expirydate);
            Date date2 = simpleDateFormat.parse(todaysDate);

            isDeviceUpdated = date2.after(currentDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return isDeviceUpdated;
    }


    /**
     * Holds the current update dialog so its button handlers can dismiss it.
     */
    Dialog updateDialog = null;

    /**
     * Builds a title-less, non-cancelable bottom dialog showing the given version; each of its
     * three buttons only dismisses it.
     */
    public void updateVersionDialog(String newUpdatedVersion) {
        updateDialog = new Dialog(mContext);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Non-cancelable means back and outside touches cannot close it; one of the buttons must
        // be used.
        updateDialog.setCancelable(false);
        updateDialog.setContentView(R.layout.dialog_update_device_version);
        updateDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        updateDialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView tv_new_version = updateDialog.findViewById(R.id.tv_newVersion);
        Button btn_Skip = updateDialog.findViewById(R.id.btn_update_skip);
        Button btn_browse = updateDialog.findViewById(R.id.btn_version_update);
        ImageView btn_Close = updateDialog.findViewById(R.id.btn_dialog_close);
        tv_new_version.setText("new Updated version is:" + newUpdatedVersion);

        btn_Skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });

        btn_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });

        btn_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
        updateDialog.show();
    }


    public void checkForUpdate() {
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Logs whether an immediate update is allowed, then starts the immediate update flow.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                Log.e("CheckUpdate_Available:", "inside check Available");

            } else {
                Log.e("CheckUpdate_Available:", "outSide check Available");
            }
            // Logs the version code Play reports as available, which is useful when both branches
            // above log similar text.
            Log.e("VerCodeRes:", "" + appUpdateInfo.availableVersionCode());

            // Inside the lambda, this refers to the activity, which Play uses to launch the update
            // screen and deliver the result to onActivityResult.
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        MY_REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                Log.e("Flow_result:", "" + e.getMessage());
            }
        });
    }


    /**
     * Queries Play asynchronously and starts a flexible update only when one is available and
     * flexible updates are allowed; failures are logged only.
     */
    public void AppUpdate_Avail_check() {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {

                    @Override
                    public void onSuccess(AppUpdateInfo appUpdateInfo) {
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                            // Request the update.
                            Log.e("CheckUpdate_Available:", "inside check Available");
                            try {
                                // A flexible flow lets the app keep running while the update
                                // downloads; completion is reported through the install listener
                                // registered below.
                                appUpdateManager.startUpdateFlowForResult(
                                        appUpdateInfo,
                                        AppUpdateType.FLEXIBLE,
                                        MyHomeActivity.this,
                                        MY_REQUEST_CODE
                                );
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e("Update_Exp:", "" + e.getMessage());
                    }
                });


        // Registered right away rather than after the query, so download progress from an already
        // running flexible update is also observed.
        appUpdateManager.registerListener(installStateUpdatedListener);

    }

    /**
     * Reacts only to the DOWNLOADED status; other states such as downloading or installing are
     * ignored.
     */
    private InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                showStatusUpdate();
            }
        }
    };

    @Override
    protected void onStop() {
        // The null check keeps onStop safe even if onCreate did not reach the manager's creation.
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }
        super.onStop();
    }


    /**
     * An indefinite snackbar stays on screen until acted on; its Install action asks Play to
     * finish installing the downloaded update, which restarts the app.
     */
    private void showStatusUpdate() {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "New app is ready!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appUpdateManager.completeUpdate();
            }
        });
        snackbar.show();
    }


    /**
     * Only results carrying MY_REQUEST_CODE are handled; anything other than RESULT_OK, such as
     * the user cancelling, is logged as a failure.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                Log.e("Update flow failed! Result code: ", "" + resultCode);

            } else {
                Log.e("Update flow success Result code: ", "" + resultCode);
            }
        }

    }


    /**
     * Reads versionName from the package manager for this app and shows it in the footer; if the
     * package lookup fails, the label keeps its layout text.
     */
    public void getAppVersion() {
        PackageInfo pInfo;
        String version = "1.0";
        try {
            pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version = pInfo.versionName;
            Log.e("current Version:", "" + version);

            tv_app_version.setText("version: " + version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the given unique id to the sync endpoint and, on a matching message, walks the first
     * element of each nested array: syncData, then rooms, homes and users.
     */
    private void getMasterDetails(String macId) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://203.0.113.10:3000/skroman/roomapi/sync_developerquery",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.d("masterResponse", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Log.e("detailsObj:", "" + jsonObject);
                                String checkmsg = jsonObject.getString("msg");

                                // The comparison is exact and case-sensitive, including the
                                // trailing space; any other message shows the "No device Found"
                                // toast.
                                if (checkmsg.equals("Sync for Device Data ")) {

                                    JSONArray jsonArray = jsonObject.getJSONArray("syncData");
                                    // An empty array makes getJSONObject throw JSONException,
                                    // which the catch below handles by dismissing the progress
                                    // dialog.
                                    JSONObject deviceData = jsonArray.getJSONObject(0);

                                    String deviceName = deviceData.getString("deviceName");
                                    String devicePos = deviceData.getString("POP");
                                    String deviceType = deviceData.getString("deviceType");
                                    String connectedSsid = deviceData.getString("connectedSsid");

                                    JSONArray jsonArray_room = deviceData.getJSONArray("rooms");
                                    JSONObject roomData = jsonArray_room.getJSONObject(0);
                                    String roomName = roomData.getString("roomName");


                                    JSONArray jsonArray_homes = roomData.getJSONArray("homes");
                                    JSONObject homeData = jsonArray_homes.getJSONObject(0);
                                    String homeName = homeData.getString("homeName");

                                    JSONArray jsonArray_user = homeData.getJSONArray("users");
                                    JSONObject userData = jsonArray_user.getJSONObject(0);
                                    String emailId = userData.getString("emailId");

                                } else {
                                    Toast.makeText(mContext, "No device Found", Toast.LENGTH_LONG).show();
                                }

                                progressDialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }


                        } else {
                            Log.e("Null", "");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Each recognised error type dismisses the progress dialog; as above,
                        // NoConnectionError is tested before its parent NetworkError.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            progressDialog.dismiss();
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
                }

        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // Sent as a form field; the value is captured from the method argument when the
                // request body is built.
                params.put("unique_id", macId);
                Log.e("master_params:", "" + params);
                return params;
            }
        };
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }


    // Checks a fixed sample user record for profile fields; the result follows whether "pinCode" is present.
    public boolean isPrimaryDetailsAvailable() {
        String userData = "{\"_id\":\"6304796f87510260861d3779\",\"userId\":\"User_id-oaocVS2zj\",\"emailId\":\"sample.user@mail.example\",\"password\":\"PASSWORD_PLACEHOLDER\",\"confirmPassword\":\"PASSWORD_PLACEHOLDER\",\"loginType\":\"skroman\",\"verifyAlexa\":\"true\",\"verifyGoogle\":\"true\",\"otp\":\"6062\",\"imageUser\":\"http://203.0.113.10:3000/skroman/profileapi/imageUser/1680322199130--profileImage.png\",\"mobileNumber\":\"9999999999\",\"userName\":\"SampleUser\"}}";
        // pincode starts as true, so if the JSON parse throws before the pinCode check, the caught
        // exception leaves the method returning true.
        boolean phone_state = true, adderessStatus = false, cityStatus = false, stateStatus = false, pincode =true;
        try {
            JSONObject jsonObject = new JSONObject(userData);
            if (jsonObject.has("mobileNumber")) {
                String mobileNumber = jsonObject.getString("mobileNumber");
                phone_state = true;
            } else {
                phone_state = false;
            }

            if (jsonObject.has("address1")) {
                String address = jsonObject.getString("address1");
                adderessStatus = true;
            } else {
                adderessStatus = false;
            }

            if (jsonObject.has("address1")) {
                String city = jsonObject.getString("city");
                cityStatus = true;
            } else {
                cityStatus = false;
            }

            if (jsonObject.has("state")) {
                String state = jsonObject.getString("state");
                stateStatus = true;
            } else {
                stateStatus = false;
            }


            // Only this check decides the return value; the earlier flags are set but do not
            // affect the result.
            if (jsonObject.has("pinCode")) {
                String pinCode = jsonObject.getString("pinCode");
                pincode = true;
            } else {
                pincode = false;
            }

        } catch (Exception e) {
            e.getMessage();
        }

        return pincode;
    }

    /**
     * Turns raw touches on a RecyclerView into per-row tap and long-press callbacks using a
     * GestureDetector, without consuming the touch events.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private MyHomeActivity.RecyclerTouchListener.ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final MyHomeActivity.RecyclerTouchListener.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The row is looked up at the press location; presses over empty space between
                    // rows produce no callback.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because of short-circuiting, events outside any row or without a listener are never
            // fed to the detector, and onClick fires only when the detector reports a completed
            // tap.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Always returning false keeps the RecyclerView scrolling and lets its rows receive
            // their own touches.
            return false;
        }

        /**
         * RecyclerView only calls this after an intercept returns true, which never happens here,
         * so it is left empty.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        /**
         * Implemented in onCreate; positions passed to it are adapter positions taken from the
         * touched child view.
         */
        public interface ClickListener {
            void onClick(View view, int position);

            void onLongClick(View view, RecyclerView recyclerView, int position);
        }
    }

}
