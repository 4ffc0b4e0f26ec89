/*
 * Schedules local notifications from a JSON file bundled in assets. Each start, whether from the
 * activity or from its own alarm, first applies intent extras. It then posts the message chosen on
 * the previous run if pushing is enabled, a slot was found and the game is in the background.
 * Next, Init recomputes the soonest upcoming slot, storing its delay in sleepTime and its text in
 * content. Finally an RTC_WAKEUP alarm restarts the service after that delay. The activity name,
 * last login time, push switch and first login time persist in the "data" preferences, and the
 * static instance lets the activity reach the running service.
 */
package com.zalrilin.fswr;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.IBinder;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PullService extends Service {

	private final String fileName = "PushData.txt";
	private final String dataName = "data";
	/**
	 * One day, 86,400,000 ms: the longest alarm delay, and the unit for the five-day window in
	 * Init.
	 */
	private final long DefaultSleepTime = 24 * 3600 * 1000;
	private long sleepTime = DefaultSleepTime;
	private int icon;
	private int labelRes;
    private long lastLoginTime;
    private AlarmManager am;
    private String mainActivityName;
    private String content;
    private boolean isPush = true;
	/**
	 * Set only by SetSleepTime when a slot falls within sleepTime, and read on the next start,
	 * which is when that slot has arrived.
	 */
	private boolean isCanPush = false;
	/**
	 * Notification id: 0 for period pushes and 1 for once pushes, which SaveLastLoginTime cancels.
	 */
	private int pushID = 0;
    public static PullService instance = null;
	/**
	 * Written by the activity: true in onStop and false in onResume.
	 */
	public static boolean isAppOnBackgound = true;//默认已退出到后台，此时若登录游戏，需要关闭;若已上游戏，则不关闭
	
	public static PullService GetInstance(){
		return instance;
	}

	@Override
    public void onCreate() 
	{
		instance = this;
		
		super.onCreate();
		 
		ApplicationInfo appInfo;
		try{
			appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), 0);
			icon = appInfo.icon;			
			labelRes = appInfo.labelRes;
			
			SharedPreferences settings = getSharedPreferences(dataName, MODE_PRIVATE);
			mainActivityName = settings.getString("mainActivityName", null);
	        // Without a stored value the last login counts as now.
	        lastLoginTime = settings.getLong("lastLoginTime", System.currentTimeMillis());
	        isPush = settings.getBoolean("isPush", true);
	        
			Log.d("fswr", " ------------------ PullService : onCreate: " + mainActivityName + " : " + lastLoginTime + " : " + isPush);
		}catch(Exception e){ 
			e.printStackTrace();
		}
    }
    
    @Override  
    public void onDestroy()
    {
    	Log.d("fswr", " ------------------ PullService : onDestroy");
    	
    	instance = null;
    	super.onDestroy();
    }

	@Override
	public IBinder onBind(Intent arg0) 
	{
		return null;
	}
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
		try{
	      	if(intent != null){
	    		if(intent.hasExtra("mainActivityName")){
	    			mainActivityName = intent.getStringExtra("mainActivityName");			            			
	    			SaveData("mainActivityName", mainActivityName);
	    		}
	    		
				if(intent.hasExtra("lastLoginTime")){
	    			SaveLastLoginTime();	
	    		}
				
				if(intent.hasExtra("msg")){
	    			String msg = intent.getStringExtra("msg");			            			
	    			// A "msg" extra is posted immediately, independent of the schedule checks.
	    			PushMsg(msg);
	    		}
			}
			
			// StartService must run first: its Init sets the sleepTime that SetPushAlarm uses.
			StartService();
			SetPushAlarm();
		}catch(Exception e){
			Log.d("fswr", " --- kot push.onStartCommand exception: " + e.getMessage());
			e.printStackTrace();
		}
    	return super.onStartCommand(intent, 1,startId); 
    }
       
    private void StartService()
    {
    	Log.d("fswr", "pullService : StartService——Start check: " + isCanPush + "--" + content + "--" + mainActivityName + ":" + this.getPackageName() + "---是否后台运行:" + isAppOnBackgound);
    		
    	// Posts the content found by the previous Init. For example, Init at 08:00 finds a 20:00
    	// slot and sets sleepTime to 12 h; the alarm at 20:00 reaches this check with isCanPush
    	// true.
    	if(isPush && isCanPush && isAppOnBackgound){
    		PushMsg(content);
    	}
    	Init();
    	Log.d("fswr", "------------------ PullService : StartService : " + isCanPush + "--" + content + "--" + sleepTime);    	
    }
	
    private void SetPushAlarm()
    {
    	Intent intent = new Intent();
        intent.setClass(this, PullService.class);
        // The same request code and intent each time, so each new alarm replaces the pending one
        // instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);            
        am = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + sleepTime, pendingIntent);
    }
    
	/**
	 * Resets the schedule, then checks in order: the serve window, which can end the search, then
	 * period slots, then once offsets. SetSleepTime only accepts a slot sooner than the best found
	 * so far, so content ends up belonging to the earliest slot across both lists.
	 */
	private void Init()
    {        
		isCanPush = false;
    	sleepTime = DefaultSleepTime;
    	pushID = 0;
    	
    	try{
			JSONObject jsonObj= new JSONObject(new String(read(getResources().getAssets().open(fileName))));
			if(jsonObj.length() <= 0){//没有数据
				return;
			}
			
			// A missing "serve" key throws here, which ends Init through the catch with isCanPush
			// still false.
			JSONObject serve = jsonObj.getJSONObject("serve");
			if(serve != null){
				boolean isFinishServe = HandleServe(serve.optString("open"), serve.optInt("days"));
				if(isFinishServe){
					return;
				}
			}
			
			// Period slots count only within 432,000,000 ms (five days) after the last login; once
			// offsets below are checked regardless.
			if(System.currentTimeMillis() < 5 * DefaultSleepTime + lastLoginTime){//距上次登录不足5天时才检测时间段信息
				JSONArray array = jsonObj.getJSONArray("period");
	        	for(int i = 0; i < array.length(); ++i){
	            	JSONObject iObj = array.getJSONObject(i);
	            	String time = iObj.optString("time");//设置时间
	            	String loop = iObj.optString("loop");//设置循环
	            	boolean bPush = HandlePeriod(time, loop);
	            	if(bPush){
	            		content = iObj.optString("content");//获取Msg内容
	            	}	            	
	        	}			
			}

        	JSONArray array = jsonObj.getJSONArray("once");
        	for(int i = 0; i < array.length(); ++i){
            	JSONObject iObj = array.getJSONObject(i);
            	JSONArray times = iObj.getJSONArray("time");
            	int day = HandleOnce(times);
            	if(day != 0){
            		pushID = 1;
            		content = iObj.optString("content");//获取Msg内容
            		// Every "(day)" becomes the matched offset, so "Back in (day) days" with
            		// offset 3 reads "Back in 3 days".
            		content = content.replaceAll("\\(day\\)", String.valueOf(day));
            	}
        	}		
        }
        catch(Exception e){
        	Log.d("fswr", " --- kot push.Init exception: " + e.getMessage());
        	e.printStackTrace();
        }
    }
	
	/**
	 * Adds each day offset to the last login time and returns the first one that SetSleepTime
	 * accepts, undoing the addition before trying the next. With a login Monday 10:00, offsets
	 * [1,3] and now Wednesday 12:00: Tuesday is past, and Thursday 10:00 is 22 h away and under a
	 * day, so 3 is returned. A configured offset of 0 cannot be told apart from no match.
	 */
	private int HandleOnce(JSONArray ary) throws JSONException
    {
    	int day = 0;
    	Calendar cal = Calendar.getInstance();
    	cal.setTimeInMillis(lastLoginTime);    	
    	for(int j = 0; j < ary.length(); ++j){
    		day = ary.getInt(j);//获取天数以后的推送时间
           	cal.add(Calendar.DATE, day);
           	boolean isPush = SetSleepTime(cal);
        	if(isPush){
        		return day;
        	}
        	cal.add(Calendar.DATE, -day);
    	}    			   	
    	return 0;
    }
	
    /**
     * Returns false, meaning keep checking, when "open" is empty or now lies within days days
     * after the later of the open time and the first login. Otherwise it returns true and disables
     * pushing: before the open time, or once that window has passed. For example, with days 7 and
     * a first login 3 days after opening, pushes are considered until day 10.
     */
    private boolean HandleServe(final String open, int days) throws ParseException 
    {
    	Log.d("fswr", "HandleServe: " + open + "," + days);
    	
    	if(open.isEmpty()){
    		return false;
    	}
    	
    	// A malformed date throws ParseException, which ends Init through its catch.
    	Date openTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(open);
    	Calendar curCal = Calendar.getInstance();
    	final Calendar openCal = Calendar.getInstance();
    	openCal.setTime(openTime);
    	
    	if(curCal.after(openCal)){//开服前不做提醒，开服后才检测
			//开服后的days天之内，不做提醒
			SharedPreferences settings = getSharedPreferences(dataName, MODE_PRIVATE);
			long firstLoginTime = settings.getLong("firstLoginTime", 0);
			// The first call after opening records now as the first login, so later calls measure
			// the window from it.
			if(firstLoginTime == 0){//无首次登陆时间
				firstLoginTime = System.currentTimeMillis();
				
				SharedPreferences.Editor editor = settings.edit();//获取编辑器
				editor.putLong("firstLoginTime", firstLoginTime);//存入首次登录时间
				editor.commit();			
			}
			
			if(firstLoginTime > openCal.getTimeInMillis()){//取开服时间与首次登录时间中靠后的一个
				openCal.setTimeInMillis(firstLoginTime);
			}

			openCal.add(Calendar.DATE, days);//获取days天以后的时间
			if(curCal.before(openCal)){//在days天之内
				return false;//不检测了
			}
    	}
		
		Log.d("fswr", "在推送时段之外!");
		isCanPush = false;

    	return true;
	}

	@SuppressWarnings("deprecation")
    private boolean HandlePeriod(final String time, final String loop) throws ParseException 
    {
    	if( time.isEmpty() || loop.isEmpty()){
    		return false;
    	}
    	
    	boolean isPush = false;
    	Calendar curcal = Calendar.getInstance();
    	Calendar cal = Calendar.getInstance();
		
    	//获取设置的时间
        Date date = new SimpleDateFormat("HH:mm:ss").parse(time);
		int hour = date.getHours();
	   	int minute = date.getMinutes();
	   	int second = date.getSeconds();
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, second);
		cal.set(Calendar.MILLISECOND, 0);
		
		if(loop.equalsIgnoreCase("d")){
			if(cal.before(curcal)){
				cal.add(Calendar.DATE, 1);
			}
			
	       	isPush = SetSleepTime(cal);
		} else {
			if(loop.length() > 1){
				char loopChar = loop.toLowerCase().charAt(0);
				switch(loopChar){
				case 'w':
					for(int j = 1; j < loop.length(); ++j){
		  	    		int day = loop.charAt(j) - '0' + 1;//Calendar从周日开始为1，配置中星期日为0

		  	    		cal.set(Calendar.DAY_OF_WEEK, day);
		  	    		if(cal.before(curcal)){
		  	    			cal.add(Calendar.DATE, 7);
		  	    		}
		  	    		
		  	    		isPush = SetSleepTime(cal);
			           	if(isPush){
			           		return isPush;
			           	}
			           	// Resetting to today before the next weekday stops a week added for one
			           	// digit from carrying over to the next.
			           	cal.set(curcal.get(Calendar.YEAR), curcal.get(Calendar.MONTH), curcal.get(Calendar.DATE));//恢复为当前日期
			           	// Recomputes the week fields, so the next DAY_OF_WEEK is set within the current week.
			           	cal.getTimeInMillis();
		  	    	}
					break;
				default:
					break;
				}
			}
		}
		return isPush;
    }

	public void IsPush(boolean isPush){
		// The log shows the value before the change.
		Log.d("fswr", "PullService.IsPush: " + this.isPush);
		
		this.isPush = isPush;
		SharedPreferences settings = getSharedPreferences(dataName, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();//获取编辑器
		editor.putBoolean("isPush", isPush);
		editor.commit();//提交修改	
	}
	
    /**
     * Cancelling id 1 removes a shown once-push; the new time also restarts the once offsets and
     * the five-day window.
     */
    public void SaveLastLoginTime()
    {
		Log.d("fswr", "save last login time!");
		
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1);
		
		lastLoginTime = System.currentTimeMillis();			     		
		SharedPreferences settings = getSharedPreferences(dataName, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();//获取编辑器
		editor.putLong("lastLoginTime", lastLoginTime);
		editor.commit();//提交修改
    }
    
    private void SaveData(String name, String value) 
    {
		SharedPreferences settings = getSharedPreferences(dataName, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();//获取编辑器
		editor.putString(name, value);
		editor.commit();//提交修改
    }
    
    private boolean SetSleepTime(Calendar cal)
    {
    	// Accepts a slot only when 0 < delay < sleepTime, then shrinks sleepTime to that delay, so
    	// later candidates must be sooner still. With sleepTime 24 h, a slot 5 h away sets it to 5
    	// h, and one 8 h away is then rejected.
    	return SetSleepTime(cal.getTimeInMillis());
    }
    
    private boolean SetSleepTime(long millis)
    {
		long curTime = System.currentTimeMillis();
   		millis = millis - curTime;
   		if(millis >= sleepTime || millis <= 0){
   			return false;//下次推送时间大于休眠时间,或已过期
   		}
   		else{
   			isCanPush = true;//设置推送时间,可以推送
   		}
		sleepTime = millis;
		
		return true;
    }
	
    public void PushMsg(String msg)
    {
		try{
	        Log.d("fswr", " ---------- kot PullService::notifyPushMsg:" + mainActivityName);
	        
	        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	        // Uses the application's icon and label as title; tapping brings the stored activity
	        // to the front rather than creating a second one.
	        Notification notification = new Notification(icon, this.getResources().getText(labelRes), System.currentTimeMillis());
	        
	        notification.flags = Notification.FLAG_AUTO_CANCEL;//通知自动消失
        	PrintTime(System.currentTimeMillis());
	        
	        Intent intent = new Intent();
	        intent.setComponent(new ComponentName(this.getPackageName(), mainActivityName));
	        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	        
	        PendingIntent pendingIntent = PendingIntent.getActivity(this, labelRes, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	        notification.setLatestEventInfo(this, this.getResources().getText(labelRes), msg, pendingIntent);
			notificationManager.notify(pushID, notification);
		}
		catch(Exception e){
			Log.d("fswr", " --- kot push.notifyPushMsg exception: " + e.toString());
	    	e.printStackTrace();
		}
    }
    
    /**
     * Reads the whole stream in 1 KB chunks; a read error is logged and the bytes gathered so far
     * are returned.
     */
    public byte[] read(InputStream inStream) throws Exception{
    	ByteArrayOutputStream message = new ByteArrayOutputStream();
		try{		    
			byte[] buf = new byte[1024];
		    int len;
		    while((len = inStream.read(buf)) != -1){
		    	message.write(buf, 0, len);
		    }
		    inStream.close();
		}
		catch(Exception e){
        	System.out.println(" --- kot push.notifyPushMsg exception");
        	e.printStackTrace();
		}
		return message.toByteArray();    
    }    
    
    private String PrintTime(long curTime)
    {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS");
    	String timeStr = sdf.format(curTime);    	
    	Log.d("fswr", " --- PullService。PrintCalendar: " + timeStr); 
    	
    	return " --- PullService。PrintCalendar: " + timeStr;    	
    }
}
