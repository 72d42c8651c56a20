/*
 * Lists Bluetooth devices, one row each with icon, name and address. Tapping a row opens
 * LEDControll with that device's address and name as intent extras. The view holder finds a row's
 * three views once when the row is created, and binding fills them from the Device at that
 * position.
 */
package com.example.smart;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ListDeviceAdapter extends RecyclerView.Adapter<ListDeviceAdapter.DeviceViewHolder>
{
    /**
     * LEDControll reads the extras with these same keys; they are not final, so a change here
     * changes both sides.
     */
    public static String EXTRA_ADDRESS = "device_address";
    public static String EXTRA_NAME = "device_name";

    private Context context;
    /**
     * Kept as passed in; getItemCount and binding read it each time.
     */
    private List<Device> deviceList;

    // Constructor
    public ListDeviceAdapter(Context context, List<Device> deviceList)
    {
        this.context = context;
        this.deviceList = deviceList;
    }

    // Get Device ViewHolder
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_deviceIcon;
        private TextView tv_deviceName;
        private TextView tv_deviceAddress;

        public DeviceViewHolder(View itemView)  {
            super(itemView);

            // Init Views
            img_deviceIcon = itemView.findViewById(R.id.img_deviceIcon);
            tv_deviceName = itemView.findViewById(R.id.tv_deviceName);
            tv_deviceAddress = itemView.findViewById(R.id.tv_deviceAddress);
        }
    }

    // On Create View Holder
    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_bluetooth_device, parent, false);
        return new DeviceViewHolder(itemView);
    }

// On Bind View Holder
    @Override
    public void onBindViewHolder(ListDeviceAdapter.DeviceViewHolder holder, int position)
    {
        // Final so that the click listener keeps the device bound here; a recycled row gets a new
        // listener on its next bind.
        final Device device = deviceList.get(position);

        // Set Items In Recycler
        holder.img_deviceIcon.setImageDrawable(device.getIcon());
        holder.tv_deviceName.setText(device.getName());
        holder.tv_deviceAddress.setText(device.getAddress());

        // On Item Click
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Address and name travel as extras, and LEDControll connects to the address.
                Intent intent = new Intent(context, LEDControll.class);
                intent.putExtra(EXTRA_ADDRESS, device.getAddress());
                intent.putExtra(EXTRA_NAME, device.getName());
                context.startActivity(intent);
            }
        });
    }

    // Get Size Of List
    @Override
    public int getItemCount() {
        return deviceList.size();
    }
}
