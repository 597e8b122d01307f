/*
 * Binds a list of ModelSwitches into RecyclerView rows, one card per switch. Each card shows a
 * label, on/off text, child-lock and dim markers, a button name, and a type image chosen by the
 * item's one-letter control name. onCreateViewHolder inflates switch_row_item, and Viewholder
 * caches its child views once. onBindViewHolder reads the item at the position, sets text and
 * visibility, and, when the item carries an icon name, passes the state, name and on-color to
 * setButtonIcon. setButtonIcon only swaps images, never visibility, so which icon view is seen is
 * decided in onBindViewHolder. Holders are reused, so any view a bind path leaves alone keeps what
 * an earlier row set.
 */
package com.fentarex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.R;
import com.fentarex.models.ModelSwitches;

import java.util.ArrayList;

/**
 * Positions passed to onBindViewHolder index straight into arrayList, and its size is the row
 * count, so the two always describe the same list object.
 */
public class SwitchStateAdapter extends RecyclerView.Adapter<SwitchStateAdapter.Viewholder> {

    /**
     * Read only by setButtonIcon, to load drawables; row views are inflated from the parent's
     * context instead.
     */
    Context mContext;
    /**
     * Both constructors replace this empty list with the caller's list, so binding never reads the
     * initial one. A null list passed in makes getItemCount throw NullPointerException on its
     * first call.
     */
    ArrayList<ModelSwitches> arrayList = new ArrayList<>();
    /**
     * Set only by the three-argument constructor; with the two-argument constructor it stays the
     * empty list created here.
     */
    ArrayList<ModelSwitches> arrayListIcons=new ArrayList<>();

    /**
     * Keeps the caller's list object itself, not a copy, so later edits the caller makes to that
     * list are what the next bind reads.
     */
    public SwitchStateAdapter(Context context, ArrayList<ModelSwitches> list) {
        this.mContext=context;
        this.arrayList=list;
    }
    /**
     * Same as the two-argument constructor, and also stores the icon list.
     */
    public SwitchStateAdapter(Context context, ArrayList<ModelSwitches> list,ArrayList<ModelSwitches> arrayListIcons) {
        this.mContext=context;
        this.arrayList=list;
        this.arrayListIcons=arrayListIcons;
    }
    /**
     * RecyclerView calls this only when it has no spare holder to reuse; the new holder carries no
     * item data until onBindViewHolder fills it.
     */
    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to itself; passing parent still
        // lets the layout's own layout params be resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.switch_row_item, parent, false);
        return new Viewholder(view);
    }

    /**
     * Sets the row from the item at position in a fixed order: label, on/off text, child lock,
     * button name, type image, dim mark, touch listener, then icon images. Later steps override
     * earlier ones, so the order matters. The F and M branches rewrite the label and repeat the
     * on/off test. The icon step runs last, after visibility is decided, and touches only image
     * content.
     */
    @Override
    public void onBindViewHolder(@NonNull final Viewholder holder, int position) {

        // These three logs run at error level on every bind, so scrolling writes three log lines
        // per row shown.
        Log.e("ControlName_p:",arrayList.get(position).getControl_name()+" "+position);
        Log.e("getButtonIconName:",arrayList.get(position).getButtonIconName()+" "+position+"_"+arrayList.get(position).getButtonIconOnColor());
        Log.e("ButtonName_ADP:", arrayList.get(position).getButton_name() + "");

        // The default label comes from the 1-based position and is set before the checks that may
        // replace it: position 0 shows "L 1", position 4 shows "L 5". Setting it on every bind
        // also clears a "C1", "C2", "F" or "M" left on a reused holder.
        holder.getTv_light_name().setText("L "+(position+1));
        // An item without a control name keeps the "L n" label. These label checks are
        // case-sensitive, unlike the equalsIgnoreCase icon checks below, so a lowercase "o" keeps
        // the "L n" label.
        if("O".equals(arrayList.get(position).getControl_name())||"C".equals(arrayList.get(position).getControl_name())) {
            // O and C both give "C1", and Q and Y give "C2" below. The type-image block later
            // matches these same letters case-insensitively, so a lowercase "o" still gets the
            // curtain image but keeps the "L n" label.
            holder.getTv_light_name().setText("C1");
        }else{
            if("Q".equals(arrayList.get(position).getControl_name())||"Y".equals(arrayList.get(position).getControl_name())){
                holder.getTv_light_name().setText("C2");
            }
        }
        // switch state comes either as a raw value (0/1) or as an ASCII digit (48/49)
        if(arrayList.get(position).getSwitch_state()==48||arrayList.get(position).getSwitch_state()==0)
        {
            // Off shows the off text and hides the on text. A state that is none of 0, 1, 48 or 49
            // matches neither branch, so both texts keep what the reused holder showed.
            holder.getTv_light_off().setVisibility(View.VISIBLE);
            holder.getTv_light_on().setVisibility(View.INVISIBLE);
        }else if(arrayList.get(position).getSwitch_state()==49||arrayList.get(position).getSwitch_state()==1)
        {
            holder.getTv_light_off().setVisibility(View.INVISIBLE);
            holder.getTv_light_on().setVisibility(View.VISIBLE);
        }
        // A null child-lock state skips this block, so the lock icon keeps its previous
        // visibility. Any non-null value other than "1", such as "0", hides it.
        if(arrayList.get(position).getChild_lock_state()!=null) {
            if (arrayList.get(position).getChild_lock_state().equals("1")) {
                holder.img_child_lock.setVisibility(View.VISIBLE);
            } else {
                holder.img_child_lock.setVisibility(View.INVISIBLE);
            }
        }
        // Any non-null name is shown, even an empty one; only null hides it. INVISIBLE rather than
        // GONE keeps the row's space, so cards with and without names line up.
        if (arrayList.get(position).getButton_name()!=null)
        {
            holder.getTv_button_name().setVisibility(View.VISIBLE);
            holder.getTv_button_name().setText(arrayList.get(position).getButton_name() + "");
        }
        else
        {
            holder.getTv_button_name().setVisibility(View.INVISIBLE);
        }

        // The type image is chosen by control name, case-insensitively, so "f" and "F" reach the
        // same branch. A null name, or a letter with no branch here, changes no image visibility,
        // and the reused holder's type images stay as they were.
        if(arrayList.get(position).getControl_name()!=null) {
                // Fan hides the other type images and relabels the row "F", then tests the state
                // again to choose between the fan and fan_on images. img_item_fan_on is hidden
                // only inside that test, so a state outside 0, 1, 48 and 49 leaves it as it was.
                if(arrayList.get(position).getControl_name().equalsIgnoreCase("F")){
                    holder.img_item_fan.setVisibility(View.VISIBLE);
                    holder.img_item_master.setVisibility(View.GONE);
                    holder.img_item_light.setVisibility(View.GONE);
                    holder.img_item_on_light.setVisibility(View.GONE);
                    holder.img_item_curtain_open.setVisibility(View.GONE);
                    holder.img_item_curtain_close.setVisibility(View.GONE);
                    holder.img_item_door_lock.setVisibility(View.GONE);
                    holder.getTv_light_name().setText("F");
                    // The on/off text settings repeat those made above and give the same result.
                    // What this test adds is the swap between img_item_fan and img_item_fan_on.
                    if(arrayList.get(position).getSwitch_state()==48||arrayList.get(position).getSwitch_state()==0)
                    {
                        holder.getTv_light_off().setVisibility(View.VISIBLE);
                        holder.getTv_light_on().setVisibility(View.INVISIBLE);
                        holder.img_item_fan_on.setVisibility(View.GONE);
                        holder.img_item_fan.setVisibility(View.VISIBLE);
                    }else if(arrayList.get(position).getSwitch_state()==49||arrayList.get(position).getSwitch_state()==1)
                    {
                        holder.getTv_light_off().setVisibility(View.INVISIBLE);
                        holder.getTv_light_on().setVisibility(View.VISIBLE);
                        holder.img_item_fan_on.setVisibility(View.VISIBLE);
                        holder.img_item_fan.setVisibility(View.GONE);
                    }
                }
                    else if(arrayList.get(position).getControl_name().equalsIgnoreCase("M")){
                    // Master keeps one image view and changes its drawable by state instead of
                    // toggling two views: one drawable when on and master_off when off. It tests
                    // on first, then off; any other state leaves the image and texts unchanged.
                    holder.img_item_master.setVisibility(View.VISIBLE);
                    holder.img_item_fan.setVisibility(View.GONE);
                    holder.img_item_light.setVisibility(View.GONE);
                    holder.img_item_fan_on.setVisibility(View.GONE);
                    holder.img_item_on_light.setVisibility(View.GONE);
                    holder.img_item_curtain_open.setVisibility(View.GONE);
                    holder.img_item_curtain_close.setVisibility(View.GONE);
                    holder.img_item_door_lock.setVisibility(View.GONE);
                    // Overrides the "L n" default set earlier, just as "F" does for fans.
                    holder.getTv_light_name().setText("M");
                        if(arrayList.get(position).getSwitch_state()==49||arrayList.get(position).getSwitch_state()==1){
                            holder.getTv_light_off().setVisibility(View.INVISIBLE);
                            holder.getTv_light_on().setVisibility(View.VISIBLE);
                            holder.getImg_item_master().setImageResource(R.drawable.finolex);
                        }else if(arrayList.get(position).getSwitch_state()==48||arrayList.get(position).getSwitch_state()==0)
                        {
                            holder.getTv_light_off().setVisibility(View.VISIBLE);
                            holder.getTv_light_on().setVisibility(View.INVISIBLE);
                            holder.getImg_item_master().setImageResource(R.drawable.master_off);
                        }
                    }
                        else if(arrayList.get(position).getControl_name().equalsIgnoreCase("L")){

                    // Light is the only branch that makes img_item_light or img_item_on_light
                    // visible. The icons setButtonIcon writes into those two views are therefore
                    // seen only on L rows. The label stays the "L n" default.
                    holder.img_item_fan.setVisibility(View.GONE);
                    holder.img_item_master.setVisibility(View.GONE);
                    holder.img_item_light.setVisibility(View.VISIBLE);
                            // Off shows img_item_light and on shows img_item_on_light. This
                            // matches setButtonIcon, which tints the off image into the first view
                            // and the on image into the second. Every other type image is hidden
                            // in both cases, so no image from a reused holder shows through.
                            if (arrayList.get(position).getSwitch_state() == 48 || arrayList.get(position).getSwitch_state() == 0) {
                        holder.getTv_light_off().setVisibility(View.VISIBLE);
                        holder.getTv_light_on().setVisibility(View.INVISIBLE);
                        holder.img_item_on_light.setVisibility(View.GONE);
                        holder.img_item_light.setVisibility(View.VISIBLE);
                        holder.img_item_fan_on.setVisibility(View.GONE);
                        holder.img_item_fan.setVisibility(View.GONE);
                        holder.img_item_curtain_close.setVisibility(View.GONE);
                        holder.img_item_curtain_open.setVisibility(View.GONE);
                        holder.img_item_door_lock.setVisibility(View.GONE);
                        holder.img_item_master.setVisibility(View.GONE);

                    } else if (arrayList.get(position).getSwitch_state() == 49 || arrayList.get(position).getSwitch_state() == 1) {
                        holder.getTv_light_off().setVisibility(View.INVISIBLE);
                        holder.getTv_light_on().setVisibility(View.VISIBLE);
                        holder.img_item_on_light.setVisibility(View.VISIBLE);
                        holder.img_item_light.setVisibility(View.GONE);
                        holder.img_item_fan.setVisibility(View.GONE);
                        holder.img_item_fan_on.setVisibility(View.GONE);
                        holder.img_item_master.setVisibility(View.GONE);
                        holder.img_item_curtain_close.setVisibility(View.GONE);
                        holder.img_item_curtain_open.setVisibility(View.GONE);
                        holder.img_item_door_lock.setVisibility(View.GONE);
                    }
                }else if(arrayList.get(position).getControl_name().equalsIgnoreCase("D")){
                    // Door lock shows its image whatever the switch state. The on/off text keeps
                    // what the earlier state check set.
                    holder.img_item_door_lock.setVisibility(View.VISIBLE);
                    holder.img_item_fan.setVisibility(View.GONE);
                    holder.img_item_fan_on.setVisibility(View.GONE);
                    holder.img_item_master.setVisibility(View.GONE);
                    holder.img_item_light.setVisibility(View.GONE);
                    holder.img_item_on_light.setVisibility(View.GONE);
                    holder.img_item_curtain_open.setVisibility(View.GONE);
                    holder.img_item_curtain_close.setVisibility(View.GONE);

                }
                else if(arrayList.get(position).getControl_name().equalsIgnoreCase("O")){
                    // O and Q both show the curtain-open image, and C and Y both show the
                    // curtain-close image. The only difference between each pair is the "C1" or
                    // "C2" label set earlier.
                    holder.img_item_curtain_open.setVisibility(View.VISIBLE);
                    holder.img_item_fan.setVisibility(View.GONE);
                    holder.img_item_master.setVisibility(View.GONE);
                    holder.img_item_light.setVisibility(View.GONE);
                    holder.img_item_curtain_close.setVisibility(View.GONE);
                    holder.img_item_door_lock.setVisibility(View.GONE);
                    holder.img_item_fan_on.setVisibility(View.GONE);
                    holder.img_item_on_light.setVisibility(View.GONE);
                }
                else if(arrayList.get(position).getControl_name().equalsIgnoreCase("C")){
                    // Close mirrors the open branch above: it shows only img_item_curtain_close
                    // and hides the rest.
                    holder.img_item_curtain_close.setVisibility(View.VISIBLE);
                    holder.img_item_fan.setVisibility(View.GONE);
                    holder.img_item_master.setVisibility(View.GONE);
                    holder.img_item_light.setVisibility(View.GONE);
                    holder.img_item_curtain_open.setVisibility(View.GONE);
                    holder.img_item_door_lock.setVisibility(View.GONE);
                    holder.img_item_fan_on.setVisibility(View.GONE);
                    holder.img_item_on_light.setVisibility(View.GONE);
                }
                else if(arrayList.get(position).getControl_name().equalsIgnoreCase("Q")){
                    holder.img_item_fan.setVisibility(View.GONE);
                    holder.img_item_master.setVisibility(View.GONE);
                    holder.img_item_light.setVisibility(View.GONE);
                    // Q uses the same open image as O; only the label tells the two apart.
                    holder.img_item_curtain_open.setVisibility(View.VISIBLE);
                    holder.img_item_curtain_close.setVisibility(View.GONE);
                    holder.img_item_door_lock.setVisibility(View.GONE);
                    holder.img_item_on_light.setVisibility(View.GONE);
                    holder.img_item_fan_on.setVisibility(View.GONE);
                }else if(arrayList.get(position).getControl_name().equalsIgnoreCase("Y")){
                    holder.img_item_fan.setVisibility(View.GONE);
                    holder.img_item_master.setVisibility(View.GONE);
                    holder.img_item_light.setVisibility(View.GONE);
                    // Y uses the same close image as C; only the label tells the two apart.
                    holder.img_item_curtain_close.setVisibility(View.VISIBLE);
                    holder.img_item_curtain_open.setVisibility(View.GONE);
                    holder.img_item_on_light.setVisibility(View.GONE);
                    holder.img_item_fan_on.setVisibility(View.GONE);
                    holder.img_item_door_lock.setVisibility(View.GONE);
                }

            }

            // The dim indicator applies only to "L" controls with dim state "1". Other rows, a null
            // dim state, and other values hide it, whatever the reused holder showed.
            holder.tv_dim.setVisibility(View.INVISIBLE);
            // The null check runs first so equalsIgnoreCase is never called on a null dim state. A
            // null control name also falls through safely, because "L".equalsIgnoreCase(null)
            // returns false.
            if(arrayList.get(position).getDim_state() != null){
                if("L".equalsIgnoreCase(arrayList.get(position).getControl_name())){
                    if(arrayList.get(position).getDim_state().equalsIgnoreCase("0")){
                        holder.tv_dim.setVisibility(View.INVISIBLE);
                    }else if(arrayList.get(position).getDim_state().equalsIgnoreCase("1")){
                        holder.tv_dim.setVisibility(View.VISIBLE);
                    }
                }
            }

        // A new listener is set on every bind and replaces the one a reused holder carried.
        // Because onTouch returns true, the card's own onTouchEvent never runs, so no click or
        // long-click listener on the card fires.
        holder.layout_light_cardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                    }
                    case MotionEvent.ACTION_UP: {
                    }
                }
                // consumes every touch on the card
                return true;
            }
        });

        // Icon images are set only for a name that is non-null, non-empty and not "NA". Otherwise
        // both icon views keep whatever the layout or an earlier row gave them.
        if(arrayList.get(position).getButtonIconName()!=null && !arrayList.get(position).getButtonIconName().isEmpty() && !arrayList.get(position).getButtonIconName().equals("NA")){
            // A null on-color is passed down as "NA", which setButtonIcon turns into its default
            // tint. setButtonIcon also checks for "NA" and "null" itself, so either spelling
            // reaching it gets the default.
            String buttonIconColorOn = arrayList.get(position).getButtonIconOnColor();
            if(buttonIconColorOn!=null && buttonIconColorOn!="NA") {
            setButtonIcon(holder,arrayList.get(position).getSwitch_state(),arrayList.get(position).getButtonIconName(),buttonIconColorOn);
            }else{
                setButtonIcon(holder,arrayList.get(position).getSwitch_state(),arrayList.get(position).getButtonIconName(),"NA");
            }
        }

    }

    /**
     * One row per list entry; an empty list shows no rows and onBindViewHolder is never called.
     */
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up each child view once, when the row is created, so binding does not search the view
     * tree again. onBindViewHolder reads some fields directly and others through the getters
     * below; both reach the same view objects.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        TextView tv_light_on, tv_dim;
        TextView tv_light_off, tv_light_name,tv_button_name;
        LinearLayout layout_light_cardView;
        ImageView img_item_fan,img_item_fan_on, img_item_master, img_item_light, img_child_lock, img_item_on_light, img_item_curtain_open, img_item_curtain_close, img_item_door_lock;


        public Viewholder(@NonNull View view) {
            super(view);
            tv_dim = view.findViewById(R.id.tv_dim);
            tv_light_on = view.findViewById(R.id.tv_light_on);
            tv_light_off = view.findViewById(R.id.tv_light_off);
            // The field tv_light_name is bound to the id tv_light, so a layout change must keep
            // that id.
            tv_light_name = view.findViewById(R.id.tv_light);
            tv_button_name = view.findViewById(R.id.tv_button_name);
            layout_light_cardView = view.findViewById(R.id.layout_light_cardView);
            img_item_fan = view.findViewById(R.id.img_item_fan);
            img_item_fan_on = view.findViewById(R.id.img_item_fan_on);
            img_item_master = view.findViewById(R.id.img_item_master);
            img_item_light = view.findViewById(R.id.img_item_light);
            img_item_on_light = view.findViewById(R.id.img_item_on_light);
            img_item_curtain_open = view.findViewById(R.id.img_item_curtain_open);
            img_item_curtain_close = view.findViewById(R.id.img_item_curtain_close);
            img_item_door_lock = view.findViewById(R.id.img_item_door_lock);
            img_child_lock = view.findViewById(R.id.img_child_lock);
        }

        /**
         * The getters return the cached views unchanged, so changes made through them act on the
         * live row.
         */
        public TextView getTv_light_on() {
            return tv_light_on;
        }

        public TextView getTv_light_off() {
            return tv_light_off;
        }

        public TextView getTv_light_name() {
            return tv_light_name;
        }
        public LinearLayout getLayout_light_cardView() {
            return layout_light_cardView;
        }
        public ImageView getImg_item_fan() {
            return img_item_fan;
        }

        public ImageView getImg_item_master() {
            return img_item_master;
        }

        public ImageView getImg_item_light() {
            return img_item_light;
        }

        public TextView getTv_dim() {
            return tv_dim;
        }

        public ImageView getImg_item_door_lock() {
            return img_item_door_lock;
        }

        public ImageView getImg_item_curtain_close() {
            return img_item_curtain_close;
        }
        public ImageView getImg_item_curtain_open() {
            return img_item_curtain_open;
        }

        public ImageView getImg_item_on_light() {
            return img_item_on_light;
        }

        public ImageView getImg_item_fan_on() {
            return img_item_fan_on;
        }

        public TextView getTv_button_name() {
            return tv_button_name;
        }
    }
    /**
     * Puts the image named by iconName into the holder's two light image views. For most names it
     * loads the drawable, wraps it with DrawableCompat, tints it, and sets it on img_item_light
     * when state is off or on img_item_on_light otherwise. Example: "sink" with state 49 and color
     * "-100" puts sink tinted with -100 into img_item_on_light. The same name with state 48 is
     * treated as 0 and puts sink with the fixed off tint into img_item_light.
     */
    public void setButtonIcon(Viewholder holder,int state,String iconName, String buttonIconOnColor) {
        // The tint used for the on image; the off image always uses a fixed tint instead.
        int colorOn;
        // Both "NA" and the text "null" choose the fixed default. Any other string goes to
        // Integer.parseInt, which accepts only a decimal int such as "-100". A hex form like
        // "#FF0000" throws NumberFormatException, which ends this bind with that exception.
        // onBindViewHolder never passes null here.
        if(buttonIconOnColor.equals("NA") || buttonIconOnColor.equals("null")){
            // The default is parsed from a fixed literal, so every call gets the same int.
            colorOn = Integer.parseInt("-1719215");
        }else{
            colorOn = Integer.parseInt(buttonIconOnColor);
        }

        // Icon names are matched exactly and case-sensitively, so tags must arrive spelled as
        // written here. The three default names ignore state and load both the off image into
        // img_item_light and the on image into img_item_on_light. A name that matches no branch
        // leaves both image views as they were, which on a reused holder can be an earlier row's
        // icon.
        // The ASCII digit 48, which onBindViewHolder treats as off, counts as off here too.
        if(state==48) {
            // state is this method's own copy, so the item's stored state is not changed. 49 is
            // left as is and, being nonzero, already counts as on below.
            state=0;
        }
        if(iconName.equals("light_default")) {
            // The default names write both views on every call, so whichever one the L branch
            // makes visible already holds the right image.
            holder.getImg_item_light().setImageResource(R.drawable.light);
            holder.getImg_item_on_light().setImageResource(R.drawable.on_light_2);
        }else if(iconName.equals("fan_default")) {
            holder.getImg_item_light().setImageResource(R.drawable.fan2);
            holder.getImg_item_on_light().setImageResource(R.drawable.fan_on_1);
        }else if(iconName.equals("door_lock_default")) {
            // Both views get the same lock image, so on and off look alike for this name.
            holder.getImg_item_light().setImageResource(R.drawable.ic_baseline_lock_24);
            holder.getImg_item_on_light().setImageResource(R.drawable.ic_baseline_lock_24);
        }else if(iconName.equals("light_ceiling")) {
            // A state of 0 (or 48, made 0 above) counts as off here; every other value takes the
            // else branch. Every icon branch below repeats this same test.
            if(state==0) {
                // Each call loads a fresh drawable from mContext, wraps it and tints the wrapper.
                // In this off branch only img_item_light changes, so img_item_on_light keeps its
                // earlier image until a bind with an on state sets it.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ceiling_lights);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                // Every off image uses this same fixed tint, whatever on-color the item carries.
                DrawableCompat.setTint(drawableNew, -7355712);
                holder.getImg_item_light().setImageDrawable(drawableNew);
            }else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ceiling_lights);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);
                // On writes only img_item_on_light. The off view keeps its earlier image, which
                // the L branch hides while the row is on.
                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }
        }
        else if(iconName.equals("light_emoji_fill0")) {
            if(state==0) {
                // Same off/on pattern as light_ceiling, with the emoji_objects_fill0 drawable.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.emoji_objects_fill0);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);
                holder.getImg_item_light().setImageDrawable(drawableNew);
            }else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.emoji_objects_fill0);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);
                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }
        }
        else if(iconName.equals("light_emoji_fill1")) {
            if(state==0) {
                // The tag ends in fill1, and the drawable resource is emoji_objects_fill_1 with an
                // extra underscore.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.emoji_objects_fill_1);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);
                holder.getImg_item_light().setImageDrawable(drawableNew);
            }else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.emoji_objects_fill_1);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);
                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }
        }
        else if(iconName.equals("light_round_fill1")) {
            if(state==0) {
                // The tag light_round_fill1 maps to the light_black_24dp drawable, so tag and
                // resource names differ here.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.light_black_24dp);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);
                holder.getImg_item_light().setImageDrawable(drawableNew);
            }else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.light_black_24dp);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);
                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("light_round_fill0")) {
            if(state==0) {
                // The tag light_round_fill0 maps to light_fill0_wght400.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.light_fill0_wght400);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);
                holder.getImg_item_light().setImageDrawable(drawableNew);
            }else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.light_fill0_wght400);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);
                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("light_bulb_fill0")) {
            if(state==0) {
                // light_bulb_fill0 maps to lightbulb_fill0_wght300. This is the only icon branch
                // that also logs which state it drew.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.lightbulb_fill0_wght300);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);
                holder.getImg_item_light().setImageDrawable(drawableNew);
                // Logged at error level on each off bind of this icon.
                Log.e("Inside_Button_Icons", "State_off");
            }
            else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.lightbulb_fill0_wght300);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);
                holder.getImg_item_on_light().setImageDrawable(drawableNew);
                Log.e("Inside_Button_Icons", "State_on");
            }

        }
        else if(iconName.equals("light_bulb_fill1")) {
            if(state==0) {
                // light_bulb_fill1 maps to lightbulb_fill1_wght400, a different weight from the
                // fill0 variant above.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.lightbulb_fill1_wght400);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);
                holder.getImg_item_light().setImageDrawable(drawableNew);
            }else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.lightbulb_fill1_wght400);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);
                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("fan_table_round1")) {
            if(state==0) {
                // The tag fan_table_round1 maps to the fan_mode1 drawable.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.fan_mode1);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.fan_mode1);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("fan_table_round2")) {
            if(state==0) {
                // The tag fan_table_round2 maps to fan_mode, the drawable without a number.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.fan_mode);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.fan_mode);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("fan_mode_fill0")) {
            if(state==0) {
                // fan_mode_fill0 maps to mode_fan_fill0_wght400; the words in the tag and the
                // resource come in different orders.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.mode_fan_fill0_wght400);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.mode_fan_fill0_wght400);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("fan_mode_fill1")) {
            if(state==0) {
                // fan_mode_fill1 maps to mode_fan_fill1_wght400.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.mode_fan_fill1_wght400);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.mode_fan_fill1_wght400);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("ac_2")) {
            if(state==0) {
                // From here on, tags and drawable resources share the same name.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ac_2);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ac_2);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("air_purifier")) {
            if(state==0) {
                // Same off/on pattern; only the drawable differs.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.air_purifier);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            }else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.air_purifier);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }
        }
        else if(iconName.equals("blender")) {
            if(state==0) {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.blender);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            }else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.blender);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("chandelier_1")) {
            if(state==0) {
                // The chandelier branches differ only by the numeric suffix on both tag and
                // drawable.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.chandelier_1);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            }else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.chandelier_1);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("chandelier_2")) {
            if(state==0) {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.chandelier_2);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.chandelier_2);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("chandelier_3")) {
            if(state==0) {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.chandelier_3);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.chandelier_3);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("chandelier_4")) {
            if(state==0) {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.chandelier_4);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.chandelier_4);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("chandelier_5")) {
            if(state==0) {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.chandelier_5);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.chandelier_5);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("desktop")) {
            if(state==0) {
                // Same pattern for the desktop drawable.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.desktop);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.desktop);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("door")) {
            if(state==0) {
                // door and door_open are separate tags with separate drawables; neither switches
                // to the other by state.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.door);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.door);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("door_open")) {
            if(state==0) {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.door_open);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.door_open);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("doorbell1")) {
            if(state==0) {
                // Same pattern for doorbell1; the tag must include the trailing 1.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.doorbell1);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.doorbell1);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("microwave")) {
            if(state==0) {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.microwave);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.microwave);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("oven")) {
            if(state==0) {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.oven);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.oven);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("refridgerator")) {
            if(state==0) {
                // The tag is matched exactly as spelled here, so an item naming this icon must use
                // this same spelling.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.refridgerator);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.refridgerator);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("roller_shades")) {
            if(state==0) {
                // roller_shades and roller_shades_closed are separate tags, and each tints its own
                // drawable for both states.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.roller_shades);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.roller_shades);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("roller_shades_closed")) {
            if(state==0) {
                // Same pattern for the closed shades drawable.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.roller_shades_closed);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.roller_shades_closed);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("sink")) {
            if(state==0) {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.sink);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.sink);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("speaker")) {
            if(state==0) {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.speaker);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.speaker);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("table_lamp")) {
            if(state==0) {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.table_lamp);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.table_lamp);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("terrace")) {
            if(state==0) {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.terrace);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            }else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.terrace);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }
        }
        else if(iconName.equals("thermostat_1")) {
            if(state==0) {
                // The tag must include the _1 suffix; plain thermostat matches no branch and
                // leaves both views unchanged.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.thermostat_1);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.thermostat_1);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("universal_plug")) {
            if(state==0) {
                // Same pattern for the universal_plug drawable.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.universal_plug);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.universal_plug);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("washing_machine")) {
            if(state==0) {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.washing_machine);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.washing_machine);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }
        else if(iconName.equals("water_heater")) {
            if(state==0) {
                // water_heater and water_heate_2 are distinct tags, each with a drawable of the
                // same name.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.water_heater);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            } else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.water_heater);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }

        else if(iconName.equals("water_heate_2")) {
            if(state==0) {
                // This tag is matched exactly as spelled, without the r, to match the drawable of
                // the same name.
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.water_heate_2);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, -7355712);

                holder.getImg_item_light().setImageDrawable(drawableNew);
            }else {
                Drawable myDrawable = AppCompatResources.getDrawable(mContext, R.drawable.water_heate_2);
                Drawable drawableNew = DrawableCompat.wrap(myDrawable);
                DrawableCompat.setTint(drawableNew, colorOn);

                // Last branch; a name that fails every test above falls out of the chain without
                // changing either image view.
                holder.getImg_item_on_light().setImageDrawable(drawableNew);
            }

        }

    }
}
