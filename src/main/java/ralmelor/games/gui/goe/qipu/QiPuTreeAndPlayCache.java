/*
 * Holds the latest game-record and go-question data and fans each update out to registered Binder
 * listeners. For each kind it keeps a tree of topics, a page of index entries and a current
 * record. Setters store a value and then broadcast it through a RemoteCallbackList. The tree
 * getters ask the network object reached through parent.parent to fetch a tree when none is
 * cached, and return whatever is cached. Tree listener lists are created on the first add and
 * reused, while every add of a play listener creates a fresh list.
 */
package ralmelor.games.gui.goe.qipu;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.jalderia.appqq.service.QiPuQuestion;

import ralmelor.games.base.BbsTopics;
import ralmelor.games.base.GoQiPu;
import ralmelor.games.base.GoQiPuInfo;

/**
 * 共享缓存管理
 */
public class QiPuTreeAndPlayCache
{
	private static final String TAG = "QiPuTreeAndPlayCache";

	private GoQiPu goQiPu;
	private BbsTopics topicsQiPu;
	public RemoteCallbackList<IQiPuTreeListener> mQiPuTreeListener = null;
	private GoQiPuInfo[] goQiPuInfoList;
	public RemoteCallbackList<IQiPuPlayListener> mQiPuPlayListener;

	private GoQiPu goGoQuestion;
	private BbsTopics topicsGoQuestion;
	private GoQiPuInfo[] goQuestionList;

	public RemoteCallbackList<IGoQuestionTreeListener> mGoQuestionTreeListener = null;
	public RemoteCallbackList<IGoQuestionPlayListener> mGoQuestionPlayListener;
	public QiPuQuestion parent;
	public QiPuTreeAndPlayCache(QiPuQuestion question)
	{
		parent = question;
	}


	/**
	 * Each call with a non-null callback builds a new list, so after two calls only the second
	 * callback receives setGoQiPu broadcasts; a null callback is ignored.
	 */
	public void addQiPuPlayListener(IQiPuPlayListener callback) throws RemoteException
	{
		if (callback != null)
		{
			mQiPuPlayListener = new RemoteCallbackList<IQiPuPlayListener>();
			mQiPuPlayListener.register(callback);

		}
	}

	/**
	 * Creates the list on first use and then keeps it; RemoteCallbackList registers the same
	 * callback only once.
	 */
	public void addQiPuTreeListener(IQiPuTreeListener listener)
	{
		if (mQiPuTreeListener == null)
		{
			mQiPuTreeListener = new RemoteCallbackList<IQiPuTreeListener>();
		}
		mQiPuTreeListener.register(listener);
	}

	public GoQiPu getGoQiPu()
	{
		return goQiPu;
	}

	public BbsTopics getGoQuestionTree()
	{
		if (topicsGoQuestion == null)
		{
			try
			{
				parent.parent.getNetResponse().go.getGoQuestionTree();
			} catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
		return topicsGoQuestion;
	}

	/**
	 * With no cached tree, asks the network object to fetch one. The value returned is the field
	 * as read afterwards, so it stays null until setTopics stores a tree.
	 */
	public BbsTopics getQiPuTree()
	{
		if (topicsQiPu == null)
		{
			try
			{
				parent.parent.getNetResponse().go.getQiPuTree();
			} catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}

		return topicsQiPu;
	}

	public void removeQiPuPlayListener(IQiPuPlayListener callback) throws RemoteException
	{
		if (callback != null && mQiPuPlayListener != null)
		{
			mQiPuPlayListener.unregister(callback);
		}
	}

	/**
	 * Requires an earlier addQiPuTreeListener, since the list only exists after that call.
	 */
	public void removeQiPuTreeListener(IQiPuTreeListener listener)
	{
		mQiPuTreeListener.unregister(listener);
	}

	public void setGoQiPu(GoQiPu goQiPu)
	{
		this.goQiPu = goQiPu;
	}

	/**
	 * Only broadcasts and does not cache; getGoQiPu keeps returning whatever the one-argument
	 * setGoQiPu last stored.
	 */
	public void setGoQiPu(String topicid, GoQiPu goQiPu, int page, boolean newflag)
	{
		if (mQiPuPlayListener != null)
		{
			// beginBroadcast snapshots the registered callbacks and returns their count. For a
			// count of 3 the loop visits indexes 2, 1 and 0. finishBroadcast must follow before
			// another broadcast can begin on this list.
			int N = mQiPuPlayListener.beginBroadcast();
			while (N > 0)
			{
				N--;
				try
				{
					mQiPuPlayListener.getBroadcastItem(N).setGoQiPu(topicid, goQiPu, page, newflag);
				}
				catch (RemoteException e)
				{
					// A failing callback is logged and skipped, so the remaining callbacks still
					// get the update.
					Log.w(TAG, e);
				}
			}
			mQiPuPlayListener.finishBroadcast();
		}
	}

	public synchronized void setQiPuIndex(String topicid, int page, GoQiPuInfo[] newinfos)
	{
		// The page is stored even when no listener is registered.
		goQiPuInfoList = newinfos;
		if (mQiPuTreeListener != null)
		{
			int N = mQiPuTreeListener.beginBroadcast();
			while (N > 0)
			{
				N--;
				try
				{
					mQiPuTreeListener.getBroadcastItem(N).setQiPuIndex(topicid, page, newinfos);
				}
				catch (RemoteException e)
				{
				}
			}
			mQiPuTreeListener.finishBroadcast();
		}
	}

	public void setTopics(BbsTopics sTopics)
	{
		topicsQiPu = sTopics;
		if (mQiPuTreeListener != null)
		{
			int N = mQiPuTreeListener.beginBroadcast();
			while (N > 0)
			{
				N--;
				try
				{
					// Exceptions from a listener are dropped silently and the loop goes on to the
					// next one.
					mQiPuTreeListener.getBroadcastItem(N).setQiPuTree(sTopics);
				}
				catch (RemoteException e)
				{
				}
			}
			mQiPuTreeListener.finishBroadcast();
		}
	}

	public void setTopicsGoQuestion(BbsTopics sTopicsQuestion)
	{
		// Uses the same store-then-broadcast order as setTopics, applied to the question tree
		// listeners.
		topicsGoQuestion = sTopicsQuestion;
		if (mGoQuestionTreeListener != null)
		{
			int N = mGoQuestionTreeListener.beginBroadcast();
			while (N > 0)
			{
				N--;
				try
				{
					mGoQuestionTreeListener.getBroadcastItem(N).setGoQuestionTree(sTopicsQuestion);
				}
				catch (RemoteException e)
				{
				}
			}
			mGoQuestionTreeListener.finishBroadcast();
		}
	}

	public void addGoQuestionTreeListener(IGoQuestionTreeListener listener)
	{
		if (mGoQuestionTreeListener == null)
		{
			mGoQuestionTreeListener = new RemoteCallbackList<IGoQuestionTreeListener>();
		}
		mGoQuestionTreeListener.register(listener);
	}
	public void removeGoQuestionTreeListener(IGoQuestionTreeListener listener)
	{
		mGoQuestionTreeListener.unregister(listener);
	}

	public void setGoQuestion(String topicid, GoQiPu goQiPu, int page, boolean newflag)
	{
		// Unlike setGoQiPu, this caches the record so that getGoQuestion can return it.
		goGoQuestion = goQiPu;
		if (mGoQuestionPlayListener != null)
		{
			int N = mGoQuestionPlayListener.beginBroadcast();
			while (N > 0)
			{
				N--;
				try
				{
					mGoQuestionPlayListener.getBroadcastItem(N).setGoQuestionQiPu(topicid, goQiPu, page, newflag);
				}
				catch (RemoteException e)
				{
					Log.w(TAG, e);
				}
			}
			mGoQuestionPlayListener.finishBroadcast();
		}
	}

	public void addGoQuestionPlayListener(IGoQuestionPlayListener callback)
	{
		if (callback != null)
		{
			mGoQuestionPlayListener = new RemoteCallbackList<IGoQuestionPlayListener>();
			mGoQuestionPlayListener.register(callback);

		}
	}

	/**
	 * Unregisters the callback and then drops the whole list. Until addGoQuestionPlayListener is
	 * called again, setGoQuestion broadcasts to no one.
	 */
	public void removeGoQuestionPlayListener(IGoQuestionPlayListener callback)
	{
		if (callback != null && mGoQuestionPlayListener != null)
		{
			mGoQuestionPlayListener.unregister(callback);
			mGoQuestionPlayListener = null;
		}
	}

	public GoQiPu getGoQuestion()
	{
		return goGoQuestion;
	}

	public void setGoQuestionIndex(String topicid, int page, GoQiPuInfo[] newinfos)
	{
		goQuestionList = newinfos;
		if (mGoQuestionTreeListener != null)
		{
			int N = mGoQuestionTreeListener.beginBroadcast();
			while (N > 0)
			{
				N--;
				try
				{
					mGoQuestionTreeListener.getBroadcastItem(N).setGoQuestionIndex(topicid, page, newinfos);
				}
				catch (RemoteException e)
				{
				}
			}
			mGoQuestionTreeListener.finishBroadcast();
		}
	}
}
