/*
 * Adapter for three fixed hall tabs: chat list, game list and user list. Each tab's content comes
 * from starting the matching activity inside the hosting ActivityGroup under the ids
 * "subActivity0" to "subActivity2". getView builds each window on first request and caches its
 * decor view in view1 to view3. Clear drops those cached references, so the next getView starts
 * the activity again. The default tab is index 1 unless the constructor is given another one.
 */
package ralmelor.games.gui.goe.hallmain;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.example.ViewXAdapter;
import com.example.utils.ZXB;

import ralmelor.games.gui.goe.hall.ChatListActivity;
import ralmelor.games.gui.goe.hall.NewRunGameListActivity;
import ralmelor.games.gui.goe.hall.UserListActivity;

public class HallAdapterX extends ViewXAdapter {

    /**
     * Tab titles indexed by position; the array reference is final, but setTitle can still replace
     * its entries.
     */
    private final String[] names = {"聊天室", "对局区", "用户区"};

	private static final String TAG = "HallAdapterX";

	private static final boolean _DEBUGE = false;

	/**
	 * Index 1 makes the game list tab the default.
	 */
	private static final int DEFAULT_VIEW_ID = 1;

	private final Context mContext;

    private static final int VIEW_ID_1 = 0;
    private static final int VIEW_ID_2 = 1;
    private static final int VIEW_ID_3 = 2;
    private static final int VIEW_ID_4 = 3;

    /**
     * Evaluates to 3, so getCount and getViewTypeCount report three tabs and VIEW_ID_4 lies past
     * the count.
     */
    private static final int VIEW_MAX_COUNT = VIEW_ID_3+1;

    private View view1 = null;
    private View view2 = null;
    private View view3 = null;
    private View view4 = null;


	public HallAdapterX(Context context) 
	{
		super(DEFAULT_VIEW_ID);

		mContext = context;
	}


	public HallAdapterX(Context context, int defaultviewID) 
	{
		super(defaultviewID);

		mContext = context;
	}

    
	@Override
	public int getCount() 
	{
        return VIEW_MAX_COUNT;
	}

	/**
	 * Returns the cached view, which is null until getView has built it; positions outside 0..3
	 * also give null.
	 */
	@Override
    public Object getItem(int position) {
        View view = null;
        switch (position) {
            case VIEW_ID_1:
                view = view1;
                break;
            case VIEW_ID_2:
                view = view2;
                break;
            case VIEW_ID_3:
                view = view3;
                break;
            case VIEW_ID_4:
                view = view4;
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDefaultView() 
	{
    	return getView(getDefaultViewID(), null, null);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public String getTitle(int position) {
        // A position outside 0..2 throws ArrayIndexOutOfBoundsException.
        return names[position];
    }

    @Override
    public void setTitle(int position, String title) {
        names[position] = title;

    }
	

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
	{
        switch (position) 
		{
            case VIEW_ID_1:

                ZXB.LogMy(false, TAG, "BEGIN view1.");

                // Built once; mContext must be an ActivityGroup, or the cast throws.
                if (view1 == null) 
				{
					Intent intent1 = new Intent(mContext, ChatListActivity.class);
					intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

					Window subActivity1 = ((ActivityGroup) mContext).getLocalActivityManager().startActivity( "subActivity0", intent1);
					view1 = subActivity1.getDecorView();
                }

                return view1;

            case VIEW_ID_2:

                if (view2 == null) 
				{
					Intent i = new Intent(mContext, NewRunGameListActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					Window subActivity2 = ((ActivityGroup) mContext).getLocalActivityManager().startActivity("subActivity1", i);
					view2 = subActivity2.getDecorView();
                }

                return view2;
            case VIEW_ID_3:
                if (view3 == null) 
				{
					Intent abc = new Intent(mContext, UserListActivity.class);
					abc.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					Window theActivity3 = ((ActivityGroup) mContext).getLocalActivityManager().startActivity("subActivity2", abc);
					view3 = theActivity3.getDecorView();
                }
                return view3;
            default:
                break;
        }
        // For positions outside 0..2 the caller's convertView comes back unchanged, which is null
        // when called from getDefaultView.
        return convertView;
    }

	/**
	 * Only forgets the cached views; the activities already started are not finished here.
	 */
	@Override
	public void Clear() 
	{
		if (view1 != null)
			view1 = null;

		if (view2 != null)
			view2 = null;

		if (view3 != null)
			view3 = null;

		if (view4 != null)
			view4 = null;
	}


    @Override
    public int getViewTypeCount() {
        return VIEW_MAX_COUNT;
    }
}
