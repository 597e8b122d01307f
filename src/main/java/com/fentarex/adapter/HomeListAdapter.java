/*
 * Shows each home as a card with its name and image, and offers navigation and deletion from that
 * card. The image comes from bytes stored on the model when there are any. Otherwise Picasso
 * downloads it from the home's URL and the bytes are written back to the local home table. Tapping
 * the card opens RoomViewActivity with the local and server ids. The menu icon opens an options
 * dialog whose delete choice goes through a confirmation alert, then a Volley POST, then a local
 * delete and a restart of MyHomeActivity. Every step uses the one context passed to the
 * constructor, and the delete path casts it to Activity.
 */
package com.fentarex.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.fentarex.activites.AddHomeActivity;
import com.fentarex.activites.MyHomeActivity;
import com.fentarex.activites.RoomViewActivity;
import com.fentarex.activites.ViewDevicesActivity;
import com.fentarex.api.Api;
import com.fentarex.models.ModelHomeDetails;
import com.fentarex.models.ModelUser;
import com.fentarex.volley.VolleySingleton;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.homeViewHolder> {
    /**
     * The caller's list is held by reference, so item positions and the count always come from it.
     */
    ArrayList<ModelHomeDetails> arrayList ;
    /**
     * Used to start activities, build dialogs, open LoginDatabaseAdapter and reach the Volley
     * queue; a successful delete casts it to Activity and finishes it.
     */
    Context context;

    public HomeListAdapter(Context context,ArrayList<ModelHomeDetails> arrayList){
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public homeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still applies its layout params.
        View view = inflater.inflate(R.layout.layout_home_list_itmes2,parent,false);
        homeViewHolder viewHolder = new homeViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(homeViewHolder holder, final int position) {
        Log.e("value_home",""+arrayList.get(position).getHomeName());
        holder.getHomeTextView().setText(arrayList.get(position).getHomeName());

        // Both values are captured here so the listeners and the Picasso callback below keep this
        // row's ids, even when they run later.
        String serverHomeId = arrayList.get(position).getServerHomeId();
        String homeImage =    arrayList.get(position).getHomeImage();

        Log.e("home_image_url:",""+homeImage);
        // Stored bytes win over the URL and are decoded on every bind; if they do not decode,
        // getImage yields null and the view shows no image.
        if(arrayList.get(position).getHome_byteImage() !=null) {
            Bitmap bitmap = getImage(arrayList.get(position).getHome_byteImage());
            holder.img_home.setImageBitmap(bitmap);
        }
        else if(arrayList.get(position).getHome_byteImage()==null &&  homeImage !=null && !homeImage.isEmpty()){
            // Picasso loads asynchronously. Once this home's download is set on the view, the
            // callback stores it as PNG bytes in the local home table. Later binds then take the
            // byte branch and skip the network. A rebind to another URL cancels the load, and
            // its callback with it.
            Picasso.get().load(homeImage).into(holder.img_home, new Callback() {
                @Override
                public void onSuccess() {
                    // The view holds the downloaded bitmap at this moment.
                    Bitmap img = getBitmapFromImageView(holder.img_home);
                    // Any exception from compressing or from the database write is only logged, so
                    // the image stays shown even when caching fails.
                    try {
                        byte[] byteArray = getImageBytes(img);
                        // The row is matched by the server id, not the local long id.
                        updateImageToHomeTable(serverHomeId,byteArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Nothing is cached on failure, so the model's bytes stay null and the next
                    // bind tries the download again.
                    e.printStackTrace();
                }
            });
        }

        // The local database id; it is passed on as a String extra next to the server id.
        long homeId = arrayList.get(position).getHome_id();
        holder.layout_home_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editHomeDialog(serverHomeId,homeId,context);
            }
        });

        holder.layout_card_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same extras as the Rooms option in editHomeDialog, so both open the same screen
                // state.
                String Home_id = String.valueOf(homeId);
                Log.e("HomeId_at HomeActivity:",""+serverHomeId);
                Intent intent = new Intent(context, RoomViewActivity.class);
                intent.putExtra("HOME_ID",Home_id);
                intent.putExtra("serverHomeId",serverHomeId);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the row's views once per inflated row so binds only set their content.
     */
    public class homeViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_homeName;
        public ImageView img_home,layout_home_menu;
        public LinearLayout layout_card_home;

        public homeViewHolder(View itemView) {
            super(itemView);
            tv_homeName = itemView.findViewById(R.id.tv_homeName);
            img_home = itemView.findViewById(R.id.img_home_img);
            layout_home_menu = itemView.findViewById(R.id.layout_home_menu);
            layout_card_home = itemView.findViewById(R.id.layout_card_home);

        }


        public TextView getHomeTextView(){ return tv_homeName;}
        public ImageView getImg_home(){
            return img_home;
        }
        public ImageView getLayout_home_menu() { return layout_home_menu; }
        public LinearLayout getLayout_card_home() { return layout_card_home; }

    }

    /**
     * Builds a new dialog on every menu tap, full width and docked at the bottom, with four
     * options; each option dismisses it after acting.
     */
    public void editHomeDialog(String serverHomeId,long Home_id,Context mContext) {

        final Dialog editHomeDialog = new Dialog(mContext);
        editHomeDialog.setCancelable(true);

        editHomeDialog.setContentView(R.layout.dialog_edit_home);
        // Width is changed through the window attributes after setContentView so the dialog spans
        // the screen.
        editHomeDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        editHomeDialog.getWindow().setGravity(Gravity.BOTTOM);

        LinearLayout layout_devices = editHomeDialog.findViewById(R.id.layout_devices);

        LinearLayout layout_editHome_card = editHomeDialog.findViewById(R.id.layout_editHome_card);
        LinearLayout layout_rooms_card = editHomeDialog.findViewById(R.id.layout_rooms_card);
        LinearLayout layout_deleteHome_card = editHomeDialog.findViewById(R.id.layout_deleteHome_card);
        LinearLayout layout_viewDevices_card = editHomeDialog.findViewById(R.id.layout_viewDevices_card);

        String[] flags = {"NA"};

        layout_editHome_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_add = new Intent(mContext,AddHomeActivity.class);
                // Passes both ids and Home_flag "Update" to AddHomeActivity.
                intent_add.putExtra("Home_ID",String.valueOf(Home_id));
                intent_add.putExtra("serverHomeId",serverHomeId);
                intent_add.putExtra("Home_flag","Update");
                mContext.startActivity(intent_add);
                editHomeDialog.dismiss();
            }
        });

        layout_rooms_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String Home_id_str = String.valueOf(Home_id);
                Log.e("HomeId_at HomeActivity:",""+ serverHomeId);
                Intent intent = new Intent(mContext, RoomViewActivity.class);
                intent.putExtra("HOME_ID",Home_id_str);
                intent.putExtra("serverHomeId",serverHomeId);
                mContext.startActivity(intent);
                editHomeDialog.dismiss();
            }
        });
        layout_viewDevices_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Clicked_on:","Layout");
                // No home id is passed.
                Intent intent_add=new Intent(mContext, ViewDevicesActivity.class);
                mContext.startActivity(intent_add);
                editHomeDialog.dismiss();
            }
        });

        layout_deleteHome_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu closes at once; the confirmation alert is a separate dialog shown on
                // top.
                DeleteHomeDialog(Home_id,serverHomeId);
                editHomeDialog.dismiss();
            }
        });
        editHomeDialog.show();
    }



    /**
     * Shows a non-cancelable progress dialog, then POSTs the server id as form field homeId. The
     * local row is deleted only when the reply's msg matches the success text.
     */
    private void deleteHomeAPI(final long Home_id, final String serverHomeId){
        ModelUser addHomeResponse = new ModelUser();
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, Api.deleteHome,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // response
                        if(response!=null) {
                            Log.d("Home delete Response", response);
                            progressDialog.dismiss();
                            String message = "";
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                                // A reply without "msg" or that is not JSON throws here and is
                                // handled by the catch below.
                                message = jsonObject.getString("msg");
                                Log.d("messageValues", "" + message);
                                String msgTrue = "Delete the home successfully... ";
                                // Case-insensitive but otherwise exact, including the trailing
                                // dots and space; any other message only dismisses the progress
                                // dialog.
                                if (message.equalsIgnoreCase(msgTrue)) {
                                    LoginDatabaseAdapter loginDatabaseAdapter = new LoginDatabaseAdapter(context);
                                    String Home_id_str = String.valueOf(Home_id);
                                    // Deletes by server id; k is the row count, and only a count
                                    // above zero triggers the relaunch.
                                    int k = loginDatabaseAdapter.deleteHomeByID(serverHomeId);
                                    if(k > 0){
                                        // The list is rebuilt by a fresh MyHomeActivity rather
                                        // than by removing the item from this adapter, and the
                                        // current activity is finished.
                                        Intent myIntent = new Intent(context, MyHomeActivity.class);
                                        context.startActivity(myIntent);
                                        ((Activity)context).finish();
                                    }
                                } else if (message.equals("Present the data on Home in Room First Delete the Rooms ")) {
                                    // The server refuses deletion while the home still has rooms;
                                    // the user sees this message in a bottom sheet.
                                    showBottomSheetDialog("Please Delete Rooms first");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // NoConnectionError is checked before NetworkError because Volley's
                        // NoConnectionError extends NetworkError. Timeouts and lost connections
                        // close the progress dialog and nothing more.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        } else if (error instanceof AuthFailureError) {
                            Log.d("AuthFailureError","AuthFailureError");
                        } else if (error instanceof ServerError) {
                            Log.d("ServerError","ServerError");
                        } else if (error instanceof NetworkError) {
                            Log.d("NetworkError","NetworkError");
                        } else if (error instanceof ParseError) {
                            Log.d("ParseError","ParseError");
                        }
                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                // The server id is sent, not the local one.
                params.put("homeId", serverHomeId);
                return params;
            }
        };
        // Volley delivers both listeners on the main thread, so they can touch dialogs and start
        // activities directly.
        VolleySingleton.getInstance(context).addToRequestQueue(postRequest);

    }

    /**
     * Only OK triggers the request; dismissing the alert any other way deletes nothing.
     */
    public void DeleteHomeDialog(final long home_id,final String serverHomeId)
    {
        AlertDialog.Builder alertBox = new AlertDialog.Builder(context);
        AlertDialog alertDialog = alertBox.create();
        alertDialog.setTitle("ALERT!");
        alertDialog.setMessage("Are you sure want to remove Home");

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String Home_id_str = String.valueOf(home_id);
                deleteHomeAPI(home_id,serverHomeId);

                dialog.dismiss();
            }
        });
        alertDialog.show();
    }


    /**
     * Decodes the whole array; the array must be non-null, and bytes that are not an image give
     * null.
     */
    public static Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    public Bitmap getBitmapFromImageView(ImageView imageView) {
        // The cast requires the view's drawable to be a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        return bitmap;
    }

    // convert from bitmap to byte array
    public static byte[] getImageBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output; the stored bytes
        // can be larger than the downloaded file.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] img = stream.toByteArray();
        return img;

    }
    /**
     * Opens the database adapter, writes the bytes to the home row matched by server id and logs
     * the update result; errors are only logged.
     */
    public void updateImageToHomeTable(String serverHomeId, byte[] byteImgVal) {
        try {
            LoginDatabaseAdapter loginDatabaseAdapter = new LoginDatabaseAdapter(context);
            loginDatabaseAdapter.open();
            int k = (int) loginDatabaseAdapter.updateHomeImage(serverHomeId,byteImgVal);
            Log.e("update_Image", "" + k);
        } catch (Exception e) {
            String error = e.getMessage();
            e.printStackTrace();
        }
    }


    public ImageView setScaleImage(ImageView v) {
        BitmapDrawable drawing = (BitmapDrawable) v.getDrawable();
        Bitmap bitmap = drawing.getBitmap();

        // Get current dimensions AND the desired bounding box
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: a 200 by 100 bitmap gives xScale 4/200 = 0.02 and yScale 4/100 = 0.04; the
        // smaller, 0.02, is used, so the result is 4 by 2.
        int bounding = 4;

        // Determine how much to scale: the dimension requiring less scaling is
        // closer to the its side. This way the image always stays inside your
        // bounding box AND either x/y axis touches it.
        float xScale = ((float) bounding) / width;
        float yScale = ((float) bounding) / height;
        float scale = (xScale <= yScale) ? xScale : yScale;

        // Create a matrix for the scaling and add the scaling data
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // Create a new bitmap and convert it to a format understood by the ImageView
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        BitmapDrawable result = new BitmapDrawable(scaledBitmap);
        width = scaledBitmap.getWidth();
        height = scaledBitmap.getHeight();

        // Apply the scaled bitmap
        v.setImageDrawable(result);

        // Now change ImageView's dimensions to match the scaled image
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        // The view's parent must be a LinearLayout, because the params are cast to
        // LinearLayout.LayoutParams.
        layoutParams.width = width;
        layoutParams.height = height;
        v.setLayoutParams(layoutParams);

        return v;
    }

    /**
     * The sheet is not cancelable, so its button is the only way to close it.
     */
    private void showBottomSheetDialog(String msg) {

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(R.layout.custom_snakbar_layout);

        TextView tv_snack_msg = bottomSheetDialog.findViewById(R.id.tv_snack_msg);
        tv_snack_msg.setText(msg);
        Button snack_btn = bottomSheetDialog.findViewById(R.id.snack_btn);
        bottomSheetDialog.setCancelable(false);

        snack_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.show();
    }

}
