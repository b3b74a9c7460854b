/*
 * Plays short game sound effects through one shared SoundPool. getInstance creates the single
 * instance, and its constructor only builds a pool of up to three simultaneous streams on the
 * system stream. SoundSetup must then be called with a Context to load every clip and obtain the
 * AudioManager. Each play method returns without sound when quiet is set or setup has not
 * finished, and scales both channels by the current system-volume ratio.
 */
package com.jalderia.appqq.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.jalderia.appqq.R;

public class Sound {
	private SoundPool snd ;
	private int iCount = 0 ;
	private int click = -1 ;
	private int stone = -1 ;
	private int bottle_open = -1;
	private int beep = -1 ;
	private int gamebegin = -1;
	private Context context ;
	private AudioManager am;
	/**
	 * Sound IDs for the read-seconds clips, indexed by the public constants below: 0 is the
	 * timeout, 1 to 10 are the single-count clips, 11 to 15 are the ten-to-fifty-second clips, and
	 * 16 and 17 are the first and last read-seconds clips.
	 */
	private int[] readSec = new int[18];
	public final int beginReadSec = 16;
	public final int lastReadSec = 17;
	public final int timeout = 0;
	public final int sec10 = 10;
	public final int sec9 = 9;
	public final int sec8 = 8;
	public final int sec7 = 7;
	public final int sec6 = 6;
	public final int sec5 = 5;
	public final int sec4 = 4;
	public final int sec3 = 3;
	public final int sec2 = 2;
	public final int sec1 = 1;
	public final int s10 = 11;
	public final int s20 = 12;
	public final int s30 = 13;
	public final int s40 = 14;
	public final int s50 = 15;
	/**
	 * Set only at the end of SoundSetup, after am is assigned; the play methods check it, so
	 * getVolumnRatio never runs while am is still null.
	 */
	private boolean flag = false;
	
	public void SoundSetup(Context context){
		this.context = context;
		init();
		am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		flag = true;
	}
	//获取系统音量的方法
    private float getVolumnRatio(){
    	float max = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);//最大音量
		float current = am.getStreamVolume(AudioManager.STREAM_SYSTEM);//当前音量
		// Example: a current volume of 5 out of a maximum of 15 gives 0.333, which is used as both
		// the left and right volume.
		float volumnRatio = current / max;//音量比率
    	return volumnRatio;
    }
	/*
	 * 解构函数
	 */
	public void SoundClean(){
		if(snd!=null){
			// autoPause pauses every active stream; the loaded clips stay in the pool for later
			// plays.
			snd.autoPause();
		}
	}
	
	/*
	 * 单独模式
	 */
	private static Sound SoundMe = null; 
	public static Sound getInstance(){
		if( SoundMe == null ) SoundMe = new Sound();
		return SoundMe;
	}
	/*
	 * 构造函数
	 * 并不加载 文件
	 */
	private Sound(){
		snd = new SoundPool(3,AudioManager.STREAM_SYSTEM,1);
	}
	
	/*
	 * 提示音音效
	 */
	public void beep(){
		if(!quiet) {
			closeAll();
			if(flag)snd.play(beep, getVolumnRatio(), getVolumnRatio(), 1, 0, 1.0f);
		}
	}
	public void gamebegin(){
	}
	public void click(){
		if(!quiet) {
			closeAll();
			if( click == -1 || !flag ) return ;
			snd.play(click, getVolumnRatio(), getVolumnRatio(), 1, 0, 1.0f);
		}
	}    
	/*
	 * 落子声
	 */
	public void stone(){
		if( !quiet ){
			closeAll();
			if( stone == -1 || !flag ) return ;
			snd.play(stone, getVolumnRatio(), getVolumnRatio(), 0, 0, 1.0f);
		}
	}
	/*
	 * 瓶子开启声
	 */
	public void bottle_open(){
		if( !quiet ){
			closeAll();
			if( bottle_open == -1 || !flag ) return ;
			snd.play(bottle_open, getVolumnRatio(), getVolumnRatio(), 1, 0, 1.0f);
		}
	}
	/*
	 * 读秒专用音效
	 */
	public void readSecSound(int index){
		if( !quiet ){
			closeAll();
			// Slots never filled by init keep Java's default 0 and are skipped; an index outside 0
			// to 17 throws ArrayIndexOutOfBoundsException.
			if( readSec[index] == 0 || !flag ) return ;
			snd.play(readSec[index], getVolumnRatio(), getVolumnRatio(), 1, 0, 1.0f);
		}
	}
	private boolean quiet = false;
	public void setQuiet(boolean set){
		quiet = set;
	}
	private void closeAll() {
	}
	private void init() {
		// An exception stops loading where it occurs; clips loaded before it keep their IDs and
		// the rest stay unset.
		try{
			click = snd.load(context, R.raw.play1, 0) ;
			stone = snd.load(context, R.raw.stone, 0) ;
			beep = snd.load(context, R.raw.treat, 0) ;
			gamebegin = snd.load(context, R.raw.playgostart, 0);
			bottle_open = snd.load(context, R.raw.bottle_open, 0);
			//读秒音效
			readSec[timeout] = snd.load(context, R.raw.timeout, 0);
			readSec[1] = snd.load(context, R.raw.m1, 0);
			readSec[2] = snd.load(context, R.raw.m2, 0);
			readSec[3] = snd.load(context, R.raw.m3, 0);
			readSec[4] = snd.load(context, R.raw.m4, 0);
			readSec[5] = snd.load(context, R.raw.m5, 0);
			readSec[6] = snd.load(context, R.raw.m6, 0);
			readSec[7] = snd.load(context, R.raw.m7, 0);
			readSec[8] = snd.load(context, R.raw.m8, 0);
			readSec[9] = snd.load(context, R.raw.m9, 0);
			readSec[10] = snd.load(context, R.raw.m10, 0);
			
			readSec[11] = snd.load(context, R.raw.m10sec, 0);
			readSec[12] = snd.load(context, R.raw.m20sec, 0);
			readSec[13] = snd.load(context, R.raw.m30sec, 0);
			readSec[14] = snd.load(context, R.raw.m40sec, 0);
			readSec[15] = snd.load(context, R.raw.m50sec, 0);
			
			readSec[16] = snd.load(context, R.raw.first_read_sec, 0);
			readSec[17] = snd.load(context, R.raw.last_read_sec, 0);
		}catch(Exception e){
			
		}
		quiet = false ;
	}
}
