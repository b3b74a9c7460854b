/*
 * Shows the hall chat as a ListView fed by a bound service. onCreate binds the service by explicit
 * component; once connected, the activity registers a binder listener and copies the server's
 * existing chat list. New messages arrive on that listener, wait in addlist under lock, and
 * mHandler moves them into the shown list only while the list is not scrolling. Avatars come from
 * ImageFileCacheLoad, either at once in getView or later through onLoadImage, which posts the row
 * position and bitmap back to mHandler. Typed text goes out through the service's INetResponse.
 */
package ralmelor.games.gui.goe.hall;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalderia.appqq.CrossBroadcastReceiver;
import com.jalderia.appqq.R;
import com.jalderia.appqq.service.aidl.IGoRoomPanel;
import com.jalderia.appqq.service.aidl.IXmppFacade;
import com.jalderia.appqq.utils.ImageFileCacheLoad;
import com.jalderia.appqq.utils.ImageId;
import com.example.utils.ZXB;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ralmelor.games.gui.goe.hallmain.menu.MenuMy;
import ralmelor.games.gui.goe.hallmain.menu.TabMenu;
import ralmelor.games.net.client.INetResponse;

public class ChatListActivity extends Activity implements TextView.OnEditorActionListener, TabMenu.TabMenuActivity {

    private static final Intent SERVICE_INTENT = new Intent();
    private static final boolean _DEBUGE = false;

    static final String TAG = "ChatListActivity";
    static {
        // The explicit component makes bindService reach that one service class by package and
        // class name.
        SERVICE_INTENT.setComponent(new ComponentName("com.jalderia.appqq", "com.jalderia.appqq.JaldeRiaService"));
    }

    private final ServiceConnection mConn = new GoChatConnection();
    private final CrossBroadcastReceiver mBroadcastReceiver = new CrossBroadcastReceiver();
    private ListView listview;
    private EditText mInputField;
    private Button mSendButton;
    /**
     * Only the main thread changes this list, and the adapter reads it directly; incoming items
     * reach it through addlist.
     */
    private List<ChatListItem> mListMessages;
    private AddjavaListAdapter mAdapter;
    private IChatListListener mChatListListener;
    private boolean mBinded;
    private IGoRoomPanel mGoRoomPanel;
    private INetResponse mNetResponse;

    private int jobcounter = 0;
    /**
     * Written from binder threads and drained on the main thread, so every access is under lock.
     */
    private List<ChatListItem> addlist;//缓冲区
    private LinearLayout lineMain;
    private LinearLayout lineInput;
    private ImageFileCacheLoad imageFileCacheLoad;
    private LayoutInflater inflater;
    private static final int ADDJOB = 1001;
    private static final int PROCESSADD = 1002;
    private static final int PROCESSDONE = 1003;
    private static final int ITEMBUTTON_CLICKED = 1004;
    private static final int IMAGEVIEW_UPDATE = 1005;
    /**
     * REFRESH and IMAGEVIEW_UPDATE share the value 1005, so an IMAGEVIEW_UPDATE message sent by
     * onLoadImage is handled by the REFRESH case.
     */
    private static final int REFRESH = 1005;
    protected static final long REFRESH_INTERVAL = 100;

    /**
     * Set by the scroll listener; while true, ADDJOB and PROCESSADD leave buffered items in
     * addlist.
     */
    private boolean mBusy = false;
    private long lastupdatetime = 0;
    private Object lock = new Object();
    /**
     * A Handler built with no looper binds to the thread that creates it, here the main thread
     * with the activity, so all list and view changes below run there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position;
            Bitmap bitmap;
            long nowtime;
            long deltatime;
            nowtime = System.currentTimeMillis();
            deltatime = nowtime - lastupdatetime;

            // onDestroy nulls mAdapter, so messages still queued after destruction are dropped
            // here.
            if (mAdapter == null) {
                return;
            }
            switch (msg.what) {
                case ADDJOB:
                    // An ADDJOB dropped while scrolling leaves its item in addlist. The item
                    // appears when scrolling stops.
                    if (mBusy) {
                        return;
                    }

                    ZXB.LogMy(_DEBUGE, TAG, " ADDJOB done!");
                    updateListView();
                    // Moving the stamp forward delays the next PROCESSADD refresh: after a
                    // PROCESSADD at time T, an ADDJOB makes it T+100, so a PROCESSADD at T+150
                    // sees a delta of 50 and skips.
                    lastupdatetime += REFRESH_INTERVAL;
                    break;
                case PROCESSADD:
                    if (mBusy) {
                        return;
                    }
                    // Refreshes at most once per REFRESH_INTERVAL (100 ms); a skipped PROCESSADD
                    // keeps its items in addlist for a later flush.
                    if (deltatime > REFRESH_INTERVAL) {
                        updateListView();
                        lastupdatetime = System.currentTimeMillis();
                    }
                    break;
                case ITEMBUTTON_CLICKED:
                    break;
                // Here msg.arg1 is an adapter position and msg.obj is the scaled, rounded
                // avatar. A null child means that row is not on screen.
                case REFRESH:
                    synchronized (lock) {
                        // Maps the adapter position to a child index among visible rows: position
                        // 12 with first visible 10 gives child 2.
                        position = msg.arg1 - listview.getFirstVisiblePosition();

                        bitmap = (Bitmap) msg.obj;
                        if (listview.getChildAt(position) != null) {
                            ImageView imageView = (ImageView) listview.getChildAt(position).findViewById(R.id.imageUser);
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    Refresh();
                    break;
            }
        }
    };

    /**
     * Moves the whole buffer into the shown list under lock, so an item added by a binder thread
     * mid-move is neither lost nor shown twice, then schedules a delayed Refresh.
     */
    private void updateListView() {
        synchronized (lock) {
            mListMessages.addAll(addlist);
            addlist.clear();
        }
        mAdapter.notifyDataSetChanged();
        Refresh(300);
    }

    private void Refresh() {
        // Goes to the handler ZXB returns, not to mHandler, with arg1 fixed at 0.
        Message msg = ZXB.getInstance().getHandler().obtainMessage();
        msg.what = REFRESH;
        msg.arg1 = 0;
        msg.sendToTarget();
    }

    private void Refresh(int delaymills) {
        ZXB.getInstance().getHandler().postDelayed(new Runnable() {
            public void run() {
                Refresh();
            }
        }, delaymills);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_list_activity);
        lineMain = (LinearLayout) findViewById(R.id.linemain);
        lineInput = (LinearLayout) findViewById(R.id.lineinput);
        listview = (ListView) findViewById(R.id.chat_messages);
        listview.setDivider(null);
        mInputField = (EditText) findViewById(R.id.chat_input);
        mInputField.requestFocus();//获得焦点

        mSendButton = (Button) findViewById(R.id.chat_send_message);
        // 点击button一些列操作
        mSendButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                sendMessage();
            }
        });

        mListMessages = new ArrayList<ChatListItem>();
        addlist = new ArrayList<ChatListItem>();
        // The adapter reads mListMessages, so the list must exist before setAdapter.
        mAdapter = new AddjavaListAdapter();

        listview.setAdapter(mAdapter);

        // 绑定业务服务
        if (!mBinded) {
            // Bound through the application context, and onDestroy unbinds through the same
            // context, as unbindService requires; mBinded stops a second bind.
            getApplicationContext().bindService(SERVICE_INTENT, mConn, Context.BIND_AUTO_CREATE);
            mBinded = true;
        }
        // 下面是一些监听器
        if (mChatListListener == null) {
            // Created after bindService is called, yet onServiceConnected is delivered only after
            // onCreate returns, so it registers a non-null listener.
            mChatListListener = new ChatListListener();
        }

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mBroadcastReceiver, new IntentFilter("BeemConnectionClosed"));
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // On stopping, clearing mBusy before ADDJOB lets that message flush
                        // whatever piled up in addlist during the scroll.
                        mBusy = false;
                        sendMessageToHandler(ADDJOB, 0);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        mBusy = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        mBusy = true;
                        break;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        inflater = LayoutInflater.from(this);

        // 线程创建的图片数据
        imageFileCacheLoad = new ImageFileCacheLoad(this);

        imageFileCacheLoad.setmOnLoadImageListener(new MyOnLoadImageListener());
    }

    /**
     * Callable from binder threads, since the work runs later on mHandler's thread.
     */
    void sendMessageToHandler(int what, int arg1) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.sendToTarget();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDestroy.");
        // The remote listener is removed before unbinding so the service holds no callback into a
        // destroyed activity.
        if (mGoRoomPanel != null) {
            try {
                mGoRoomPanel.removeChatListListener(mChatListListener);
            } catch (RemoteException e) {
                ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
            }
        }
        unregisterReceiver(mBroadcastReceiver);
        if (mBinded) {
            getApplicationContext().unbindService(mConn);
            mBinded = false;
        }

        // Nulling mAdapter makes late handler messages return early.
        mAdapter = null;
        mListMessages = null;
        addlist = null;
        mGoRoomPanel = null;
        mNetResponse = null;
        ZXB.LogMy(_DEBUGE, TAG, "END onDestroy.");
    }

    // 在onResume之前调用
    @Override
    protected void onStart() {
        super.onStart();
        ZXB.LogMy(_DEBUGE, TAG, "BEGIN onStart.");
        mInputField.setFocusable(true);
        ZXB.LogMy(_DEBUGE, TAG, "END onStart.");
    }

    // 在onPause之后调用
    @Override
    protected void onStop() {
        super.onStop();
        ZXB.LogMy(_DEBUGE, TAG, "BEGIN onStop.");

        ZXB.LogMy(_DEBUGE, TAG, "END onStop.");
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the send action from this input field counts; any other action returns false so the
        // editor handles it.
        if (v == mInputField && actionId == EditorInfo.IME_ACTION_SEND) {
            sendMessage();
            handled = true;
        }
        return handled;
    }

    private void sendMessage() {
        String message = mInputField.getText().toString();
        // Empty text or no connection yet sends nothing and leaves the text in place.
        if (!"".equals(message) && mNetResponse != null) {
            try {
                mNetResponse.sendHallMessage(message);
                // Cleared only after sendHallMessage returns; on RemoteException the text stays
                // for another try.
                mInputField.setText(null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZXB.LogMy(_DEBUGE, TAG, "BEGIN onPause.");
        ZXB.LogMy(_DEBUGE, TAG, "END onPause.");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZXB.LogMy(_DEBUGE, TAG, "BEGIN onResume.");

        ZXB.LogMy(_DEBUGE, TAG, "END onResume.");
    }

    public void CallonDestroy() {
        ZXB.LogMy(_DEBUGE, TAG, "BEGIN CallonDestroy.");
        ZXB.LogMy(_DEBUGE, TAG, "END CallonDestroy.");
    }

    public void GetFocus() {
        mInputField.setFocusable(true);
        mInputField.requestFocus();
        ZXB.LogMy(_DEBUGE, TAG, "GetFocus");
    }

    public void LostFocus() {
        // Losing focusability takes the input field out of focus handling until GetFocus makes it
        // focusable again.
        mInputField.setFocusable(false);
    }

    /**
     * Item ids are plain positions; every call reads mListMessages on the main thread.
     */
    private class AddjavaListAdapter extends BaseAdapter {

        public AddjavaListAdapter() {

        }

        public int getCount() {
            return mListMessages.size();
        }

        public Object getItem(int position) {
            return mListMessages.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // 为每一个位置创建了holder
            ViewHodler holder = null;
            // 重复利用
            if (convertView == null) {
                // 如果不存在就加载convertView
                convertView = inflater.inflate(R.layout.chat_list_item, null);

                // 将holder 并且配置
                holder = new ViewHodler();
                // Row views are looked up once per inflated row and kept in a ViewHodler tag, so
                // reused rows skip findViewById.
                holder.imageUser = (ImageView) convertView.findViewById(R.id.imageUser);
                holder.msgName = (TextView) convertView.findViewById(R.id.chatmessagename);
                holder.msgName.setTextColor(Color.LTGRAY);
                holder.msgName.setError(null);
                holder.msgDate = (TextView) convertView.findViewById(R.id.chatmessagedate);
                holder.msgDate.setTextColor(Color.LTGRAY);
                holder.msgText = (TextView) convertView.findViewById(R.id.chatmessagetext);
                holder.msgText.setTextColor(Color.BLACK);
                // 将复制放入这里
                registerForContextMenu(holder.msgText);
                // 设置了holder
                convertView.setTag(holder);
            } else {
                // 存在重用
                holder = (ViewHodler) convertView.getTag();
            }

            ChatListItem msg = mListMessages.get(position); // 放入到Msg

            // 名字
            holder.msgName.setText(msg.getNickName());

            holder.msgText.setText(msg.getMessage());

            if (msg.getTimestamp() != null) {
                // "hh" is the 12-hour field with no AM/PM marker, so 13:05 shows as 01:05.
                DateFormat df = new SimpleDateFormat("hh:mm");
                String date = df.format(msg.getTimestamp());
                holder.msgDate.setText(date);
            } else {
                holder.msgDate.setText("");
            }
            // 设置错误消息

            if (msg.isError()) {
                // An error row shows the error string in red in place of the nickname.
                String errorMsg = getString(R.string.chat_error);
                holder.msgName.setText(errorMsg);
                holder.msgName.setTextColor(Color.RED);
                holder.msgName.setError(errorMsg);
            } else {
                // Reset needed because a recycled row may still carry red error styling from an
                // earlier item.
                holder.msgName.setTextColor(Color.LTGRAY);
                holder.msgName.setError(null);
            }

            // 图片
            Bitmap bitmap = imageFileCacheLoad.loadImage(new MyImageId(msg.mSenderImagePath, position));

            if (bitmap == null) {
                // Clearing the image stops a recycled row from showing the previous item's avatar.
                holder.imageUser.setImageDrawable(null);
                if (msg.mSenderImagePath != null && !"".equals(msg.mSenderImagePath)) {
                    ZXB.LogMy(_DEBUGE, TAG, "msg.mSenderImagePath:" + msg.mSenderImagePath);
                }
            } else {
                // Same two ZXB steps as onLoadImage, so avatars from the cache and from a later
                // load look alike.
                bitmap = ZXB.CreatMatrixBitmap(bitmap, ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
                bitmap = ZXB.getRoundedCornerBitmap(bitmap, ZXB.USER_IMAGE_R);
                holder.imageUser.setImageBitmap(bitmap);
            }
            return convertView;
        }

    }

    // 这里是持有者 类 为每一个position对应一个这样的
    private class ViewHodler {
        ImageView imageUser;
        TextView msgName;
        TextView msgText;
        TextView msgDate;
    }

    /**
     * addMessage runs on a binder thread, so it touches only addlist under lock and hands display
     * work to mHandler.
     */
    private class ChatListListener extends IChatListListener.Stub {

        public void addMessage(ChatListItem sm) throws RemoteException { // 对于addMessage方法进行了重写
            // 一旦有客服端发来一条消息就产生一个ChatListItem 放在addjavaList集合中
            // 并且做出相应的响应
            jobcounter++;
            ChatListItem item = new ChatListItem(jobcounter++, sm.mName, sm.mMessage, sm.mTimestamp, sm.type, sm.mSenderImagePath, sm.mNickName);
            synchronized (lock) {
                addlist.add(item); // 这里是添加到缓冲区了
            }
            sendMessageToHandler(ADDJOB, jobcounter);
        }
    }

    public class GoChatConnection implements ServiceConnection {
        private IXmppFacade mXmppFacade;

        /**
         * Fetches the panel and net response, registers the listener, then replaces the shown list
         * with a copy of the server's chat list; a RemoteException skips whatever steps remain.
         */
        public void onServiceConnected(ComponentName n, IBinder service) {
            ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceConnected.");
            mXmppFacade = IXmppFacade.Stub.asInterface(service);
            try {
                mGoRoomPanel = mXmppFacade.getGoRoomPanel();
                mNetResponse = mXmppFacade.getNetResponse();
                if (mGoRoomPanel != null) {
                    mGoRoomPanel.addChatListListener(mChatListListener);//里面包括抛出异常
                    ZXB.LogMy(_DEBUGE, TAG, " addChatListListener  done!");
                }

                // Clearing first means a reconnect does not add the server's history a second
                // time.
                mListMessages.clear();
                if (mGoRoomPanel != null) {
                    AddAll(mListMessages, mGoRoomPanel.getChatLists());
                }
                mAdapter.notifyDataSetChanged();
            } catch (RemoteException e) {
                ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
            }
            ZXB.LogMy(_DEBUGE, TAG, "END onServiceConnected.");
        }

        // 复制服务端的消息列表
        private void AddAll(List<ChatListItem> mListMessages2, List<ChatListItem> chatLists) {

            Iterator<ChatListItem> iter = chatLists.iterator();
            ChatListItem serverChatListItem;
            while (iter.hasNext()) {
                serverChatListItem = (ChatListItem) iter.next();
                // 产生一个新的ChatListItem
                ChatListItem item = new ChatListItem(jobcounter++, serverChatListItem.mName, serverChatListItem.mMessage, serverChatListItem.mTimestamp, serverChatListItem.type, serverChatListItem.mSenderImagePath, serverChatListItem.mNickName);
                mListMessages2.add(item);
            }
        }

        public void onServiceDisconnected(ComponentName n) {
            ZXB.LogMy(_DEBUGE, TAG, "BEGIN onServiceDisconnected.");
            mXmppFacade = null;
            try {
                mGoRoomPanel.removeChatListListener(mChatListListener);
            } catch (RemoteException e) {
                ZXB.LogMy(_DEBUGE, TAG, e.getMessage());
            }
            ZXB.LogMy(_DEBUGE, TAG, "END onServiceDisconnected.");
        }
    }

    @Override
    public MenuMy getMenuMy() {
        return null;
    }

    private class MyImageId extends ImageId {
        /**
         * position starts at -1 and is always replaced by the constructor argument.
         */
        public MyImageId(String url, int position) {
            super(url);
            this.position = position;
        }

        int position = -1;

    }

    /**
     * 加载图片 接口
     *
     */
    public class MyOnLoadImageListener implements ImageFileCacheLoad.OnLoadImageListener {

        public MyOnLoadImageListener() {

        }

        /**
         * Scales and rounds the avatar, then posts its adapter position and bitmap to mHandler so
         * the visible row is updated on that handler's thread; a null imageId posts nothing, and
         * true is returned in both cases.
         */
        public boolean onLoadImage(String url, Bitmap bitmap, ImageId imageId) {
            if (imageId != null) {
                MyImageId image = (MyImageId) imageId;
                bitmap = ZXB.CreatMatrixBitmap(bitmap, ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
                bitmap = ZXB.getRoundedCornerBitmap(bitmap, ZXB.USER_IMAGE_R);
                Message msg = new Message();
                msg.what = IMAGEVIEW_UPDATE;
                msg.arg1 = image.position;
                msg.obj = bitmap;
                mHandler.sendMessage(msg);
            }
            return true;
        }

        public String getFileName(String url) {
            // Takes the directory name before the last '/', so "x/abc/p.jpg" gives "abc". A url
            // with no '/' throws StringIndexOutOfBoundsException.
            String path = url.substring(0, url.lastIndexOf('/'));
            path = path.substring(path.lastIndexOf('/') + 1);
            return path;
        }

    }
}
