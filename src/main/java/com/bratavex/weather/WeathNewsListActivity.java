/*
 * Shows a paged, pull-to-refresh list of weather news fetched from a web service, and opens each
 * item either in a video player or on a detail screen. onCreate wires the views and then calls
 * init, which shows a progress dialog and requests page 1. Pulling down reloads page 1, and
 * pulling up requests the page after the last one loaded. Every request goes through getListData:
 * its success callback replaces or extends the shared list and tells NewsAdapter to redraw, and
 * its finish callback stops the refresh indicator and dismisses the dialog. NewsAdapter renders
 * rows from that same list and caches each row's views in a ViewHolder.
 */
package com.bratavex.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratavex.weather.Location.MyApplication;
import com.bratavex.weather.bean.WeatherNewsBean;
import com.bratavex.weather.ui.WeatherTvActivity;
import com.bratavex.weather.util.HttpRestClient;
import com.bratavex.weather.util.MyUmengUtil;
import com.bratavex.weather.util.StringUtils;
import com.bratavex.weather.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tcking.github.com.giraffeplayer.GiraffePlayerActivity;

public class WeathNewsListActivity extends BaseActivity{

	PullToRefreshListView listView;
	protected Context context;
	NewsAdapter adapter;
	List<WeatherNewsBean> list = new ArrayList<WeatherNewsBean>();
	/**
	 * Last page merged into list. It changes only when a load returns at least one item, so an
	 * empty or failed pull-up asks for the same page again. Example: after page 2, pull-up asks
	 * for 3; if 3 is empty, page stays 2 and the next pull-up asks for 3 again.
	 */
	int page = 1;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private View toolbarView;
	CustomProgressDialog progressDialog;
	ImageView emptyImageView;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_list);
		context = this;
		listView = (PullToRefreshListView)findViewById(R.id.act_main_listview);
		toolbarView = findViewById(R.id.tool_bar);
		initView();
		emptyImageView = (ImageView) findViewById(R.id.act_main_load_fail);
		// The empty view starts blank and hidden so nothing flashes before the first response; the
		// failure image is set only after a load finishes.
		emptyImageView.setImageBitmap(null);
		emptyImageView.setVisibility(View.GONE);
		listView.setEmptyView(emptyImageView);

		findViewById(R.id._left_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		findViewById(R.id.video).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyUmengUtil.saveMobClick("clickVideoForeCast");
				Intent intent = new Intent(thisActivity(),WeatherTvActivity.class);
				startActivity(intent);
			}
		});

		// Runs after the listeners are set and emptyImageView is attached, because the first
		// load's callbacks use both.
		init();
	}



	private void initView() {

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down always reloads page 1 in replace mode.
				getListData(0,1);
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				int nextPage = page + 1;
				getListData(1,nextPage);
			}
		});


		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// The refreshable view's positions run one ahead of list indices, so position 1
				// maps to list.get(0).
				WeatherNewsBean bean = list.get(position-1);
				// A type 1 item with a non-empty link is streamed in the player from that link.
				// Every other item, including a type 1 item with no link, opens the detail screen.
				if (bean.getType() == 1 && !StringUtils.isEmpty(bean.getOriLink())) {
					MyUmengUtil.saveMobClick("clickNewsVideo");
					GiraffePlayerActivity.configPlayer((Activity)context).setTitle(bean.getTitle()).play(bean.getOriLink());
				}else {
					MyUmengUtil.saveMobClick("clickNewsDetail");
					Intent intent = new Intent(context,NewsDetailActivity.class);
					// The whole bean travels as an extra, so WeatherNewsBean must stay
					// Serializable or Parcelable for this call to compile.
					intent.putExtra("newsBean", bean);
					startActivity(intent);
				}
			}
		});
	}
	private void init() {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.demo();
		progressDialog = CustomProgressDialog.createDialog(context);
		progressDialog.show();
		getListData(0,1);
		// The adapter is created after the request is issued. onSuccess attaches it to the list on
		// the first successful response, not here.
		adapter = new NewsAdapter();
	}

	// refreshType 0 reloads the first page, any other value appends page cpage
	public void getListData(final int refreshType, final int cpage) {
		HashMap<String, String> paraMap = new HashMap<>();
		paraMap.put("page",""+cpage);
		// Page size is fixed at 10 items per request.
		paraMap.put("pagesize","10");
		HttpRestClient.post("http://203.0.113.10:8080/WebService/weather/newslist", paraMap, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable error, JSONObject json) {
				super.onFailure(statusCode, headers, error, json);
				Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {

				super.onSuccess(statusCode, headers, response);
				// The adapter is attached only once, on the first success; later responses reuse
				// it.
				if (listView.getRefreshableView().getAdapter() == null) {
					listView.setAdapter(adapter);
				}
				try {
					int code = response.getInt("code");
					// Only code 100 is read as data. Any other code, like a JSONException, leaves
					// list untouched and shows a toast.
					if (code == 100) {
						// The data field is read as a string and handed to Gson as a JSON array of
						// WeatherNewsBean.
						String sdata = response.getString("data");
						Gson gson = new Gson();
						List<WeatherNewsBean> datalist = gson.fromJson(sdata, new TypeToken<List<WeatherNewsBean>>() {
						}.getType());
						// An empty page leaves list and page unchanged and only shows a toast.
						if (datalist.size() == 0) {
							Toast.makeText(context, "没有更多信息了", Toast.LENGTH_SHORT).show();
						} else if (datalist.size() > 0) {
							// Mode 0 replaces the list and resets page to 1. Any other mode
							// appends the items and moves page to the requested cpage.
							if (refreshType == 0) {
								page = 1;
								list.clear();
								list.addAll(datalist);
								adapter.notifyDataSetChanged();
							}else {
								page = cpage;
								list.addAll(datalist);
								adapter.notifyDataSetChanged();
							}
						}
					}else {
						Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after both success and failure, so the refresh indicator and
				// progress dialog are cleared here in either case.
				listView.onRefreshComplete();
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// After one second the empty view gets the failure image. The empty view is only
				// visible while list is empty, so a load that returned items never shows it.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						emptyImageView.setImageResource(R.drawable.load_fail);
					}
				}, 1000);
			}

		});
	}

	//Adapter
	class NewsAdapter extends BaseAdapter {


		@Override
		public int getCount() {
			// Row count reads the shared list directly, so every change to list must be followed
			// by notifyDataSetChanged on the UI thread.
			return list.size();
		}

		@Override
		public Object getItem(int paramInt) {
			return null;
		}

		@Override
		public long getItemId(int paramInt) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Child views are inflated and looked up only for a new row; recycled rows reuse the
			// ViewHolder stored in the tag.
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(R.layout.listview_main, parent,
						false);
				holder = new ViewHolder();
				holder.titleTextView = (TextView)convertView.findViewById(R.id.listview_main_item_title);
				holder.timeTextView = (TextView) convertView.findViewById(R.id.listview_main_item_time);
				holder.sourceTextView = (TextView) convertView.findViewById(R.id.listview_main_item_tag);
				holder.imageView1 = (ImageView) convertView.findViewById(R.id.listview_main_item_img1);
				holder.imageView2 = (ImageView) convertView.findViewById(R.id.listview_main_item_img2);
				holder.imageView3 = (ImageView) convertView.findViewById(R.id.listview_main_item_img3);
				holder.imageView4 = (ImageView) convertView.findViewById(R.id.listview_main_item_img4);
				holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.listview_main_item_img_ll);
				holder.iconImageView = (ImageView) convertView.findViewById(R.id.listview_main_item_recomm);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			WeatherNewsBean bean =  list.get(position);

			holder.titleTextView.setText(bean.getTitle());
			holder.timeTextView.setText(bean.getTime());
			// Type 1 rows show the tag label and other rows hide it, so a recycled row never keeps
			// a stale label.
			if (bean.getType() == 1) {
				holder.sourceTextView.setText("视频");
				holder.sourceTextView.setVisibility(View.VISIBLE);
			}else {
				holder.sourceTextView.setVisibility(View.GONE);
			}
			String imgUrlString = bean.getImgUrl();
			if (imgUrlString != null && imgUrlString.length() > 0) {
				// imgUrl holds comma-separated URLs. One URL shows the large single image. Two
				// fill imageView2 and imageView3 and keep imageView4 invisible so it still holds
				// its space. Three or more also show the third in imageView4, and any further URLs
				// are ignored. A trailing comma, as in "a,", still gives one entry because split
				// drops trailing empty strings.
				String[] images = imgUrlString.split(",");
				if (images.length == 1) {
					holder.imageView1.setVisibility(View.VISIBLE);
					holder.imageLayout.setVisibility(View.GONE);
					imageLoader.displayImage(images[0],holder.imageView1,MyApplication.uil_options);
				}else {
					holder.imageView1.setVisibility(View.GONE);
					holder.imageLayout.setVisibility(View.VISIBLE);
					if (images.length >= 2) {
						imageLoader.displayImage(images[0],holder.imageView2,MyApplication.uil_options);
						imageLoader.displayImage(images[1],holder.imageView3,MyApplication.uil_options);
						holder.imageView4.setVisibility(View.INVISIBLE);
					}
					if (images.length >= 3) {
						holder.imageView4.setVisibility(View.VISIBLE);
						imageLoader.displayImage(images[2],holder.imageView4,MyApplication.uil_options);
					}
				}
			}else {
				// With no URLs, both image areas are hidden.
				holder.imageView1.setVisibility(View.GONE);
				holder.imageLayout.setVisibility(View.GONE);
			}

			return convertView;
		}

	}

	/**
	 * Holds one row's child views so getView looks them up only when the row is first inflated.
	 */
	class ViewHolder{
		TextView titleTextView;
		TextView timeTextView;
		TextView sourceTextView;
		ImageView imageView1;
		ImageView imageView2;
		ImageView imageView3;
		ImageView imageView4;
		LinearLayout imageLayout;
		ImageView iconImageView;
	}

}
