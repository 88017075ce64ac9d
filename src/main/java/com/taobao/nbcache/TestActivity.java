/*
 * Test screen where Start spawns a worker thread that steps through a fixed success/fail pattern
 * once per second. Each step is posted to a main-thread Handler, which bumps the matching counter
 * and appends a lettered line to the log. Stop clears the running flag so the loop ends at its
 * next check. The worker reference marks which thread owns the current run.
 */
package com.taobao.nbcache;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class TestActivity extends Activity implements View.OnClickListener, Runnable {
	
	private Button startButton = null;
	private Button stopButton = null;
	private Button extraButton = null;
	
	TextView totalText = null;
	TextView successText = null;
	TextView failText = null;
	TextView logText = null;
	
	private Handler handler = null;
	private boolean running = false;
	/**
	 * Identifies the current run; the loop and the final post compare against it, so a replaced
	 * thread stops and cannot clear running for a newer one.
	 */
	private volatile Thread worker = null;
	
	/**
	 * Reset by run() at its start, but incremented only inside runnables posted to the main
	 * thread.
	 */
	int successCount = 0;
	int failCount = 0;
	char currentChar = 'A';
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("MainActivity", "[onCreate] the MainActivity is on create.");
        setContentView(ResourceIds.LayoutIds.activity_main); 
        
        startButton = (Button)findViewById(ResourceIds.ViewIds.bt_start);
        stopButton = (Button)findViewById(ResourceIds.ViewIds.bt_stop);
        
        totalText = (TextView)findViewById(ResourceIds.ViewIds.tv_total);
        successText = (TextView)findViewById(ResourceIds.ViewIds.tv_success);
        failText = (TextView)findViewById(ResourceIds.ViewIds.tv_fail);
        logText = (TextView)findViewById(ResourceIds.ViewIds.tv_log);
        
        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        
        // Bound to the main looper so runnables posted from the worker can update views.
        handler = new Handler(getMainLooper());        
    }    
    
    @Override
    public void onDestroy(){
        super.onDestroy();
        Log.d("MainActivity", "[onDestroy] the MainActivity is on destroy.");
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    	Log.d("MainActivity", "[onResume] the MainActivity is on resume.");
    }

	@Override
	public void onClick(View v) {
		if (startButton == v){
			// Extra Start clicks during a run are ignored, so one worker is spawned per run.
			if (!running) {
				running = true;
				worker = new Thread(this);
				worker.start();
			}
		} else if (stopButton == v) {
			// Only clears the flag; the worker sees it at its next loop check, after its current
			// one-second sleep.
			running = false;
		}
	}

	@Override
	public void run() {
	    // Scripted outcomes: true counts as success and false as fail, so eight steps take about
	    // eight seconds.
	    boolean bs[] = {true,true,false,true,false,true,true,false};
	    final Thread self = Thread.currentThread();
	    
	    successCount = 0;
	    failCount = 0;	    
	    currentChar = 'A';
	    handler.post(new Runnable(){
           public void run() {
                totalText.setText(String.valueOf(bs.length));
                successText.setText("0");
                failText.setText("0");
                logText.setText("");
           } 
        });
		for (int i=0;running && worker == self && i<bs.length;i++) {
		    final int index = i;
		    // Captured before currentChar advances, so the posted runnable logs this step's
		    // letter, e.g. A for index 0 and B for index 1.
		    final char label = currentChar;
		    handler.post(new Runnable(){
                public void run() {
                    if (bs[index]){
                        ++successCount;
                        successText.setText(String.valueOf(successCount));
                    } else {
                        ++failCount;
                        failText.setText(String.valueOf(failCount));
                    }
                    logText.append(bs[index]?(label+" succ\n"):(label+" fail\n"));
                    logText.setFocusableInTouchMode(true);
                    logText.requestFocus();
                    logText.findFocus();
                } 
            });		    
		    ++currentChar;
            try {
                // Spaces steps one second apart; an interrupt only ends the sleep early, and the
                // loop carries on.
                Thread.sleep(1000);
            } catch (Exception e) {};
		}
		// Posted to the main thread after the loop, this clears running only if no newer worker
		// has replaced this one, so a later Start can begin again.
		handler.post(new Runnable(){
            public void run() {
                if (worker == self) {
                    running = false;
                }
            }
        });
	}
}
