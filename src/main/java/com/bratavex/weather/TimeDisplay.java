/*
 * Live clock for a TextView: a background thread reads the time every 100 ms into shared fields
 * under a lock on this instance, then posts a message. The Handler, created in the constructor,
 * takes that message on the constructing thread and writes the date followed by zero-padded
 * HH:MM:SS into the view. stop interrupts the thread, which ends the loop either through
 * InterruptedException during sleep or through the interrupted check at the bottom.
 */
package com.bratavex.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.Calendar;

public class TimeDisplay {
    TextView tx=null;
    Context context=null;
    public int msecond=0;
    public int second;
    public int mHour;
    public int mMinutes;
    public Handler mHandler;
    private  final static  int  GUINOTIFIER=0x1234;
    public      Calendar mCalendar;
    String date;
    public TimeDisplay(Context context,TextView tx)
    {
        this.context=context;
        this.tx=tx;
        //初始化handler
        mHandler = new Handler(){
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case GUINOTIFIER:
                        // Locks the same monitor as the reader thread so date, hour, minute and
                        // second come from a single reading.
                        synchronized (TimeDisplay.this) {
                            tx.setText(date);
                            tx.append("  ");
                            tx.append(withString(mHour)+":"+withString(mMinutes)+":"+withString(second));
                        }
                        break;
                }
                super.handleMessage(msg);
            };
        };
        //开启线程
        mClockThread = new LooperThread();
        mClockThread.start();
    }
    String withString(int x)
    {
        // Pads to two digits: 7 gives "07", 12 stays "12".
        return x<10?"0"+Integer.toString(x):Integer.toString(x);
    }
    private Thread mClockThread;
    //界面关闭时停止读取时间的线程
    public void stop()
    {
        mClockThread.interrupt();
    }
    //开启一个线程去读时间
    class LooperThread extends Thread
    {
        @Override
        public void run() {
            super.run();
            //开启一个循环 读取时间 每100毫秒读取一次
            try
            {
                do {
                    long times=System.currentTimeMillis();
                    Calendar calendar=Calendar.getInstance();
                    calendar.setTimeInMillis(times);
                    synchronized (TimeDisplay.this) {
                        mHour =calendar.get(Calendar.HOUR_OF_DAY);
                        mMinutes=calendar.get(Calendar.MINUTE);
                        second=calendar.get(Calendar.SECOND);
                        // MONTH is zero-based, hence the +1; month and day are not padded, so a
                        // fifth of March prints as "3-5".
                        date="当前时间:"+Integer.toString(calendar.get(Calendar.YEAR))+"-"+ Integer.toString(calendar.get(Calendar.MONTH)+1)  + "-" + Integer.toString(calendar.get(Calendar.DATE));
                    }
                    // The sleep comes before sending, so each displayed time is up to 100 ms old,
                    // and an interrupt here exits through the catch without sending.
                    Thread.sleep(100);
                    Message message = new Message();
                    message.what = GUINOTIFIER;
                    mHandler.sendMessage(message);
                } while (!interrupted());
            }catch (InterruptedException e)
            {
                e.printStackTrace();
            }

        }
    }


}
