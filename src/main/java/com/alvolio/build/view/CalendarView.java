/*
 * Scrollable calendar showing the current month and the three before it, each as a titled grid of
 * day cells, where only in-month days not after today can be picked. populateMonths builds one
 * grid and CalendarAdapter per month, records them by month number, then scrolls after a delay to
 * the month holding the selected date. A cell click in onDateClick moves currentDate, redraws the
 * affected months' grids and reports the new date to the listener. CalendarAdapter.getView
 * highlights the cell equal to currentDate and writes that month's index into currentPosition,
 * which the delayed scroll reads.
 */
package com.alvolio.build.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.model.DateEntity;
import com.alvolio.build.utils.DateUtil;
import com.alvolio.build.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout
{
    /**
     * 采用嵌套滚动
     */
    private NestedScrollView scrollView;


    /**
     * scrollView 中存放各月份的容器
     */
    private LinearLayout containerLayout;

    /**
     * 按月份记录每个月的适配器
     */
    private SparseArrayCompat<CalendarAdapter> adapters = new SparseArrayCompat<>();
    /**
     * 这里记录的是每个月中 gridView ,然后通过 month 获得
     */
    private SparseArrayCompat<AutoHeightGridView> gridViews = new SparseArrayCompat<>();

    /**
     * 这里是记录，months 位置方便根据月份查找其在容器中的 position
     */
    private Map<Integer, Integer> monthPositions = new HashMap<>();

    /**
     * 初始化时间
     */
    private long today;

    /**
     * 创建时 handler
     */
    private Handler handler = new Handler (Looper.getMainLooper());

    /**
     * 记录当前日期
     */
    private long currentDate;


    /**
     * 记录上一个日期
     */
    private long lastDate;

    /**
     * 日期选择监听
     */
    private OnDateSelectListener listener;

    /**
     * 当前选中日期所在月份的位置
     */
    private int currentPosition;


    public CalendarView (@NonNull Context context)
    {
        super (context);
        initViews();
    }

    public CalendarView (@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super (context, attrs);
        parseAttributes(attrs);
        initViews();
    }


    public void setSelectListener(OnDateSelectListener listener)
    {
        this.listener = listener;
    }


    private void initViews()
    {
        LayoutInflater.from (getContext ()).inflate (R.layout.cv_calendar_view, this, true);
        scrollView = (NestedScrollView) findViewById (R.id.nsv_date_root);
        // today is the start of the current day as produced by DateUtil with a yyyy-MM-dd pattern;
        // cells compare their millis with it and with currentDate by exact equality, so all of
        // them must share this normalization.
        today = DateUtil.getNowMillis ("yyyy-MM-dd");

        containerLayout = (LinearLayout) findViewById (R.id.ll_date_root);

        currentDate = today;
        lastDate = currentDate;

        populateMonths ();
    }


    private void populateMonths()
    {

        // On the first build from initViews no listener can be set yet, so this only fires on
        // later rebuilds such as from setCurrentDate.
        if (listener != null)
        {
            listener.current (currentDate);
        }
        containerLayout.removeAllViews();


        for (int i = 0; i < 4; i++)
        {

            // The offset i - 4 + 1 runs -3, -2, -1, 0, so i = 0 is three months before today and i
            // = 3 is today's month, laid out oldest first.
            List<DateEntity> dates = DateUtil.buildMonthDays (
                    DateUtil.getShiftedMonthStart (today, i - 4 + 1));

            View view = View.inflate (getContext (), R.layout.item_calendar, null);
            AutoHeightGridView gridView = (AutoHeightGridView) view.findViewById (R.id.gv_grid);
            CalendarAdapter adapter = new CalendarAdapter (getContext (), dates);
            gridView.setAdapter (adapter);

            TextView tvGroupTitle = (TextView) view.findViewById (R.id.tv_group_title);
            // Index 7 is used as a day of the month when its isMonth flag is set; only then does
            // the month get a title and entries in gridViews, adapters and monthPositions, which
            // onDateClick and getView look up by month number.
            if (dates != null && dates.get (7).isMonth)
            {
                tvGroupTitle.setText (dates.get (7).year + "年" + dates.get (7).month + "月");

                gridViews.put (dates.get (7).getMonth (), gridView);
                adapters.put (dates.get (7).getMonth (), adapter);

                monthPositions.put (dates.get(7).getMonth(),i);
            }
            // Each listener captures its own month's list, so onDateClick receives the entities of
            // the grid that was tapped.
            gridView.setOnItemClickListener ((parent, view1, position, id) -> onDateClick (
                    dates,
                    parent,
                    view1,
                    position,
                    id
            ));

            containerLayout.addView (view);
        }

        // Deferred by 300 ms because currentPosition is only written when getView binds the
        // selected cell, so the grids need to bind and lay out before the target child's top is
        // known.
        handler.postDelayed (new Runnable ()
        {
            @Override
            public void run()
            {
                View select = containerLayout.getChildAt (currentPosition);
                if (select != null)
                {
                    //加载跳转
                    scrollView.scrollTo (0, select.getTop ());
                    Logger.info ("current"+currentPosition+"selectDate"+select.getTop ());
                } else
                {
                    // With no child at that index, jump to the bottom, where the current month
                    // sits.
                    scrollView.fullScroll (View.FOCUS_DOWN);
                }
            }
        }, 300);

    }

    /**
     * 点击事件
     */
    private void onDateClick(List<DateEntity> dateEntities, AdapterView parent, View view, int position, long id)
    {

        // Walks the month's indices only to find the tapped one; cells disabled in getView
        // (other-month or future days) are ignored.
        for (int i = 0; i < dateEntities.size(); i++)
        {
            if (position == i && view.isEnabled())
            {
                lastDate = currentDate;

                DateEntity day = dateEntities.get (i);
                currentDate = day.million;
                // Resolves the previous selection to an entity so its year and month can be
                // compared with the new one.
                DateEntity lastDayEntity = DateUtil.getLastDayEntity (lastDate);



                dateEntities.get (i).setSelect (true);
                // Redraws the tapped month; getView highlights by comparing with currentDate,
                // which has just changed.
                adapters.get (day.getMonth ()).notifyDataSetChanged ();
                // If the old selection lies in another month, that month's grid must also redraw
                // to clear its highlight.
                if (day.getYear ()!= lastDayEntity.getYear () || day.getMonth () != lastDayEntity.getMonth ())
                {
                    adapters.get (lastDayEntity.getMonth ()).notifyDataSetInvalidated();
                }

                if (listener != null)
                {
                    listener.current (currentDate);
                }
            }
        }
    }

    public long getCurrentDate()
    {
        return currentDate;
    }


    public void setCurrentDate(long currentDate)
    {
        //非0且早于现在
        if (currentDate != 0 && currentDate < System.currentTimeMillis ())
        {
            // Only nonzero dates before now get here; the range starts at the month three before
            // now, the earliest month populateMonths shows.
            List<DateEntity> lastDates =  DateUtil.buildMonthDays (
                    DateUtil.getShiftedMonthStart (System.currentTimeMillis (), -4 + 1));
            for (DateEntity date : lastDates)
            {
                // Accepts once any in-month day of that earliest month is at or before the date,
                // so a date before that month leaves currentDate unchanged and nothing is rebuilt.
                if (lastDates != null && lastDates.size () > 0 && date.isMonth () && currentDate >= date.getMillion ())
                {
                    // Normalized to the same day pattern as today so getView's equality check can
                    // match a cell.
                    this.currentDate = DateUtil.normalizeToMillis (currentDate, "yyyy-MM-dd");
                    populateMonths ();
                    break;
                }

            }
        }

    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Intercepting every event while disabled keeps touches from reaching the grids, so no
        // date can be picked.
        if (!isEnabled ())
        {
            return true;
        }

        return super.onInterceptTouchEvent (ev);
    }

    public interface OnDateSelectListener
    {

        /**
         * Receives the selected date in millis after each selection change.
         */
        void current(long date);

    }


    /**
     * 暂定用于搭建样式参数等等
     */
    private void parseAttributes(final AttributeSet attrs)
    {

    }


    /**
     * 日历适配器
     */
    public class CalendarAdapter extends BaseAdapter
    {

        private Context context;
        private String[] mWeekNames = {"日", "一", "二", "三", "四", "五", "六"};


        private List<DateEntity> dates = new ArrayList<> ();

        @Override
        public Object getItem(int position)
        {
            return getDateEntity (position);
        }

        public CalendarAdapter(Context context, List<DateEntity> dateEntities)
        {
            this.context = context;
            dates.clear ();
            dates.addAll (dateEntities);
        }

        @Override
        public int getCount()
        {
            return dates.size ();
        }


        public DateEntity getDateEntity(int i)
        {
            return dates.get (i);
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            ViewHolder2 viewHolder;
            try
            {
                // A new cell is inflated and its holder tagged only when no recycled view is
                // passed in.
                if (view == null)
                {
                    viewHolder = new ViewHolder2 ();
                    view = LayoutInflater.from (getContext ())
                            .inflate (R.layout.item_calendar_view, viewGroup, false);
                    viewHolder.titleView = (TextView) view.findViewById (R.id.tv_title);
                    viewHolder.todayView = (TextView) view.findViewById (R.id.tv_is_today);
                    view.setTag (viewHolder);
                } else
                {
                    viewHolder = (ViewHolder2) view.getTag ();
                }
                //获取日期对象
                DateEntity date = getDateEntity (i);

                // Selectable cells are days of this month not after today; with today the 15th,
                // the 16th is shown blank and disabled.
                if (date.isMonth && date.getMillion() <= today)
                {
                    view.setEnabled (true);
                    viewHolder.titleView.setText (date.day);
                    if (currentDate == date.million)
                    {
                        //选中当前
                        viewHolder.titleView.setSelected (true);

                        viewHolder.todayView.setTextColor (getResources ().getColor (R.color.major_color));
                        // Records which container child holds the selected month for the delayed
                        // scroll in populateMonths.
                        currentPosition =monthPositions.get (date.getMonth ());

                    } else
                    {
                        viewHolder.titleView.setSelected (false);
                        viewHolder.todayView.setTextColor (getResources ().getColor (R.color.black_1a));

                    }
                } else
                {
                    //禁用非本月或晚于今天的日期
                    view.setEnabled (false);
                    viewHolder.titleView.setText ("");
                    viewHolder.titleView.setSelected (false);
                }
                // Set on every bind because a recycled view may still carry the marker from
                // another day.
                viewHolder.todayView.setVisibility (date.million == today
                        ? View.VISIBLE : View.GONE);
            } catch (Resources.NotFoundException e)
            {
                // A missing color resource is only logged and the partly bound view is still
                // returned.
                e.printStackTrace ();
            }

            return view;
        }


        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * 日期条目的视图缓存
         */
        private class ViewHolder2
        {

            TextView titleView;
            TextView todayView;
        }

    }
}
