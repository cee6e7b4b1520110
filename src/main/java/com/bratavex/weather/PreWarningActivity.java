/*
 * Lists weather pre-warnings in a pull-to-refresh list, fetched 20 per page from a web service.
 * onCreate maps level colour names to badge drawables, and init then shows a progress dialog and
 * requests page 1. Pulling down reloads page 1 and replaces the rows, while pulling up requests
 * the next page and appends it. The shared list backs both the adapter and the item-click dialog,
 * and page advances only when a request returns items. Each request finishes by ending the refresh
 * spinner and dialog, then one second later putting the load-failure image into the empty view.
 */
package com.bratavex.weather;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratavex.weather.bean.PreWarning;
import com.bratavex.weather.util.HttpRestClient;
import com.bratavex.weather.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PreWarningActivity extends BaseActivity{
    PullToRefreshListView listView;
    protected Context context;
    /**
     * Rows shown by NewsAdapter, in server order; page is the last page number that returned at
     * least one item.
     */
    List<PreWarning> list = new ArrayList<PreWarning>();
    int page = 1;
    ImageView emptyImageView;
    NewsAdapter adapter;
    CustomProgressDialog progressDialog;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    Handler handler = new Handler();
    /**
     * Keyed by the exact level string the service returns; a level outside the four entries added
     * in onCreate gets no badge.
     */
    private HashMap<String,Integer> levelMap = new HashMap<String, Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_warning);
        context = this;
        listView =(PullToRefreshListView)this.findViewById(R.id.act_pre_warning_listview);
        initView();
        // The empty view starts with no image and hidden, so nothing appears before the first
        // response; the failure image is set only after a request finishes.
        emptyImageView = (ImageView) findViewById(R.id.act_main_load_fail);
        emptyImageView.setImageBitmap(null);
        emptyImageView.setVisibility(View.GONE);
        listView.setEmptyView(emptyImageView);
        findViewById(R.id._left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        levelMap.clear();
        levelMap.put("黄色",R.drawable.pre_warning_yellow);
        levelMap.put("橙色",R.drawable.pre_warning_orange);
        levelMap.put("红色",R.drawable.pre_warning_red);
        levelMap.put("蓝色",R.drawable.pre_warning_blue);
        init();
    }

    private void initView(){
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Mode 0 means replace: always request page 1.
                getListData(0, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Mode 1 means append and requests page + 1. page changes only when that page
                // comes back non-empty, so after a failure or an empty reply the next pull-up asks
                // for the same page again. For example, with page = 3 this requests 4, and page
                // becomes 4 only if items arrive.
                getListData(1, page + 1);
            }
        });
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions from the inner list are one ahead of the list index, so position
                // 1 maps to list.get(0).
                PreWarning bean = list.get(position - 1);
                AlertDialog.Builder dialog = new AlertDialog.Builder(PreWarningActivity.this);
                // The title joins the warning type, the level and the word for "warning", and one
                // colour span covers its full length.
                String title =  bean.getAtype()+bean.getAlevel()+"预警";
                SpannableString ss = new SpannableString(title);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#f18854"));
                ss.setSpan(span, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dialog.setMessage(bean.getDescription());
                dialog.setTitle(ss);
                // The positive button has an empty handler, so it only closes the dialog.
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.create().show();
            }
        });
    }

    private void init() {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.demo();
        progressDialog = CustomProgressDialog.createDialog(context);
        progressDialog.show();
        getListData(0, 1);
        // The response handler runs after init has returned, so adapter is already assigned when
        // onSuccess attaches it.
        adapter = new NewsAdapter();
    }


    public void getListData(final int mode, final int cpage) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", "" + cpage);
        // Each request sends the page number as a string and a fixed page size of 20.
        params.put("pagesize", 20 + "");
        HttpRestClient.post("http://203.0.113.10:8080/WebService/weather/prewarning", params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The adapter is attached only on the first successful response; until then the
                // list has no adapter and shows the empty view.
                if (listView.getRefreshableView().getAdapter() == null) {
                    listView.setAdapter(adapter);
                }
                try {
                    int code = response.getInt("code");
                    // Only code 100 counts as success; any other code, or a JSON parse error,
                    // shows the same failure toast and leaves list and page unchanged.
                    if (code == 100) {
                        Gson gson = new Gson();
                        List<PreWarning> list_new = gson.fromJson(response.getString("data"), new TypeToken<List<PreWarning>>() {
                        }.getType());
                        // An empty page only shows a "no more information" toast; the rows and
                        // page stay as they were.
                        if (list_new.size() == 0) {
                            Toast.makeText(context, "没有更多信息了", Toast.LENGTH_SHORT).show();
                        } else if (list_new.size() > 0) {
                            // A reload resets page to 1 and replaces every row, while an append
                            // records cpage as the new page and adds the rows after the existing
                            // ones.
                            if (mode == 0) {
                                page = 1;
                                list.clear();
                                list.addAll(list_new);
                                adapter.notifyDataSetChanged();
                            } else {
                                page = cpage;
                                list.addAll(list_new);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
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
                // onFinish follows both success and failure, so the spinner and the progress
                // dialog are always closed here.
                listView.onRefreshComplete();
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // The failure image is set after a one-second delay; it is seen only while the
                // list has no adapter or no rows, because the empty view shows only then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emptyImageView.setImageResource(R.drawable.load_fail);
                    }
                }, 1000);


            }
        });
    }
    class NewsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count comes straight from the shared list, so notifyDataSetChanged after each
            // change to list keeps the two in step.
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
            // Rows are inflated once and then reused: the ViewHolder stored as the view's tag
            // saves the three child lookups on each later bind.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listview_pre_warning, parent, false);
                holder = new ViewHolder();
                holder.titleTextView = (TextView) convertView.findViewById(R.id.listview_prewarning_item_title);
                holder.timeTextView = (TextView) convertView.findViewById(R.id.listview_prewarning_item_time);
                holder.levelImageView = (ImageView) convertView.findViewById(R.id.listview_prewarning_level);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            final PreWarning bean = list.get(position);
            holder.titleTextView.setText(bean.getTitle());
            holder.timeTextView.setText(bean.getPubDate());
            // The badge comes from levelMap, and an unmatched level leaves the image view as it
            // was.
            Integer res = levelMap.get(bean.getAlevel());
            if (res != null){
                try{
                    holder.levelImageView.setImageResource(res);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return convertView;
        }

    }
    /**
     * Holds the title, time and level views of one row, attached to that row with setTag.
     */
    class ViewHolder{
        TextView titleTextView;
        TextView timeTextView;
        ImageView levelImageView;
    }
}
