/*
 * Keeps a list of address strings, newest first by timestamp, and persists it as numbered keys in
 * a properties file. The constructor reads the file and feeds each stored entry through addToMem.
 * appendAddr stamps the current time, merges the address into the list, then rewrites the keys
 * 1..n and the count.
 */
package ralmelor.games.base;

import java.util.Iterator;
import java.util.Vector;

import org.miterix.util.RwProperties;

public class AddressStorage {
	private RwProperties paramterAddr;
	private Vector<TimeAndAddr> mem = new Vector<TimeAndAddr>();
	public AddressStorage(String filePath){
		paramterAddr= new RwProperties(filePath);
		paramterAddr.readIn();
		load();
	}
	public Vector<String> getAddrs(){
		Vector<String> result = new Vector<String>();
		Iterator<TimeAndAddr> it = mem.iterator();
		while(it.hasNext()){
			TimeAndAddr taa = it.next();
			result.add(taa.addr);
		}
		return result;
	}
	public void appendAddr(String addr){
		TimeAndAddr ta = new TimeAndAddr();
		ta.addr = addr;
		ta.time = System.currentTimeMillis();
		addToMem(ta);
		saveMem();
	}
	private void load(){
		// Any exception ends loading quietly, keeping whatever entries were already read.
		try{
			int count = paramterAddr.getInt("addr_count");
			for (int i = 0; i < count; i++) {
				TimeAndAddr ta=new TimeAndAddr();
				ta.time = paramterAddr.getLong("addr_" + (i+1) + "_time");
				ta.addr = paramterAddr.getString("addr_" + (i+1));
				addToMem(ta);
			}
		}
		catch(Exception e){
		}
	}
	private void saveMem(){
		int count = 0;
		Iterator<TimeAndAddr> it = mem.iterator();
		while(it.hasNext()){
			TimeAndAddr taa = it.next();
			paramterAddr.setKey("addr_" + (count + 1), taa.addr);
			paramterAddr.setLong("addr_" + (count + 1) + "_time", taa.time);
			count++;
		}
		paramterAddr.setInt("addr_count", count);
		paramterAddr.writeOut();
	}
	//sort by time!
	private void addToMem(TimeAndAddr ta){
		// A repeated address only gets its time updated and keeps its position, so the list is not
		// reordered for it.
		Iterator<TimeAndAddr> it = mem.iterator();
		while (it.hasNext()) {
			TimeAndAddr UTD = (TimeAndAddr) it.next();
			if(UTD.addr.equals(ta.addr)){
				UTD.time = ta.time;
				return;
			}
		}
		// Inserts before the first entry with an older time, keeping times descending; e.g. times
		// [30,10] and new 20 gives [30,20,10].
		int count=0;
		it = mem.iterator();
		while(it.hasNext()){
			TimeAndAddr UTD =  it.next();
			if(UTD.time < ta.time){
				mem.add(count,ta);
				return;
			}
			count++;
		}
		mem.add(ta);
	}

	class TimeAndAddr{
		String addr;
		long time;
	}

}
