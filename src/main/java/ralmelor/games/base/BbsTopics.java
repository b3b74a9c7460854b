/*
 * Holds an ordered list of unique topic names that can be copied, added to, replaced or deleted
 * from. It is written to binary streams through readMeat/writeMeat as a count followed by strings.
 * It also travels between Android components as a Parcelable, using a string list.
 */
package ralmelor.games.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public class BbsTopics extends Root implements Parcelable{

	private static final long serialVersionUID = -4867426156213170265L;
	private Vector<String> allTopics;
	
	public static final Parcelable.Creator<BbsTopics> CREATOR=new Creator<BbsTopics>() {
		@Override
		public BbsTopics createFromParcel(Parcel source) {
			return new BbsTopics(source);
		}
		
		@Override
		public BbsTopics[] newArray(int size) {
			return new BbsTopics[size];
		}
	};
	
	public BbsTopics(){
		allTopics = new Vector<String>();
	}
	
	/**
	 * Keeps the given vector itself, so later changes show through both references; getAll also
	 * returns this live list.
	 */
	public BbsTopics(Vector<String> topics){
		allTopics = topics;
	}
	
	public BbsTopics(String ts[]){
		allTopics = new Vector<String>();
		set(ts);
	}
	
	public BbsTopics getCopy(){
		BbsTopics bt = new BbsTopics();
		Iterator<String> it = allTopics.iterator();
		while(it.hasNext()){
			String topic = it.next();
			// Each entry is rebuilt by concatenation, so the copy's list is independent; a null
			// entry would become the text "null".
			bt.allTopics.add(""+topic);
		}
		return bt;
	}
	
	//return if not exist, and create new a new one
	public boolean add(String topicName){
		Iterator<String> it = allTopics.iterator();
		while(it.hasNext()){
			String topic = it.next();
			if(topic.equals(topicName)){
				return false;
			}
		}
		allTopics.add(topicName);
		return true;
	}
	
	/**
	 * Replaces the whole list in array order; duplicates in the array are kept, unlike add.
	 */
	public void set(String[] topics) {
		allTopics.clear();
		for (int i = 0; i < topics.length; i++) {
			allTopics.add(topics[i]);
		}
	}	
	
	//return if delete successfull
	public boolean del(String topicName){
		Iterator<String> it = allTopics.iterator();
		while(it.hasNext()){
			String topic = it.next();
			if(topic.equals(topicName)){
				// Returns right after removing, so the iterator is never advanced over the changed
				// list.
				allTopics.remove(topic);
				return true;
			}
		}
		return false;
	}
	
	public Vector<String> getAll(){
		return allTopics;
	}


	/**
	 * Appends to the existing topics rather than replacing them.
	 */
	public void readMeat(TyBaseInput in) throws IOException {
		int count = in.readInt();
		for(int i=0;i<count;i++){
			allTopics.add(in.readUTF());
		}
	}


	public void writeMeat(TyBaseOutput out) throws IOException {
		out.writeInt(allTopics.size());
		Iterator<String> it = allTopics.iterator();
		while(it.hasNext()){
			String topic = it.next();
			out.writeUTF(topic);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringList(allTopics);
	}
	
	public BbsTopics(Parcel p){
		allTopics = new Vector<String>();
		// Reads the strings back in the order writeToParcel wrote them.
		p.readStringList(allTopics);
	}
}
