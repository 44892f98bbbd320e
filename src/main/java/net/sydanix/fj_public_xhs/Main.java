/*
 * Starts the app by gathering device and session details and handing them to a Loginformnet task:
 * device and subscriber ids, model, brand, OS release, app version name, the saved "sjh" value,
 * the last known coordinates, network subtype and screen size. The activity also registers itself
 * with MyApplication and passes its progress bar along. Nothing else runs here once the task is
 * started.
 */
package net.sydanix.fj_public_xhs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;

import net.sydanix.utils.Loginformnet;
import net.sydanix.utils.MyApplication;

public class Main extends Activity{
	private ProgressBar loginpro;
	/**
	 * Defaults used when a value can't be read: empty coordinates without a cached fix, and
	 * "Wi-Fi" unless a subtype name is reported; tzm is always "fj".
	 */
	private String imei = "" , tzm = "fj", imsi="",provider,latitude="",longitude="",nettype="Wi-Fi";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.main);
	MyApplication.getInstance().addActivity(this);
	TelephonyManager mTm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
	imei = mTm.getDeviceId();
	
	String model = Build.MODEL;
    String release = Build.VERSION.RELEASE;
    String versionCode = getVersionCode(this);
    
    loginpro = (ProgressBar) findViewById(R.id.loginpro);
    
    SharedPreferences sp_read = getSharedPreferences("Fj_pub", MODE_PRIVATE);
    // "kong" is what is passed on when no "sjh" has been stored.
    String sjh = sp_read.getString("sjh", "kong");
    
    imsi=mTm.getSubscriberId();
    String brand=Build.BRAND;
    
    
    LocationManager loctionManager;
    loctionManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    Criteria c = new Criteria();
    c.setAccuracy(Criteria.ACCURACY_FINE);//设置定位精确度
    c.setAltitudeRequired(false);//是否要求海拔
    c.setBearingRequired(false);//是否要求运动时的方向
    c.setCostAllowed(true);//设置是否允许运营商增收费用
    c.setPowerRequirement(Criteria.POWER_LOW);//设置低耗电
    // The best enabled provider matching these criteria is taken; the GPS provider name is the
    // fallback when none matches.
    provider = loctionManager.getBestProvider(c, true);
    if(provider==null)provider=LocationManager.GPS_PROVIDER;
    if (provider != null) {
     
    // Only a cached fix is read, with no update requested, so the coordinates stay empty when none
    // is cached.
    Location location = loctionManager.getLastKnownLocation(provider);
        if (location != null) {
        latitude=""+location.getLatitude();
        longitude=""+location.getLongitude();
        }
    }
        ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if(info!=null && info.isAvailable() && info.isConnected()){
        		// Example: a connected network reporting subtype "LTE" sets nettype to "LTE"; a
        		// null or empty name keeps the default.
        		if(info.getSubtypeName()!=null&&!info.getSubtypeName().equals(""))nettype=info.getSubtypeName();
        	}

        DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        // Height comes first: a 1920 by 1080 portrait screen gives "1920 * 1080".
        String fbl=dm.heightPixels+" * "+dm.widthPixels;
        
        Loginformnet loginfromnet=new Loginformnet(sjh,imei,model,release,versionCode,tzm,this,loginpro,imsi,latitude,longitude,fbl,brand,nettype);
        loginfromnet.execute();
    	
   	
 }

	/**
	 * Returns the versionName, not the numeric code, looked up under a fixed package name; "0" if
	 * that package is not found.
	 */
	private String getVersionCode(Context context) {
		String versionCode = "0";
		try {
		versionCode = context.getPackageManager().getPackageInfo(
		"net.sydanix.fj_public_xhs", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
		}
		return versionCode;
		}
}
