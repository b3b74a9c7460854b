/*
 * Copies, moves and streams a directory tree of regular files. getAllFile flattens the tree
 * depth-first into a list of files. moveTree rewrites each file under a target root and deletes
 * the original. send writes the tree to a data stream, and recv reads it back into a target
 * directory. Paths travel relative to the source root, so send and recv must agree on the order:
 * total size, file count, then per file its relative path, length and raw bytes. dirSize and
 * dirFileCount walk the tree by the same rules as getAllFile.
 */
package ralmelor.games.net.update;

import com.example.utils.ZXB;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 * 文件夹拷贝
 */
public class DirectoryCopy {

	/**
	 * 移动文件夹
	 * 
	 * @param fileSource
	 *            原始文件夹
	 * @param fileTarget
	 *            目标文件夹
	 */
	public static void moveTree(File fileSource, File fileTarget) {
		try {
			String root_source = fileSource.getAbsolutePath();
			if (root_source == null) {
				root_source = "";
			}
			String root_target = fileTarget.getAbsolutePath();
			if (root_target == null) {
				root_target = "";
			}
			Vector<File> vFile = new Vector<File>();
			getAllFile(fileSource, vFile);
			FileInputStream fis;
			FileOutputStream fos;
			byte[] buff = new byte[8 * 1024];
			int byteRead = 0;
			Iterator<File> i = vFile.iterator();
			while (i.hasNext()) {
				File file = i.next();
				String path = file.getAbsolutePath();
				// Strips the root and its separator: root /a/b and file /a/b/c/d.txt give c/d.txt,
				// which is then rebuilt under the target root.
				String new_path = path.substring(root_source.length() + 1,
						path.length());
				fis = new FileInputStream(file);
				try {
				File file_new = new File(root_target + "/" + new_path);
				if (file_new.exists()) {
					file_new.delete();
				}
				// mkdirs also creates a directory at the file's own path; deleting that empty leaf
				// right after keeps the parent directories so createNewFile can make the file
				// itself.
				file_new.mkdirs();
				file_new.delete();
				file_new.createNewFile();
				fos = new FileOutputStream(file_new);
				try {
					// Copies in 8 KiB chunks until the count of bytes written reaches the source
					// file's length.
					while (byteRead < file.length()) {
						int r = fis.read(buff);
						fos.write(buff, 0, r);
						byteRead += r;
					}
				} finally {
					fos.close();
				}
				} finally {
					fis.close();
				}

				// The source is deleted only after both streams are closed. Resetting byteRead
				// here is what lets the next file's copy loop start from zero.
				file.delete();
				byteRead = 0;
			}
		} catch (Exception e) {
			// A failure is printed and ends the move; files already handled stay moved and the
			// rest stay at the source.
			e.printStackTrace();
		}
	}

	/**
	 * 流发送文件夹
	 * 
	 * @param file
	 *            文件信息
	 * @param out
	 *            输出流
	 */
	public static void send(File file, DataOutputStream out, boolean needwait,
			long waitedBytes, long waitms, ProcessReport pr) {

		// 先发送文件夹的总大小给对方, 再发送文件数量, 然后逐个发送文件
		// 由 needwait 决定是否在 send_waited 超过 waitedBytes 时停留 waitms 毫秒

		try {
			String root_source = file.getAbsolutePath();
			if (root_source == null) {
				root_source = "";
			}
			// Header order is total byte size, then file count, and recv reads them in the same
			// order. pr, when given, gets the total first so later running counts can be measured
			// against it.
			long size = dirSize(file);
			out.writeLong(size);

			if (pr != null) {
				pr.setTotal(size);
			}

			long fileCount = dirFileCount(file);

			out.writeLong(fileCount);
			Vector<File> vFile = new Vector<File>();
			getAllFile(file, vFile);
			FileInputStream fis;
			long send_all = 0;
			long send_waited = 0;
			byte[] buff = new byte[8 * 1024];
			int byteRead = 0;
			Iterator<File> i = vFile.iterator();
			while (i.hasNext()) {
				File file_i = i.next();
				String path = file_i.getAbsolutePath();
				String new_path = path.substring(root_source.length() + 1,
						path.length());
				// The relative path goes ahead of the file length, so the receiver knows where
				// this file's bytes end and the next header begins.
				out.writeUTF(new_path);
				out.writeLong(file_i.length());
				fis = new FileInputStream(file_i);
				try {
				byteRead = 0;
				while (byteRead < file_i.length()) {
					int r = fis.read(buff);
					out.write(buff, 0, r);
					byteRead += r;
					// 显示
					send_all += r;
					send_waited += r;

					if (pr != null) {
						pr.reportCurrent(send_all);
					}
					// send_waited counts bytes since the last pause. With the 100 KiB threshold
					// and 3000 ms pause used by serverUpdateSupport and full 8 KiB reads, 12
					// chunks make 98304 bytes, not over 102400. The pause therefore comes after
					// the 13th chunk, at 106496. The counter restarts at 0 whether or not needwait
					// made it sleep.
					if (send_waited > waitedBytes) {
						// 需要等待 waitms 毫秒
						if (needwait) {
							try {
								Thread.sleep(waitms);
							} catch (InterruptedException e) {
								// Restores the interrupt flag, and the transfer carries on.
								Thread.currentThread().interrupt();
							}
						}
						send_waited = 0;
					}

				}
				} finally {
					fis.close();
				}
			}
		} catch (Exception e) {
			// Errors are printed and not rethrown, so send returns normally either way.
			e.printStackTrace();
		}
	}

	/**
	 * 接收流发送的文件夹
	 * 
	 * @param filePath
	 *            接收目标文件夹
	 * @param in
	 *            输入流
	 */
	public static void recv(File filePath, DataInputStream in, ProcessReport pr) throws IOException {
		// 先读取总大小和文件数量
		// 多个文件 将会读取对应的文件信息

		try {
			// 得到总大小 long
			long size = in.readLong();

			if (pr != null) {
				pr.setTotal(size);
			}

			long recv_all = 0;

			long fileCount = in.readLong();
			byte[] buff = new byte[8 * 1024];
			long len = 0;
			FileOutputStream recvFos;
			String path = filePath.getCanonicalPath();
			// Every incoming file must resolve under this prefix: the canonical target plus a
			// trailing separator. Without the separator, a sibling such as /app2 would also match
			// /app.
			String basePrefix = path.endsWith(File.separator) ? path : path
					+ File.separator;
			for (long i = 0; i < fileCount; i++) {

				// Refreshes the application's last-update time before each file, and again before
				// each chunk read below.
				ZXB.getInstance().mBeemApplication
						.setLastUpdateTime(System.currentTimeMillis());

				String new_path = in.readUTF();
				long file_length = in.readLong();
				len = 0;
				File file_new = new File(path + "/" + new_path);
				// Rejects any relative path, for example one with .. segments, whose canonical
				// form leaves the target directory; the exception ends the whole receive.
				if (!file_new.getCanonicalPath().startsWith(basePrefix)) {
					throw new IOException("Invalid file path: " + new_path);
				}
				if (file_new.exists()) {
					file_new.delete();
				}
				// Same mkdirs-then-delete step as moveTree: parents are created, the leaf
				// directory is removed, then the empty file is made.
				file_new.mkdirs();
				file_new.delete();
				file_new.createNewFile();
				recvFos = new FileOutputStream(file_new);
				try {
				int r = 0;
				while (len < file_length) {
					// Caps each read at the bytes left in this file so the next file's header is
					// not consumed: a 10000-byte file is read as 8192, then at most 1808.
					if ((file_length - len) < buff.length) {
						r = (int) (file_length - len);
						if (r < 0) {
							r = 0;
						}
					} else {
						r = buff.length;
					}

					ZXB.getInstance().mBeemApplication
							.setLastUpdateTime(System.currentTimeMillis());
					// read may return fewer bytes than asked, and len advances only by what
					// arrived, so the loop keeps reading until file_length bytes are written.
					r = in.read(buff, 0, r);
					recvFos.write(buff, 0, r);
					len += r;
					recv_all += r;
					if (pr != null) {
						pr.reportCurrent(recv_all);
					}
				}
				} finally {
				recvFos.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A dropped line or a failed write is reported, so the caller does not take the files
			// as complete.
			throw new IOException(e);
		}
	}

	/**
	 * Only constructs an instance; no copy is run.
	 */
	public static void main(String args[]) {
		new DirectoryCopy();
	}

	/**
	 * 遍历文件夹 将所有文件放入 Vector
	 * 
	 * @param vFile
	 *            参数
	 */
	public static void getAllFile(File file, Vector<File> vFile) {
		try {
			// Regular files are appended in list() order and directories are recursed into.
			// Anything else, like an empty directory, adds nothing.
			if (file.isFile()) {
				vFile.add(file);
			} else if (file.isDirectory()) {
				String a[];
				a = file.list();
				for (int i = 0; i < a.length; i++) {
					File p = new File(file, a[i]);
					getAllFile(p, vFile);
				}
			}
		} catch (Exception e) {
			// A failure inside one directory is printed, and the walk goes on with that
			// directory's siblings.
			e.printStackTrace();
		}
	}

	/**
	 * 遍历文件夹 将当前文件夹中的总文件数量 统计
	 * 
	 * @param file
	 *            参数
	 */
	public static long dirFileCount(File file) {
		long fileCount = 0;
		try {
			// Counts the same files getAllFile collects, so the count that send writes matches the
			// entries that follow it, as long as the tree does not change in between.
			if (file.isFile()) {
				fileCount = 1;
				return fileCount;
			} else if (file.isDirectory()) {
				String a[];
				a = file.list();
				for (int i = 0; i < a.length; i++) {
					File p = new File(file, a[i]);
					fileCount += dirFileCount(p);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileCount;
	}

	/**
	 * 遍历文件夹 将当前文件夹中的总大小 统计
	 * 
	 * @param file
	 *            参数
	 */
	public static long dirSize(File file) {
		// Sums File.length over the same files; a subdirectory whose walk fails contributes only
		// what it summed before the failure.
		long size = 0;
		try {
			if (file.isFile()) {
				size = file.length();
				return size;
			} else if (file.isDirectory()) {
				String a[];
				a = file.list();
				for (int i = 0; i < a.length; i++) {
					File p = new File(file, a[i]);
					size += dirSize(p);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
}
