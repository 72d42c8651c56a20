/*
 * Controls a device over a Bluetooth RFCOMM socket and runs a timed session on it. onCreate reads
 * the device address from the intent, connects in the background through ConnectBT, fills a grid
 * of eight modes and wires the buttons. A first press on play starts a session: the running page
 * slides in, a "T-" command sends four field values to the device, and a countdown starts from the
 * total field. After that, play only pauses and resumes the local countdown. Stop, or the
 * countdown reaching zero, sends "s" and resets totalTime. Outside a session the stop and retry
 * buttons send "Up-5" and "Down-5".
 */
package com.example.smart;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class LEDControll extends AppCompatActivity {

    String address = null, deviceName = null;
    private ProgressDialog progressDialog;
    BluetoothAdapter blthAdapter = null;
    BluetoothSocket blthSocket = null;
    /**
     * Set true only after a successful connect in ConnectBT.onPostExecute; doInBackground skips
     * reconnecting when it is true and a socket exists.
     */
    private boolean isBlthConnected = false;
    static final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    TextView tv_state, tv_stateDetail, tv_time;
    ImageView img_state, img_retry, img_stop;
    AppCompatImageView imgrun;
    ConstraintLayout constraintLayout;
    NestedScrollView nestedScrollView;
    Animation animationPlay;

    RecyclerView rv_modeList;

    private ImageView iv_play;

    private AnimatedVectorDrawable avd;

    /**
     * isStart is true while a session and its running page are shown, and isPlay while its
     * countdown runs. totalTime holds the seconds left, and 0 makes playState reload it from the
     * total field.
     */
    boolean isPlay = false, isStart = false;
    CountDownTimer timer;
    int totalTime = 0;

    /**
     * Static so that the static filler can reach them; initViews assigns them, so each new
     * LEDControll replaces the previous set.
     */
    static ValueSelector selUL, selLL, selRest, selV, selTot;

    ArrayList<String> spinnerList;
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println("In LED Controller");
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        setContentView(R.layout.activity_ledcontroll);

        // These keys match the extras ListDeviceAdapter adds when a device row is tapped.
        address = intent.getStringExtra(ListDeviceAdapter.EXTRA_ADDRESS);
        deviceName = intent.getStringExtra(ListDeviceAdapter.EXTRA_NAME);
        hideStatusBar();
        initViews();

        animationPlay = AnimationUtils.loadAnimation(this, R.anim.select_mode);
        animationPlay.setDuration(200);
        animationPlay.setInterpolator(new AccelerateDecelerateInterpolator());

        // AsyncTask
        new ConnectBT().execute();


        List<ModeItem> modeItems = new ArrayList<>();

        modeItems.add(new ModeItem("Wrist 1", R.drawable.ic_bluetooth));
        modeItems.add(new ModeItem("Wrist 2", R.drawable.ic_bluetooth));
        modeItems.add(new ModeItem("Wrist 3", R.drawable.ic_bluetooth));
        modeItems.add(new ModeItem("PIP 1", R.drawable.ic_bluetooth));
        modeItems.add(new ModeItem("PIP 2", R.drawable.ic_bluetooth));
        modeItems.add(new ModeItem("PIP 3", R.drawable.ic_bluetooth));
        modeItems.add(new ModeItem("Pro-Sup", R.drawable.ic_bluetooth));
        modeItems.add(new ModeItem("Composite", R.drawable.ic_bluetooth));

        ListModeAdapter modeAdapter = new ListModeAdapter(this, modeItems);

        // Span count 2 with horizontal orientation gives two rows that scroll sideways, so the
        // eight modes fill four columns.
        rv_modeList.setLayoutManager(new GridLayoutManager(this,2,RecyclerView.HORIZONTAL,false));
        rv_modeList.setAdapter(modeAdapter);

        img_stop.setAlpha(0.4f);
        img_retry.setAlpha(0.4f);

        img_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside a session this ends it. Outside one it sends "Up-5".
                if(isStart)
                    stopState();
                else
                    sendUp(5);
            }
        });

        img_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside a session this restarts the countdown from the full total. Outside one it
                // sends "Down-5".
                if(isStart){
                    // timer is not null inside a session, since playPauseClick starts each session
                    // through playState, which builds it. Resetting totalTime first makes
                    // playState count from the full total rather than the seconds left.
                    timer.cancel();
                    totalTime = getTotal();
                    playState();
                }else{
                    sendDown(5);
                }
            }
        });
    }


    /**
     * Writes "Up-" and the step as bytes in the default charset, so 5 sends "Up-5". Nothing is
     * sent while blthSocket is null, and a failed write shows as a toast.
     */
    private void sendUp(int d){
            if (blthSocket != null)
                try {
                    blthSocket.getOutputStream().write(("Up-" + d).getBytes());
                } catch (IOException e) {
                    msg("Error: " + e.getMessage());
                }
    }
    /**
     * Sends "Down-" plus the step, with the same socket and error handling as sendUp.
     */
    private void sendDown(int d){
        if (blthSocket != null)
            try {
                blthSocket.getOutputStream().write(("Down-" + d).getBytes());
            } catch (IOException e) {
                msg("Error: " + e.getMessage());
            }
    }


    /**
     * Wraps the five static selectors' fields in a Blanks, in the constructor's order, and hands
     * it to a Mode built from mod. It needs initViews to have run first, or the selectors are null
     * and this throws.
     */
    public static void filler(String mod){
        Mode mode = new Mode(mod);
        mode.fill(new Blanks(selUL.getEt(),selLL.getEt(),selRest.getEt(),selV.getEt(), selTot.getEt()));
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running countdown would go on writing to the socket closed below.
        if (timer != null)
            timer.cancel();
        // The socket is closed even if its connect failed; a close failure only produces a toast.
        if (blthSocket != null)
        {
            try {
                blthSocket.close(); //Close blthSocket
            } catch (IOException e) {
                msg("Error: " + e.getMessage());
            }
        }
        finish();
    }

    /**
     * Sends one start command built from four fields joined by "-", without the total; with the
     * composite values it is "T-0-50-3-5". Any exception, including one from a null selector, ends
     * as a toast.
     */
    private void startBtn() {
        if (blthSocket != null)
            try {
                blthSocket.getOutputStream().write(("T-" + selUL.getEt().getText().toString() + "-" + selLL.getEt().getText().toString() + "-" + selRest.getEt().getText().toString() + "-" + selV.getEt().getText().toString()).getBytes());
            } catch (Exception e) {
                msg("Error: " + e.getMessage());
            }
    }

    /**
     * Sends the single "s" command. The countdown's onFinish calls it, so both a natural end and
     * stopState send it.
     */
    private void stopBtn() {
        if (blthSocket != null)
            try {
                blthSocket.getOutputStream().write("s".getBytes());
            } catch (Exception e) {
                msg("Error: " + e.getMessage());
            }
    }



    /**
     * Wires the play button and looks up every view, including the five static selectors; onCreate
     * calls it before anything that uses them.
     */
    private void initViews() {

        iv_play = findViewById(R.id.img_play);
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playPauseClick(view);
            }
        });

        rv_modeList = findViewById(R.id.modeList);
        selTot = findViewById(R.id.sel_tot);
        selUL = findViewById(R.id.sel_ul);
        selLL = findViewById(R.id.sel_ll);
        selV = findViewById(R.id.sel_vel);
        selRest = findViewById(R.id.sel_rest);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        constraintLayout = findViewById(R.id.RunningPage);
        imgrun = findViewById(R.id.appCompatImageView);
        img_state = findViewById(R.id.imageView4);
        tv_state = findViewById(R.id.textView);
        tv_stateDetail = findViewById(R.id.textView4);
        img_retry = findViewById(R.id.img_retry);
        img_stop = findViewById(R.id.img_stop);
        tv_time = findViewById(R.id.tv_time);
    }

    /**
     * Reports a message three ways: a long toast, standard output, and the log under the tag
     * "Bluetooth connection".
     */
    private void msg(String s) {
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
        System.out.println("Log : " + s);
        Log.d("Bluetooth connection", s);
    }

    /**
     * Connects off the main thread: onPreExecute shows a progress dialog, doInBackground opens the
     * socket, and onPostExecute reports the result and closes the dialog.
     */
    private class ConnectBT extends AsyncTask<Void, Void, Void>
    {
        /**
         * Starts true, so a run that skips connecting because the socket is already connected
         * counts as success.
         */
        private boolean ConnectSuccess = true;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(LEDControll.this, getString(R.string.connecting), getString(R.string.waiting));  //show a progress dialog
        }

        @Override
        protected Void doInBackground(Void... devices) //while the progress dialog is shown, the connection is done in background
        {
            try {
                if (blthSocket == null || !isBlthConnected) {
                    blthAdapter = BluetoothAdapter.getDefaultAdapter(); //get the mobile bluetooth device
                    BluetoothDevice remoteDevice = blthAdapter.getRemoteDevice(address); //connects to the device's address and checks if it's available
                    blthSocket = remoteDevice.createInsecureRfcommSocketToServiceRecord(uuid);//create a RFCOMM (SPP) connection
                    // Discovery is cancelled before connecting, because a running discovery slows
                    // a connection attempt.
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                    blthSocket.connect();//start connection
                }
            } catch (IOException e) {
                ConnectSuccess = false; //if the try failed, you can check the exception here
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) //after the doInBackground, it checks if everything went fine
        {
            super.onPostExecute(result);

            if (!ConnectSuccess) {
                msg(getString(R.string.connection_failed));
            } else {
                msg(getString(R.string.connected));
                isBlthConnected = true;
            }

            progressDialog.dismiss();
        }
    }


    //PlayPause click listener
    public void playPauseClick(View v) {
        // The first press of a session switches pages, sends the start command and starts the
        // countdown, in that order. Later presses only pause or resume the local countdown and
        // send nothing to the device.
        if(!isStart){
            startState();
            startBtn();
            playState();
        }
        else{
            if(isPlay) {
                pauseState();
            }
            else {
                playState();
            }
        }
    }

    /**
     * Same window setup as in the intro slider: the status bar color is applied, the action bar is
     * hidden and the light status bar flag is set.
     */
    private void hideStatusBar() {
        Window window = getWindow();

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.white2));

        Objects.requireNonNull(getSupportActionBar()).hide();

        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Ends a session: cancelling and then calling onFinish directly sends "s" and zeroes
     * totalTime, and the pages swap back to the mode list 950 ms later. This runs only while
     * isStart is true, when timer is always set.
     */
    private void stopState(){
        timer.cancel();
        timer.onFinish();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                constraintLayout.setVisibility(View.INVISIBLE);
                nestedScrollView.setVisibility(View.VISIBLE);
            }
        }, 950);
        constraintLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.trans4));
        nestedScrollView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.trans3));
        img_state.setImageResource(R.drawable.ic_manual);
        tv_state.setText("Select Mode");
        tv_stateDetail.setText("Or Try Coustom");
        img_retry.setImageResource(R.drawable.ic_next);
        img_stop.setImageResource(R.drawable.ic_next);
        isStart = false;
    }

    /**
     * Begins a session: the running page animates in and becomes visible 950 ms later as the mode
     * list hides, and the stop and retry icons change to their in-session images.
     */
    private void startState(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                constraintLayout.setVisibility(View.VISIBLE);
                nestedScrollView.setVisibility(View.INVISIBLE);
            }
        }, 950);
        constraintLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.trans2));
        nestedScrollView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.trans));
        img_retry.setImageResource(R.drawable.ic_refresh);
        img_stop.setImageResource(R.drawable.rec);
        isStart = true;
    }

    private void playState(){
        // A zero totalTime means a new session or one that has finished. After a pause it stays
        // above zero, so play resumes from the seconds left.
        if(totalTime == 0)
            totalTime = getTotal();

        iv_play.setImageDrawable(getResources().getDrawable(R.drawable.play_to_pause_2));
        // The cast needs this drawable resource to be an AnimatedVectorDrawable, or it throws
        // ClassCastException.
        avd = (AnimatedVectorDrawable) iv_play.getDrawable();
        avd.start();
        counter();
        timer.cancel();
        timer.start();
        imgrun.setImageResource(R.drawable.running);
        img_state.setImageDrawable(getResources().getDrawable(R.drawable.play_to_pause_nun));
        avd = (AnimatedVectorDrawable) img_state.getDrawable();
        avd.start();
        tv_state.setText("Running...");
        tv_stateDetail.setText("running the device");
        isPlay = true;
    }

    private void pauseState(){
        iv_play.setImageDrawable(getResources().getDrawable(R.drawable.pause_to_play_2));
        avd = (AnimatedVectorDrawable) iv_play.getDrawable();
        avd.start();
        // Only the local timer stops: totalTime keeps the seconds left, and no command goes to the
        // device.
        timer.cancel();
        imgrun.setImageResource(R.drawable.pausing);
        img_state.setImageDrawable(getResources().getDrawable(R.drawable.pause_to_play_non));
        avd = (AnimatedVectorDrawable) img_state.getDrawable();
        avd.start();
        tv_state.setText("Pause");
        tv_stateDetail.setText("pause device and wait to start");
        isPlay = false;
    }

    private void counter(){
        // The length comes from the total field: 90 gives 91 000 ms with a tick each second. The
        // first tick comes at once on start and counts no second. The run ends when totalTime
        // reaches 0 in onTick.
        final int total = getTotal();
        timer = new CountDownTimer(total * 1000 + 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished <= total * 1000)
                    totalTime--;
                tv_time.setText(intToTime(totalTime));
                if(totalTime <= 0){
                    // Ends once the seconds are spent, before the timer's own end, which lies a
                    // second later and does not shrink after a pause.
                    timer.onFinish();
                }
            }

            // Called by onTick at zero and directly by stopState. It shows the time, sends "s",
            // then zeroes totalTime so that the next play reloads the total.
            public void onFinish() {
                tv_time.setText(intToTime(totalTime));
                stopBtn();
                totalTime = 0;
                timer.cancel();
            }
        };
    }

    /**
     * Parses the total field as whole seconds. Empty or non-numeric text gives 0, and then the
     * countdown ends on its first tick and "s" is sent at once.
     */
    private int getTotal(){
        try{
            return Integer.parseInt(selTot.getEt().getText().toString());
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * Formats seconds as minutes and seconds, each padded to two digits: 125 gives "02 : 05", and
     * from 100 minutes up the minutes take three digits.
     */
    private String intToTime(int total){
        long min = totalTime / 60;
        long sec = totalTime % 60;
        return ((min < 10? "0" : "")+min) + " : " + ((sec < 10? "0" : "")+sec);
    }


}
