/*
 * Builds a dashboard from three lists: a horizontal row of two fixed scenes, a horizontal row of
 * devices and a two-column grid of rooms. The device and room data are read from
 * LoginDatabaseAdapter, which is opened first. Each list gets its own adapter over an ArrayList
 * field. The device and room lists also get a RecyclerTouchListener, which turns single taps and
 * long presses into callbacks that carry the item position. Tapping a scene shows a toast with its
 * name through the listener handed to DashboardSceneAdapter.
 */
package com.fentarex.activites;

import android.content.Context;
import android.os.Bundle;
import android.transition.Explode;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.DbHelper.LoginDatabaseAdapter;
import com.fentarex.ModelBLE_Device;
import com.fentarex.R;
import com.fentarex.adapter.DashboardSceneAdapter;
import com.fentarex.adapter.FavSwitchesAdapter;
import com.fentarex.adapter.RoomsAdapter;
import com.fentarex.models.ModelRooms;
import com.fentarex.models.ModelScenes;
import com.fentarex.utils.RecyclerItemClickListener;

import java.util.ArrayList;

import soup.neumorphism.NeumorphCardView;

public class MainActivity extends AppCompatActivity {

    Context mContext;
    RecyclerView rv_scenes_list, rv_fav_switches, rv_rooms_list;
    DashboardSceneAdapter scenesAdapter;
    ArrayList<ModelScenes> scenesArrayList = new ArrayList<>();

    FavSwitchesAdapter favSwitchesAdapter;
    ArrayList<ModelBLE_Device> favSwitechesArrayList = new ArrayList<>();

    RoomsAdapter roomsAdapter;
    ArrayList<ModelRooms> roomsArrayList = new ArrayList<>();


    /**
     * Passed to DashboardSceneAdapter, which decides when onItemClick fires; this listener only
     * shows the tapped scene's name.
     */
    private RecyclerItemClickListener recyclerItemClickListener = new RecyclerItemClickListener() {
        @Override
        public void onItemClick(ModelScenes sceneModel) {
            Toast.makeText(MainActivity.this, "List Items Clicked:  " + sceneModel.getSceneName(), Toast.LENGTH_LONG).show();
        }
    };

    NeumorphCardView layout_notification;
    LoginDatabaseAdapter loginDatabaseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the window's enter and exit transitions before the content view is attached.
        setAnimation();
        setContentView(R.layout.activity_main2);

        rv_scenes_list = findViewById(R.id.rv_scenes_list);
        rv_fav_switches = findViewById(R.id.rv_fav_switches);
        rv_rooms_list = findViewById(R.id.rv_rooms_list);

        layout_notification = findViewById(R.id.layout_notification);

        mContext = this;

        // The adapter is opened before any query below, and both the device list and the room list
        // depend on it.
        loginDatabaseAdapter = new LoginDatabaseAdapter(mContext);
        loginDatabaseAdapter.open();


        //Add Scenes To List
        setSceneDataToList();

        // Scene entries come from setSceneDataToList, which runs first so the two entries are
        // present when the adapter is bound.
        rv_scenes_list = findViewById(R.id.rv_scenes_list);
        rv_scenes_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        scenesAdapter = new DashboardSceneAdapter(mContext, scenesArrayList, recyclerItemClickListener);
        rv_scenes_list.setAdapter(scenesAdapter);
        scenesAdapter.notifyDataSetChanged();

        // The rotation loaded from resources is attached to the notification card and started
        // immediately.
        Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clock_wise_rotation);
        findViewById(R.id.layout_notification).setAnimation(rotation);
        rotation.start();


        //add Favourite Switches of All Homes
        favSwitechesArrayList = loginDatabaseAdapter.getAllDevices();
        Log.e("fav_Device_Size:", "" + favSwitechesArrayList.size());
        rv_fav_switches = findViewById(R.id.rv_fav_switches);
        rv_fav_switches.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The adapter is bound to the list returned by getAllDevices, which replaced the field's
        // initial empty list.
        favSwitchesAdapter = new FavSwitchesAdapter(mContext, favSwitechesArrayList);
        rv_fav_switches.setAdapter(favSwitchesAdapter);
        favSwitchesAdapter.notifyDataSetChanged();


        //Add Rooms to list
        roomsArrayList = loginDatabaseAdapter.getAllRoomsDashBoard();
        rv_rooms_list = findViewById(R.id.rv_rooms_list);
        // A two-column GridLayoutManager replaces this manager two lines below, and that grid is
        // the layout the rooms list ends up with.
        rv_rooms_list.setLayoutManager(new LinearLayoutManager(mContext));
        roomsAdapter = new RoomsAdapter(mContext, roomsArrayList);
        rv_rooms_list.setLayoutManager(new GridLayoutManager(this, 2));
        rv_rooms_list.setAdapter(roomsAdapter);
        roomsAdapter.notifyDataSetChanged();


        // RecyclerTouchListener reports taps and long presses on device items to this
        // ClickListener, together with the item position.
        rv_fav_switches.addOnItemTouchListener(new RecyclerTouchListener(this, rv_fav_switches, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

            }

            @Override
            public void onLongClick(View view, RecyclerView recyclerView, int position) {

            }
        }));


        rv_rooms_list.addOnItemTouchListener(new RecyclerTouchListener(this, rv_rooms_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                roomsArrayList.get(position).getSERVER_HOME_ID();
                roomsArrayList.get(position).getSERVER_ROOM_ID();
                roomsArrayList.get(position).getSERVER_ROOM_ID();
            }

            @Override
            public void onLongClick(View view, RecyclerView recyclerView, int position) {

            }
        }));
    }

    /**
     * One Explode transition, lasting 1000 ms with a decelerating interpolator, serves as both the
     * window's enter and exit transition.
     */
    public void setAnimation() {
        Explode explodeEnter = new Explode();
        explodeEnter.setDuration(1000);
        explodeEnter.setInterpolator(new DecelerateInterpolator());
        getWindow().setExitTransition(explodeEnter);
        getWindow().setEnterTransition(explodeEnter);
    }

    /**
     * Appends two fixed scenes, numbered 1 and 2, to scenesArrayList; the list is never cleared
     * here, so each further call adds another pair.
     */
    public void setSceneDataToList() {

        ModelScenes modelScenes = new ModelScenes();
        modelScenes.setSceneNo("1");
        modelScenes.setSceneName("Morning");
        modelScenes.setServerSceneId("SCENE_101");
        scenesArrayList.add(modelScenes);

        ModelScenes modelScenes2 = new ModelScenes();
        modelScenes2.setSceneNo("2");
        modelScenes2.setSceneName("Party");
        modelScenes2.setServerSceneId("SCENE_102");
        scenesArrayList.add(modelScenes2);


    }


    /**
     * Turns raw touches on a RecyclerView into onClick and onLongClick callbacks that carry the
     * child view and its position, without consuming the touches.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // onSingleTapUp returns true, so gestureDetector.onTouchEvent reports a tap in
            // onInterceptTouchEvent. Long presses are delivered here directly, through the
            // captured recyclerView.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Because of the short-circuit order, the gesture detector is fed an event only when a
            // child lies under the touch and a listener is set; touches over empty space never
            // reach it.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false means the listener never intercepts, so the RecyclerView keeps
            // scrolling, children keep their own clicks, and onTouchEvent below is not called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        /**
         * Implemented by the caller; position is the value getChildPosition computes for the
         * touched child.
         */
        public interface ClickListener {
            void onClick(View view, int position);

            void onLongClick(View view, RecyclerView recyclerView, int position);
        }

    }
}
