/*
 * Sets up a fake incoming call from a form with a caller name, photo URI, vibrate, sound and flash
 * boxes, and a delay spinner. The settings are written to the app's SharedPreferences under fixed
 * keys, and saveit reads them back into an Rpqoq object. It serializes that object to a private
 * file named "Call N" using a persisted counter, then either starts CallVi at once or schedules
 * Rwew through AlarmManager and goes to the home screen. Nearly every user action also calls
 * ads(), whose choices depend on isOnlinePackage, which the background LongOperation sets after
 * onCreate starts it.
 */
package us.RensaLor.GirlfriendSimulator;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class Set1 extends Activity {

	private Context context = this;
	private SharedPreferences prefs;
	private EditText name;
	/**
	 * Read only in the next-button handler; while null, the photo key "bgzsrf" is stored as an
	 * empty string.
	 */
	private Uri imageUri = null;
	private ArrayList<String> times = new ArrayList<String>();
	private CheckBox vibrate;
	private CheckBox sound;
	private Spinner time;
	private TextView next;
	/**
	 * Becomes true only in LongOperation.onPostExecute after the store page answers 200; until
	 * then ads() never opens the store link.
	 */
	boolean isOnlinePackage = false;
	String packagename = "us.SexyVideoCall.FakeCalling";
	Activity activity = this;
	
	/**
	 * A NameNotFoundException from the package manager is the only case treated as not installed.
	 */
	public boolean isPackageExisted(String targetPackage){
		PackageManager pm=getPackageManager();
	    try {
	        pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);
	    } catch (PackageManager.NameNotFoundException e) {
	        return false;
	    }
	    return true;
	}
	
	/**
	 * A null active network means no connection; isConnectedOrConnecting also counts a link that
	 * is still being set up as online.
	 */
	public boolean isOnline() {
        ConnectivityManager cm = 
            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
	
	/**
	 * If the Unity "video" placement is ready, it is shown when its type is SHOW_AD. Otherwise a
	 * coin flip either shows a StartApp ad or tries the store link for packagename. It falls back
	 * to Unity-or-StartApp when that link isn't used or fails.
	 */
	private void ads(){
		// Compared against a fixed epoch-millisecond cutoff; before it the method does nothing at
		// all.
		if(System.currentTimeMillis() > 1588316400000L){
			if(UnityMonetization.isReady("video")){
				final PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
				// The cast relies on this type check; a ready placement of any other type shows
				// nothing.
				if(placementContent.getType().equalsIgnoreCase("SHOW_AD")){
					((ShowAdPlacementContent) placementContent).show(this, null);
				}
	        } else {
	        	
	        	Random r = new Random();
	        	boolean shown = false;
				// Roughly half of the calls that reach here show a StartApp ad and skip the store
				// branch.
				if(r.nextBoolean()){
					shown = true;
					StartAppAd.showAd(activity);
				}
				
				if(!shown){
					// The store link is used only when the background check found the page and the
					// package is not installed on this device.
					if(isOnlinePackage && !isPackageExisted(packagename)){
						try {
	            			Intent intent = new   Intent(Intent.ACTION_VIEW);
	            			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            			intent.setData(Uri.parse("market://details?id=" + packagename));
	            			context.startActivity(intent);
	            		}
	            		catch(Exception ex){
	            			if(UnityMonetization.isReady("video")){
		            			final PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
		        				if(placementContent.getType().equalsIgnoreCase("SHOW_AD")){
		        					((ShowAdPlacementContent) placementContent).show(this, null);
		        				}
		    		        } else {
		    		            StartAppAd.showAd(activity);
		    		        }
	            		}
					} else {
						// Same fallback as the catch block: Unity when ready, StartApp otherwise.
						if(UnityMonetization.isReady("video")){
	            			final PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
	        				if(placementContent.getType().equalsIgnoreCase("SHOW_AD")){
	        					((ShowAdPlacementContent) placementContent).show(this, null);
	        				}
	    		        } else {
	    		            StartAppAd.showAd(activity);
	    		        }
					}
				}
	        }
		}
	}
	
	
	 @Override
	 public void onBackPressed() {
		 // Before the cutoff none of the branches run, so the back press neither finishes the
		 // activity nor reaches super.
		 if(System.currentTimeMillis() > 1588316400000L){
			 if(UnityMonetization.isReady("video")){
				final PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
				if(placementContent.getType().equalsIgnoreCase("SHOW_AD")){
					((ShowAdPlacementContent) placementContent).show(this, new IShowAdListener() {
					
						@Override
						public void onAdStarted(String placementId) {
						}

						@Override
						public void onAdFinished(String placementId, UnityAds.FinishState finishState) {
							// Runs for any finish state, so a skipped ad also closes the activity.
							finish();
						}
					});
				} else {
					super.onBackPressed();
				}
	        } else {
	            // Here, and for a ready placement that is not an ad, back closes the activity at
	            // once. For a Unity ad, finish() waits for the ad to end.
	            StartAppAd.onBackPressed(this);
	            super.onBackPressed();
	        }
		 }
	        
	  }
	
	/**
	 * Probes the store page for packagename off the main thread and returns its HTTP status, or 0
	 * on any exception. onPostExecute runs on the UI thread and sets isOnlinePackage only for 200.
	 * For example, a 404 leaves the flag false.
	 */
	private class LongOperation extends AsyncTask<String, Void, Integer> {
	    @Override
	    protected Integer doInBackground(String... params) {
	        try {
          	    URL url = new URL("https://play.google.com/store/apps/details?id=" + packagename);
          	    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
          	    // These timeouts bound the probe at about 15 s to connect plus 10 s per read.
          	    conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();
                // Only the status code matters; the body is never read before disconnecting.
                int response = conn.getResponseCode();
                conn.disconnect();
                return response;
  	        } catch(Exception ex)  {
  	        	
         	}
			return 0;
	    }
	       
	    
	      @Override
	      protected void onPostExecute(Integer result) {
	    	  if(result == HttpURLConnection.HTTP_OK){
	    		  isOnlinePackage = true;
	    	  }
	      }
	
	
	}
	
	 @Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView below, or Android throws.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                  WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    	    	
	// The ad and analytics SDKs are initialized before the first ads() call further down.
	UnityMonetization.initialize(this, "YOUR_UNITY_GAME_ID", null, false);
	new FlurryAgent.Builder().withLogEnabled(true).withCaptureUncaughtExceptions(true).build(this, "YOUR_FLURRY_API_KEY");
	StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
	StartAppAd.disableSplash();
	setContentView(R.layout.simulator1);
	
	
	
    
        // The offline dialog can't be cancelled, and its button finishes the activity.
        // LongOperation isn't started then, so isOnlinePackage stays false.
        if (!isOnline()) {
            new AlertDialog.Builder(context).setTitle("No Internet").setMessage("Please TURN ON THE INTERNET to use this app").setCancelable(false).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) { 
                  finish(); 
                }
             }).setIcon(android.R.drawable.ic_dialog_alert).show();
        } else {
        	new LongOperation().execute();
        }
        
        // Runs whether or not the offline dialog is showing.
        ads();
        
        
		// Each creation resets "first" and clears the stored photo URI, so a value from an earlier
		// call doesn't carry into this one.
		prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    	prefs.edit().putBoolean("first", false).commit();
		
		prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    	prefs.edit().putString("bgzsrf", "").commit();
		
		name = (EditText) findViewById(R.id.gvbdrrg);
		name.setText("My lady");
		next = (TextView) findViewById(R.id.vsrfgvrg);
		 
		vibrate = (CheckBox) findViewById(R.id.jhfyhjj);
		sound = (CheckBox) findViewById(R.id.bbbbb);
		// Kept only as a local; saveit looks the box up again by its id.
		CheckBox flash = (CheckBox) findViewById(R.id.reyty);
		
		time = (Spinner) findViewById(R.id.hftfhhtfhy);
		
		
		
		// Each toggle of a box only triggers ads(); the checked states are read later in saveit.
		vibrate.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ads();
			}
		});
		
		
		sound.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ads();
			}
		});
		
		flash.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ads();
			}
		});

		
		
		
		
		// Label order must match the position-to-seconds mapping in onItemSelected.
		times.add("No delay");
		times.add("10 sec. delay");
		times.add("30 sec. delay");
		times.add("1 min. delay");
		times.add("5 min. delay");
		times.add("10 min. delay");
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.zgbsr, times);
		
		time.setAdapter(adapter);
		time.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position maps to seconds under "gtrfwwdw": 0→0, 1→10, 2→30, 3→60, 4→300, 5→600;
				// for example, "5 min. delay" is position 4 and stores 300.
				Editor edit = prefs.edit();
			if(position == 0){
					edit.putLong("gtrfwwdw", 0).commit();
				} else if(position == 1){
					edit.putLong("gtrfwwdw", 10).commit();
				} else if(position == 2){
					edit.putLong("gtrfwwdw", 30).commit();
				} else if(position == 3){
					edit.putLong("gtrfwwdw", 60).commit();
				} else if(position == 4){
					edit.putLong("gtrfwwdw", 300).commit();
				} else if(position == 5){
					edit.putLong("gtrfwwdw", 600).commit();
				}
				ads();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				ads();
			}
		});
		
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The "ads" flag defaults to true; when it is false the button does nothing.
				SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		        boolean adsEnabled = prefs.getBoolean("ads", true);
		        if(!adsEnabled){
		        	return;
		        }
		        
				
				Editor edit = prefs.edit();
				String text = name.getText().toString();
				// An empty name field falls back to "SEXY GIRL".
				if(text == null || text.length() == 0){
					text = "SEXY GIRL";
				}
				
				// The same text goes under both keys, which saveit passes as the first two Rpqoq
				// arguments.
				edit.putString("vssfrfr", text);
				edit.putString("gbsfaser", text);
				if(imageUri != null){
					edit.putString("bgzsrf", imageUri.toString()).commit();
				} else {
					edit.putString("bgzsrf", "").commit();
				}
				edit.commit();
				
				// From API 23 the camera permission is requested at runtime. The answer arrives in
				// onRequestPermissionsResult with request code 1, and saveit runs only once it is
				// granted.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
					String[] mPerms = { Manifest.permission.CAMERA};
					if (!hasPermissions(context, mPerms)){
						requestPermissions(mPerms, 1);
					} else {
						saveit();
					}
				} else {
					saveit();
				}
				
				
				
				 }
		});
		
    }

	/**
	 * Returns false at the first ungranted permission. Below API 23, or with a null context or
	 * array, it returns true because grants happen at install time, and an empty array also yields
	 * true.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
	        for (String permission : permissions) {
	            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
	                return false;
	            }
	        }
	    }
	    return true;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 1 can lead to saveit. A refusal just shows an ad, and no call is
		// scheduled until the button is pressed again.
		if(requestCode == 1){
			// Checks the current grant state instead of reading grantResults.
			if(hasPermissions(context, permissions)){
				saveit();
			} else {
				ads();
			}
		} else {
			ads();
		}
	}
	
	private void saveit(){
		Editor edit = prefs.edit();
		edit.putBoolean("gwdsswws", vibrate.isChecked());
		edit.putBoolean("vvvfvf", sound.isChecked());
		edit.putBoolean("cdcsxaa", ((CheckBox) findViewById(R.id.reyty)).isChecked());
		edit.commit();
		
		// The defaults apply only to keys never written; the name, photo and box keys are all
		// written just before this runs.
		final Rpqoq call = new Rpqoq(prefs.getString("vssfrfr", "Private number"), prefs.getString("gbsfaser", ""), prefs.getString("bgzsrf", ""), prefs.getBoolean("vvvfvf", true), prefs.getBoolean("gwdsswws", true), prefs.getBoolean("cdcsxaa", true), prefs.getLong("gtrfwwdw", 0));
		
		// The counter "yeee" persists across runs: the first call gets id 1 and file "Call 1", the
		// next "Call 2", and so on. The id travels as the "call" extra to find that file.
		int count = prefs.getInt("yeee", 0);
		final int id = count + 1;
		prefs.edit().putInt("yeee", id).commit();
		
	    FileOutputStream fos;
	    ObjectOutputStream os;
	    
	    // Write errors are swallowed, so the call is still started or scheduled even if the file
	    // wasn't written.
	    try {
	          String callid = "Call " + id;
              fos = context.openFileOutput(callid, Context.MODE_PRIVATE);
              os = new ObjectOutputStream(fos);
              os.writeObject(call);
              os.close();
              fos.close();
        } catch (Exception e) {
        }
  		
	    
	    // Seconds, as stored by the spinner handler.
	    long delay = prefs.getLong("gtrfwwdw", 0);
	    
	    if(delay == 0){
	    	Intent intent = new Intent(getApplicationContext(), CallVi.class);
	    	intent.putExtra("call", id);
  			startActivity(intent);
	    } else if(delay < 601){
	    	Intent intent = new Intent(getApplicationContext(), Rwew.class);
	    	intent.putExtra("call", id);
	    	PendingIntent pendingIntent = PendingIntent.getService(context, id, intent, 0);
			final AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			cal.add(Calendar.SECOND, (int) delay);
			// API 23+ uses setExactAndAllowWhileIdle so the alarm fires in Doze, API 19–22 uses
			// setExact, and older versions use set.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			    // Wakes up the device in Doze Mode
			    mgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
			}
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			    mgr.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
			}
			else {
			    mgr.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
			}
    
    
	    	
	    	// Sends the user to the home screen while the scheduled call waits.
	    	Intent startMain = new Intent(Intent.ACTION_MAIN);
	        startMain.addCategory(Intent.CATEGORY_HOME);
	        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(startMain);
	        
	    } else {
	    	Intent intent = new Intent(getApplicationContext(), Rwew.class);
	    	intent.putExtra("call", id);
	    	PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
			final AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			    // Wakes up the device in Doze Mode
			    mgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, delay, pendingIntent);
			}
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			    mgr.setExact(AlarmManager.RTC_WAKEUP, delay, pendingIntent);
			}
			else {
			    mgr.set(AlarmManager.RTC_WAKEUP, delay, pendingIntent);
			}
    
    
	    	
	    	// As in the timed branch, the home screen is brought to the front after scheduling.
	    	Intent startMain = new Intent(Intent.ACTION_MAIN);
	        startMain.addCategory(Intent.CATEGORY_HOME);
	        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(startMain);
	    }
	}
}
