/*
 * Finds the device's position from cell tower data, turns it into an address and city name through
 * a web geocoding request, then fetches that city's weather and shows it. The constructor starts a
 * worker thread that does the cell lookup and calls getAddress, which reports success or failure
 * to mHandler as a message code. mHandler shows the address and starts a second thread that builds
 * a WeatherSina, which signals weatherHandler to show the weather text and pick a background. The
 * fields loca, cityname and ws are written on worker threads and read inside the handlers.
 */
package com.bratavex.weather.Location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavex.weather.R;
import com.bratavex.weather.domain.WeatherSina;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyLocation extends Activity{
	Context context=null;
	TextView tx=null;
	//流程
	//根据基站信息获取当前位置的经纬度
	//根据经纬度，获取地址信息和城市名
	//根据城市名，去获取天气
	String loca=null;
	String cityname=null;
	TelephonyManager tm=null;
	TextView weather=null;
	LinearLayout llt=null;
	WeatherSina ws=null;
	/**
	 * The handlers are created in field initializers with no explicit Looper, so they bind to the
	 * constructing thread's Looper; this object must be built on a thread that has one, such as
	 * the UI thread, for their view updates to run there.
	 */
	public MyLocation(Context context,TextView tx,TelephonyManager tm,TextView weather,LinearLayout llt){
		this.context=context;
		this.tx=tx;
		this.tm=tm;
		this.weather=weather;
		this.llt=llt;
		// The cell query and the blocking geocoding request run here so that the constructor
		// returns at once.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				//getCurrentCellInfo
				CellIdInfoManager cdm=new CellIdInfoManager(context);
				CellIDInfo[] nnb=cdm.getCellInfo();
				Location l= NetworkLocationManager.getBaseStationLocation(nnb);
				System.out.println(l.toString());
				double lat=l.getLatitude();
				double lon=l.getLongitude();
				System.out.println(""+lat+""+lon);
				// Coordinates are passed as decimal strings, so a latitude of 39.9 is sent as
				// "39.9".
				getAddress(""+lat,""+lon);
			}
		}).start();
				
		
	}
	
	public  void getAddress(String lat,String lon) {
		try{
			URL url = new URL("http://maps.google.cn/maps/geo?key=YOUR_API_KEY&q="
					+ lat +","+ lon);
			URLConnection conn = url.openConnection();
			InputStream is = conn.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			String line = "";
			String all = "";
			// Lines are joined with no separator, which is harmless for a single JSON document.
			while ((line = br.readLine()) != null) {

				all += line;
			}
			br.close();
			// An empty response sends no message at all, so the address view keeps its old text.
			if (!all.equals("")) {
				JSONObject jsonobj = new JSONObject(all);
				JSONArray jsonCodeArray=new JSONArray(jsonobj.get("Placemark").toString());
				// Each placemark overwrites loca, so the last placemark's address is the one
				// shown.
				for(int i=0;i<jsonCodeArray.length();i++)
				{
					loca=jsonCodeArray.getJSONObject(i).getString("address");
					// A placemark missing any level of the Country, AdministrativeArea, Locality
					// nesting is skipped for the city name without stopping the loop, so cityname
					// keeps the last value that parsed.
					try{
					System.out.println(jsonCodeArray.getJSONObject(i).getString("AddressDetails"));
					String AddressDetails=jsonCodeArray.getJSONObject(i).getString("AddressDetails");
					JSONObject jsonob1=new JSONObject(AddressDetails);
					String Country=jsonob1.getString("Country");
					JSONObject coun=new JSONObject(Country);
					String AdministrativeArea=coun.getString("AdministrativeArea");
					JSONObject jsonob2=new JSONObject(AdministrativeArea);
					String Locality=jsonob2.getString("Locality");
					JSONObject jsonob3=new JSONObject(Locality);
					cityname=jsonob3.getString("LocalityName");
					
					}catch(Exception e){}
				}
				Message mess=new Message();
				// Code 0 means a city name was found; code 1 means none was found.
				mess.what=cityname!=null?0:1;
				mHandler.sendMessage(mess);
			}
		}catch(Exception e )
		{
			e.printStackTrace();
			mHandler.sendEmptyMessage(1);
		}
	}
	
	
	Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			
			case 0:
				tx.setText("\ufffd\ufffd\u01f0\u03bb\ufffd\ufffd:"+loca);
				
				// The weather lookup runs on a new thread, and code 5 is posted only after the
				// WeatherSina constructor has returned.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						ws=new WeatherSina(cityname);
						weatherHandler.sendEmptyMessage(5);
						
					}
				}).start();
				
				
			break;
			case 1:
				tx.setText("");
			break;
			}
		}
		
	};
	
	
	Handler weatherHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 5:
				// A null state clears the text but leaves the previous background in place.
				if(ws.getState()!=null){
					
					weather.setText(cityname+""+ws.getState()+" "+ws.getTigan()+" "+ws.getFengli()
							+"  "+ws.getFengxiang());
					
					
					//set bg
					if(ws.getState().contains("多云"))
					{
						// The chain takes the first keyword that matches, so the heavy and middle
						// rain keywords are tested before the bare 雨. A state of 中雨 also contains
						// 雨 but reaches bg_middle_rain. A state matching no keyword keeps the
						// current background.
						llt.setBackgroundResource(R.drawable.bg_duoyun);
					}else if(ws.getState().contains("阴"))
					{
						llt.setBackgroundResource(R.drawable.bg_yin);
					}else if(ws.getState().contains("晴")){
						llt.setBackgroundResource(R.drawable.bg_qing);
					}else if(ws.getState().contains("雷")){
						llt.setBackgroundResource(R.drawable.bg_thunder_storm);
					}else if(ws.getState().contains("大雨")||ws.getState().contains("暴雨")){
						llt.setBackgroundResource(R.drawable.bg_heavy_rain);
					}else if(ws.getState().contains("中雨")){
						llt.setBackgroundResource(R.drawable.bg_middle_rain);
					}else if(ws.getState().contains("雨")){
						llt.setBackgroundResource(R.drawable.bg_light_rain);
					}else if(ws.getState().contains("雾")){
						llt.setBackgroundResource(R.drawable.bg_fog_day);
					}else if(ws.getState().contains("雪")){
						llt.setBackgroundResource(R.drawable.bg_snow);
					}
					
					
					
				}else{
					weather.setText("");
				}
			break;
			
			}
		}
		
	};

}
