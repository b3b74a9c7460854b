package org.miterix.util;

import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.SocketHandler;

/**
 * 简单的日志工具
 * 8个日志级别: severe, warning, info, config, fine, finer, finest, all
 */
public class LogTool {
	/**
	 * 当然实际应用中用不了那么多，可在应用中自行控制取用哪几个
	 */
	private static final Level[] lev = { Level.ALL, Level.FINEST, Level.FINER,
			Level.FINE, Level.CONFIG, Level.INFO, Level.WARNING, Level.SEVERE,
			Level.OFF };

	private String logName = "www.org.phoenix";

	private String handlerFile = " log.txt";

	private String socketHandlerHost = "127.0.0.1";// 主机名

	private int portOfHost = 1973;// 端口号

	/* 是否使用控制台输出，是否使用文件输出，是否使用socket输出 */
	private boolean useConsoleLog = true;

	private boolean useFileLog = false;

	private boolean useHostLog = false;

	private Level defaultLevel = Level.FINE;

	private ConsoleHandler chd;

	private FileHandler fhd;

	private SocketHandler shd;

	public Logger log;

	/**
	 * 通常只用这个
	 */
	public LogTool() {
		this.init();
	}

	/**
	 * 可指定各项输出方式的构造函数
	 * 
	 * @param logger_Name   : 配合你的项目给个有意义的名字
	 * @param useFileLog    : 控制是否输出到文件
	 * @param handler_Name  : 设定日志文件的名字
	 * @param useConsoleLog : 控制是否输出到控制台
	 * @param useHostLog    : 控制是否输出到远程监听
	 * @param host_Name     : 远程主机IP
	 * @param portOfHost    : 远程主机端口
	 */
	public LogTool(String logger_Name,// 日志名

			boolean useFileLog,

			String handler_Name, // 日志文件名（含后缀名）

			boolean useConsoleLog, // 是否输出到控制台

			boolean useHostLog,// 使用远程监听器

			String host_Name, // 远程主机IP

			int portOfHost)// 远程主机端口
	{
		logName = logger_Name;

		this.useFileLog = useFileLog;
		this.handlerFile = handler_Name;

		this.useConsoleLog = useConsoleLog;
		this.useHostLog = useHostLog;

		this.socketHandlerHost = host_Name;
		this.portOfHost = portOfHost;

		this.init();
	}

	/**
	 * 共用部分 放在这里其实这叫做 构造函数之后的 postInit()
	 */
	private void init() {
		try {
			// Loggers are shared by name, so handlers left by an earlier LogTool with the same name
			// are closed and replaced here.
			log = Logger.getLogger(logName);
			for (Handler h : log.getHandlers()) {
				log.removeHandler(h);
				h.close();
			}

			if (useConsoleLog) {
				/** 添加控制台输出 */
				chd = new ConsoleHandler();
				// Records still reach the parent logger's handlers too, so the console may show
				// them twice.
				log.addHandler(chd);
			}

			if (useFileLog) {
				/** 添加文件输出 */
				try {
					fhd = new FileHandler(handlerFile);
					fhd.setFormatter(new SimpleFormatter());
					log.addHandler(fhd);
				} catch (Exception e) {
					System.out.println("static Excpetion in Root " + e);
				}
			}

			if (useHostLog) {
				/** 添加socket输出 */
				shd = new SocketHandler(socketHandlerHost, portOfHost);

				log.addHandler(shd);
			}

			/**
			 * logger 默认只输出 info 以及更严重的日志，这里放开全部级别
			 */
			setLevel(Level.ALL);

		} catch (Exception e) {
			System.out.println("static Excpetion in Root " + e);
		} finally {
			setLevel(Level.ALL);
		}
	}

	/**
	 * 向log对象中添加日志文字
	 * 
	 * @param logRecordText
	 *            : 日志内容文字
	 * @param logRecordLevel
	 *            : 程序员约定的级别
	 */
	public void appendLog(String logRecordText, Level logRecordLevel) {
		LogRecord record = new LogRecord(logRecordLevel, logRecordText);
		log.log(record);
	}

	/**
	 * 使用默认的级别
	 * 
	 * @param logRecordText
	 *            : 日志内容文字
	 */
	public void appendLog(String logRecordText) {
		// The default level is FINE. It only gets through because init opened every handler to
		// ALL.
		this.appendLog(logRecordText, this.defaultLevel);
	}

	/** 临时控制日志输出级别，记得如果要改回来需要手动把该方法的参数改过来 */
	public void setLevel(Level l) {
		if (log != null) {
			log.setLevel(l);
		}

		if (chd != null) {
			chd.setLevel(l);
		}

		if (fhd != null) {
			fhd.setLevel(l);
		}

		if (shd != null) {
			shd.setLevel(l);
		}

	}

	/** 同上 用String形式的级别序号作参数 */
	public void setLevel(String l) {
		try {
			Integer i = new Integer(l);
			// Indexes lev: 0 is ALL and 8 is OFF. Non-numeric or out-of-range text is ignored and
			// the level stays as it was.
			setLevel(lev[i.intValue()]);
		} catch (Exception e) {
		}
	}
}
