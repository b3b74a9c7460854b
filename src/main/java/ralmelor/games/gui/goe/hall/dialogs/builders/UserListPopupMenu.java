/*
 * Builds a per-user popup dialog whose entries depend on whether a UI listener and a QQ number
 * were supplied. A click either sends a game invitation for the user and hall through the network
 * command, or opens the game-record list activity for that user. The network command and user
 * details are held as fields for the click handlers.
 */
package ralmelor.games.gui.goe.hall.dialogs.builders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.RemoteException;

import com.jalderia.appqq.R;
import com.tencent.sample.BaseUIListener;

import ralmelor.games.gui.goe.hall.QiPuMyListActivity;
import ralmelor.games.net.client.IGoNetCommand;

public class UserListPopupMenu extends AlertDialog.Builder {
	private static final String TAG = "UserListPopupMenu";
	private int id;
	private Activity context;
	String mUserName;
	int hallNumber;
	String mQQNumber;

	private IGoNetCommand mGoNetCommand;
	String figureurl_qq_1;

	public void setId(final int id) {
		this.id = id;
	}
	public UserListPopupMenu(final Activity context, final String username,
			final String nickName, final String _figureurl_qq_1,
			  final String qqnumber, final IGoNetCommand netResponse, final int hallNumber, final BaseUIListener mUIListener) {
		super(context);
		this.context = context;
		mGoNetCommand = netResponse;

		mUserName = username;
		figureurl_qq_1 = _figureurl_qq_1;
		this.hallNumber = hallNumber;
		CharSequence[] items1 = { "邀请对局", "棋谱","QQ消息"};
		CharSequence[] items2 = { "邀请对局", "棋谱"};
		CharSequence[] items3 = { "棋谱"};
		
		mQQNumber = qqnumber;//qq号码获取
		
		CharSequence[] items;
		// A null listener gives only the record entry; otherwise a non-empty QQ number adds a
		// third entry, so with a listener and QQ number "123" the menu has three entries.
		if(mUIListener == null)
		{
			items = items3;
		}else if (mQQNumber != null && !"".equals(mQQNumber)){
			
			items = items1;
		}else{
			items = items2;
		}

		setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Position 0 is an invitation only when a listener exists; with a null listener
				// position 0 is the record entry, handled by the final branch.
				if (item == 0 && mUIListener != null) {
					id = item;
					
					if (mUserName != null) {
						try {
							mGoNetCommand
									.invention(mUserName, hallNumber);
						} catch (RemoteException e2) {
							e2.printStackTrace();
						}
					}
				} else if(item != 1 && mUIListener != null){
					// Only position 2 reaches here, and only in the three-entry menu.
					if(item == 2)
						onClickShareToQQ();
				}else {
					{
						Intent intent=new Intent(context, QiPuMyListActivity.class);
						// Reuses an existing record-list activity instead of stacking a new copy.
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		 				intent.putExtra("UserInfo", mUserName);  
		 				intent.putExtra("QQImageURL",figureurl_qq_1);
		 				intent.putExtra("nickName",nickName);
		 				context.startActivity(intent);
	    		
    				 }
				}
			}
		});
		setNegativeButton(R.string.CancelButton, new DialogClickListener());
	}
	
	public void onClickShareToQQ() {
    	
	}

	class DialogClickListener implements DialogInterface.OnClickListener {
		public DialogClickListener() {
		}

		public void onClick(final DialogInterface dialog, final int which) {
			if (which == DialogInterface.BUTTON_POSITIVE && mUserName != null) {
				try {
					mGoNetCommand.invention(mUserName, hallNumber);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

			}
		}
	}

}
