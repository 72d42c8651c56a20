/*
 * Shows ModeItem entries as rows with an icon and a name, and highlights at most one row as
 * selected. The selected position is kept in the static index field, so every instance shares it
 * and it survives a new adapter. A tap stores the row's position there, passes the row's name text
 * to LEDControll.filler and redraws all rows. The redraw turns the old selection back to gray and
 * styles and animates the new one.
 */
package com.example.smart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ListModeAdapter extends RecyclerView.Adapter<ListModeAdapter.ModeViewHolder> {
    Context context;
    List<ModeItem> modes;
    /**
     * -1 means no row is selected, because no adapter position is negative.
     */
    public static int index =-1;
    /**
     * Loaded and tuned once per adapter, then reused for whichever row is selected.
     */
    Animation animation;

    public ListModeAdapter(Context context, List<ModeItem> modes) {
        this.context = context;
        this.modes = modes;
        animation=AnimationUtils.loadAnimation(context,R.anim.select_mode);
        animation.setDuration(400);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @NonNull
    @Override
    public ModeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_mode, parent, false);
        return new ModeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ModeViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ModeItem mode = modes.get(position);
        holder.img_icon.setImageResource(mode.getIcon());
        holder.tv_name.setText(mode.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the position this row was bound at; each rebind swaps in a new listener
                // holding the current position.
                index = position ;
                LEDControll.filler(holder.tv_name.getText().toString());
                // Rebinds every row, not only the two whose look changes, so the old selection is
                // restyled as unselected.
                notifyDataSetChanged();
            }
        });

        // Both branches set the same properties, so a recycled view never keeps styling from the
        // row it showed before.
        if(index==position){
            holder.img_background.setBackgroundResource(R.drawable.ic_sel);
            holder.img_background.setOutlineAmbientShadowColor(Color.RED);
            holder.img_background.setElevation(10);
            holder.img_background.setTranslationZ(5);
            holder.img_icon.setColorFilter(Color.WHITE);
            // Runs on every bind of the selected row, so each tap replays it on the newly chosen
            // row.
            holder.img_background.startAnimation(animation);
            holder.tv_name.setTextColor(Color.WHITE);



        }else {
            holder.img_background.setBackgroundResource(R.drawable.ic_unsel);
            holder.img_background.setTranslationZ(0);
            // Red with alpha 0 makes the ambient shadow colour fully transparent.
            holder.img_background.setOutlineAmbientShadowColor(0x00FF0000);
            holder.img_background.setElevation(0);
            holder.img_icon.setColorFilter(Color.GRAY);
            holder.tv_name.setTextColor(Color.GRAY);
        }
    }

    @Override
    public int getItemCount() {
        return modes.size();
    }

    public class ModeViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_name;
        private View img_background;
        private ImageView img_icon;

        public ModeViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            img_background = itemView.findViewById(R.id.img_background);
            img_icon = itemView.findViewById(R.id.img_icon);
        }
    }
}
