/*
 * Lets the user create a room under a home, or rename an existing room and change its icon. It
 * fills a spinner with homes from the local database and a three-column grid with a fixed set of
 * room icons. On save it checks the name and icon, then sends a form POST (add) or PUT (edit)
 * through Volley. Intent extras set the mode: an "editRoom" extra locks the home spinner and, when
 * its value is "true", selects the update path, while "HOME_ID" and "serverHomeId" preselect a
 * home. The spinner and grid listeners write shared fields (HomeID, serverHomeId,
 * selectedRoomIcon, selectedIconType, selectedIconName), which the request parameters and the
 * local-database write read later. The room is written to or updated in the local database, with
 * its icon stored as PNG bytes, only after the server replies with the expected message, and the
 * screen then opens RoomViewActivity and finishes.
 */
package com.fentarex.activites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.fentarex.Constants_Values;
import com.fentarex.DbHelper.LoginDatabaseAdapter;
import com.fentarex.R;
import com.fentarex.adapter.RoomIconAdapter;
import com.fentarex.api.Api;
import com.fentarex.models.ModelHomeDetails;
import com.fentarex.models.ModelRooms;
import com.fentarex.models.ModelUser;
import com.fentarex.utils.CheckNetwork;
import com.fentarex.volley.VolleyMultipartRequest;
import com.fentarex.volley.VolleySingleton;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddRoomActivity extends AppCompatActivity {
    RecyclerView rv_roomIconsList;
    ImageView room_settings_back;
    Spinner sp_homeNames;
    Context mContext;
    Button btn_room_save;
    RoomIconAdapter roomIconAdapter;
    EditText et_roomName;
    LoginDatabaseAdapter loginDataBaseAdapter;
    SharedPreferences sharedPreferences;
    /**
     * room_image and roomIcon hold the bytes and bitmap of the chosen icon; both are rebuilt from
     * selectedRoomIcon just before each local-database write.
     */
    byte[] room_image;
    Bitmap roomIcon;
    /**
     * Backs the icon grid; a tapped grid position indexes this list directly, so its order must
     * match what the adapter shows.
     */
    ArrayList<ModelRooms> modelRoomsArrayList = new ArrayList<>();
    /**
     * homeDetailsArrayList and homeNamesList stay index-aligned: spinner position i names the home
     * at index i of homeDetailsArrayList, which onItemSelected relies on.
     */
    ArrayList<ModelHomeDetails> homeDetailsArrayList;
    ArrayList<String> homeNamesList;
    String SelectedHomeName = "NA";
    /**
     * HomeID is the local home id and serverHomeId the server's; both start from intent extras and
     * are overwritten whenever the spinner reports a selection.
     */
    String HomeID = "0";
    String ROOM_ID = "0";
    String serverHomeId = "";
    /**
     * Stays empty unless editing; when set it keys the PUT request, the local update and the
     * room-name lookup that prefills the name field.
     */
    String serverRoomId = "";
    /**
     * Stays "0" unless a HOME_ID extra is present; then it is read from preferences, with "" as
     * the default if no USER_ID is stored.
     */
    String USER_ID = "0";
    String selectedIconType = "";
    String selectedIconName = "";
    /**
     * Compared case-insensitively with "true" on save to choose between update and add; the
     * default "" means add.
     */
    String editRoomFlag = "";
    /**
     * Zero means no icon picked yet, and save refuses to go on while it is zero; any other value
     * comes from a tap and is later passed to getResources().getDrawable, so it must be a drawable
     * resource id.
     */
    int selectedRoomIcon = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room);
        // Must run after setContentView, which inflates the views it looks up, and before the edit
        // branch below, which disables sp_homeNames.
        intViews();
        mContext = AddRoomActivity.this;
        loginDataBaseAdapter = new LoginDatabaseAdapter(getApplicationContext());
        // Keeps the adapter returned by open(); every later database call (getAllHomes,
        // getRoomName, insertRooms, updateRoomByID) goes through it.
        loginDataBaseAdapter = loginDataBaseAdapter.open();
        CheckNetwork checkNetwork = new CheckNetwork(AddRoomActivity.this);
        sharedPreferences = getSharedPreferences(Api.preferenceName, MODE_PRIVATE);
        homeDetailsArrayList = new ArrayList<>();
        homeNamesList = new ArrayList<>();
        Intent intent = getIntent();
        // Edit mode takes the room's ids from the extras and locks the spinner, so the room cannot
        // be moved to another home from here.
        if (intent.hasExtra("editRoom")) {
            editRoomFlag = intent.getStringExtra("editRoom");
            serverRoomId = intent.getStringExtra("serverRoomId");
            Log.e("Received_serverRoomId:", "" + serverRoomId);
            serverHomeId = intent.getStringExtra("serverHomeId");
            HomeID = intent.getStringExtra("HOME_ID");
            ROOM_ID = intent.getStringExtra("ROOM_ID");
            sp_homeNames.setEnabled(false);
        }
        // Also runs in edit mode when HOME_ID is passed, assigning the same ids again; this is the
        // only place USER_ID gets filled.
        if (intent.hasExtra("HOME_ID")) {
            HomeID = intent.getStringExtra("HOME_ID");
            serverHomeId = intent.getStringExtra("serverHomeId");
            Log.e("serverHomeId:", "" + serverHomeId);
            USER_ID = sharedPreferences.getString("USER_ID", "");
            Log.e("UserId:", "" + USER_ID);
        }
        // Replaces the empty list created above; getHomeList then copies the names in the same
        // order, which keeps spinner positions mapped onto this list.
        homeDetailsArrayList = loginDataBaseAdapter.getAllHomes();
        getHomeList();
        // Fills modelRoomsArrayList before the grid adapter below wraps that same list.
        setRoomIcons2();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_text_color, homeNamesList);
        adapter.setDropDownViewResource(R.layout.spinner_text_color);
        sp_homeNames.setAdapter(adapter);
        // Must follow setAdapter, because the selection it sets is looked up among the adapter's
        // items; it also prefills the room name when the room is known locally.
        homeNameWithPosition(serverHomeId);
        sp_homeNames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // HomeID and serverHomeId, which the requests send, switch to the chosen home.
                HomeID = String.valueOf(homeDetailsArrayList.get(position).getHome_id());
                serverHomeId = String.valueOf(homeDetailsArrayList.get(position).getServerHomeId());
                Log.e("Selected Home ID:", "" + HomeID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        rv_roomIconsList = findViewById(R.id.rv_roomIconsList);
        rv_roomIconsList.setHasFixedSize(true);
        // This LinearLayoutManager is replaced a few lines later by a three-column
        // GridLayoutManager, and the one set last is the one the RecyclerView uses.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        rv_roomIconsList.setLayoutManager(mLayoutManager);
        roomIconAdapter = new RoomIconAdapter(AddRoomActivity.this, modelRoomsArrayList);
        rv_roomIconsList.setLayoutManager(new GridLayoutManager(this, 3));
        rv_roomIconsList.setAdapter(roomIconAdapter);
        roomIconAdapter.notifyDataSetChanged();
        // A tap reports the cell position, which indexes modelRoomsArrayList and records the
        // icon's resource id, its display label (sent as roomIconType) and its icon name (sent as
        // roomIconId on update).
        rv_roomIconsList.addOnItemTouchListener(new RecyclerTouchListener(mContext, rv_roomIconsList, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                selectedRoomIcon = modelRoomsArrayList.get(position).getRoom_icon();
                selectedIconType = modelRoomsArrayList.get(position).getRoomName();
                selectedIconName = modelRoomsArrayList.get(position).getIconName();
                Log.e("Selected:IconName-", "" + selectedIconName);
            }

            @Override
            public void onLongClick(View view, RecyclerView recyclerView, int position) {

            }
        }));

        room_settings_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_room_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks show their error on the name field; the empty name is checked first,
                // so with neither filled only the name error appears.
                if (et_roomName.getText().toString().isEmpty()) {
                    et_roomName.setFocusable(true);
                    et_roomName.setError("Please Enter the Room Name");
                } else if (selectedRoomIcon == 0) {
                    et_roomName.setFocusable(true);
                    et_roomName.setError("Please Select the Room Icon");
                } else {
                    String roomName = et_roomName.getText().toString();
                    SelectedHomeName = sp_homeNames.getSelectedItem().toString();
                    String selectedIcon = String.valueOf(selectedRoomIcon);
                    // Connectivity is checked before any request is built; with no connection only
                    // a toast is shown and nothing is sent or saved.
                    if (checkNetwork.isConnected()) {
                        if (editRoomFlag.equalsIgnoreCase("true")) {
                            updateRoomToServer();
                        } else {
                            AddRoomToServer2();
                        }
                    } else {
                        Toast.makeText(mContext, "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                    }


                }
            }
        });
    }

    /**
     * Binds the layout's views to fields; each id must exist in activity_add_room or the field
     * stays null.
     */
    public void intViews() {
        rv_roomIconsList = findViewById(R.id.rv_roomIconsList);
        room_settings_back = findViewById(R.id.room_settings_back);
        sp_homeNames = findViewById(R.id.sp_homeNames);
        btn_room_save = findViewById(R.id.btn_room_save);
        et_roomName = findViewById(R.id.et_roomName);
    }


    /**
     * Appends one name per home in list order; because it appends, calling it a second time would
     * list every home twice and break the position alignment. With no homes the spinner gets no
     * items.
     */
    public void getHomeList() {
        if (homeDetailsArrayList.size() > 0) {
            for (int i = 0; i < homeDetailsArrayList.size(); i++) {
                homeNamesList.add(homeDetailsArrayList.get(i).getHomeName());
            }
        }
    }

    /**
     * Encodes the bitmap as PNG; PNG is lossless, so the quality value 80 has no effect on the
     * output.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Sends the room as a multipart POST: the form fields from getParams plus bitmapData as a PNG
     * file part named "roomIcon". On the expected reply it stores the room under the local HomeID.
     */
    private void AddRoomToServer(Bitmap bitmapData) {
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, Api.addroom,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            // The raw response bytes are decoded with the platform's default
                            // charset before being parsed as JSON.
                            JSONObject obj = new JSONObject(new String(response.data));
                            Log.e("VolleyResponse:", "" + obj);
                            Log.e("VolleyResponse2:", "" + response.statusCode);
                            Toast.makeText(getApplicationContext(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
                            String msg = obj.getString("msg");
                            String roomServerId = obj.getString("roomId");
                            // Only this exact message, ignoring case, leads to the local insert;
                            // any other msg is just shown in the toast above.
                            if (msg.equalsIgnoreCase("Success inert room")) {
                                String roomName = et_roomName.getText().toString();
                                SelectedHomeName = sp_homeNames.getSelectedItem().toString();
                                String selectedIcon = String.valueOf(selectedRoomIcon);
                                roomIcon = drawableToBitmap();
                                room_image = getImageBytes(roomIcon);
                                long val = loginDataBaseAdapter.insertRooms(HomeID, roomServerId, SelectedHomeName, roomName, selectedIconType, selectedIcon, room_image);
                                if (val > 0) {
                                    Intent intent = new Intent(AddRoomActivity.this, RoomViewActivity.class);
                                    intent.putExtra("HOME_ID", HomeID);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Local DB Not Saved", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                        Log.e("GotError", "" + error.getMessage());
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("roomName", et_roomName.getText().toString());
                params.put("roomIconId", String.valueOf(selectedRoomIcon));
                params.put("roomIconType", selectedIconType);
                params.put("homeId", serverHomeId);
                params.put("userId", USER_ID);
                return params;
            }

            @Override
            public Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // file name is made unique with the current time
                long imagename = System.currentTimeMillis();
                // Example: a call at time 1700000000000 ms names the part
                // "home_1700000000000.png".
                params.put("roomIcon", new DataPart("home_" + imagename + ".png", getFileDataFromDrawable(bitmapData)));

                return params;
            }
        };
        // Creates a new request queue for this request instead of using the shared VolleySingleton
        // queue that the other two requests use.
        Volley.newRequestQueue(this).add(volleyMultipartRequest);
    }

    /**
     * Adds a room with a plain form POST to Api.addroom. The server replies with JSON holding
     * "msg" and "roomId", and on success the room is inserted locally under serverHomeId with the
     * server-issued roomId.
     */
    private void AddRoomToServer2() {
        ModelUser modelUser = new ModelUser();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.addroom,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String roomResponse) {
                        if (roomResponse != null) {
                            Log.d("roomResponse", roomResponse);
                            try {
                                JSONObject obj = new JSONObject(roomResponse);
                                Log.e("AddRoomResponse:", "" + obj);
                                // getString throws JSONException when a key is missing; the toast
                                // comes first, so a reply without "roomId" still shows its msg and
                                // then ends in the catch below with nothing written.
                                Toast.makeText(getApplicationContext(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
                                String msg = obj.getString("msg");
                                String roomServerId = obj.getString("roomId");
                                if (msg.equalsIgnoreCase("Success inert room")) {
                                    String roomName = et_roomName.getText().toString();
                                    SelectedHomeName = sp_homeNames.getSelectedItem().toString();
                                    String selectedIcon = String.valueOf(selectedRoomIcon);
                                    roomIcon = drawableToBitmap();
                                    room_image = getImageBytes(roomIcon);
                                    // The icon bytes come from the locally chosen resource, not
                                    // from the server; the row links serverHomeId, the server's
                                    // roomId, the spinner's home name and the form's room name.
                                    long val = loginDataBaseAdapter.insertRooms(serverHomeId, roomServerId, SelectedHomeName, roomName, selectedIconType, selectedIcon, room_image);
                                    // A positive result from insertRooms counts as saved; only
                                    // then is RoomViewActivity opened with both home ids, and
                                    // finish() removes this screen from the back stack.
                                    if (val > 0) {
                                        Intent intent = new Intent(AddRoomActivity.this, RoomViewActivity.class);
                                        intent.putExtra("HOME_ID", HomeID);
                                        intent.putExtra("serverHomeId", serverHomeId);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Local DB Not Saved", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // In Volley, NoConnectionError extends NetworkError, so this first branch
                        // catches it before the NetworkError branch below; timeouts and lost
                        // connections are passed over silently, and the other error types are only
                        // logged.
                        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {

                        } else if (volleyError instanceof AuthFailureError) {
                            Log.d("AuthFailureError", "AuthFailureError");
                        } else if (volleyError instanceof ServerError) {
                            Log.d("ServerError", "ServerError");
                        } else if (volleyError instanceof NetworkError) {
                            Log.d("NetworkError", "NetworkError");
                        } else if (volleyError instanceof ParseError) {
                            Log.d("ParseError", "ParseError");
                        }
                    }
                }) {
            // Volley calls getParams when it builds the request body, so the field values are read
            // at send time, not when the request object was created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("roomName", et_roomName.getText().toString());
                params.put("roomIconId", String.valueOf(selectedRoomIcon));
                params.put("roomIconType", selectedIconType);
                params.put("homeId", serverHomeId);
                params.put("userId", USER_ID);

                return params;
            }
        };
        VolleySingleton.getInstance(AddRoomActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Updates the room being edited with a form PUT to Api.updateRoom, keyed by serverRoomId. On
     * the expected reply it rewrites the local row from the values the server echoes back and
     * returns to RoomViewActivity.
     */
    private void updateRoomToServer() {
        ModelUser modelUser = new ModelUser();
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, Api.updateRoom,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String roomResponse) {
                        if (roomResponse != null) {
                            Log.d("roomResponse", roomResponse);
                            try {
                                JSONObject obj = new JSONObject(roomResponse);
                                Log.e("updateRoomResponse:", "" + obj);
                                Toast.makeText(getApplicationContext(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
                                String msg = obj.getString("msg");
                                // Only this exact message, ignoring case, leads to the local
                                // update; any other msg is only shown as a toast.
                                if (msg.equalsIgnoreCase("Update Room Successfully")) {
                                    Toast.makeText(getApplicationContext(), "Room Updated Successfully", Toast.LENGTH_SHORT).show();
                                    // The name, icon id and type for the local row are read from
                                    // the server's reply rather than from the form, so the local
                                    // copy holds what the server returned; a missing key ends in
                                    // the catch below.
                                    String roomName = obj.getString("roomName");
                                    String selectedIcon = obj.getString("roomIconId");
                                    String roomIconType = obj.getString("roomIconType");

                                    // The stored image still comes from the locally chosen
                                    // selectedRoomIcon, which the save checks guarantee is nonzero
                                    // by this point.
                                    roomIcon = drawableToBitmap();
                                    room_image = getImageBytes(roomIcon);
                                    // A result above zero counts as success; otherwise a toast
                                    // reports that the local row was not updated, and the screen
                                    // stays open.
                                    int val = loginDataBaseAdapter.updateRoomByID(serverHomeId, serverRoomId, roomName, selectedIcon, roomIconType, room_image);
                                    if (val > 0) {
                                        Intent intent = new Intent(AddRoomActivity.this, RoomViewActivity.class);
                                        intent.putExtra("HOME_ID", HomeID);
                                        intent.putExtra("serverHomeId", serverHomeId);
                                        // CLEAR_TOP means that if a RoomViewActivity is already in
                                        // the back stack, the activities above it are removed and
                                        // that instance is brought forward.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Toast.makeText(mContext, "Not Updated at Local DB", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {

                        } else if (volleyError instanceof AuthFailureError) {
                            Log.d("AuthFailureError", "AuthFailureError");
                        } else if (volleyError instanceof ServerError) {
                            Log.d("ServerError", "ServerError");
                        } else if (volleyError instanceof NetworkError) {
                            Log.d("NetworkError", "NetworkError");
                        } else if (volleyError instanceof ParseError) {
                            Log.d("ParseError", "ParseError");
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // roomIconId carries selectedIconName, the icon's name string, whereas the add
                // request sends the numeric resource id. It is set on the same tap that sets
                // selectedRoomIcon, which save requires, so it is filled by then.
                params.put("roomId", serverRoomId);
                params.put("roomName", et_roomName.getText().toString());
                params.put("roomIconId", selectedIconName);
                params.put("roomIconType", selectedIconType);
                params.put("homeId", serverHomeId);

                return params;
            }
        };
        VolleySingleton.getInstance(AddRoomActivity.this).addToRequestQueue(stringRequest);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds seven labelled entries from Constants_Values.RoomIds in the index order 0, 5, 2, 3,
     * 4, 1, 6, without setting icon names.
     */
    public void setRoomIcons() {
        ModelRooms modelRooms = new ModelRooms();
        modelRooms.setRoomName("Living Room");
        modelRooms.setRoom_icon(Constants_Values.RoomIds[0]);
        modelRoomsArrayList.add(modelRooms);
        ModelRooms modelRooms1 = new ModelRooms();
        modelRooms1.setRoomName("Dinning Room");
        modelRooms1.setRoom_icon(Constants_Values.RoomIds[5]);
        modelRoomsArrayList.add(modelRooms1);
        ModelRooms modelRooms2 = new ModelRooms();
        modelRooms2.setRoomName("Living Room2");
        modelRooms2.setRoom_icon(Constants_Values.RoomIds[2]);
        modelRoomsArrayList.add(modelRooms2);
        ModelRooms modelRooms3 = new ModelRooms();
        modelRooms3.setRoomName("Study Room");
        modelRooms3.setRoom_icon(Constants_Values.RoomIds[3]);
        modelRoomsArrayList.add(modelRooms3);
        ModelRooms modelRooms4 = new ModelRooms();
        modelRooms4.setRoomName("Bath Room");
        modelRooms4.setRoom_icon(Constants_Values.RoomIds[4]);
        modelRoomsArrayList.add(modelRooms4);
        ModelRooms modelRooms5 = new ModelRooms();
        modelRooms5.setRoomName("Bed Room");
        modelRooms5.setRoom_icon(Constants_Values.RoomIds[1]);
        modelRoomsArrayList.add(modelRooms5);
        ModelRooms modelRooms6 = new ModelRooms();
        modelRooms6.setRoomName("Balcony");
        modelRooms6.setRoom_icon(Constants_Values.RoomIds[6]);
        modelRoomsArrayList.add(modelRooms6);
    }

    /**
     * Builds the 24 grid entries from indices 0 to 23 of RoomIds2 and RoomNames2, so both arrays
     * need at least 24 elements. Labels repeat (two "Bed Room", two "Kitchen" and so on), so only
     * the resource id and icon name tell two entries apart.
     */
    public void setRoomIcons2() {
        ModelRooms modelRooms = new ModelRooms();
        modelRooms.setRoomName("Living Room");
        modelRooms.setRoom_icon(Constants_Values.RoomIds2[0]);
        modelRooms.setIconName(Constants_Values.RoomNames2[0]);
        modelRoomsArrayList.add(modelRooms);
        ModelRooms modelRooms1 = new ModelRooms();
        modelRooms1.setRoomName("Living Room 1");
        modelRooms1.setRoom_icon(Constants_Values.RoomIds2[1]);
        modelRooms1.setIconName(Constants_Values.RoomNames2[1]);
        modelRoomsArrayList.add(modelRooms1);
        ModelRooms modelRooms2 = new ModelRooms();
        modelRooms2.setRoomName("Study Room");
        modelRooms2.setRoom_icon(Constants_Values.RoomIds2[2]);
        modelRooms2.setIconName(Constants_Values.RoomNames2[2]);
        modelRoomsArrayList.add(modelRooms2);
        ModelRooms modelRooms3 = new ModelRooms();
        modelRooms3.setRoomName("Bath Room 1");
        modelRooms3.setRoom_icon(Constants_Values.RoomIds2[3]);
        modelRooms3.setIconName(Constants_Values.RoomNames2[3]);
        modelRoomsArrayList.add(modelRooms3);
        ModelRooms modelRooms4 = new ModelRooms();
        modelRooms4.setRoomName("Bath Room");
        modelRooms4.setRoom_icon(Constants_Values.RoomIds2[4]);
        modelRooms4.setIconName(Constants_Values.RoomNames2[4]);
        modelRoomsArrayList.add(modelRooms4);
        ModelRooms modelRooms5 = new ModelRooms();
        modelRooms5.setRoomName("Bed Room");
        modelRooms5.setRoom_icon(Constants_Values.RoomIds2[5]);
        modelRooms5.setIconName(Constants_Values.RoomNames2[5]);
        modelRoomsArrayList.add(modelRooms5);
        ModelRooms modelRooms6 = new ModelRooms();
        modelRooms6.setRoomName("Bed Room");
        modelRooms6.setRoom_icon(Constants_Values.RoomIds2[6]);
        modelRooms6.setIconName(Constants_Values.RoomNames2[6]);
        modelRoomsArrayList.add(modelRooms6);

        ModelRooms modelRooms7 = new ModelRooms();
        modelRooms7.setRoomName("Dinning Hall");
        modelRooms7.setRoom_icon(Constants_Values.RoomIds2[7]);
        modelRooms7.setIconName(Constants_Values.RoomNames2[7]);
        modelRoomsArrayList.add(modelRooms7);
        ModelRooms modelRooms8 = new ModelRooms();
        modelRooms8.setRoomName("Dinning Hall");
        modelRooms8.setRoom_icon(Constants_Values.RoomIds2[8]);
        modelRooms8.setIconName(Constants_Values.RoomNames2[8]);
        modelRoomsArrayList.add(modelRooms8);
        ModelRooms modelRooms9 = new ModelRooms();
        modelRooms9.setRoomName("Garden");
        modelRooms9.setRoom_icon(Constants_Values.RoomIds2[9]);
        modelRooms9.setIconName(Constants_Values.RoomNames2[9]);
        modelRoomsArrayList.add(modelRooms9);
        ModelRooms modelRooms10 = new ModelRooms();
        modelRooms10.setRoomName("Garden");
        modelRooms10.setRoom_icon(Constants_Values.RoomIds2[10]);
        modelRooms10.setIconName(Constants_Values.RoomNames2[10]);
        modelRoomsArrayList.add(modelRooms10);
        ModelRooms modelRooms11 = new ModelRooms();
        modelRooms11.setRoomName("Gate");
        modelRooms11.setRoom_icon(Constants_Values.RoomIds2[11]);
        modelRooms11.setIconName(Constants_Values.RoomNames2[11]);
        modelRoomsArrayList.add(modelRooms11);
        ModelRooms modelRooms12 = new ModelRooms();
        modelRooms12.setRoomName("Kitchen");
        modelRooms12.setRoom_icon(Constants_Values.RoomIds2[12]);
        modelRooms12.setIconName(Constants_Values.RoomNames2[12]);
        modelRoomsArrayList.add(modelRooms12);
        ModelRooms modelRooms13 = new ModelRooms();
        modelRooms13.setRoomName("Kitchen");
        modelRooms13.setRoom_icon(Constants_Values.RoomIds2[13]);
        modelRooms13.setIconName(Constants_Values.RoomNames2[13]);
        modelRoomsArrayList.add(modelRooms13);
        ModelRooms modelRooms14 = new ModelRooms();
        modelRooms14.setRoomName("Lift");
        modelRooms14.setRoom_icon(Constants_Values.RoomIds2[14]);
        modelRooms14.setIconName(Constants_Values.RoomNames2[14]);
        modelRoomsArrayList.add(modelRooms14);
        ModelRooms modelRooms15 = new ModelRooms();
        modelRooms15.setRoomName("Balcony");
        modelRooms15.setRoom_icon(Constants_Values.RoomIds2[15]);
        modelRooms15.setIconName(Constants_Values.RoomNames2[15]);
        modelRoomsArrayList.add(modelRooms15);
        ModelRooms modelRooms16 = new ModelRooms();
        modelRooms16.setRoomName("Balcony");
        modelRooms16.setRoom_icon(Constants_Values.RoomIds2[16]);
        modelRooms16.setIconName(Constants_Values.RoomNames2[16]);
        modelRoomsArrayList.add(modelRooms16);
        ModelRooms modelRooms17 = new ModelRooms();
        modelRooms17.setRoomName("Other Room");
        modelRooms17.setRoom_icon(Constants_Values.RoomIds2[17]);
        modelRooms17.setIconName(Constants_Values.RoomNames2[17]);
        modelRoomsArrayList.add(modelRooms17);
        ModelRooms modelRooms18 = new ModelRooms();
        modelRooms18.setRoomName("Staircase");
        modelRooms18.setRoom_icon(Constants_Values.RoomIds2[18]);
        modelRooms18.setIconName(Constants_Values.RoomNames2[18]);
        modelRoomsArrayList.add(modelRooms18);
        ModelRooms modelRooms19 = new ModelRooms();
        modelRooms19.setRoomName("Theater");
        modelRooms19.setRoom_icon(Constants_Values.RoomIds2[19]);
        modelRooms19.setIconName(Constants_Values.RoomNames2[19]);
        modelRoomsArrayList.add(modelRooms19);
        ModelRooms modelRooms20 = new ModelRooms();
        modelRooms20.setRoomName("Theater");
        modelRooms20.setRoom_icon(Constants_Values.RoomIds2[20]);
        modelRooms20.setIconName(Constants_Values.RoomNames2[20]);
        modelRoomsArrayList.add(modelRooms20);
        ModelRooms modelRooms21 = new ModelRooms();
        modelRooms21.setRoomName("Toilet");
        modelRooms21.setRoom_icon(Constants_Values.RoomIds2[21]);
        modelRooms21.setIconName(Constants_Values.RoomNames2[21]);
        modelRoomsArrayList.add(modelRooms21);
        ModelRooms modelRooms22 = new ModelRooms();
        modelRooms22.setRoomName("Toilet");
        modelRooms22.setRoom_icon(Constants_Values.RoomIds2[22]);
        modelRooms22.setIconName(Constants_Values.RoomNames2[22]);
        modelRoomsArrayList.add(modelRooms22);
        ModelRooms modelRooms23 = new ModelRooms();
        modelRooms23.setRoomName("Varanda");
        modelRooms23.setRoom_icon(Constants_Values.RoomIds2[23]);
        modelRooms23.setIconName(Constants_Values.RoomNames2[23]);
        modelRoomsArrayList.add(modelRooms23);
    }

    /**
     * Selects the spinner item whose home has the given server id; the id is compared as text, so
     * a numeric id 12 matches "12". If several homes match, the last one wins; if none match,
     * homeName stays "" and getIndex falls back to position 0.
     */
    public void homeNameWithPosition(String serverHomeId) {
        String homeName = "";
        for (int i = 0; i < homeDetailsArrayList.size(); i++) {
            if (String.valueOf(homeDetailsArrayList.get(i).getServerHomeId()).equalsIgnoreCase(serverHomeId)) {
                homeName = homeDetailsArrayList.get(i).getHomeName();
                Log.e("serverUrl", "" + homeDetailsArrayList.get(i).getHomeImage());
            }
        }
        sp_homeNames.setSelection(getIndex(sp_homeNames, homeName));
        // getRoomName reports no match with the string "NOT EXIST"; in that case only a hint is
        // shown, otherwise the stored name prefills the field for editing.
        String roomName = loginDataBaseAdapter.getRoomName(serverRoomId);
        if (roomName.equalsIgnoreCase("NOT EXIST")) {
            et_roomName.setHint("Enter Room Name");
        } else {
            et_roomName.setText(roomName);
        }

    }

    /**
     * Linear scan with exact, case-sensitive equals; a later match overwrites an earlier one and 0
     * is returned when nothing matches. Example: items ["Home", "Villa", "Home"] with "Home" gives
     * 2, and with "Flat" gives 0.
     */
    private int getIndex(Spinner spinner, String myString) {
        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(myString)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Decodes a drawable resource into a bitmap; BitmapFactory returns null when the resource
     * cannot be decoded as a bitmap image.
     */
    public Bitmap inBitmapFormat(int resourceID) {
        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), resourceID);
        return bm;
    }

    /**
     * Encodes the bitmap as PNG for storage in the local database; PNG is lossless, so the quality
     * value 100 does not change the output.
     */
    public static byte[] getImageBytes(Bitmap imageImg) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        imageImg.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] buffer = bos.toByteArray();
        return buffer;
    }

    /**
     * Decodes PNG or other image bytes back into a bitmap; it returns null when the bytes are not
     * a decodable image, and a null array throws NullPointerException on image.length.
     */
    public static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * Loads the drawable for selectedRoomIcon and takes its bitmap; the cast requires the resource
     * to be a BitmapDrawable, and an id of 0 throws Resources.NotFoundException, so callers run
     * only after the save checks.
     */
    public Bitmap drawableToBitmap() {
        Drawable drawable = getResources().getDrawable(selectedRoomIcon);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap;
    }

    /**
     * Turns raw touches on a RecyclerView into item taps and long presses, reporting the child
     * view and its position to a ClickListener.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // The detector recognizes taps and long presses from the events fed to it in
            // onInterceptTouchEvent.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report the finger-up of a
                    // plain tap, and that is the event on which onClick fires below.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // findChildViewUnder returns null when the press lands between items, and then
                    // no callback is made.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recycleView, recycleView.getChildPosition(child));
                    }
                }

            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The detector sees the event only when a child is under the pointer; onClick fires
            // for the event the detector reports as a completed tap.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false never takes over the gesture, so the RecyclerView still scrolls and
            // its children still receive their own touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        /**
         * Callbacks for a tapped or long-pressed item; the position comes from the RecyclerView
         * for the child under the touch.
         */
        public interface ClickListener {

            void onClick(View view, int position);

            void onLongClick(View view, RecyclerView recyclerView, int position);
        }
    }
}
