/*
 * Finds the device position as a LocationInfo by trying several sources in turn. AllGet is the
 * main entry point. It reads the last known GPS fix when that provider is on, then the last known
 * network fix, and then a cell-tower position chosen by phone type. For the cell step, GSM towers
 * are posted to a remote geolocation endpoint and CDMA uses the base station's own coordinates.
 * Each source returns null when it has nothing, which moves AllGet on to the next one. getLocation
 * and getGprsAndNetLocInfo form a shorter path that uses only the two cached fixes.
 */
package com.ixneren.readerapi.entity;

import android.os.Looper;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.common.libraries.log.AppLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

public class LocationGetter implements Serializable {

	/**
	 * Passed to requestSingleUpdate, which needs a listener. Every callback is empty, so the
	 * requested fix is dropped, and callers read positions through getLastKnownLocation instead.
	 */
	public static class NoOpLocationListener implements LocationListener {
		public void onLocationChanged(Location location) {
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}	

	private static final String TAG = LocationGetter.class.getSimpleName();

	Context context;

	public LocationGetter(Context ctx) {
		context = ctx;
	}
	/**
	 * With GPS on, the fallback order is GpsGet, NetworkGet, then GsmGet or CdmaGet; with GPS off,
	 * the first step is skipped. A phone type that is neither GSM nor CDMA, such as
	 * PHONE_TYPE_NONE, leaves info as the null from NetworkGet, so callers must handle null.
	 */
	public static LocationInfo AllGet(Context context){
		LocationInfo info;
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			info= GpsGet(context);
			if(info==null){
				info= NetworkGet(context);
				if(info==null){
					TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					int phoneType = telManager.getPhoneType();
					// Choosing by phone type keeps the cast inside GsmGet and CdmaGet matched to
					// the cell location class that the radio reports.
					if(phoneType == TelephonyManager.PHONE_TYPE_GSM){
						info= GsmGet(context);
					} else if(phoneType == TelephonyManager.PHONE_TYPE_CDMA){
						info= CdmaGet(context);
					}
				}
			}
		}else{
			info= NetworkGet(context);
			if(info==null){
				TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				int phoneType = telManager.getPhoneType();
				if(phoneType == TelephonyManager.PHONE_TYPE_GSM){
					info= GsmGet(context);
				} else if(phoneType == TelephonyManager.PHONE_TYPE_CDMA){
					info= CdmaGet(context);
				}
			}
		}
		return info;

	}

	public static LocationInfo CdmaGet(Context context){

		LocationInfo info=null;
		TelephonyManager cl = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Precondition: call this only on a CDMA phone. On any other radio this cast throws
		// ClassCastException, and this method does not catch it.
		CdmaCellLocation cc=(CdmaCellLocation)cl.getCellLocation();
		if (cc != null) {
			// base station coordinates are given in units of 0.25 arc seconds
			double lat=cc.getBaseStationLatitude()/ 14400.0;
			// Example: a latitude of 576000 quarter-seconds divided by 14400 gives 40.0 degrees.
			double lng = cc.getBaseStationLongitude() / 14400.0;
			info= new LocationInfo(lat, lng);
		}else{
			info= null;
		}

		return info;		

	}



	public static LocationInfo GpsGet(Context context){
		LocationManager locationManager=((LocationManager)context.getSystemService(Context.LOCATION_SERVICE));
		// Asks for one fix on the main Looper (a standing registration was never removed and kept the
		// provider on). The value returned comes from the last known fix, not from this request.
		locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, new NoOpLocationListener(), Looper.getMainLooper());
		// This is null when the GPS provider has no cached fix yet, and the caller then falls back
		// to the next source.
		Location loc_gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (loc_gps != null) {
			double	lat = loc_gps.getLatitude();
			double	lng=loc_gps.getLongitude();
			LocationInfo linfo = new LocationInfo(lat, lng);
			return linfo;
		}
		return null;
	}

	public static LocationInfo GsmGet(Context context){		
		LocationInfo locinfo = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Either fine or coarse permission is enough. With neither, no request is sent and
			// null is returned.
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==  PackageManager.PERMISSION_GRANTED
					||  ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==  PackageManager.PERMISSION_GRANTED) {
				// A null or non-GSM cell location throws here, and the catch below turns every
				// such failure into null.
				GsmCellLocation localGsmCellLocation = (GsmCellLocation) tm.getCellLocation();
				int cellId = localGsmCellLocation.getCid();
				int lac = localGsmCellLocation.getLac();
				
				// The operator string starts with the three-digit MCC followed by the MNC, and
				// substring(3, 5) takes two digits. Example: "31026" gives MCC 310 and MNC 26. A
				// string shorter than five characters throws and ends in the catch.
				int MCC = Integer.parseInt(tm.getNetworkOperator().substring(0, 3));
				int MNC = Integer.parseInt(tm.getNetworkOperator().substring(3, 5));	
	
				AppLogger.debug(TAG,"传送json  获取数据");
	
				// The request body holds version, host and request_address fields, plus one
				// cell_towers entry with the cell, area and operator codes.
				JSONObject holder = new JSONObject();
				holder.put("version", "1.1.0");
				holder.put("host", "maps.google.com");
				holder.put("request_address", true);
	
				JSONArray array = new JSONArray();
				JSONObject data = new JSONObject();
				data.put("cell_id", cellId);
				data.put("location_area_code", lac);
				data.put("mobile_country_code", MCC);
				data.put("mobile_network_code", MNC);
	
				array.put(data);
				holder.put("cell_towers", array);
	
				DefaultHttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost("http://www.google.com/loc/json");
				StringEntity se = new StringEntity(holder.toString());
				post.setEntity(se);
				// This network call blocks the calling thread until the reply arrives, and any I/O
				// failure goes to the catch.
				HttpResponse resp = client.execute(post);
	
				HttpEntity entity = resp.getEntity();
				BufferedReader br = new BufferedReader(	new InputStreamReader(entity.getContent(),HTTP.UTF_8));
	
				StringBuffer sb = new StringBuffer();
				// Only the first line is logged, but every line is joined before parsing.
				String result = br.readLine();
				AppLogger.debug(TAG,result);
				while (result != null) {
					sb.append(result);
					result = br.readLine();
				}
				JSONObject jsonObject = new JSONObject(sb.toString());
				// The reply must contain a location object whose latitude and longitude parse as
				// doubles. A missing key throws JSONException, and the method returns null.
				jsonObject = new JSONObject(jsonObject.getString("location"));
				double latitude = Double.parseDouble(jsonObject.getString("latitude"));
				double longitude = Double.parseDouble(jsonObject.getString("longitude"));
	
				AppLogger.debug("json", "" + latitude);
	
				locinfo = new LocationInfo(latitude, longitude);
			}
		} catch (Exception e) {
			AppLogger.error(TAG,"gsm  出了异常");
			locinfo = null;
		}
		return locinfo;
	}



	public static  LocationInfo NetworkGet(Context context){
		AppLogger.debug(TAG,"NetWorkLocation");
		LocationManager locationManager=((LocationManager)context.getSystemService(Context.LOCATION_SERVICE));
		 // Same single request as GpsGet. The result again comes only from the cached network fix.
		 locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new NoOpLocationListener(), Looper.getMainLooper());
		 // This is null when no network fix has been cached.
		 Location loc_net =locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    	 LocationInfo linfo;
		if (loc_net != null) {
			AppLogger.debug(TAG,"network!=null");
			double	latitude1 = loc_net.getLatitude();
			double longitude1 = loc_net.getLongitude();
			linfo = new LocationInfo(latitude1, longitude1);
		}else{
			linfo=null;
		}
		return linfo;
	}
	
	/**
	 * Wraps the result of getLocation, returning null when that result is null. Unlike AllGet, it
	 * never tries the cell-tower lookups.
	 */
	public static LocationInfo getGprsAndNetLocInfo(Context context) {
		Location loc_net = LocationGetter.getLocation(context);
		LocationInfo linfo;
		if (loc_net != null) {
			AppLogger.debug(TAG,"network!=null");
			double	latitude1 = loc_net.getLatitude();
			double longitude1 = loc_net.getLongitude();
			linfo = new LocationInfo(latitude1, longitude1);
		}else{
			linfo=null;
		}
		return linfo;
	}
	
	/**
	 * Prefers the cached GPS fix over the network one. The single network request is made after
	 * both reads, so it cannot affect this call's result. A SecurityException or any other failure
	 * is printed, and the method still returns whatever location was read before it, or null.
	 */
	public static Location getLocation(Context context) {
		Location location = null;
		try {
			LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				 location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new NoOpLocationListener(), Looper.getMainLooper());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return location;
	}
}
