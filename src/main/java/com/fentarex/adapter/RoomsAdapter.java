/*
 * Shows one card per room in a RecyclerView, with an icon chosen from the room's icon type and the
 * room's name. Tapping a card counts that room's devices in the local database and opens the
 * device list screen if the count allows it. Long-pressing the card, or tapping its menu icon,
 * opens a dialog anchored to the bottom of the screen with options to edit the room, add a device,
 * view devices or delete the room. Deleting asks for confirmation and then sends a Volley POST. On
 * the expected success message the room row is removed locally and the room screen is started
 * again, and the current Activity is finished.
 */
package com.fentarex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.fentarex.activites.AddDeviceActivity;
import com.fentarex.activites.AddRoomActivity;
import com.fentarex.activites.ViewHomeWiseDevicesActivity;
import com.fentarex.activites.RoomViewActivity;
import com.fentarex.api.Api;
import com.fentarex.models.ModelRooms;
import com.fentarex.models.ModelUser;
import com.fentarex.volley.VolleySingleton;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter's context is used for dialogs, toasts, database access and starting activities, and
 * after a delete it is cast to Activity, so it must be an Activity.
 */
public class RoomsAdapter extends RecyclerView.Adapter<RoomsAdapter.Viewholder>{
    /**
     * The constructor stores the caller's list by reference. Later changes the caller makes to it
     * show up here once the adapter is notified.
     */
    ArrayList<ModelRooms> modelArrayList;
    Context context;

    public RoomsAdapter(Context context, ArrayList<ModelRooms> modelArrayList) {
        this.context = context;
        this.modelArrayList = modelArrayList;

    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot set to false because RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_view_items, parent, false);
        return new Viewholder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, @SuppressLint("RecyclerView") int position) {
        Log.e("RoomIcon:",""+modelArrayList.get(position).getRoom_icon());
        String icon_Type=modelArrayList.get(position).getRoomIcon_Type();

        // setRoomIcon calls equals on icon_Type, so a room whose icon type is null throws here.
        setRoomIcon(holder,position,icon_Type);
        Log.e("iconType:",""+icon_Type);

        holder.tv_roomName.setText(modelArrayList.get(position).getRoomName());

        // Both ids are captured in effectively final locals, so each listener uses the ids of the
        // row as it was when bound. Rebinding a recycled holder replaces all three listeners.
        String serverHomeId = modelArrayList.get(position).getSERVER_HOME_ID();
        String serveRoomId = modelArrayList.get(position).getSERVER_ROOM_ID();

        Log.e("Click_Homeid:",""+serverHomeId);
        Log.e("Click_Roomid:",""+serveRoomId);

        holder.getRoom_menu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editRoomDialog(serveRoomId,serverHomeId,context);
            }
        });
        // Returning true consumes the long press, so the plain click listener below does not also
        // run and open the device list.
        holder.getLayout_room_card().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                editRoomDialog(serveRoomId,serverHomeId,context);
                return true;
            }
        });
        holder.getLayout_room_card().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The server room id fills both the ROOM_ID extra and the id used for the local
                // device count.
                gotoDeviceActivity(serveRoomId,serveRoomId,serverHomeId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    /**
     * Looks up the row's views once, when the row is inflated, so binding does not search the view
     * tree again.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        TextView tv_roomName;
        ImageView img_room_icon,room_menu;

        LinearLayout layout_room_card;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            this.tv_roomName = itemView.findViewById(R.id.tv_roomName);
            this.img_room_icon = itemView.findViewById(R.id.img_room_icon);
            this.room_menu = itemView.findViewById(R.id.room_menu);

            this.layout_room_card=itemView.findViewById(R.id.layout_room_card);
        }

        public TextView getRoomName() {
            return tv_roomName;
        }

        public ImageView getImg_room_icon() {
            return img_room_icon;
        }

        public ImageView getRoom_menu() {
            return room_menu;
        }

        public LinearLayout getLayout_room_card() {
            return layout_room_card;
        }
    }

    /**
     * Builds a fresh dialog each time it is called. Each option starts its activity and then
     * dismisses the dialog. The view-devices option is the exception: it leaves the dialog open
     * when the room's device count blocks it.
     */
    public void editRoomDialog(String serverRoomId, String ServerHomeId, Context mContext) {


        final Dialog editRoomDialog = new Dialog(mContext);
        editRoomDialog.setCancelable(true);
        editRoomDialog.setContentView(R.layout.dialog_edit_rooms);
        // Stretches the dialog across the screen width and pins it to the bottom edge before it is
        // shown.
        editRoomDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        editRoomDialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView tvViewDevice = editRoomDialog.findViewById(R.id.tv_view_Device);
        TextView tvAddNewDevice = editRoomDialog.findViewById(R.id.tv_add_new_Device);
        TextView tvEditRoom = editRoomDialog.findViewById(R.id.tv_edit_room);

        LinearLayout layoutEditDevice=editRoomDialog.findViewById(R.id.layout_edit_device);
        LinearLayout layoutAddDevice=editRoomDialog.findViewById(R.id.layout_add_device);
        LinearLayout layoutViewDevice=editRoomDialog.findViewById(R.id.layout_view_device);
        LinearLayout layoutDeleteRoom=editRoomDialog.findViewById(R.id.layout_delete_room);


        final String[] ItemName = new String[1];
        ItemName[0] = "NA";

        layoutEditDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddRoomActivity.class);
                // The flag is passed as the string "true", not a boolean, so the receiving screen
                // must read it as a string extra.
                intent.putExtra("editRoom","true");
                intent.putExtra("serverHomeId", ServerHomeId);
                intent.putExtra("serverRoomId", serverRoomId);
                // The same two ids are sent under two key pairs, HOME_ID/serverHomeId and
                // ROOM_ID/serverRoomId, so a receiver can read either name.
                intent.putExtra("HOME_ID", ServerHomeId);
                intent.putExtra("ROOM_ID", String.valueOf(serverRoomId));
                mContext.startActivity(intent);
                editRoomDialog.dismiss();
            }
        });
        layoutAddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "Add Device", Toast.LENGTH_LONG).show();

                // String.valueOf on this String argument gives the same text, or the four
                // characters "null" when the id is null. The serverRoomId extra would stay a real
                // null in that case.
                final String roomIdText = String.valueOf(serverRoomId);

                Intent intent = new Intent(mContext, AddDeviceActivity.class);
                intent.putExtra("HOME_ID", ServerHomeId);
                intent.putExtra("serverHomeId", ServerHomeId);
                intent.putExtra("ROOM_ID", roomIdText);
                intent.putExtra("serverRoomId", serverRoomId);

                mContext.startActivity(intent);
                editRoomDialog.dismiss();
            }
        });
        layoutViewDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String roomIdText = String.valueOf(serverRoomId);
                // Counts the devices stored locally for this room. A count of 0 or 48 shows a
                // toast and keeps the dialog open. Any other count opens the device list and
                // closes the dialog.
                int isDevice =getAllDeviceList(serverRoomId);

                Log.e("isDevice_Log:",""+isDevice);
                if (isDevice==0 || isDevice==48){
                    Toast.makeText(context, "No Device Found Please Add Device", Toast.LENGTH_LONG).show();
                }else {
                    Intent intent = new Intent(mContext, ViewHomeWiseDevicesActivity.class);
                    intent.putExtra("HOME_ID", ServerHomeId);
                    intent.putExtra("ROOM_ID", roomIdText);
                    intent.putExtra("serverRoomId", serverRoomId);
                    mContext.startActivity(intent);
                    editRoomDialog.dismiss();
                }
            }
        });

        layoutDeleteRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit dialog closes right away, and the delete request is sent only if the
                // user confirms in the alert.
                DeleteRoomDialog(serverRoomId,ServerHomeId);
                editRoomDialog.dismiss();
            }
        });
        editRoomDialog.show();
    }
    /**
     * Opens the local database up front so the response callback can delete the room row from it.
     * A progress dialog that cannot be cancelled blocks the screen until a response or an error
     * arrives. The POST body carries only roomId. The home id is used only to reopen the room
     * screen afterwards.
     */
    private void deleteRoomAPI(String SERVER_ROOM_ID, String serverHomeId) {
        ModelUser dbOject = new ModelUser();
        final LoginDatabaseAdapter databaseAdapter = new LoginDatabaseAdapter(context);
        databaseAdapter.open();

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Volley delivers both the response and the error callbacks on the main thread, so they
        // may touch dialogs and start activities directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.deleteRoom
                , new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.d("deleteRoomResponse", response.toString());
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String messageValues = jsonObject.getString("msg");
                        Log.d("messageValues", "" + messageValues);
                        // This compare ignores case but needs the exact text, including the
                        // trailing space. Any other message, apart from the one checked below,
                        // only gets logged.
                        if(messageValues.equalsIgnoreCase("Delete the room successfully... ")){
                            // deleteRoomByID returns the number of rows removed. The screen
                            // changes only when at least one local row went.
                            int successDel=databaseAdapter.deleteRoomByID (SERVER_ROOM_ID);
                            if (successDel>0){
                                // Starts the room screen again with the same home id and finishes
                                // the current one, so the list that comes back reflects the
                                // deletion.
                                Intent intent = new Intent(context, RoomViewActivity.class);
                                intent.putExtra("HOME_ID", serverHomeId);
                                intent.putExtra("serverHomeId", serverHomeId);
                                context.startActivity(intent);
                                ((Activity)context).finish();
                            }
                        }else if(messageValues.equals("Present the data on room in device First Delete the Devices")){
                            // This branch compares with case-sensitive equals, unlike the success
                            // check above.
                            showBottomSheetDialog("Please Delete Device First of This Rooms");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is closed for every kind of error. None of the branches
                // shows the user anything: timeouts and missing connections are silent, and the
                // other errors are only logged.
                progressDialog.dismiss();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    // timeouts and lost connections are not logged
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
                Map<String, String> params = new HashMap<>();

                params.put("roomId", SERVER_ROOM_ID);
                Log.e("Del_roomID:", "" + params);
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Returns how many device rows the local database holds for roomId, and logs each one's server
     * id, uid, room id and home id. The first empty list is replaced by the query result.
     */
    public int getAllDeviceList(String roomId) {
        LoginDatabaseAdapter databaseAdapter = new LoginDatabaseAdapter(context);

        ArrayList<ModelBLE_Device> roomDeviceArrayList = new ArrayList<>();
        /**************** Retrieve all device from Database according to roomID ****/
        roomDeviceArrayList = databaseAdapter.getAllDevicesByRoomID(roomId);
        Log.e("Device List Size:", "" + roomDeviceArrayList.size());
        for (int i = 0; i < roomDeviceArrayList.size(); i++) {
            Log.e("serverDeviceId:", "" + roomDeviceArrayList.get(i).getSERVER_DEVICE_ID());
            Log.e("Device Uid:", "" + roomDeviceArrayList.get(i).getDeviceUid());
            Log.e("Device roomId:", "" + roomDeviceArrayList.get(i).getRoomId());
            Log.e("Device model:", "" + roomDeviceArrayList.get(i).getHomeId());
        }

        return roomDeviceArrayList.size();
    }
    /**
     * Works like the dialog's view-devices option, but there is no dialog to close. A count of 0
     * or 48 shows the toast, and any other count opens the device list.
     */
    public void gotoDeviceActivity(String roomId,String serverRoomId,String serverHomeId) {
        int isDevice =getAllDeviceList(serverRoomId);

        Log.e("isDevice_Log:",""+isDevice);
        if (isDevice==0 || isDevice==48){
            Toast.makeText(context, "No Device Found Please Add Device", Toast.LENGTH_LONG).show();
        }else {
            Intent intent = new Intent(context, ViewHomeWiseDevicesActivity.class);
            intent.putExtra("HOME_ID", serverHomeId);
            intent.putExtra("ROOM_ID", roomId);
            intent.putExtra("serverRoomId", serverRoomId);
            context.startActivity(intent);
        }
    }
    public static Bitmap getImage(byte[] image) {
        // Decodes the whole array. decodeByteArray returns null if the bytes are not an image it
        // can read, and a null array throws when its length is read.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * Only the OK button sends the delete request. No other button is added, so closing the alert
     * any other way leaves the room in place.
     */
    public void DeleteRoomDialog(String SERVER_ROOM_ID, String serverHomeId) {

        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("ALERT!");
        alertDialog.setMessage("Are you sure want to remove Room");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteRoomAPI(SERVER_ROOM_ID,serverHomeId);
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void showBottomSheetDialog(String msgStr) {
        // A bottom sheet that shows msgStr. It cannot be cancelled, so only its button closes it.
        final BottomSheetDialog mBottomSheetDialog=new BottomSheetDialog(context);
        mBottomSheetDialog.setContentView(R.layout.custom_snakbar_layout);
        TextView tv_snack_msg=mBottomSheetDialog.findViewById(R.id.tv_snack_msg);
        tv_snack_msg.setText(msgStr);
        Button snack_btn=mBottomSheetDialog.findViewById(R.id.snack_btn);
        mBottomSheetDialog.setCancelable(false);
        snack_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.show();
    }

    /**
     * Matches icon_Type exactly and case-sensitively against fixed labels. For example, "Bath
     * Room" without the trailing " 1", or "bed room" in lower case, falls through to the
     * living_room_1 drawable.
     */
    public void setRoomIcon(Viewholder holder, int position,String icon_Type){

        if(icon_Type.equals( "Study Room")){
            holder.getImg_room_icon().setImageResource(R.drawable.study_room);
        }else if(icon_Type.equals( "Bed Room")){
            holder.getImg_room_icon().setImageResource(R.drawable.bed_room);
        }else if(icon_Type.equals( "Bath Room 1")){
            holder.getImg_room_icon().setImageResource(R.drawable.bathroom);
        }else if(icon_Type.equals( "Theater")){
            holder.getImg_room_icon().setImageResource(R.drawable.theater_2);
        }else if(icon_Type.equals( "Balcony")){
            holder.getImg_room_icon().setImageResource(R.drawable.balcony_2);
        }else if(icon_Type.equals( "Dinning Hall")){
            holder.getImg_room_icon().setImageResource(R.drawable.dinning_2);
        }else if(icon_Type.equals( "Living Room")){
            holder.getImg_room_icon().setImageResource(R.drawable.living_room_2);
        }else if(icon_Type.equals( "Other Room")){
            holder.getImg_room_icon().setImageResource(R.drawable.other_room);
        }else if(icon_Type.equals( "Garden")){
            holder.getImg_room_icon().setImageResource(R.drawable.garden_2);
        }else if(icon_Type.equals( "Gate")){
            holder.getImg_room_icon().setImageResource(R.drawable.gate);
        }else if(icon_Type.equals( "Kitchen")){
            holder.getImg_room_icon().setImageResource(R.drawable.kitchen_3);
        }else if(icon_Type.equals( "Lift")){
            holder.getImg_room_icon().setImageResource(R.drawable.lift);
        }else if(icon_Type.equals( "Staircase")){
            holder.getImg_room_icon().setImageResource(R.drawable.staircase);
        }else if(icon_Type.equals( "Toilet")){
            holder.getImg_room_icon().setImageResource(R.drawable.toilet);
        }else if(icon_Type.equals( "Varanda")){
            holder.getImg_room_icon().setImageResource(R.drawable.varanda);
        }else {
            holder.getImg_room_icon().setImageResource(R.drawable.living_room_1);
        }

    }
}
