/*
 * Shows a debug log viewer as system overlay windows: a draggable 40dp floating button that opens
 * and closes a list panel covering the bottom two-thirds of the screen. Entries live in the static
 * logList, which any caller can append to. showList holds the subset the adapter displays, and the
 * filter buttons and the tag search rebuild it in place from logList. showDebugView must run
 * first, because the panel is only created by a click on the button it adds. The static flags
 * isLogOpen and isShowWindow track whether logging is on and whether the panel is attached.
 */
package com.zenvivo.recorder.util.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志窗口
 */
public class LogWindow implements View.OnClickListener {
    /**
     * These values are matched against LogEn.style, both to filter entries and to pick each row's
     * text colour.
     */
    public static final int TYPE_INFO = 0;
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_DEBUG = 2;
    public static final int TYPE_VERBOSE = 3;
    public static final int TYPE_NET = 4;
    /**
     * Full log history, shared by every LogWindow instance.
     */
    public static List<LogEn> logList = new ArrayList<>();
    /**
     * The adapter holds this exact list, so it is always cleared and refilled, never replaced,
     * before notifyDataSetChanged.
     */
    public static List<LogEn> showList = new ArrayList<>();
    public static boolean isShowWindow = false;
    /**
     * Set true by showDebugView and false only by the panel's second close button, which also
     * empties logList.
     */
    public static boolean isLogOpen;
    /**
     * Replaced each time the panel is built, so onClick and the clear button always notify the
     * adapter of the current panel.
     */
    private static LogAdapter adapter;
    private WindowManager windowManager;
    private WindowManager.LayoutParams paramsFloatView;
    private WindowManager.LayoutParams paramsListView;
    private View contentView, floatDraftView;
    private EditText edTagView;
    /**
     * Where the finger landed inside the button at ACTION_DOWN. It is subtracted from raw screen
     * positions so the button stays under the same grip point while dragged.
     */
    private float mTouchStartY;
    private float mTouchStartX;
    private float lastX;
    private float lastY;
    /**
     * Raw screen position at ACTION_DOWN, compared with the touch slop to tell a drag from a tap.
     */
    private float mDownRawX;
    private float mDownRawY;
    private boolean isDragged;
    private Context context;

    /**
     * Only inflates and measures the button; no window is added until showDebugView.
     */
    public LogWindow(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        paramsFloatView = new WindowManager.LayoutParams();
        paramsListView = new WindowManager.LayoutParams();
        floatDraftView = LayoutInflater.from(context).
                inflate(R.layout.log_view, null);
        // 按照按钮的实际大小设置
        floatDraftView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        this.context = context;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showDebugView() {
        isLogOpen = true;
        // Fresh params on every call, replacing the ones made in the constructor.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        paramsFloatView = params;
        // 类型
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // The button never takes key focus, so keyboard input stays with whatever window is behind
        // it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // 设置悬浮窗的长和宽
        params.width = DisplayUtil.dip2px(context, 40);
        params.height = DisplayUtil.dip2px(context, 40);

        // 设置悬浮窗的位置
        paramsFloatView.gravity = Gravity.LEFT | Gravity.TOP;
        paramsFloatView.format = PixelFormat.TRANSLUCENT;
        paramsFloatView.x = 0;
        // With LEFT|TOP gravity, x and y are offsets from the top-left corner, so the button
        // starts at the left edge, 300 px down.
        paramsFloatView.y = 300;

        floatDraftView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw coordinates are relative to the screen, unlike getX and getY, which are
                // relative to the button itself.
                lastX = event.getRawX();
                lastY = event.getRawY();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchStartX = event.getX();
                    mTouchStartY = event.getY();
                    mDownRawX = lastX;
                    mDownRawY = lastY;
                    isDragged = false;

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    // Once movement in either axis exceeds the slop, the whole gesture counts as a
                    // drag.
                    if (Math.abs(lastX - mDownRawX) > slop || Math.abs(lastY - mDownRawY) > slop) {
                        isDragged = true;
                    }
                    // The window follows the finger even within the slop. Example: a grip point of
                    // (15,20) with the finger at raw (200,520) places the window at (185,500).
                    paramsFloatView.x = (int) (lastX - mTouchStartX);
                    paramsFloatView.y = (int) (lastY - mTouchStartY);
                    windowManager.updateViewLayout(floatDraftView, paramsFloatView);
                } else if (event.getAction() == MotionEvent.ACTION_UP && isDragged) {
                    // A drag ends as a cancel, so the release does not count as a click.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                // Returning false leaves the event to the view's default handling, which is what
                // turns a tap into onClick.
                return false;
            }
        });

        // 添加floatDraftView
        windowManager.addView(floatDraftView, paramsFloatView);

        // 浮动窗口按钮
        floatDraftView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The null check covers the first click, before any panel exists. Otherwise each
                // open builds a brand-new panel.
                if (isShowWindow && contentView != null) {
                    windowManager.removeView(contentView);
                    isShowWindow = false;
                } else {
                    showLogWindow();
                    isShowWindow = true;
                }

            }
        });
    }

    /**
     * Each call inflates a new panel and adapter. The list starts as a copy of logList taken at
     * that moment, so entries logged later appear only after a filter button rebuilds showList.
     */
    private void showLogWindow() {
        showList.clear();
        contentView = LayoutInflater.from(context).inflate(R.layout.window_content, null);

        // 内容显示设置
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        paramsListView = params;
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Touches outside the panel still reach the windows behind it, so the floating button
        // keeps working. Without FLAG_NOT_FOCUSABLE the panel can take focus, so the tag EditText
        // can receive typing.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        int screenHeight = DisplayUtil.screenHeight(context);
        // Example: on a 1920 px screen the panel is 1280 px tall, pinned to the bottom.
        params.height = 2 * screenHeight / 3;
        paramsListView.gravity = Gravity.BOTTOM;
        paramsListView.x = 0;
        paramsListView.y = 0;

        windowManager.addView(contentView, paramsListView);

        showList.addAll(logList);
        ListView listView = contentView.findViewById(R.id.lv);

        adapter = new LogAdapter(showList);
        listView.setOnItemClickListener(null);
        listView.setAdapter(adapter);

        edTagView = contentView.findViewById(R.id.ed_tag);
        contentView.findViewById(R.id.iv_i).setOnClickListener(this);
        contentView.findViewById(R.id.iv_e).setOnClickListener(this);
        contentView.findViewById(R.id.iv_d).setOnClickListener(this);
        contentView.findViewById(R.id.iv_n).setOnClickListener(this);
        contentView.findViewById(R.id.iv_v).setOnClickListener(this);
        contentView.findViewById(R.id.iv_all).setOnClickListener(this);
        contentView.findViewById(R.id.iv_search).setOnClickListener(this);
        // Hides only the panel; the floating button stays, so a later click reopens it.
        contentView.findViewById(R.id.tv_close).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        isShowWindow = false;
                        windowManager.removeView(contentView);
                    }
                });

        // 关闭所有浮窗并停止记录日志
        contentView.findViewById(R.id.tv_close2).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        isShowWindow = false;
                        // After this, showDebugView has to be called again to bring the viewer
                        // back.
                        windowManager.removeView(floatDraftView);
                        windowManager.removeView(contentView);
                        isLogOpen = false;
                        logList.clear();
                    }
                });

        contentView.findViewById(R.id.tv_clear).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both lists are emptied; the adapter reads showList, so notifying redraws
                        // an empty list.
                        logList.clear();
                        showList.clear();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onClick(View v) {

        // The list is cleared before the branch, so an id that matches none of the branches leaves
        // the panel empty.
        int id = v.getId();

        showList.clear();
        if (id == R.id.iv_i) {
            showList.addAll(parseList(TYPE_INFO));

        } else if (id == R.id.iv_e) {
            showList.addAll(parseList(TYPE_ERROR));

        } else if (id == R.id.iv_d) {
            showList.addAll(parseList(TYPE_DEBUG));

        } else if (id == R.id.iv_v) {
            showList.addAll(parseList(TYPE_VERBOSE));

        } else if (id == R.id.iv_n) {
            showList.addAll(parseList(TYPE_NET));

        } else if (id == R.id.iv_all) {
            showList.addAll(logList);

        } else if (id == R.id.iv_search) {
            // An empty search box matches every entry, since contains("") is true for any string.
            String tag = edTagView.getText().toString();
            showList.addAll(parseList(tag));
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps entries, in log order, whose tag or message contains the text as a substring,
     * case-sensitive.
     */
    private List<LogEn> parseList(String tag) {
        List<LogEn> list = new ArrayList<>();

        for (LogEn d : logList) {
            if (d.tag.contains(tag) || d.msg.contains(tag)) {
                list.add(d);
            }
        }
        return list;
    }

    /**
     * Exact match on style, keeping log order.
     */
    private List<LogEn> parseList(int type) {
        List<LogEn> list = new ArrayList<>();

        for (LogEn d : logList) {
            if (d.style == type) {
                list.add(d);
            }
        }
        return list;
    }

    /**
     * One log line. Style is expected to be one of the TYPE_ values, and time is shown as given,
     * without any formatting here.
     */
    public static class LogEn {
        public int style;
        public String tag;
        public String msg;
        public String time;

        public LogEn(int style, String tag, String msg, String time) {
            this.style = style;
            this.tag = tag;
            this.msg = msg;
            this.time = time;
        }
    }

    /**
     * Reads straight from the list it was given, here showList itself, so changing that list and
     * then notifying is enough to refresh the rows.
     */
    public class LogAdapter extends BaseAdapter {

        private List<LogEn> mLogList;

        public LogAdapter(List<LogEn> list) {
            this.mLogList = list;
        }

        @Override
        public int getCount() {
            return mLogList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = null;
            // Rows are recycled when the ListView passes one back; otherwise a new row is
            // inflated.
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_log, null);
            } else {
                view = convertView;
            }

            TextView tvContent = view.findViewById(R.id.tv_item_log);

            LogEn logEn = getItem(position);

            // 默认绿色
            int color = -16711936;
            // A style outside the five types keeps the default green.
            switch (logEn.style) {
                case TYPE_DEBUG:
                    // 黄色
                    color = -256;
                    break;
                case TYPE_VERBOSE:
                    // 白色
                    color = -1;
                    break;
                case TYPE_ERROR:
                    // 红色
                    color = -65536;
                    break;
                case TYPE_NET:
                    // colorAccent
                    color = context.getResources().getColor(R.color.colorAccent);
                    break;
                case TYPE_INFO:
                    // 绿色
                    color = -16711936;
                    break;
            }

            // parse message
            String msg = "[" + logEn.time + "][" + logEn.tag + "]\n" + logEn.msg;

            // The text reads as a header line of [time][tag], with the message on the next line.
            tvContent.setTextColor(color);
            tvContent.setText(msg);

            return view;
        }

        @Override
        public LogEn getItem(int position) {
            return mLogList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable when showList is refilled.
            return position;
        }
    }

}
