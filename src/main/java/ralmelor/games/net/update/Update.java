/*
 * Runs both ends of a version check and directory update over a pair of data streams. The client
 * sends its version and system type and reads the server's version. When a newer version exists
 * and running_state is LOGINING, it asks the user through a dialog whose buttons set update and
 * release selsect. The server answers with its version and waits for a decision byte; on 0 it
 * streams the matching directory with DirectoryCopy.send while the client reads it with
 * DirectoryCopy.recv. A -1 byte declines, and callsetStop adds a reset sequence when the client is
 * too old.
 */
package ralmelor.games.net.update;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.jalderia.appqq.R;
import com.example.utils.ZXB;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import ralmelor.games.gui.goe.hallmain.AlertDialogMy;

public class Update {
	/**
	 * Set by the dialog's button listeners and read after waitForStart returns; reset to false at
	 * the start of each client exchange.
	 */
	private boolean update = false;

	/**
	 * System type codes sent by the client; the server streams mainPath for WINDOWS and altPath
	 * for any other value.
	 */
	public static final int LINUX_LIKE = 1;
	public static final int WINDOWS = 0;

	/**
	 * clientUpdateSupport returns only the codes 0 to 3; callsetStop writes LOGIN_RESET as a byte.
	 */
	public static final int LOGIN_ERROR_TOO_LOW = 0;

	/** 更新 已下载 */
	public static final int LOGIN_OK_UPDATE_OK = 1;

	/** 不更新 */
	public static final int LOGIN_OK_UPDATE_CANCLE = 2;

	public static final int LOGIN_ERROR_NO_ExternalStorage = 3;

	/** 连接服务器成功进入大厅 */
	public static final int LOGIN_OK_CONNECT = 4;

	public static final int LOGIN_ERROR_SOCKET = 5;
	public static final int LOGIN_ERROR_stream = 6;

	/** 用户登录过程中失败 返回其他错误 这个是分类错误 */
	public static final int LOGIN_ERROR_USER = 7;

	/** 该版本第一次登陆 需要提示用户 新版本的一些情况 */
	public static final int LOGIN_ERROR_FIRST_LOGIN = 8;

	/**
	 * 重置登录过程
	 * */
	public static final int LOGIN_RESET = 99;

	/**
	 * Links the dialog and the calling thread: each button's listener calls start, and
	 * clientUpdateSupport waits on it with waitForStart.
	 */
	private ZXB.WaitObject selsect = ZXB.getInstance().new WaitObject();

	/**
	 * client side of the update exchange
	 * 
	 * @param localVersion
	 *            client now version
	 * @param systemType
	 * @param dis
	 * @param dos
	 * @param appDir
	 *            directory to receive the update into
	 * @param pr
	 * @return 0 if must update and canot login, 1 if upgrade success, 2 if
	 *         choose to cancel upgrade or an error occurred, 3 if no external
	 *         storage
	 */
	public int clientUpdateSupport(final int localVersion, int systemType,
			DataInputStream dis, DataOutputStream dos, File appDir,
			final ProcessReport pr) {
		final Context context = ZXB.getInstance().mContext;
		update = false;
		boolean needUpdate = false;
		try {
			dos.writeInt(localVersion);
			dos.writeInt(systemType);
			int serverVersion = dis.readInt();

			// A gap of five or more versions makes the update mandatory: local 10 against server
			// 15 is mandatory, against server 14 optional.
			if ((serverVersion - localVersion) >= 5) {
				needUpdate = true;
			}
			if (serverVersion > localVersion) {
				ZXB.getInstance().setUpdate(true);
			} else {
				ZXB.getInstance().setUpdate(false);
			}

			// Outside the LOGINING state no dialog is shown. A mandatory update ends with
			// callsetStop, and an optional one falls through to the final -1 decline.
			if (needUpdate
					&& (ZXB.getInstance().running_state != ZXB.RUNNING_MODE.LOGINING)) {
				callsetStop(dos);
				return LOGIN_ERROR_TOO_LOW;
			}
			if (serverVersion > localVersion
					&& (ZXB.getInstance().running_state == ZXB.RUNNING_MODE.LOGINING)) {
				final AlertDialogMy.Builder builder = new AlertDialogMy.Builder(
						context);
				if (needUpdate) {
					builder.setTitle((String) context.getText(R.string.dialog_update_title)
							+ localVersion);
					builder.setMessage(context
							.getText(R.string.dialog_update_msg).toString()
							+ serverVersion
							+ context.getText(R.string.dialog_update_msg_must)
									.toString());
					builder.setPositiveButton(
							context.getText(R.string.dialog_update_btnupdate)
									.toString(),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									update = true;
									if (selsect != null) {
										selsect.start();
									}
								}
							});
					builder.setNegativeButton(
							context.getText(
									R.string.dialog_update_btnnext_close)
									.toString(),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int arg1) {
									update = false;
									if (selsect != null) {
										selsect.start();
									}
									dialog.dismiss();

								}
							});
				} else {

					builder.setTitle((String) context.getText(R.string.dialog_update_title)
							+ localVersion);
					builder.setMessage(context.getText(R.string.dialog_update_msg).toString()
							+ serverVersion
							+ context.getText(R.string.dialog_update_msg2).toString());
					builder.setPositiveButton(
							context.getText(R.string.dialog_update_btnupdate).toString(),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									update = true;
									if (selsect != null) {
										selsect.start();
									}
								}
							});

					builder.setNegativeButton(
							context.getText(R.string.dialog_update_btnnext).toString(),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int arg1) {
									update = false;
									if (selsect != null) {
										selsect.start();
									}
									dialog.dismiss();

								}
							});
				}
				builder.setWaitTime(1000 * 6);
				builder.setWaitObject(selsect);
				builder.setDefeatButton(1);
				builder.create();
				builder.show();
				// The calling thread waits here until a button listener has recorded the choice in
				// update.
				selsect.waitForStart();
				if (!update) {
					// Declining a mandatory update sends the reset sequence and reports the
					// version as too low. Declining an optional one sends -1, which makes the
					// server return false.
					if (needUpdate) {
						builder.close();
						callsetStop(dos);
						return LOGIN_ERROR_TOO_LOW;
					} else {
						builder.close();
						dos.writeByte(-1);
						return LOGIN_OK_UPDATE_CANCLE;
					}
				} else {
					// Without mounted external storage, the update is declined with -1 before any
					// file bytes are sent.
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						builder.close();
						dos.writeByte(-1);
						return LOGIN_ERROR_NO_ExternalStorage;
					}

					pr.displayIt();
					pr.setCaption("正在下载...");
					ZXB.getInstance().isUpdateing = true;
					// 送ok
					dos.writeByte(0);

					ZXB.getInstance().mBeemApplication
							.setLastUpdateTime(System.currentTimeMillis());

					DirectoryCopy dc = new DirectoryCopy();
					// recv throws on a failed receive. The catch below turns that into
					// LOGIN_OK_UPDATE_CANCLE, and the closing 0 byte is never sent.
					dc.recv(appDir, dis, pr);

					// upgrade
					dos.writeByte(0);
					pr.hideIt();
					return LOGIN_OK_UPDATE_OK;
				}

			} else {
				// No newer version, or not in the LOGINING state: -1 tells the server to skip the
				// transfer.
				dos.writeByte(-1);
				return LOGIN_OK_UPDATE_CANCLE;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return LOGIN_OK_UPDATE_CANCLE;

	}

	public boolean serverUpdateSupport(File mainPath, File altPath,
			int localVersion, DataInputStream dis, DataOutputStream dos) {
		try {
			// Discards the client's version; need is the client's system type. The server's own
			// version is sent back before it waits for the decision byte.
			dis.readInt();
			int need = dis.readInt();
			dos.writeInt(localVersion);
			int donext = dis.readByte();
			// Only 0 starts the transfer; any other byte returns false. The send pauses 3000 ms
			// after each run of more than 100 KiB and reports no progress.
			if (donext == 0) {
				DirectoryCopy dc = new DirectoryCopy();

				if (need == WINDOWS) {
					dc.send(mainPath, dos, true, 1024 * 100, 3 * 1000, null);
				} else {
					dc.send(altPath, dos, true, 1024 * 100, 3 * 1000, null);
				}
				// The client sends 0 after a successful receive; any other value is only logged,
				// and true is still returned.
				int retValue = dis.readByte();
				if (retValue == 0) {
					// ok
				} else {
					System.out.println("serverUpdateSupport end error!");
				}

				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}


	/**
	 * Below 0 there is no pause; 0 sleeps 1000 ms, and a positive level sleeps level*100 ms, so
	 * sleepSec(3) is 300 ms. An interrupt just ends the pause early.
	 */
	private void sleepSec(int level){
		if (level < 0) {
			return;
		} else if (level == 0) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ex) {
			}
		} else {
			try {
				Thread.sleep(level * 100);
			} catch (InterruptedException ex) {
			}
		}
	}
	
	/**
	 * Writes -1 so a waiting server returns false, pauses 600 ms in two steps, sends 1, 2 and
	 * LOGIN_RESET, then pauses 300 ms more; IO errors are printed, not thrown.
	 */
	void callsetStop(final DataOutputStream dos) {
		try {
			// 通知返回
			dos.writeByte(-1);
			// 停 300
			sleepSec(3);
			// 停 300
			sleepSec(3);
			dos.writeByte(1);
			dos.writeByte(2);
			// reset
			dos.writeByte(LOGIN_RESET);
			// 停 300
			sleepSec(3);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
}
