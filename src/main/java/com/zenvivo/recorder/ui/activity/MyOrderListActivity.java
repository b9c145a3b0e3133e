/*
 * Shows the signed-in user's orders as a paged list with pull-to-refresh and load-more on scroll.
 * onCreate reads the user id, wires the views and asks for page 1 of 10. requestOrders parses the
 * JSON reply and passes the page, an error or an empty result to messageHandler, which changes the
 * views on the main looper. Each page is appended both to the activity's orders list, whose size
 * sets loadNextPage's page number, and to the adapter's own list, which supplies the rows. The
 * scroll listener and the footer binding coordinate through the adapter's loading and hasMore
 * flags.
 */
package com.zenvivo.recorder.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core2.UserSession;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.bean.OrderBean;
import com.zenvivo.recorder.ui.activity.avimport.MyLinearLayoutManager;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.RequestUtils;
import com.zenvivo.recorder.util.StatusBarUtil;
import com.zenvivo.recorder.util.TimeConversionUtil;
import com.zenvivo.recorder.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Main-looper handler used for delayed runnables: the refresh indicator timeout, deferred page
     * loads and hiding the footer.
     */
    public Handler handler=new Handler(Looper.getMainLooper());
    /**
     * Orders loaded since the last refresh; loadNextPage derives the next page number from its
     * size, so it has to grow by exactly what each reply delivered.
     */
    public List<OrderBean> orders=new ArrayList<>();
    /**
     * Last page parsed, written by sendPage just before case 1 reads it; null means the reply's
     * array was JSON null.
     */
    public List<OrderBean> newOrders=new ArrayList<>();
    public MyLinearLayoutManager layoutManager;
    public String userId;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout emptyLayout;
    public OrderAdapter  adapter;
    /**
     * Adapter position of the last visible row, updated on every scroll and compared with the item
     * count when scrolling stops.
     */
    public int lastVisiblePosition=0;
    /**
     * Only this initial value reaches a request, the one in onCreate; loadNextPage works from its
     * own local page number.
     */
    public int page=1;
    /**
     * Request outcomes touch the views only here, chosen by what: 0 carries an error text, 1 a
     * Boolean saying whether there is data to show, 2 ends loading with no further pages, 3 an
     * OrderBean whose files go into a dialog.
     */
    public final Handler messageHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
               case 0:
                   if (swipeRefreshLayout!=null)
                   swipeRefreshLayout.setRefreshing(false);
                   // Shows the error text that getError passed on; getError then sends case 1 with
                   // false.
                   ToastManager.showDefineToast(getBaseContext(), (String) msg.obj);
                   break;
                case 1:
                    swipeRefreshLayout.setRefreshing(false);
                   // True comes only from sendPage; false comes from an error, a zero total or a
                   // parse failure, and switches to the empty layout.
                   if ((boolean) msg.obj){
                       emptyLayout.setVisibility(View.GONE);
                       swipeRefreshLayout.setVisibility(View.VISIBLE);
                       LogUtils.d("66666666");
                       // A null page means the reply had no array, so no rows are added and
                       // hasMore becomes false, letting the footer show its no-more text.
                       if (newOrders!=null){
                           orders.addAll(newOrders);
                           // The same page goes into both lists: the activity list for page
                           // counting, the adapter list for display.
                           adapter.addOrders(newOrders,true);
                       }else{
                           adapter.addOrders(null,false);

                       }

                   }else{

                       emptyLayout.setVisibility(View.VISIBLE);
                       swipeRefreshLayout.setVisibility(View.GONE);

                   }
                   break;
                case 2:
                    swipeRefreshLayout.setRefreshing(false);
                    // Stops the indicator and marks that no more pages exist without adding rows.
                    adapter.addOrders(null, false);
                    break;
                case 3:
                    // Sent when a row with several audio files is tapped.
                    showAudioFiles((OrderBean) msg.obj);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.initBar(this);
        setContentView(R.layout.o_activity_my_order_list);
        swipeRefreshLayout=findViewById(R.id.swipeRefresh);
        emptyLayout=findViewById(R.id.rv_no_data_layout);
        recyclerView = findViewById(R.id.rv_e);
        // userId must be set before requestOrders uses it, and initRecyclerView must create the
        // adapter before case 1 can run.
        initData();
        initListeners();
        initRecyclerView();
        requestOrders(userId,page,10);
    }

    /**
     * A fresh list that becomes the adapter's own, separate from the orders field, so the two
     * lists are filled and cleared independently.
     */
    public final List<OrderBean> newOrderList() {
        List<OrderBean> orderBeans=new ArrayList<>();
        return orderBeans;
    }

    public final void initData() {
        userId= UserSession.getLazyInstance().getUserId();

    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
         // Both lists are emptied before loadNextPage; otherwise the page number would come from
         // the old size. With orders empty, 0/10 gives page 0 and page 1 is requested.
         adapter.clearOrders();
         orders.clear();
         loadNextPage();//刷新时获取第一页数据
        // The indicator is switched off after 1000 ms whether or not the reply has arrived.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        },1000);

    }

    /**
     * 请求订单列表，并且把请求下来的数据交给列表显示
     */
    public final void requestOrders(String userId, final int page, final int pageSize) {
        // The page and pageSize parameters are final so the callback can log them.
        RequestUtils.getInstance().getMyOrderList(userId, page, pageSize,
                new RequestUtils.ResponseListener() {
                    @Override
                    public void getError(int code, String error) {
                        // Reports the error text first, then falls into the empty state.
                        sendMessageTo(0,error);
                        sendMessageTo(1,false);
                    }
                    @Override
                    public void getResult(String result) {
                        LogUtils.d("result-->"+page+"  "+pageSize+"  "+orders.size()+result);
                        try {
                            JSONObject object=new JSONObject(result);
                            // A total of 0 counts as no data and shows the empty layout, whatever
                            // the array holds.
                            if (object.getInt("total")!=0){
                                List<OrderBean> pageOrders=null;
                                // getString on a JSON null value returns the text "null", so this
                                // separates a real array from null; a missing key throws and lands
                                // in the catch.
                                if (object.getString("array")!=null&&!"null".equals(object.getString("array"))){
                                    pageOrders=new ArrayList<>();
                                    JSONArray jsonArray=object.getJSONArray("array");
                                    for(int i=0;i<jsonArray.length();i++){
                                        // Every order must carry an audioFile array; if one lacks
                                        // it the JSONException discards the whole page.
                                        List<OrderBean.AudioFile> audioFiles=new ArrayList<>();
                                        JSONArray audioFileArray=jsonArray.getJSONObject(i).getJSONArray("audioFile");
                                        for (int j=0;j<audioFileArray.length();j++){
                                            audioFiles.add(new OrderBean.AudioFile(
                                                    audioFileArray.getJSONObject(j).getString("fileName"),
                                                    audioFileArray.getJSONObject(j).getInt("timeLen")
                                            ));
                                        }
                                        // Nine fields are read from each element; any that is
                                        // missing or not convertible to the requested type throws
                                        // JSONException.
                                        pageOrders.add(new OrderBean(
                                                jsonArray.getJSONObject(i).getInt("totalDuration"),
                                                audioFiles,
                                                jsonArray.getJSONObject(i).getString("orderNumber"),
                                                jsonArray.getJSONObject(i).getInt("orderId"),
                                                jsonArray.getJSONObject(i).getLong("createTime"),
                                                jsonArray.getJSONObject(i).getInt("freeDuration"),
                                                jsonArray.getJSONObject(i).getString("source"),
                                                jsonArray.getJSONObject(i).getInt("cardDuration"),
                                                jsonArray.getJSONObject(i).getInt("status")
                                        ));
                                    }
                                }else{
                                    pageOrders=null;
                                }
                                // Handed over through sendPage so that newOrders is set on the
                                // main looper in the same step that case 1 consumes it.
                                sendPage(pageOrders);
                            }else {
                                sendMessageTo(1,false);
                                //没有数据
                            }


                        } catch (JSONException e) {
                            // On malformed JSON the request counts as failed and the empty
                            // layout is shown.
                            e.printStackTrace();
                            sendMessageTo(1,false);
                        }
                    }
                }
        );
    }

    public final void initRecyclerView() {
        // The adapter starts with hasMore false; the first case 1 sets it.
        adapter = new OrderAdapter(newOrderList(),MyOrderListActivity.this,false);
        // Kept in a field so onScrolled can ask for the last visible position.
        layoutManager = new MyLinearLayoutManager(MyOrderListActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);//SCROLL_STATE_IDLE = 0;空闲，静止状态
                //SCROLL_STATE_DRAGGING = 1;滑动状态
                //SCROLL_STATE_SETTLING = 2;惯性滑动，手指抬起之后还在滑动
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    // The footer is visible and no load is pending: loading is set at once so
                    // further idle events queue nothing, then the page loads after 500 ms. With 10
                    // orders, itemCount is 11 and the footer sits at 10, so 10 + 1 == 11.
                    if (!adapter.isLoading()&&lastVisiblePosition+1==adapter.getItemCount()){
                        adapter.loading=true;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadNextPage();
                            }
                        },500);
                    }

                    // While loading is set, stopping with the last order, the row just above the
                    // footer, in view also requests a page: with 10 orders, 9 + 2 == 11. This
                    // cannot fire in the same event as the branch above, since that one needs
                    // lastVisiblePosition one higher.
                    if (adapter.isLoading()&&lastVisiblePosition+2==adapter.getItemCount()){
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadNextPage();
                            }
                        },500);
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition=layoutManager.findLastVisibleItemPosition();//一个布局管理器对象，只用于查找列表中最后一个可见视图项
            }
        });
    }


    public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The adapter's own list of displayed orders; clearOrders swaps it for a new list.
         */
        public List<OrderBean> orders;
        public Context context;
        public int viewTypeItem=0;
        public int viewTypeFooter=1;
        /**
         * Set true when a page with data arrives and false after a null page; read when the footer
         * is bound.
         */
        public boolean hasMore =true;
        /**
         * Set by the scroll listener when a load is queued, reset when the footer binds with
         * hasMore, and set again after the no-more footer hides.
         */
        public boolean loading=false;
        public OrderAdapter(List<OrderBean> orders, Context context,boolean hasMore) {
            this.orders = orders;
            this.context = context;
            this.hasMore=hasMore;
        }

        public boolean isLoading() {
            return loading;
        }

        public void clearOrders(){
            // Swaps in a new empty list; the activity's orders list is separate and onRefresh
            // clears it.
            orders=new ArrayList<>();
            notifyDataSetChanged();
        }

        /**
         * A null argument adds nothing but still updates hasMore and redraws, so the footer can
         * change state.
         */
        public void addOrders(List<OrderBean> newOrders, boolean hasMorePages){
            if (newOrders!=null){
                orders.addAll(newOrders);
            }
            hasMore=hasMorePages;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // One extra position is always reserved for the footer, even with no orders.
            return orders.size()+1;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer is recognised only by position: always the last index.
            if (position==getItemCount()-1){
                return viewTypeFooter;
            }else{
                return viewTypeItem;
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof OrderViewHolder && position<orders.size()){//itemCount会加1，所以会遇到下标越界的情况；最后的loading占位
                    // Below, the free and card durations get a leading minus sign, and createTime
                    // is multiplied by 1000 before being formatted as a date.
                    final OrderBean orderBean=orders.get(position);
                    final List<OrderBean.AudioFile> audioFiles=orderBean.getAudioFile();
                    LogUtils.d("orderBean-->"+orderBean.getString());
                    // The file name text is set only when the order has at least one audio file.
                    if (audioFiles!=null&&audioFiles.size()>0){
                        if (audioFiles.size()==1){
                            ((OrderViewHolder) viewHolder).fileNameText.setText(audioFiles.get(0).getFileName());
                            ((OrderViewHolder) viewHolder).fileNameText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        }else{
                            // With several files the text is the first name, then a line built
                            // from two string resources around the file count; a tap posts message
                            // 3 so the dialog opens through the main handler.
                            String fileName=audioFiles.get(0).getFileName()+"\n"
                                    +getString(R.string.o_all)+audioFiles.size()
                                    +getString(R.string.o_files)+" >";
                            ((OrderViewHolder) viewHolder).fileNameText.setText(fileName);
                            ((OrderViewHolder) viewHolder).fileNameText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendMessageTo(3,orderBean);
                                }
                            });
                        }
                    }
                    ((OrderViewHolder)viewHolder).freeDurationText.setText("-"+
                            TimeConversionUtil.getStrFM(orderBean.getFreeDuration()));
                    ((OrderViewHolder)viewHolder).cardDurationText.setText("-"+
                            TimeConversionUtil.getStrFM(orderBean.getCardDuration()));
                    ((OrderViewHolder)viewHolder).orderNumberText.setText(orderBean.getOrderNumber());
                    ((OrderViewHolder)viewHolder).sourceText.setText(orderBean.getSource());
                    ((OrderViewHolder)viewHolder).totalDurationText.setText(
                            TimeConversionUtil.getStrFM(orderBean.getTotalDuration())
                    );
                    ((OrderViewHolder)viewHolder).timeText.setText(
                            TimeConversionUtil.getDateToString2(orderBean.getCreateTime()*1000l));
                    // Status 2 is shown as paid in one colour; every other value is shown as
                    // unpaid in another.
                    if (orderBean.getStatus()==2){
                        ((OrderViewHolder)viewHolder).statusText.setText(R.string.o_paid);
                        ((OrderViewHolder)viewHolder).statusText.setTextColor(
                                ContextCompat.getColor(getBaseContext(),R.color.color_0ce1a0)
                        );
                    }else{
                        ((OrderViewHolder)viewHolder).statusText.setText(R.string.o_unpaid);
                        ((OrderViewHolder)viewHolder).statusText.setTextColor(
                                ContextCompat.getColor(getBaseContext(),R.color.color_0c90e1)
                        );
                    }

            }else {//itemCount-1
                // The footer is hidden while itemCount is under 10: 8 orders give 9 and hide it, 9
                // orders give 10 and show it.
                if (getItemCount() < 10) {
                    ((FooterViewHolder)viewHolder).loadingText.setVisibility(View.GONE);
                    ((FooterViewHolder)viewHolder).progressBar.setVisibility(View.GONE);
                } else {
                    ((FooterViewHolder)viewHolder).loadingText.setVisibility(View.VISIBLE);
                    ((FooterViewHolder)viewHolder).progressBar.setVisibility(View.VISIBLE);
                    if (hasMore) {
                        // Clearing loading here lets the scroll listener's first branch request
                        // again once a page with more data is bound.
                        loading=false;
                        if (orders.size() > 0)
                            ((FooterViewHolder)viewHolder).loadingText.setText(getString(R.string.o_loading));
                    } else {
                        // With no more pages the footer shows the no-more text, then after 500 ms
                        // hides itself and sets loading and hasMore to true; the first scroll
                        // branch then stays off while the second can still fire.
                        if (orders.size() > 0) {
                            ((FooterViewHolder)viewHolder).loadingText.setText(getString(R.string.o_no_more_data));
                            // The runnable captures this holder and acts on whatever row the
                            // holder shows when it runs.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((FooterViewHolder)viewHolder).loadingText.setVisibility(View.GONE);
                                    ((FooterViewHolder)viewHolder).progressBar.setVisibility(View.GONE);
                                    loading=true;
                                    hasMore=true;
                                }
                            },500);
                        }
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            // The type comes from getItemViewType: order rows or the single footer.
            if (type==viewTypeItem){
                return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.o_item_order,viewGroup,false));
            }else{
                return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.o_item_loading,viewGroup,false));
            }
        }
        public class OrderViewHolder extends RecyclerView.ViewHolder {
            public TextView fileNameText;
            public TextView timeText;
            public TextView freeDurationText;
            public TextView sourceText;
            public TextView cardDurationText;
            public TextView orderNumberText;
            public TextView totalDurationText;
            public TextView statusText;


            public OrderViewHolder(View itemView) {
                super(itemView);
                fileNameText=itemView.findViewById(R.id.fileNameText);//每个音频文件名
                timeText=itemView.findViewById(R.id.timeText);//订单时间
                freeDurationText=itemView.findViewById(R.id.freeDurationText);//免费时长
                sourceText=itemView.findViewById(R.id.sourceText);
                cardDurationText=itemView.findViewById(R.id.cardDurationText);
                orderNumberText=itemView.findViewById(R.id.orderNumberText);
                totalDurationText=itemView.findViewById(R.id.totalDurationText);
                statusText=itemView.findViewById(R.id.statusText);

            }
        }
        public class FooterViewHolder extends RecyclerView.ViewHolder {
                public TextView loadingText;
                public ProgressBar progressBar;

            public FooterViewHolder(View itemView) {
                super(itemView);
                loadingText = itemView.findViewById(R.id.txt_loading);
                progressBar=itemView.findViewById(R.id.progressBar);
            }
        }
    }

    public final void initListeners() {
        // Pull-to-refresh is handled by this activity's onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout linearLayout=findViewById(R.id.lossLayout);
        // The bottom padding equals the navigation bar height when the device has one, otherwise
        // zero.
        if (StatusBarUtil.checkDeviceHasNavigationBar(this))
            linearLayout.setPadding(0,0,0,StatusBarUtil.getNavigationBarHeight(this));
        else
            linearLayout.setPadding(0,0,0,0);
    }

    public final void sendMessageTo(int what,Object object){
        // Every message goes to the main-looper handler, so the request callbacks can change views
        // whatever thread they run on.
        Message message=Message.obtain();
        message.what=what;
        message.obj=object;
        messageHandler.sendMessage(message);
    }

    private void sendPage(final List<OrderBean> pageOrders){
        // Assigning newOrders and running case 1 inside one posted runnable keeps them a single
        // main-thread step, so a later page cannot overwrite newOrders in between.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                newOrders=pageOrders;
                Message message=Message.obtain();
                message.what=1;
                message.obj=true;
                messageHandler.handleMessage(message);
            }
        });
    }

    //显示一个订单中的多个音频文件名
    public final void showAudioFiles(OrderBean bean) {
        // This local orders hides the field; it holds only this bean's audio files.
        List<OrderBean.AudioFile> orders=bean.getAudioFile();
        final Dialog dialog = new Dialog(this,R.style.DialogTheme);
        View view = View.inflate(this, R.layout.o_dialog_audio_files, null);
        dialog.setContentView(view);

        // The dialog is centred with a fixed width of 800 pixels and a height that wraps its
        // content.
        Window window = dialog.getWindow();
//设置弹出位置
        window.setGravity(Gravity.CENTER);
//设置对话框大小
        window.setLayout(800, FrameLayout.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout linearLayout=view.findViewById(R.id.container);
        OrderBean.AudioFile audioFile;
        View itemView;
        TextView fileNameText,timeText;
        // Inflates one row per file, showing its name and its length through getStrFM, and appends
        // it to the container.
        for (int i=0;i<orders.size();i++){
            audioFile=orders.get(i);
            itemView=LayoutInflater.from(getBaseContext())
                    .inflate(R.layout.o_item_audio_file,null,false);
            fileNameText=itemView.findViewById(R.id.fileNameText);
            timeText=itemView.findViewById(R.id.fileTimeText);
            fileNameText.setText(audioFile.getFileName());
            timeText.setText(TimeConversionUtil.getStrFM(audioFile.getTimeLen()));
            linearLayout.addView(itemView);
        }
        dialog.show();
    }

    /**
     * 根据已加载的订单数计算页数，请求下一页数据
     */
    public final void loadNextPage() {
        // The page count is the ceiling of size/10, and the page after it is requested: 20 orders
        // give 2 and request 3; 25 give 2 plus 1 for the remainder and request 4; 0 requests 1.
        int page=orders.size()/10;
        if (orders.size()%10>0)++page;
        LogUtils.d("updateRecyclerView-->"+orders.size()+page);
        requestOrders(userId,page+1,10);
    }

}
