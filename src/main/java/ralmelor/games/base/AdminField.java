/*
 * Holds an administrator's login statistics and a bounded history of recent session records.
 * loginAddOnLineAdminRecord appends a session and copies its login details into the current
 * fields; on the very first login it also fills the first-login fields.
 * logoutModifyOnLineAdminRecord stamps a logout time on the latest record and adds its online time
 * to the total. readMeat and writeMeat use one fixed field order.
 */
package ralmelor.games.base;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public class AdminField extends Root{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so setLastRecordLimit changes the limit for every instance at once.
	 */
	private static int LAST_RECORD_LIMIT = 5;

	public boolean isNetManager = false;
	public String ipAddress = " ";
	public String osDescr = " ";
	public long time;
	public long onLineTimeTotal = 0;
	public int onLineCount = 0;// times of Log on
	public long firstLoginTime = 0;
	public String firstLoginIpAddress = "";
	public String firstLoginOsDescr = "";

	public Vector<OnLineAdminRecord> lastRecord= new Vector<OnLineAdminRecord>(); // Administrator last record 
	
	public void setLastRecordLimit(int lastRecordLimit){
		LAST_RECORD_LIMIT = lastRecordLimit;
	}
	
	public void logoutModifyOnLineAdminRecord(){
		// Logout with no recorded login only prints a message and leaves the totals unchanged.
		if (lastRecord.size() <= 0) {
			System.out.println("logoutModifyOnLineAdminRecord error");
		} else {
			OnLineAdminRecord olar = (OnLineAdminRecord) lastRecord.lastElement();
			if (olar != null) {
				olar.logoutTime = System.currentTimeMillis();
			}
			this.onLineTimeTotal += olar.onLineTime();
		}
	}	
	
	public void loginAddOnLineAdminRecord(OnLineAdminRecord olar) {
		// Only one oldest entry is dropped per call, so after lowering the limit the list keeps
		// its current size instead of shrinking.
		if (lastRecord.size() >= LAST_RECORD_LIMIT) {
			lastRecord.remove(0);
		}
		lastRecord.add(olar);
		// onLineCount is still zero only before the first login ever, so the first-login fields
		// are captured once.
		if (onLineCount == 0) {
			firstLoginTime = olar.loginTime;
			firstLoginIpAddress = olar.ipAddress;
			firstLoginOsDescr = olar.osDescr;
		}
		onLineCount++;

		time = olar.loginTime;
		ipAddress = olar.ipAddress;
		osDescr = olar.osDescr;
	}
	
	public void readMeat(TyBaseInput in) throws IOException {
		isNetManager = in.readBoolean();
		ipAddress = in.readUTF();
		osDescr = in.readUTF();
		time = in.readLong();
		onLineTimeTotal = in.readLong();
		this.onLineCount = in.readInt();
		this.firstLoginTime = in.readLong();
		this.firstLoginIpAddress = in.readUTF();
		this.firstLoginOsDescr = in.readUTF();

		// Records are appended without clearing lastRecord and without checking the count against
		// the limit.
		int count = in.readInt();
		for(int i = 0;i<count;i++){
			OnLineAdminRecord olar = new OnLineAdminRecord();
			olar.read(in);
			lastRecord.add(olar);
		}
	}

	public void writeMeat(TyBaseOutput out) throws IOException {
		out.writeBoolean(isNetManager);
		out.writeUTF(ipAddress);
		out.writeUTF(osDescr);
		out.writeLong(time);
		out.writeLong(onLineTimeTotal);
		out.writeInt(onLineCount);
		out.writeLong(firstLoginTime);
		out.writeUTF(firstLoginIpAddress);
		out.writeUTF(firstLoginOsDescr);

		out.writeInt(lastRecord.size());
		Iterator<OnLineAdminRecord> it = lastRecord.iterator();
		while (it.hasNext()) {
			OnLineAdminRecord olar = (OnLineAdminRecord) it.next();
			olar.write(out);
		}
	}

}
