/*
 * Shows weather products, either an image or a web page, in a WebView, beside a right-hand drawer
 * that lists items fetched from a server. onCreate wires the views, restores the last viewed URL
 * from application properties, and calls getData. getData fills the shared list, refreshes the
 * adapter and opens the drawer. Picking an item loads its image or page and toggles the drawer.
 * loadImg and loadUrl both save the URL for the next launch, and loadImg also records
 * currentImageUrl, which the long-press share on the title reads.
 */
package com.bratavex.weather;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.bratavex.weather.Location.MyApplication;
import com.bratavex.weather.bean.WeatherProBean;
import com.bratavex.weather.util.HttpRestClient;
import com.bratavex.weather.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONObject;

public class WeatherProductActivity extends BaseActivity {
	private DrawerLayout drawerLayout;
	private WebView webView;
	private ListView listView;
	View mainView,rightMenu;
	private View rightView;
	RightMenuAdapter adapter;
	/**
	 * The adapter, the item click listener and getData all use this one list; it is updated in
	 * place so the adapter always sees the current items.
	 */
	List<WeatherProBean> list=new ArrayList<WeatherProBean>();
public void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_weather_product);
	webView=findView(R.id.webview);
	drawerLayout=findView(R.id.drawer_layout);
	rightMenu=findView(R.id.right_menu);
	mainView=findView(R.id.main_miew);
	rightView=findView(R.id._right_view);
	listView=findView(R.id.right_list);
	// 抽屉打开时的遮罩颜色
	drawerLayout.setScrimColor(Color.TRANSPARENT);
	adapter=new RightMenuAdapter(this);
	listView.setAdapter(adapter);
	
	webView.getSettings().setJavaScriptEnabled(true);
	webView.getSettings().setDomStorageEnabled(true);
	webView.getSettings().setSupportZoom(true);
	webView.getSettings().setBuiltInZoomControls(true);
	webView.getSettings().setDefaultTextEncodingName("utf-8");
	// setMixedContentMode exists only from API 21, so older devices skip it.
	if(Build.VERSION.SDK_INT>=21)//5.0
	{
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
	}
	
	webView.setSaveEnabled(true);
	
	drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener(){
		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {
			super.onDrawerSlide(drawerView, slideOffset);
			// slideOffset runs from 0 to 1. With a 300-pixel menu at offset 0.5, the main view
			// moves to -(150 + 2) = -152 pixels. At offset 0 it is reset to exactly 0 rather than
			// -2.
			if (slideOffset != 0) {
				// 按当前打开Menu的宽度反向平移主视图，多偏移2像素
				ViewHelper.setTranslationX(mainView, -(rightMenu.getMeasuredWidth() * slideOffset + 2));
			} else {
				ViewHelper.setTranslationX(mainView, 0);
			}
			// 0.5 -> 1.0
			float finalScale = 1 * (0.5f + slideOffset / 2);
			// The pivot sits at the menu's outer edge, halfway down, so the menu scales from 0.5
			// to 1.0 toward that edge. At offset 0.5 both scale and alpha are 0.75.
			ViewHelper.setPivotX(rightMenu, rightMenu.getMeasuredWidth());
			ViewHelper.setPivotY(rightMenu, rightMenu.getMeasuredHeight() / 2);
			ViewHelper.setScaleX(rightMenu, finalScale);
			ViewHelper.setScaleY(rightMenu, finalScale);
			ViewHelper.setAlpha(rightMenu, 1 * (0.5f + slideOffset / 2));
		}
	});
	
	rightView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			toggleMenu();
		}
	});
	
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			WeatherProBean bean=list.get(position);
			// An image URL takes precedence over a page URL. If both are empty nothing loads, but
			// the drawer still toggles.
			if(!StringUtils.isEmpty(bean.getImgurl()))
			{
				loadImg(bean.getImgurl());
			}else if(!StringUtils.isEmpty(bean.getUrl()))
			{
				loadUrl(bean.getUrl());
			}
			toggleMenu();
		}
	});
	
	//读取配置
	String url=MyApplication.getInstance().getProperty("url", "");
	if(!StringUtils.isEmpty(url))
	{
		// The saved value is routed by its suffix: "a.png" goes to loadImg, and anything else goes
		// to loadUrl.
		if(url.endsWith("jpg")||url.endsWith("png"))
		{
			loadImg(url);
		}else
		{
			loadUrl(url);
		}
	}
	findViewById(R.id._left_view).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    finish();
		}
	});
	getData();
	
	showAd();
	
	//长按标题分享
	findViewById(R.id.title).setOnLongClickListener(new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
		   // Only loadImg sets currentImageUrl, so after loadUrl the share still offers the last
		   // image shown. With no image shown yet, nothing opens.
		   if(!StringUtils.isEmpty(currentImageUrl))
		   {
			   UMImage image=new UMImage(thisActivity(), currentImageUrl);
			   image.setThumb(new UMImage(thisActivity(),R.drawable.clouds));
			   new ShareAction(thisActivity()).withMedia(image).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).open();
		   }
			// Returning true consumes the long press.
			return true;
		}
	});
}
private void showAd()
{
	int index=new Random().nextInt()%2;
}
private void getData()
{
	// The request is asynchronous, and the list changes only in onSuccess.
	HttpRestClient.get("http://api.weatherapp.example/weather/productlist", new RequestParams(), new JsonHttpResponseHandler(){
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				int code=response.getInt("code");
				String data=response.getString("data");
				// The "data" field is itself a JSON string, decoded into beans with Gson.
				List<WeatherProBean> pros=new Gson().fromJson(data, new TypeToken<List<WeatherProBean>>(){}.getType());
				// If the data decodes to null, for example the string "null", the list and the
				// drawer are left as they were.
				if(pros!=null)
				{
					list.clear();
					list.addAll(pros);
					adapter.notifyDataSetChanged();
					openMenu();
				}
			}catch(Exception e)
			{
				// A missing key or malformed data is only printed, and the existing list stays.
				e.printStackTrace();
			}
		}
	});
}
public boolean isMenuOpen()
{
	return drawerLayout.isDrawerOpen(rightMenu);
}
public void toggleMenu()
{
	if(isMenuOpen())
	{
		drawerLayout.closeDrawer(rightMenu);
	}else
	{
		drawerLayout.openDrawer(rightMenu);
	}
}
/**
 * Unlike toggleMenu, this does nothing when the drawer is already open, so repeated loads never
 * close it.
 */
public void openMenu()
{
	if(!isMenuOpen())
	{
		drawerLayout.openDrawer(rightMenu);
	}
}
/**
 * 当前显示的图片链接
 */
String currentImageUrl;
public void loadImg(String url)
{
	currentImageUrl=url;
	// The URL is HTML-escaped before it goes into the src attribute, so quotes in it cannot break
	// the markup. String.valueOf turns a null URL into "null". width=100% fits the image to the
	// WebView's width.
	String html="<html><body><img src=\""+TextUtils.htmlEncode(String.valueOf(url))+"\" width=100% /></body></html>";
	webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	// The saved URL is what onCreate restores on the next launch.
	MyApplication.getInstance().saveProperty("url", url, "");
}
public void loadUrl(String url)
{
	webView.loadUrl(url);
	MyApplication.getInstance().saveProperty("url", url, "");
}
/**
 * The adapter reads the outer list directly, so list.size() sets the row count and each row shows
 * only its bean's title.
 */
class RightMenuAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	public RightMenuAdapter(Context context)
	{
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)
		{
			// A recycled row is reused, and only its title text is reset for the new position.
			convertView=inflater.inflate(R.layout.list_main_right_view, parent, false);
		}
		WeatherProBean bean=list.get(position);
		TextView title=findView(convertView, R.id.title);
		title.setText(bean.getTitle());
		return convertView;
	}
}
}
