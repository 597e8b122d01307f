/*
 * Lists the rooms stored in the local database for one home, keyed by the server home id from the
 * starting intent, in a two-column grid. Tapping a room stores its local and server room ids in
 * fields. editRoomDialog then reads serverRoomId and ServerHomeId to open the edit-room,
 * add-device or view-devices screens, or to delete the room. deleteRoomAPI asks the server to
 * delete and, on its success message, removes the local row and reloads the grid from the
 * database. Until a room is tapped, serverRoomId stays "0" and the dialog passes that value on.
 */
package com.fentarex.activites;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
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
import com.fentarex.ModelBLE_Device;
import com.fentarex.R;
import com.fentarex.adapter.RoomsAdapter;
import com.fentarex.api.Api;
import com.fentarex.models.ModelHomeDetails;
import com.fentarex.models.ModelRooms;
import com.fentarex.models.ModelUser;
import com.fentarex.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomViewActivity extends AppCompatActivity {
    RecyclerView rv_allRooms_list;
    ImageView layout_addROOM,layout_view_rooms_back;
    Dialog editHomeDialog;

    RoomsAdapter roomsAdapter;

    Context mContext;
    LoginDatabaseAdapter loginDatabaseAdapter;

    ArrayList<ModelRooms> roomsArrayList = new ArrayList<>();
    ArrayList<ModelHomeDetails> homeDetailsArrayList = new ArrayList<>();
    ArrayList<ModelBLE_Device> deviceArrayList = new ArrayList<>();
    /**
     * These "0" defaults hold only until onCreate reads the intent extras and a room is tapped.
     * serverRoomId and roomID are written by the grid click and read by the dialog and the delete
     * call.
     */
    String Home_ID = "0",ServerHomeId="0",serverRoomId="0";
    long roomID = 0;
    Bitmap bitmap;

    TextView tv_home_name,tv_network_status;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_rooms);

        rv_allRooms_list = findViewById(R.id.rv_allRooms_list);
        layout_addROOM = findViewById(R.id.layout_addROOM);
        tv_network_status = findViewById(R.id.tv_network_status);
        tv_home_name = findViewById(R.id.tv_home_name);
        layout_view_rooms_back = findViewById(R.id.layout_view_rooms_back);

        mContext = this;
        loginDatabaseAdapter = new LoginDatabaseAdapter(getApplicationContext());
        // open() returns the adapter to use, so the field is reassigned to its result before any
        // query.
        loginDatabaseAdapter = loginDatabaseAdapter.open();

        progressDialog = new ProgressDialog(RoomViewActivity.this);

        Intent intent = getIntent();
        try {
            // getStringExtra returns null for a missing extra rather than throwing, so a missing
            // HOME_ID or serverHomeId leaves null in place of "0".
            Home_ID = intent.getStringExtra("HOME_ID");
            ServerHomeId = intent.getStringExtra("serverHomeId");
            Log.e("getServerHomeID:",""+ServerHomeId);
        } catch (Exception e) {
            e.getStackTrace();
        }
        // Rooms are loaded with the intent's server home id. setHomeDetails may replace
        // ServerHomeId afterwards, and later reloads and extras use that newer value.
        roomsArrayList = loginDatabaseAdapter.getAllRooms(ServerHomeId);
        Log.e("RoomListSize", "" + roomsArrayList.size());

        // The empty-list hint is set only here; after a successful delete, deleteRoomAPI hides the
        // view.
        if (roomsArrayList.size() == 0) {
            tv_network_status.setText("You Do not have Room Please Add Room First!");
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        rv_allRooms_list.setLayoutManager(mLayoutManager);
        rv_allRooms_list.setItemAnimator(new DefaultItemAnimator());

        roomsAdapter = new RoomsAdapter(mContext, roomsArrayList);
        // Replaces the LinearLayoutManager set above, so rooms show two per row.
        rv_allRooms_list.setLayoutManager(new GridLayoutManager(this, 2));
        rv_allRooms_list.setAdapter(roomsAdapter);

        setHomeDetails();

        layout_addROOM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RoomViewActivity.this, AddRoomActivity.class);
                intent.putExtra("HOME_ID", Home_ID);
                intent.putExtra("serverHomeId", ServerHomeId);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so going back from the
                // add-room screen does not land here.
                finish();
            }
        });

        rv_allRooms_list.addOnItemTouchListener(new RecyclerTouchListener(mContext, rv_allRooms_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // A tap only records this room's ids for editRoomDialog and logs them; it opens
                // nothing itself.
                roomID = roomsArrayList.get(position).getRoom_id();
                Log.e("selectedRoomICON:", "" + roomsArrayList.get(position).getRoom_icon());
                serverRoomId =  roomsArrayList.get(position).getSERVER_ROOM_ID();
                Log.e("serverRoomId:", "" + serverRoomId);

            }

            @Override
            public void onLongClick(View view, RecyclerView recyclerView, int position) {

            }

        }));

        layout_view_rooms_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    /**
     * Builds a new full-width dialog at the bottom of the window on each call and replaces the
     * editHomeDialog reference. Local ids come from the arguments, while server ids come from the
     * fields set by the last room tap. The two describe the same room only when the arguments
     * match that tap.
     */
    public void editRoomDialog(final long room_id, final String Home_id) {
        editHomeDialog = new Dialog(this);
        editHomeDialog.setCancelable(true);
        editHomeDialog.setContentView(R.layout.dialog_edit_rooms);
        // MATCH_PARENT makes the dialog span the width of the screen.
        editHomeDialog.getWindow().getAttributes().width = ActionBar.LayoutParams.MATCH_PARENT;
        editHomeDialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView tv_view_Device = editHomeDialog.findViewById(R.id.tv_view_Device);
        TextView tv_add_new_Device = editHomeDialog.findViewById(R.id.tv_add_new_Device);
        TextView tv_edit_room = editHomeDialog.findViewById(R.id.tv_edit_room);
        LinearLayout layout_add_device = editHomeDialog.findViewById(R.id.layout_add_device);
        LinearLayout layout_delete_room = editHomeDialog.findViewById(R.id.layout_delete_room);

        final String[] DeviceName = {"NA"};

        tv_edit_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RoomViewActivity.this, AddRoomActivity.class);
                // The flag is sent as the string "true", not as a boolean extra.
                intent.putExtra("editRoom", "true");
                intent.putExtra("serverHomeId", ServerHomeId);
                intent.putExtra("serverRoomId", serverRoomId);
                intent.putExtra("HOME_ID", Home_id);
                intent.putExtra("ROOM_ID", String.valueOf(room_id));
                startActivity(intent);
                editHomeDialog.dismiss();
            }
        });


        layout_add_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Toast.makeText(RoomViewActivity.this, "Add Device", Toast.LENGTH_LONG).show();

                Log.e("Selected:ID's", "Home_id" + Home_id + " Room_id" + room_id);

                final String room_id_S = String.valueOf(room_id);
                Intent addDeviceIntent = new Intent(RoomViewActivity.this,AddDeviceActivity.class);
                addDeviceIntent.putExtra("HOME_ID",Home_id);
                addDeviceIntent.putExtra("serverHomeId",ServerHomeId);
                addDeviceIntent.putExtra("ROOM_ID",room_id_S);
                addDeviceIntent.putExtra("serverRoomId",serverRoomId);
                startActivity(addDeviceIntent);

                editHomeDialog.dismiss();

            }
        });

        tv_view_Device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String room_id_S = String.valueOf(room_id);

                // getAllDeviceList and getDeviceType each query the database for this room's
                // devices, so one tap reads them twice.
                int deviceListsize = getAllDeviceList(serverRoomId);

                if (deviceListsize > 0) {
                    String deviceType = getDeviceType(serverRoomId);

                    // Three spellings of the mood switch type are accepted. Both branches open
                    // ViewHomeWiseDevicesActivity with the same extras; only this branch shows a
                    // toast.
                    if (deviceType.equals("mood_switch") || deviceType.equals("Mood Switch") || deviceType.equals("MoodSwitch")) {
                        Toast.makeText(mContext, "Welcome to Mood Switch Device Screen.. ", Toast.LENGTH_LONG).show();

                        Intent moodSwitch = new Intent(RoomViewActivity.this, ViewHomeWiseDevicesActivity.class);
                        moodSwitch.putExtra("HOME_ID", Home_id);
                        moodSwitch.putExtra("ROOM_ID", room_id_S);
                        moodSwitch.putExtra("serverRoomId", serverRoomId);
                        startActivity(moodSwitch);

                    } else {
                        Intent moodSwitch = new Intent(RoomViewActivity.this, ViewHomeWiseDevicesActivity.class);
                        moodSwitch.putExtra("HOME_ID", Home_id);
                        moodSwitch.putExtra("ROOM_ID", room_id_S);
                        moodSwitch.putExtra("serverRoomId", serverRoomId);
                        startActivity(moodSwitch);
                    }
                    // The dialog closes only when a device screen was opened. With no devices it
                    // stays open behind the toast.
                    editHomeDialog.dismiss();
                }else {

                    Toast.makeText(mContext, "No Device Found Please Add it First", Toast.LENGTH_LONG).show();

                }

            }
        });

        layout_delete_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the serverRoomId field from the last tap, which is "0" if no room was
                // tapped.
                deleteRoomAPI(serverRoomId);
            }
        });


        editHomeDialog.show();

    }

    /**
     * Sends a DELETE to Api.deleteRoom. On the success message it removes the local room row
     * matching RoomID, shows the rooms left and closes the room dialog.
     */
    private void deleteRoomAPI(String RoomID){
        ModelUser model=new ModelUser();

        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        // Non-cancelable, so the user cannot dismiss it; only the response or error handlers below
        // close it.
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.DELETE, Api.deleteRoom, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response!=null){
                    Log.d("deleteRoomResponse",response);
                    // Dismissed for any non-null body, before the message is checked.
                    progressDialog.dismiss();

                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        String message=jsonObject.getString("msg");
                        Log.d("messageValues",""+message);
                        // Success is matched ignoring case, while "Room Not Deleted" must match
                        // exactly. Any other message changes nothing on screen.
                        if (message.equalsIgnoreCase("Room deleted Successfully")){
                            // The local row is removed by the server room id passed in, not by the
                            // local roomID field.
                            loginDatabaseAdapter.deleteRoomByID(RoomID);
                            // The status line is hidden even when no rooms remain, so the empty
                            // hint does not come back after the last delete.
                            tv_network_status.setVisibility(View.GONE);
                            // The list is cleared and refilled in place, so roomsArrayList stays
                            // the same object that was passed to RoomsAdapter in onCreate.
                            roomsArrayList.clear();
                            roomsArrayList.addAll(loginDatabaseAdapter.getAllRooms(ServerHomeId));
                            roomsAdapter.notifyDataSetChanged();
                            editHomeDialog.dismiss();
                        }else if (message.equals("Room Not Deleted")){
                            tv_network_status.setText("Room Not Deleted");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();

                // NoConnectionError extends NetworkError in Volley, so it is tested first.
                // Timeouts and lost connections only get the dismiss above.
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

                final Map<String, String> params = new HashMap<>();

                // The body reads the serverRoomId field when Volley builds the request, not the
                // RoomID argument. This private method's only caller passes that field, so both
                // match unless a tap changes it in between.
                params.put("roomId",serverRoomId);



                return params;
            }
        };

        // Add the request to the RequestQueue.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Loops over every matching row, so with several rows the last one's name and server id are
     * kept. With none, the header and ServerHomeId keep their earlier values.
     */
    public void setHomeDetails() {

        homeDetailsArrayList = loginDatabaseAdapter.getHomeDetailsByID(ServerHomeId);

        if (homeDetailsArrayList.size() > 0) {
            for (int i = 0; i < homeDetailsArrayList.size(); i++) {

                tv_home_name.setText(homeDetailsArrayList.get(i).getHomeName());
                Log.e("S_HomeId", "" + homeDetailsArrayList.get(i).getServerHomeId());
                ServerHomeId = homeDetailsArrayList.get(i).getServerHomeId();

            }
        }
    }

    /**
     * Replaces deviceArrayList with the room's devices from the database, logs each one and
     * returns the count. A count of 0 means the room has no devices.
     */
    public int getAllDeviceList(String serverRoomId) {
        deviceArrayList =  loginDatabaseAdapter.getAllDevicesByRoomID(serverRoomId);

        Log.e("Device List Size:",""+deviceArrayList.size());
        for (int i = 0; i < deviceArrayList.size(); i++) {
            Log.e("serverDeviceId:",""+deviceArrayList.get(i).getSERVER_DEVICE_ID());
            Log.e("Device Uid:", "" + deviceArrayList.get(i).getDeviceUid());
            Log.e("Device roomId:", "" + deviceArrayList.get(i).getRoomId());
            Log.e("Device model:", "" + deviceArrayList.get(i).getHomeId());
            Log.e("Device Type:", "" + deviceArrayList.get(i).getDEVICE_TYPE());
        }

        return deviceArrayList.size();
    }

    public String getDeviceType(String serverRoomId) {
        deviceArrayList =  loginDatabaseAdapter.getAllDevicesByRoomID(serverRoomId);

        Log.e("Device List Size:",""+deviceArrayList.size());
        // A room with no devices gets "Switch Box". Otherwise the loop keeps the last device's
        // type: types [Switch Box, MoodSwitch] give "MoodSwitch".
        String Device_Type = "Switch Box";
        for (int i = 0; i < deviceArrayList.size(); i++) {
            Log.e("Device Type:", "" + deviceArrayList.get(i).getDEVICE_TYPE());
            Device_Type = deviceArrayList.get(i).getDEVICE_TYPE();
        }

        return Device_Type;
    }

    /**
     * Reorders rooms by drag when used through an ItemTouchHelper.
     */
    ItemTouchHelper.Callback _ithCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            // Both flag sets are registered under the drag state. A held item can therefore be
            // dragged up, down and sideways, and no swipe directions are enabled.
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags | swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Swaps only the in-memory list and the grid; this method writes nothing to the
            // database.
            Collections.swap(roomsArrayList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
            roomsAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());

            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }
    };

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    /**
     * Same tap and long-press translation as the listener in ReportDeviceActivity. onSingleTapUp
     * returning true makes a tap's up event fire onClick, and onInterceptTouchEvent always returns
     * false, so the grid still scrolls.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clickListener;
        private GestureDetector gestureDetector;


        public interface ClickListener {

            void onClick(View view, int position);

            void onLongClick(View view, RecyclerView recyclerView, int position);

        }

        public RecyclerTouchListener(Context context, RecyclerView recycleView, final ClickListener clickListener) {

            this.clickListener = clickListener;

            gestureDetector = new GestureDetector(context,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {
                            View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                            if (child != null && clickListener != null) {
                                clickListener.onLongClick(child, recycleView, recycleView.getChildPosition(child));
                            }
                        }
                    });
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean arg0) {
        }


        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());

            if (child != null && clickListener != null
                    && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }

            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }
    }


}
