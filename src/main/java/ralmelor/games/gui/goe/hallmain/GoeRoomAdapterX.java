/*
 * Adapter for up to four tabs, each a GoeRoomCatch describing either a game room or a
 * record/problem library, with a parallel namesList of tab titles. Adding a tab appends to both
 * lists and makes it the default view, and removing one deletes the same index from both and
 * re-clamps the default. getView builds each tab lazily by starting GoPlayActivity or
 * GoEditorActivity inside the hosting ActivityGroup under the id "Go"+activityId, then caches the
 * window's decor view.
 */
package ralmelor.games.gui.goe.hallmain;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.example.ViewXAdapter;
import com.example.utils.ZXB;

import java.util.ArrayList;
import java.util.Iterator;

import ralmelor.games.base.GoRoom;
import ralmelor.games.gui.goe.goeroom.GoPlayActivity;
import ralmelor.games.gui.goe.qipu.GoEditorActivity;

@SuppressWarnings("deprecation")
public class GoeRoomAdapterX extends ViewXAdapter {

	private static final String TAG = "GoeRoomAdapterX";
	private static final int DEFAULT_VIEW_ID = 0;
	private int roomMax = 1;

	private Context mContext;
	/**
	 * Index i here and in namesList describe the same tab; every add and remove updates both lists
	 * together.
	 */
	public ArrayList<GoeRoomCatch> GoeRoomCatchList = new ArrayList<GoeRoomCatch>();
	public ArrayList<String> namesList;
	private LayoutInflater mInflater;

	@Override
	public int getCount() {
		return GoeRoomCatchList.size();
	}


	@Override
	public int getViewTypeCount() {
		return 2;
	}

	
	/**
	 * Adds a room tab only while fewer than four tabs exist and no tab has the same hall and room.
	 * Hall 0, room 5 gets the title "厅1房5" because the hall is shown plus one.
	 */
	public synchronized  void GoeRoomGreate(GoRoom room) 
	{
		if ((GoeRoomCatchList.size() < 4) & (search(room.hallNumber, room.roomNumber)==null) )
		{			
			namesList.add("厅"+(room.hallNumber+1)+"房"+room.roomNumber);	

			// The id stored here later names the embedded activity started in getView.
			GoeRoomCatchList.add(new GoeRoomCatch(GoeRoomCatch.TYPE_GOEROOM,room, ZXB.getInstance().getGoeRoomId()) );
			
			// The newly added tab becomes the default view.
			setDefaultViewID(GoeRoomCatchList.size() -1);
			
		}
		
	}
	
	/**
	 * Shares the four-tab cap but does no duplicate check. isQiPu 1 gives the title "棋谱库" and any
	 * other value gives "题 库".
	 */
	public void creatQiPuView(int isQiPu)
	{	
		if(GoeRoomCatchList.size()<4){
			if ( isQiPu == 1)
				namesList.add("棋谱库");			
			else
				namesList.add("题 库");
			
			GoeRoomCatchList.add(new GoeRoomCatch(GoeRoomCatch.TYPE_GOQIPU,isQiPu, ZXB.getInstance().getGoeRoomId()) );
			
			setDefaultViewID(GoeRoomCatchList.size() -1);
		}	

	}

	
	
	@Override
	public View getDefaultView() 	{
		return getView(getDefaultViewID(), null, null);
	}
	
	@Override
	public View getItem(int position) 
	{
		GoeRoomCatch GoeRoomCatchItem=  GoeRoomCatchList.get(position);
		return GoeRoomCatchItem.activityView;	
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	/**
	 * Example: with 3 tabs a stored index of 3 gives 3 > 2, so 0 is returned, while a stored 2 is
	 * kept.
	 */
	@Override
	public int getDefaultViewID() {
		// Fall back to the first view when the stored index is out of range
		return super.getDefaultViewID() > GoeRoomCatchList.size() - 1 ? 0 : super.getDefaultViewID();
	}


	/**
	 * Linear scan returning the first match or null. The type test runs first, so the GoRoom casts
	 * are only applied to room tabs.
	 */
	public GoeRoomCatch search(int hallNumber, int roomNumber)
	{
		for (GoeRoomCatch viewItem : GoeRoomCatchList)
		{
			if (viewItem.type == GoeRoomCatch.TYPE_GOEROOM && ((GoRoom)viewItem.obj).roomNumber ==  roomNumber && ((GoRoom)viewItem.obj).hallNumber ==  hallNumber)
            {
				return viewItem;
			}
		}
		return null;
	}


	/**
	 * Same match as search, but returns the list index or -1 when there is no match.
	 */
	private int getPositionFromroomNumber(int hallNumber, int roomNumber)
	{
		int i=-1;
		for (GoeRoomCatch viewItem : GoeRoomCatchList)
		{
			i++;
			if (viewItem.type == GoeRoomCatch.TYPE_GOEROOM && ((GoRoom)viewItem.obj).roomNumber ==  roomNumber && ((GoRoom)viewItem.obj).hallNumber ==  hallNumber)
            {
				return i;
			}
		}
		return -1;
	}	
	
	public void removeGoeRoom(int hallNumber, int roomNumber) 
    {
		int  i = getPositionFromroomNumber(hallNumber, roomNumber) ;
		
        if (i!=-1 ) 
        {
        	
        	namesList.remove(i);
        	GoeRoomCatchList.remove(i);	
   
            // Writes the clamped value back, so a default past the new end resets to 0; with 3
            // tabs and default 2, removing one gives 2 > 1, and the default becomes 0.
            setDefaultViewID(getDefaultViewID());
        }
    }	
	
    public long getGoeRoomId(int position) 
	{
    	// Clamps the position into 0..size-1; with 3 tabs, position 7 becomes 2 and -4 becomes 0.
    	position = Math.max(0,Math.min(position, GoeRoomCatchList.size()-1));
    	GoeRoomCatch GoeRoomCatchItem = GoeRoomCatchList.get(position);
    	return GoeRoomCatchItem.activityId;

    }

	@Override
	public String getTitle(int position) 
	{
		return namesList.get(position);	
	}

	@Override
	public void setTitle(int position, String caption) 
	{	
	}
 
	@Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	
    	int id = position;
    	GoeRoomCatch GoeRoomCatchItem = GoeRoomCatchList.get(id);


        

		// A tab's view is built once and cached in its GoeRoomCatch; convertView and parent are
		// not used.
		if (GoeRoomCatchItem.activityView == null)
        {
			
			Bundle b = new Bundle();
			
        	Intent i=null;
        	if(GoeRoomCatchItem.type == GoeRoomCatch.TYPE_GOEROOM)
        	{
				i = new Intent(mContext, GoPlayActivity.class);
				// A room tab passes its GoRoom as a Parcelable under "GoRoom"; a library tab
				// passes its int under "isQiPu".
				b.putParcelable("GoRoom", (Parcelable)GoeRoomCatchItem.obj);
        	}
        	else
        	{        		
        		
        		i = new Intent(mContext, GoEditorActivity.class);
        		b.putInt("isQiPu",(Integer)GoeRoomCatchItem.obj);
        	
        	}
            i.putExtras(b);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

         	// mContext must be an ActivityGroup or the cast throws; activityId 7 starts the
         	// activity under "Go7", and its decor view becomes the tab content.
         	Window theActivity1=((ActivityGroup)mContext).getLocalActivityManager().startActivity("Go"+GoeRoomCatchItem.activityId,i);
        	GoeRoomCatchItem.activityView = theActivity1.getDecorView();
        	
        	return GoeRoomCatchItem.activityView;
        }
        
        else
        {
        	return GoeRoomCatchItem.activityView;
        }
    }

    /**
     * Removes the first library tab with this isQiPu from both lists, then re-clamps the default
     * the same way as removeGoeRoom.
     */
    public void removeQiPuView( int isQiPu) 
    {
		int  i = getPositionGoQiPu(isQiPu);
		
        if (i!=-1) 
        {
        	namesList.remove(i);
        	GoeRoomCatchList.remove(i);	
   
            setDefaultViewID(getDefaultViewID());
        }
    }
    	
    private int getPositionGoQiPu(int isQiPu)
	{
		int i=-1;
		for (GoeRoomCatch viewItem : GoeRoomCatchList)
		{
			i++;
			// The Integer is unboxed, so this compares values rather than object identity.
			if (viewItem.type == GoeRoomCatch.TYPE_GOQIPU && ((Integer)viewItem.obj) == isQiPu)
            {
				return i;
			}
		}
		return -1;
	}		
	
	
	/**
	 * namesList must exist before creatQiPuView, which appends the first title to it.
	 */
	public GoeRoomAdapterX(Context context, int isQiPu) 
	{
		super(DEFAULT_VIEW_ID);

		mContext = context;
		namesList = new ArrayList<String>();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		creatQiPuView(isQiPu);
	}	
	

	public GoeRoomAdapterX(Context context, GoRoom goRoom)
	{
		super(DEFAULT_VIEW_ID);

		mContext = context;
		namesList = new ArrayList<String>();

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		GoeRoomGreate(goRoom);
	} 

	/**
	 * obj holds a GoRoom for TYPE_GOEROOM and an Integer isQiPu for TYPE_GOQIPU; activityView
	 * stays null until getView first builds it.
	 */
	public class GoeRoomCatch 
	{
		public final static int TYPE_GOEROOM=0;
		public final static int TYPE_GOQIPU=1;
		
		int type;
		Object obj;
		View activityView;
		int activityId;

		public GoeRoomCatch(int _type, Object _obj, int _activityId) 
		{
			obj = _obj;
			type = _type;
			activityId = _activityId;
		}
	}
  
    @Override
    public void Clear()
	{
    }
}
